/*
 * Adds the trapezoidal rule area inputs to a host activity and links them to the output screen.
 * The constructor inflates input_area_simpson into the view with id l and finds base, interval,
 * offset and compute through the activity. Watchers on base and interval clear the other box when
 * one gets text and swap the outlines between them. Compute sends program entry 13 with the three
 * box texts to program_output_activity. A background task builds the trapezoidal description with
 * image and link, and shows it on the UI thread.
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
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

/*
takes the input for the trapezoidal rule inside the given activity
*/

public class area_trapezoidal {

    /**
     * All lookups, drawables, strings and activity launches in this class go through this
     * reference.
     */
    Activity activity;                          // reference to activity
    EditText base;          // base input box
    EditText dist;          // interval input box

    // watchers
    private final TextWatcher baseWatcher = new BaseTextWatcher();
    /**
     * Assigned before the constructor body runs, but these watchers act only on later text edits,
     * by which time initialse has set base and dist.
     */
    private final TextWatcher distWatcher = new DistTextWatcher();


    public area_trapezoidal(Activity a){
        activity = a;
        // Expects the activity's content view to already hold views with ids l and description.
        initialse();
    }


    // set up the xml file that takes the user input
    private void initialse(){

        LinearLayout l = activity.findViewById(R.id.l);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.input_area_simpson,null);
        // The same input layout is inflated here, so the box ids below match those used for
        // Simpson's rule; it must be attached before the lookups can find its children.
        l.addView(v);

        // find the edit texts
        base = activity.findViewById(R.id.base);
        dist = activity.findViewById(R.id.interval);
        // Only read when compute is tapped, so it lives in the click listener rather than in a
        // field.
        EditText offset = activity.findViewById(R.id.offset);

        // add watchers to highlight the user input and control entry
        dist.addTextChangedListener(distWatcher);
        base.addTextChangedListener(baseWatcher);

        // click on compute image goes to the output activity
        ImageView compute = activity.findViewById(R.id.compute);
        compute.setOnClickListener(new ComputeClickListener(offset));

        // description task
        new task().execute();
    }






    /**
     * Trace: entering 10 in base while interval shows 3 turns interval blue and base gray.
     * Interval is then emptied, which calls DistTextWatcher with empty interval text, and it makes
     * no change, so the two watchers never loop.
     */
    class BaseTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing in base outlines interval in blue and base in gray. Base emptied by the
            // interval's watcher leaves the outlines as they are.
            if(!base.getText().toString().isEmpty()){
                dist.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));
                base.setBackground(activity.getResources().getDrawable(R.drawable.border_gray));
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty base after the edit, such as after deleting all its text, leaves interval
            // as it was.
            if(!base.getText().toString().isEmpty()){
                dist.setText("");
            }

        }
    }

    /**
     * Whatever the text, each edit sets base to the back drawable and interval to blue; after the
     * edit, base is cleared when interval holds text.
     */
    class ResetBaseWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            base.setBackground(activity.getResources().getDrawable(R.drawable.back));
            dist.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));


        }

        @Override
        public void afterTextChanged(Editable s) {

            if(!dist.getText().toString().isEmpty()){
                base.setText("");
            }

        }
    }

    /**
     * Counterpart of BaseTextWatcher: interval text outlines base blue and interval gray, then
     * clears base, whose empty result BaseTextWatcher ignores.
     */
    class DistTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!dist.getText().toString().isEmpty()){
                base.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));
                dist.setBackground(activity.getResources().getDrawable(R.drawable.border_gray));
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing base here keeps only one of the two length inputs filled; the check stops
            // an emptied interval from wiping base.
            if(!dist.getText().toString().isEmpty()){
                base.setText("");
            }

        }
    }


    // handle to move to output activity

    class ComputeClickListener implements View.OnClickListener {

        /**
         * Passed in from initialse because offset is not a field of the outer class.
         */
        private final EditText offset;

        ComputeClickListener(EditText o){
            offset = o;

        }

        @Override
        public void onClick(View v) {
            String[] program_name = activity.getResources().getStringArray(R.array.program);
            Intent intent = new Intent(activity,program_output_activity.class);
            // Sends a four-element String array as the Program extra: entry 13 of the program
            // string array, then base, interval and offset text as typed. One of base and interval
            // is normally empty because of the watchers, and no parsing or checking happens here.
            intent.putExtra("Program",new String[]{program_name[13],base.getText().toString(),dist.getText().toString(),offset.getText().toString()});
            activity.startActivity(intent);

        }
    }


    private class task extends AsyncTask<Void, Void, Void> {

        /**
         * Built off the UI thread and shown only in onPostExecute.
         */
        private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        private SpannableStringBuilder imageBuilder = new SpannableStringBuilder();
        private TextView descriptionView;
        /**
         * Overwritten piece by piece; it ends as the link address, which LinkSpan opens on tap, so
         * it must stay the last value assigned.
         */
        String content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            descriptionView = activity.findViewById(R.id.description);
            // Clickable spans need LinkMovementMethod to receive touches; red marks the link while
            // it is pressed.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setHighlightColor(Color.RED);
        }


        @Override
        protected Void doInBackground(Void... voids) {

            // title
            content = "BRIEF DESCRIPTION" + "\n";
            textBuilder.append(content);

            // image
            imageBuilder.append(" ");
            // The ImageSpan replaces the one placeholder space at range 0 to 1 with the
            // trapezoidal drawable.
            imageBuilder.setSpan(new ImageSpan(activity,R.drawable.trapezoidal),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuilder.append(imageBuilder);


            // description
            content = new StringBuffer().append("\n").append("This program calculates area of an irregular boundary with a base line.").append("\n")
                    .append("In this method, boundaries between the ends of ordinates are assumed to be straight.").append("\n")
                    .append("This makes the area enclosed between the base line and irregular boundary line to be traoezoidal.").append("\n")
                    .append("At least two input boxes are needed for base length and offsets or for equal offset interval and offsets.").append("\n")
                    .append("To learn more, click on the link below.").append("\n").append("\n").toString();
            textBuilder.append(content);


            // link
            content = "https://www.slideshare.net/mobile/example-user/surveying-and-levelling-2";
            SpannableString spannableString = new SpannableString(content);
            // Covers the full link text, 0 to content.length(), so any tap on it fires LinkSpan.
            spannableString.setSpan(new LinkSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuilder.append(spannableString);

            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread, where setting the view's text is allowed.
            descriptionView.setText(textBuilder);
        }


        /**
         * LinkSpanB, LinkSpanC, LinkSpanD and LinkSpan all open content with ACTION_VIEW and
         * render without an underline.
         */
        class LinkSpanB extends  ClickableSpan{

            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the superclass's link colour while removing the underline.
                ds.setUnderlineText(false);
            }

        }

        class LinkSpanC extends  ClickableSpan{

            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        }

        class LinkSpanD extends  ClickableSpan{

            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        }

        class LinkSpan extends  ClickableSpan{

            @Override
            public void onClick(View widget) {
                // Uses the current value of content at tap time rather than a copy taken when the
                // span was built.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        }
    }

}
