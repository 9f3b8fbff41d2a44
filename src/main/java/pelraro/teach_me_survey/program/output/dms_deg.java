/*
 * Shows a worked conversion of a degrees-minutes-seconds angle, read from data[1], data[2] and
 * data[3], into decimal degrees. The constructor reads the screen metrics, hides the activity's
 * existing scroll view, and adds a custom drawing view inside nested horizontal and vertical
 * scroll views. That view paints the question, each fraction step and the summed answer on a
 * canvas, then stores the drawn extent in the shared wh and hv fields and asks for one new layout.
 * The inner AsyncTask builds the same steps as styled text in the background and puts it on a
 * TextView when it finishes.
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
import pelraro.teach_me_survey.util.spannable;

public class dms_deg {
	Activity activity;
	String[] data;
	/**
	 * Set the first time redraw() runs, so invalidating and re-laying out the view happens once
	 * rather than on every onDraw.
	 */
	boolean redraw = false;
	DrawView main_draw_view;
	/**
	 * wh and hv are pixel sizes that onMeasure reports; they start as the screen size and are
	 * replaced by the drawn extent after the first draw.
	 */
	float wh;
	float hv;
	float dp;
	public dms_deg(Activity activity,String[] data){
		this.activity = activity;
		this.data = data;
		// getSize runs before getview so wh and hv already hold the screen size when the new view
		// is first measured.
		getSize();
		getview();
	}
	private void getSize() {
		try {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			wh = dm.widthPixels;
			hv = dm.heightPixels;
			dp = dm.density;
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	private void getview() {
		try {
            ScrollView sv = (ScrollView) activity.findViewById(R.id.sv);
            // The existing scroll view is hidden, and the drawing is shown in the scroll views
            // added to R.id.l instead.
            sv.setVisibility(View.GONE);
			
			LinearLayout lin = (LinearLayout) activity.findViewById(R.id.l);
			
			
			ScrollView sv_ch = new ScrollView(activity);
			HorizontalScrollView sv_parent = new HorizontalScrollView(activity);
			
			TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			sv_ch.setLayoutParams(lp);
			sv_parent.setLayoutParams(lp2);
			
			main_draw_view = new DrawView(activity);
			TableRow.LayoutParams lp3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
			main_draw_view.setLayoutParams(lp3);
			
			
			sv_ch.addView(main_draw_view);
			// A vertical scroll view inside a horizontal one lets the canvas scroll both ways when
			// wh or hv exceed the visible area.
			sv_parent.addView(sv_ch);
			
			lin.addView(sv_parent);
			
			
			
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * After writeText has stored the real extent in wh and hv, requestLayout makes onMeasure
	 * report it; the flag stops the following onDraw from starting the cycle again.
	 */
	private void redraw() {
		if(!redraw){
			redraw = true;
			
	        main_draw_view.invalidate();
	        main_draw_view.requestLayout();
		}
	}
	class NoOpClickListener implements View.OnClickListener {
					
		@Override
		public void onClick(View v){};
	}

	class SecondNoOpClickListener implements View.OnClickListener {
					
		@Override
		public void onClick(View v){};
	}

	private class DrawView extends View {
        DrawView(Context context) {
            super(context);

        }
	 

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reports whatever wh and hv hold at that moment, so the size follows the last
			// completed writeText.
			setMeasuredDimension((int) wh, (int) hv);
	    }
	 
	    @Override
	    protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
	    	writeText(canvas);
        }
		/**
		 * Joins s i+1 times, because the loop runs from 0 to i inclusive: IncrStr("—", 1) gives
		 * two dashes, one for each character of "60".
		 */
		private String IncrStr(String s, int i) {
			String repeated = "";
			for (int k = 0; k <= i; k++) {
				repeated = repeated + s;
			}
			return repeated;
		}
	    private void writeText(Canvas c) {
			try {
				 Paint p = new Paint();
					
			        p.setAntiAlias(true);
			        p.setColor(Color.BLACK);
			        p.setTextSize(14);
			        p.setStyle(Paint.Style.FILL_AND_STROKE);
			        
			        
			        Typeface bold = Typeface.create("monospace", Typeface.BOLD); 
			        Typeface italic = Typeface.create("monospace", Typeface.ITALIC); 
			        Typeface normal = Typeface.create("monospace", Typeface.NORMAL); 
			        p.setTypeface(normal); 
					
					
					// vpos is kept in dp units and multiplied by dp at each drawText, so the
					// spacing scales with screen density.
					float vpos = 20;
					
					//======variable======
					String deg = data[1];
					String min = data[2];
					String sec = data[3];
					// For 30° 15' 36'': minutes give 15/60 = 0.25, seconds give 36/3600 = 0.01,
					// and the total is 30.26. Non-numeric input throws here and is shown by the
					// catch as a Toast.
					double temp_min = new Double(min).doubleValue()/60;
					double temp_sec = new Double(sec).doubleValue()/3600;
					// Up to four decimals with trailing zeros dropped: 10/60 is shown as 0.1667
					// and 0.25 stays 0.25.
					DecimalFormat df = new DecimalFormat("0.####");
					
					String min_str = df.format(temp_min);
					String sec_str = df.format(temp_sec);
					String deg_str = df.format(new Double(deg).doubleValue()+temp_min+temp_sec);
					
					//======HEADER======
					p.setTypeface(bold); 
					p.setTextSize(17*dp); 
					c.drawText("QUESTION:", 10*dp, vpos*dp, p);
					vpos=vpos+20;
					
					p.setTypeface(normal); 
					p.setTextSize(14*dp); 
					String question = "Convert "+deg+"° "+min+"' "+sec+"'' to decimal degree";
					c.drawText(question, 10*dp, vpos*dp, p);
					vpos=vpos+40;

					p.setTypeface(bold); 
					p.setTextSize(17*dp); 
					c.drawText("SOLUTION:", 10*dp, vpos*dp, p);
					vpos=vpos+20;

					p.setTypeface(normal); 
					p.setTextSize(14*dp);
					p.setTypeface(bold); 
					c.drawText("Convert all the values to degree.", 10*dp, vpos*dp, p);
					vpos=vpos+30;
					
					p.setTypeface(normal); 
					p.setTypeface(italic);
					c.drawText("For degree",10*dp, vpos*dp, p);
					vpos=vpos+20;
					
					p.setTypeface(normal); 
					c.drawText(deg+"° = "+deg+"°"+"\n", 10*dp, vpos*dp, p);
					vpos=vpos+30;
					
					p.setTypeface(italic); 
					c.drawText("For minute",10*dp, vpos*dp, p);
					vpos=vpos+20;
					
					p.setTypeface(normal); 
					p.setTypeface(italic); 
					c.drawText("if 1° = 60' then", 10*dp, vpos*dp, p);
					vpos = vpos+30;
					p.setTypeface(normal);
					
					String sub1 = min+"' = ";
					Rect sub1_bounds = new Rect();
					p.getTextBounds(sub1, 0, sub1.length(), sub1_bounds);
					
					String sub3 = " = "+min_str+"°";
					Rect sub3_bounds = new Rect();
					// Despite its name, sub3_bounds measures min, the numerator, so the numerator
					// can be centered over the bar below.
					p.getTextBounds(min, 0, min.length(), sub3_bounds);
					
					String sub2 = "60";
					Rect sub2_bounds = new Rect();
					p.getTextBounds(sub2, 0,sub2.length(), sub2_bounds);

					// The bar starts 20dp plus the width of the "15' = " prefix from the left,
					// which leaves a gap after the prefix drawn at 10dp.
					float lpos = 20*dp + sub1_bounds.width();
					float rpos = lpos + sub2_bounds.width();
					
					// Centers the numerator over the width of "60": start of the bar plus half its
					// width minus half the numerator's width.
					c.drawText(min, lpos + sub2_bounds.width()/2 - sub3_bounds.width()/2, vpos*dp, p);
					vpos = vpos+10;
					
					// The numerator sits at vpos, the bar and the side text 10dp lower, and the
					// denominator another 10dp below that, stacking a fraction in three rows.
					c.drawText(IncrStr("—", sub2.length()-1), lpos, vpos*dp, p);
					c.drawText(sub1, 10*dp, vpos*dp, p);
					c.drawText(sub3, rpos, vpos*dp, p);
					vpos = vpos+10;
					
					c.drawText("60", lpos, vpos*dp, p);
					vpos = vpos+30;
					
					p.setTypeface(italic); 
					c.drawText("For second",10*dp, vpos*dp, p);
					vpos=vpos+20;
					
					p.setTypeface(normal); 
					String aa = "if 1° = 3600'' then"+"\n";
					p.setTypeface(italic); 
					c.drawText(aa, 10*dp, vpos*dp, p);
					vpos = vpos+30; 
					p.setTypeface(normal);
					
					String s_sub1 = sec+"'' = ";
					Rect s_sub1_bounds = new Rect();
					p.getTextBounds(s_sub1, 0, s_sub1.length(), s_sub1_bounds);
					
					String s_sub3 = " = "+sec_str+"°";
					Rect s_sub3_bounds = new Rect();
					p.getTextBounds(sec, 0, sec.length(), s_sub3_bounds);
					
					String s_sub2 = "3600";
					Rect s_sub2_bounds = new Rect();
					p.getTextBounds(s_sub2, 0,s_sub2.length(), s_sub2_bounds);

					// The seconds row uses the same layout as the minutes row, with "3600" as the
					// denominator and a four-dash bar.
					float s_lpos = 20*dp+s_sub1_bounds.width();
					float s_rpos = s_lpos + s_sub2_bounds.width();
					
					c.drawText(sec, s_lpos + s_sub2_bounds.width()/2 - s_sub3_bounds.width()/2, vpos*dp, p);
					vpos = vpos+10;

					c.drawText(IncrStr("—", s_sub2.length()-1), s_lpos, vpos*dp, p);
					c.drawText(s_sub1, 10*dp, vpos*dp, p);
					c.drawText(s_sub3, s_rpos, vpos*dp, p);
					vpos = vpos+10;
					
					c.drawText("3600", s_lpos, vpos*dp, p);
					vpos = vpos+30;

					p.setTypeface(bold); 
					c.drawText("Sum all the resulting degree"+"\n", 10*dp, vpos*dp, p);
					vpos = vpos+20;
					
					p.setTypeface(normal); 
					String z = deg_str+"°";
					String answer = "Ans = ("+deg+" + "+min_str+" + "+sec_str+")° = "+z;
					c.drawText(answer, 10*dp, vpos*dp, p);
					vpos=vpos+50;
					
					
					// Picks the line with the most characters, starting from the longer of the
					// heading text and the current width written as a string, to size the canvas
					// width.
					String tempcp = "";
					String temp1 = "Convert all the values to degree.";
					String temp2 = getWidth()+"";
					if(temp1.length()<temp2.length()){
						tempcp = temp2;
					}else{
						tempcp = temp1;
					}
					// The fraction rows are measured as prefix, denominator and result joined
					// together, because their numerator and bar are drawn on separate rows.
					for (String line : new String[]{question, deg+"° = "+deg+"°", sub1+sub2+sub3, s_sub1+s_sub2+s_sub3, answer}) {
						if (tempcp.length() < line.length()) tempcp = line;
					}
					Rect tempcp_bounds = new Rect();
					p.getTextBounds(tempcp, 0, tempcp.length(), tempcp_bounds);
					
			        // The width is 100dp plus the text width of whichever string has the most
			        // characters: the font is monospace, and the 100dp covers the 10dp indent and the
			        // 10dp gap before each fraction bar.
			        float end_wh = (100*dp + tempcp_bounds.width());
			        float end_hv = vpos*dp;
			        
			        // Stores the extent in the shared fields that onMeasure reads; redraw then
			        // triggers the re-layout that makes the scroll views use it.
			        hv=end_hv;
			        wh=end_wh;
			        
			        redraw();
			} catch (Exception e) {
						Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();

			}
        }
	}
	
	/**
	 * Builds the same solution as styled text: onPreExecute finds the TextView, doInBackground
	 * fills sb, and onPostExecute sets the text, so tv must be found before the last step.
	 */
	private class task extends AsyncTask<Void, Void, Void> {
		TextView tv;   	SpannableStringBuilder sl = new SpannableStringBuilder();
		private SpannableStringBuilder sb = new SpannableStringBuilder();
		
		@Override
		protected void onPreExecute() {
			try {
		        tv = (TextView) activity.findViewById(R.id.text2);
	        } catch (Exception e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Uses the same three entries of data as the drawn view, so both show the same angle.
			dms_dec(data[1],data[2],data[3]);
			return null;
		}
		private void dms_dec(String deg, String min, String sec){

				
				//========variable==========
				double temp_min = new Double(min).doubleValue()/60;
				double temp_sec = new Double(sec).doubleValue()/3600;
				DecimalFormat df = new DecimalFormat("0.####");
				
				String min_str = df.format(temp_min);
				String sec_str = df.format(temp_sec);
				String deg_str = df.format(new Double(deg).doubleValue()+temp_min+temp_sec);
				
				StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
				StyleSpan i = new StyleSpan(android.graphics.Typeface.ITALIC);
				spannable sl = new spannable();
				
				//========HEADER==========
				sb.append(sl.size(sl.style("QUESTION:", b, 0, 9), (int)Const.dp*17, 0, 9));
				// The end index is the question length plus 3, covering the leading newline and
				// the two trailing ones, so the italic span covers the whole appended string.
				sb.append(sl.style("\n"+"Convert "+deg+"° "+min+"' "+sec+"'' to decimal degree"+"\n"+"\n", i, 0, ("Convert "+deg+"° "+min+"' "+sec+"'' to decimal degree").length()+3));

				StyleSpan b2 = new StyleSpan(android.graphics.Typeface.BOLD);
				sb.append(sl.size(sl.style("SOLUTION", b2, 0, 8), (int)Const.dp*17, 0, 8));
				
				//===========DMS to decimal===========
				StyleSpan i2 = new StyleSpan(android.graphics.Typeface.ITALIC);
				SpannableString tmp = sl.style("\n"+"Convert all the values to degree."+"\n", i2, 0, ("\n"+"Convert all the values to degree."+"\n").length());
				// Each explanatory line is styled italic and then colored gray over its full
				// length, including the newline, while the calculation lines are appended
				// unstyled.
				sb.append(sl.color(tmp, Color.GRAY, 0, ("\n"+"Convert all the values to degree."+"\n").length()));
				sb.append(deg+"° = "+deg+"°"+"\n");
				tmp = sl.style("if 1° = 60' then"+"\n", i2, 0, ("if 1° = 60' then"+"\n").length());
				sb.append(sl.color(tmp, Color.GRAY, 0, ("if 1° = 60' then"+"\n").length()));
				sb.append(min+"' = ("+min+"/60)' = "+min_str+"°"+"\n");
				tmp = sl.style("if 1° = 3600'' then"+"\n", i2, 0, ("if 1° = 3600'' then"+"\n").length());
				sb.append(sl.color(tmp, Color.GRAY, 0, ("if 1° = 3600'' then"+"\n").length()));
				sb.append(sec+"'' = ("+sec+"/3600)'' = "+sec_str+"°"+"\n"+"\n");
				
				StyleSpan i3 = new StyleSpan(android.graphics.Typeface.ITALIC); 
				tmp = sl.style("Sum all the resulting degree"+"\n", i3, 0, ("Sum all the resulting degree"+"\n").length());
				sb.append(sl.color(tmp, Color.GRAY, 0, ("Sum all the resulting degree"+"\n").length()));
				StyleSpan b3 = new StyleSpan(android.graphics.Typeface.BOLD);
					String z = deg_str+"°";
					String y = "Ans = ("+deg+" + "+min_str+" + "+sec_str+")° = ";
					// The bold span starts at y.length(), so only the final decimal result is bold
					// and the "Ans = (...)° = " prefix stays plain.
					tmp = sl.style(y+z, b3, y.length(), (y+z).length());
					sb.append(tmp);
			
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after doInBackground returns, so sb is complete when it is
			// displayed.
			tv.setText(sb);
		}

	}
	
}
