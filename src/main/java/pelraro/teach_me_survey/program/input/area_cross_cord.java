/*
 * Builds the input screen for a traverse area computed by the coordinate method and forwards the
 * coordinate text to program_output_activity. The constructor inflates the layout into the
 * activity's container, prefills the coordinate box with sample points and binds the compute
 * button. It then starts a task that writes a description with a rule image and a tappable link.
 * The coordinates are sent unparsed, exactly as typed.
 */
package pelraro.teach_me_survey.program.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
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
 * Everything is set up by the constructor. It must run on the UI thread after the activity's
 * layout, which holds the view with id l, is in place.
 */
public class area_cross_cord {
    Activity activity;
    public area_cross_cord(Activity activity){
        this.activity = activity;
        initialse();
    }

    /**
     * The listener reads the coordinate box when tapped, so any edits to the sample points are
     * what get sent.
     */
    class CrossCordComputeListener implements View.OnClickListener{
        private final area_cross_cord outer = area_cross_cord.this;
        private final EditText cord;

        CrossCordComputeListener(EditText cord) {
            this.cord = cord;
        }

        @Override
        public void onClick(View v) {
            String[] mode = outer.activity.getResources().getStringArray(R.array.program);
            Intent intent = new Intent(outer.activity, program_output_activity.class);
            // The extra is a two-element array: entry 8 of the program string array, then the
            // whole coordinate text with its line breaks intact. An empty box sends an empty
            // string.
            intent.putExtra("Program", new String[] {mode[8], cord.getText().toString()});
            outer.activity.startActivity(intent);
        }
    }
    class CrossCordFinishListener implements View.OnClickListener{
        private final area_cross_cord outer = area_cross_cord.this;
        @Override
        public void onClick(View v) {
            outer.activity.finish();
        }
    }
    private void initialse()
    {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent and then calling addView attaches the input views, which is
        // why the activity.findViewById lookups below can find cord and compute.
        linearLayout.addView(layoutInflater.inflate(R.layout.input_area_cross_coordinate, (ViewGroup) null));
        EditText cord = (EditText) activity.findViewById(R.id.cord);
        // The sample input shows the box's format: one "x,y" pair per line, with a comma between
        // the two numbers. Lines are joined by newlines with no trailing newline, and there are
        // five points here.
        cord.setText(new StringBuffer()
                .append("507712.089,158863.989").append("\n")
                .append("507746.989,158896.688").append("\n")
                .append("507745.098,158821.086").append("\n")
                .append("507796.898,158832.898").append("\n")
                .append("507742.086,158866.012")
                .toString()
        );
        ImageView compute = (ImageView) activity.findViewById(R.id.compute);
        compute.setOnClickListener(new CrossCordComputeListener(cord));
        new task().execute();
    }

    /**
     * The two callbacks that touch descriptionView run on the UI thread. doInBackground only
     * appends to the builders, and onPostExecute sets the finished text once.
     */
    private class task extends AsyncTask<Void, Void, Void>
    {
        private final area_cross_cord outer = area_cross_cord.this;
        /**
         * This field is reused for each chunk of text. Its final value is the link string, which
         * the link span reads when tapped, so nothing may reassign it after the link.
         */
        String text;
        private SpannableStringBuilder description= new SpannableStringBuilder();
        private SpannableStringBuilder ruleSpan = new SpannableStringBuilder();
        private TextView descriptionView;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            descriptionView = (TextView) outer.activity.findViewById(R.id.description);

            // Without LinkMovementMethod the link span would be drawn but taps would not reach it.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setHighlightColor(Color.RED);

        }

        @Override
        protected Void doInBackground(Void... params) {
            text = "BRIEF DESCRIPTION" + "\n";
            description.append(text);

            // The space is a one-character placeholder, and the ImageSpan over range 0 to 1 draws
            // the diagram in its place. Appending ruleSpan carries that span into description.
            ruleSpan.append(" ");
            ruleSpan.setSpan(new ImageSpan(outer.activity, R.drawable.cross_cord),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            description.append(ruleSpan);

            text = new StringBuffer()
                    .append("\n")
                    .append( "This program calculates area of a traverse using coordinate method." + "\n")
                    .append( "In this method, an inputbox is needed to collect the coordinates." + "\n")
                    .append( "The method is all about cross-multiplication of coordinates which is followed by series of calculations." + "\n")
                    .append("To learn more click on the link below").append("\n").append("\n").toString();
            description.append(text);


            text = "http://survey-notes.example/2017/05/28/coordinate-method-for-area-explained/";
            SpannableString string = new SpannableString(text);
            // The span covers the whole link string, from 0 to its length, and keeps its place
            // when the string is appended.
            string.setSpan(new  CrossCordLinkSpanB(),0,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.append(string);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            descriptionView.setText(description);

        }

        class CrossCordLinkSpanA extends ClickableSpan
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
         * This span opens task.text through an ACTION_VIEW intent at tap time and hides the
         * default underline.
         */
        class CrossCordLinkSpanB extends ClickableSpan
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
