/*
 * Turns two survey coordinates into a worked calculation of the distance and whole-circle bearing
 * between them, and shows that working on screen. The constructor reads the display size, then
 * replaces the layout's R.id.sv scroll view with a DrawView wrapped in horizontal and vertical
 * scroll views. DrawView.onDraw lays out the question, formulas, substituted working, a quadrant
 * diagram and the answer with drawText. It then stores the size of that content and asks once for
 * a relayout, so onMeasure reports the new size. The nested task, when executed, builds the same
 * working as styled spannable text with the diagram as an inline bitmap, and sets it on R.id.text2
 * from the UI thread. Both paths parse data[1] to data[4] as E1, N1, E2, N2.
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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class cord_dist_brg {

	/**
	 * These start as the display's pixel size from getSize. writeText replaces them with the size
	 * of the drawn content, and onMeasure reports whatever they hold.
	 */
	float screenWidth,screenHeight;
	/**
	 * Pixels per dp from the display metrics; every DrawView position is written in dp and
	 * multiplied by this.
	 */
	float density;
	Activity activity;
	/**
	 * Indexes 1 to 4 are parsed as E1, N1, E2, N2; index 0 is not read in this class.
	 */
	String [] data;
	/**
	 * Set by the first redraw call, so the drawing view is re-measured only once even though
	 * writeText runs on every draw.
	 */
	boolean redraw=false;
	DrawView main_draw_view;

	/**
	 * getSize runs before getview so that screenWidth and screenHeight already hold the display
	 * size by the time the new DrawView is first measured.
	 */
	public cord_dist_brg(Activity activity, String [] data){
		this.activity=activity;
		this.data=data;
		getSize();
		getview();
	}

	/**
	 * Builds the working as one SpannableStringBuilder off the UI thread and hands it to
	 * R.id.text2 in onPostExecute. onPreExecute runs first, on the UI thread, to look up that
	 * TextView.
	 */
	private class task extends AsyncTask<Void, Void, Void>{
		/**
		 * Holds a single space, which solve overlays with the diagram bitmap through an ImageSpan.
		 */
		SpannableStringBuilder spacer=new SpannableStringBuilder();
		private TextView text2;
		private SpannableStringBuilder output=new SpannableStringBuilder();
		
		@Override
		protected void onPreExecute() {
			try{
				// If the lookup throws, the message is toasted and text2 stays null.
				text2=(TextView)activity.findViewById(R.id.text2);
			} 
			catch(Exception e){
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... params){
			// Passes the four coordinate strings in the order E1, N1, E2, N2.
			solve(data[1], data[2], data[3], data[4]);
			return null;
		}

		/**
		 * Parses the coordinates and works out DE, DN, distance and bearing. It then appends
		 * heading, question, formulas, substituted working, diagram and conclusion to output, in
		 * that order. It appends DE and DN to Const.getData before calling quadrant_draw, which
		 * reads them back from that list.
		 */
		private void solve(String E1, String N1, String E2, String N2)
		{
			// A fresh builder on each call, so running solve again replaces the text rather than
			// extending it.
			output=new SpannableStringBuilder();
			new object();

			//Formating the decimal result to four decimal places
			DecimalFormat df3 = new DecimalFormat("0.####");
			// new Double(String) throws NumberFormatException for non-numeric text; nothing in
			// solve catches it.
			double E1_data = new Double(E1).doubleValue();
			double N1_data = new Double(N1).doubleValue();
			double E2_data = new Double(E2).doubleValue();
			double N2_data = new Double(N2).doubleValue();
			//DE and DN calculation
			double deExact = (E2_data - E1_data);
			// The exact differences pick the quadrant below, while the rounded de and dn feed the
			// displayed working and the arctan.
			double dnExact = (N2_data - N1_data);
			//Rounding to four decimal places for the written working
			double de=(double)(Math.round(deExact*10000))/10000;
			double dn=(double)(Math.round(dnExact*10000))/10000;
			// The squares are rounded again so the working adds the same numbers it prints. For DE
			// 3 and DN -4 they are 9 and 16, giving D = √25 = 5m.
			double dn_Pow=(double)Math.round(dn*dn*10000)/10000;
			double de_Pow=(double)Math.round(de*de*10000)/10000;
			//Arc tan calculation for bearing in degrees
			double sol=(double)Math.round(Math.toDegrees(Math.atan(de/dn))*10000)/10000;
			// brgNumber stays 0 and the 1st-quadrant label stays when DE and DN are both zero or
			// positive.
			int brgNumber=0;
			String Quadrant="1st quadrant of survey cast, ";
			//To detect and adjust to the correct quadrant, thus preventing -ve results
			if(dnExact<0 && deExact>=0)
			{
				// 2nd quadrant: DE 3, DN -4 gives sol -36.8699, so the bearing is 180 - 36.8699 =
				// 143.1301°.
				brgNumber=180;
				Quadrant="2nd quadrant of survey cast, ";
			}
			if(dnExact<0 && deExact<0)
			{
				// 3rd quadrant: DE -3, DN -4 gives sol 36.8699, so the bearing is 180 + 36.8699 =
				// 216.8699°.
				brgNumber=180;
				Quadrant="3rd quadrant of survey cast, ";
			}
			if(dnExact>=0 && deExact<0)
			{
				// 4th quadrant: DE -3, DN 4 gives sol -36.8699, so the bearing is 360 - 36.8699 =
				// 323.1301°. DN 0 with a negative DE gives -90, and so 270°.
				brgNumber=360;
				Quadrant="4th quadrant of survey cast, ";
			}
			double sol2 = Math.abs(sol);	//The view of the bearing solution
			// sol is negative in the 2nd and 4th quadrants and positive in the 3rd, so the
			// bearing is brgNumber + sol there.
			String Solution=""+brgNumber+ "\u00b0"+(sol<0 ? " - " : " + ")+sol2+ "\u00b0";
			String solutionNeg="";
			// Tests the text of sol for a minus sign. Because sol comes from a long divided back,
			// a zero result is 0.0 rather than -0.0 and adds no extra line.
			if((""+sol).startsWith("-"))	//Solution when bearing is negative
			{
				solutionNeg=""+"\n"+"Brg = "+sol2+ "\u00b0";
			}
			// Three lines: a blank start, the offset sum, then its value. The text after the last
			// '=' is what the conclusion shows as the bearing.
			Solution=""+"\n"+"Brg = "+Solution+"\n"+"Brg = "+ (brgNumber+sol)+ "\u00b0 ";
			//If the bearing solution is on 0 degree
			if(brgNumber==0)
			{
				// The 1st quadrant needs no offset, so only |sol| is shown; DE 3, DN 4 gives Brg =
				// 36.8699°.
				Solution=""+"\n"+"Brg = "+sol2+ "\u00b0"+"\n"+"\n";
			}
			// Appended to a list shared through Const; quadrant_draw parses entries 0 and 1 of
			// that list for the diagram label.
			Const.getData.add(de+"");
			Const.getData.add(dn+"");	
			Const.length=250;
			StyleSpan boldSpan=new StyleSpan(Typeface.BOLD); 
			StyleSpan italicSpan=new StyleSpan(Typeface.ITALIC);
			spannable span=new spannable();
			output.append(span.size(span.style("QUESTION:", boldSpan, 0, "QUESTION:".length()),
					(int)Const.dp*17, 0, "QUESTION:".length()));
			String question=""+"\n"+"Calculate bearings and distances of two coordinates "+ "\n"+
					E1+","+ N1+"\n"+E2+","+N2+"\n"+"\n";
			output.append(span.style(question, italicSpan, 0, question.length()));

			StyleSpan boldSpan1=new StyleSpan(Typeface.BOLD);
			output.append(span.size(span.style("SOLUTION", boldSpan1, 0, "SOLUTION".length()),
					(int)Const.dp*17, 0, "SOLUTION".length()));
			String where="Where";

			StyleSpan italicSpan1=new StyleSpan(Typeface.ITALIC);
			String instructions=""+"\n"+"DE = E[1] - E[0]  and "
					+ "\n"+"DN = N[1] - N[0]"
					+ "\n"+"D = √(DE² + DN²)"
					+"\n"+"Brg = arctan(DE / DN)"
					+ "\n"+"\n"+where
					+ "\n"+"DE = Difference in Easting coordinates or delta easting."
					+ "\n"+"DN = Difference in Northing coordinates or delta northing."
					+ "\n"+"D = Distance between two coordinates points." 
					+ "\n"+"Brg = Bearing from 1st coordinate to 2nd coordinate points." 
					+ "\n"+"\n"+"By Substituting with the stated figures: "+"\n";
			SpannableString str=span.style(instructions, italicSpan1, 0, instructions.length());
			output.append(span.color(str, Color.GRAY, 0, instructions.length()));

			// The substituted working uses the rounded de, dn and squares. df3 prints D with up to
			// four decimals and no trailing zeros, so √25 prints as 5m.
			String working=""
					+ "DE = "+E2 + " - "+ E1+ "\n" + "DE = "+ de 
					+ "\n" + "\n" + "DN = "+ N2+ " - "+ N1+ "\n" +"DN = "+ dn
					+ "\n" + "\n" + "D = √("+ de+ "\u00b2"+  " + "+ dn + "\u00b2"+")" 
					+"\n" +"D = √("+de_Pow+ " + " +dn_Pow+")"+ "\n"+"D = √(" +(de_Pow+dn_Pow)+ ")"+"\n"+ "D = "+ df3.format(Math.sqrt(de_Pow+dn_Pow))+"m"
					+ "\n"+ "\n"+"Brg = arctan("+ de + " / "+ dn+ ")" 
					+ "\n"+"Brg = arctan("+ (Math.round((de/dn)*10000)/10000.0)+ ")"
					+"\n"+"Brg = "+sol+ "\u00b0"+solutionNeg+"\n"+"\n";
			//Writes into buffer						
			output.append(working);

			//This is a draw method to incoperate drawn coordinates system
			Bitmap p=quadrant_draw((int)(Const.dp*1000), (int)(Const.dp*700));
			// The diagram bitmap from quadrant_draw is placed over this space through the
			// ImageSpan below.
			spacer.append(" ");
			// The single space shows on screen as the bitmap.
			spacer.setSpan(new ImageSpan(p), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			//Append vertically
			output.append(spacer);

			// Names the quadrant chosen from the exact differences, in grey italic text.
			String conclussion2=""
					+ "\n"+"\n"+"Since "+ de + " and "+ dn+ " fell in "+ Quadrant+ "then" + "\n";
			SpannableString str2=span.style(conclussion2, new StyleSpan(Typeface.ITALIC), 0, conclussion2.length());
			output.append(span.color(str2, Color.GRAY, 0, conclussion2.length())); 
			StyleSpan boldSpan2=new StyleSpan(Typeface.BOLD); 
			// Reuses Solution: the text after its last '=' becomes the bearing, e.g. '143.1301°',
			// or |sol| in the 1st quadrant.
			String conclusion=""
					+ Solution.trim()+"\n"+"\n"+"Thus"+ "\n"+"  Bearing = "+Solution.substring(Solution.lastIndexOf("=")+1).trim()
					+ "\n"+"  Distance = "+df3.format(Math.sqrt(de_Pow+dn_Pow))+ "m"+"\n"+"\n";

			SpannableString str3=span.style(conclusion, boldSpan2, 0, conclusion.length());
			output.append(span.color(str3, Color.BLACK, 0, conclusion.length()));
		}

		//In background method that creates an image of the coordinates drawn off the screen
		private Bitmap quadrant_draw(int width , int height){
			// Draws the quadrant diagram onto a new ARGB bitmap of the given pixel width and
			// height. Every position is a layout unit times Const.dp times 3.
			Bitmap imageBitmap=Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(imageBitmap);

			Paint brush = new Paint();
			brush.setAntiAlias(true);
			brush.setTextSize(Const.dp*3*13);
			brush.setStyle(Paint.Style.FILL_AND_STROKE);
			Typeface bold=Typeface.create("serif", Typeface.BOLD);
			brush.setTypeface(bold);
			// With the factor of 3, the lowest label '180°' sits at 232 units, about 696 of the
			// 700 height units solve asks for, and the rightmost label '90°' starts at 759 of
			// 1000.
			canvas.drawText("0\u00b0,360\u00b0", Const.dp*3*135,Const.dp*3*15, brush);
			canvas.drawText("90\u00b0", Const.dp*3*253,Const.dp*3*125, brush);
			canvas.drawText("180\u00b0", Const.dp*3*140,Const.dp*3*232, brush);
			canvas.drawText("270\u00b0", Const.dp*3*20,Const.dp*3*125, brush);

			canvas.drawText("1st", Const.dp*3*180,Const.dp*3*60, brush);
			canvas.drawText("2nd", Const.dp*3*180,Const.dp*3*140, brush);
			canvas.drawText("3rd", Const.dp*3*90,Const.dp*3*140, brush);
			canvas.drawText("4th", Const.dp*3*90,Const.dp*3*60, brush);

			brush.setTextSize(Const.dp*3*10);
			canvas.drawText("DE+,DN+", Const.dp*3*170,Const.dp*3*80, brush);
			canvas.drawText("DE+,DN-", Const.dp*3*170,Const.dp*3*160, brush);
			canvas.drawText("DE-,DN-", Const.dp*3*80,Const.dp*3*160, brush);
			canvas.drawText("DE-,DN+", Const.dp*3*80,Const.dp*3*80, brush);
			//Local variables to hold coordinates difference
			double de = new Double(Const.getData.get(0)).doubleValue();
			// Together with the line above, parses entries 0 and 1 of Const.getData, which solve
			// appends before calling here.
			double dn = new Double(Const.getData.get(1)).doubleValue();
			//Appropraite writting decided on different conditions(Positive/Negative)
			//Zero is considered positive
			brush.setColor(Color.BLUE);
			// The four sign tests split every case, so the (DE,DN) label is written once, beside
			// the quadrant it falls in.
			if(de>=0 && dn>=0)
			{
				canvas.drawText("("+de+","+dn+")", Const.dp*3*160,Const.dp*3*90, brush);
			}
			if(de>=0 && dn<0)
			{
				canvas.drawText("("+de+","+dn+")", Const.dp*3*155,Const.dp*3*170, brush);
			}
			if(de<0 && dn<0)
			{
				canvas.drawText("("+de+","+dn+")", Const.dp*3*65,Const.dp*3*170, brush);
			}
			if(de<0 && dn>=0)
			{
				canvas.drawText("("+de+","+dn+")", Const.dp*3*65,Const.dp*3*90, brush);
			}

			brush.setColor(Color.BLACK);
			//Drawing the system
			brush.setStyle(Paint.Style.STROKE);
			brush.setStrokeWidth(Const.dp*3*1);
			// A circle of radius 100 units centred at (150,120), with vertical and horizontal
			// diameters as the north-south and east-west axes.
			canvas.drawCircle(Const.dp*3*150, Const.dp*3*120, Const.dp*3*100, brush);
			canvas.drawLine(Const.dp*3*150, Const.dp*3*20, Const.dp*3*150, Const.dp*3*220, brush);
			canvas.drawLine(Const.dp*3*50, Const.dp*3*120, Const.dp*3*250, Const.dp*3*120, brush);

			return imageBitmap;	
		}
		
		@Override
		protected void onPostExecute(Void Void){
			// Runs on the UI thread after doInBackground, so the view is changed only there.
			text2.setText(output);
		}
	}

	private class drawing extends View{
		public drawing(Context context){
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}
	}

	//This is to get the screen size of the device
	private void getSize(){
		try{
			DisplayMetrics display=activity.getResources().getDisplayMetrics();
			screenWidth = display.widthPixels;
			screenHeight = display.heightPixels;
			density=display.density;
		}
		catch(Exception e){
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	//Drawview class to load the view of the bearings and distances calculations
	private class DrawView extends View{
		/**
		 * DrawView draws the whole working straight onto its canvas; its size comes from the outer
		 * class's screenWidth and screenHeight.
		 */
		public DrawView(Context context){
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
			// The measure specs are ignored, so the enclosing scroll views see the content size
			// and can scroll it both ways.
			setMeasuredDimension((int) screenWidth, (int) screenHeight);
		}

		@Override
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			// Besides drawing, writeText updates the stored size and may trigger the one relayout.
			writeText(canvas);
		}

		/**
		 * The loop runs for i = 0 to n inclusive, so the result is n+1 copies; IncrStr("—", 2 - 1)
		 * gives two dashes for "DE".
		 */
		private String IncrStr(String str,int n){
			String newStr = "";
			for (int i = 0; i <= n; i++)
			{
				newStr = newStr+str ;
			}
			return newStr;
		}

		/**
		 * Rounds to three decimals and always prints three: 36.86989 scales and rounds to 36870,
		 * then prints as "36.870".
		 */
		private String round(double value){
			DecimalFormat df = new DecimalFormat("0.000");
			return df.format((double)Math.round(value*1000)/1000);
		}

		@SuppressWarnings("deprecation")
		private void writeText(Canvas canvas) {
			// Recomputes the same values as solve, but with the bearing to three decimals. Each
			// line is drawn at the running baseline end_associate in dp, times density, and the
			// baseline steps down after each line.
			Paint brush = new Paint();
			brush.setAntiAlias(true);
			brush.setColor(Color.BLACK);
			// This 14 is in pixels, but it is replaced by density-based sizes before any text is
			// drawn.
			brush.setTextSize(14);
			brush.setStyle(Paint.Style.FILL_AND_STROKE);
			Typeface italic=Typeface.create("monospace", Typeface.ITALIC);
			Typeface bold=Typeface.create("monospace", Typeface.BOLD);
			Typeface fine=Typeface.create("monospace", Typeface.NORMAL);
			brush.setTypeface(fine);

			//Formating the decimal result to four decimal places
			DecimalFormat df3 = new DecimalFormat("0.####");
			String E1 = data[1];
			String N1 = data[2];
			String E2 = data[3];
			String N2 = data[4];

			double E1_data = new Double(E1).doubleValue();
			double N1_data = new Double(N1).doubleValue();
			double E2_data = new Double(E2).doubleValue();
			double N2_data = new Double(N2).doubleValue();

			double deExact = (E2_data - E1_data);
			double dnExact = (N2_data - N1_data);
			double de=(double)(Math.round(deExact*10000))/10000;
			double dn=(double)(Math.round(dnExact*10000))/10000;
			double dn_Pow=(double)Math.round(dn*dn*10000)/10000;
			double de_Pow=(double)Math.round(de*de*10000)/10000;
			// Three decimals here, against four in solve, so the two paths can show different last
			// digits.
			double sol=(double)Math.round(Math.toDegrees(Math.atan(de/dn))*1000)/1000;
			double sol2 = Math.abs(sol);
			int brgNumber=0;	
			String Quadrant="1st quadrant of survey cast, ";

			// Without a quadrant offset, the bearing is just |sol| to three decimals.
			String Solution1=""+round(sol2);
			// These tests use >= on the zero side, so DE = 0 with DN < 0 gives 180 and DN = 0 with
			// DE < 0 gives 360, as in solve(). The quadrant comes from the exact differences, not
			// the rounded ones.
			if(dnExact<0 && deExact>=0)
			{
				brgNumber=180;
				// For example, a sol2 of 36.87 gives "180 - 36.87 = 143.870"; each quadrant
				// subtracts or adds |sol| to keep the bearing positive.
				Solution1=""+brgNumber+" - "+sol2+" = "+round(brgNumber-sol2);
				Quadrant="2nd quadrant of survey cast, ";
			}
			if(dnExact<0 && deExact<0)
			{
				brgNumber=180;
				Solution1=""+brgNumber+" + "+sol2+" = "+round(brgNumber+sol2);
				Quadrant="3rd quadrant of survey cast, ";
			}
			if(dnExact>=0 && deExact<0)
			{
				brgNumber=360;
				Solution1=""+brgNumber+" - "+sol2+" = "+round(brgNumber-sol2);
				Quadrant="4th quadrant of survey cast, ";
			}

			String question_pg=""
					+ "QUESTION:";
			String question=""
					+"Calculate bearings and distances of these coordinates ";
			String question_E1N1=""
					+ E1+","+N1;
			String question_E2N2=""
					+ E2+","+N2;
			String solutionDescrp=""
					+ "SOLUTION";
			String solutionDEDN=""
					+ "DE = E[1] - E[0]  and ";
			String solutionDEDN2=""
					+ "DN = N[1] - N[0]";
			String solutionDistance=""
					+ "D = ";
			String solutionDistance2=""
					+ "DE² + DN²";	
			String solutionB=""
					+ "Brg = tan";
			String solution2=""
					+ "-";
			String solution3=""
					+ "¹";
			String solution4=""
					+ "DE";
			// Two dashes under "DE" form the fraction bar for DE over DN.
			String solution5=""
					+ IncrStr("—",solution4.length()-1);
			String solution6=""
					+ "DN";
			String reference=""
					+ "Where";
			String reference1=""
					+ "DE = Difference in Easting coordinate or delta easting.";
			String reference2=""
					+ "DN = Difference in Northing coordinate or delta northing.";
			String reference3=""
					+ "D = Distance between two coordinates points.";	
			String reference4=""
					+ "Brg = Bearing from 1st coordinate to 2nd coordinate point.";
			String calculator=""
					+ "By Substituting with the stated figures: ";
			String calculator_de=""
					+ "DE = "+E2 + " - "+ E1+ " = "+ de;
			String calculator_dn=""
					+ "DN = "+ N2+ " - "+ N1+ " = "+ dn;
			String calculator_D=""
					+   de+ "²"+  " + "+ dn + "²";
			String calculator_D_num=""
					+ (de_Pow+dn_Pow);
			String calculator_D_ans=""
					  	+ "D = "+ df3.format(Math.sqrt(de_Pow+dn_Pow))+"m";
			// The fraction uses the exact differences at three decimals, not the four-decimal de
			// and dn above.
			String calculator_brg_de=round(deExact);
			String calculator_brg_dn=round(dnExact);
			String conclussion=""
					+ "Since "	+ de + " (DE) and "+ dn+ " (DN) fell in the "+ Quadrant+ "then";
			String conclusion2=""
					+ "Brg = "+Solution1+ "°";
			String conclusion3=""
					+ "Thus";
			// In the 1st quadrant Solution1 has no '=', so lastIndexOf gives -1 and the whole text
			// is used. Otherwise the part after " = " is the bearing.
			String conclusion4=""
					+ "  Bearing = "+(Solution1.lastIndexOf("=")>1 ? Solution1.substring(Solution1.lastIndexOf(" = ")+3) : Solution1) + "°";
			String conclusion5=""
					+ "  Distance = "+df3.format(Math.sqrt(de_Pow+dn_Pow))+ "m";
			// A running baseline in dp. Each += inside a drawText argument moves it down before
			// the line is drawn, so the order of statements sets the layout.
			float end_associate=0;

			//Incorperate the quesstion section title			
			brush.setTypeface(bold);
			brush.setTextSize(density*17);
			canvas.drawText(question_pg, density*10, density*(end_associate+=20), brush);
			brush.setTypeface(fine);
			brush.setTextSize(density*14);
			//Incorperate the question text and the two coordinates
			canvas.drawText(question, density*10, density*(end_associate+=20), brush);
			canvas.drawText(question_E1N1, density*10, density*(end_associate+=20), brush);
			canvas.drawText(question_E2N2, density*10, density*(end_associate+=20), brush);
			//Incorperate the solution section title	
			brush.setTypeface(bold);
			brush.setTextSize(density*17);
			canvas.drawText(solutionDescrp, density*10, density*(end_associate+=40), brush);
			brush.setTypeface(fine);
			brush.setTextSize(density*14);

			canvas.drawText(solutionDEDN, density*10, density*(end_associate+=20), brush);
			canvas.drawText(solutionDEDN2, density*10, density*(end_associate+=20), brush);
			Rect cloudRect = new Rect();
			brush.getTextBounds(solutionDistance2, 0, solutionDistance2.length(), cloudRect);	
			Rect solutionDistance_Rect = new Rect();
			brush.getTextBounds(solutionDistance, 0, solutionDistance.length(), solutionDistance_Rect);	
			// The radicand starts 20dp right of "D = ", which leaves room for the root sign's
			// tick. The overbar runs 5dp past the radicand's width.
			float cloudX=density*10+density*20+solutionDistance_Rect.width();
			float sqrShift=cloudX+cloudRect.width()+density*5;
			end_associate+=30;
			// The overbar sits 15dp above the text baseline.
			float side1=end_associate-15;
			//Square root sign drawn with lines around the formula
			canvas.drawText(solutionDistance, density*10, density*end_associate, brush);
			canvas.drawText(solutionDistance2, cloudX, density*end_associate, brush);
			brush.setStrokeWidth(density*1);									
			canvas.drawLine(cloudX, density*side1, sqrShift, density*side1, brush);			
			// These two slanted strokes draw the root sign's tick down from the overbar's left end
			// and back up.
			canvas.drawLine(cloudX, density*side1, cloudX-density*5, density*end_associate+5, brush);
			canvas.drawLine(cloudX-density*5, density*end_associate+5, cloudX-density*6, density*end_associate-15, brush);
			brush.setStrokeWidth(0);
			Rect solutionB_Rect = new Rect();
			brush.getTextBounds(solutionB, 0, solutionB.length(), solutionB_Rect);
			float solutionB_shift=solutionB_Rect.width();
			canvas.drawText(solutionB, density*10, density*(end_associate+=40), brush);
			// "-" is raised 3dp and "¹" is dropped 4dp below that so the pair reads as tan⁻¹. DE
			// is then lifted 11dp, and the dash bar and DN follow 10dp apart, ending 10dp below
			// the tan baseline.
			canvas.drawText(solution2, density*10+solutionB_shift, density*(end_associate-=3), brush);
			canvas.drawText(solution3, density*14+solutionB_shift, density*(end_associate+=4), brush);
			canvas.drawText(solution4, density*25+solutionB_shift, density*(end_associate-=11), brush);
			canvas.drawText(solution5, density*25+solutionB_shift, density*(end_associate+=10), brush);
			canvas.drawText(solution6, density*25+solutionB_shift, density*(end_associate+=10), brush);

			brush.setTypeface(italic);
			canvas.drawText(reference, density*10, density*(end_associate+=30), brush);
			canvas.drawText(reference1, density*10, density*(end_associate+=20), brush);
			canvas.drawText(reference2, density*10, density*(end_associate+=20), brush);
			canvas.drawText(reference3, density*10, density*(end_associate+=20), brush);
			canvas.drawText(reference4, density*10, density*(end_associate+=20), brush);
			brush.setTypeface(bold);
			// A 50dp gap separates the definitions from the substituted working.
			canvas.drawText(calculator, density*10, density*(end_associate+=50), brush);
			brush.setTypeface(fine);

			canvas.drawText(calculator_de, density*10, density*(end_associate+=20), brush);
			canvas.drawText(calculator_dn, density*10, density*(end_associate+=20), brush);

			Rect cloud = new Rect();
			brush.getTextBounds(calculator_D, 0, calculator_D.length(), cloud);	
			Rect equalsTo = new Rect();
			brush.getTextBounds(solutionDistance, 0, solutionDistance.length(), equalsTo);	
			// The same root-sign layout as the formula, measured again for the wider numeric text.
			cloudX=density*10+density*20+equalsTo.width();
			sqrShift=cloudX+cloud.width()+density*5;
			end_associate+=30;
			side1=end_associate-15;
			//Writting the numbers with good position for aligning with the D=...
			canvas.drawText(solutionDistance, density*10, density*end_associate, brush);
			canvas.drawText(calculator_D, cloudX, density*end_associate, brush);
			brush.setStrokeWidth(density*1);									
			canvas.drawLine(cloudX, density*side1, sqrShift, density*side1, brush);			
			canvas.drawLine(cloudX, density*side1, cloudX-density*5, density*end_associate+5, brush);
			canvas.drawLine(cloudX-density*5, density*end_associate+5, cloudX-density*6, density*end_associate-15, brush);
			brush.setStrokeWidth(0);

			Rect cloudSum = new Rect();
			brush.getTextBounds(calculator_D_num, 0, calculator_D_num.length(), cloudSum);	
			Rect equalsToSum = new Rect();
			brush.getTextBounds(solutionDistance, 0, solutionDistance.length(), equalsToSum);	
			cloudX=density*10+density*20+equalsToSum.width();
			sqrShift=cloudX+cloudSum.width()+density*5;
			end_associate+=30;
			side1=end_associate-15;
			canvas.drawText(solutionDistance, density*10, density*end_associate, brush);
			canvas.drawText(calculator_D_num, cloudX, density*end_associate, brush);
			brush.setStrokeWidth(density*1);									
			canvas.drawLine(cloudX, density*side1, sqrShift, density*side1, brush);			
			canvas.drawLine(cloudX, density*side1, cloudX-density*5, density*end_associate+5, brush);
			canvas.drawLine(cloudX-density*5, density*end_associate+5, cloudX-density*6, density*end_associate-15, brush);
			brush.setStrokeWidth(0);

			canvas.drawText(calculator_D_ans, density*10, density*(end_associate+=30), brush);

			//Bearing written as tan-1 of DE over DN
			end_associate+=30;
			Rect tan_Rect = new Rect();
			brush.getTextBounds(solutionB, 0, solutionB.length(), tan_Rect);
			float tan_shift=tan_Rect.width();
			canvas.drawText(solutionB, density*10, density*(end_associate+=10), brush);
			canvas.drawText(solution2, density*10+tan_shift, density*(end_associate-=3), brush);
			canvas.drawText(solution3, density*14+tan_shift, density*(end_associate+=4), brush);
			end_associate-=11;
			Rect de_Rect = new Rect();
			brush.getTextBounds(calculator_brg_de, 0, calculator_brg_de.length(), de_Rect);
			Rect dn_Rect = new Rect();
			brush.getTextBounds(calculator_brg_dn, 0, calculator_brg_dn.length(), dn_Rect);
			// Both numbers share one horizontal centre: the wider one is moved left by half the
			// width difference. For example, 60px over 40px starts 10px left of fractionX.
			float fractionX=tan_shift+density*25;
			float de_width=de_Rect.width();
			float dn_width=dn_Rect.width();
			if(de_width>dn_width)
			{
				canvas.drawText(calculator_brg_de, fractionX+dn_width/2-de_width/2, density*end_associate, brush);
				// The bar has one dash per character of whichever number measured wider.
				canvas.drawText(IncrStr("—",calculator_brg_de.length()-1), fractionX, density*(end_associate+=10), brush);
				canvas.drawText(calculator_brg_dn, fractionX, density*(end_associate+=10), brush);
			}
			else
			{
				canvas.drawText(calculator_brg_de, fractionX, density*end_associate, brush);
				canvas.drawText(IncrStr("—",calculator_brg_dn.length()-1), fractionX, density*(end_associate+=10), brush);
				canvas.drawText(calculator_brg_dn, fractionX+de_width/2-dn_width/2, density*(end_associate+=10), brush);
			}
			end_associate+=30;

			// Adds an explanation before the 90° result when DN is exactly 0 and DE is positive.
			if(dnExact==0 && deExact>0)
			{
				canvas.drawText("A number divided by 0 produces infinity result.", density*10, density*end_associate, brush);
				end_associate+=20;
				canvas.drawText("If 90° is tan-1 of infinity or -90° is tan-1 of negative infinity then"+"\n", density*10, density*end_associate, brush);
				end_associate+=20;
			}
			// With both differences at 0 the arctan is NaN, which the rounding turned into 0, so
			// the next line prints Brg = 0.000°.
			if(deExact==0 && dnExact==0)
			{
				canvas.drawText("if DE = 0 and DN = 0 then calculation produces NaN result. Hence", density*10, density*end_associate, brush);
				end_associate+=20;

			}

			canvas.drawText("Brg = "+round(sol)+ "°", density*10, density*(end_associate), brush);
			end_associate+=20;
			// A negative arctan gets a second line with its magnitude, which is the value the
			// quadrant offset is applied to.
			if(sol<0)
			{
				canvas.drawText("Brg = "+round(sol2)+ "° (Negative is neglected)", density*10, density*(end_associate), brush);
				end_associate+=30;
			}

			//Quadrant diagram drawn below the bearing working
			quadrant_draw(canvas,end_associate,deExact,dnExact);
			// Skips past the diagram, whose lowest label sits 232dp below the offset.
			end_associate+=280;
			brush.setTypeface(italic);
			canvas.drawText(conclussion, density*10, density*end_associate, brush);
			brush.setTypeface(fine);
			canvas.drawText(conclusion2, density*10, density*(end_associate+=20), brush);
			brush.setTypeface(bold);

			canvas.drawText(conclusion3, density*10, density*(end_associate+=30), brush);
			canvas.drawText(conclusion4, density*10, density*(end_associate+=20), brush);
			canvas.drawText(conclusion5, density*10, density*(end_associate+=20), brush);

			// Keeps the longer of these two strings, by character count, and measures it to set
			// the view width.
			if(reference4.length()<conclussion.length())
			{
				reference4=conclussion;
			}
			Rect longestLine = new Rect();
			brush.getTextBounds(reference4, 0, reference4.length(), longestLine);

			end_associate+=50;	

			// The content size in pixels: a 50dp bottom margin, and 100dp added to the measured
			// line's width.
			screenHeight=density*end_associate;
			screenWidth=density*100+longestLine.width();
			// Only the first call acts: it sets the flag, invalidates and requests layout so
			// onMeasure picks up this size. The second call, and every later draw, do nothing
			// more.
			redraw();
			redraw();	
		} 

		/**
		 * Draws the same diagram as the task's bitmap version, but straight on the view's canvas
		 * at density scale and shifted down by offset dp. Its label goes through round, so it
		 * shows three decimals.
		 */
		private void quadrant_draw(Canvas canvas,float offset,double de, double dn){
			Paint brush = new Paint();
			brush.setAntiAlias(true);
			brush.setTextSize(density*13);
			brush.setStyle(Paint.Style.FILL_AND_STROKE);
			Typeface bold=Typeface.create("serif", Typeface.BOLD);
			brush.setTypeface(bold);
			canvas.drawText("0°,360°", density*135, density*15+density*offset, brush);
			canvas.drawText("90°", density*253, density*125+density*offset, brush);
			canvas.drawText("180°", density*140, density*232+density*offset, brush);
			canvas.drawText("270°", density*20, density*125+density*offset, brush);

			canvas.drawText("1st", density*180, density*60+density*offset, brush);
			canvas.drawText("2nd", density*180, density*140+density*offset, brush);
			canvas.drawText("3rd", density*90, density*140+density*offset, brush);
			canvas.drawText("4th", density*90, density*60+density*offset, brush);

			brush.setTextSize(density*10);
			canvas.drawText("DE+,DN+", density*170, density*80+density*offset, brush);
			canvas.drawText("DE+,DN-", density*170, density*160+density*offset, brush);
			canvas.drawText("DE-,DN-", density*80, density*160+density*offset, brush);
			canvas.drawText("DE-,DN+", density*80, density*80+density*offset, brush);

			brush.setColor(Color.BLUE);
			String coordinate="";
			// The sign tests treat zero as positive, like the quadrant choice in writeText.
			if(de>=0 && dn>=0)
			{
				coordinate=""+"("+round(de)+",";
				coordinate=coordinate+round(dn)+")";	
				canvas.drawText(coordinate, density*160, density*90+density*offset, brush);
			}
			if(de>=0 && dn<0)
			{
				coordinate=""+"("+round(de)+",";
				coordinate=coordinate+round(dn)+")";	
				canvas.drawText(coordinate, density*155, density*170+density*offset, brush);
			}
			if(de<0 && dn<0)
			{
				coordinate=""+"("+round(de)+",";
				coordinate=coordinate+round(dn)+")";	
				canvas.drawText(coordinate, density*65, density*170+density*offset, brush);
			}
			if(de<0 && dn>=0)
			{
				coordinate=""+"("+round(de)+",";
				coordinate=coordinate+round(dn)+")";	
				canvas.drawText(coordinate, density*65, density*90+density*offset, brush);
			}



			brush.setColor(Color.BLACK);
			brush.setStyle(Paint.Style.STROKE);
			brush.setStrokeWidth(density*1);
			canvas.drawCircle(density*150, density*120+density*offset, density*100, brush);
			canvas.drawLine(density*150, density*20+density*offset, density*150, density*220+density*offset, brush);
			canvas.drawLine(density*50, density*120+density*offset, density*250, density*120+density*offset, brush);
		}
	}

	//Hides the default scroll view and adds a scrollable drawing view
	private void getview(){
		// Any failure finding or casting the layout views is shown as a toast, and the rest of the
		// setup is skipped.
		try{
			ScrollView sv=(ScrollView)activity.findViewById(R.id.sv);
			// Hidden with GONE, so the original scroll view takes no space.
			sv.setVisibility(View.GONE);

			LinearLayout l=(LinearLayout)activity.findViewById(R.id.l);

			// A vertical ScrollView inside a HorizontalScrollView lets the DrawView scroll both
			// ways once onMeasure reports a size larger than the screen.
			ScrollView ScrollView2 = new ScrollView(activity);
			HorizontalScrollView hsv=new HorizontalScrollView(activity);
			ScrollView2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			hsv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
			main_draw_view = new DrawView(activity);
			main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
			ScrollView2.addView(main_draw_view);

			hsv.addView(ScrollView2);												
			l.addView(hsv);
		}
		catch(Exception e){
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	//Requests a single relayout of the drawing view with its new size
	private void redraw(){
		// The flag is set before the calls and is never cleared in this class, so at most one
		// invalidate and relayout are requested per instance.
		if(!redraw){
			redraw=true;
			main_draw_view.invalidate();
			main_draw_view.requestLayout();
		}
	} 

}
