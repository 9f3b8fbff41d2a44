/*
 * Builds a scrollable view showing a worked conversion of a geodetic position (longitude, latitude
 * and altitude on an ellipsoid given by semi-major axis and reciprocal flattening) into
 * earth-centred X, Y, Z. It uses the standard formulas through the prime vertical radius N(Φ). The
 * constructor reads display metrics, hides the activity's R.id.sv scroll view, and puts a DrawView
 * inside nested vertical and horizontal scroll views in R.id.l. DrawView.onDraw recomputes every
 * value from data and paints each step, then stores the content size in screenWidth and
 * screenHeight, which onMeasure reports; redraw asks for one new layout so the scroll views cover
 * the whole drawing. The inner AsyncTask, task, builds the working as styled text and sets it on
 * the R.id.time TextView.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class geographic_rectangular {
   /**
    * Supplies the layout views looked up by id (R.id.sv, R.id.l, R.id.time), the context for the
    * created views, and the target for error toasts.
    */
   Activity activity;
   /**
    * Set on the first call to redraw and never cleared, so only the first draw triggers a new
    * layout; later draws still recompute the size fields but request nothing.
    */
   boolean redraw = false;
   DrawView main_draw_view;
   /**
    * Indices 1 to 5 hold, as text, longitude, latitude, altitude, semi-major axis and reciprocal
    * flattening; index 0 is not read here. Each must parse as a double, since new Double throws
    * NumberFormatException otherwise.
    */
   String[] data;
   /**
    * Shared between getSize, onMeasure and writeText: the screen size in pixels at first, then the
    * drawn content size in pixels once writeText has run. dp is pixels per density-independent
    * pixel and scales every drawing coordinate.
    */
   float screenHeight, screenWidth, dp;
   /**
    * getSize runs before getview so dp and the initial size are already set when the DrawView is
    * attached and later measured and drawn.
    */
   public geographic_rectangular(Activity activity, String[] data) {
      this.activity = activity;
      this.data = data;
      getSize();
      getview();
   }
   /**
    * Any failure is shown as a long toast instead of being thrown, leaving the fields at zero.
    */
   private void getSize(){
      try{
         DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
         screenWidth = metrics.widthPixels;
         screenHeight = metrics.heightPixels;
         dp = metrics.density;
      }catch(Exception e){Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}
   }
   /**
    * onPreExecute runs on the UI thread, doInBackground runs solve on a worker thread, and
    * onPostExecute puts the built text into the TextView back on the UI thread.
    */
   private class task extends AsyncTask<Void, Void, Void> {
      private TextView tv;
      SpannableStringBuilder sl = new SpannableStringBuilder();
      /**
       * Written by solve on the worker thread and read in onPostExecute; AsyncTask orders these,
       * so the finished text is visible there.
       */
      private SpannableStringBuilder sb = new SpannableStringBuilder();
      @Override
      protected void onPreExecute(){
         try{
            // The view is looked up here, on the UI thread, because onPostExecute needs it and the
            // worker thread must not touch views.
            tv=(TextView)activity.findViewById(R.id.time); 
         }catch(Exception e){Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}
      }
      @Override
      protected Void doInBackground(Void... params) {
         // Passes the fields in the order solve's parameters expect, which differs from their
         // order in data (longitude is index 1, latitude index 2).
         solve(data[1],data[2],data[3],data[4],data[5]);
         return null;
      }
      /**
       * Rounds half up to 7 decimal places and boxes the result; for example 0.123456789 becomes
       * Math.round(1234567.89) / 1e7 = 0.1234568.
       */
      private Double round(double x){
         x=Math.round(x*1e7)/1e7; Double y=new Double(x);
         return y;
      }
      /**
       * Parses each argument with new Double, computes b, N and X, Y, Z, and appends the question,
       * the parameters with unknowns marked "?", each substitution step and a bold summary to sb.
       */
      private  void solve(String raw_longitude, String raw_latitude, String raw_altitude, String raw_semimajoraxis, String raw_reciprocalflatening){
         DecimalFormat df=new DecimalFormat("0.####"); 
         object o=new object();
         StringBuilder s=new StringBuilder();



         // f is rounded to 7 decimals before b is derived from it, so the printed f and b agree
         // with each other.
         double f=round(1/new Double(raw_reciprocalflatening)); 
         double b=round(new Double(raw_semimajoraxis)*(1-f));
         double e2=f*(2-f);
         double a2=Math.pow(new Double(raw_semimajoraxis),2);
         double b2=Math.pow(b,2);
         double lat=round(new Double(raw_latitude));
         double lon=round(new Double(raw_longitude));
         double h=round(new Double(raw_altitude));
         // cos²Φ and sin²Φ are rounded to 7 decimals, and N is computed from these rounded values,
         // so the printed substitution reproduces the printed N.
         double cosSqLat=round(Math.pow(Math.cos(Math.toRadians(lat)),2));
         double sinSqLat=round(Math.pow(Math.sin(Math.toRadians(lat)),2));
         // N(Φ) = a²/√(a²cos²Φ + b²sin²Φ); at latitude 0, cos²Φ = 1 and sin²Φ = 0, so N = a²/√a² =
         // a.
         double N=round((a2/(Math.sqrt((a2*cosSqLat)+(b2*sinSqLat)))));
         // alt holds the same parsed altitude as h; x and y use alt while z uses h.
         double alt=round(new Double(raw_altitude));
         // Only x is rounded here; y and z keep full double precision in the printed text.
         double x=round((N+alt)*(Math.cos(Math.toRadians(lat))*Math.cos(Math.toRadians(lon))));
         double y=(N+alt)*(Math.cos(Math.toRadians(lat))*Math.sin(Math.toRadians(lon)));
         // Z uses (b²/a²)N + h in place of N + h; at latitude 0, sin Φ = 0, so Z = 0 whatever the
         // altitude.
         double z=((b2/a2*N)+h)*Math.sin(Math.toRadians(lat));



         StyleSpan fnt_bold = new StyleSpan(Typeface.BOLD); StyleSpan fnt_italic = new StyleSpan(Typeface.ITALIC);
         spannable sp=new spannable();
         // The bold span covers characters 0 to 9, which is the whole of "QUESTION:".
         sb.append(sp.size(sp.style("QUESTION:",fnt_bold,0,9),(int)Const.dp*17, 0, 9));
         // The raw input strings are shown exactly as entered, not as the parsed or rounded
         // numbers.
         String question="\n"+"Convert geographical coordinate to rectangular coordinate (ECEF) using "+"\n"+"Longitude = "+ raw_longitude+"\n"+"Latitude = "+raw_latitude+"\n"+"Altitude = "+raw_altitude+"\n"+"Semi major axis = "+raw_semimajoraxis+"\n"+"Reciprocal flattening = "+raw_reciprocalflatening+"\n" + "\n";
         sb.append(sp.style(question,fnt_italic,0,question.length()));
         sb.append("\n");
         // A new StyleSpan is made for each styled piece because one span instance marks a single
         // range within a Spannable; reusing the earlier instance could move the bold off the
         // QUESTION heading.
         fnt_bold = new StyleSpan(Typeface.BOLD);
         sb.append(sp.size(sp.style("SOLUTION",fnt_bold,0,8),(int)Const.dp*17, 0, 8));
         String parameters="\n"+"Parameters for calculation are"+"\n";
         SpannableString parametersText=sp.style(parameters,new StyleSpan(Typeface.ITALIC),0,parameters.length());
         sb.append(sp.color(parametersText,Color.GRAY, 0, parameters.length()));
         // Lists the known inputs, then marks b, N(Φ), X, Y and Z with "?" as the values the
         // following steps work out.
         sb.append("Φ (latitude) = "+ raw_latitude+"\n"+"λ (Logitude) = "+ raw_longitude+"\n"+"h (Altitude) = "+ raw_altitude+"\n"+"a (Semi major axis) = "+ raw_semimajoraxis+"\n"+"1/f (Reciprocal flattening) = "+ raw_reciprocalflatening+"\n" + "b (semi minor axis) = ?"+"\n"+"N(Φ) (Prime verical arc) = ?" + "\n" + "X (horizontal) = ?" +"\n" + "Y (verical) = ?" +"\n" + "Z (height) = ?" + "\n");
         String unknowns="\n"+"Calculate for the unknowns"+"\n";
         SpannableString unknownsText=sp.style(unknowns,new StyleSpan(Typeface.ITALIC),0,unknowns.length());
         sb.append(sp.color(unknownsText,Color.GRAY,0 ,unknowns.length()));
         sb.append("b = a(1 - f)" + "\n");
         sb.append("if 1/f = "+ raw_reciprocalflatening + " then " + "\n");
         sb.append("f = 1/" +raw_reciprocalflatening + "\n");
         // Prints the 7-decimal f from above, not the full quotient 1/(1/f).
         sb.append("f = "+ f +" therefore" + "\n");
         sb.append("b = "+raw_semimajoraxis+"(1 - "+ f+")" + "\n");
         sb.append("b = " +b+"\n\n");
         sb.append("N(Φ) = a²/√(a²cos²Φ + b²sin²Φ)");
         sb.append("\n" + "N(Φ) = "+raw_semimajoraxis+"²/√("+raw_semimajoraxis+"²cos²Φ + "+ b +"²sin²Φ)");
         sb.append("\n" + "N(Φ) = "+raw_semimajoraxis+"²/√("+raw_semimajoraxis+"² × "+cosSqLat+" + " +b +"² × "+sinSqLat+")");
         // This intermediate square root is printed unrounded, unlike N on the next line.
         sb.append("\n" + "N(Φ) = "+raw_semimajoraxis+"²/("+Math.sqrt((a2*cosSqLat)+(b2*sinSqLat))+")");
         sb.append("\n" + "N(Φ) = " + N+ "\n\n");
         sb.append("X = " + "(N(Φ) + h)cosΦcosλ"+"\n");
         sb.append("X = (" + N + " + "+raw_altitude+") × cos("+ raw_latitude+") × cos("+ raw_longitude+")");
         sb.append("\n" + "X = " +x);sb.append("\n\n");
         sb.append("Y = " + "(N(Φ) + h)cosΦsinλ"+"\n");
         sb.append("Y = (" + N + " + "+raw_altitude+") × cos("+ raw_latitude+") ×  sin("+ raw_longitude+")");
         sb.append("\n" + "Y = " +y);sb.append("\n\n");
         sb.append("Z = ((b²/a²)N(Φ)+h)sinΦ");sb.append("\n");
         sb.append("Z = (("+b +"²/"+raw_semimajoraxis+"²) × "+ N +" + "+ raw_altitude +") × sin("+raw_latitude+")");sb.append("\n");
         sb.append("Z = "+z);sb.append("\n"+"\n");
         fnt_bold = new StyleSpan(Typeface.BOLD);
         // Summary with the same x, y and z values shown in the steps, drawn bold and black over
         // its full length.
         String thus="Thus" + "\n"+ "X = "+x+"\n" + "Y = "+y+"\n" + "Z = "+z +"\n";
         sb.append(sp.color(sp.style(thus,fnt_bold,0,thus.length()), Color.BLACK, 0, thus.length()));

      }
      @Override
      protected void onPostExecute(Void result) {
         // Runs on the UI thread after doInBackground returns, so setting the text here is
         // allowed.
         tv.setText(sb);   
      }
   } 
   /**
    * Nests the DrawView in a vertical ScrollView inside a HorizontalScrollView so the drawing can
    * scroll both ways; the scroll range comes from the size the DrawView reports in onMeasure.
    */
   private void getview(){
      try{
         ScrollView parent_scroll = (ScrollView)activity.findViewById(R.id.sv);
         // The activity's own scroll view is hidden so only the drawn working shows in R.id.l.
         parent_scroll.setVisibility(View.GONE);
         LinearLayout  l = (LinearLayout)activity.findViewById(R.id.l);
         ScrollView v = new ScrollView(activity);
         HorizontalScrollView hs = new HorizontalScrollView(activity);
         v.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
         hs.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
         main_draw_view=new DrawView(activity);
         main_draw_view.setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
         v.addView(main_draw_view);
         hs.addView(v);
         l.addView(hs);
      }catch(Exception e){
         // A missing view (findViewById returning null) fails here and is reported as a toast,
         // leaving the hierarchy partly built.
         Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}
   }
   /**
    * Custom view that paints the whole working on its canvas and sizes itself from the shared
    * screenWidth and screenHeight fields.
    */
   private class DrawView extends View {
      DrawView(Context context) { 
         super(context);
      }
      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
         // Ignores the parent's measure specs and always reports screenWidth by screenHeight: the
         // display size on the first pass, then the content size that writeText stored.
         setMeasuredDimension((int)screenWidth, (int)screenHeight); 
      }
      /**
       * Every draw repaints all of the working from data; there is no cached bitmap.
       */
      @Override protected void onDraw(Canvas canvas) { 
         super.onDraw(canvas);
         writeText(canvas);   
      }
      /**
       * Returns qty + 1 copies of a because the loop is inclusive; callers pass length - 1 so the
       * dash run matches a string's character count, for example IncrStr("—", 2) gives "———". A
       * qty of -1, from an empty string, gives "".
       */
      private String IncrStr(String a,int qty){
         String b="";
         for (int i = 0; i <= qty; i++) {
            b+=a;
         }
         return b;
      }
      /**
       * Rounds to the nearest multiple of 1/y; with y = 10000.0, 0.70710678 becomes 0.7071.
       */
      private Double round(double x,double y){
         x=Math.round(x*y)/y; Double z=new Double(x);
         return z;
      }
      /**
       * Rounds to 3 decimals; 6356752.3142451795 becomes 6356752.314.
       */
      private Double round(double x){
         x=Math.round(x*1000)/1000.0; Double y=new Double(x);
         return y;
      }
      /**
       * Draws the full working from top to bottom, with padding as the running baseline in dp. It
       * must run to the end before screenWidth and screenHeight describe the content size.
       */
      private void writeText(Canvas canvas) {
         // One Paint is reused for all text and lines, so each section sets its own typeface, size
         // and stroke width before drawing, and stroke width is put back to 0 after each drawn
         // figure.
         Paint textpaint=new Paint();
         textpaint.setAntiAlias(true);
         textpaint.setColor(Color.BLACK);
         textpaint.setTextSize(14);
         textpaint.setStyle(Paint.Style.FILL_AND_STROKE);
         // Left margin in dp; every coordinate is multiplied by dp when drawn.
         int xa=10;
         Typeface bold = Typeface.create("monospace", Typeface.BOLD);
         Typeface normal = Typeface.create("monospace", Typeface.NORMAL);
         textpaint.setTypeface(normal);

         // Baseline of the current line in dp; drawing moves down by adding to it, mostly 10 per
         // line.
         float padding=20;
         String raw_longitude=data[1];
         String raw_latitude=data[2];
         String raw_altitude=data[3];
         String raw_semimajoraxis=data[4];
         String raw_reciprocalflatening=data[5];
         // f is not rounded; b is rounded to 3 decimals. Example: 1/f = 298.257223563 gives f =
         // 0.0033528…, and with a = 6378137, b = 6356752.314.
         double f=1/new Double(raw_reciprocalflatening); 
         double b=round(new Double(raw_semimajoraxis)*(1-f));
         double e2=f*(2-f);
         double a2=Math.pow(new Double(raw_semimajoraxis),2);
         double b2=Math.pow(b,2);
         // Unlike task.solve, latitude, longitude and altitude are used unrounded here.
         double lat=new Double(raw_latitude);
         double lon=new Double(raw_longitude);
         double h=new Double(raw_altitude);
         // cos²Φ and sin²Φ, for the a²cos²Φ + b²sin²Φ term of the printed formula.
         double cosSqLat=Math.pow(Math.cos(Math.toRadians(lat)),2);
         double sinSqLat=Math.pow(Math.sin(Math.toRadians(lat)),2);
         // At latitude 90, cos²Φ is nearly 0 and sin²Φ is 1, so N ≈ a²/b; at latitude 0, N = a.
         double N=a2/(Math.sqrt((a2*cosSqLat)+(b2*sinSqLat)));
         // x and y are rounded to 3 decimals; with a = 6378137, latitude 0, longitude 0 and h = 0,
         // x = 6378137.0 and y = 0.0.
         double x=round((N+h)*Math.cos(Math.toRadians(lat))*Math.cos(Math.toRadians(lon)));
         double y=round((N+h)*Math.cos(Math.toRadians(lat))*Math.sin(Math.toRadians(lon)));
         // sin Φ is first rounded to 4 decimals, the same value printed in the Z steps below, so
         // the printed factors multiply out to the printed z.
         double z=round(((b2/a2)*N+h)*round(Math.sin(Math.toRadians(lat)),10000.0));


         textpaint.setTypeface(bold);
         textpaint.setTextSize(17*dp);
         // Text is placed by its baseline, so a first baseline of 20dp leaves room above the
         // heading.
         canvas.drawText("QUESTION:", xa*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setTypeface(normal);
         textpaint.setTextSize(14*dp);
         // Drawing an empty string paints nothing; the padding increment after it is what makes
         // the blank gap.
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         String question="Convert geographical coordinate to rectangular coordinate (ECEF) using";
         canvas.drawText(question, xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("Longitude = ").append(raw_longitude).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("Latitude = ").append(raw_latitude).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("Altitude = ").append(raw_altitude).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("Semi major axis = ").append(raw_semimajoraxis).append(" and").toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("Reciprocal flattening = ").append(raw_reciprocalflatening).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp,textpaint);
         padding+=10;

         canvas.drawText("", xa*dp, padding*dp,textpaint);
         padding+=10;
         textpaint.setTypeface(bold);
         textpaint.setTextSize(17*dp);
         canvas.drawText("SOLUTION", xa*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setTextSize(14*dp);
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         textpaint.setTypeface(normal);
         canvas.drawText("Parameters for calculation are", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("Φ (latitude) = ").append(raw_latitude).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("λ (Logitude) = ").append(raw_longitude).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("h (Altitude) = ").append(raw_altitude).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("a (Semi major axis) = ").append(raw_semimajoraxis).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText((new StringBuffer().append("1/f (Reciprocal flattening) = ").append(raw_reciprocalflatening).toString()), xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText("b (semi minor axis) = ?", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;

         canvas.drawText(new StringBuffer().append("N(Φ) (Prime verical arc) = ").append("?").toString(),xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("X (horizontal) = ?",xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("Y (verical) = ?",xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("Z (height) = ?",xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;


         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setTypeface(bold);
         canvas.drawText("Calculate for the unknowns", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setTypeface(normal);


         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         // "If" goes 12dp below the current baseline, near the row of the "—" in the stacked 1/f
         // drawn next.
         canvas.drawText("If", xa*dp, (padding+12)*dp, textpaint);

         // "1", "—" and "f" are stacked 10dp apart at x = 40dp to draw the fraction 1/f.
         canvas.drawText("1", 40*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("—", 40*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("f", 40*dp, padding*dp, textpaint);
         padding+=10;
         // padding - 20 points back to the row of the "—", so " = value then" sits level with the
         // fraction bar.
         canvas.drawText((new StringBuffer().append(" = ").append(raw_reciprocalflatening).append(" then").toString()), 50*dp, (padding-20)*dp, textpaint);
         padding+=10;
         // "f = " is set 12dp below the numerator baseline, beside the bar of the 1/value fraction
         // drawn after it.
         canvas.drawText("f = ", xa*dp, (padding+12)*dp, textpaint);
         Rect bounds=new Rect();
         textpaint.getTextBounds(raw_reciprocalflatening, 0, raw_reciprocalflatening.length(), bounds);
         // The "1" moves right by half the pixel width of the reciprocal flattening text, putting
         // its left edge at the middle of the denominator below.
         canvas.drawText("1", 40*dp+(bounds.width()/2), padding*dp, textpaint);
         padding+=10;

         // The bar gets one dash per character of the reciprocal flattening text; "298.257223563"
         // has 13 characters, so 13 dashes.
         canvas.drawText(IncrStr("—", raw_reciprocalflatening.length() - 1), 40*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText(raw_reciprocalflatening, 40*dp, padding*dp, textpaint);


         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;


         // Prints the unrounded f, so it can show many more digits than the task's 7-decimal
         // value.
         canvas.drawText((new StringBuffer().append("f = ").append(f).toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("b = a(1 - f)", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText((new StringBuffer().append("b = ").append(raw_semimajoraxis).append("(1 - ").append(f).append(")").toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText((new StringBuffer().append("b = ").append(b).toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;


         // The 28 is added after scaling by dp, so it is in pixels, not dp; it lowers the label
         // from the numerator row toward the fraction bar.
         canvas.drawText("N(Φ) = ", xa*dp, padding*dp+28, textpaint);
         String br="a²cos²Φ + b²sin²Φ";
         Rect bb=new Rect();
         textpaint.getTextBounds(br, 0, br.length(), bb);
         String asq="a²";
         Rect a2r=new Rect();
         textpaint.getTextBounds(asq, 0, asq.length(), a2r);
         String fix="N(Φ) = ";
         Rect fr=new Rect();
         textpaint.getTextBounds(fix, 0, fix.length(), fr);
         // Centres the numerator over the denominator: left edge of the fraction plus half the
         // difference of their pixel widths.
         canvas.drawText(asq, fr.width()+25*dp+bb.width()/2-a2r.width()/2, padding*dp, textpaint);

         padding+=10;
         // Dash count equals the denominator's character count, through IncrStr's length - 1 rule.
         canvas.drawText(IncrStr("—", br.length() - 1), fr.width()+25*dp, padding*dp,textpaint);
         padding+=20;
         // top of the square root sign, just above the denominator
         float rootTop=padding-15;
         canvas.drawText(br, fr.width()+25*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setStrokeWidth(1.2f*dp);
         // Draws the radical with the numerator at baseline P: the bar runs at P + 15 over the
         // denominator, whose baseline is P + 30; the long stroke goes down to P + 38, and the
         // short tick runs from P + 25 to meet it.
         canvas.drawLine(fr.width()+25*dp, rootTop*dp, fr.width()+30*dp+bb.width(), rootTop*dp, textpaint);
         canvas.drawLine(fr.width()+25*dp, rootTop*dp, fr.width()+20*dp, (padding-2)*dp, textpaint);
         canvas.drawLine(fr.width()+17*dp, (padding-15)*dp, fr.width()+20*dp, (padding-2)*dp, textpaint);
         // A stroke width of 0 is a hairline, the setting the text was drawn with before the
         // radical.
         textpaint.setStrokeWidth(0);
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("N(Φ) = ", xa*dp, padding*dp+28, textpaint);
         // Same fraction with a, the latitude text and b substituted; the rows and radical follow
         // the same steps as the symbolic form above.
         String qb=new StringBuffer().append(raw_semimajoraxis).append("²cos²").append(raw_latitude).append(" + ").append(b).append("²sin²").append(raw_latitude).toString();
         String r5=new StringBuffer().append(raw_semimajoraxis).append("²").toString();
         Rect qbr=new Rect();
         textpaint.getTextBounds(qb, 0, qb.length(), qbr);
         Rect r5r=new Rect();
         textpaint.getTextBounds(r5, 0, r5.length(), r5r);
         String fix2="N(Φ) = ";
         Rect fr2=new Rect();
         textpaint.getTextBounds(fix2, 0, fix2.length(), fr2);
         canvas.drawText(r5,fr2.width()+25*dp+qbr.width()/2-r5r.width()/2, padding*dp, textpaint);
         padding+=10;
         canvas.drawText(IncrStr("—", qb.length() - 1), fr2.width()+25*dp, padding*dp,textpaint);
         padding+=20;
         rootTop=padding-15;
         canvas.drawText(qb, fr2.width()+25*dp, padding*dp, textpaint); 
         padding+=10;
         textpaint.setStrokeWidth(1.0f*dp);
         canvas.drawLine(fr2.width()+25*dp, rootTop*dp, fr2.width()+30*dp+qbr.width(), rootTop*dp, textpaint);
         canvas.drawLine(fr2.width()+25*dp, rootTop*dp, fr2.width()+20*dp, (padding-2)*dp, textpaint);
         canvas.drawLine(fr2.width()+17*dp, (padding-15)*dp, fr2.width()+20*dp, (padding-2)*dp, textpaint);
         textpaint.setStrokeWidth(0);
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("N(Φ) = ", xa*dp, padding*dp+28, textpaint);
         // Shows the unrounded cos²Φ and sin²Φ values, which can be long, so this is the line
         // whose right end sets rootRight for the view width.
         String alpha=new StringBuffer().append(raw_semimajoraxis).append("² × ").append(cosSqLat).append(" + ").append(b).append("² × ").append(sinSqLat).toString();
         String alphaof=new StringBuffer().append(raw_semimajoraxis).append("²").toString();
         Rect alphar=new Rect();
         textpaint.getTextBounds(alpha, 0, alpha.length(), alphar);
         Rect alpharof=new Rect();
         textpaint.getTextBounds(alphaof, 0, alphaof.length(), alpharof);
         String fix3="N(Φ) = ";
         Rect fr3=new Rect();
         textpaint.getTextBounds(fix3, 0, fix3.length(), fr3);
         canvas.drawText(alphaof, fr3.width()+25*dp+alphar.width()/2-alpharof.width()/2, padding*dp, textpaint);
         padding+=10;
         canvas.drawText(IncrStr("—", alpha.length() - 1), fr3.width()+25*dp, padding*dp,textpaint);
         padding+=20;
         rootTop=padding-15;
         canvas.drawText(alpha, fr3.width()+25*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setStrokeWidth(1.0f*dp);
         // right end of the widest formula line, used for the view width
         float rootRight=fr3.width()+30*dp+alphar.width();
         canvas.drawLine(fr3.width()+25*dp, rootTop*dp, fr3.width()+30*dp+alphar.width(), rootTop*dp, textpaint);
         canvas.drawLine(fr3.width()+25*dp, rootTop*dp, fr3.width()+20*dp, (padding-2)*dp, textpaint);
         canvas.drawLine(fr3.width()+17*dp, (padding-15)*dp, fr3.width()+20*dp, (padding-2)*dp, textpaint);
         textpaint.setStrokeWidth(0);
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("N(Φ) = ", xa*dp, padding*dp+28, textpaint);
         // The square root of the denominator rounded to 3 decimals; at latitude 0 it is the
         // square root of a², for example "6378137.0".
         String drop=new StringBuffer().append(Math.round((Math.sqrt(a2*cosSqLat+(b2*sinSqLat)))*1000.0)/1000.0).toString();
         String dropof=new StringBuffer().append(raw_semimajoraxis).append("²").toString();
         Rect droptxt=new Rect();
         textpaint.getTextBounds(dropof, 0, dropof.length(), droptxt);
         Rect dropr=new Rect();
         textpaint.getTextBounds(drop, 0, drop.length(), dropr);
         Rect equ=new Rect();
         textpaint.getTextBounds("N(Φ) = ", 0, "N(Φ) = ".length(), equ);
         // "  = N" is drawn just right of the denominator's width, on the fraction bar row through
         // the same +28 pixel offset.
         canvas.drawText(new StringBuffer().append("  = ").append(round(N)).toString(), equ.width()+25*dp+dropr.width() , padding*dp+28, textpaint);
         canvas.drawText(dropof, equ.width()+25*dp+dropr.width()/2-droptxt.width()/2, padding*dp, textpaint);
         padding+=10;
         canvas.drawText(IncrStr("—", drop.length() - 1), equ.width()+25*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText(drop, equ.width()+25*dp, padding*dp, textpaint);
         padding+=10;
         textpaint.setStrokeWidth(1.2f*dp);
         textpaint.setStrokeWidth(0);
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText((new StringBuffer().append("X = ").append("(N(Φ) + h)cosΦcosλ").toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         // Uses N rounded to 3 decimals, while the inputs appear as raw text.
         canvas.drawText((new StringBuffer().append("X = (").append(round(N)).append(" + ").append(raw_altitude).append(") × cos(").append(raw_latitude).append(") × cos(").append(raw_longitude).append(")").toString()), xa*dp, padding*dp,textpaint);
         // The gap is 20 here and the blank line is skipped, so "X = x" sits directly below the
         // substitution.
         padding+=20;
         canvas.drawText((new StringBuffer().append("X = ").append(round(x)).toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText((new StringBuffer().append("Y = ").append("(N(Φ) + h)cosΦsinλ").toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         canvas.drawText((new StringBuffer().append("Y = (").append(round(N)).append(" + ").append(raw_altitude).append(") × cos(").append(raw_latitude).append(") × sin(").append(raw_longitude).append(")").toString()), xa*dp, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         // y was rounded to 3 decimals when it was computed.
         canvas.drawText((new StringBuffer().append("Y = ").append(y).toString()), xa*dp, padding*dp,textpaint);

         padding+=10;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         // Stored in pixels, not dp, because it is used directly as a line coordinate for the tops
         // of the brackets.
         float bracketTop=padding*dp;
         canvas.drawText("", xa*dp, padding*dp, textpaint);
         padding+=10;
         String bsq="b²";
         Rect bsqr=new Rect();
         textpaint.getTextBounds(bsq, 0, bsq.length(), bsqr);
         String asq2="a²";
         Rect asq2r=new Rect();
         textpaint.getTextBounds(asq2, 0, asq2.length(), asq2r);
         String Z="Z = ";
         Rect Zd=new Rect();
         textpaint.getTextBounds(Z, 0, Z.length(), Zd);
         // The b²/a² fraction starts 10dp past the right edge of "Z = ", which is drawn at x =
         // 10dp.
         float Zstart=20*dp+Zd.width();

         String Zb="N(Φ)+h";Rect Zbr=new Rect();
         textpaint.getTextBounds(Zb, 0, Zb.length(), Zbr);

         float Zbstart=Zstart+20*dp;
         // Where " ×sinΦ" starts; the right bracket sits 5dp past this point, so N(Φ)+h falls
         // inside the brackets and " ×sinΦ" outside.
         float postb=Zstart+20*dp+Zbr.width();

         canvas.drawText(bsq, Zstart, padding*dp,textpaint);
         padding+=10;
         canvas.drawText("—", Zstart, padding*dp,textpaint);
         // "Z = ", "N(Φ)+h" and " ×sinΦ" sit 1dp below the dash, on the fraction bar row.
         canvas.drawText("Z = ", xa*dp, (padding+1)*dp,textpaint);
         canvas.drawText("N(Φ)+h", Zbstart, (padding+1)*dp,textpaint);
         canvas.drawText(" ×sinΦ", postb, (padding+1)*dp,textpaint);

         padding+=10;
         canvas.drawText(asq2, Zstart, padding*dp,textpaint);
         padding+=5;
         textpaint.setStrokeWidth(1.0f*dp);
         // square brackets around the b²/a² fraction
         float bracketLeft=Zstart-5*dp;
         float bracketRight=postb+5*dp;
         // The bracket sides run from bracketTop, 10dp above the b² baseline, down to 5dp below
         // the a² baseline.
         canvas.drawLine(bracketLeft,bracketTop,bracketLeft,padding*dp,textpaint);
         canvas.drawLine(bracketRight,bracketTop,bracketRight,padding*dp,textpaint);
         // Length of the short horizontal ends that turn each vertical side into a square bracket.
         float tick=5*dp;
         canvas.drawLine(bracketLeft+tick,bracketTop,bracketLeft,bracketTop,textpaint);
         canvas.drawLine(bracketLeft+tick,padding*dp,bracketLeft,padding*dp,textpaint);
         canvas.drawLine(bracketRight-tick,bracketTop,bracketRight,bracketTop,textpaint);
         canvas.drawLine(bracketRight-tick,padding*dp,bracketRight,padding*dp,textpaint);
         padding+=40;
         textpaint.setStrokeWidth(0);

         Rect Zr=new Rect();
         textpaint.getTextBounds("Z = ", 0, "Z = ".length(), Zr);
         float Zwidth=Zr.width();
         // Drawn 10dp below the current baseline, the row where the fraction bar below is drawn.
         canvas.drawText("Z = ", xa*dp, (padding+10)*dp, textpaint);

         // Numerator text; b is already 3 decimals, so this round leaves it unchanged.
         String POST1=new StringBuffer().append(round(b)).append("²").toString();
         Rect POST1r=new Rect();
         textpaint.getTextBounds(POST1, 0, POST1.length(), POST1r);
         String POST2=new StringBuffer().append(raw_semimajoraxis).append("²").toString();
         Rect POST2r=new Rect();
         textpaint.getTextBounds(POST2, 0, POST2.length(), POST2r);
         // h is the parsed double, so an altitude entered as "100" prints here as "100.0".
         String POST3=new StringBuffer().append(" × ").append(round(N)).append(" + ").append(h).toString();
         Rect POST3r=new Rect();
         textpaint.getTextBounds(POST3, 0, POST3.length(), POST3r);
         String POST4=new StringBuffer().append("  × sin(").append(raw_latitude).append(")").toString();

         // Fractions start 20dp past the pixel width of "Z = ", and the bracket lines below sit
         // gap (3dp) outside them.
         float start=Zwidth+20*dp;
         // Top edge of the bracket, 15dp above the numerator baseline.
         float top=(padding-15)*dp;
         float numWidth=POST1r.width()+3*dp;
         float denWidth=POST2r.width()+3*dp;
         // x where POST4 starts: the fraction's left edge, plus the wider part used in this
         // layout, plus the POST3 width and a 10dp gap.
         float tailByNum=POST3r.width()+start+numWidth+10*dp;
         float midByNum=start+numWidth;
         float tailByDen=POST3r.width()+start+denWidth+10*dp;
         float midByDen=start+denWidth;
         float gap=3*dp;
         // the wider of numerator and denominator decides the layout
         if(numWidth+tailByNum <denWidth+tailByDen){

            // Denominator wider: the numerator is centred over it, the bar has as many dashes as
            // POST2 has characters, and POST3 and POST4 follow on the bar row.
            canvas.drawText(POST1, start+denWidth/2-numWidth/2, padding*dp, textpaint);
            padding+=10;
            canvas.drawText(IncrStr("—", POST2.length() - 1), start, padding*dp,textpaint);
            canvas.drawText(POST3, midByDen, padding*dp, textpaint);
            canvas.drawText(POST4, tailByDen, padding*dp, textpaint);
            padding+=10;
            canvas.drawText(POST2, start, padding*dp, textpaint); 
            padding+=5;
            textpaint.setStrokeWidth(1.0f*dp);
            // Draws a box from start - gap to tailByDen + gap: full lines along the top and
            // bottom, and short vertical ticks of length tick at each corner, leaving POST4
            // outside the right edge.
            canvas.drawLine(start-gap,top,tailByDen+gap,top,textpaint);
            canvas.drawLine(start-gap,top,start-gap,top+tick,textpaint);
            canvas.drawLine(start-gap,padding*dp-tick,start-gap,padding*dp,textpaint);
            canvas.drawLine(start-gap,padding*dp,tailByDen+gap,padding*dp,textpaint);
            canvas.drawLine(tailByDen+gap,top,tailByDen+gap,top+tick,textpaint);
            canvas.drawLine(tailByDen+gap,padding*dp-tick,tailByDen+gap,padding*dp,textpaint);

         }else{
            // Numerator wider: it starts at start and sets the bar length, and the denominator is
            // centred under it.
            canvas.drawText(POST1, start, padding*dp, textpaint);
            padding+=10;
            canvas.drawText(IncrStr("—", POST1.length() - 1),start, padding*dp,textpaint);
            canvas.drawText(POST3, midByNum, padding*dp, textpaint);
            canvas.drawText(POST4, tailByNum, padding*dp, textpaint);
            padding+=10;
            canvas.drawText(POST2, start+numWidth/2-denWidth/2, padding*dp, textpaint); 
            padding+=5;
            textpaint.setStrokeWidth(1.0f*dp);
            // Full-height sides at start - gap and tailByNum + gap, with short horizontal ends of
            // length gap turned inward, forming square brackets.
            canvas.drawLine(start-gap,top,start-gap,padding*dp,textpaint);
            canvas.drawLine(tailByNum+gap,top,tailByNum+gap,padding*dp,textpaint);
            canvas.drawLine(start-gap,top,start+gap,top,textpaint);
            canvas.drawLine(start-gap,padding*dp,start+gap,padding*dp,textpaint);
            canvas.drawLine(tailByNum+gap,top,tailByNum-gap,top,textpaint);
            canvas.drawLine(tailByNum+gap,padding*dp,tailByNum-gap,padding*dp,textpaint);
         }

         textpaint.setStrokeWidth(0);
         padding+=40;

         // b²/a², N and sin Φ appear rounded (sin Φ to 4 decimals), matching the values used for
         // z.
         canvas.drawText((new StringBuffer().append("Z = [").append(round(b2/a2)).append(" × ").append(round(N)).append(" + ").append(raw_altitude).append("] × ").append(round(Math.sin(Math.toRadians(lat)),10000.0)).toString()),
               xa*dp, padding*dp,textpaint);
         padding+=20;
         canvas.drawText((new StringBuffer().append("Z = ").append(round((b2/a2)*N+h)).append(" × ").append(round(Math.sin(Math.toRadians(lat)),10000.0)).toString()),
               xa*dp, padding*dp,textpaint);
         padding+=20;
         // z already includes the 4-decimal sine and a 3-decimal final rounding.
         canvas.drawText((new StringBuffer().append("Z = ").append(z).toString()), xa*dp, padding*dp,textpaint);
         padding+=30;
         textpaint.setTypeface(bold);
         // Bold summary with the same rounded x, y and z shown in the steps above.
         canvas.drawText("Thus", xa*dp, padding*dp,textpaint);
         padding+=20;
         canvas.drawText((new StringBuffer().append("X = ").append(x).toString()), xa*dp, padding*dp,textpaint);
         padding+=20;
         canvas.drawText((new StringBuffer().append("Y = ").append(y).toString()), xa*dp, padding*dp,textpaint);
         padding+=20;
         canvas.drawText((new StringBuffer().append("Z = ").append(z).toString()), xa*dp, padding*dp,textpaint);

         // The view's size comes from what was just drawn: the wider of the widest formula line
         // and the question line, plus 100dp, and the last baseline plus 50dp. onMeasure reads
         // these fields, so the new size only takes effect on the next measure pass.
         screenWidth=Math.max(rootRight, xa*dp+textpaint.measureText(question))+100*dp;
         screenHeight=(padding+50)*dp;

         // Must come after the size fields are set, so that the layout it requests measures the
         // content size just stored.
         redraw();  


      }

   }
   /**
    * The flag makes this act only once: without it, each draw would request another layout and
    * invalidate, and the drawing would repeat endlessly. invalidate repaints the view, and
    * requestLayout makes onMeasure report the new screenWidth and screenHeight to the scroll
    * views.
    */
   private void redraw(){
      if(!redraw){
         redraw =true;
         main_draw_view.invalidate();
         main_draw_view.requestLayout();
      }

   }

}
