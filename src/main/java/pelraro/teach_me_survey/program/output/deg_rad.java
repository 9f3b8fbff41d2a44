/*
 * Shows a worked degree-to-radian conversion for the degree string in data[1]. The constructor
 * reads the screen's pixel size and density, hides the activity's sv scroll view, and puts a
 * custom view inside nested horizontal and vertical scroll views under layout l. That view sizes
 * itself from viewWidth and viewHeight. It draws the question, formula and steps, placing each
 * fraction by measured text bounds, then stores the space it used and triggers one re-layout so
 * the scroll views can reach all of it. The inner AsyncTask builds the same solution as styled
 * text for the text2 view.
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
import pelraro.teach_me_survey.util.spannable;

public class deg_rad {
	 /**
	  * Set once the first post-draw re-layout has been requested, so onDraw does not request
	  * layout on every pass.
	  */
	 boolean redraw=false;
	 DrawView main_draw_view;
	 Activity activity;
	 String[] data;
	 /**
	  * Pixel size reported by onMeasure: the screen size at first, then the size the drawn
	  * solution needed.
	  */
	 float viewWidth;
	 float viewHeight;
	 /**
	  * Display density, used to turn the unscaled coordinates in writeText into pixels.
	  */
	 float density;
	/**
	 * get_size runs before get_view, so viewWidth and viewHeight hold the screen size before the
	 * new view is ever measured. data[1] must be the degree as a numeric string.
	 */
	public deg_rad(Activity activity,String[] data) {
			this.activity=activity;
			this.data=data;
			get_size();
			get_view();
	}
	private void get_size(){
		try {
			
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			  viewWidth = dm.widthPixels;
			  viewHeight = dm.heightPixels;
			  density=dm.density;
			  
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	private void get_view(){
		try {
			// The existing scroll view is hidden so the drawn solution takes its place in the
			// layout.
			ScrollView sv=(ScrollView) activity.findViewById(R.id.sv);sv.setVisibility(LinearLayout.GONE);
			
			LinearLayout layout=(LinearLayout) activity.findViewById(R.id.l);
			ScrollView vscroll=new ScrollView(activity);
			HorizontalScrollView hscroll=new HorizontalScrollView(activity);
			
			TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
			TableRow.LayoutParams lpm=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
			vscroll.setLayoutParams(lp);
			hscroll.setLayoutParams(lpm);
			
			main_draw_view=new DrawView(activity);
			main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT));
			// Nesting a vertical scroll view inside a horizontal one lets the drawing scroll both
			// ways when it is larger than the screen.
			vscroll.addView(main_draw_view);
			hscroll.addView(vscroll);
			layout.addView(hscroll);
			
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Resizes the drawing view once, after its real content size is known
	private void redraw(){
		// Without this flag every onDraw would invalidate and request layout again, so drawing
		// would repeat without end.
		if(!redraw){
			redraw=true;
			main_draw_view.invalidate();
			main_draw_view.requestLayout();
		}
	}

	/**
	 * Builds the solution as styled text in the background; onPreExecute and onPostExecute run on
	 * the UI thread, so text2 is looked up and filled there.
	 */
	private class task extends AsyncTask<Void, Void, Void> {
		private TextView textView;
		SpannableStringBuilder spannedLine=new SpannableStringBuilder();
		private SpannableStringBuilder solutionText = new SpannableStringBuilder();
		@Override 
		protected void onPreExecute() {
			
				try {
					this.textView=(TextView)activity.findViewById(R.id.text2);
				} catch (Exception e) {
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
				}
		}

		@Override
		protected Void doInBackground(Void... unused) {
			
			String degree=data[1];
			solve(degree);
			return(null);
		}
		private void solve(String degree) {
			
			DecimalFormat df=new DecimalFormat("0.####");
			// Multiplies by the same 0.01746 factor shown in the steps, so a degree of 90 gives
			// 1.5714.
			double radian=new Double(degree)*.017460;
			
			StyleSpan boldStyle=new StyleSpan(Typeface.BOLD);
			StyleSpan italicStyle=new StyleSpan(Typeface.ITALIC);
			String line="";
			
			spannable sp=new spannable();
			
			line="QUESTION:";
			solutionText.append(sp.size(sp.style(line, boldStyle, 0, line.length()), (int)Const.dp*17, 0, line.length()));
			
			line="Convert "+degree+"\u00B0"+" to radian";
			solutionText.append(sp.style(line, italicStyle, 0, line.length()));
			
			line="SOLUTION";
			solutionText.append(sp.size(sp.style(line, boldStyle, 0, line.length()), (int)Const.dp*17, 0, line.length()));
			
			line="Let R = unknown radian."+"\n"
					+"and X = known degree"+"\n"
					+"Using the formular "+" R = X(\u03C0/180)"+"\n";
			solutionText.append(sp.color(sp.style(line, italicStyle, 0, line.length()), Color.GRAY, 0, line.length()));
			solutionText.append(" ");
			
			line="R = "+degree+" \u00D7 \u03C0/180"+"\n"
					+"R = "+degree+" \u00D7 (22/7)/180"+"\n"
					+"R = "+degree+" \u00D7 3.142857/180"+"\n"
					+"R = "+degree+" \u00D7 "+" 0.01746"+"\n"
					+"R = "+radian+"\n";
			solutionText.append(line);
			
			line="Ans = "+df.format(radian)+" "+"rad";
			// Start index 6 is the length of "Ans = ", so only the value and unit fall in the bold
			// range passed.
			solutionText.append(sp.style(line, boldStyle, 6, line.length()));
		}

		@Override
		protected void onPostExecute(Void unused) {
			textView.setText(solutionText);
		}
	}
	private class DrawView extends View  {
		
		public DrawView(Context context) {
			super(context);
			
		}

			
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		    {
				
		        // Parent measure specs are ignored, and the view always reports viewWidth by
		        // viewHeight pixels. This is what lets the scroll views scroll once writeText
		        // enlarges those values.
		        widthMeasureSpec = (int) viewWidth;
		        heightMeasureSpec = (int) viewHeight;
		        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		    }
			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				
				writeText(canvas);
			}
			/**
			 * The loop runs times+1 times, so callers pass length-1 to get one copy per character;
			 * for "180" that is 2, giving three dashes.
			 */
			private String IncrStr(String str,int times){
				String str1="";
				for(int c=0;c<=times;c++){
					str1=str1+str;
				}
				return str1;
			}
			private void writeText(Canvas canvas) {
				try {
					
					// y is kept in unscaled units and multiplied by density at each draw, so
					// spacing grows with screen density.
					float x=0,y;
					Paint text_paint=new Paint();
					text_paint.setAntiAlias(true);
					text_paint.setColor(Color.BLACK);
					text_paint.setTextSize(14);
					text_paint.setStyle(Paint.Style.FILL_AND_STROKE);
					
					
					Typeface typefaceBold = Typeface.create("monospace", Typeface.BOLD);
					Typeface typefaceItalic = Typeface.create("monospace", Typeface.ITALIC);
					Typeface typefaceNormal = Typeface.create("monospace", Typeface.NORMAL);
					
					String line="";
					String degree="";
					text_paint.setTypeface(typefaceNormal);
					 y=20;
					 degree=data[1];
					DecimalFormat df=new DecimalFormat("0.####");
					// A degree string that is not a number makes new Double throw before anything
					// is drawn; the catch below shows the message as a toast.
					double radian=new Double(degree)*.017460;
					
					line="QUESTION:";
					text_paint.setTypeface(typefaceBold);
					// Headings use 17×density and body text 14×density, so text size scales with
					// the same factor as the y spacing.
					text_paint.setTextSize(17*density);
					canvas.drawText(line,x+10*density,y*density, text_paint);
					y=y+20;
					text_paint.setTypeface(typefaceNormal);
					text_paint.setTextSize(14*density);
					line="Convert "+degree+"\u00B0"+" to radian";
					
					
					
					canvas.drawText(line,x+10*density,y*density, text_paint);
					y=y+40;

					text_paint.setTypeface(typefaceBold);
					text_paint.setTextSize(17*density);
					line="SOLUTION:";
					canvas.drawText(line,x+10*density,y*density, text_paint);
					y=y+20;
					
					text_paint.setTypeface(typefaceNormal);
					text_paint.setTextSize(14*density);
					text_paint.setTypeface(typefaceItalic);
					line="Let R = unknown radian.";
					canvas.drawText(line,x+10*density,y*density, text_paint);
					y=y+20;
					line="and X = known degree";
					canvas.drawText(line,x+10*density,y*density, text_paint);
					y=y+20;
					
					text_paint.setTypeface(typefaceNormal);
					Rect r=new Rect();
					String line1="Using the formular "+" R = X "+"\u00D7";
					text_paint.getTextBounds(line1,0,line1.length(),r);
					// widest line, used to size the view at the end
					String longestLine=line1;
					line="Using the formular "+" R = X "+"\u00D7";
					
					Rect num1=new Rect();
					text_paint.getTextBounds("\u03C0",0,"\u03C0".length(),num1);
					
					Rect den1=new Rect();
					text_paint.getTextBounds("180",0,"180".length(),den1);
					// The fraction column starts 20 units from the left edge plus the width of the
					// text before it, leaving a gap after that text, which itself starts at 10.
					float xden=x+20*density+r.width();
					float w=xden+den1.width();
					
					// Centres the numerator over the denominator using integer halves of the
					// widths; if "180" is 24 px and π is 8 px wide, π starts at xden+8.
					canvas.drawText("\u03C0",xden+den1.width()/2-num1.width()/2,y*density, text_paint);
					y=y+10;
					line1=IncrStr("\u2014","180".length()-1);
					// The bar and the left-hand text share the middle baseline, 10 units below the
					// numerator, and the denominator goes 10 units lower, so each fraction takes
					// three rows.
					canvas.drawText(line1,xden,y*density, text_paint);
					canvas.drawText(line,x+10*density,y*density, text_paint);
					canvas.drawText("",w,y*density, text_paint);
					
					
					y=y+10;
					canvas.drawText("180",xden,y*density, text_paint);
					y=y+20;
					
					text_paint.setTypeface(typefaceNormal);
					r=new Rect();
					line1="Where";
					text_paint.getTextBounds(line1,0,line1.length(),r);
					line="\u03C0";
					
					num1=new Rect();
					text_paint.getTextBounds(line,0,line.length(),num1);
					
					den1=new Rect();
					text_paint.getTextBounds("180",0,"180".length(),den1);
					xden=x+20*density+r.width();
					w=xden+den1.width();
					
					canvas.drawText(line,xden+den1.width()/2-num1.width()/2,y*density, text_paint);
					y=y+10;
					line1=IncrStr("\u2014","180".length()-1);
					canvas.drawText(line1,xden,y*density, text_paint);
					canvas.drawText("Where",x+10*density,y*density, text_paint);
					canvas.drawText(" is constant",w,y*density, text_paint);
					
					
					y=y+10;
					canvas.drawText("180",xden,y*density, text_paint);
					y=y+20;
					
					text_paint.setTypeface(typefaceNormal);
					line="R = "+degree+" "+"\u00D7"+" ";
					r=new Rect();
					text_paint.getTextBounds(line,0,line.length(),r);
					line1="22";
					den1=new Rect();
					text_paint.getTextBounds(line1,0,line1.length(),den1);
					num1=new Rect();
					// Here 22 over 7 is laid out from the widths of "22" and "7", and "÷ 180" is
					// placed at w, just right of the fraction.
					xden=x+20*density+r.width();
					w=xden+den1.width();
					text_paint.getTextBounds("7",0,"7".length(),num1);
					canvas.drawText(line1,xden,y*density, text_paint);
					y=y+10;
					line1=IncrStr("\u2014","22".length()-1);
					canvas.drawText(line1,xden,y*density, text_paint);
					canvas.drawText(line,x+10*density,y*density, text_paint);
					canvas.drawText(" \u00F7 180",w,y*density, text_paint);
					y=y+10;
					canvas.drawText("7",xden+den1.width()/2-num1.width()/2,y*density, text_paint);
					
					
					y=y+30;
					line="R = "+degree+" "+"\u00D7"+" ";
					r=new Rect();
					text_paint.getTextBounds(line,0,line.length(),r);
					line1="3.142857";
					den1=new Rect();
					text_paint.getTextBounds(line1,0,line1.length(),den1);
					Rect den=new Rect();
					xden=x+20*density+r.width();
					w=xden+den1.width();
					text_paint.getTextBounds("180",0,"180".length(),den);
					canvas.drawText(line1,xden,y*density, text_paint);
					y=y+10;
					// For "3.142857" this gives eight dashes, one per character.
					line1=IncrStr("\u2014",line1.length()-1);
					canvas.drawText(line1,xden,y*density, text_paint);
					canvas.drawText(line,x+10*density,y*density, text_paint);
					canvas.drawText("",w,y*density, text_paint);
					y=y+10;
					// 180 is centred under the wider 3.142857 with the same half-width arithmetic
					// as the π numerator.
					canvas.drawText("180",xden+den1.width()/2-den.width()/2,y*density, text_paint);
					
					
					y=y+30;
					line="R = "+degree+" "+"\u00D7 0.01746"+" "+"= "+df.format(radian);
					canvas.drawText(line, x+10*density, y*density, text_paint);
					y=y+20;
					line="Ans = "+df.format(radian)+"rad";
					canvas.drawText(line, x+10*density, y*density, text_paint);
					
	
					// With every step drawn, y ends at 390, so viewHeight becomes 390 × density
					// pixels.
					y=y+50;
					x=100*density;
					String width1=""+this.getWidth();
					// This compares character counts, not measured widths: the decimal text of the
					// current width replaces the formula line only if it has more characters.
					if(longestLine.length()<width1.length()){
						longestLine=width1;
					}
					r=new Rect();
					text_paint.getTextBounds(longestLine,0,longestLine.length(),r);
					// The width needed is a 100-unit margin plus the measured width of
					// longestLine.
					x=x+r.width();   
					
					viewHeight=y*density;
					viewWidth=x;
					
					// Runs after viewWidth and viewHeight are stored, so the layout it triggers
					// makes onMeasure report the new size and the scroll views cover the whole
					// drawing.
					redraw();
					}catch (Exception e) {
						Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();	
				}
			}
			
	}
}
