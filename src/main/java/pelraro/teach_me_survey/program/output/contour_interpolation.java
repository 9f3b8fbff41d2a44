/*
 * Builds a step-by-step, styled text answer to an arithmetic contour-interpolation question
 * between two spot levels, and shows it in the activity's output TextView. The constructor stores
 * the activity and the input array, then starts an AsyncTask at once. onPreExecute finds the view.
 * doInBackground parses data[1] to data[5] and appends the question, the given values and one
 * worked step per contour into a SpannableStringBuilder. onPostExecute shows that text and toasts
 * any captured error; data[0] is never read.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.spannable;

public class contour_interpolation {

	Activity activity;
	String[] data;

	/**
	 * AsyncTask.execute must be called on the UI thread, so this constructor must be called there
	 * as well.
	 */
	public contour_interpolation(Activity activity, String[] data) {
		this.activity = activity;
		this.data = data;
		new task().execute();
	}
	
	private class task extends AsyncTask<Void, Void, Void>{
		private TextView textView; 
		/**
		 * An empty string means no error, which is what onPostExecute checks before it shows a
		 * toast.
		 */
		private String error = "";
		SpannableStringBuilder summary = new SpannableStringBuilder();
		/**
		 * Filled only by solve in the background, then read by onPostExecute after doInBackground
		 * returns.
		 */
		private SpannableStringBuilder output = new SpannableStringBuilder();

		@Override
		protected void onPreExecute() {
			try {
				//get ref of comps in activity and prep it for work
				this.textView = (TextView) activity.findViewById(R.id.output);
			} catch (Exception e) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(Void[] params) {
			try {
				// Any parse error or bad index ends solve. Whatever was already appended is still
				// displayed, and onPostExecute reports the error.
				solve(data[1], data[2], data[3], data[4], data[5]);
			} catch (Exception e) {
				error = "Input error: " + e.getMessage();
			}
			
			return null;
		}
		
		/**
		 * ls1 and ls2 are the levels of A and B, g is the grid interval in cm and cp is a
		 * comma-separated list of integer contour levels; CI is only printed and takes no part in
		 * any calculation.
		 */
		private void solve(String ls1, String ls2, String CI, String g, String cp){
			
			//assign value
			double R1 = new Double(ls1);
			double R2 = new Double(ls2);
			double g2 = new Double(g);
			// The parts are not trimmed, so an input such as "14, 15" gives " 15", which new
			// Integer rejects later in the loop.
			String[] positions = cp.split(",");

			// Both level differences are rounded to three decimals, e.g. R1=12.5 and R2=17.3 give
			// dl=4.8 and dl2=-4.8.
			final double dl = Math.round( (R2 - R1)*1000.0 )/1000.0;
			final double dl2 = Math.round( (R1 - R2)*1000.0 )/1000.0;
			String s = null;

			StyleSpan b = new StyleSpan(Typeface.BOLD);
			StyleSpan i = new StyleSpan(Typeface.ITALIC);
			StyleSpan bi = new StyleSpan(Typeface.BOLD_ITALIC);
			
			//printout question
			spannable span = new spannable();
			// Java evaluates arguments left to right, so s is assigned before s.length() is read,
			// and the style and size spans cover exactly the new string.
			output.append(span.size(span.style(s = new StringBuffer("QUESTION:")
					.append("\n").toString(), 
					b, 0, s.length()), 
					(int) Const.dp * 17, 0, s.length()));
			
			output.append(span.style(s = new StringBuffer("By Arithemetic calculation, find position of contours")
			.append("\n")
			.append("between two points of reduced level:")
			.append("\n")
			.append(ls1)
			.append("m. and ")
			.append(ls2)
			.append("m")
			.append(" with ")
			.append("Contour interval of ")
			.append(CI)
			.append("m and a grid interval of ")
			.append(g)
			.append("cm")
                    // new line
			.append("\n")
                    // new line
			.append("\n").toString(), i, 0, s.length()));

                    // SOLUTION
			output.append(span.size(span.style(s = new StringBuffer("SOLUTION:")
					.append("\n").toString(),
					new StyleSpan(Typeface.BOLD), 0, s.length()),
					(int) Const.dp * 17, 0, s.length()));

                    // note
			output.append(span.style(s = new StringBuffer("A and B are two plotted points at ")
			.append(g)
			.append("cm apart and their").append("\n")
			.append("reduced levels are;").append("\n")
			.append("R.l of point A = ")
			.append(ls1).append("m").append("\n")
			.append("R.l of point B = ")
			.append(ls2).append("m").append("\n")
			.append("With ").append("\n")
			.append("Contour interval = ")
			.append(CI).append("m").append("\n")
			.append("Contour position = ")
			.append(cp).append(" (m)").append("\n")
			.append("Grid interval = ")
			.append(g).append("cm").append("\n")
                    // new line
			.append("\n").toString(), new StyleSpan(Typeface.ITALIC), 0, s.length()));

                    // heading
			output.append(span.size(span.style(s = new StringBuffer("Contour interpolation along AB;")
					.append("\n").toString(), bi, 0, s.length()),
					(int) Const.dp * 15, 0, s.length()));

			// Counts the positions already interpolated, so the "Since … starts from" introduction
			// is printed only before the first one.
			int ii = 0;
			for (String o : positions) {
				int h = new Integer(o); //integer

				// Rise from A to this contour, rounded to three decimals; e.g. h=14 with R1=12.5
				// gives 1.5.
				double dd = Math.round((h - R1)*1000.0)/1000.0;
				
				// stop once a contour lies above the higher or below the lower of the two points
				if (R1 > R2) {
					// The loop breaks at the first position outside the two levels, so later
					// positions are never processed, even ones between them.
					if (h > R1 || h < R2){
						// Names the bound that failed, e.g. R1=17.3, R2=12.5, h=18 prints "17.3m
						// level < 18m contour position".
						output.append(span.style(s = new StringBuffer("Other contour position won't be interpolated as ")
								.append(h > R1 ? R1 : R2)
								.append("m level")
								.append(h > R1 ? " < " : " > ")
								.append(h)
								.append("m contour position").toString(),
								new StyleSpan(Typeface.BOLD_ITALIC), 0, s.length()));
						break;
					}
				}else {
					if (h > R2 || h < R1){
						output.append(span.style(s = new StringBuffer("Other contour position won't be interpolated as ")
								.append(h > R2 ? R2 : R1)
								.append("m level")
								.append(h > R2 ? " < " : " > ")
								.append(h)
								.append("m contour position").toString(),
								new StyleSpan(Typeface.BOLD_ITALIC), 0, s.length()));
						break;
					}
				}
				// When R1 > R2 the range check keeps h at or below R1, so every position takes the
				// B branch; when R1 < R2 only h equal to R1 does.
				if( R1 < h	) { //A to B
					if (ii == 0) output.append(new StringBuffer("Since A < ")
							.append(h)
							.append(" therefore contour interpolation starts from A to B")
							.append("\n")
							.append("The difference between A and B is ")
							.append(R2)
							.append(" - ")
							.append(R1)
							.append(" = ")
							.append(dl)
							.append("\n").toString());
					
					output.append(span.style(s = new StringBuffer("\n")
							.append("Interpolation at ")
							.append(h)
							.append("m position")
							.append("\n").toString(), new StyleSpan(Typeface.BOLD_ITALIC), 0, s.length()));
					
					// Proportional distance (dd/dl)×g, e.g. dd=1.5, dl=4.8, g=5 gives 1.5625,
					// shown as 1.563cm, and 10× that, 15.625, is rounded to 15.6mm.
					output.append(new StringBuffer("The difference of level between A and ").append(h)
							.append("m contour is ")
							.append(h)
							.append(" - ")
							.append(R1)
							.append(" = ")
							.append(dd)
							.append("\n")
							.append("Hence the distance of ")
							.append(h)
							.append("m contour from A ")
							.append("\n")
							.append(" = (")
							.append(dd)
							.append("/")
							.append(dl)
							.append(")")
							.append("×")
							.append(g)
							.append(" = ")
							.append(Math.round((dd/dl)*g2*1000.0)/1000.0)
							.append("cm")
							.append(" ≈ ")
							.append(Math.round((10*dd/dl)*g2*10.0)/10.0)
							.append("mm")
							.append("\n").toString());
				}else { //B to A
					// Rise from B, e.g. R1=17.3, R2=12.5, h=14 gives 1.5. Here dl2 is positive, so
					// the distance is again 1.5/4.8×5 ≈ 1.563cm, measured from B.
					double bc = Math.round((h - R2)*1000.0)/1000.0;
					if(ii == 0) output.append(new StringBuffer("Since B < ")
							.append(h)
							.append(" therefore contour interpolation starts from B to A")
							.append("\n")
							.append("The difference between A and B is ")
							.append(R1)
							.append(" - ")
							.append(R2)
							.append(" = ")
							.append(dl2)
							.append("\n").toString());
					
					output.append(span.style(s = new StringBuffer("\n")
							.append("Interpolation at ")
							.append(h)
							.append("m position")
							.append("\n").toString(), new StyleSpan(Typeface.BOLD_ITALIC), 0, s.length()));
					
					output.append(new StringBuffer("The difference of level between B and ").append(h)
							.append("m contour is ")
							.append(h)
							.append(" - ")
							.append(R2)
							.append(" = ")
							.append(bc)
							.append("\n")
							.append("Hence the distance of ")
							.append(h)
							.append("m contour from B ")
							.append("\n")
							.append(" = (")
							.append(bc)
							.append("/")
							.append(dl2)
							.append(")")
							.append("×")
							.append(g)
							.append(" = ")
							.append(Math.round((bc/dl2)*g2*1000.0)/1000.0)
							.append("cm")
							.append(" ≈ ")
							.append(Math.round((10*bc/dl2)*g2*10.0)/10.0)
							.append("mm")
							.append("\n").toString());
				}
				ii++;
			}//end loop
			// Two trailing line breaks are added only when solve finishes without an exception.
			output.append( "\n" + "\n" );
		}

		/**
		 * Runs on the UI thread. Whatever solve had appended before a failure is still shown, and
		 * the toast then gives the error.
		 */
		@Override
		protected void onPostExecute(Void result) {
			//display
			this.textView.setText(output);
			if (!error.isEmpty()) Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
		}

	}

}
