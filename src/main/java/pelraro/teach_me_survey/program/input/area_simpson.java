/*
 * Adds the Simpson's rule area inputs to a host activity's container, wires them up, and fills a
 * description panel. The constructor inflates the input layout into the view with id l. It then
 * finds the base, interval and offset boxes and the compute icon through the activity. Two text
 * watchers keep base length and interval from both holding text, and swap their outlines as they
 * go. Tapping compute sends the program name and the three box contents to
 * program_output_activity, while an AsyncTask builds a title, image, explanation and clickable
 * link for the description view.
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
takes the input for simpson's rule inside the given activity
*/

public class area_simpson {

    /**
     * Every view lookup, resource read and startActivity call goes through this activity, so it
     * must outlive the watchers and listeners that use it.
     */
    Activity activity;      // reference to activity

    EditText base;          // base input box
    EditText dist;          // interval input box

    // watchers
    private final TextWatcher baseWatcher = new BaseTextWatcher();
    /**
     * Both watchers are created during field initialisation, before the constructor body runs;
     * they only touch base and dist on a text change, which cannot happen before initialse assigns
     * those fields.
     */
    private final TextWatcher distWatcher = new DistTextWatcher();


    public area_simpson(Activity a){
        activity = a;
        // The activity's current content must already contain views with ids l and description,
        // because initialse and the task look them up directly.
        initialse();
    }

    // set up the xml file that takes the user input
    private void initialse(){

        LinearLayout l = activity.findViewById(R.id.l);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.input_area_simpson,null);
        // The inflated view is attached before the lookups below, so the activity-level
        // findViewById calls can reach base, interval, offset and compute inside it.
        l.addView(v);

        // get the edit texts
        base = activity.findViewById(R.id.base);
        dist = activity.findViewById(R.id.interval);
        // Offset gets no watcher; it is read only when compute is tapped, so it is handed to the
        // click listener instead of being kept as a field.
        EditText offset = activity.findViewById(R.id.offset);

        // add watchers to highlight the user input and control entry
        dist.addTextChangedListener(distWatcher);
        base.addTextChangedListener(baseWatcher);

        // handle click on the compute icon
        ImageView compute = activity.findViewById(R.id.compute);
        compute.setOnClickListener(new ComputeClickListener(offset));

        new task().execute();          // description task
    }




    /**
     * Trace: typing 5 into base while interval holds 2 makes onTextChanged outline interval blue
     * and base gray. afterTextChanged then empties interval, which fires DistTextWatcher with an
     * empty interval, so that watcher does nothing and the exchange ends after one round.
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
            // The guard means deleting base down to nothing leaves interval untouched; only
            // non-empty base text wipes the interval.
            if(!base.getText().toString().isEmpty()){
                dist.setText("");
            }

        }
    }





    /**
     * On every edit, whatever the text, resets base to the back drawable and outlines interval in
     * blue; after the edit it empties base whenever interval holds text.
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
     * Mirror of BaseTextWatcher for the interval box: text here marks base blue and interval gray,
     * then empties base, and that base change arrives with an empty base, so BaseTextWatcher does
     * not answer it.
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

            if(!dist.getText().toString().isEmpty()){
                base.setText("");
            }

        }
    }


    /**
     * The Program extra is a four-element String array: entry 12 of the program string array, then
     * the base, interval and offset text exactly as typed. Because the watchers keep one of base
     * and interval empty, one of those two slots is normally an empty string; nothing is parsed or
     * checked here.
     */
    class ComputeClickListener implements View.OnClickListener {

        private final EditText offset;

        ComputeClickListener(EditText o){
            offset = o;

        }

        @Override
        public void onClick(View v) {
            String[] program_name = activity.getResources().getStringArray(R.array.program);
            Intent intent = new Intent(activity,program_output_activity.class);
            intent.putExtra("Program",new String[]{program_name[12],base.getText().toString(),dist.getText().toString(),offset.getText().toString()});
            activity.startActivity(intent);

        }
    }

    // show description to the user
    private class task extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in doInBackground and handed to the view only in onPostExecute.
         */
        private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        private SpannableStringBuilder imageBuilder = new SpannableStringBuilder();
        private TextView descriptionView;
        /**
         * Reused for every text piece; its last value is the link address, which each LinkSpan
         * reads when tapped, so any later assignment would change where the link opens.
         */
        String content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            descriptionView = activity.findViewById(R.id.description);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link
            // shows but does nothing. Red is the highlight shown while the link is pressed.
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
            // The single space is a placeholder that the ImageSpan draws over; the range 0 to 1
            // covers exactly that one character.
            imageBuilder.setSpan(new ImageSpan(activity,R.drawable.simpson),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuilder.append(imageBuilder);


            // description
            content = new StringBuffer().append("\n").append("This program calculates area of an irregular boundary with a base line.")
                    .append("\n").append("In this method, the angles between the ends of coordinates are assumed to form an arc of parabola")
                    .append(" hence simpson's rule is called parabolic rule.").append("\n")
                    .append("At least two input boxes are used for base length and offsets or for common offsets interval and offsets.").append("\n")
                    .append("To learn more, click on the link below.").append("\n").append("\n").toString();
            textBuilder.append(content);


            // link
            content = "http://www.civilprojectsonline.com/surveying-and-levelling/methods-of-calculation-of-areas-in-surveying-simpsons-rule/";
            SpannableString spannableString = new SpannableString(content);
            // The span covers the whole link text, indices 0 to content.length().
            spannableString.setSpan(new LinkSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuilder.append(spannableString);

            return null;
        }



        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread, so the view is only touched here and in onPreExecute.
            descriptionView.setText(textBuilder);
        }


        /**
         * LinkSpanB, LinkSpanC, LinkSpanD and LinkSpan share one body: open content with
         * ACTION_VIEW and draw the text without an underline.
         */
        class LinkSpanB extends  ClickableSpan{

            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the colour the superclass applies but drops the underline.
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
                // Reads content at tap time, not when the span was built, so it relies on the link
                // address being the field's last value.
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
