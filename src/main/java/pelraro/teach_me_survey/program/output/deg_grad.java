/*
 * Shows a worked degree-to-gradian conversion for the value in data[1], drawn onto a custom view.
 * The constructor reads the display metrics, hides the layout's default scroll view and inserts a
 * horizontal scroll view wrapping a vertical one wrapping a DrawView. That view sizes itself from
 * the shared screenWidth and screenHeight fields. Each draw lays out the question and solution
 * lines, overwrites those fields with the drawn extent, then calls redraw so the view is
 * re-measured to fit. The nested task class builds a styled text version of a solution for the
 * text2 TextView on a background thread.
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

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class deg_grad
{
	/**
	 * These start as the display size in pixels; after the first draw they hold the drawn
	 * content's height and width, which onMeasure reports.
	 */
	float screenWidth,screenHeight;
	/**
	 * Set by the first redraw call, so later draws, which call redraw again, don't schedule
	 * another invalidate and layout pass.
	 */
	boolean redraw=false;
	Activity activity;
	DrawView main_draw_view;
	/**
	 * Only index 1 is read, as the degree value in decimal text.
	 */
	String[] data;
	float density;

	public	deg_grad(Activity activity,String[] data)
	{
		super();
			this.activity=activity;
			this.data=data;
		// Sizes are read before the view is built, so the fields hold the display size until the
		// first draw replaces them.
		getSize();
		getview();
	}

	private void getSize()
	{try
		{DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
		    	screenWidth = metrics.widthPixels;
    	screenHeight = metrics.heightPixels;
    	density=metrics.density;
		}catch(Exception e)
		{Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}}

	/**
	 * Nesting the vertical scroll view inside the horizontal one lets the drawn page scroll both
	 * ways once it is larger than the screen; any failure, such as a missing view id, is shown as
	 * a toast.
	 */
	private void getview()
	{ try
		{ScrollView sv = (ScrollView)activity.findViewById(R.id.sv);
		// The default scroll view is hidden so the drawn solution takes its place.
		sv.setVisibility(View.GONE);
		LinearLayout l=(LinearLayout)activity.findViewById(R.id.l);
		ScrollView vert_scrollview=new ScrollView(activity);
		HorizontalScrollView hori_scrollview=new HorizontalScrollView(activity);
		vert_scrollview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
			hori_scrollview.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT));
		main_draw_view=new DrawView(activity);
		main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT));
		vert_scrollview.addView(main_draw_view);
		hori_scrollview.addView(vert_scrollview);
		l.addView(hori_scrollview);}
		catch (Exception e)
		{Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}
		}

	 private class DrawView extends View
 {
	 
	 DrawView(Context c)
	{super(c);}
	/**
	 * Reports the shared size fields rather than the parent's constraints, so the scroll views see
	 * the full drawn extent.
	 */
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{setMeasuredDimension((int)screenWidth, (int)screenHeight);}
	@Override protected void onDraw(Canvas canvas)
	{super.onDraw(canvas);writeText(canvas);}
	
		/**
		 * Repeats str len+1 times, since the loop bound is inclusive; with len 0 it returns one
		 * copy.
		 */
		private String IncrStr(String str, int len)
	{String ret = "";
	 for(int i=0; i<= len; i++)
	 {ret += str; }
	 return ret;}
	
	private void writeText(Canvas canvas)
	{
		try
		{float writeHeight = 0;
		 Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 paint.setColor(Color.BLACK);
		 paint.setTextSize(14);
		 paint.setStyle(Paint.Style.FILL_AND_STROKE);
		 //boldtypeface
		 Typeface tfb = Typeface.create("monospace",Typeface.BOLD);
		 //italictypeface
		 Typeface tfi = Typeface.create("monospace",Typeface.ITALIC);
		 //normaltypeface
		 Typeface tf = Typeface.create("monospace",Typeface.NORMAL);
		 paint.setTypeface(tf);
		 // writeHeight is a baseline in dp, multiplied by density at each draw call, and every
		 // step below advances it.
		 writeHeight = 20;
		 
		 String str_deg = data[1];
		 DecimalFormat df = new DecimalFormat("0.####");
			// A decimal input keeps its own precision: for "45.25" the two digits after the point
			// go to object().dformat, whose result becomes the pattern; whole-number input keeps
			// up to four decimals.
			if(str_deg.contains("."))
			{
				String decimals = str_deg.substring(str_deg.indexOf(".")+1);
				int dformat = decimals.length();
				String dstr = new object().dformat(dformat);
				df = new DecimalFormat(dstr);
			}
		 Double degree = new Double(str_deg);
		 Double nine = new Double(9);
		 // Degrees times 10/9: 45 gives "50", 30 gives "33.3333" under the default pattern. A
		 // non-numeric value throws here and is shown as a toast, so nothing after it is drawn.
		 String curr = df.format(degree/nine*10);
		 
		 paint.setTypeface(tfb);
		 paint.setTextSize(17*density);
		 canvas.drawText("QUESTION:", 10*density, writeHeight*density, paint);
		 
		 writeHeight += 20;
		 paint.setTypeface(tf);
		 paint.setTextSize(14*density);
		 canvas.drawText("Convert "+str_deg+"\u00B0" + " to gradian", 10*density, writeHeight*density, paint);
		 writeHeight += 40;
		 
		 paint.setTypeface(tfb);
		 paint.setTextSize(17*density);
		 canvas.drawText("SOLUTION:", 10*density, writeHeight*density, paint);
		 writeHeight += 20;
		 
		 paint.setTypeface(tf);
		 paint.setTextSize(14*density);
		 // The two setup lines are drawn italic; the typeface returns to normal before the
		 // formula.
		 paint.setTypeface(tfi); 
		 paint.setTypeface(tfi);  
		 canvas.drawText("Let G = unknown gradian.", 10*density, writeHeight*density, paint);
		  writeHeight += 20;
		 canvas.drawText("and X = known degree", 10*density, writeHeight*density, paint);
		 writeHeight += 20;
		 paint.setTypeface(tf);  
		 
		 // the fraction 10/9 is drawn on three lines: numerator, dash, denominator
		 String str = "Using the formular  G = X \u00D7";
		  
		 Rect rect = new Rect();
		 paint.getTextBounds(str, 0, str.length(), rect);
		 
		 String str2 = "";
		 str += str2;
		 
		 Rect rectTen = new Rect();
		 paint.getTextBounds("10", 0, "10".length(), rectTen);
		 Rect rectNine = new Rect();
		 paint.getTextBounds("9", 0, "9".length(), rectNine);
		 
		 // The fraction starts 10dp past the label, after the 10dp left margin; x2 is just past
		 // the width of the "9".
		 float x = 10*density + 10*density + rect.width();
		 float x2 = x + rectNine.width();
		 
		 // Centres "10" over the "9" by offsetting half the difference of their widths.
		 canvas.drawText("10",(x + (rectNine.width()/2))- (rectTen.width()/2) , writeHeight*density, paint);
		  writeHeight += 10;
		 // With len "9".length()-1, which is 0, this draws one em dash, on the same baseline as
		 // the label so the label reads level with the fraction bar.
		 canvas.drawText(IncrStr("\u2014", "9".length()-1), x, writeHeight*density, paint);
		  
		 canvas.drawText(str, 10*density, writeHeight*density, paint);
		 canvas.drawText(str2, x2, writeHeight*density, paint);
		  writeHeight += 10;
		  
		 canvas.drawText("9", x, writeHeight*density, paint);
		 writeHeight += 20;
		 paint.setTypeface(tf);  
		 
		 String strwh = "Where";
		 String str2wh = " is constant";
		 
		 Rect rectwh = new Rect();
		 paint.getTextBounds(strwh, 0, strwh.length(), rectwh);
		 
		 Rect rectTenwh = new Rect();
		 paint.getTextBounds("10", 0, "10".length(), rectTenwh);
		 Rect rectNinewh = new Rect();
		 paint.getTextBounds("9", 0, "9".length(), rectNinewh);
		 
		 // Same three-line fraction layout, anchored after "Where".
		 float xwh = 10*density + 10*density + rectwh.width();
		 float x2wh = xwh + rectNinewh.width();
		 
		 canvas.drawText("10",(xwh + (rectNinewh.width()/2))- (rectTenwh.width()/2) , writeHeight*density, paint);
		  writeHeight += 10;
		 canvas.drawText(IncrStr("\u2014", "9".length()-1), xwh, writeHeight*density, paint);
		  
		 canvas.drawText(strwh, 10*density, writeHeight*density, paint);
		 
		 canvas.drawText(str2wh, x2wh, writeHeight*density, paint);
		  writeHeight += 10;
		  
		 canvas.drawText("9", xwh, writeHeight*density, paint);
		 
		 writeHeight += 20;
		 paint.setTypeface(tf);  
		 
		 // The third line puts the substituted value before the fraction and the result after it,
		 // e.g. "G = 45 ×", then 10 over 9, then " = 50".
		 String str3 = "G = " + str_deg +" \u00D7 ";
		 str2 = " = "+ curr;
		 rect = new Rect();
		 paint.getTextBounds(str3, 0, str3.length(), rect);
		 
		 
		 rectTen = new Rect();
		 paint.getTextBounds("10", 0, "10".length(), rectTen);
		 rectNine = new Rect();
		 paint.getTextBounds("9", 0, "9".length(), rectNine);
		 
		  x = 10*density + 10*density + rect.width();
		  x2 = x + rectNine.width();
		 
		 canvas.drawText("10",(x + (rectNine.width()/2))- (rectTen.width()/2) , writeHeight*density, paint);
		  writeHeight += 10;
		 canvas.drawText(IncrStr("\u2014", "9".length()-1), x, writeHeight*density, paint);
		  
		 canvas.drawText(str3, 10*density, writeHeight*density, paint);
		 canvas.drawText(str2, x2, writeHeight*density, paint);
		  writeHeight += 10;
		  
		 canvas.drawText("9", x, writeHeight*density, paint);
		 
		 writeHeight += 30;
		 str2 = "G = " + str_deg +" \u00D7 "+ "1.111";
		 canvas.drawText("Ans = " + curr + "grad", 10*density, writeHeight*density, paint);
		 writeHeight += 50;
		  
		 String str4 = ""+getWidth();
		 
		// Width is measured from the formula label or, if longer, the decimal text of the view's
		// current width, plus a 100dp margin.
		if(str.length() < str4.length()){str = str4;}
		 rect = new Rect();
		 paint.getTextBounds(str, 0, str.length(), rect); 
		 float bm_width = rect.width();
		 
		 float width = 100*density;
		 bm_width += width;
		
		 // Replaces the measured size with the drawn extent; redraw then re-measures the view
		 // against these values.
		 screenHeight=writeHeight*density;
		 screenWidth=bm_width;
		 redraw();
		}
		catch (Exception e){Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}
		}
	
		
}
	
	/**
	 * onPreExecute must find the text2 view first; solve runs on a worker thread and fills text,
	 * and onPostExecute sets it on the UI thread.
	 */
	private class task extends AsyncTask<Void,Void,Void>
	{SpannableStringBuilder spanLine=new SpannableStringBuilder();
		private TextView textView;
		private SpannableStringBuilder text = new SpannableStringBuilder();

	 public task() {}

	 @Override protected void onPreExecute()
	  {try
		{textView = (TextView)activity.findViewById(R.id.text2);}
		catch (Exception e)
		{Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}}
		
	@Override protected Void doInBackground(Void... params)
	{	solve(data[1]);
		return null; }
	

	private void solve(String str_deg)
	{ 
		 DecimalFormat df = new DecimalFormat("0.####");
		
		if(str_deg.contains("."))
		{
			String decimals = str_deg.substring(str_deg.indexOf(".")+1);
			int dformat = decimals.length();
			String dstr = new object().dformat(dformat);
			df = new DecimalFormat(dstr);
			
		}
	
	 Double val = new Double(str_deg);
	 String g = "";
	 // Scales by 0.9, matching the (9/10) factor shown in the text lines below.
	 double d = (val)*0.9;
	 String curr = df.format(d);
	 
	 // Shows the raw double and the formatted value only when their text differs: 10 gives "9.0"
	 // against "9", so two lines; 45 gives "40.5" both ways, so one line.
	 if(!String.valueOf(d).equals(curr)){g = "G = "+ (d) + "\n" +"G = "+ curr+" grad";}
	 else{g = "G = "+ (d) +" grad";}

	 	
	 StyleSpan sspb = new StyleSpan(Typeface.BOLD);
	 StyleSpan ssp = new StyleSpan(Typeface.ITALIC);
	 spannable span = new spannable();
	 String hd = "QUESTION:";
	 // The heading goes through the spannable helper's style and size calls with a bold span and
	 // (int)Const.dp*17, where the cast applies to Const.dp before the multiply.
	 text.append(span.size(span.style(hd,sspb,0,hd.length()), (int)Const.dp*17, 0, hd.length()));
	 hd = "\n" + "Convert "+str_deg+ "\u00B0" + " to gradian"+"\n"+"\n";
	 text.append(span.style(hd, ssp, 0, hd.length()));
	 
	 
	 sspb = new StyleSpan(Typeface.BOLD);
	 hd = "SOLUTION";
	 text.append(span.size(span.style(hd,sspb,0,hd.length()), (int)Const.dp*17, 0, hd.length()));
	 hd = "\n" + "Let G = unknown gradian."+"\n"+"and X = known degree"+"\n"+"Using the formular  G = X(9/10)"+"\n";
	 ssp = new StyleSpan(Typeface.ITALIC);
	 text.append(span.color(span.style(hd, ssp, 0, hd.length()),Color.GRAY, 0, hd.length()));
	 
	
	 
	 hd = "G = " + str_deg +" "+ "\u00D7" +" "+ "(9/10)"+"\n" + "G = " + str_deg +" \u00D7 "+ "0.9"+"\n"+ g + "\n";
	 text.append(hd);
	 
	 
	 sspb = new StyleSpan(Typeface.BOLD);
	 // The answer is the text after the last "= " in g, so in the two-line case it is the
	 // formatted value with " grad". Start 6 is the length of "Ans = ", so only the value is
	 // styled bold.
	 int index = g.lastIndexOf("= ");
	 String gvalue = "Ans = "+g.substring(index+2)+"\n";
	 int start = 6;
	 text.append(span.style(gvalue,sspb, start, gvalue.length()));
	 
 }
	
	 @Override protected void onPostExecute(Void result){textView.setText(text);}
	 
	}	
	
	
	/**
	 * Only the first call invalidates and requests layout; since onDraw calls back here, without
	 * the flag each draw would schedule another.
	 */
	private void redraw()
	{if(redraw==false)
	{redraw=true;main_draw_view.invalidate();main_draw_view.requestLayout();}}

}
