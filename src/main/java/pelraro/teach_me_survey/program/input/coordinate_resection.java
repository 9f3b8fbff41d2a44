/*
 * Adds the coordinate resection input form to the host activity, passes its eight input fields to
 * the compute listener and fills the description panel through an AsyncTask. The fields hold three
 * control stations' eastings and northings plus two observed angles. On click, the listener
 * forwards their texts, unparsed and unchecked, to program_output_activity in an extra named
 * Program. The task builds a heading, an icon, explanatory text and a tappable reference link, and
 * its str field must end up holding that link because the spans read it when tapped.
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

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class coordinate_resection
{
	/**
	 * Host screen used for view lookups, resources and as the context for started activities.
	 */
	Activity activity;
	public coordinate_resection(Activity activity)
	{
		this.activity=activity;
		initialse();
	}
	private void initialse()
	{
	LinearLayout linearLayout=(LinearLayout) activity.findViewById(R.id.l);
	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View inflatedLayout=inflater.inflate(R.layout.input_coordinate_resection, null);
	// Attached before the lookups below; otherwise the activity-level findViewById calls could not
	// see the form's fields.
	linearLayout.addView(inflatedLayout);
	
	// Ids without a suffix belong to the first station, and the suffixes 1 and 2 to the second and
	// third.
	EditText firstControlStationEastingView = (EditText) activity.findViewById(R.id.easting);
	EditText firstControlStationNorthingView = (EditText) activity.findViewById(R.id.northing);
	EditText secondControlStationEastingView = (EditText) activity.findViewById(R.id.easting1);
	EditText secondControlStationNorthingView = (EditText) activity.findViewById(R.id.northing1);
	EditText thirdControlStationEastingView = (EditText) activity.findViewById(R.id.easting2);
	EditText thirdControlStationNorthingView = (EditText) activity.findViewById(R.id.northing2);
	EditText leftAngleView = (EditText) activity.findViewById(R.id.angle1);
	EditText rightAngleView = (EditText) activity.findViewById(R.id.angle2);

	ImageView compute=(ImageView)activity.findViewById(R.id.compute);
	// Arguments go as three eastings, three northings, then the two angles, matching the
	// constructor parameters. A mismatch would silently swap coordinates in the output.
	compute.setOnClickListener(new ResectionComputeListener(firstControlStationEastingView, secondControlStationEastingView, thirdControlStationEastingView, 
		firstControlStationNorthingView, secondControlStationNorthingView, thirdControlStationNorthingView, leftAngleView, rightAngleView));
	// execute runs onPreExecute synchronously on this thread, so the description view must already
	// be present in the inflated form.
	new task().execute();
	}
	/**
	 * Holds the eight fields as final references and reads their text only on click, so the latest
	 * input is always sent.
	 */
	class ResectionComputeListener implements OnClickListener
	{
		private final EditText leftAngleView;
		private final EditText rightAngleView;
		private final EditText thirdControlStationNorthingView;
		private final EditText secondControlStationNorthingView;
		private final EditText firstControlStationNorthingView;
		private final EditText thirdControlStationEastingView;
		private final EditText secondControlStationEastingView;
		private final EditText firstControlStationEastingView;
		@Override
		public void onClick(View view)
		{
			// Entry 19 of the program array leads the extra. It is followed by the first, second
			// and third eastings, then the three northings in the same station order, then the
			// left and right angles.
			String[] programArray = activity.getResources().getStringArray(R.array.program);
			Intent intent = new Intent(activity, program_output_activity. class);
			intent.putExtra("Program", new String[]{programArray[19], firstControlStationEastingView.getText().toString(), secondControlStationEastingView.getText().toString(),
				thirdControlStationEastingView.getText().toString(), firstControlStationNorthingView.getText().toString(), secondControlStationNorthingView.getText().toString(),
				thirdControlStationNorthingView.getText().toString(), leftAngleView.getText().toString(), rightAngleView.getText().toString()});
			// Nothing is validated here, so empty or non-numeric fields reach the output activity
			// as raw text.
			activity.startActivity(intent);
		}
		/**
		 * Stores the views exactly as passed. The parameter order, not the field declaration
		 * order, decides which text lands where in the extra.
		 */
		ResectionComputeListener(EditText firstControlStationEastingView, EditText secondControlStationEastingView, EditText thirdControlStationEastingView, EditText firstControlStationNorthingView, EditText secondControlStationNorthingView, EditText thirdControlStationNorthingView, EditText leftAngleView, EditText rightAngleView)
		{
			this.firstControlStationEastingView = firstControlStationEastingView;
			this.secondControlStationEastingView = secondControlStationEastingView;
			this.thirdControlStationEastingView = thirdControlStationEastingView;
			this.firstControlStationNorthingView = firstControlStationNorthingView;
			this.secondControlStationNorthingView = secondControlStationNorthingView;
			this.thirdControlStationNorthingView = thirdControlStationNorthingView;
			this.leftAngleView = leftAngleView;
			this.rightAngleView = rightAngleView;
		}
		
	}
	/**
	 * Ends the host activity when clicked.
	 */
	class ResectionCloseListener implements OnClickListener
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
		 * Scratch buffer for each text piece. Its final value is the reference address read by
		 * both span classes at click time, so reassigning it afterwards would change where the
		 * link leads.
		 */
		String str;
		@Override
		protected Void doInBackground(Void[] params)
		{
			//first section of description
			str = new StringBuffer().append("BRIEF DESCRIPTION").append("\n").toString();
			textBuilder.append(str);
			iconBuilder.append(" ");
			// The ImageSpan draws the resection drawable in place of the single placeholder space,
			// and appending the builder to textBuilder keeps the span.
			iconBuilder.setSpan(new ImageSpan(activity,R.drawable.resections),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBuilder.append(iconBuilder);
			str = new StringBuffer().append("\n").append("This program calculates coordinate for an unknown point when controls or coordinated points are inacessible.").append("\n").append("According to Tienstra resection method, eight input boxes are designed for three coordinates (eastings and northings) and observed angles from the unknown point to the respective controls.").append("\n").append("To learn more, click on the link below.").append("\n").append("\n").toString();
			textBuilder.append(str);
			str = "https://www.google.com/url?sa=t&source=web&rct=j&url=https://en.m.wikipedia.org/wiki/Tienstra_formula&ved=2ahUKEwjD6sXkwN7mAhUhrXEKHUnGBJIQFjACegQIDhAI&usg=AOvVaw0JfYsQoFnndkKx02bqNJRj";
			SpannableString link = new SpannableString(str);
			// The span covers the whole address, so tapping anywhere on it opens the page with
			// ACTION_VIEW.
			link.setSpan(new ResectionReferenceSpan(),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBuilder.append(link);
			return null;
		}
		/**
		 * Behaves the same as ResectionReferenceSpan: it opens str on click and is drawn without
		 * an underline.
		 */
		class ResectionSourceSpan extends ClickableSpan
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
				// Keeps the superclass link colour but removes the underline.
				ds.setUnderlineText(false);
			}
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread, where the finished text can be set on the view.
			descriptionView.setText(textBuilder);
		}




		class ResectionReferenceSpan extends ClickableSpan
		{
			@Override
			public void onClick(View view)
			{
				// str is read at click time, so it opens whatever str holds then, which is the
				// reference address after doInBackground.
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
