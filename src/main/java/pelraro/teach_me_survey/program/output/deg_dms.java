/*
 * Shows a worked conversion of a decimal-degree value, taken from data[1], into degrees, minutes
 * and seconds. The constructor reads the screen metrics, hides the layout's existing scroll view,
 * and nests a DrawView inside vertical and horizontal scroll views added to the layout's
 * LinearLayout. DrawView works out each step while drawing, then stores the size its text needs in
 * screenWidth and screenHeight, which onMeasure reports after one forced relayout. The task
 * AsyncTask repeats the same arithmetic to build a styled SpannableStringBuilder in the background
 * and puts it in a TextView once done.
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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class deg_dms {

	DrawView main_draw_view;
	/**
	 * These start as the display size from getSize and are then replaced by writeText with the
	 * extent of the drawn text; onMeasure reports whatever they hold as the view's size.
	 */
	float screenHeight, screenWidth;
	float density;
	Activity act;
	/**
	 * Only index 1 is read, as the decimal-degree text; it must parse as a Double or drawing stops
	 * with an input-error toast.
	 */
	String[] data;
	
	public deg_dms(Activity act, String[] data){
		this.act = act;
		this.data = data;
		// getSize runs first so screenWidth and screenHeight already hold the display size when
		// the new view is first measured.
		getSize();
		getview();
	}
	
	private void getSize() {
        try {
			DisplayMetrics metrics = act.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }
        catch (Exception e){
        	// If reading the metrics fails, the fields keep their default of zero, so the view
        	// would first measure as 0 by 0.
        	Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

	private void getview() {
		try {
			ScrollView sv = (ScrollView) act.findViewById(R.id.sv);
	        // The layout's existing scroll view is hidden so the drawn solution takes its place in
	        // the LinearLayout.
	        sv.setVisibility(View.GONE);
	        LinearLayout linearLayout = (LinearLayout) act.findViewById(R.id.l);
			ScrollView verticalScroll = new ScrollView(act);
			HorizontalScrollView horizontalScroll = new HorizontalScrollView(act);
			TableRow.LayoutParams pam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
	    	verticalScroll.setLayoutParams(pam);
	    	TableRow.LayoutParams pam2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
	    	horizontalScroll.setLayoutParams(pam2);
	    	TableRow.LayoutParams pam3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			main_draw_view = new DrawView(act);
			main_draw_view.setLayoutParams(pam3);
			// The draw view sits in a vertical scroll, which sits in a horizontal scroll, so text
			// larger than the screen can be panned both ways.
			verticalScroll.addView(main_draw_view);
			horizontalScroll.addView(verticalScroll);
			linearLayout.addView(horizontalScroll);
		}
		catch (Exception e){
			Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
    
    /**
     * Set once and never cleared, so the re-measure is requested only after the first draw;
     * without it every draw would request another draw and loop.
     */
    boolean redraw = false;
    
    private void redraw() {
    	if (!redraw){
    		redraw = true;
    		main_draw_view.invalidate();
    		main_draw_view.requestLayout();
    	}
    }

	// View that draws the worked conversion on a canvas
	private class DrawView extends View {
       
        DrawView(Context context) {
            super(context);
        }
 
        @Override
        protected void onMeasure(int width, int height) {
            // Ignores the parent's constraints: before the first draw this is the display size,
            // afterwards the text extent stored by writeText.
            setMeasuredDimension((int)screenWidth, (int)screenHeight);
        }
		
		
		@Override
		protected void onDraw(Canvas canvas) {
			
			super.onDraw(canvas);  	
			writeText(canvas); 
		}
		
		// Method to put text on canvas
		private void writeText(Canvas canvas){
			try {
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setTextSize(14);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
            
            Typeface bold = Typeface.create("monospace", Typeface.BOLD);
            Typeface italic = Typeface.create("monospace", Typeface.ITALIC);
            Typeface normal = Typeface.create("monospace", Typeface.NORMAL);
            paint.setTypeface(normal);
			float x, y = 20;
            
			String strDegreeDecimal = data[1];
			String strDegree = strDegreeDecimal;
			String strMinuteDecimal;
			String strMinuteTotal;
			String strMinute;
			String strSecondDecimal;
			String strsecond;
			
			DecimalFormat decimalformat = new DecimalFormat("0");
			// The integer degree is the text before the point, and the count of digits after it
			// selects the format pattern, so each later step is rounded to the input's precision;
			// with no point, pattern 0 rounds every step to a whole number. For 12.5, strDegree is
			// 12 and digit is 1.
			if (strDegree.contains(".")){
				strDegree = strDegree.substring(0, strDegree.indexOf("."));
				String strAfterDecimal = strDegreeDecimal.substring(strDegreeDecimal.indexOf(".") + 1);				
				int digit = strAfterDecimal.length();
				
				object obj = new object();
				String dformat = obj.dformat(digit);
				decimalformat = new DecimalFormat(dformat, DecimalFormatSymbols.getInstance(Locale.US));
			}
			// Each step parses the previous formatted string, so rounding carries forward. For
			// 12.5 the fraction is 0.5 and the minutes are 0.5 × 60 = 30 before formatting.
			Double MinutesDecimal = new Double(strDegreeDecimal) - new Double(strDegree);
			strMinuteDecimal = decimalformat.format(MinutesDecimal);
			
			Double Minutes = new Double(strMinuteDecimal) * 60;
			strMinuteTotal = decimalformat.format(Minutes);
			strMinute = strMinuteTotal;
			// Whole minutes are the text before the point, which truncates, so a total of 30.6
			// gives 30 rather than 31.
			if (strMinute.contains(".")){
				strMinute = strMinute.substring(0, strMinuteTotal.indexOf("."));
			}
			
			// The seconds fraction comes from the formatted minute total, not from the unrounded
			// value.
			Double SecondsDecimal = new Double(strMinuteTotal) - new Double(strMinute);
			strSecondDecimal = decimalformat.format(SecondsDecimal);
			
			Double Second = new Double(strSecondDecimal) * 60;
			strsecond = decimalformat.format(Second);
			
			// Create a line in canvas for purpose "QUESTION"
			paint.setTypeface(bold);
            paint.setTextSize(17 * density);
			// Offsets and text sizes are multiplied by density so spacing scales with the display;
			// y grows line by line down the canvas.
			x = 10 * density;
			y = 20 * density;
			
			String Question = "QUESTION:";
			canvas.drawText(Question, x , y , paint);
			
			// Create a line in canvas for main question
			y += 20 * density;
			paint.setTypeface(normal);
            paint.setTextSize(14 * density);
			x = 10 * density;
			String Solve = "Convert " + strDegreeDecimal + "°"; 
			Solve += " to degree, minute and seconds.";
			canvas.drawText(Solve, x , y , paint);
			
			// Create a line in canvas for purpose "SOLUTION"
			y += 40 * density;
			paint.setTypeface(bold);
            paint.setTextSize(17 * density);
			x = 10 * density;
			
			String Solution = "SOLUTION:";
			canvas.drawText(Solution, x , y , paint);
			
			y += 20 * density;
			paint.setTypeface(normal);
            paint.setTextSize(14 * density);
			String Calculate = "Calculate degree"; 
			paint.setTypeface(bold);
			x = 10 * density;
			canvas.drawText(Calculate, x , y , paint);
			
			y += 20 * density;
			paint.setTypeface(italic);
			x = 10 * density;
			String Degree = "Decimal degree = " + strDegreeDecimal;
			canvas.drawText(Degree, x , y , paint);
			
			y += 20 * density;
			x = 10 * density;
			Degree = "Degree = integer of " + strDegreeDecimal;
			canvas.drawText(Degree, x , y , paint);
			
			y += 20 * density;
			x = 10 * density;
			paint.setTypeface(normal);
			Degree = "Degree = " + strDegree + "°";
			canvas.drawText(Degree, x , y , paint);
			
			y += 30 * density;
			paint.setTypeface(bold);
			x = 10 * density;
			canvas.drawText("Calculate minute", x , y , paint);
			
			y += 20 * density;
			paint.setTypeface(italic);
			x = 10 * density;
			String Minute1 = "Min = (Degree decimal - Degree) × 60";
			canvas.drawText(Minute1, x , y , paint);
			
			y += 20 * density;
			paint.setTypeface(normal);
			x = 10 * density;
			Minute1 = "Min = " + strDegreeDecimal + " - " + strDegree + " = " + strMinuteDecimal;
			canvas.drawText(Minute1, x , y , paint);
			
			y += 20 * density;
			x = 10 * density;
			Minute1 = "Min = " + strMinuteDecimal + " × " + "60 = " + strMinuteTotal;
			canvas.drawText(Minute1, x , y , paint);
			
			y += 20 * density;
			x = 10 * density;
			Minute1 = "Minute = " + strMinute + "'";
			canvas.drawText(Minute1, x , y , paint);
			
			y += 30 * density;
			paint.setTypeface(bold);
			x = 10 * density;
			canvas.drawText("Calculate second", x , y , paint);
			
			y += 20 * density;
			paint.setTypeface(italic);
			x = 10 * density;
			String Second1 = "Second = (Min - Minute) × 60" + "\n";
			canvas.drawText(Second1, x , y , paint);
			
			y += 20 * density;
			paint.setTypeface(normal);
			x = 10 * density;
			Second1 = "Second = " + strMinuteTotal + " - " + strMinute + " = " + strSecondDecimal;
			canvas.drawText(Second1, x , y , paint);
			
			y += 20 * density;
			x = 10 * density;
			Second1 = "Second = " + strSecondDecimal + " × 60";
			canvas.drawText(Second1, x , y , paint);
			
			y += 20 * density;
			x = 10 * density;
			Second1 = "Second = " + strsecond + "''";
			
			if (strsecond.contains(".")){
				// A fractional seconds value is truncated by the int cast, for example 59.9
				// becomes 59. It is shown after the ≈ sign, and this truncated form is what the
				// answer line uses.
				int seconds = (int) ((double) new Double(strsecond));
				strsecond = seconds + "";
				Second1 += " ≈ " + strsecond + "''";
			}
			
			canvas.drawText(Second1, x , y , paint);
						
			y += 40 * density;
			x = 10 * density;
			String Ans = "Ans = " + strDegree + "° ";
			Ans += strMinute + "' ";
			Ans += strsecond + "''";
			canvas.drawText(Ans, x , y , paint);
			
			y += 50 * density;
			// The text width plus a margin of 100 × density becomes the view width, and y after a
			// final gap becomes its height.
			x = 100 * density;
			String maxText = Solve;
			String strWidth = "" + getWidth();
			
			// maxText stays the question line unless the digit string of the current width is
			// longer. Its bounds are measured with the paint as last set, the normal face at 14 ×
			// density.
			if (maxText.length() < strWidth.length()){
				maxText = strWidth;
			}
			
			Rect rect = new Rect();
			paint.getTextBounds(maxText, 0, maxText.length(), rect);
			
			screenHeight = y;
			screenWidth = x + rect.width();
			// Asks for a new measure so onMeasure picks up the size just stored.
			redraw();
			}
			catch (Exception e) {
				// Any failure, such as new Double on a non-numeric data[1], stops drawing at that
				// point and shows this toast.
				Toast.makeText(act, "Input error", Toast.LENGTH_LONG).show();
			}
		}
		
	}

	// Class for AsyncTask calculating solution
  	private class task extends AsyncTask < Void, Void, Void > {
		
		/**
		 * Looked up on the UI thread in onPreExecute and written only in onPostExecute.
		 */
		private TextView txTv;
		SpannableStringBuilder strBuilder = new SpannableStringBuilder();
		/**
		 * Filled by solve on the background thread and read only after doInBackground has
		 * finished.
		 */
		private SpannableStringBuilder sbTmp = new SpannableStringBuilder();
		
		public task() {}
		
  		@Override
        protected void onPreExecute(){
  			try {
  				txTv = (TextView) act.findViewById(R.id.text2);
  			}
  			catch (Exception e){
  				Toast.makeText(act, e.getMessage(), Toast.LENGTH_LONG).show();
  			}
        }
		  
        @Override
        protected Void doInBackground(Void ...params ){			
        		String strDegree = data[1];
        		solve(strDegree);
        	return null;
        }
        
        /**
         * Repeats writeText's arithmetic and rounding. Unlike writeText, it keeps the untruncated
         * seconds in the answer, and it labels the decimal value with the parameter.
         */
        private void solve(String strDegree){
        	String strDegreeDecimal = data[1];
			String strDegree_ = strDegreeDecimal;
			String strMinuteDecimal;
			String strMinuteTotal;
			String strMinute;
			String strSecondDecimal;
			String strSecond;
			
			DecimalFormat decimalformat = new DecimalFormat("0");
			if (strDegree_.contains(".")){
				strDegree_ = strDegreeDecimal.substring(0, strDegreeDecimal.indexOf("."));
				String strAfterDecimal = strDegreeDecimal.substring(strDegreeDecimal.indexOf(".") + 1);				
				int digit = strAfterDecimal.length();
				
				object obj = new object();
				String dformat = obj.dformat(digit);
				decimalformat = new DecimalFormat(dformat, DecimalFormatSymbols.getInstance(Locale.US));
			}
			
			Double MinutesDecimal = new Double(strDegreeDecimal) - new Double(strDegree_);
			strMinuteDecimal = decimalformat.format(MinutesDecimal);
			
			Double Minutes = new Double(strMinuteDecimal) * 60;
			strMinuteTotal = decimalformat.format(Minutes);
			strMinute = strMinuteTotal;
			if (strMinute.contains(".")){
				strMinute = strMinute.substring(0, strMinuteTotal.indexOf("."));
			}
			
			Double SecondsDecimal = new Double(strMinuteTotal) - new Double(strMinute);
			strSecondDecimal = decimalformat.format(SecondsDecimal);
			
			Double Second = new Double(strSecondDecimal) * 60;
			strSecond = decimalformat.format(Second);
			        
			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
			spannable obj = new spannable();
			
			String question = "QUESTION:";
			SpannableString spannPurpose = obj.style(question, boldSpan, 0, question.length());		
			// The int cast applies to Const.dp alone, so its fraction is dropped before it is
			// multiplied by 17.
			sbTmp.append(obj.size(spannPurpose, (int) Const.dp * 17, 0, question.length()));
						
			String Solve = "\n" + "Convert " + strDegree; 
			Solve += "°" + " to degree, minute and seconds.";
			Solve += "\n" + "\n";
			spannPurpose = obj.style(Solve, italicSpan, 0, Solve.length());
			sbTmp.append(spannPurpose);
			
			String solution = "SOLUTION";
			StyleSpan solutionSpan = new StyleSpan(Typeface.BOLD);
			spannPurpose = obj.style(solution, solutionSpan, 0, solution.length());		
			sbTmp.append(obj.size(spannPurpose, (int) Const.dp * 17, 0, solution.length()));
			
			String str1 = "\n";
			str1 += "Degree decimal = " + strDegree;
			str1 += "\n";
			sbTmp.append(str1);
			
			str1 = "Degree = whole number of decimal degree" + "\n";
			SpannableString spannSub = obj.style(str1, new StyleSpan(Typeface.ITALIC), 0, str1.length());
			// Formula lines are italic and gray, which sets them apart from the plain lines that
			// carry numbers.
			sbTmp.append(obj.color(spannSub, Color.GRAY, 0, str1.length()));
			
			str1 = "Degree = " + strDegree_ + "°";
			str1 += "\n";
			sbTmp.append(str1);
			
			str1 = "Minute = (Degree decimal - Degree) × 60" + "\n";
			spannSub = obj.style(str1, new StyleSpan(Typeface.ITALIC), 0, str1.length());
			sbTmp.append(obj.color(spannSub, Color.GRAY, 0, str1.length()));
			
			str1 = "Minute = " + strDegreeDecimal + " - " + strDegree_ + " = " + strMinuteDecimal;
			str1 += "\n";
			sbTmp.append(str1);
			str1 = "Minute = " + strMinuteDecimal + " × " + "60 = " + strMinuteTotal;
			str1 += "\n";
			sbTmp.append(str1);
			str1 = "Minute = " + strMinute + "'";
			str1 += "\n";
			sbTmp.append(str1);
			
			str1 = "Second = (Degree minute - Minute) × 60" + "\n";
			spannSub = obj.style(str1, new StyleSpan(Typeface.ITALIC), 0, str1.length());
			sbTmp.append(obj.color(spannSub, Color.GRAY, 0, str1.length()));
			
			str1 = "Second = " + strMinuteTotal + " - " + strMinute + " = " + strSecondDecimal;
			str1 += "\n";
			sbTmp.append(str1);
			str1 = "Second = " + strSecondDecimal + " × 60";
			str1 += "\n";
			sbTmp.append(str1);
			str1 = "Second = " + strSecond + "''";
			str1 += "\n";
			sbTmp.append(str1);
			
			String answer = "Ans = " + strDegree_ + "° ";
			answer += strMinute + "' ";
			answer += strSecond + "''";
			
			StyleSpan selectedSpan = new StyleSpan(Typeface.BOLD);
			// Bold starts at index 6, just past "Ans = ", so only the value is emphasised.
			spannPurpose = obj.style(answer, selectedSpan, 6, answer.length());
			sbTmp.append(spannPurpose);
        }
        
       
        @Override
        protected void onPostExecute(Void result ){
        	// Runs on the UI thread, so the TextView is changed only there.
        	txTv.setText(sbTmp);
        }
    }
	
}
