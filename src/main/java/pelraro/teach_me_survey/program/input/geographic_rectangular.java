/*
 * Builds the input form for converting geographic longitude, latitude and altitude to cartesian
 * coordinates on an ellipsoid given by its semi-major axis and reciprocal flattening. Setup
 * inflates the layout, prefills three boxes and starts the task that fills the description box.
 * The compute listener sends the text of all five boxes to the output activity. The task's text
 * holds a heading, an image, a short explanation and a tappable reference link.
 */
package pelraro.teach_me_survey.program.input;

import android.annotation.SuppressLint;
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
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class geographic_rectangular {
    Activity activity;
    public geographic_rectangular(Activity activity){
        this.activity=activity;
        initialse();
    }

    private void initialse(){
        LinearLayout l=activity.findViewById(R.id.l);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view = layoutInflater.inflate(R.layout.input_geographic_rectangular, null);
        l.addView(view);
        EditText lon =activity.findViewById(R.id.lon);
        EditText lat =activity.findViewById(R.id.lat);
        EditText alt =activity.findViewById(R.id.alt);
        EditText sma =activity.findViewById(R.id.semi_major_axis);
        EditText rf =activity.findViewById(R.id.reciprocal_flattening);
        // Sample values are prefilled for longitude, latitude and altitude only; the axis and
        // flattening boxes keep whatever the layout gives them.
        lon.setText("7.0575");
        lat.setText("5.1895");
        alt.setText("3.0575");
        ImageView send=activity.findViewById(R.id.compute);
        send.setOnClickListener(new ComputeClickListener(lon,lat,alt,sma,rf));
        // The task starts only after the layout is added, since its onPreExecute looks up the
        // description box on the activity.
        new task().execute();
    }
    class ComputeClickListener implements View.OnClickListener {
        private final EditText lon;
        private final EditText lat;
        private final EditText alt;
        private final EditText sma;
        private final EditText rf;

        ComputeClickListener(EditText lon, EditText lat, EditText alt, EditText sma, EditText rf){
            this.lon=lon;
            this.lat=lat;
            this.alt=alt;
            this.sma=sma;
            this.rf=rf;
        }
        public void onClick(View v) {
            String[] item = activity.getResources().getStringArray(R.array.program);
            Intent intent;
            intent = new Intent(activity, program_output_activity.class);
            // Sends entry 17 of the program string array followed by longitude, latitude,
            // altitude, semi-major axis and reciprocal flattening, in that order. Empty or
            // non-numeric text is not checked here.
            intent.putExtra("Program", new String[]{item[17],lon.getText().toString(),lat.getText().toString(),alt.getText().toString(),sma.getText().toString(),rf.getText().toString()});
            activity.startActivity(intent);
        }
    }
    class FinishClickListener implements View.OnClickListener {                  //Closes the activity
        public void onClick(View v) {
            activity.finish();
        }
    }


    /**
     * Builds the spanned description in doInBackground and shows it in onPostExecute. onPreExecute
     * enables link movement so the clickable span reacts to taps, with a red highlight while
     * pressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class task extends AsyncTask<Void, Void, Void> {
        private TextView descriptionView;
        String url;
        private SpannableStringBuilder content = new SpannableStringBuilder();
        private SpannableStringBuilder image = new SpannableStringBuilder();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            descriptionView=activity.findViewById(R.id.description);
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setHighlightColor(Color.RED);


        }
        protected Void doInBackground(Void... args)
        {
            // Reads the url field when tapped, not when created. It opens the reference address
            // only because that is the last value assigned to url.
            class ReferenceLinkSpan extends ClickableSpan {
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
            content.append(url);

            // A single space carries the ImageSpan over range 0 to 1, so the drawable is drawn in
            // place of that character. Exclusive bounds keep text appended later out of the span.
            image.append(" ");
            image.setSpan(new ImageSpan(activity,  R.drawable.geo), 0 , 1,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(image);

            url=new StringBuffer()
                    .append("\n")
                    .append(new StringBuffer()
                            .append("This program converts geographical coordinate to cartesian coordinate.").append("\n")
                            .append("It required inputs for latitude, longitude, altitude, semi major axis and reciprocal flattening of an ellipsoid.").append("\n")
                            .append("To learn more, click on the link below."))
                    .append("\n")
                    .append("\n").toString()
            ;
            content.append(url);


            // The reference address, shown as the link text and opened on tap.
            url="https://www.google.com/url?sa=t&source=web&rct=j&url=https://en.m" +
                    ".wikipedia.org/wiki/Geographic_coordinate_conversion&ved" +
                    "=2ahUKEwiMzofZid7mAhVGT8AKHeXHB-MQFjAAegQIBhAE&usg" +
                    "=AOvVaw1jVZ01PgoxEySbu_jiQGMl";

            SpannableString link = new SpannableString(url);
            ReferenceLinkSpan span = new ReferenceLinkSpan();

            // The span covers the whole address, so a tap anywhere on it opens the link.
            link.setSpan(span, 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(link);

            return null;
        }
        /**
         * Runs on the UI thread, where setting the view's text is allowed.
         */
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            descriptionView.setText(content);}
    }
}
