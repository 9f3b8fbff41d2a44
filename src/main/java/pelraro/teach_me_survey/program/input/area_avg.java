/*
 * Builds the input screen for an area computation that takes a base length or a common interval
 * plus offsets, then hands the raw field text to program_output_activity. The constructor inflates
 * the input layout into the activity's container, finds the fields, wires the compute button and
 * both watchers, and starts a task that fills the description view. The two watchers share the
 * base and interval fields and swap their border drawables as the user types. Nothing is parsed or
 * checked here; validation, if any, happens after the Intent is received.
 */
package pelraro.teach_me_survey.program.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

/**
 * All work happens in the constructor. It must run on the UI thread, after the activity has set a
 * layout that contains the view with id l; otherwise the container lookup returns null and addView
 * fails.
 */
public class area_avg {
    Activity activity;
    EditText dist;
    EditText base;
    /**
     * These are field initializers, so both watchers exist before the constructor body calls
     * initialse() and attaches them.
     */
    private final TextWatcher baseWatcher = new BaseWatcher();
    private final TextWatcher distWatcher = new DistWatcher();
    public area_avg(Activity activity){
        this.activity = activity;
        initialse();
    }

    /**
     * The listener reads all three fields when tapped, not when it is built, so the Intent carries
     * the current text. The offset field is passed in because only base and dist are kept as
     * fields.
     */
    class ComputeClickListener implements View.OnClickListener{
        private final area_avg outer = area_avg.this;
        private final EditText offset;
        ComputeClickListener(EditText offset) {
            this.offset = offset;
        }
        @Override
        public void onClick(View v) {
            String[] mode = outer.activity.getResources().getStringArray(R.array.program);
            Intent intent = new Intent(outer.activity, program_output_activity.class);
            // The extra is a four-element array: entry 15 of the program string array, then the
            // base, interval and offset text in that order. An empty field is sent as an empty
            // string, so a user who fills only interval and offsets sends {mode[15], "", interval,
            // offsets}.
            intent.putExtra("Program", new String[] {mode[15], outer.base.getText().toString(), outer.dist.getText().toString(), offset.getText().toString()});
            outer.activity.startActivity(intent);
        }
    }


    /**
     * The layout is inflated with a null parent and then added to the container, so its root's XML
     * layout parameters are not resolved against the container. The activity.findViewById lookups
     * below only find base, interval, offset and compute because addView has already attached
     * them.
     */
    private void initialse()
    {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearLayout.addView(layoutInflater.inflate(R.layout.input_area_avg, (ViewGroup) null));
        base =(EditText) activity.findViewById(R.id.base);
        dist =(EditText) activity.findViewById(R.id.interval);
        EditText offset = (EditText) activity.findViewById(R.id.offset);
        ImageView compute = (ImageView) activity.findViewById(R.id.compute);
        compute.setOnClickListener(new ComputeClickListener(offset));
        new task().execute();
        // Typing in either the base or the interval field clears the other one
        dist.addTextChangedListener(distWatcher);
        // The watchers are attached after the views are found, and nothing here calls setText, so
        // they first fire when the user edits a field.
        base.addTextChangedListener(baseWatcher);
    }

    /**
     * This runs on every edit of base, including deletions and text set from code.
     */
    class BaseWatcher implements TextWatcher {
        private final area_avg outer = area_avg.this;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change to base, even deleting it to empty, gives dist the blue border and base
            // the gray one.
            outer.dist.setBackground(outer.activity.getResources().getDrawable(R.drawable.border_blue));
            outer.base.setBackground(outer.activity.getResources().getDrawable(R.drawable.border_gray));

        }
        @Override
        public void afterTextChanged(Editable s) {

            // The emptiness check ends the chain. Clearing dist fires DistWatcher, whose own check
            // finds dist empty and leaves base alone, so the two watchers do not keep clearing
            // each other. Deleting base down to empty leaves dist as it is.
            if(!outer.base.getText().toString().isEmpty()) {
                outer.dist.setText("");
            }
        }
    }

    /**
     * This mirrors BaseWatcher with the two fields swapped. Its border colours and clearing act on
     * base instead of dist.
     */
    class DistWatcher implements TextWatcher {
        private final area_avg outer = area_avg.this;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            outer.base.setBackground(outer.activity.getResources().getDrawable(R.drawable.border_blue));
            outer.dist.setBackground(outer.activity.getResources().getDrawable(R.drawable.border_gray));
        }
        @Override
        public void afterTextChanged(Editable s) {
            // This uses the same guard as BaseWatcher. When dist has text, clearing base fires
            // BaseWatcher, which sees base empty and stops there.
            if(!outer.dist.getText().toString().isEmpty()) {
                outer.base.setText("");
            }
        }
    }



    class ClearBaseWatcher implements TextWatcher {
        private final area_avg outer = area_avg.this;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            outer.base.setBackground(outer.activity.getResources().getDrawable(R.drawable.back));
            outer.dist.setBackground(outer.activity.getResources().getDrawable(R.drawable.border_blue));
        }
        @Override
        public void afterTextChanged(Editable s) {
            if(!outer.dist.getText().toString().isEmpty()) {
                outer.base.setText("");
            }
        }
    }

    /**
     * The task builds the styled description once per screen. onPreExecute and onPostExecute run
     * on the UI thread and touch descriptionView, while doInBackground only appends to the
     * builders, so the view receives the finished text in a single setText.
     */
    private class task extends AsyncTask<Void, Void, Void>
    {
        private final area_avg outer = area_avg.this;
        /**
         * This one field is reused for every chunk of text. Its last value is the link text, which
         * the link span reads when tapped, so the link must stay the final assignment in
         * doInBackground.
         */
        String text;
        private SpannableStringBuilder description= new SpannableStringBuilder();
        private SpannableStringBuilder ruleSpan = new SpannableStringBuilder();
        private TextView descriptionView;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            descriptionView = (TextView) outer.activity.findViewById(R.id.description);
            // LinkMovementMethod is what makes ClickableSpans in the view respond to taps; without
            // it the link is drawn but does nothing.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setHighlightColor(Color.RED);
        }

        @Override
        protected Void doInBackground(Void... params) {
            text = "BRIEF DESCRIPTION" + "\n";
            description.append(text);

            // The single space is a placeholder that the ImageSpan draws over. The span range 0 to
            // 1 covers exactly that one character, so the rule image sits between the heading and
            // the body text.
            ruleSpan.append(" ");
            ruleSpan.setSpan(new ImageSpan(outer.activity, R.drawable.avg_rule),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appending a Spanned keeps its spans, so the image moves into description at the
            // offset where the space lands.
            description.append(ruleSpan);
            text = new StringBuffer()
                    .append("\n")
                    .append( "This program calculates area of an irregular boundary with a base line." + "\n")
                    .append( "In this method, the coordinates are drawn and scaled at each of the point of division of the base line." + "\n")
                    .append( "At least two input boxes are used for base length and offsets or for common offsets interval and offsets." + "\n")
                    .append("To learn more, click on the link below.").append("\n").append("\n").toString();
            description.append(text);

            text = "https://www.slideshare.net/mobile/sample-user/surveying-and-levelling-2";
            SpannableString string = new SpannableString(text);
            // The span covers the whole link string, from 0 to its length, and keeps its place
            // when the string is appended to description.
            string.setSpan(new  AvgSlideshareLinkSpan(),0,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.append(string);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The finished builder is assigned here on the UI thread. Until then the view shows
            // whatever the layout gave it.
            descriptionView.setText(description);

        }

        /**
         * This span opens the link through an ACTION_VIEW intent built from task.text at tap time.
         * It removes the default underline and keeps the rest of the ClickableSpan link styling.
         */
        class AvgSlideshareLinkSpan extends ClickableSpan
        {
            private final task descTask = task.this;
            @Override
            public void onClick(View widget) {
                descTask.outer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(descTask.text)));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }

        class AvgLinkSpanA extends ClickableSpan
        {
            private final task descTask = task.this;
            @Override
            public void onClick(View widget) {
                descTask.outer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(descTask.text)));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }

        class AvgLinkSpanB extends ClickableSpan
        {
            private final task descTask = task.this;
            @Override
            public void onClick(View widget) {
                descTask.outer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(descTask.text)));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }

        class AvgLinkSpanC extends ClickableSpan
        {
            private final task descTask = task.this;

            @Override
            public void onClick(View widget) {
                descTask.outer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(descTask.text)));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }
    }

}
