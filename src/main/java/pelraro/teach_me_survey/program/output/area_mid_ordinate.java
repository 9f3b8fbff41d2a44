/*
 * Draws a step-by-step worked answer for the area of an irregular boundary by the mid-ordinate
 * method onto a custom view that the constructor adds to the host activity's layout, after hiding
 * the layout's own scroll view. getSize must run before getview, because the screen metrics it
 * reads give the view its first measured size and the density that scales the drawing. On each
 * onDraw, writeText draws the solution and then stores the content's real extent in the shared
 * screenWidth and screenHeight fields. It then triggers one relayout, so onMeasure picks up that
 * size. An inner AsyncTask builds a shorter styled-text calculation from the offsets' sum and
 * posts it to a TextView.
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
import pelraro.teach_me_survey.util.spannable;

public class area_mid_ordinate {

	/**
	 * The host activity supplies resources, the layout the view is added to, and the TextView that
	 * the task writes into.
	 */
	Activity activity;
	/**
	 * Read by index only: [1] is the base line length, [2] the common interval (empty when not
	 * given) and [3] the comma-separated offsets; data[0] is not read here.
	 */
	String[] data;
	
	public area_mid_ordinate(Activity activity,String[] data){
		this.activity = activity;
		this.data =data;
		// Order matters: getview builds the DrawView, whose onMeasure reads the size fields that
		// getSize fills.
		getSize();
		getview();
	}

	/**
	 * These start as the display's pixel size and are later overwritten by writeText with the
	 * drawn content's extent; onMeasure reports whatever they hold.
	 */
	float screenWidth, screenHeight;
	/**
	 * Scale factor from layout units to pixels, applied to the fixed x and y offsets and to the
	 * larger text sizes.
	 */
	float density;
	
	
	/* Getting the screen size
	 * Param : none
	 * return value : none
	 */
	private void getSize(){
		// On an exception a long toast shows its message and the fields keep their default 0.
		try {
			//find out screen size
			final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			density = dm.density;
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	DrawView main_draw_view;
	/**
	 * Lets redraw trigger a single relayout, since writeText runs on every onDraw and would
	 * otherwise request layout after each draw.
	 */
	boolean redraw = false;
	/**
	 * Nests the DrawView in a vertical ScrollView inside a HorizontalScrollView, so content larger
	 * than the screen scrolls both ways.
	 */
	private void getview(){
		try {
			//hide the default output view
			ScrollView sv = (ScrollView)activity.findViewById(R.id.sv);
			sv.setVisibility(View.GONE);

			LinearLayout l = (LinearLayout)activity.findViewById(R.id.l);
			ScrollView v = new ScrollView(activity);
			HorizontalScrollView hv = new HorizontalScrollView(activity);

			TableRow.LayoutParams lp_v = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);      
			TableRow.LayoutParams lp_hv = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT);      
			TableRow.LayoutParams lp_dv = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT);      


			v.setLayoutParams(lp_v); 
			hv.setLayoutParams(lp_hv); 

			main_draw_view = new DrawView(activity);
			main_draw_view.setLayoutParams(lp_dv);

			v.addView(main_draw_view);
			hv.addView(v);


			l.addView(hv);
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Invalidates and requests layout only the first time, so onMeasure rereads the new size;
	 * later calls do nothing, which stops draw, layout and draw from looping.
	 */
	private void redraw(){
		if(!redraw){
			redraw = true;
			main_draw_view.invalidate();
			main_draw_view.requestLayout(); 
		}
	}
	
	private class DrawView extends View{

		DrawView(Context c)
		{
			super(c);
		}
		/**
		 * Ignores the parent's constraints and reports the stored size, which is what lets the
		 * scroll views scroll past the screen edges.
		 */
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			setMeasuredDimension((int)screenWidth,(int) screenHeight);
		}

		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas); 
			writeText(canvas);
		}

		/**
		 * Repeats str imax+1 times because the loop bound is inclusive; callers pass length-1, so
		 * a 5-character numerator gets a bar of 5 dashes.
		 */
		private String IncrStr(String str,int imax){
			String s="";
			for(int n=0;n<=imax;n++){
				s+=str;
			}
			return s;
		}
		
		private String round(double number){
			// '.' in every locale: the mid-ordinates and their mean are parsed back with Double.
			final DecimalFormat prec = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
			// Rounds to three decimals before formatting, e.g. 2.34567 becomes 2346/1000 =
			// "2.346"; the pattern drops trailing zeros, so 3.0 prints as "3".
			return prec.format(Math.round(number * 1000.0) / 1000.0);
		}

		/**
		 * When str is shorter than imax this adds imax-length+1 spaces, e.g. "ab" with imax 5 gets
		 * 4 spaces; longer strings come back unchanged.
		 */
		public String format(String str,int imax){
			String space ="";
			int m = imax-str.length();
			if(m>0){
				for(int n=0;n<=m;n++){
					space+=" ";
				}
			}
			
			return str+space;
		}
		
		private void writeText(Canvas canvas)
		{
			int color;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			color = Color.BLACK;
			paint.setColor(color);
			paint.setTextSize(14);

			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			Typeface bold = Typeface.create("monospace", Typeface.BOLD);  
			Typeface normal = Typeface.create("monospace", Typeface.NORMAL);  
			paint.setTypeface(normal); 

			// y is in unscaled units and is multiplied by density at each draw; its final value
			// becomes the content height.
			float y = 20;

			// Line step; it stays 0 unless the offset check below passes, where it becomes 10.
			float yi = 0;


			String b=data[1]; //base line
			String i=data[2]; // common interval
			String o=data[3]; //offsets
			// String.split drops trailing empty strings, so "2,4,6," yields three offsets; each
			// offset must parse as a double when the mid-ordinates are computed.
			String[] off = data[3].split("\\,");
			String bar ="";
			String mid_sum = "",m="";
			double dx=0;
			
			// With fewer than three offsets nothing is drawn and the view keeps the screen size.
			if(off.length>=3){
				
				//draw question output
				yi += 10;
				paint.setTypeface(bold);  
				paint.setTextSize(17*density);
				canvas.drawText("QUESTION:",10*density, y*density, paint);
				y += yi;
				
				// Drawing empty text only advances y, so it acts as a blank line.
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				paint.setTypeface(normal); 
				paint.setTextSize(14*density);
				canvas.drawText("Calculate area of irregular boundary using mid-ordinate method",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				// When a common interval is given it is shown instead of the base line, since L is
				// then computed from it.
				String lines = "Base line = "+b;
				if(!i.isEmpty())
					lines = "Common interval = "+i;
				canvas.drawText(lines,10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				String oo = "Offset = "+o;
				canvas.drawText(oo,10*density, y*density, paint);
				y += 40;
				
				
				//draw solution output
				paint.setTypeface(bold);  
				paint.setTextSize(17*density);
				canvas.drawText("SOLUTION:",10*density, y*density, paint);
				y += 20;
				
				paint.setTypeface(normal); 
				paint.setTypeface(bold);  
				paint.setTextSize(14*density);
				canvas.drawText("By mid-ordinate method",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				//draw eqn
				paint.setTypeface(normal); 
				// The measured widths lay out the fraction: the numerator at x=70, the dash bar
				// below it, "× L" just past the numerator's width, and N centred at 70 +
				// (numerator width − N width)/2.
				Rect th = new Rect();
				String caption ="h(1) + h(2) + h(3) +....h(n)";
				paint.getTextBounds(caption, 0, caption.length(), th);
				Rect tN = new Rect();
				String cap ="N";
				paint.getTextBounds(cap, 0, cap.length(), tN);
				
				
				canvas.drawText(caption,70*density, y*density, paint);
				y += yi;
				
				bar = IncrStr("—",caption.length()-1);
				canvas.drawText(bar,70*density, y*density, paint);
				canvas.drawText("Area = ",10*density, y*density, paint);
				canvas.drawText(" × L"+"  ....eqn 1",(70*density)+th.width(), y*density, paint);
				y += yi;
				
				canvas.drawText(cap,(70*density)+(th.width())/2-tN.width()/2, y*density, paint);
				y += 30;
				//endofeqn
				
				
				paint.setTypeface(bold);  
				canvas.drawText("Where",10*density, y*density, paint);
				y += 20;
				
				String i1 = "n (number of offset) = "+off.length;
				paint.setTypeface(normal); 
				canvas.drawText(i1,10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("N (Number of equal interval between offsets) = n-1 = "+off.length+"-1"+" = "+(off.length-1),10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				if(!i.isEmpty()){
					
					canvas.drawText("d (Common distance) = "+i,10*density, y*density, paint);
					y += 20;
					
					// b is replaced by d × N so the later substitution and the final area use the
					// computed length; e.g. d = 5 with 4 offsets gives L = "15".
					b=round(new Double(i)*(off.length-1));
					canvas.drawText("L (length of base line) = d × N = "+i+" × "+(off.length-1)+" = "+b,10*density, y*density, paint); //L = dN
					y += 20;
					
				}else{
					canvas.drawText("L (length of base line) = "+b,10*density, y*density, paint);
					y += 20;
				}
				
				canvas.drawText("if Offsets are = "+o,10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += 30;
				
				canvas.drawText("Then Mid ordinates = ",10*density, y*density, paint);
				y += 20;	
				
				// Only x from 1 draws, so n offsets give N = n-1 mid-ordinates, each the mean of
				// the neighbouring offsets x-1 and x.
				for(int x=0;x<off.length;x++){
					
					if(x>0){
						String oo1 = "h"+x;
						oo1 +=" =";
						Rect c1 = new Rect();
						paint.getTextBounds(oo1, 0, oo1.length(), c1);
						
						String oo2 = off[x-1]+" + "+off[x]; 
						Rect c2 = new Rect();
						paint.getTextBounds(oo2, 0, oo2.length(), c2);
						
						String oo3 = "2";
						Rect c3 = new Rect();
						paint.getTextBounds(oo3, 0, oo3.length(), c3);
						
						// E.g. offsets 2,4,6 give h1 = (2+4)/2 = "3" and h2 = (4+6)/2 = "5", so
						// mid_sum is "3 + 5" and dx is 8.
						String h = round((new Double(off[x-1])+new Double(off[x]))/2);
						String oo4 = " = "+h; 
						
						// The last mid-ordinate (x = n-1) gets no trailing " + ".
						if(x<off.length-1)
							mid_sum+=h+" + ";
						else
							mid_sum+=h;
						
						// dx sums the rounded mid-ordinate strings, so the total matches the
						// values shown.
						dx+= new Double(h);
						
						// The "hx =" label sits at x=10, the fraction starts 20 units plus the
						// label's width in, and the result follows after the numerator's width.
						float ww = 20*density+c1.width();
						float ww2 = ww+c2.width();
						
						canvas.drawText(oo2,ww, y*density, paint);
						y += yi;
						
						bar = IncrStr("—",oo2.length()-1);
						canvas.drawText(bar,ww, y*density, paint);
						canvas.drawText(oo1,10*density, y*density, paint);
						canvas.drawText(oo4,ww2, y*density, paint);
						y += yi;
						
						canvas.drawText(oo3,ww+((c2.width())/2-c3.width()/2), y*density, paint);
						y += yi;
						
						canvas.drawText("",10*density, y*density, paint);
						y += yi;
						
						canvas.drawText("",10*density, y*density, paint);
						y += yi;
						
						canvas.drawText("",10*density, y*density, paint);
						y += yi;
						
					}
					
				}
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				paint.setTypeface(bold);  
				canvas.drawText("Therefore by substituting from eqn 1",10*density, y*density, paint);
				y += yi;
				
				paint.setTypeface(normal);
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				
				// The first substitution shows the mid-ordinate sum over N; txt1 keeps the same
				// line as one string so its width can be measured at the end.
				String num = "  × "+b;
				String txt = mid_sum; //3+4+5+6+7+8+9+10+11
				String txt1 = "Area = "+txt; //Mid ordinates
				txt1+=num;
				
				Rect tm = new Rect();
				paint.getTextBounds(txt, 0, txt.length(), tm);
				Rect tm1 = new Rect();
				String cc = ""+(off.length-1);
				paint.getTextBounds(cc, 0, cc.length(), tm1);
				
				
				canvas.drawText(txt,70*density, y*density, paint);
				y += yi;
				
				bar = IncrStr("—",txt.length()-1);
				canvas.drawText(bar,70*density, y*density, paint);
				canvas.drawText("Area = ",10*density, y*density, paint);
				canvas.drawText(num,(70*density)+tm.width(), y*density, paint);
				y += yi;
				
				canvas.drawText(cc,(70*density)+(tm.width())/2-tm1.width()/2, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				num = " × "+b;
				txt = round(dx);
				
				
				Rect tm12 = new Rect();
				paint.getTextBounds(txt, 0, txt.length(), tm12);
				Rect tm13 = new Rect();
				cc = ""+(off.length-1);
				paint.getTextBounds(cc, 0, cc.length(), tm13);
				
				canvas.drawText(txt,70*density, y*density, paint);
				y += yi;
				
				bar = IncrStr("—",txt.length()-1);
				canvas.drawText(bar,70*density, y*density, paint);
				canvas.drawText("Area = ",10*density, y*density, paint);
				canvas.drawText(num,(70*density)+tm12.width(), y*density, paint);
				y += yi;
				
				canvas.drawText(cc,(70*density)+(tm12.width())/2-tm13.width()/2, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				// The mean is rounded before multiplying; e.g. offsets 2,4,6 with base 10 give
				// meanh = "4" and m = "40". Without an interval, the base line entry must parse as
				// a number here.
				String meanh = round(dx/(off.length-1));
				m = round(new Double(meanh)*new Double(b));
				canvas.drawText("Area = "+meanh+" × "+b+" = "+m+"m²",10*density, y*density, paint);
				
				
				
				//add last bottom spacing
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
				
				canvas.drawText("",10*density, y*density, paint);
				y += yi;
			
				// Compares character counts, not drawn widths, to choose the longer of the
				// substitution line and the question sentence.
				if(txt1.length()<"Calculate area of irregular boundary using mid-ordinate method".length()){
					txt1="Calculate area of irregular boundary using mid-ordinate method";
				}
				
				//finalise: resize the view to fit the drawn content
				Rect tp = new Rect();
				paint.getTextBounds(txt1, 0, txt1.length(), tp);
				
				// The width is the content plus a 100-unit margin and the height is the final y;
				// storing both before redraw means the relayout measures the whole solution.
				float w = (tp.width()+(density*100));
				screenHeight = y*density;
				screenWidth = w;
				redraw();
			}
		}
	}

	/**
	 * Builds the text off the UI thread; outputText reaches the TextView only in onPostExecute,
	 * which runs on the UI thread after doInBackground returns.
	 */
	private class task extends AsyncTask<Void, Void, Void> {
		private TextView timeView;

		@Override
		protected void onPreExecute() {
			try {
				timeView = (TextView)activity.findViewById(R.id.time);
			} catch (Exception e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// The second argument is data[3], which solve splits on commas as the offset list.
			solve(data[1],data[3]);
			return null;
		}
		
		
		SpannableStringBuilder lineSpans = new SpannableStringBuilder();
		private SpannableStringBuilder outputText = new SpannableStringBuilder();
		private void solve(String baseline, String offset) {
			// Uses the default locale's symbols, unlike round in DrawView, so decimals may print
			// with a comma.
			final DecimalFormat prec = new DecimalFormat("0.####");
			String[] off = offset.split("\\,");
			// An empty base line also leaves outputText empty, so onPostExecute then sets empty
			// text.
			if(off.length<3)
				return;
			
			StringBuilder sb = new StringBuilder();
			double sum =0;
			
			//calculate sum of offsets
			String base = baseline.trim();
			if(!base.isEmpty()){
				// sb collects text such as "+2+4+6", and substring(1) later drops the leading "+".
				for (int x = 0; x < off.length; x++) {
					sb.append("+"+off[x]);
					sum +=new Double(off[x]);
				}
				
				double l = new Double(base);
				// This is L/n, the multiplier, not the answer; e.g. base 10 and offsets 2,4,6 give
				// 10/3 ≈ 3.3333, and the answer is 3.333… × 12 = 40.
				double area = l/off.length;
				
				StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
				StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
				spannable sp = new spannable();
				
				//questionTitle
				outputText.append(sp.size(sp.style("QUESTION:", boldSpan, 0, "QUESTION:".length()), (int) (Const.dp * 17), 0, "QUESTION:".length()));
				
				//output content
				String text = "\n"+"Calculate area from irregular boundary of"+"\n";
				text+= "Base line = "+baseline+"\n";
				text+= "Offset = "+offset+"\n";
				text+="\n";
				
				outputText.append(sp.style(text, italicSpan, 0, text.length()));
				
				//solution title
				StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
				outputText.append(sp.size(sp.style("SOLUTION", boldSpan2, 0, "SOLUTION".length()), (int) (Const.dp * 17), 0, "SOLUTION".length()));
				
				//output content
				text = "\n";
				
				text+= "Let the base length = L"+"\n";
				text+= "n = no of offset"+"\n";
				text+= "s = sum of offsets"+"\n";
				
				SpannableString ss = sp.style(text, new StyleSpan(Typeface.ITALIC), 0, text.length());
				outputText.append(sp.color(ss, Color.GRAY, 0, text.length()));//apply gray color for solution
				
				//content
				text = "";
				text+= "s = "+sb.toString().substring(1)+" = "+prec.format(sum)+"\n";
				text+="\n";
				outputText.append(text);
				
				//output formula
				text = "";
				text+= "By mid-ordinate formular "+"\n";
				text+= "Area = L/n(s)"+"\n";
				
				SpannableString ss2 = sp.style(text, new StyleSpan(Typeface.ITALIC), 0, text.length());
				outputText.append(sp.color(ss2, Color.GRAY, 0, text.length()));//apply gray color for solution
				
				//formula
				text = "";
				// sum is printed unformatted here, e.g. "12.0", while the s line uses prec.
				text+= "Area = ("+base+"/"+off.length+")"
						+"("+sum+")"+"\n";
						
				text+= "Area = "+prec.format(area)+"("+sum+")"+"\n";
				outputText.append(text);
				
				//answer
				StyleSpan boldSpan3 = new StyleSpan(Typeface.BOLD);
				text = "Area = "+prec.format(area*sum)+"m²"+"\n";
				outputText.append(sp.style(text, boldSpan3, 0, text.length()));
				
			}	
		}

		@Override
		protected void onPostExecute(Void result) {
			timeView.setText(outputText);
		}
	};
}
