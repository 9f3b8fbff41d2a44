/*
 * Works a three-point resection for control points A, B and C and the two angles x and z observed
 * at P, and shows the steps and P's easting and northing as a scrollable sheet. The constructor
 * reads display metrics, hides the activity's own scroll view and attaches a DrawView inside
 * nested vertical and horizontal scroll views. DrawView does all parsing, arithmetic and painting
 * in onDraw, using the shared data array and the width, height and density fields. After a draw it
 * replaces width and height with the size of the finished sheet, and the redraw flag allows only
 * one relayout. The inner AsyncTask repeats the same arithmetic off the UI thread and builds a
 * styled text version for a TextView instead of a canvas.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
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

/**
 * Creating an instance at once builds and attaches the drawing view, so it has to be constructed
 * on the UI thread after the activity's layout with the ids sv and l is in place.
 */
public class coordinate_resection {
	/**
	 * Host activity, used for view lookups, toasts, resources and as the Context for the views and
	 * spans created here.
	 */
	Activity activity;
	/**
	 * The single canvas view made in getview; redraw() invalidates it and asks it for a new
	 * layout.
	 */
	DrawView main_draw_view;
	/**
	 * One-shot latch that stays false until the first redraw() call, after which redraw() does
	 * nothing, so the resize that follows a draw triggers one relayout instead of one after every
	 * onDraw.
	 */
	boolean redraw=false;
	/**
	 * These start as the display's pixel size and density from getSize. DrawView.onMeasure reports
	 * screenWidth by screenHeight as its size, and writeText later overwrites both with the extent
	 * of the drawn sheet; density turns every layout unit into pixels.
	 */
	float screenWidth,screenHeight, density;
	/**
	 * Raw input strings: indices 1 to 8 hold easting A, B, C, northing A, B, C, then angles x and
	 * z, so the array needs at least nine entries or the reads throw
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] data;
	/**
	 * getSize runs before getview so that the size and density fields hold display values by the
	 * time the new view is first measured and drawn.
	 */
	public coordinate_resection(Activity act, String[] parameters) {

		activity=act;
		data=parameters;
		getSize();
		getview();
		
	}
	
	
	//get screen size and density
		private void getSize() {
			// DisplayMetrics gives the whole display in pixels and the density factor, which is
			// 1.0 at 160 dpi. Every later drawing step multiplies its layout units by this factor.
			try {
				DisplayMetrics metrics =activity.getResources().getDisplayMetrics();
				screenWidth = metrics.widthPixels;
				screenHeight = metrics.heightPixels;
				density=metrics.density;
			} catch (Exception e) {
				
				// If reading the metrics fails, the toast is the only trace and all three fields
				// stay at 0, so the view would measure as 0 by 0 and every scaled coordinate would
				// collapse to 0.
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}

		}
		private void getview() {
			// The activity's own scroll view sv is hidden, and a new vertical ScrollView inside a
			// HorizontalScrollView is added to LinearLayout l instead, so a sheet larger than the
			// screen can be scrolled both ways.
			try {
				ScrollView sv=(ScrollView) activity.findViewById(R.id.sv);
				sv.setVisibility(ScrollView.GONE);
				LinearLayout l=(LinearLayout) activity.findViewById(R.id.l);




				ScrollView sv2 = new ScrollView(activity);
				HorizontalScrollView horizontal_scroll_view = new  HorizontalScrollView(activity);

				TableRow.LayoutParams scroll = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
				horizontal_scroll_view.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT));
				sv2.setLayoutParams(scroll);
				// The DrawView sits directly in the vertical scroll view. Its real size comes from
				// onMeasure, not from these layout params, because onMeasure ignores the parent's
				// measure specs.
				main_draw_view = new DrawView(activity);
				main_draw_view.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT));
				sv2.addView(main_draw_view);
				horizontal_scroll_view.addView(sv2);
				l.addView(horizontal_scroll_view);



			} catch (Exception e) {
				// A missing or wrongly typed view id shows up here as a NullPointerException or
				// ClassCastException, and it is only shown as a toast, so the constructor still
				// returns normally.
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}



		}
		/**
		 * invalidate plus requestLayout makes the scroll parents measure the view again with the
		 * updated screenWidth and screenHeight. Setting the flag first confines this to the first
		 * call, because writeText calls redraw at the end of every draw.
		 */
		private void redraw() {
			if(!redraw){
				redraw=true;
				main_draw_view.invalidate();
				main_draw_view.requestLayout();
			}
		}
		
		/**
		 * View whose whole content is painted in onDraw. It reads the outer instance's data array
		 * and size fields directly, so those must be set before it is drawn.
		 */
		private class DrawView extends View {  
			DrawView(Context context) {  
				super(context);  
			}  

			/**
			 * Both measure specs are ignored. The view always asks for screenWidth by screenHeight
			 * pixels, cut to int, which lets it grow past the visible area inside the two scroll
			 * views.
			 */
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   

				this.setMeasuredDimension((int)screenWidth, (int)screenHeight);


			}           
			/**
			 * Each draw parses the input and computes the whole solution again from the data
			 * strings; nothing is kept between frames.
			 */
			protected void onDraw(Canvas canvas) {  

				super.onDraw(canvas);  

				writeText(canvas); //draws text
			}	
			/**
			 * Returns x + 1 copies of string, because the loop runs from 0 through x inclusive.
			 * Callers pass length() - 1 to get one dash per character, so "EC - EA" (7 characters)
			 * gives 7 dashes; a negative x returns the empty string.
			 */
			private String IncrStr(String string,int x) {

				String newString="";

				for(int i=0;i<=x;i++){

					newString=newString+string;	

				}
				return newString;
			}
			/**
			 * Computes the resection first and then paints the sheet top to bottom. ycor is the
			 * running baseline in unscaled units that every draw call multiplies by density; most
			 * rows move it down by 10, and the calls that draw an empty string only stand for
			 * blank rows. The final ycor becomes the view's new height.
			 */
			private void writeText(Canvas canvas) {
				Paint paint=new Paint();
				paint.setAntiAlias(true);
				paint.setColor(Color.BLACK);
				// This size is replaced before any text is drawn: headings later use 17 and body
				// text 14, both multiplied by density.
				paint.setTextSize(14);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// The dash rules further down are sized by character count, and they line up with
				// the expressions above them only because all three faces are monospace.
				Typeface bold=Typeface.create("monospace", Typeface.BOLD);
				Typeface plain=Typeface.create("monospace", Typeface.NORMAL);
				Typeface italic=Typeface.create("monospace", Typeface.ITALIC);
				paint.setTypeface(plain);

				float ycor=20;

				String ea=data[1];
				String eb=data[2];
				String ec=data[3];
				String na=data[4];
				String nb=data[5];
				String nc=data[6];
				String x=data[7];
				String z=data[8];

				// new Double(String) parses the text and throws NumberFormatException for anything
				// that is not a number; onDraw has no try block, so bad input escapes the draw
				// pass. y is the third angle at P, chosen so the three add to 360: x = 120 and z =
				// 110 give y = 130.0.
				double xa=new Double(x),za=new Double(z);
				double ya=Math.round((360-(xa+za))*1000.0)/1000.0;

				//calculating
				double eastingB=new Double(eb);
				// Coordinates are parsed again from the same strings; the question block later
				// prints the raw strings and the solution block prints these doubles.
				double eastingA=new Double(ea);
				double eastingC=new Double(ec);
				double northingA=new Double(na);
				double northingB=new Double(nb);
				double northingC=new Double(nc);
				//STEP
				double k1a=Math.round((Math.toDegrees(Math.atan((eastingC-eastingA)/(northingC-northingA)))*1000.0))/1000.0;
				// k1a and k1b are the bearings from A to C and from A to B in degrees, each the
				// atan of the easting difference over the northing difference, rounded to 3
				// decimals. Math.atan, not atan2, folds every direction into -90 to 90, so
				// opposite directions give equal values. Equal northings divide by zero: a nonzero
				// easting difference gives plus or minus Infinity and atan gives 90 or -90, while
				// coincident points give NaN, which Math.round turns into 0.
				double k1b=Math.round((Math.toDegrees(Math.atan((eastingB-eastingA)/(northingB-northingA)))*1000.0))/1000.0;
				// Each k*a/b is rounded before the subtraction, and the difference is
				// rounded again. Example: 45.0 - (-30.0) = 75.0.
				double k1c=Math.round((k1a-k1b)*1000.0)/1000.0;

				// Same pattern with B as the vertex, the direction from B to A minus the direction
				// from B to C. The k3 lines below use C as the vertex, from C to B minus from C to
				// A.
				double k2a=Math.round((Math.toDegrees(Math.atan((eastingA-eastingB)/(northingA-northingB)))*1000.0))/1000.0;
				double k2b=Math.round((Math.toDegrees(Math.atan((eastingC-eastingB)/(northingC-northingB)))*1000.0))/1000.0;
				double k2c=Math.round((k2a-k2b)*1000.0)/1000.0;

				double k3a=Math.round((Math.toDegrees(Math.atan((eastingB-eastingC)/(northingB-northingC)))*1000.0))/1000.0;
				double k3b=Math.round((Math.toDegrees(Math.atan((eastingA-eastingC)/(northingA-northingC)))*1000.0))/1000.0;
				double k3c=Math.round((k3a-k3b)*1000.0)/1000.0;

				//TAKING ONE STEP FURTHER FOR CALCULATING
				double k1=Math.round(1/Math.tan(Math.toRadians(k1c))*1000.0)/1000.0;
				// k1 to k3 are the cotangents of the three derived angles, and k1bb to k3bb those
				// of the observed angles, all as 1/tan of degrees rounded to 3 decimals: 60 gives
				// 1/1.7321 = 0.577, and x = 120 gives -0.577. An angle of exactly 0 makes 1/tan
				// infinite, and Math.round clamps that to Long.MAX_VALUE or Long.MIN_VALUE before
				// the divide by 1000.
				double k2=Math.round(1/Math.tan(Math.toRadians(k2c))*1000.0)/1000.0;
				double k3=Math.round(1/Math.tan(Math.toRadians(k3c))*1000.0)/1000.0;
				double k1bb=Math.round(1/Math.tan(Math.toRadians(xa))*1000.0)/1000.0;
				double k2bb=Math.round(1/Math.tan(Math.toRadians(ya))*1000.0)/1000.0;
				double k3bb=Math.round(1/Math.tan(Math.toRadians(za))*1000.0)/1000.0;

				// Weights are 1 / (cot of derived angle - cot of observed angle). Continuing the
				// example, 0.577 - (-0.577) = 1.154, and 1/1.154 rounds to 0.867. Equal cotangents
				// make the difference 0 and the weight an extreme value through the same clamping.
				double k1t=Math.round(1/(k1-k1bb)*1000.0)/1000.0;
				double k2t=Math.round(1/(k2-k2bb)*1000.0)/1000.0;
				double k3t=Math.round(1/(k3-k3bb)*1000.0)/1000.0;

				// Each weight pairs with one control: k1t with A, k2t with B, k3t with C. Sums are
				// rounded to 4 decimals, while the earlier steps use 3.
				double sum1=Math.round((k1t*eastingA+k2t*eastingB+k3t*eastingC)*10000.0)/10000.0;
				double sum2=Math.round((k1t*northingA+k2t*northingB+k3t*northingC)*10000.0)/10000.0;
				double sumt=Math.round((k1t+k2t+k3t)*10000.0)/10000.0;

				// EP and NP are the weighted means sum1/sumt and sum2/sumt, rounded to 4 decimals.
				// If the three weights add to 0, the division gives infinity or NaN, which
				// Math.round turns into a clamped extreme or 0.
				double e=Math.round((sum1/sumt)*10000.0)/10000.0;
				double n=Math.round((sum2/sumt)*10000.0)/10000.0;

				//question
				paint.setTypeface(bold);
				// The QUESTION block uses bold headings at 17 and plain rows at 14, both scaled by
				// density. Each row is followed by a 10-unit step, and an empty row between
				// entries gives double spacing.
				paint.setTextSize(17*density);
				canvas.drawText("QUESTION:", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				paint.setTextSize(14*density);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Calculate unknown coordinate of a point by resection (Tienstra method) with", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				canvas.drawText("Control A", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				// These labels echo the raw input strings, not the parsed doubles, so values
				// appear exactly as the user typed them.
				canvas.drawText("Easting A = " + ea, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Northing A = " + na, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				canvas.drawText("Control B:", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Easting B = " + eb, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Northing B = " + nb, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				canvas.drawText("Control C:", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Easting C = " + ec, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Northing C = " + nc, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				canvas.drawText("Angles of point P:", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Angle x = " + x, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("Angle z = " + z, 10*density, ycor*density, paint);
				ycor=ycor+10;
				// Four blank rows leave 40 units of space before the SOLUTION heading.
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				//SOLUTION
				paint.setTypeface(bold);
				paint.setTextSize(17*density);
				canvas.drawText("SOLUTION", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				paint.setTextSize(14*density);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;

				// The diagram is decoded from resources on every draw and placed with its top-left
				// corner at the current row. ycor then skips a fixed 200 units whatever the
				// bitmap's real height is.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resections);	
				canvas.drawBitmap(bitmap, 10*density, ycor*density, paint);


				ycor=ycor+200;

				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(italic);
				canvas.drawText("Let", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				// The Let list prints the parsed doubles, so an input of 100 shows as 100.0 here,
				// unlike the raw text in the question block.
				String str="EA (Easting coordinate of point A) = " + eastingA;
				paint.setTextSize(14*density);
				canvas.drawText(str, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("EB (Easting coordinate of point B) = " + eastingB, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("EC (Easting coordinate of point C) = " + eastingC, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("NA (Northing coordinate of point A) = " + northingA, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("NB (Northing coordinate of point B) = " + northingB, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("NC (Northing coordinate of point C) = " + northingC, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("x = " + x, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("z = " + z, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				// y is the value rounded to 3 decimals from the computation above, not text the
				// user entered.
				canvas.drawText("y = 360 - (x + z)  = " + ya, 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("EP (Easting coordinate of point P) = ?", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("NP (Northing coordinate of point P) = ?", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				canvas.drawText("Formular", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				// Fraction layout used for eqn 1 and 2: the label sits 12 units below the current
				// row so that it lines up with the dash rule, the numerator 2 units below, the
				// rule one row further down and the denominator one row after that.
				canvas.drawText("EP = ", 10*density, (ycor+12)*density, paint);
				canvas.drawText("K1\u2022EA + K2\u2022EB + K3\u2022EC", 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;

				// One dash per numerator character: that numerator has 21 characters (three
				// five-character terms and two " + " joins), so 21 dashes are drawn, followed by
				// the equation tag.
				str=IncrStr("\u2014", "K1\u2022EA + K2\u2022EB + K3\u2022EC".length()-1)+"   ....eqn 1";
				canvas.drawText(str, 50*density, ycor*density, paint);
				ycor=ycor+10;
				Rect bounds = new Rect(); 
				paint.getTextBounds("K1\u2022EA + K2\u2022EB + K3\u2022EC", 0, "K1\u2022EA + K2\u2022EB + K3\u2022EC".length(), bounds);
				// The denominator's x is half the numerator's measured pixel width with no left
				// margin added. The bounds come from the current paint, whose size already
				// includes density, so no further scaling is applied.
				canvas.drawText("K1 + K2 + K3", (bounds.width()/2), ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("NP = ", 10*density, (ycor+12)*density, paint);
				canvas.drawText("K1\u2022NA + K2\u2022NB + K3\u2022NC", 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;

				str=IncrStr("\u2014", "K1\u2022NA + K2\u2022NB + K3\u2022NC".length()-1)+"   ....eqn 2";
				canvas.drawText(str, 50*density, ycor*density, paint);
				ycor=ycor+10;
				Rect bounds2 = new Rect(); 
				paint.getTextBounds("K1\u2022NA + K2\u2022NB + K3\u2022NC", 0, "K1\u2022NA + K2\u2022NB + K3\u2022NC".length(), bounds2);
				canvas.drawText("K1 + K2 + K3", (bounds2.width()/2), ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				canvas.drawText("But", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				// Each of K1 to K3 is drawn as 1 over a cot expression. The "1" starts at 46 dp
				// plus half the denominator's pixel width so that it sits near the middle of the
				// rule.
				canvas.drawText("K1 = ", 10*density, (ycor+12)*density, paint);

				Rect bounds4 = new Rect(); 
				paint.getTextBounds( "cot a - cot x", 0, "cot a - cot x".length(), bounds4);
				canvas.drawText("1", (46*density)+(bounds4.width()/2), (ycor)*density, paint);
				ycor=ycor+10;
				str=IncrStr("\u2014", "cot a - cot x".length()-1)+"   ....eqn 3";
				canvas.drawText(str, 50*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("cot a - cot x", 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("K2 = ", 10*density, (ycor+12)*density, paint);

				Rect bounds5 = new Rect(); 
				paint.getTextBounds( "cot b - cot y", 0, "cot b - cot y".length(), bounds5);
				canvas.drawText("1", (46*density)+(bounds5.width()/2), (ycor)*density, paint);
				ycor=ycor+10;
				str=IncrStr("\u2014", "cot b - cot y".length()-1)+"   ....eqn 4";
				canvas.drawText(str, 50*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("cot b - cot y", 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("K3 = ", 10*density, (ycor+12)*density, paint);

				Rect bounds6 = new Rect(); 
				paint.getTextBounds( "cot c - cot z", 0, "cot c - cot z".length(), bounds6);
				canvas.drawText("1", (46*density)+(bounds6.width()/2), (ycor)*density, paint);
				ycor=ycor+10;
				str=IncrStr("\u2014", "cot c - cot z".length()-1)+"   ....eqn 5";
				canvas.drawText(str, 50*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("cot c - cot z", 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(bold);
				// The Where section derives angles a, b and c. For each it draws a symbolic
				// formula, then the same formula with numbers, then the evaluated bearings and
				// their difference.
				canvas.drawText("Where", 10*density, ycor*density, paint);
				ycor=ycor+10;
				paint.setTypeface(plain);
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, ycor*density, paint);
				ycor=ycor+10;

				//a
				float above1 = ycor;
				// Symbolic a: tan⁻¹ of (EC - EA)/(NC - NA) minus tan⁻¹ of (EB - EA)/(NB - NA), as
				// a three-row block. above1 keeps the numerator row so that the second term can
				// start again at the same height, and side_1 is the bracket top, 20 units above it
				// and already in pixels.
				float side_1 = (ycor-(2*10))*density;
				Rect bounds_1 = new Rect(); 
				paint.getTextBounds( "a = tan", 0, "a = tan".length(), bounds_1);
				float side_1_1=bounds_1.width();//width of "a = tan"



				canvas.drawText("EC - EA", side_1_1+(30*density), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("a = tan", 10*density, (ycor+3)*density, paint);
				// A hyphen and a superscript one placed just after "tan", the superscript slightly
				// lower, draw the inverse mark next to the function name.
				canvas.drawText("-", 10*density+side_1_1, (ycor)*density, paint);
				canvas.drawText("\u00b9", 14*density+side_1_1, (ycor+4)*density, paint);
				canvas.drawText(IncrStr("\u2014", "EC - EA".length()-1), side_1_1+(30*density), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NC - NA", side_1_1+(30*density), ycor*density, paint);
				ycor=ycor+10;




				paint.setStrokeWidth(1*density); 


				Rect bounds_1enc = new Rect(); 
				paint.getTextBounds( "NC - NA", 0, "NC - NA".length(), bounds_1enc);
				float side_2_1=side_1_1+bounds_1enc.width();
				canvas.drawLine(side_1_1+25*density, side_1, side_1_1+25*density, ycor*density, paint);//----L-
				canvas.drawLine(side_1_1+25*density, side_1, side_1_1+30*density, side_1, paint);
				canvas.drawLine(side_1_1+25*density, ycor*density, side_1_1+30*density, ycor*density, paint);

				canvas.drawLine(side_2_1+35*density, side_1, side_2_1+35*density, ycor*density, paint);//-----|
				canvas.drawLine(side_2_1+35*density, side_1, side_2_1+30*density, side_1, paint);
				canvas.drawLine(side_2_1+35*density, ycor*density, side_2_1+30*density, ycor*density, paint);


				// Stroke width goes back to 0 (hairline). Text is drawn with FILL_AND_STROKE, so a
				// stroke width left at 1 dp would thicken the text that follows.
				paint.setStrokeWidth(0);//reset

				// ycor returns to the numerator row so the second term uses the same three rows as
				// the first. side_5 starts it 25 dp past the first bracket's base, and side5_0
				// adds 30 more pixels that are not scaled by density.
				ycor=above1;
				float side_5=side_2_1+25*density;
				Rect bounds_2=new Rect(); 
				paint.getTextBounds( " - tan", 0, " - tan".length(), bounds_2);
				float side5_1=bounds_2.width();
				canvas.drawText("EB - EA", (30*density)+side5_1+(side_5+30), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(" - tan", 10*density+side_5, (ycor+3)*density, paint);
				float side5_0=side_5+30;
				canvas.drawText("-", 10*density+side5_1+side5_0, (ycor)*density, paint);
				canvas.drawText("\u00b9", 15*density+side5_1+side5_0, (ycor+4)*density, paint);
				canvas.drawText(IncrStr("\u2014", "EB - EA".length()-1), 30*density+side5_1+side5_0, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NB - NA", 30*density+side5_1+side5_0, ycor*density, paint);
				ycor=ycor+10;




				paint.setStrokeWidth(1*density); 
				Rect bounds_2enc = new Rect(); 
				paint.getTextBounds( "NB - NA", 0, "NB - NA".length(), bounds_2enc);
				float side5_2=side5_1+bounds_2enc.width();
				canvas.drawLine(25*density+side5_1+side5_0, side_1, 25*density+side5_1+side5_0, ycor*density, paint);//----L-
				canvas.drawLine(25*density+side5_1+side5_0, side_1, 30*density+side5_1+side5_0, side_1, paint);
				canvas.drawLine(25*density+side5_1+side5_0, ycor*density, 30*density+side5_1+side5_0, ycor*density, paint);

				canvas.drawLine(35*density+side5_2+side5_0, side_1, 35*density+side5_2+side5_0, ycor*density, paint);//-----|
				canvas.drawLine(35*density+side5_2+side5_0, side_1, 30*density+side5_2+side5_0, side_1, paint);
				canvas.drawLine(35*density+side5_2+side5_0, ycor*density, 30*density+side5_2+side5_0, ycor*density, paint);

				// After 40 units of space the same formula is drawn again with the parsed numbers
				// in place of symbols.
				ycor=ycor+40;
				paint.setStrokeWidth(0);//reset

				float above2 = ycor;
				Rect bounds_3 = new Rect(); 
				paint.getTextBounds( "a = tan", 0, "a = tan".length(), bounds_3);
				float side5_3=bounds_3.width();//width of "a = tan"

				// The label is drawn on the rule row, one row below above2, and ycor then returns
				// to above2 so the numeric fraction starts at the numerator row.
				ycor=ycor+10;
				canvas.drawText("a = tan", 10*density, ycor*density, paint);
				canvas.drawText("-", 10*density+side5_3, (ycor-3)*density, paint);
				canvas.drawText("\u00b9", 14*density+side5_3, (ycor-3+4)*density, paint);
				ycor=above2;

				// Doubles joined as text, so 100 shows as "100.0 - …". Both strings are measured
				// below to decide which one is wider.
				String s1= eastingC + " - " + eastingA;
				String s2= northingC + " - " + northingA;





				Rect bounds_30 = new Rect(); 
				paint.getTextBounds( s1, 0, s1.length(), bounds_30);
				Rect bounds_31 = new Rect(); 
				paint.getTextBounds( s2, 0, s2.length(), bounds_31);


				// side5_4 is the fraction's left edge, 30 dp past the label, and ycor2 is the
				// bracket top, 20 units above the numerator row, in pixels. twoa and two are the
				// numerator and denominator widths, each plus 3 dp.
				float side5_4=side5_3+(30*1*density);
				float ycor2=(above2-(2*10))*density;

				float twoa=bounds_30.width()+(3*1*density);
				float two=bounds_31.width()+(3*1*density);

				float bracket_width=3*1*density;
				float bracket_width2=5*1*density;

				//right edge of the bracketed fraction
				float after;

				// The wider string sets the dash count and the left edge, and the narrower one is
				// centred over it by a shift of half the width difference. Example: a 13-character
				// numerator over an 11-character denominator takes the else branch, the rule gets
				// 13 dashes and the denominator moves right by one character. after keeps the
				// right edge plus the 3 dp gap so that the next term follows it.
				if(twoa < two){
					canvas.drawText(s1, side5_4+(two/2)-(twoa/2), (above2)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s2.length()-1), side5_4, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, side5_4, (ycor)*density, paint);
					ycor=ycor+10;

					after=side5_4+two+bracket_width;

					// With the denominator wider, the bracket is full-width top and bottom lines
					// ending 5 dp past the denominator, with 5 dp vertical ticks at each end.
					paint.setStrokeWidth(1*density); 

					canvas.drawLine(side5_4-bracket_width, ycor2, side5_4+two+(5*1*density), ycor2, paint);
					canvas.drawLine(side5_4-bracket_width, ycor2, side5_4-bracket_width, ycor2+bracket_width2, paint);

					canvas.drawLine(side5_4-bracket_width, (ycor*density)-bracket_width2, side5_4-bracket_width, (ycor*density), paint);
					canvas.drawLine(side5_4-bracket_width, (ycor*density), side5_4+two+(5*1*density), (ycor*density), paint);

					canvas.drawLine(side5_4+two+(5*1*density), ycor2, side5_4+two+(5*1*density), ycor2+bracket_width2, paint);
					canvas.drawLine(side5_4+two+(5*1*density), (ycor*density)-bracket_width2, side5_4+two+(5*1*density), (ycor*density), paint);
				}else{
					canvas.drawText(s1, side5_4, (above2)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s1.length()-1), side5_4, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, side5_4+((twoa)/2)-(two/2), (ycor)*density, paint);
					ycor=ycor+10;

					after=side5_4+twoa+bracket_width;

					// With the numerator at least as wide (ties come here), the bracket is
					// full-height side lines with 3 dp inward ticks at top and bottom.
					paint.setStrokeWidth(1*density); 
					canvas.drawLine(side5_4-bracket_width, ycor2, side5_4-bracket_width, (ycor*density), paint);
					canvas.drawLine(side5_4+twoa+(bracket_width), ycor2, side5_4+twoa+(bracket_width), (ycor*density), paint);

					canvas.drawLine(side5_4-bracket_width, ycor2, side5_4+bracket_width, ycor2, paint);
					canvas.drawLine(side5_4-bracket_width, (ycor*density), side5_4+bracket_width, (ycor*density), paint);

					canvas.drawLine(side5_4+twoa+(bracket_width), ycor2, side5_4+twoa-(bracket_width), ycor2, paint);
					canvas.drawLine(side5_4+twoa+(bracket_width), ycor*density, side5_4+twoa-(bracket_width), ycor*density, paint);
				}

				paint.setStrokeWidth(0);//reset

				// The second term starts from after, the first fraction's right edge, so its
				// position depends on which branch ran above.
				ycor=above2;
				Rect bounds_4 = new Rect(); 
				paint.getTextBounds( "- tan", 0, "- tan".length(), bounds_4);
				float side5_5=bounds_4.width()+after;
				ycor=ycor+10;
				canvas.drawText("- tan", 10*density+after, ycor*density, paint);
				canvas.drawText("-", 11*density+side5_5, (ycor-3)*density, paint);
				canvas.drawText("\u00b9", 15*density+side5_5, (ycor-3+4)*density, paint);
				ycor=above2;

				s1= eastingB + " - " + eastingA;
				s2= northingB + " - " + northingA;

				Rect bounds_40 = new Rect(); 
				paint.getTextBounds( s1, 0, s1.length(), bounds_40);
				Rect bounds_41 = new Rect(); 
				paint.getTextBounds( s2, 0, s2.length(), bounds_41);

				float side5_6=side5_5+(30*1*density);
				ycor2=(above2-(2*10))*density;

				float threea=bounds_40.width()+(3*1*density);
				float three=bounds_41.width()+(3*1*density);

				bracket_width=3*1*density;
				bracket_width2=5*1*density;

				// Same choice of wider string for the second numeric fraction. No right edge is
				// kept here because nothing else follows on these rows.
				if(threea < three){
					canvas.drawText(s1, side5_6+(three/2)-(threea/2), (above2)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s2.length()-1), side5_6, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, side5_6, (ycor)*density, paint);
					ycor=ycor+10;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(side5_6-bracket_width, ycor2, side5_6+three+(5*1*density), ycor2, paint);
					canvas.drawLine(side5_6-bracket_width, ycor2, side5_6-bracket_width, ycor2+bracket_width2, paint);
					canvas.drawLine(side5_6-bracket_width, (ycor*density)-bracket_width2, side5_6-bracket_width, (ycor*density), paint);
					canvas.drawLine(side5_6-bracket_width, (ycor*density), side5_6+three+(5*1*density), (ycor*density), paint);
					canvas.drawLine(side5_6+three+(5*1*density), ycor2, side5_6+three+(5*1*density), ycor2+bracket_width2, paint);
					canvas.drawLine(side5_6+three+(5*1*density), (ycor*density)-bracket_width2, side5_6+three+(5*1*density), (ycor*density), paint);
				}else{
					canvas.drawText(s1, side5_6, (above2)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s1.length()-1), side5_6, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, side5_6+(threea/2)-(three/2), (ycor)*density, paint);
					ycor=ycor+10;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(side5_6-bracket_width, ycor2, side5_6-bracket_width, (ycor*density), paint);
					canvas.drawLine(side5_6+threea+(bracket_width), ycor2, side5_6+threea+(bracket_width), (ycor*density), paint);
					canvas.drawLine(side5_6-bracket_width, ycor2, side5_6+bracket_width, ycor2, paint);
					canvas.drawLine(side5_6-bracket_width, (ycor*density), side5_6+bracket_width, (ycor*density), paint);
					canvas.drawLine(side5_6+threea+(bracket_width), ycor2, side5_6+threea-(bracket_width), ycor2, paint);
					canvas.drawLine(side5_6+threea+(bracket_width), (ycor*density), side5_6+threea-(bracket_width), (ycor*density), paint);
				}

				paint.setStrokeWidth(0);//reset

				ycor=ycor+20;

				// The evaluated row shows the rounded bearings k1a and k1b inside the inverse
				// marks, and the next row shows their difference k1c, which is angle a as used in
				// eqn 3.
				Rect bounds_5 = new Rect(); 
				paint.getTextBounds( "a = tan", 0, "a = tan".length(), bounds_5);
				float a2 = bounds_5.width();
				String angle1="(" + k1a + ")";
				Rect bounds_5a = new Rect(); 
				paint.getTextBounds( angle1, 0, angle1.length(), bounds_5a);
				float a3=a2+bounds_5a.width()+(30*density);

				canvas.drawText(angle1, (25*density)+a2, (ycor+3)*density, paint);
				canvas.drawText("a = tan", 10*density, (ycor+2)*density, paint);
				canvas.drawText("-", 10*density+a2, (ycor)*density, paint);
				canvas.drawText("\u00b9", 15*density+a2, (ycor+4)*density, paint);

				Rect bounds_6 = new Rect(); 
				paint.getTextBounds( " - tan", 0, " - tan".length(), bounds_6);
				float a4=bounds_6.width();
				canvas.drawText("(" + k1b + ")" , a3+a4+(25*density), (ycor+3)*density, paint);
				canvas.drawText(" - tan", a3, (ycor+2)*density, paint);
				canvas.drawText("-", a3+a4+(10*density), (ycor)*density, paint);
				canvas.drawText("\u00b9", a3+a4+(15*density), (ycor+4)*density, paint);

				ycor=ycor+20;
				canvas.drawText("a = " + k1c, 10*density, (ycor+2)*density, paint);




				//b
				ycor=ycor+60;
				// Angle b repeats the a layout with B as the vertex: EA - EB over NA - NB minus EC
				// - EB over NC - NB, then the numbers, then k2a, k2b and k2c. Its variables match
				// the a block's one for one; bup_3 plays the part of side5_0 and bup_6 the part of
				// after.
				float above3 = ycor;
				float side_3 = (ycor-(2*10))*density;

				Rect bounds_b1 = new Rect(); 
				paint.getTextBounds( "b = tan", 0, "b = tan".length(), bounds_b1);
				float bup_1=bounds_b1.width();//width of "b = tan"



				canvas.drawText("EA - EB", bup_1+(30*density), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("b = tan", 10*density, (ycor+3)*density, paint);
				canvas.drawText("-", 10*density+bup_1, (ycor)*density, paint);
				canvas.drawText("\u00b9", 14*density+bup_1, (ycor+4)*density, paint);
				canvas.drawText(IncrStr("\u2014", "EA - EB".length()-1), bup_1+(30*density), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NA - NB", bup_1+(30*density), ycor*density, paint);
				ycor=ycor+10;


				paint.setStrokeWidth(1*density); 


				Rect bounds_bupenc = new Rect(); 
				paint.getTextBounds( "NA - NB", 0, "NA - NB".length(), bounds_bupenc);
				float bup_2=bup_1+bounds_bupenc.width();
				canvas.drawLine(bup_1+25*density, side_3, bup_1+25*density, ycor*density, paint);//----L-
				canvas.drawLine(bup_1+25*density, side_3, bup_1+30*density, side_3, paint);
				canvas.drawLine(bup_1+25*density, ycor*density, bup_1+30*density, ycor*density, paint);

				canvas.drawLine(bup_2+35*density, side_3, bup_2+35*density, ycor*density, paint);//-----|
				canvas.drawLine(bup_2+35*density, side_3, bup_2+30*density, side_3, paint);
				canvas.drawLine(bup_2+35*density, ycor*density, bup_2+30*density, ycor*density, paint);
				paint.setStrokeWidth(0);//reset

				ycor=above3;
				float bup_5=bup_2+25*density;
				Rect bounds_bup2=new Rect(); 
				paint.getTextBounds( " - tan", 0, " - tan".length(), bounds_bup2);//width of " - tan"
				float bup_4_0=bounds_bup2.width();
				canvas.drawText("EC - EB", (30*density)+bup_4_0+(bup_5+30), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(" - tan", 10*density+bup_5, (ycor+3)*density, paint);
				float bup_3=bup_5+30;
				canvas.drawText("-", 10*density+bup_4_0+bup_3, (ycor)*density, paint);
				canvas.drawText("\u00b9", 15*density+bup_4_0+bup_3, (ycor+4)*density, paint);
				canvas.drawText(IncrStr("\u2014", "EC - EB".length()-1), 30*density+bup_4_0+bup_3, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NC - NB", 30*density+bup_4_0+bup_3, ycor*density, paint);
				ycor=ycor+10;
				paint.setStrokeWidth(1*density); 
				Rect bounds_bup2enc = new Rect(); 
				paint.getTextBounds( "NC - NB", 0, "NC - NB".length(), bounds_bup2enc);
				float bup_4_1=bup_4_0+bounds_bup2enc.width();
				canvas.drawLine(25*density+bup_4_0+bup_3, side_3, 25*density+bup_4_0+bup_3, ycor*density, paint);//----L-
				canvas.drawLine(25*density+bup_4_0+bup_3, side_3, 30*density+bup_4_0+bup_3, side_3, paint);
				canvas.drawLine(25*density+bup_4_0+bup_3, ycor*density, 30*density+bup_4_0+bup_3, ycor*density, paint);

				canvas.drawLine(35*density+bup_4_1+bup_3, side_3, 35*density+bup_4_1+bup_3, ycor*density, paint);//-----|
				canvas.drawLine(35*density+bup_4_1+bup_3, side_3, 30*density+bup_4_1+bup_3, side_3, paint);
				canvas.drawLine(35*density+bup_4_1+bup_3, ycor*density, 30*density+bup_4_1+bup_3, ycor*density, paint);
				ycor=ycor+40;
				paint.setStrokeWidth(0);//reset

				float above4 = ycor;
				Rect bouph_3 = new Rect(); 
				paint.getTextBounds( "b = tan", 0, "b = tan".length(), bouph_3);
				float bup_0=bouph_3.width();
				ycor=ycor+10;
				canvas.drawText("b = tan", 10*density, ycor*density, paint);
				canvas.drawText("-", 10*density+bup_0, (ycor-3)*density, paint);
				canvas.drawText("\u00b9", 14*density+bup_0, (ycor-3+4)*density, paint);
				ycor=above4;

				s1= eastingA + " - " + eastingB;
				s2= northingA + " - " + northingB;


				Rect bounds_bup2a = new Rect(); 
				paint.getTextBounds(  s1, 0, s1.length(), bounds_bup2a);
				Rect bounds_bup2b = new Rect(); 
				paint.getTextBounds( s2, 0, s2.length(), bounds_bup2b);


				float bup_4=bup_0+(30*1*density);
				ycor2=(above4-(2*10))*density;

				float bup_5a=bounds_bup2a.width()+(3*1*density);
				float bup_5b=bounds_bup2b.width()+(3*1*density);

				float boup_bracket_width=3*1*density;
				bracket_width2=5*1*density;

				float bup_6;

				// Same rule as for a: the wider string sets the rule and the edges, and bup_6
				// keeps the right edge so the second term can be placed after it.
				if(bup_5a < bup_5b){
					canvas.drawText(s1, bup_4+(bup_5b/2)-(bup_5a/2), above4*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s2.length()-1), bup_4, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, bup_4, (ycor)*density, paint);
					ycor=ycor+10;

					bup_6=bup_4+bup_5b+boup_bracket_width;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(bup_4-boup_bracket_width, ycor2, bup_4+bup_5b+(5*1*density), ycor2, paint);
					canvas.drawLine(bup_4-boup_bracket_width, ycor2, bup_4-boup_bracket_width, ycor2+bracket_width2, paint);
					canvas.drawLine(bup_4-boup_bracket_width, (ycor*density)-bracket_width2, bup_4-boup_bracket_width, (ycor*density), paint);
					canvas.drawLine(bup_4-boup_bracket_width, (ycor*density), bup_4+bup_5b+(5*1*density), (ycor*density), paint);
					canvas.drawLine(bup_4+bup_5b+(5*1*density), ycor2, bup_4+bup_5b+(5*1*density), ycor2+bracket_width2, paint);
					canvas.drawLine(bup_4+bup_5b+(5*1*density), (ycor*density)-bracket_width2, bup_4+bup_5b+(5*1*density), (ycor*density), paint);



				}else{
					canvas.drawText(s1, bup_4, (above4)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s1.length()-1), bup_4, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, bup_4+(bup_5a/2)-(bup_5b/2), (ycor)*density, paint);
					ycor=ycor+10;

					bup_6=bup_4+bup_5a+boup_bracket_width;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(bup_4-boup_bracket_width, ycor2, bup_4-boup_bracket_width, (ycor*density), paint);
					canvas.drawLine(bup_4+bup_5a+(boup_bracket_width), ycor2, bup_4+bup_5a+(boup_bracket_width), (ycor*density), paint);
					canvas.drawLine(bup_4-boup_bracket_width, ycor2, bup_4+boup_bracket_width, ycor2, paint);
					canvas.drawLine(bup_4-boup_bracket_width, (ycor*density), bup_4+boup_bracket_width, (ycor*density), paint);
					canvas.drawLine(bup_4+bup_5a+(boup_bracket_width), ycor2, bup_4+bup_5a-(boup_bracket_width), ycor2, paint);
					canvas.drawLine(bup_4+bup_5a+(boup_bracket_width), (ycor*density), bup_4+bup_5a-(boup_bracket_width), (ycor*density), paint);

				}

				paint.setStrokeWidth(0);//reset

				ycor=above4;
				Rect bounds_bup7 = new Rect(); 
				paint.getTextBounds( "- tan", 0, "- tan".length(), bounds_bup7);
				float bup_7=bounds_bup7.width()+bup_6;
				ycor=ycor+10;
				canvas.drawText("- tan", 10*density+bup_6, ycor*density, paint);
				canvas.drawText("-", 11*density+bup_7, (ycor-3)*density, paint);
				canvas.drawText("\u00b9", 15*density+bup_7, (ycor-3+4)*density, paint);
				ycor=above4;

				s1= eastingC + " - " + eastingB;
				s2= northingC + " - " + northingB;

				Rect bounds_bup7a = new Rect(); 
				paint.getTextBounds(  s1, 0, s1.length(), bounds_bup7a);
				Rect bounds_bup7b = new Rect(); 
				paint.getTextBounds( s2, 0, s2.length(), bounds_bup7b);

				float bup_8=bup_7+(30*1*density);
				ycor2=(above4-(2*10))*density;

				float bup_9a=bounds_bup7a.width()+(3*1*density);
				float bup_9b=bounds_bup7b.width()+(3*1*density);

				boup_bracket_width=3*1*density;
				bracket_width2=5*1*density;

				if(bup_9a < bup_9b){
					canvas.drawText(s1, bup_8+(bup_9b/2)-(bup_9a/2), above4*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s2.length()-1), bup_8, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, bup_8, (ycor)*density, paint);
					ycor=ycor+10;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(bup_8-boup_bracket_width, ycor2, bup_8+bup_9b+(5*1*density), ycor2, paint);
					canvas.drawLine(bup_8-boup_bracket_width, ycor2, bup_8-boup_bracket_width, ycor2+bracket_width2, paint);
					canvas.drawLine(bup_8-boup_bracket_width, (ycor*density)-bracket_width2, bup_8-boup_bracket_width, (ycor*density), paint);
					canvas.drawLine(bup_8-boup_bracket_width, (ycor*density), bup_8+bup_9b+(5*1*density), (ycor*density), paint);
					canvas.drawLine(bup_8+bup_9b+(5*1*density), ycor2, bup_8+bup_9b+(5*1*density), ycor2+bracket_width2, paint);
					canvas.drawLine(bup_8+bup_9b+(5*1*density), (ycor*density)-bracket_width2, bup_8+bup_9b+(5*1*density), (ycor*density), paint);
				}else{
					canvas.drawText(s1, bup_8, (above4)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s1.length()-1), bup_8, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, bup_8+(bup_9a/2)-(bup_9b/2), (ycor)*density, paint);
					ycor=ycor+10;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(bup_8-boup_bracket_width, ycor2, bup_8-boup_bracket_width, (ycor*density), paint);
					canvas.drawLine(bup_8+bup_9a+(boup_bracket_width), ycor2, bup_8+bup_9a+(boup_bracket_width), (ycor*density), paint);
					canvas.drawLine(bup_8-boup_bracket_width, ycor2, bup_8+boup_bracket_width, ycor2, paint);
					canvas.drawLine(bup_8-boup_bracket_width, (ycor*density), bup_8+boup_bracket_width, (ycor*density), paint);
					canvas.drawLine(bup_8+bup_9a+(boup_bracket_width), ycor2, bup_8+bup_9a-(boup_bracket_width), ycor2, paint);
					canvas.drawLine(bup_8+bup_9a+(boup_bracket_width), (ycor*density), bup_8+bup_9a-(boup_bracket_width), (ycor*density), paint);
					paint.setStrokeWidth(0);//reset
				}


				ycor=ycor+20;

				Rect bounds_boup_7 = new Rect(); 
				paint.getTextBounds( "b = tan", 0, "b = tan".length(), bounds_boup_7);
				float boup_8 = bounds_boup_7.width();
				// Evaluated b row: the rounded bearings k2a and k2b, then b = k2c on the next row,
				// the angle used in eqn 4.
				String angle2="(" + k2a + ")";
				Rect bounds_boup_7a = new Rect(); 
				paint.getTextBounds( angle2, 0, angle2.length(), bounds_boup_7a);
				float boup_9=boup_8+bounds_boup_7a.width()+(30*density);

				canvas.drawText(angle2, (25*density)+boup_8, (ycor+3)*density, paint);
				canvas.drawText("b = tan", 10*density, (ycor+2)*density, paint);
				canvas.drawText("-", 10*density+boup_8, (ycor)*density, paint);
				canvas.drawText("\u00b9", 15*density+boup_8, (ycor+4)*density, paint);

				Rect bounds_boup_10 = new Rect(); 
				paint.getTextBounds( " - tan", 0, " - tan".length(), bounds_boup_10);
				canvas.drawText("(" + k2b + ")" , boup_9+bounds_boup_10.width()+(25*density), (ycor+3)*density, paint);
				canvas.drawText(" - tan", boup_9, (ycor+2)*density, paint);
				canvas.drawText("-", boup_9+bounds_boup_10.width()+(10*density), (ycor)*density, paint);
				canvas.drawText("\u00b9", boup_9+bounds_boup_10.width()+(15*density), (ycor+4)*density, paint);
				ycor=ycor+20;
				canvas.drawText("b = " + k2c, 10*density, (ycor+2)*density, paint);

				//c
				ycor=ycor+60;
				paint.setStrokeWidth(0);//reset
				// Angle c repeats the layout with C as the vertex: EB - EC over NB - NC minus EA -
				// EC over NA - NC, giving k3a, k3b and k3c for eqn 5. c1c1 serves as the bracket
				// top first for the symbolic rows and, after being reassigned, for the numeric
				// rows.
				float above5 = ycor;
				float c1c1 = (ycor-(2*10))*density;

				Rect bounds_boup_11 = new Rect(); 
				paint.getTextBounds( "c = tan", 0, "c = tan".length(), bounds_boup_11);
				float boup_12 = bounds_boup_11.width();//width of "c = tan"

				canvas.drawText("EB - EC", boup_12+(30*density), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("c = tan", 10*density, (ycor+3)*density, paint);
				canvas.drawText("-", 10*density+boup_12, (ycor)*density, paint);
				canvas.drawText("\u00b9", 14*density+boup_12, (ycor+4)*density, paint);
				str=IncrStr("\u2014", "EB - EC".length()-1);
				canvas.drawText(str, boup_12+(30*density), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NB - NC", boup_12+(30*density), ycor*density, paint);
				ycor=ycor+10;
				paint.setStrokeWidth(1*density); 
				Rect bounds_boup_13 = new Rect(); 
				paint.getTextBounds( "NB - NC", 0, "NB - NC".length(), bounds_boup_13);
				float boup_14 = boup_12+bounds_boup_13.width();
				canvas.drawLine(boup_12+25*density, c1c1, boup_12+25*density, ycor*density, paint);//----L-
				canvas.drawLine(boup_12+25*density, c1c1, boup_12+30*density, c1c1, paint);
				canvas.drawLine(boup_12+25*density, ycor*density, boup_12+30*density, ycor*density, paint);

				canvas.drawLine(boup_14+35*density, c1c1, boup_14+35*density, ycor*density, paint);//-----|
				canvas.drawLine(boup_14+35*density, c1c1, boup_14+30*density, c1c1, paint);
				canvas.drawLine(boup_14+35*density, ycor*density, boup_14+30*density, ycor*density, paint);

				paint.setStrokeWidth(0);//reset
				ycor=above5;
				float boup_5c=boup_14+25*density;

				Rect bounds_boup_15 = new Rect(); 
				paint.getTextBounds( " - tan", 0, " - tan".length(), bounds_boup_15);
				float boup_4_0a=bounds_boup_15.width();
				canvas.drawText("EA - EC", (30*density)+boup_4_0a+(boup_5c+30), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(" - tan", 10*density+boup_5c, (ycor+3)*density, paint);
				float boup_3c=boup_5c+30;
				canvas.drawText("-", 10*density+boup_4_0a+boup_3c, (ycor)*density, paint);
				canvas.drawText("\u00b9", 15*density+boup_4_0a+boup_3c, (ycor+4)*density, paint);
				str=IncrStr("\u2014", "EA - EC".length()-1);
				canvas.drawText(str, 30*density+boup_4_0a+boup_3c, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NA - NC", 30*density+boup_4_0a+boup_3c, ycor*density, paint);
				ycor=ycor+10;
				paint.setStrokeWidth(1*density); 
				Rect bounds_boup_17 = new Rect(); 
				paint.getTextBounds( "NA - NC", 0, "NA - NC".length(), bounds_boup_17);
				float boup_4_1a=boup_4_0a+bounds_boup_17.width();
				canvas.drawLine(25*density+boup_4_0a+boup_3c, c1c1, 25*density+boup_4_0a+boup_3c, ycor*density, paint);//----L-
				canvas.drawLine(25*density+boup_4_0a+boup_3c, c1c1, 30*density+boup_4_0a+boup_3c, c1c1, paint);
				canvas.drawLine(25*density+boup_4_0a+boup_3c, ycor*density, 30*density+boup_4_0a+boup_3c, ycor*density, paint);

				canvas.drawLine(35*density+boup_4_1a+boup_3c, c1c1, 35*density+boup_4_1a+boup_3c, ycor*density, paint);//-----|
				canvas.drawLine(35*density+boup_4_1a+boup_3c, c1c1, 30*density+boup_4_1a+boup_3c, c1c1, paint);
				canvas.drawLine(35*density+boup_4_1a+boup_3c, ycor*density, 30*density+boup_4_1a+boup_3c, ycor*density, paint);



				ycor=ycor+40;
				paint.setStrokeWidth(0);//reset

				float above6 = ycor;
				Rect bounds_boup_19 = new Rect(); 
				paint.getTextBounds( "c = tan", 0, "c = tan".length(), bounds_boup_19);
				float boup_20=bounds_boup_19.width();//width of "c = tan"

				ycor=ycor+10;
				canvas.drawText("c = tan", 10*density, ycor*density, paint);
				canvas.drawText("-", 10*density+boup_20, (ycor-3)*density, paint);
				canvas.drawText("\u00b9", 14*density+boup_20, (ycor-3+4)*density, paint);
				ycor=above6;

				s1= eastingB + " - " + eastingC;
				s2= northingB + " - " + northingC;


				Rect bounds_boup_21a = new Rect(); 
				paint.getTextBounds(  s1, 0, s1.length(), bounds_boup_21a);
				Rect bounds_boup_22b = new Rect(); 
				paint.getTextBounds( s2, 0, s2.length(), bounds_boup_22b);


				float boup_4b=boup_20+(30*1*density);
				c1c1=(above6-(2*10))*density;

				float boup_21a=bounds_boup_21a.width()+(3*1*density);
				float boup_21b=bounds_boup_22b.width()+(3*1*density);

				float boup_p_bracket_width=3*1*density;
				bracket_width2=5*1*density;

				float boup_22;

				// boup_22 keeps the first numeric fraction's right edge so that the "- tan" after
				// it follows on the same rows.
				if(boup_21a < boup_21b){
					canvas.drawText(s1, boup_4b+(boup_21b/2)-(boup_21a/2), above6*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s2.length()-1), boup_4b, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, boup_4b, (ycor)*density, paint);
					ycor=ycor+10;

					boup_22=boup_4b+boup_21b+boup_p_bracket_width;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(boup_4b-boup_p_bracket_width, c1c1, boup_4b+boup_21b+(5*1*density), c1c1, paint);
					canvas.drawLine(boup_4b-boup_p_bracket_width, c1c1, boup_4b-boup_p_bracket_width, c1c1+bracket_width2, paint);
					canvas.drawLine(boup_4b-boup_p_bracket_width, (ycor*density)-bracket_width2, boup_4b-boup_p_bracket_width, (ycor*density), paint);
					canvas.drawLine(boup_4b-boup_p_bracket_width, (ycor*density), boup_4b+boup_21b+(5*1*density), (ycor*density), paint);
					canvas.drawLine(boup_4b+boup_21b+(5*1*density), c1c1, boup_4b+boup_21b+(5*1*density), c1c1+bracket_width2, paint);
					canvas.drawLine(boup_4b+boup_21b+(5*1*density), (ycor*density)-bracket_width2, boup_4b+boup_21b+(5*1*density), (ycor*density), paint);



				}else{
					canvas.drawText(s1, boup_4b, (above6)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s1.length()-1), boup_4b, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, boup_4b+(boup_21a/2)-(boup_21b/2), (ycor)*density, paint);
					ycor=ycor+10;
					boup_22=boup_4b+boup_21a+boup_p_bracket_width;
					paint.setStrokeWidth(1*density); 
					canvas.drawLine(boup_4b-boup_p_bracket_width, c1c1, boup_4b-boup_p_bracket_width, (ycor*density), paint);
					canvas.drawLine(boup_4b+boup_21a+(boup_p_bracket_width), c1c1, boup_4b+boup_21a+(boup_p_bracket_width), (ycor*density), paint);
					canvas.drawLine(boup_4b-boup_p_bracket_width, c1c1, boup_4b+boup_p_bracket_width, c1c1, paint);
					canvas.drawLine(boup_4b-boup_p_bracket_width, (ycor*density), boup_4b+boup_p_bracket_width, (ycor*density), paint);
					canvas.drawLine(boup_4b+boup_21a+(boup_p_bracket_width), c1c1, boup_4b+boup_21a-(boup_p_bracket_width), c1c1, paint);
					canvas.drawLine(boup_4b+boup_21a+(boup_p_bracket_width), (ycor*density), boup_4b+boup_21a-(boup_p_bracket_width), (ycor*density), paint);
					paint.setStrokeWidth(0);//reset
				}

				paint.setStrokeWidth(0);//reset

				ycor=above6;
				Rect bounds_boup_23 = new Rect(); 
				paint.getTextBounds( "- tan", 0, "- tan".length(), bounds_boup_23);
				float boup_23=bounds_boup_23.width()+boup_22;
				ycor=ycor+10;
				canvas.drawText("- tan", 10*density+boup_22, ycor*density, paint);
				canvas.drawText("-", 11*density+boup_23, (ycor-3)*density, paint);
				canvas.drawText("\u00b9", 15*density+boup_23, (ycor-3+4)*density, paint);
				ycor=above6;

				s1= eastingA + " - " + eastingC;
				s2= northingA + " - " + northingC;

				Rect bounds_boup_24a = new Rect(); 
				paint.getTextBounds(  s1, 0, s1.length(), bounds_boup_24a);
				Rect bounds_boup_24b = new Rect(); 
				paint.getTextBounds( s2, 0, s2.length(), bounds_boup_24b);

				float boup_24=boup_23+(30*1*density);
				c1c1=(above6-(2*10))*density;

				float boup_25a=bounds_boup_24a.width()+(3*1*density);
				float boup_25b=bounds_boup_24b.width()+(3*1*density);

				boup_p_bracket_width=3*1*density;
				bracket_width2=5*1*density;

				if(boup_25a < boup_25b){
					canvas.drawText(s1, boup_24+(boup_25b/2)-(boup_25a/2), above6*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s2.length()-1), boup_24, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, boup_24, (ycor)*density, paint);
					ycor=ycor+10;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(boup_24-boup_p_bracket_width, c1c1, boup_24+boup_25b+(5*1*density), c1c1, paint);
					canvas.drawLine(boup_24-boup_p_bracket_width, c1c1, boup_24-boup_p_bracket_width, c1c1+bracket_width2, paint);
					canvas.drawLine(boup_24-boup_p_bracket_width, (ycor*density)-bracket_width2, boup_24-boup_p_bracket_width, (ycor*density), paint);
					canvas.drawLine(boup_24-boup_p_bracket_width, (ycor*density), boup_24+boup_25b+(5*1*density), (ycor*density), paint);
					canvas.drawLine(boup_24+boup_25b+(5*1*density), c1c1, boup_24+boup_25b+(5*1*density), c1c1+bracket_width2, paint);
					canvas.drawLine(boup_24+boup_25b+(5*1*density), (ycor*density)-bracket_width2, boup_24+boup_25b+(5*1*density), (ycor*density), paint);
				}else{
					canvas.drawText(s1, boup_24, (above6)*density, paint);
					ycor=ycor+10;
					canvas.drawText(IncrStr("\u2014", s1.length()-1), boup_24, (ycor)*density, paint);
					ycor=ycor+10;
					canvas.drawText(s2, boup_24+(boup_25a/2)-(boup_25b/2), (ycor)*density, paint);
					ycor=ycor+10;

					paint.setStrokeWidth(1*density); 
					canvas.drawLine(boup_24-boup_p_bracket_width, c1c1, boup_24-boup_p_bracket_width, (ycor*density), paint);
					canvas.drawLine(boup_24+boup_25a+(boup_p_bracket_width), c1c1, boup_24+boup_25a+(boup_p_bracket_width), (ycor*density), paint);
					canvas.drawLine(boup_24-boup_p_bracket_width, c1c1, boup_24+boup_p_bracket_width, c1c1, paint);
					canvas.drawLine(boup_24-boup_p_bracket_width, (ycor*density), boup_24+boup_p_bracket_width, (ycor*density), paint);
					canvas.drawLine(boup_24+boup_25a+(boup_p_bracket_width), c1c1, boup_24+boup_25a-(boup_p_bracket_width), c1c1, paint);
					canvas.drawLine(boup_24+boup_25a+(boup_p_bracket_width), (ycor*density), boup_24+boup_25a-(boup_p_bracket_width), (ycor*density), paint);
					paint.setStrokeWidth(0);//reset
				}


				ycor=ycor+20;

				Rect bounds_boup_26a = new Rect(); 
				paint.getTextBounds( "c = tan", 0, "c = tan".length(), bounds_boup_26a);
				float boup_26b = bounds_boup_26a.width();
				// Evaluated c row: the rounded bearings k3a and k3b, then c = k3c.
				String angle3="(" + k3a + ")";
				Rect bounds_boup_26e = new Rect(); 
				paint.getTextBounds( angle3, 0, angle3.length(), bounds_boup_26e);
				float boup_26c=boup_26b+bounds_boup_26e.width()+(30*density);

				canvas.drawText(angle3, (25*density)+boup_26b, (ycor+3)*density, paint);
				canvas.drawText("c = tan", 10*density, (ycor+2)*density, paint);
				canvas.drawText("-", 10*density+boup_26b, (ycor)*density, paint);
				canvas.drawText("\u00b9", 15*density+boup_26b, (ycor+4)*density, paint);

				Rect bounds_boup_26d = new Rect(); 
				paint.getTextBounds( " - tan", 0, " - tan".length(), bounds_boup_26d);
				canvas.drawText("(" + k3b + ")" ,  boup_26c+bounds_boup_26d.width()+(25*density), (ycor+3)*density, paint);
				canvas.drawText(" - tan", boup_26c, (ycor+2)*density, paint);
				canvas.drawText("-", boup_26c+bounds_boup_26d.width()+(10*density), (ycor)*density, paint);
				canvas.drawText("\u00b9", boup_26c+bounds_boup_26d.width()+(15*density), (ycor+4)*density, paint);
				ycor=ycor+20;
				canvas.drawText("c = " + k3c, 10*density, (ycor+2)*density, paint);


				ycor=ycor+50;
				paint.setStrokeWidth(0);//reset
				//constant
				paint.setTypeface(bold);
				// Each constant is shown as 1 over (cot of derived angle - cot of observed angle)
				// with the rounded cotangents, and the weight is written on the rule row; with the
				// earlier numbers this reads 1 over "0.577 - -0.577" = 0.867, since a negative
				// value is joined as is after " - ".
				canvas.drawText("Substituting in eqn 3, 4 and 5", 10*density, (ycor)*density, paint);
				ycor=ycor+20;
				paint.setTypeface(plain);
				canvas.drawText("K1 = ", 10*density, (ycor+12)*density, paint);

				//cotangent
				Rect bounds_1enc2 = new Rect(); 
				paint.getTextBounds( k1 + " - " + k1bb, 0, (k1 + " - " + k1bb).length(), bounds_1enc2);
				canvas.drawText("1", (46*density)+(bounds_1enc2.width()/2), (ycor)*density, paint);
				ycor=ycor+10;
				// The dash count follows the length of the denominator text, and the weight k1t is
				// added after the rule on the same row.
				canvas.drawText(IncrStr("\u2014", (k1 + " - " + k1bb).length()-1) + " = " + k1t, 50*density, (ycor)*density, paint);
				ycor=ycor+10;

				canvas.drawText(k1 + " - " + k1bb, 50*density, (ycor+2)*density, paint);
				ycor=ycor+30;//space
				canvas.drawText("K2 = ", 10*density, (ycor+12)*density, paint);
				Rect bounds_2enc2 = new Rect(); 
				paint.getTextBounds( k2 + " - " + k2bb, 0, (k2 + " - " + k2bb).length(), bounds_2enc2);
				canvas.drawText("1", (46*density)+(bounds_2enc2.width()/2), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(IncrStr("\u2014", (k2 + " - " + k2bb).length()-1) + " = " + k2t, 50*density, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(k2 + " - " + k2bb, 50*density, (ycor+2)*density, paint);
				ycor=ycor+30;//space
				canvas.drawText("K3 = ", 10*density, (ycor+12)*density, paint);
				Rect bounds_3enc2 = new Rect(); 
				paint.getTextBounds( k3 + " - " + k3bb, 0, (k3 + " - " + k3bb).length(), bounds_3enc2);
				canvas.drawText("1", (46*density)+(bounds_3enc2.width()/2), (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(IncrStr("\u2014", (k3 + " - " + k3bb).length()-1) + " = " + k3t, 50*density, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText(k3 + " - " + k3bb, 50*density, (ycor+2)*density, paint);
				ycor=ycor+50;
				paint.setTypeface(bold);
				canvas.drawText("Finally, substituting in eqn 1 and 2", 10*density, (ycor)*density, paint);
				ycor=ycor+30;
				paint.setTypeface(plain);

				//e,n
				canvas.drawText("EP = ", 10*density, (ycor+12)*density, paint);
				// The EP numerator writes each weight times its control easting with a
				// multiplication sign, K1 with A, K2 with B and K3 with C, and the rule below has
				// one dash per character of that string.
				String substitute=k1t + " \u00d7 " + eastingA + " + " + k2t + " \u00d7 " + eastingB + " + " + k3t + " \u00d7 " + eastingC;
				canvas.drawText(substitute, 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;

				canvas.drawText(IncrStr("\u2014", substitute.length()-1), 50*density, (ycor)*density, paint);
				ycor=ycor+10;
				String substitute2=k1t + " + " + k2t + " + " + k3t;


				Rect bounds_4enc = new Rect(); 
				paint.getTextBounds( substitute, 0, substitute.length(), bounds_4enc);
				Rect bounds_5enc = new Rect(); 
				paint.getTextBounds( substitute2, 0, substitute2.length(), bounds_5enc);

				// The denominator's x is half the numerator's pixel width minus a quarter of its
				// own width, with no left margin added, as a rough centring under the longer
				// numerator.
				canvas.drawText(substitute2, (bounds_4enc.width()/2)-(bounds_5enc.width()/4), (ycor)*density, paint);
				ycor=ycor+30;//space
				// EP here is e, the 4-decimal weighted mean computed before any drawing began, not
				// a value worked out from the displayed text.
				canvas.drawText("EP = " + e, 10*density, (ycor)*density, paint);
				ycor=ycor+30;//space


				//n
				canvas.drawText("NP = ", 10*density, (ycor+12)*density, paint);
				// The NP block mirrors EP with the northings and shows n.
				String substitutea=k1t + " \u00d7 " + northingA + " + " + k2t + " \u00d7 " + northingB + " + " + k3t + " \u00d7 " + northingC;
				canvas.drawText(substitutea, 50*density, (ycor+2)*density, paint);
				ycor=ycor+10;

				canvas.drawText(IncrStr("\u2014", substitutea.length()-1), 50*density, (ycor)*density, paint);
				ycor=ycor+10;
				String substitute2a=k1t + " + " + k2t + " + " + k3t;


				Rect bounds_4enca = new Rect(); 
				paint.getTextBounds( substitutea, 0, substitutea.length(), bounds_4enca);
				Rect bounds_5enca = new Rect(); 
				paint.getTextBounds( substitute2a, 0, substitute2a.length(), bounds_5enca);

				canvas.drawText(substitute2a, (bounds_4enca.width()/2)-(bounds_5enca.width()/4), (ycor)*density, paint);
				ycor=ycor+30;//space
				canvas.drawText("NP = " + n, 10*density, (ycor)*density, paint);
				ycor=ycor+30;

				//conclusion

				paint.setTypeface(italic);
				// The conclusion repeats e and n in bold; the 40 units after it become the bottom
				// margin of the sheet.
				canvas.drawText("Hence coordinate of point P is", 10*density, (ycor)*density, paint);
				ycor=ycor+20;
				paint.setTypeface(bold);
				canvas.drawText("EP = " + e, 10*density, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("", 10*density, (ycor)*density, paint);
				ycor=ycor+10;
				canvas.drawText("NP = " + n, 10*density, (ycor)*density, paint);
				ycor=ycor+40;


				if(substitutea.length()>substitute.length()){
					Rect bounds_6enca = new Rect(); 
					paint.getTextBounds( substitutea, 0, substitutea.length(), bounds_6enca);
				}else{
					Rect bounds_6enc = new Rect(); 
					paint.getTextBounds( substitute, 0, substitutea.length(), bounds_6enc);
				}



				// newWidth is 100 dp plus twice the view's current width: at density 2 and a width
				// of 720 pixels that is 200 + 1440 = 1640 pixels. newHeight is the final ycor in
				// pixels, so the vertical scroll view can reach the last row.
				float newWidth=(100*density)+(this.getWidth())*2;
				float newHeight=(ycor)*density;


				// Overwriting the shared fields changes what onMeasure reports next. redraw() then
				// requests the relayout, but only on the first draw because of its flag; later
				// draws still update the fields but request no layout themselves.
				screenHeight=newHeight;
				screenWidth=newWidth;
				redraw();
			}
		}
		/**
		 * Builds the same solution as styled text. onPreExecute looks up the TextView on the UI
		 * thread, doInBackground computes and appends to resultText on a worker thread, and
		 * onPostExecute sets the text on the UI thread; AsyncTask runs it only after
		 * doInBackground has returned.
		 */
		private class task extends AsyncTask<Void, Void, Void> {

			private TextView resultView;
			SpannableStringBuilder spanLines = new SpannableStringBuilder();
			/**
			 * Written only by solve during doInBackground and read once in onPostExecute. An
			 * AsyncTask instance can execute only once, so each run starts with an empty builder.
			 */
			private SpannableStringBuilder resultText = new SpannableStringBuilder();

			@Override
			protected void onPreExecute() {
				try{
					// Looked up here on the UI thread so that doInBackground never touches views.
					resultView = ((TextView) activity.findViewById(R.id.action0));
				}catch(Exception e){
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected Void doInBackground(Void[] arg0) {
				// Same index layout as writeText: indices 1 to 8 carry the three eastings, the
				// three northings and angles x and z.
				String ea=data[1];
				String eb=data[2];
				String ec=data[3];
				String na=data[4];
				String nb=data[5];
				String nc=data[6];
				String x=data[7];
				String z=data[8];
				solve(ea,eb,ec,na,nb,nc,x,z);
				return null;
			}

			/**
			 * Repeats writeText's arithmetic step for step with the same rounding, so both outputs
			 * give the same coordinates. Of the derived values only y, ed and nd reach the text.
			 */
			private void solve(String ea,String eb,String ec,String na,String nb,String nc,String x,String z) 
			{

				DecimalFormat form=new DecimalFormat("0.####");



				object o=new object();




				SpannableStringBuilder span3=new SpannableStringBuilder();

				// A NumberFormatException here is thrown out of doInBackground, so onPostExecute
				// does not run and the TextView is never filled.
				double xa=new Double(x);

				double za=new Double(z);
				double ya=Math.round((360-(xa+za))*1000.0)/1000.0;
				String y=""+ya;

				//calculating
				double eastingB=new Double(eb);
				double eastingA=new Double(ea);
				double eastingC=new Double(ec);
				double northingA=new Double(na);
				double northingB=new Double(nb);

				double northingC=new Double(nc);
				//STEP
				double k1a=Math.round((Math.toDegrees(Math.atan((eastingC-eastingA)/(northingC-northingA)))*1000.0))/1000.0;
				double k1b=Math.round((Math.toDegrees(Math.atan((eastingB-eastingA)/(northingB-northingA)))*1000.0))/1000.0;
				double k1c=Math.round((k1a-k1b)*1000.0)/1000.0;

				double k2a=Math.round((Math.toDegrees(Math.atan((eastingA-eastingB)/(northingA-northingB)))*1000.0))/1000.0;
				double k2b=Math.round((Math.toDegrees(Math.atan((eastingC-eastingB)/(northingC-northingB)))*1000.0))/1000.0;
				double k2c=Math.round((k2a-k2b)*1000.0)/1000.0;

				double k3a=Math.round((Math.toDegrees(Math.atan((eastingB-eastingC)/(northingB-northingC)))*1000.0))/1000.0;
				double k3b=Math.round((Math.toDegrees(Math.atan((eastingA-eastingC)/(northingA-northingC)))*1000.0))/1000.0;
				double k3c=Math.round((k3a-k3b)*1000.0)/1000.0;

				//TAKING ONE STEP FURTHER FOR CALCULATING
				double k1=Math.round(1/Math.tan(Math.toRadians(k1c))*1000.0)/1000.0;
				double k2=Math.round(1/Math.tan(Math.toRadians(k2c))*1000.0)/1000.0;
				double k3=Math.round(1/Math.tan(Math.toRadians(k3c))*1000.0)/1000.0;
				double k1bb=Math.round(1/Math.tan(Math.toRadians(xa))*1000.0)/1000.0;
				double k2bb=Math.round(1/Math.tan(Math.toRadians(ya))*1000.0)/1000.0;
				double k3bb=Math.round(1/Math.tan(Math.toRadians(za))*1000.0)/1000.0;

				double k1t=Math.round(1/(k1-k1bb)*1000.0)/1000.0;
				double k2t=Math.round(1/(k2-k2bb)*1000.0)/1000.0;
				double k3t=Math.round(1/(k3-k3bb)*1000.0)/1000.0;

				// Four-decimal sums and weighted means, the same as sum1, sum2, sumt, e and n in
				// writeText.
				double sum1=Math.round(((k1t*eastingA)+(k2t*eastingB)+(k3t*eastingC))*10000.0)/10000.0;
				double sum2=Math.round(((k1t*northingA)+(k2t*northingB)+(k3t*northingC))*10000.0)/10000.0;
				double sumt=Math.round((k1t+k2t+k3t)*10000.0)/10000.0;

				double ed=Math.round((sum1/sumt)*10000.0)/10000.0;
				double nd=Math.round((sum2/sumt)*10000.0)/10000.0;

				//question
				StyleSpan boldText=new StyleSpan(Typeface.BOLD);
				// The cast (int) applies to Const.dp alone, before the multiplication by 17, so
				// any fraction in it is dropped first. span.size and span.style receive 0 and the
				// word's length as their range.
				StyleSpan italicText=new StyleSpan(Typeface.ITALIC);
				spannable span=new spannable();

				resultText.append(span.size(span.style("QUESTION:", boldText, 0,"QUESTION:".length()), (int) Const.dp * 17, 0,"QUESTION:".length()));

				String h="Calculate unknown coordinate of a point by resection with ";
				resultText.append("\n" + h + "\n");
				StyleSpan spanedN1 = new StyleSpan(Typeface.BOLD);
				// Each heading gets a new bold StyleSpan through span.style and then goes through
				// span.color with 0xFF000000 (opaque black in ARGB) over its full length, newlines
				// included. A new span object is made for each heading because setting one span
				// object again on a Spannable moves it rather than copying it.
				String lineUserInput="\nControl A:" + "\n";
				SpannableString spanN1 = span.style(lineUserInput, spanedN1, 0, lineUserInput.length());
				resultText.append(span.color(spanN1, 0xFF000000, 0, lineUserInput.length()));

				resultText.append(("Easting A = " + ea) + "\n" + "Northing A = " + na + "\n");

				StyleSpan spanedN2 = new StyleSpan(Typeface.BOLD);
				String lineUserInput2="\nControl B:" + "\n";
				SpannableString spanN2 = span.style(lineUserInput2, spanedN2, 0, lineUserInput2.length());
				resultText.append(span.color(spanN2, 0xFF000000, 0, lineUserInput2.length()));

				resultText.append(("Easting B = " + eb) + "\n" + "Northing B = " + nb + "\n");

				StyleSpan spanedN3 = new StyleSpan(Typeface.BOLD);
				String lineUserInput3="\nControl C:" + "\n";
				SpannableString spanN3 = span.style(lineUserInput3, spanedN3, 0, lineUserInput3.length());
				resultText.append(span.color(spanN3, 0xFF000000, 0, lineUserInput3.length()));

				resultText.append(("Easting C = " + ec) + "\n" + "Northing C = " + nc + "\n");

				StyleSpan spanedN4 = new StyleSpan(Typeface.BOLD);
				String lineUserInput4="\nAngles of point P:" + "\n";
				SpannableString spanN4 = span.style(lineUserInput4, spanedN4, 0, lineUserInput4.length());
				resultText.append(span.color(spanN4, 0xFF000000, 0, lineUserInput4.length()));

				resultText.append(("Angle x = " + x) + "\n" + "Angle z = " + z + "\n");

				resultText.append("\n");



				StyleSpan spanedAlgo = new StyleSpan(Typeface.BOLD);
				resultText.append(span.size(span.style("SOLUTION", spanedAlgo, 0, "SOLUTION".length()), (int) Const.dp * 17, 0, "SOLUTION".length()));
				resultText.append("\n" + "\n");






				// The ImageSpan covers only the single space from index 0 to 1, so the cord
				// drawable takes that character's place. EXCLUSIVE_EXCLUSIVE keeps any text later
				// inserted at either edge outside the span.
				span3.append(" ");
				span3.setSpan(new ImageSpan(activity,R.drawable.cord), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				resultText.append(span3);


				// The Let block lists the parsed doubles and the computed y as plain text, and the
				// bold Formular heading follows it.
				resultText.append(("\n" + "Let" + "\n") + "EA (Easting coordinate of point A) = " + eastingA + "\n" + "EB (Easting coordinate of point B) = " + eastingB + "\n" + "EC (Easting coordinate of point C) = " + eastingC + "\n" + "NA (Northing coordinate of point A) = " + northingA + "\n" + "NB (Northing coordinate of point B) = " + northingB + "\n" + "NC (Northing coordinate of point C) = " + northingC + "\n" + "x = " + x + "\n" + "z = " + z + "\n" + "y = 360 - (x - z)  = " + y + "\n" + "EP (Easting coordinate of point P) = ?" + "\n" + "NP (Northing coordinate of point P) = ?" + "\n" + "\n");
				StyleSpan spaned2 = new StyleSpan(Typeface.BOLD);
				String line2="Formular" + "\n";
				SpannableString span2 = span.style(line2, spaned2, 0, line2.length());
				resultText.append(span.color(span2, 0xFF000000, 0, line2.length()));





				StyleSpan span1 = new StyleSpan(Typeface.BOLD);
				// The whole Thus block, the coordinates included, is styled bold and black as one
				// span.
				String line=("\n" + "Thus") + "\n" + "EP = " + ed + "\n" + "NP = " + nd + "\n" + "\n" + "\n";
				SpannableString spanable1 = span.style(line, span1, 0, line.length());
				resultText.append(span.color(spanable1, 0xFF000000, 0, line.length()));




			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread after solve has filled resultText; the builder is passed
				// in as it is.
				resultView.setText(resultText);


			}
		}

	
}
