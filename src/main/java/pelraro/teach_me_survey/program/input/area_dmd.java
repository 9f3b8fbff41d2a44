/*
 * Builds the input screen for a traverse area by double meridian departure and forwards the
 * coordinate text to program_output_activity. The constructor inflates the layout, prefills the
 * coordinate box with sample points, binds the compute button and starts a task. The task writes a
 * text-only description that ends in a tappable link. Nothing here parses the coordinates; the
 * box's text is sent as typed.
 */
package pelraro.teach_me_survey.program.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
 * Setup happens in the constructor. It must run on the UI thread once the activity's layout,
 * holding the view with id l, is set.
 */
public class area_dmd {
    Activity activity;
    public area_dmd(Activity activity){
        this.activity = activity;
        initialse();
    }

    /**
     * The listener reads the coordinate box at tap time, so user edits replace the sample points
     * in what is sent.
     */
    class DmdComputeListener implements View.OnClickListener{
        private final area_dmd outer = area_dmd.this;
        private final EditText cord;
        DmdComputeListener(EditText cord) {
            this.cord = cord;
        }
        @Override
        public void onClick(View v) {
            String[] mode = outer.activity.getResources().getStringArray(R.array.program);
            Intent intent = new Intent(outer.activity, program_output_activity.class);
            // The extra is a two-element array: entry 10 of the program string array, then the
            // coordinate text with its line breaks. An empty box sends an empty string.
            intent.putExtra("Program", new String[] {mode[10], cord.getText().toString()});
            outer.activity.startActivity(intent);
        }
    }
    class DmdFinishListener implements View.OnClickListener{
        private final area_dmd outer = area_dmd.this;
        @Override
        public void onClick(View v) {
            outer.activity.finish();
        }
    }
    private void initialse()
    {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view is attached before the lookups below; activity.findViewById can only
        // find cord and compute after addView.
        linearLayout.addView(layoutInflater.inflate(R.layout.input_area_dmd, (ViewGroup) null));
        EditText cord = (EditText) activity.findViewById(R.id.cord);
        // The sample input has one "x,y" pair per line, joined by newlines with no trailing
        // newline, and holds five points.
        cord.setText(new StringBuffer()
                .append("507712.089,158863.989").append("\n")
                .append("507746.989,158896.688").append("\n")
                .append("507745.098,158821.086").append("\n")
                .append("507796.898,158832.898").append("\n")
                .append("507742.086,158866.012")
                .toString()
        );
        ImageView compute = (ImageView) activity.findViewById(R.id.compute);
        compute.setOnClickListener(new DmdComputeListener(cord));

        new task().execute();
    }

    /**
     * Unlike the other input screens, this description has no image span, only a heading, body
     * text and the link. The view is touched only in the UI-thread callbacks.
     */
    private class task extends AsyncTask<Void, Void, Void>
    {
        private final area_dmd outer = area_dmd.this;
        /**
         * This field is reused for each chunk of text. Its last value, the link string, is what
         * the link span opens when tapped, so it must remain the final assignment.
         */
        String text;
        private SpannableStringBuilder description= new SpannableStringBuilder();
        private SpannableStringBuilder ruleSpan = new SpannableStringBuilder();
        private TextView descriptionView;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            descriptionView = (TextView) outer.activity.findViewById(R.id.description);
            // LinkMovementMethod routes taps to the ClickableSpan; the highlight colour shows
            // while the link is pressed.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setHighlightColor(Color.RED);

        }

        @Override
        protected Void doInBackground(Void... params) {
            text = "BRIEF DESCRIPTION" + "\n";
            description.append(text);

            text = new StringBuffer()
                    .append("\n")
                    .append( "This program calculates area of a traverse by double meridian departure." + "\n")
                    .append( "One input box is needed to collect coordinates for the computation." + "\n")
                    .append("To learn more, click on the link below.").append("\n")
                    .append("\n").toString();
            description.append(text);

            text = "https://sites.google.com/site/example-site/events-calendar";
            SpannableString string = new SpannableString(text);
            // The span covers the whole link string, from 0 to its length, and keeps its place
            // when the string is appended to description.
            string.setSpan(new  DmdLinkSpanB(),0,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.append(string);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The whole description is set in one call on the UI thread after the background step
            // has finished building it.
            descriptionView.setText(description);
        }


        class DmdLinkSpanA extends ClickableSpan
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

        /**
         * This span opens task.text with an ACTION_VIEW intent at tap time and drops the default
         * underline.
         */
        class DmdLinkSpanB extends ClickableSpan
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
