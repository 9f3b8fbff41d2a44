/*
 * Adds the contour interpolation input form to the host activity's layout, wires its compute
 * button and fills the description panel from a background task. When compute is clicked, the
 * listener reads two reduced levels and a comma-separated list of contour positions. It checks
 * that the first position is not below the lower level and the last is not above the higher one,
 * then sends the raw field texts to program_output_activity in an extra named Program. The
 * AsyncTask builds styled text off the UI thread and shows it in onPostExecute; its str field ends
 * up holding the link address that the click spans open.
 */
package pelraro.teach_me_survey.program.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Comparator;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class contour_interpolation
{
	/**
	 * Host screen used for every view lookup, for resources and as the context for started
	 * activities.
	 */
	Activity activity;
	public contour_interpolation(Activity activity)
	{
		this.activity=activity;
		// Setup runs inside the constructor, so creating this object is enough to show the form
		// and start the description task.
		initialse();
	}
	private void initialse()
	{
	LinearLayout linearLayout=(LinearLayout) activity.findViewById(R.id.l);
	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflated without a parent so it can be attached by hand on the next line.
	View inflatedLayout=inflater.inflate(R.layout.input_contour_interpolation, null);
	linearLayout.addView(inflatedLayout);	
	
	// Found through the activity, which works only because the inflated form was added to R.id.l
	// just above.
	ImageView compute=(ImageView)activity.findViewById(R.id.compute);
	compute.setOnClickListener(new ContourComputeListener());
	
	// execute runs onPreExecute synchronously on this thread, so the description view must already
	// exist in the inflated form at this point.
	new task().execute();
	}
	class ContourComputeListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			EditText crl1View = (EditText) activity.findViewById(R.id.crl1);
			EditText crl2View = (EditText) activity.findViewById(R.id.crl2);
			EditText intervalView = (EditText) activity.findViewById(R.id.cinterval);
			EditText gridIntervalView = (EditText) activity.findViewById(R.id.gridinterval);
			EditText contourPositionView = (EditText) activity.findViewById(R.id.cpos);

			// Only the first and last pieces are parsed below, so the positions are taken to be in
			// ascending order and the middle entries are not checked. An input of only commas
			// splits into an empty array, and the catch turns the resulting index error into the
			// input toast.
			String[] contourPositionStringSet = contourPositionView.getText().toString().split(",");
			String[] reducedLevelStringSet = new String[2];
			reducedLevelStringSet[0] = crl1View.getText().toString();
			reducedLevelStringSet[1] = crl2View.getText().toString();

			// Sorting puts the lower level at index 0 whatever order was typed, e.g. 105.2 and
			// 98.6 become [98.6, 105.2]. This sorted copy is used only for the checks, not for the
			// intent.
			Arrays.sort(reducedLevelStringSet, new Comparator<String>()
			{
				@Override
				public int compare(String first, String second)
				{
					// order reduced levels by value rather than as text
					try
					{
						return Double.compare(Double.parseDouble(first), Double.parseDouble(second));
					}
					catch (NumberFormatException e)
					{
						// A non-numeric level falls back to text order here; a later parse of that
						// value throws if it is reached, and the catch reports it.
						return first.compareTo(second);
					}
				}
			});

			try
			{
				// Integer parsing rejects decimals and surrounding spaces, so "100, 102" fails on
				// " 102". The levels are parsed as doubles and tolerate both.
				int contourPositionMin = new Integer(contourPositionStringSet[0]);
				int contourPositionMax = new Integer(contourPositionStringSet[contourPositionStringSet.length -1]);
				double reducedLevelMin = new Double(reducedLevelStringSet[0]);

				// Worked case: levels 98.6 and 105.2 with positions 100,102,104 give 100 ≥ 98.6
				// and 104 ≤ 105.2, so the program launches, while positions 96,100 stop here.
				// Equal values pass both checks.
				if (contourPositionMin < reducedLevelMin)
				{
					Toast.makeText(activity, "The lowest contour position should be greater than the lowest reduced level", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Parsed only after the lower check passes, so a bad upper level is reported
					// only when the lower check succeeds.
					double reducedLevelMax = new Double(reducedLevelStringSet[reducedLevelStringSet.length -1]);
					if (contourPositionMax > reducedLevelMax)
					{
						Toast.makeText(activity, "The highest contour position should not be greater than the highest reduced level", Toast.LENGTH_LONG).show();
					}
					else
					{
						// Entry 20 of the program array leads the extra. It is followed by the
						// texts exactly as typed, in the order crl1, crl2, contour interval, grid
						// interval, positions, so the levels are sent unsorted and unparsed.
						String[] programArray = activity.getResources().getStringArray(R.array.program);
						Intent intent = new Intent(activity, program_output_activity.class);
						intent.putExtra("Program", new String[]{programArray[20], crl1View.getText().toString(), crl2View.getText().toString(),
							intervalView.getText().toString(), gridIntervalView.getText().toString(), contourPositionView.getText()
							.toString()});
						activity.startActivity(intent);
					}
				}
			}
			catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
			{
				// Both failure kinds share one message, so the toast does not say which field was
				// wrong.
				Toast.makeText(activity, "Enter both reduced levels as numbers and the contour positions as whole numbers separated by commas", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Ends the host activity when clicked; it holds no state of its own.
	 */
	class ContourCloseListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			activity.finish();
		}
	}
	/**
	 * Builds the description text in the background and shows it on the UI thread. AsyncTask
	 * allows each instance to execute only once.
	 */
	private class task extends AsyncTask<Void,Void,Void>
	{
		private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
		private SpannableStringBuilder iconBuilder = new SpannableStringBuilder();
		private TextView descriptionView;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			descriptionView = (TextView) activity.findViewById(R.id.description);
			// LinkMovementMethod makes the ClickableSpan in the text respond to taps, and the red
			// highlight marks the link while it is pressed.
			descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			descriptionView.setHighlightColor(Color.RED);
		}
		/**
		 * Scratch buffer for each text piece. Its final value is the reference address, which both
		 * span classes read at click time, so any later reassignment would change where the link
		 * goes.
		 */
		String str;
		@Override
		protected Void doInBackground(Void[] params)
		{
			//first section of description
			str = new StringBuffer().append("BRIEF DESCRIPTION").append("\n").toString();
			textBuilder.append(str);
			iconBuilder.append(" ");
			// The ImageSpan draws the drawable in place of the single placeholder space, and
			// appending the builder to textBuilder carries the span along.
			iconBuilder.setSpan(new ImageSpan(activity,R.drawable.contour),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBuilder.append(iconBuilder);
			str = new StringBuffer().append("\n").append("This program calculate heights of contour positions between two spot heights using arithemetic contour interpolation method.").append("\n").append("Four input boxes are designed for two spot heights A & B, contour interval, grid interval and contour positions.").append("\n").append("To learn more, click on the link below.").append("\n").append("\n").toString();
			textBuilder.append(str);
			str = "https://edurev.in/studytube/Method-of-interpolation-of-Contours--Surveying-and/f91661c0-aa02-4016-8281-414d84fe1bda_t";
			SpannableString link = new SpannableString(str);
			// The span covers the whole address, so tapping any part of it opens the page.
			link.setSpan(new ContourReferenceSpan(),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBuilder.append(link);
			return null;
		}
		/**
		 * Behaves the same as ContourReferenceSpan: it opens str with ACTION_VIEW and is drawn
		 * without an underline.
		 */
		class ContourSourceSpan extends ClickableSpan
		{
			@Override
			public void onClick(View view)
			{
				// str is read at click time, not when the span is created.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
			}
			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				// Keeps the link colour applied by the superclass but removes the underline.
				ds.setUnderlineText(false);
			}
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread, which is where the view may be updated once the background
			// build has finished.
			descriptionView.setText(textBuilder);
		}
		class ContourReferenceSpan extends ClickableSpan
		{
			@Override
			public void onClick(View view)
			{
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
			}
			@Override
			public void updateDrawState(TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}

		}

	
	}
}
