/*
 * Turns lines of easting,northing pairs into a worked cross-coordinate (shoelace) area solution.
 * The constructor reads the display metrics, hides the layout's sv view and adds a DrawView inside
 * nested vertical and horizontal scroll views in the l layout. Each onDraw runs writeText, which
 * closes the polygon, computes one cross product per edge and paints the steps around the table
 * from cross_multiply. It then stores the content size in screenWidth and screenHeight and calls
 * redraw, so that onMeasure reports the new size. The task class builds the same solution as
 * styled text with the table as a bitmap, and sets it on the text view with id text.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Arrays;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class area_cross_cord {
	
	/**
	 * Only data[1] is read here: coordinate text with one point per line, easting then northing,
	 * separated by a comma.
	 */
	String[] data;
	Activity activity;
	/**
	 * These start as the display size in pixels and are replaced by writeText with the drawn
	 * content size; onMeasure reports them as the view's size.
	 */
	float screenWidth;
	float screenHeight;
	/**
	 * Pixels per dp; writeText multiplies its dp positions by it.
	 */
	float density;
	/**
	 * Set by the first redraw call and never cleared, so only one extra invalidate and layout pass
	 * is requested.
	 */
	boolean redraw = false;

	public area_cross_cord(Activity activity,String[] data){
		this.activity = activity;
		this.data = data;
		getSize();
		getview();
	}

	private void getSize() {
		try{
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			density = metrics.density;
		}catch(Exception e){
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	DrawView main_draw_view;
	private void getview() {
		try{
			ScrollView sv = (ScrollView) activity.findViewById(R.id.sv);
			// The sv view is hidden so the drawn solution takes its place in l.
			sv.setVisibility(View.GONE);
			LinearLayout l = (LinearLayout) activity.findViewById(R.id.l);
			ScrollView scrollView = new ScrollView(activity);
			HorizontalScrollView sc = new HorizontalScrollView(activity);
			scrollView.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			sc.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			main_draw_view = new DrawView(activity);
			main_draw_view.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			// The draw view sits in a vertical ScrollView inside a HorizontalScrollView, so
			// content larger than the screen can scroll both ways.
			scrollView.addView(main_draw_view);
			sc.addView(scrollView);
			l.addView(sc);
		}catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Called by writeText at the end of each draw that has at least three lines. invalidate
	 * repaints and requestLayout makes onMeasure read the new size; the flag keeps later draws
	 * from starting another cycle.
	 */
	private void redraw() {
		if(!redraw){
			redraw = true;
			main_draw_view.invalidate();
			main_draw_view.requestLayout();
		}
	}

	private class DrawView extends View {

		DrawView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the parent's constraints and reports the stored size, which is how the
			// content size from writeText reaches the scroll views.
			setMeasuredDimension((int)screenWidth, (int)screenHeight);
		}

		@Override
		protected void onDraw(Canvas ca) {
			super.onDraw(ca);
			writeText(ca);
		}

		/**
		 * Joins name n + 1 times because the loop includes n, so n = 2 gives three copies.
		 */
		private String IncrStr(String name,int n){
			String out = "";
			for (int x = 0;x <= n ;x++){
				out = out + name;
			}
			return out;
		}
		/**
		 * Rounds to 3 decimals, then formats with up to 4 fraction digits and no trailing zeros.
		 * For example, 12.34567 becomes "12.346" and 5.0 becomes "5". The point is '.' in every
		 * locale, because writeText parses the results back.
		 */
		private String round(double value){
			DecimalFormat form = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
			value= (double) Math.round(value*1000)/1000;
			return form.format(value);
		}


		/**
		 * Pads with length - word.length() + 1 spaces when the word is shorter, so "ab" with
		 * length 4 becomes "ab" followed by three spaces; a word at or over length comes back
		 * unchanged.
		 */
		public String format(String word,int length){
			String space = "";
			int p = length - word.length(); 
			if (p > 0){
				for(int x=0;x <= p;x++){
					space = space + " ";
				}
			}
			return word + space;
		}



		/**
		 * Draws the numbered coordinate table starting at dp row start, with rows 20 dp apart.
		 * Each row shows its number, the rounded easting and the rounded northing, and an X of two
		 * lines joins each row to the next, linking each easting to the other row's northing.
		 */
		private void cross_multiply(Canvas canvas, String input,float start) {
			Paint pint = new Paint();
			float density = Const.dp;
			pint.setAntiAlias(true);
			pint.setTextSize(14 * density);
			pint.setStyle(Paint.Style.FILL_AND_STROKE);
			Typeface Monospace = Typeface.create("monospace", Typeface.NORMAL);
			pint.setTypeface(Monospace);

			float x = 10;
			float y = start;
			// y1 sits 5 dp above the text baseline, so each X runs from near the top of its row to
			// near the top of the next row.
			float y1 = y - 5;
			float s1 = 20 * density;
			x = x * density;
			y = y * density;
			y1 = y1 * density;


			String[] lines = input.split("\n");

			String[] dat = new String[lines.length];
			for(int x3=0;x3< dat.length ;x3++){
				dat[x3] = lines[x3].split(",")[0];
			}
			// Sorted by drawn width, so the column width comes from the widest easting text.
			Arrays.sort(dat, (a, b) -> Float.compare(pint.measureText(a), pint.measureText(b)));
			Rect bounds = new Rect();
			pint.getTextBounds( dat[dat.length-1],0, dat[dat.length-1].length() , bounds);
			int w = bounds.width();
			object obj = new object();
			// Character count of the widest raw easting, used as the padding width for the rounded
			// eastings.
			int lastval = dat[dat.length-1].length();

			String[] table = input.split("\n");

			for(int i=0;i< table.length;i++){
				pint.setStrokeWidth(0);
				String[] split = table[i].split(",");
				int size = 1 + i;
				float l2 = 40 * density;
				l2  += w;
				// The last line repeats the first point, so it is numbered 1 again.
				if(i == table.length-1){size = 1;}
				String store = obj.format("" + size,4); 
				Double first = new Double(split[0]);
				split[0] = store + obj.format( round(first),lastval ); 
				canvas.drawText(split[0], x, y, pint);
				// l3 adds the label's character count to the pixel width w; l4, where the northing
				// column starts, lies a further 40 dp plus w to the right.
				int l3 = store.length() + w;
				float l4 = l2 + l3;
				Double second = new Double(split[1]);
				canvas.drawText(round(second), l4 , y, pint);
				pint.setStrokeWidth(density);
				// The last row gets no X, because no row follows it.
				if(i < table.length-1){
					canvas.drawLine(l3 + 55 * density,y1, l4, y1 + s1, pint);
					canvas.drawLine(l4 ,y1, l3 + 55 * density, y1 + s1, pint);				
				}
				y += s1;
				y1 += s1;
			}
		}

		/**
		 * Builds the worked solution from data[1], paints it line by line while advancing y in
		 * fixed dp steps, then sizes the view to fit. Nothing is drawn when the closed point list
		 * has fewer than three lines.
		 */
		private void writeText(Canvas canvas) {
			Paint pint = new Paint();
			pint.setAntiAlias(true);
			pint.setColor(Color.BLACK);
			pint.setTextSize(14 * density);
			pint.setStyle(Paint.Style.FILL_AND_STROKE);
			Typeface italic = Typeface.create("monospace", Typeface.ITALIC);
			Typeface bold = Typeface.create("monospace", Typeface.BOLD);
			Typeface normal = Typeface.create("monospace", Typeface.NORMAL);
			pint.setTypeface(normal);

			// y is kept in dp units and scaled when drawing
			float x = 10;
			float y = 20;
			x = x * density;
			DecimalFormat form = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
			object obj = new object();

			StringBuilder inputtable = new StringBuilder();
			StringBuilder k = new StringBuilder();
			StringBuilder southing = new StringBuilder();
			StringBuilder summary = new StringBuilder();
			double total = 0;		
			String selected = data[1];
			String[] split = selected.split("\n");

			// Closes the polygon: when the last line differs from the first, the first point is
			// appended, so "0,0\n4,0\n4,3" becomes four lines ending in "0,0".
			if(!split[split.length-1].equals(split[0])){
				// Trimming drops a trailing newline so that the appended point does not follow an
				// empty line.
				selected  = selected.trim();
				selected = selected + "\n" + split[0];
				split = selected.split("\n");
			}

			// The count includes the closing line, so two distinct points already pass.
			if(split.length >= 3){
				// Number of digits in the line count, used as a label width for inputtable.
				int longest = String.valueOf(split.length).length();
				String[] eastings = new String[split.length];
				String[] northings = new String[split.length];
				for(int i=0;i< split.length;i++){
					String[] split2 = split[i].split(",");
					Double first = new Double(split2[0]);
					eastings[i] = round(first);
					Double second = new Double(split2[1]);
					northings[i] = round(second);

					if(!eastings[i].matches("-?\\d+(.\\d+)?") && (northings[i].matches("-?\\d+(.\\d+)?"))){return;}
					int g = 1 + i;
					int balance = 0;

					// A line equal to the first point is labelled 1 and pairs with index 1 in the
					// k label.
					if(split[i].equals(split[0])){g = 1;   balance = 1;}
					inputtable.append( obj.format(g + "   ",longest) + " " + obj.format(eastings[i],13) + obj.format(northings[i],13) + "\n" );

					if(i > 0){	
						// K = E[i-1] × N[i] - N[i-1] × E[i], computed from the rounded strings.
						// Each product is formatted to at most four decimals and parsed back, so
						// total sums rounded values. For 0,0 / 4,0 / 4,3 / 0,0 the K values are 0,
						// 12 and 0, which gives a total of 12 and an area of 6.
						String Eastingby_Southing = form.format( new Double(eastings[i-1]) * new Double(northings[i])  );
						String Easting_by_Southing2 = form.format( new Double(northings[i-1]) * new Double(eastings[i]) );
						String K = form.format( new Double( Eastingby_Southing ) - new Double (Easting_by_Southing2) ); 
						total += new Double(K);

						// The label pairs index i with i + 1, except that a line matching the
						// first point pairs with 1.
						if(balance == 0){balance = i+1;}

						k.append( "k[" + i + "] = [(E[" + i + "] × " + "N[" + balance + "]) -  (N[" + i + "] × " + "E[" + balance + "])]" + "\n" );
						southing.append( "k[" + i + "] = " + K + " = [(" + eastings[i-1] + " × " + northings[i] + ") - (" + northings[i-1] + " × " + eastings[i] + ")]" + "\n" );
						summary.append( " + (" + K + ")" );
					}
				}

				pint.setTypeface(bold);
				pint.setTextSize(17 * density );
				canvas.drawText("QUESTION:", x, y * density, pint);
				y += 20;
				pint.setTypeface(normal);
				pint.setTextSize(14 * density );
				canvas.drawText("Calculate area using cross coordinate method", x, y * density, pint);
				y += 20;

				split = selected.split("\n");
				for(int i=0;i< split.length;i++){
					canvas.drawText(split[i], x, y * density, pint);
					y += 20;
				}
				y += 20;
				pint.setTypeface(bold);
				pint.setTextSize(17 * density );
				canvas.drawText("SOLUTION", x, y * density, pint);
				y += 20;
				pint.setTextSize(14 * density );
				canvas.drawText("Cross-multiply the coordinates", x, y * density, pint);
				y += 30;
				pint.setTypeface(normal);

				// The table starts at the current dp y; cross_multiply converts it to pixels
				// itself.
				cross_multiply(canvas,selected,y);

				// The table above advances 20 dp per row. The gap keeps its 130 dp for up to six
				// rows and grows by a row's 20 dp for each row after.
				y += Math.max(130, 20 * split.length + 10);


				pint.setTypeface(italic);
				canvas.drawText("By cross multiplication, consecutive upper Eastings will be multiplied", x, y * density, pint);
				y += 20;
				canvas.drawText("against lower Northings and upper Northings against lower Eastings", x, y * density, pint);
				y += 20;
				canvas.drawText("then their differences will be gotten.", x, y * density, pint);
				y += 20;
				canvas.drawText("k[n]=[(E[n+1] × N[n]) - (N[n+1] × E[n])]", x, y * density, pint);
				y += 40;
				pint.setTypeface(italic);
				canvas.drawText("Where;", x, y * density, pint);
				y += 20;
				pint.setTypeface(normal);
				canvas.drawText("n = Number of coordinate line.", x, y * density, pint);
				y += 20;
				canvas.drawText("E = Easting coordinates.", x, y * density, pint);
				y += 20;
				canvas.drawText("N = Northing coordinates.", x, y * density, pint);
				y += 20;
				canvas.drawText("k = subject of formular.", x, y * density, pint);
				y += 40;
				pint.setTypeface(italic);
				canvas.drawText("Therefore", x, y * density, pint);
				y += 20;

				// k and southing get one line per edge in the same order, so index i of each
				// belongs to the same K.
				for(int i=0;i< k.toString().split("\n").length ;i++){
					String[] core = k.toString().split("\n");
					String[] ss= southing.toString().split("\n");
					String b = core[i];
					pint.setTypeface(bold);
					canvas.drawText(b, x, y * density, pint);
					y += 20;
					String sss = ss[i];
					pint.setTypeface(normal);
					canvas.drawText(sss, x, y * density, pint);
					y += 40;
				}
				pint.setTypeface(bold);
				y += 20;
				canvas.drawText("Sum the result.", x, y * density, pint);
				y += 20;
				pint.setTypeface(normal);
				// substring(2) drops the leading space and plus sign of the first term, so the
				// example reads "12 =  (0) + (12) + (0)".
				String ar = form.format(total) + " = " + summary.toString().substring(2);

				canvas.drawText(ar, x, y * density, pint);
				y += 20;

				canvas.drawText("Area = " + form.format(total) + "/2" + "\n", x, y * density, pint);
				y += 20;
				// The sign follows the point order: with this formula, an anticlockwise order on
				// east-north axes gives a positive total, as in the example.
				if(total < 0){
					canvas.drawText("Area = " + form.format(total/2) + "m²" + "\n", x, y * density, pint);
					y += 20;
					canvas.drawText("But negative is neglected, therefore", x, y * density, pint);
					y += 20;
					String value = "Area = " + form.format(Math.abs(total/2)) + "m²";
					pint.setTypeface(bold);
					canvas.drawText( value,x,y * density, pint);

					// The width is 100 dp plus the pixel width of the sum line, measured here with
					// the bold typeface, and the height is the final y in pixels.
					y += 50;float Size_W = 100 * density;
					Rect bounds = new Rect();
					pint.getTextBounds(ar, 0, ar.length(), bounds);
					Size_W += bounds.width();float Size_H = y * density;
					// The size is stored before redraw so that the following measure pass grows
					// the view to the content.
					screenHeight = Size_H;
					screenWidth = Size_W;
					redraw();
					return;
				}
				canvas.drawText("Area = " + form.format(total/2) + "m²", x, y * density, pint);

				// Same sizing as the negative branch, but the sum line is measured with the normal
				// typeface.
				y += 50;
				float Size_W = 100 * density;
				Rect bounds = new Rect();
				pint.getTextBounds(ar, 0, ar.length(), bounds);
				Size_W += bounds.width();float Size_H = y * density;
				screenHeight = Size_H;screenWidth = Size_W;
				redraw();
				return;
			}
		}}

	/**
	 * Builds the same solution as styled text off the main thread and shows it in the text view
	 * with id text, with the table drawn into a bitmap and embedded through an ImageSpan.
	 */
	private class task extends AsyncTask<Void , Void, Void> {

		SpannableStringBuilder image1 = new SpannableStringBuilder();
		private TextView t1;  
		private SpannableStringBuilder spanny = new SpannableStringBuilder();

		@Override
		protected void onPreExecute() {
			try{
				// Looked up on the main thread before the work starts; onPostExecute writes into
				// it.
				t1 = (TextView) activity.findViewById(R.id.text);
			} catch (Exception e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(Void[] params) {
			solve(data[1]);
			return null;
		}

		/**
		 * Unlike DrawView's round, this always keeps three decimals: 5.0 gives "5.000" and
		 * 12.34567 gives "12.346".
		 */
		private String round(double value){
			DecimalFormat form = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
			value= (double) Math.round(value*1000)/1000;
			return form.format(value);
		}
		private void solve(String selected) {
			DecimalFormat form = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
			object obj = new object();

			StringBuilder inputtable = new StringBuilder();
			StringBuilder k = new StringBuilder();
			StringBuilder southing = new StringBuilder();
			StringBuilder summary = new StringBuilder();
			double total = 0;		
			// selected is reloaded from data[1] whatever the argument was.
			selected = data[1];
			String[] split = selected.split("\n");

			if(!split[split.length-1].equals(split[0])){
				selected  = selected.trim();
				selected = selected + "\n" + split[0];
				split = selected.split("\n");
			}

			if(split.length >= 3){
				int longest = String.valueOf(split.length).length();
				String[] eastings = new String[split.length];
				String[] northings = new String[split.length];
				for(int i=0;i< split.length;i++){
					String[] split2 = split[i].split(",");
					Double first = new Double(split2[0]);
					eastings[i] = round(first);
					Double second = new Double(split2[1]);
					northings[i] = round(second);

					if(!eastings[i].matches("-?\\d+(.\\d+)?") && (northings[i].matches("-?\\d+(.\\d+)?"))){return;}
					int g = 1 + i;
					int balance = 0;

					if(split[i].equals(split[0])){g = 1;   balance = 1;}
					inputtable.append( obj.format(g + "   ",longest) + " " + obj.format(eastings[i],13) + obj.format(northings[i],13) + "\n" );

					if(i > 0){	
						String Eastingby_Southing = form.format( new Double(eastings[i-1]) * new Double(northings[i])  );
						String Easting_by_Southing2 = form.format( new Double(northings[i-1]) * new Double(eastings[i]) );
						String K = form.format( new Double( Eastingby_Southing ) - new Double (Easting_by_Southing2) ); 
						total += new Double(K);

						if(balance == 0){balance = i+1;}

						k.append( "k[" + i + "] = [(E[" + i + "] × " + "N[" + balance + "]) -  (N[" + i + "] × " + "E[" + balance + "])]" + "\n" );
						// Unlike in writeText, this line has no "k[i] = " prefix, because the
						// italic k label is placed directly above it.
						southing.append( K + " = [(" + eastings[i-1] + " × " + northings[i] + ") - (" + northings[i-1] + " × " + eastings[i] + ")]" + "\n" );
						summary.append( " + (" + K + ")" );
					}
				}



				StyleSpan bold = new StyleSpan(Typeface.BOLD); 
				StyleSpan italic = new StyleSpan(Typeface.ITALIC);
				StyleSpan italic_bold = new StyleSpan(Typeface.BOLD_ITALIC);

				spannable span = new spannable();  

				// The product is cast, so a dp of 2.625 gives 44.
				spanny.append(span.size(span.style("QUESTION:", bold, 0, 9),(int) (Const.dp * 17), 0,9 ));


				spanny.append("\n" + "Calculate area using cross coordinate method" + "\n" + "\n" + selected + "\n" + "\n");

				spanny.append(span.size(span.style("SOLUTION",new StyleSpan(Typeface.BOLD),0, 8),(int) (Const.dp * 17), 0,8 ));
				String st = "\n" + "Cross-multiply the coordinates" + "\n" + "\n" + "\n";
				SpannableString inp6  = span.style(st,italic_bold, 0,st.length());
				spanny.append(inp6);

				// cross_multiply reads element 0 of Const.getData, so this add must happen before
				// the bitmap is made, and the table shows whichever entry sits first in that
				// shared list.
				Const.getData.add(selected);
				Const.length = 20 * inputtable.toString().split("\n").length;

				// The bitmap is 1000 dp wide and 80 dp tall per line of the closed list; for
				// example, four lines at density 2 give 2000 by 640 pixels.
				Bitmap bitmap = cross_multiply((int)(Const.dp * 1000 ), (int) (Const.dp * selected.split("\n").length *80));
				// A single space carries the ImageSpan, so the bitmap shows in place of that
				// character.
				image1.append(" ");
				image1.setSpan(new ImageSpan(bitmap), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spanny.append(image1);
				String explain = new StringBuffer().append("\n")
						.append("By cross multiplication, consecutive upper Eastings will be multiplied").append("\n")
						.append("against lower Northings and upper Northings against lower Eastings").append("\n")
						.append("then their differences will be gotten.").append("\n").append("\n")
						.append("k[n]=[(E[n+1] × N[n]) - (N[n+1] × E[n])]").append("\n").append("\n")
						.append("Where;").append("\n")
						.append("n = Number of coordinate line.").append("\n")
						.append("E = Easting coordinates.").append("\n")
						.append("N = Northing coordinates.").append("\n")
						.append("k = subject of formular.").append("\n").append("\n")
						.append("Therefore").append("\n").toString();
				SpannableString explain_ = span.style(explain, italic, 0, explain.length());
				spanny.append(explain_);


				for(int i=0;i< k.toString().split("\n").length ;i++){
					String[] core = k.toString().split("\n");
					String[] ss= southing.toString().split("\n");

					String b = core[i];
					String b_ = b + "\n";
					SpannableString spanny2 = span.style(b_, new StyleSpan(Typeface.ITALIC), 0, b_.length());
					spanny.append(spanny2);


					String sss = ss[i];
					String sss_ = sss + "\n" + "\n";
					spanny.append(sss_);
				}
				String summ = "\n" + "Sum the result." + "\n";
				SpannableString summ_ = span.style(summ, new StyleSpan(Typeface.BOLD_ITALIC), 0, summ.length());
				spanny.append(summ_);

				spanny.append( form.format(total) + " = " + summary.toString().substring(2) + "\n" + "Area = " + form.format(total) + "/2" + "\n" );
				StyleSpan areaStyle = new StyleSpan(Typeface.BOLD);
				// A negative total shows the signed half first, then the absolute half as the
				// result.
				if(total < 0){
					String inp3  = "Area = " + form.format(total/2) + "m²" + "\n";
					spanny.append(inp3);
					String inp4  = "But negative is neglected, therefore" + "\n";
					spanny.append(inp4);
					String inp5  = "Area = " + form.format(Math.abs(total/2)) + "m²" + "\n" + "\n" + "\n";
					SpannableString inp4_ = span.style(inp5, areaStyle, 0,inp5.length());
					spanny.append( span.color(inp4_,Color.BLACK,0,inp5.length()));
				}else{
					String inp5  = "Area = " + form.format(total/2) + "m²" + "\n"; 
					SpannableString inp4_ = span.style(inp5, areaStyle, 0,inp5.length());
					spanny.append( span.color(inp4_,Color.BLACK,0,inp5.length()));
				}
			}
		}


		private Bitmap cross_multiply(int wid,int hei) {
			Bitmap bitmap = Bitmap.createBitmap(wid,hei, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint pint = new Paint();
			float density = Const.dp;
			pint.setAntiAlias(true);
			pint.setTextSize(14 * density);
			pint.setStyle(Paint.Style.FILL_AND_STROKE);
			Typeface Monospace = Typeface.create("monospace", Typeface.NORMAL);
			pint.setTypeface(Monospace);

			float y = 10;
			String input = Const.getData.get(0);
			float s1 = 20 * density;
			y = y * density;
			float y1 = y - 5 * density;



			String[] lines = input.split("\n");

			String[] dat = new String[lines.length];
			for(int x3=0;x3< dat.length ;x3++){
				dat[x3] = lines[x3].split(",")[0];
			}
			Arrays.sort(dat, (a, b) -> Float.compare(pint.measureText(a), pint.measureText(b)));
			Rect bounds = new Rect();
			pint.getTextBounds( dat[dat.length-1],0, dat[dat.length-1].length() , bounds);
			int w = bounds.width();
			object obj = new object();
			int lastval = dat[dat.length-1].length();


			String[] table = input.split("\n");

			for(int i=0;i< table.length;i++){

				pint.setStrokeWidth(0);
				String[] split = table[i].split(",");
				int size = 1 + i;
				float l2 = 40 * density;
				l2  += w;
				if(i == table.length-1){size = 1;}
				String store =  obj.format("" + size,4) ; 
				Double first = new Double(split[0]);
				split[0] = store + obj.format( round(first),lastval ); 
				canvas.drawText(split[0], 0, y, pint);
				int l3 = store.length() + w;
				float l4 = l2 + l3;
				Double second = new Double(split[1]);
				canvas.drawText(round(second), l4 , y, pint);

				pint.setStrokeWidth(density);
				if(i < table.length-1){
					canvas.drawLine(l3 + 45 * density,y1, l4, y1 + s1, pint);
					canvas.drawLine(l4 ,y1, l3 + 45 * density, y1 + s1, pint);				
				}
				y += s1;
				y1 += s1;

			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after solve; spanny stays empty when the closed list had
			// fewer than three lines.
			t1.setText(spanny);
		}
	}


}
