/*
 * Builds the degree, minute and second entry form. It inflates its layout into the activity's
 * container, finds the three boxes and passes them to the compute listener, which starts the
 * output activity with their text. No conversion or checking happens here: the strings go out
 * exactly as typed, empty ones included.
 */
package pelraro.teach_me_survey.program.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class dms_deg {
    Activity activity;
    public dms_deg(Activity activity){
        this.activity=activity;
        initialse();
    }

    /**
     * The boxes are found on the activity only after addView, since they live in the layout just
     * inflated. They stay local and reach the listener through its constructor.
     */
    private void initialse(){
        LinearLayout l=activity.findViewById(R.id.l);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.input_dms_deg, null);
        l.addView(view);
        EditText deg =activity.findViewById(R.id.deg);
        EditText min =activity.findViewById(R.id.min);
        EditText sec =activity.findViewById(R.id.sec);
        ImageView send=activity.findViewById(R.id.compute);
        send.setOnClickListener(new ComputeClickListener(deg,min,sec));
    }
    /**
     * Holds the three boxes given at setup and reads them when tapped, so each tap sends their
     * current text.
     */
    class ComputeClickListener implements View.OnClickListener {
        private final EditText deg;
        private final EditText min;
        private final EditText sec;

        ComputeClickListener(EditText deg, EditText min, EditText sec){
            this.deg=deg;
            this.min=min;
            this.sec=sec;
        }
        public void onClick(View v) {
            String[] item = activity.getResources().getStringArray(R.array.program);
            Intent intent;
            intent = new Intent(activity, program_output_activity.class);
            // The first element is entry 0 of the program string array, followed by the degree,
            // minute and second text.
            intent.putExtra("Program", new String[]{item[0],deg.getText().toString(),min.getText().toString(),sec.getText().toString()});
            activity.startActivity(intent);
        }
    }
    class FinishClickListener implements View.OnClickListener {                  //Closes the activity
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * onPreExecute finds the adView box and enables link movement on the UI thread, so clickable
     * spans would respond to taps. doInBackground assembles the text, and onPostExecute displays
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    private class task extends AsyncTask<Void, Void, Void> {
        private TextView transfer;
        String url;
        private SpannableStringBuilder content = new SpannableStringBuilder();
        private SpannableStringBuilder brief = new SpannableStringBuilder();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            transfer=activity.findViewById(R.id.adView);
            transfer.setMovementMethod(LinkMovementMethod.getInstance());
            transfer.setHighlightColor(Color.RED);


        }
        protected Void doInBackground(Void... args)
        {
            // Both span classes open whatever url holds at tap time with a view intent, and draw
            // their text without an underline.
            class BriefLinkSpan extends ClickableSpan {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }
            class TutorialLinkSpan extends ClickableSpan {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }

            url=(new StringBuffer().append("BRIEF DESCRIPTION").append("\n")).toString();
            content.append(brief);
            // The description ends with two line breaks, which leaves a blank line after its last
            // sentence.
            url=new StringBuffer()
                    .append("\n")
                    .append(new StringBuffer()
                            .append("This program converts degree minute and second to decimal degree.").append("\n")
                            .append("Three input boxes are designed for degree, minute and second.").append("\n")
                            .append("To learn more, click on the link below."))
                    .append("\n")
                    .append("\n").toString();
            content.append(url);
            return null;
        }

        /**
         * Runs on the UI thread, so the view's text can be set here, which doInBackground could
         * not do.
         */
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            transfer.setText(content);
        }
    }
}
