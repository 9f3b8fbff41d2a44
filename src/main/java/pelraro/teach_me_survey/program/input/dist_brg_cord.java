/*
 * Builds the input form that turns a known easting and northing plus a distance and bearing into a
 * new coordinate. It inflates its layout into the activity's container and hands the four values
 * to the output activity. The bearing can be typed as decimal degrees or as degree, minute and
 * second boxes. The decDeg flag, shared by dms() and both click listeners, records which form is
 * showing. Compute first converts any pending DMS entry through dms(), then checks that all four
 * boxes are filled.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class dist_brg_cord {
    private EditText dist, brg, new_north, new_east;
    private LinearLayout degL, dmsL;
    private EditText deg, min, sec;
    Activity activity;
    /**
     * True while the decimal bearing box is visible and brg holds the bearing; false while the
     * degree, minute and second boxes are the input. Only dms() changes it.
     */
    private boolean decDeg=false;
    public dist_brg_cord(Activity activity){
        this.activity=activity;
        initialse();
    }

    /**
     * The view ids are looked up on the activity only after addView, because they belong to the
     * layout just inflated into it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initialse(){
        LinearLayout l=activity.findViewById(R.id.l);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.input_dist_brg_cord, null);
        l.addView(view);
        new_east =activity.findViewById(R.id.easting);
        new_north =activity.findViewById(R.id.northing);
        dist =activity.findViewById(R.id.distance);
        brg=activity.findViewById(R.id.degree);
        degL=activity.findViewById(R.id.degL);
        dmsL=activity.findViewById(R.id.dMSLat);
        deg =activity.findViewById(R.id.deg);
        min =activity.findViewById(R.id.min);
        sec =activity.findViewById(R.id.sec);
        ImageView send=activity.findViewById(R.id.compute);

        send.setOnClickListener(new ComputeClickListener());
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        ImageView swipe=activity.findViewById(R.id.deg_min_sec);
        swipe.setAlpha(255);
                swipe.setEnabled(true);
                swipe.setOnClickListener(new DmsToggleClickListener());


        // Runs with decDeg false, so the DMS branch executes. Empty boxes leave brg untouched and
        // the form opens in decimal entry; any box that already holds text is converted first.
        dms();
    }

   /**
    * Switches the bearing entry mode and converts the current value into the other form. Throws
    * NumberFormatException when a box holds text that Double cannot parse, so both listeners catch
    * it.
    */
   private void  dms(){
        if(decDeg){                                                                                             //decimal degrees to degree, minute and second
            // An empty bearing only switches the view and leaves the DMS boxes as they were.
            if(!brg.getText().toString().equals("")) {
                String x = brg.getText().toString();
                String[] d = DEC_DMS_CONVERT(x);
                deg.setText(d[0]);
                min.setText(d[1]);
                sec.setText(d[2]);
            }
            decDeg=false;
            degL.setVisibility(View.GONE);
            dmsL.setVisibility(View.VISIBLE);
        }else{                                      //decimalDeg
            double d=0,m=0,s=0;
            // Locale.US keeps a dot as the decimal separator, and up to eight decimals are kept
            // without trailing zeros.
            DecimalFormat df=new DecimalFormat("0.########", DecimalFormatSymbols.getInstance(Locale.US));
        // An empty box counts as zero, so 30 with empty minutes and seconds gives 30.
        if( !deg.getText().toString().isEmpty()) {
            d= (new Double(deg.getText().toString()));
        }
        if(!min.getText().toString().isEmpty()) {
            m= (new Double(min.getText().toString()));
        }
        if(!sec.getText().toString().isEmpty()) {
            s= (new Double(sec.getText().toString()));
        }
        // With all three boxes empty, brg keeps its old text, but the mode still switches.
        if(!deg.getText().toString().isEmpty()||!min.getText().toString().isEmpty()||!sec.getText().toString().isEmpty()){
            // Example: 30, 15 and 36 give 30 + 0.25 + 0.01 = 30.26. Minutes or seconds of 60 or
            // more are refused, and the early return leaves decDeg false with the DMS boxes
            // visible; the compute listener relies on this to stop.
            if (m<60&&s<60){
                brg.setText(df.format(d+(m/60)+(s/3600)));
            }else{
                Toast.makeText(activity,"minutes and seconds exceeded 59", Toast.LENGTH_LONG).show();
                return;
            }
        }
        decDeg=true;
            dmsL.setVisibility(View.GONE);
            degL.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Splits a decimal-degree string into degrees truncated toward zero and padded to three
     * digits, whole minutes truncated to two digits, and seconds rounded to five decimals. Example
     * for 45.5125: "045", then 0.5125 × 60 = 30.75 gives "30", then 0.75 × 60 = 45 gives
     * "45.00000".
     */
    private String[] DEC_DMS_CONVERT(String value){
        String[] d=new String[3];
        BigDecimal dblDegree;
        DecimalFormat nf=new DecimalFormat();
        DecimalFormat fourDig = new DecimalFormat("000");
        // Decimal arithmetic, so 10.1 gives 6 minutes, not 5.99999... truncated to 5.
        dblDegree=BigDecimal.valueOf(new Double(value));
        fourDig.setRoundingMode(RoundingMode.DOWN);
        d[0]= fourDig.format(dblDegree);

        DecimalFormat twoDig = new DecimalFormat("00");
        twoDig.setRoundingMode(RoundingMode.DOWN);
        // The degree string is parsed back into a BigDecimal, so the remainder is taken from
        // exactly the truncated value shown.
        d[1]= twoDig.format(dblDegree.subtract(new BigDecimal(d[0])).multiply(BigDecimal.valueOf(60)));

        // Seconds use DecimalFormat's default half-even rounding rather than truncation.
        DecimalFormat fiveDig = new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));
        d[2]= fiveDig
                .format(dblDegree.subtract(new BigDecimal(d[0])).multiply(BigDecimal.valueOf(60)).subtract(new BigDecimal(d[1])).multiply(BigDecimal.valueOf(60)));
        return d;
    }


    class ComputeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // In DMS mode the bearing is rebuilt from the three boxes. If dms() refused or failed
            // to parse them, decDeg stays false and nothing is sent. A successful conversion also
            // switches the form to decimal entry.
            if(!decDeg){
                try { dms(); } catch (NumberFormatException e) { Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show(); }
                if(!decDeg) return;
            }
          if(!new_east.getText().toString().isEmpty() && !new_north.getText().toString().isEmpty() &&
                !dist.getText().toString().isEmpty() && !brg.getText().toString().isEmpty()
            ){
                        String[] item = activity.getResources().getStringArray(R.array.program);
                            Intent intent;
                        intent = new Intent(activity, program_output_activity.class);
                        // The array sent under "Program" holds entry 6 of the program string
                        // array, followed by the raw easting, northing, distance and bearing text.
                        intent.putExtra("Program", new String[]{item[6],new_east.getText().toString(),new_north.getText().toString(),dist.getText().toString(),brg.getText().toString()});
                        activity.startActivity(intent);
            }

            else Toast.makeText(activity,"One or more input box is empty.", Toast.LENGTH_LONG).show();
            }
    }

    class DmsToggleClickListener implements View.OnClickListener {
        public void onClick(View v) {           //toggles between decimal degrees and degree, minute, second input
            // A parse failure shows the exception message, and the mode stays unchanged because
            // dms() throws before altering any box or flag.
            try { dms(); } catch (NumberFormatException e) { Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show(); }
        }
    }

    class FinishClickListener implements View.OnClickListener {
        public void onClick(View v) {
            activity.finish();
        }
    }
    /**
     * onPreExecute finds the adView box and makes it link-aware on the UI thread. doInBackground
     * builds a heading and a short description, and onPostExecute shows them on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class task extends AsyncTask<Void, Void, Void> {
        private TextView transfer;
        String url;
        private SpannableStringBuilder content = new SpannableStringBuilder();
        private SpannableStringBuilder top = new SpannableStringBuilder();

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
            // Opens whatever url holds at the moment of the tap with a view intent, and draws its
            // text without an underline.
            class LinkSpan extends ClickableSpan {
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



            url=new StringBuffer()
                    .append("\n")
                    .append(new StringBuffer()
                            .append("This program converts distance and bearing to a new coordinate with existing coordinates.")
                            .append("\n"))
                    .append("Four input boxes are designed for existing easting and northing coordinate then distance and bearing.")
                    .append("\n")
                    .append("To learn more, click on the link below.")
                    .append("\n")
                    .append("\n").toString();
            content.append(url);

            return null;
        }

        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            transfer.setText(content);}}
}
