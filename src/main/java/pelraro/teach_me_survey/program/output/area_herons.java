/*
 * Shows a step-by-step worked answer for a triangle's area by Heron's formula, taking the three
 * side lengths from data[1], data[2] and data[3]. The constructor reads the screen metrics, hides
 * the layout's ScrollView and places a custom DrawView, wrapped in vertical and horizontal scroll
 * views, into the layout's LinearLayout. When Android draws that view, writeText paints the
 * question, the half-perimeter fraction, each substitution under a hand-drawn root sign and the
 * final area. It then stores the drawn content size in screenWidth and screenHeight and asks once
 * for a relayout, so onMeasure sizes the view to fit. The inner task builds the same working as
 * styled text and puts it in the text2 TextView.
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
import pelraro.teach_me_survey.util.spannable;

public class area_herons {
	
	/**
	 * Start as the display size in pixels and are replaced by the drawn content size after the
	 * first draw; onMeasure reports them as the view's size.
	 */
	float screenWidth;
	float screenHeight;
	/**
	 * Display density factor; positions in writeText are kept unscaled and multiplied by this at
	 * each draw call.
	 */
	float density;
	 /**
	  * Set on the first call to redraw so the relayout after a draw is requested only once;
	  * without it, each onDraw would invalidate again and keep drawing.
	  */
	 boolean redraw=false;
     Activity activity;
     /**
      * Only indices 1 to 3 are read here, each a side length that must parse as a Double.
      */
     String[] data;
     DrawView main_draw_view;
     
	    //-------------------------------Main Constructor(Activity activity,String[] args)--------------------------------//
         public area_herons(Activity activity,String[] data){
     		this.activity=activity;
     		this.data=data;
     		// getSize runs first so the size fields hold the display size before the view is
     		// measured for the first time.
     		getSize();
     		getview();
        }
	//------------------------------Setting Layout-----------------------------------//
		private void getSize() {
			// get size of the phone to display output
			try {
				// If reading the metrics throws, the message is toasted and the size fields keep
				// their default 0.
				DisplayMetrics metrics = activity.getResources()
						.getDisplayMetrics();
				screenWidth = metrics.widthPixels;//phone width
				screenHeight = metrics.heightPixels;//phone height
				density=metrics.density;//phone density
			} catch (Exception e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		private void getview() {
			try {
				 // The layout's own ScrollView is hidden and the drawn output goes into the
				 // LinearLayout instead, nested as HorizontalScrollView, ScrollView, DrawView, so
				 // content larger than the screen scrolls both ways.
				 ScrollView parent_sv=(ScrollView) activity.findViewById(R.id.sv);
				 parent_sv.setVisibility(View.GONE);
				 LinearLayout parent_l= (LinearLayout)activity. findViewById(R.id.l);
				 ScrollView sv=new ScrollView(activity);
				 HorizontalScrollView hsv=new  HorizontalScrollView(activity);
				 sv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
				 hsv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
				 main_draw_view=new DrawView(activity);
				 main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
				 sv.addView(main_draw_view);
				 hsv.addView(sv);
				 parent_l.addView(hsv);
			} catch (Exception e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		
		
		}
		
		/**
		 * Called at the end of writeText: invalidate schedules another onDraw and requestLayout
		 * makes onMeasure pick up the new size fields. The flag stays true afterwards, so later
		 * draws request no further layout passes.
		 */
		private void redraw(){
			if (redraw==false){
				redraw=true;
			main_draw_view.invalidate();
			main_draw_view.requestLayout();
			}

			
			
		}
	//---------------------------------------DrawView-------------------------------------------//
	    private class DrawView extends View { 
	       
	    	  DrawView(Context context) {
	        		super(context);   		
	          }
 
	        @Override 
	        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	        { 
	        	// Ignores the parent's measure specs and uses the size fields, which writeText
	        	// replaces with the content size.
	        	setMeasuredDimension((int)screenWidth,(int)screenHeight);
	        } 
	         
	        @Override 
	        protected void onDraw(Canvas canvas) { 
	                super.onDraw(canvas); 
	                writeText(canvas);
	        } 
	        
	        // repeats str (length + 1) times
	        private String IncrStr(String str,int length){

				  String mask= "";
				  for ( int i=0;i<=length;i++)
				     mask= mask + str;
				  return mask;

			}

	        
	       
	        /**
	         * Draws every line in order, advancing y by a fixed step per line; x and y stay
	         * unscaled until multiplied by density, while widths returned by regin are already in
	         * pixels.
	         */
	        private void writeText(Canvas canvas){				

				Paint paint = new android.graphics.Paint();
	        	paint.setAntiAlias(true);
	        	paint.setColor(Color.BLACK);
	        	paint.setTextSize(14);
	        	paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        	
	        	// All text uses monospace faces, switched between normal, bold and italic line by
	        	// line.
	        	Typeface tf_italic = Typeface.create("monospace", Typeface.ITALIC);
	        	Typeface tf_bold = Typeface.create("monospace", Typeface.BOLD);
	        	Typeface tf_default = Typeface.create("monospace", Typeface.NORMAL);
	        	paint.setTypeface(tf_default);

				float x=10;
				float y=20;
				
				//Question
				String a=data[1];
				String b=data[2];
				String c=data[3];
				
				DecimalFormat df_s = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
				// The perimeter is rounded to at most four decimals and parsed back, so p comes
				// from the rounded value, written with '.' in every locale. For sides 3, 4, 5:
				// s = "12", p = 6.0, Area_Squared = 6*3*2*1 = 36, and the area is 6.
				String s=df_s.format(new Double(a)+new Double(b)+new Double(c));//perimeter
				// Parsing s back gives p from the rounded perimeter; with sides 1.00001, 1 and 1
				// the sum 3.00001 is formatted as "3", so p = 1.5.
				double p= new Double(s)/2;//semi/half perimeter
				// The sides are parsed again from the strings, unrounded; the product turns
				// negative when one side exceeds the other two together, e.g. 1, 1, 3 gives p =
				// 2.5 and 2.5 × 1.5 × 1.5 × (-0.5) = -2.8125.
				double Area_Squared =(p)*(p - (new Double(a)))*(p - (new Double(b)))*(p - (new Double(c)));
			
				paint.setTypeface(tf_bold);
				paint.setTextSize(17 * density);
				canvas.drawText("QUESTION:", x * density, y * density, paint);
                y+=(20)*1;
				paint.setTypeface(tf_italic);
				paint.setTextSize(14 * density);
				canvas.drawText("Calculate area by herons formular ", x * density, y * density, paint);
				y+=(20)*1;
				// Sides echoed comma-separated as typed, e.g. "3,4,5".
				String q = a+","+b+","+c;
				canvas.drawText(q, x * density, y * density, paint);

				
				
				y+=(20)*2;
				paint.setTypeface(tf_bold);
				paint.setTextSize(17 * density);
				canvas.drawText("SOLUTION", x * density, y * density, paint);
                
				y+=(20)*1;
				paint.setTypeface(tf_default);
				paint.setTextSize(14 * density);
				canvas.drawText("Let ", x * density, y * density, paint);
				
                y+=(20)*1;
                canvas.drawText("a = "+a, x * density, y * density, paint);
                y+=(20)*1;
                canvas.drawText("b = "+b, x * density, y * density, paint);
                y+=(20)*1;
                canvas.drawText("c = "+c, x * density, y * density, paint);
                
                
                // Draws p = (a + b + c)/2 as a stacked fraction: numerator on the first baseline,
                // then 10 units lower the bar with "p = " and the note beside it, then 10 lower
                // the 2.
                y+=(20)*1.5;
                //fraction p = (a + b + c) over 2
                String col_1="p = ";
                String col_2=" (half perimeter of the 3 side lengths)";
                String col_3="a + b + c";
                Rect r_col_1 = regin(paint, col_1);
                // Concatenated only for its length, as the fallback candidate compared with the
                // widest line at the end; it becomes the warning text when the area is negative.
                String answ_cut=col_1+col_2+col_3;
                Rect r_col_3 = regin(paint, col_3);
                Rect r_col_4 = regin(paint, "2");
                // The numerator starts 20dp plus the width of "p = " from the left edge, and the
                // note starts right after the numerator.
                float col_3_x=20 * density+r_col_1.width();
                float col_2_x=col_3_x+r_col_3.width();

                canvas.drawText(col_3, col_3_x, y * density, paint);
                y+=10;
                // Passing length-1 to IncrStr yields one dash per numerator character, 9 for "a +
                // b + c".
                canvas.drawText(IncrStr("—",col_3.length()-1), col_3_x, y * density, paint);
                canvas.drawText(col_1, x * density, y * density, paint);
                canvas.drawText(col_2, col_2_x, y * density, paint);
                y+=10;
                // Centres the 2 under the numerator: numerator start plus half its width minus
                // half the digit's width.
                canvas.drawText("2", col_3_x+r_col_3.width()/2-r_col_4.width()/2, y * density, paint);
                
                
                y+=(30)*1;
                String col_1_2="p = ";
                String col_2_2="";
                Rect r_col_1_2 = regin(paint, col_1_2);
                // Repeats the fraction with the actual sides, e.g. "3 + 4 + 5" over 2; col_2_2 is
                // empty, so nothing appears beside it.
                String col_3_2=a+" + "+b+" + "+c;
                Rect r_col_3_2 = regin(paint, col_3_2);
                Rect r_col_4_2 = regin(paint, "2");
                float col_3_x_2=20 * density+r_col_1_2.width();
                float col_2_x_2=col_3_x_2+r_col_3_2.width();

                canvas.drawText(col_3_2, col_3_x_2, y * density, paint);
                y+=10;
                canvas.drawText(IncrStr("—",col_3_2.length()-1), col_3_x_2, y * density, paint);
                canvas.drawText(col_1_2, x * density, y * density, paint);
                canvas.drawText(col_2_2, col_2_x_2, y * density, paint);
                y+=10;
                canvas.drawText("2", col_3_x_2+r_col_3_2.width()/2-r_col_4_2.width()/2, y * density, paint);

                y+=(30)*1;
                paint.setTypeface(tf_bold);
                canvas.drawText("By heron's formular", x * density, y * density, paint);
                
                
                y+=(30)*1;
				paint.setTypeface(tf_default);
				
                // Measured so the expression starts after "Area = " plus 20dp and the root's bar
                // ends 5dp past the expression.
                Rect r_area_loc=regin(paint, "p(p - a)(p - b)(p - c)");
                Rect r_area=regin(paint, "Area = ");
                
                float col_1_area_x=x * density;
                float col_2_area_x=x*density+(20*density)+r_area.width();
                // Height of the root's top bar, 15 unscaled units above the baseline.
                float col_line_area_y=y-15;
                float col_3_area_x=col_2_area_x+r_area_loc.width()+(5*density);
                canvas.drawText("Area = ", col_1_area_x, y * density, paint);
//<square root sign over the expression>
                String col_area="p(p - a)(p - b)(p - c)";
                canvas.drawText(col_area, col_2_area_x, y * density, paint);
                paint.setStrokeWidth(1 * density);
 				// The root sign is three 1dp strokes: the bar over the expression, a slant from
 				// the bar's left end to 5dp left of it just below the baseline, then a short
 				// stroke back up.
 				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_3_area_x, col_line_area_y*density, paint);//from left
				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_2_area_x-5*density, y*density+5, paint);//middle dip
				canvas.drawLine(col_2_area_x-5*density, y*density+5, col_2_area_x-6*density, y*density-15, paint);//middle small increase to right
				// Width 0 resets the paint to hairline strokes before more text is drawn.
				paint.setStrokeWidth(0 * density);
//</square root sign>
				y+=(30)*1;
                //substitution
                String col_area_sub=p+"("+p+" - "+a+")("+p+" - "+b+")("+p+" - "+c+")";
                // For sides 3, 4, 5 this line reads 6.0(6.0 - 3)(6.0 - 4)(6.0 - 5), since p is
                // concatenated as a double and the sides as typed.
                r_area_loc=regin(paint, col_area_sub);
                r_area=regin(paint, "Area = ");
                // This substitution line sets the canvas width unless answ_cut turns out longer.
                String answ_widest="Area = "+col_area_sub;
               
                
                 col_1_area_x=x * density;
                  col_2_area_x=x*density+(20*density)+r_area.width();
                  col_line_area_y=y-15;
                  col_3_area_x=col_2_area_x+r_area_loc.width()+(5*density);
                canvas.drawText("Area = ", col_1_area_x, y * density, paint);
//<square root sign over the expression>
                canvas.drawText(col_area_sub, col_2_area_x, y * density, paint);
                paint.setStrokeWidth(1 * density);
 				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_3_area_x, col_line_area_y*density, paint);//from left
				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_2_area_x-5*density, y*density+5, paint);//middle dip
				canvas.drawLine(col_2_area_x-5*density, y*density+5, col_2_area_x-6*density, y*density-15, paint);//middle small increase to right
				paint.setStrokeWidth(0 * density);
//</square root sign>
				y+=(30)*1;
				
				 // Factors shown multiplied with × signs; each difference goes through df_s, so 3,
				 // 4, 5 gives 6.0×3×2×1.
				 String col_area_sub_2=p+"\u00d7"+df_s.format(p - new Double(a))+"\u00d7"+df_s.format(p - new Double(b))+"\u00d7"+df_s.format(p - new Double(c));
                r_area_loc=regin(paint, col_area_sub_2);
                r_area=regin(paint, "Area = ");
               
                
                 col_1_area_x=x * density;
                  col_2_area_x=x*density+(20*density)+r_area.width();
                  col_line_area_y=y-15;
                  col_3_area_x=col_2_area_x+r_area_loc.width()+(5*density);
                canvas.drawText("Area = ", col_1_area_x, y * density, paint);
//<square root sign over the expression>
                canvas.drawText(col_area_sub_2, col_2_area_x, y * density, paint);
                paint.setStrokeWidth(1 * density);
 				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_3_area_x, col_line_area_y*density, paint);//from left
				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_2_area_x-5*density, y*density+5, paint);//middle dip
				canvas.drawLine(col_2_area_x-5*density, y*density+5, col_2_area_x-6*density, y*density-15, paint);//middle small increase to right
				paint.setStrokeWidth(0 * density);
				y+=(30)*1;
				// The product itself under the root, "36" for sides 3, 4, 5.
				String answ_cut_2 = df_s.format(Area_Squared);
                Rect r_answ_cut_2 = regin(paint, answ_cut_2);
				r_area=regin(paint, "Area = ");
                 col_1_area_x=x * density;
                  col_2_area_x=x*density+(20*density)+r_area.width();
                  col_line_area_y=y-15;
                  col_3_area_x=col_2_area_x+r_answ_cut_2.width()+(5*density);
                canvas.drawText("Area = ", col_1_area_x, y * density, paint);
//<square root sign over the expression>
                canvas.drawText(answ_cut_2, col_2_area_x, y * density, paint);
                paint.setStrokeWidth(1 * density);
 				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_3_area_x, col_line_area_y*density, paint);//from left
				canvas.drawLine(col_2_area_x, col_line_area_y*density, col_2_area_x-5*density, y*density+5, paint);//middle dip
				canvas.drawLine(col_2_area_x-5*density, y*density+5, col_2_area_x-6*density, y*density-15, paint);//middle small increase to right
				paint.setStrokeWidth(0 * density);
				
				y+=(30)*1;
				
				// A negative product means the sides form no triangle, so a warning replaces the
				// result and also becomes answ_cut for the width check.
				if(Area_Squared<0){
					   answ_cut="Area is negative therefore lengths need to be re-measured";
					   canvas.drawText("Area is negative therefore lengths need to be re-measured", x * density, y * density, paint);
					   y+=40;
				}else{
				// Shows the root to four decimals and again as a whole number; DecimalFormat
				// rounds half-even by default, so an area of 2.5 shows as ≈ 2.
				canvas.drawText("Area = "+df_s.format(Math.sqrt(Area_Squared))+"m\u00B2"+" \u2248 "+new DecimalFormat("0").format(Math.sqrt(Area_Squared))+"m\u00B2", x * density, y * density, paint);
				y+=40;
				}
             
				// the longer of the two lines decides the canvas width
				 if (answ_widest.length()<answ_cut.length()){
					 answ_widest=answ_cut;
				 }
			 
				Rect answer_and_widest=regin(paint, answ_widest);
 				// Canvas width is the widest line's pixel width plus a 100dp margin and height is
 				// the final y scaled by density; redraw then remeasures the view with these
 				// values.
 				float  m=100*density+answer_and_widest.width();
 				screenHeight =y*density;
 				screenWidth=m;
 				redraw();
	        }

			/**
			 * Returns the pixel bounds of str with the paint's current typeface and size, so each
			 * call must come after that line's size is set.
			 */
			private Rect regin(Paint paint, String str) {
				Rect r = new Rect();
	        	paint.getTextBounds(str, 0, str.length(), r);
				return r;
			}
	 }
    
    /**
     * AsyncTask that builds the worked answer as styled text: onPreExecute looks up the text2
     * TextView, doInBackground fills spannableText, and onPostExecute shows it, with the first and
     * last steps on the UI thread.
     */
    private class task extends AsyncTask<Void , Void , Void>
    {
    	private TextView textView;
    	SpannableStringBuilder spannableLines = new SpannableStringBuilder();
    	private SpannableStringBuilder  spannableText = new SpannableStringBuilder();
    	
    	public task() {}
    	
    	@Override
        protected void onPreExecute() {

         try{
         // If the lookup throws, the message is toasted and textView stays null.
         textView=(TextView) activity.findViewById(R.id.text2);   	 
         }catch(Exception e){
        	 Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
         
         
	        }
         
    	 }

         @Override
         protected Void doInBackground(Void... arg0) {
            solve(data[1],data[2],data[3]);
	         return null; 
         }

         @SuppressWarnings("unused")
		private void solve(String a ,String b , String c) {
        
        	// Same rounding of the perimeter as writeText, so both outputs show the same p and
        	// area.
        	DecimalFormat df_s = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
   	        String s=df_s.format(new Double(a)+new Double(b)+new Double(c));//perimeter
  	        double p= new Double(s)/2;//semi/half perimeter
  	        double Area_Squared =(p)*(p - (new Double(a)))*(p - (new Double(b)))*(p - (new Double(c)));
            StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD); 
            StyleSpan italic = new StyleSpan(android.graphics.Typeface.ITALIC);
           
            String mix="";
            spannable span=new spannable();
           
            
         
            // The heading gets a bold span and a size of Const.dp times 17 over its whole length
            // through the spannable helper.
            spannableText.append(span.size(span.style("QUESTION:", bold,0,"QUESTION:".length()),(int) (Const.dp*17),0,"QUESTION:".length()));
		    mix="\n"+"Calculate area by herons formular "+		   "\n"+a+","+b+","+c+ "\n"+"\n";
		    spannableText.append(span.style(mix, italic,0,mix.length()));
		    
		    StyleSpan bold2 = new StyleSpan(android.graphics.Typeface.BOLD);
		    spannableText.append(span.size(span.style("SOLUTION", bold2 ,0,"SOLUTION".length()),(int) (Const.dp*17),0,"SOLUTION".length()));
		    // Appended with no span, so these lines keep the TextView's default style.
		    mix="\n"+"Let "+"\n"+"a = "+a+"\n"+"b = "+b+"\n"+"c = "+c+"\n"+"p = (a + b + c)/2  [half perimeter of the 3 sided lengths]"+"\n";
		    spannableText.append(mix);
		   
		    
		    mix="By substituting"+"\n";
		    // The "By substituting" label is wrapped in an italic span, then coloured gray over
		    // its whole length.
		    spannableText.append(span.color(span.style(mix, new StyleSpan(Typeface.ITALIC) ,0,mix.length()),Color.GRAY,0,mix.length()));
		    
		    mix="p = "+"("+a+" + "+b+" + "+c+")/2"+"\n";
		    // This line shows the rounded perimeter string, e.g. 12/2, the next one p formatted
		    // again as 6, while the area lines show p as a double, 6.0.
		    mix+="p = "+(s)+"/2"+"\n";
		    mix+="p = "+df_s.format(new Double(s)/2)+"\n";
		    mix+="\n";
		    mix+="Area = √(p(p - a)(p - b)(p - c))"+"\n";
		    mix+="Area = √("+p+"("+p+" - "+a+")("+p+" - "+b+")("+p+" - "+c+"))"+"\n";
		    mix+="Area = √("+p+"("+df_s.format(p - new Double(a))+")("+df_s.format(p - new Double(b))+")("+df_s.format(p - new Double(c))+"))"+"\n";
		    mix+="Area = √("+df_s.format(Area_Squared)+")"+"\n";
            spannableText.append(mix);
            mix="Area = "+df_s.format(Math.sqrt(Area_Squared))+"m\u00B2";
            StyleSpan bold3 = new StyleSpan(android.graphics.Typeface.BOLD);
           // The final answer is bold, with the root to four decimals and the unit m².
           spannableText.append(span.style(mix, bold3 ,0,mix.length()));
        }



		@Override
		protected void onPostExecute(Void result) {
        		 // Runs on the UI thread once doInBackground has returned, putting the whole
        		 // styled text into the TextView in one call.
        		 textView.setText(spannableText);
           }
    
    }
   
}
