/*
 * Builds a step-by-step worked answer that finds a new Easting and Northing from a known point, a
 * distance and a bearing in degrees, and shows it in the activity's output TextView. The
 * constructor stores the activity and the input array, then starts an AsyncTask at once.
 * onPreExecute looks up the view, doInBackground assembles the styled text into a shared
 * SpannableStringBuilder, and onPostExecute puts that builder on the view. The array is read at
 * indexes 1 to 4 as easting, northing, distance and bearing, so it needs at least five entries.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.spannable;

public class dist_brg_cord  {
	
	Activity a;
	String[] data;
	/**
	 * Both fields are assigned before the task starts, because the inner task reads them from this
	 * outer instance.
	 */
	public dist_brg_cord(Activity activity, String[] da) {
		a=activity;
		data=da;
		new task().execute();
	}
	private class task extends AsyncTask<Void, Void, Void>{
		
		private TextView tv;
		SpannableStringBuilder sp = new SpannableStringBuilder();
		/**
		 * Holds the whole answer. solve fills it on the background thread, and onPostExecute reads
		 * it once that work has finished.
		 */
		SpannableStringBuilder sb=new SpannableStringBuilder();
		@Override
		protected void onPreExecute() {
			try {
				// This runs on the UI thread before the background work, so the view is in hand
				// when the text is ready.
				tv=(TextView) a.findViewById(R.id.output);
			} catch (Exception e) {
				Toast.makeText(a, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Index 0 is not read here. The arguments go in the order easting, northing, distance,
			// bearing.
			solve(data[1],data[2],data[3],data[4]);
			return null;
		}

		private void solve(String e, String n, String L, String delta) {
			DecimalFormat df = new DecimalFormat();			
			// The sine and cosine are rounded to eight decimals with US symbols, so the strings
			// always use a dot and new Double can parse them back. All later products use these
			// rounded values, so a bearing of 30 gives sin 0.50000000 and cos 0.86602540.
			DecimalFormat df_trig = new DecimalFormat("0.00000000", DecimalFormatSymbols.getInstance(Locale.US));		
			
			Double tDelta=Math.toRadians(new Double(delta));
			String sdelta= df_trig.format(Math.sin(tDelta));
			String cdelta= df_trig.format(Math.cos(tDelta));
			// The final coordinates keep at most three decimals and drop trailing zeros, using the
			// default locale.
			df = new DecimalFormat("0.###");
			
			StyleSpan bolds=new StyleSpan(Typeface.BOLD);
			StyleSpan italic=new StyleSpan(Typeface.ITALIC);
			
			
			spannable s=new spannable();
			
			SpannableString title=s.style("QUESTION:", bolds, 0, "QUESTION:".length());		
			// The heading size is 17 times Const.dp, truncated to an int.
			sb.append(s.size(title, 17*(int)Const.dp,0,"QUESTION:".length()));
			
			
			String ques= new StringBuffer()
					.append("\n").append("Calculate for new coordinates using ").append("\n")
					.append(n).append(",")
					.append(e).append("\n")
					.append(L).append(",").append(delta).append("\u00b0")
					.append("\n").append("\n").toString();
			
			sb.append(s.style(ques, italic, 0,ques.length()));
			
			
			
			bolds=new StyleSpan(Typeface.BOLD);				//SOLUTION		
			title=s.style("SOLUTION", bolds, 0,"SOLUTION".length());
			sb.append(s.size(title, 17*(int)Const.dp,0,"SOLUTION".length()));
			
			
			ques=new StringBuffer()
					.append("\n").append("For Easting coordinate:")
					.append("\n").toString();
			
			SpannableString styled=s.style(ques,new StyleSpan(Typeface.BOLD), 0,ques.length());
			sb.append(s.color(styled, Color.BLACK, 0, ques.length()));

			
			
			ques= new StringBuffer()
					.append("E[1] = E[0]+Lsin∆_________eqn 1").append("\n")
					.append("\n")
					.append("where;").append("\n")
					.append("E[1] = Unknown Easting coordinate").append("\n")
					.append("E[0] = known Easting coordinate").append("\n")
					.append("L = distance").append("\n")
					.append("∆ = bearing").append("\n").append("\n")
					.append("By substituting the given values in eqn 1 ")
					.append("\n").toString();
			
			styled=s.style(ques, new StyleSpan(Typeface.ITALIC), 0,ques.length());
			sb.append(s.color(styled, Color.BLACK, 0, ques.length()));
			
			
			// The equation is shown in five lines: symbolic, substituted, product, raw sum and
			// rounded sum. With E=1000, L=100 and a bearing of 30, these read 100 × 0.50000000,
			// then 50.0, then 1050.0, then 1050.
			ques= new StringBuffer()
					.append("E[1] = ").append(e)
					.append(" + ").append(L).append("sin").append(delta)
					.append("\n").append("E[1] = ").append(e)
					.append(" + ").append(new Double(L)).append(" × ").append(sdelta)
					.append("\n").append("E[1] = ").append(e)
					.append(" + ").append(
							new Double(L).doubleValue()*new Double(sdelta).doubleValue())
					.append("\n").append("E[1] = ").append(
							(new Double(e).doubleValue()+
									new Double(L).doubleValue()*new Double(sdelta).doubleValue()))
					.append("\n").append("E[1] = ").append(
							df.format(
									new Double(e).doubleValue()+
									new Double(L).doubleValue()
									*new Double(sdelta).doubleValue()))
					.append("\n").toString();
			
			// This text is appended without a span, so it keeps the view's default style.
			sb.append(ques);	
			
			
			
			ques=new StringBuffer()
					.append("\n").append("For Northing coordinate:")
					.append("\n").toString();
			
			styled=s.style(ques,new StyleSpan(Typeface.BOLD), 0,ques.length());
			sb.append(s.color(styled, Color.BLACK, 0, ques.length()));
			ques= new StringBuffer()
					.append("N[1] = N[0]+Lcos∆_________eqn 2").append("\n")
					.append("\n").append("where;")
					.append("\n").append("N[1] = Unknown Northing coordinate")
					.append("\n").append("N[0] = known Northing coordinate")
					.append("\n").append("L = distance").append("\n")
					.append("∆ = bearing").append("\n").append("\n")
					.append("By substituting the given values in eqn 2").append("\n").toString();
			styled=s.style(ques, new StyleSpan(Typeface.ITALIC), 0,ques.length());
			sb.append(s.color(styled, Color.BLACK, 0, ques.length()));
										
			// This mirrors the Easting steps using the cosine. With N=2000, L=100 and a bearing of
			// 30, the product is about 86.60254 and the rounded line reads 2086.603.
			ques= new StringBuffer()
					.append("N[1] = ").append(n).append(" + ").append(L).append("cos").append(delta)
					.append("\n").append("N[1] = ").append(n).append(" + ").append(new Double(L)).append(" × ").append(cdelta)
					.append("\n").append("N[1] = ")
			.append(n)
			.append(" + ")
			.append(
					new Double(L).doubleValue()*new Double(cdelta).doubleValue())
			.append("\n")
			.append("N[1] = ")
			.append((new Double(n).doubleValue()+
					new Double(L).doubleValue()*new Double(cdelta).doubleValue()))
					.append("\n").append("N[1] = ")
					.append(
							df.format(new Double(n).doubleValue()+
								new Double(L).doubleValue()
								*new Double(cdelta).doubleValue()))
					.append("\n").append("\n").toString();
			
			sb.append(ques);	
			// The summary recomputes both results with the same rounding and lists Northing before
			// Easting.
			ques= new StringBuffer().append("Thus").append("\n").append(" N[1] = ")
					.append(
							df.format(
									new Double(n).doubleValue()+
									new Double(L).doubleValue()
									*new Double(cdelta).doubleValue())
					)
					.append("\n").append(" E[1] = ")
					.append(
					df.format(
							new Double(e).doubleValue()+
							new Double(L).doubleValue()
							*new Double(sdelta).doubleValue()))
					.append("\n").append("\n").toString();
			styled=s.style(ques, new StyleSpan(Typeface.BOLD), 0,ques.length());
			sb.append(s.color(styled, Color.BLACK, 0, ques.length()));
		}
		@Override
		protected void onPostExecute(Void result) {
			// This runs on the UI thread after doInBackground returns, so the finished builder can
			// safely be handed to the view.
			tv.setText(sb);			
			
		}
		
		
	}
}
