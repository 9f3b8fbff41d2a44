/*
 * Adds the coordinate intersection input form to the host activity, passes its six input fields to
 * the compute listener and fills the description panel through an AsyncTask. The listener copies
 * the field texts into an extra named Program and starts program_output_activity without parsing
 * or checking them, so any number handling happens in that activity. The task builds a heading, an
 * icon, explanatory text and a tappable reference link. Its str field must end up holding that
 * link, because the spans read it when tapped.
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

public class coordinate_intersection
{
	/**
	 * Host screen used for view lookups, resources and as the context for started activities.
	 */
	Activity activity;
	public coordinate_intersection(Activity activity)
	{
		this.activity=activity;
		initialse();
	}
	private void initialse()
	{
	LinearLayout linearLayout=(LinearLayout) activity.findViewById(R.id.l);
	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View inflatedLayout=inflater.inflate(R.layout.input_coordinate_intercept, null);
	linearLayout.addView(inflatedLayout);
	
	// The fields are looked up once, after the form is attached, and handed to the listener, so
	// each click reads these same views.
	EditText controlStationEastingView = (EditText) activity.findViewById(R.id.easting);
	EditText controlStationNorthingView = (EditText) activity.findViewById(R.id.northing);
	EditText inaccessiblePointEastingView = (EditText) activity.findViewById(R.id.easting1);
	EditText inaccessiblePointNorthingView = (EditText) activity.findViewById(R.id.northing1);
	EditText leftAngleView = (EditText) activity.findViewById(R.id.angle1);
	EditText rightAngleView = (EditText) activity.findViewById(R.id.angle2);

	ImageView compute=(ImageView)activity.findViewById(R.id.compute);
	// Arguments go in the order easting, easting, northing, northing, angles to match the
	// constructor parameters. Swapping a pair would silently swap those values in the output.
	compute.setOnClickListener(new IntersectionComputeListener(controlStationEastingView, inaccessiblePointEastingView,
			controlStationNorthingView, inaccessiblePointNorthingView, leftAngleView, rightAngleView));

	// execute runs onPreExecute synchronously on this thread, so the description view must already
	// exist in the inflated form.
	new task().execute();
	}
	/**
	 * Holds the six fields as final references and reads their text only on click, so the latest
	 * input is always sent.
	 */
	class IntersectionComputeListener implements OnClickListener
	{
		private final EditText leftAngleView;
		private final EditText rightAngleView;
		private final EditText controlStationNorthingView;
		private final EditText inaccessiblePointEastingView;
		private final EditText inaccessiblePointNorthingView;
		private final EditText controlStationEastingView;
		@Override
		public void onClick(View view)
		{
			// Entry 18 of the program array leads the extra. It is followed by control easting,
			// inaccessible easting, control northing, inaccessible northing, left angle and right
			// angle, which is the order the receiving activity gets.
			String[] programArray = activity.getResources().getStringArray(R.array.program);
			Intent intent = new Intent(activity, program_output_activity. class);
			intent.putExtra("Program", new String[]{programArray[18], controlStationEastingView.getText().toString(), inaccessiblePointEastingView.getText().toString(),
				controlStationNorthingView.getText().toString(), inaccessiblePointNorthingView.getText().toString(), leftAngleView.getText()
				.toString(), rightAngleView.getText().toString()});
			// Nothing is validated here, so an empty or non-numeric field is forwarded as its raw
			// text.
			activity.startActivity(intent);
		}
		/**
		 * Stores the views exactly as passed. Parameter order differs from field declaration
		 * order, so callers must pass the eastings before the northings, as the setup call does.
		 */
		IntersectionComputeListener(EditText controlStationEastingView, EditText inaccessiblePointEastingView, EditText controlStationNorthingView, EditText inaccessiblePointNorthingView, EditText leftAngleView, EditText rightAngleView)
		{
			this.controlStationEastingView = controlStationEastingView;
			this.inaccessiblePointEastingView = inaccessiblePointEastingView;
			this.controlStationNorthingView = controlStationNorthingView;
			this.inaccessiblePointNorthingView = inaccessiblePointNorthingView;
			this.leftAngleView = leftAngleView;
			this.rightAngleView = rightAngleView;
		}
		
	}
	/**
	 * Ends the host activity when clicked.
	 */
	class IntersectionCloseListener implements OnClickListener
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
		 * both span classes at click time, so reassigning it later would redirect the link.
		 */
		String str;
		@Override
		protected Void doInBackground(Void[] params)
		{
			//first section of description
			str = new StringBuffer().append("BRIEF DESCRIPTION").append("\n").toString();
			textBuilder.append(str);
			iconBuilder.append(" ");
			// The ImageSpan draws the intersection drawable in place of the single placeholder
			// space, and appending the builder to textBuilder keeps the span.
			iconBuilder.setSpan(new ImageSpan(activity,R.drawable.intersection),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBuilder.append(iconBuilder);
			str = new StringBuffer().append("\n").append("This program calculates coordinate of a point when it is inacessible using intersection by coordinate.").append("\n").append("Six input boxes are designed to contain two coordinates (eastings and northings) and observed angles from two known points or coordinated points to respective coordinate points(controls).").append("\n").append("To learn more, click on the link below.").append("\n").append("\n").toString();
			textBuilder.append(str);
			str = "https://www.thecivilengineer.org/education/calculation-examples/item/1457-calculation-example-the-intersection-method";
			SpannableString link = new SpannableString(str);
			// The span covers the whole address, so tapping anywhere on it opens the page.
			link.setSpan(new IntersectionReferenceSpan(),0,str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBuilder.append(link);
			return null;
		}
		/**
		 * Behaves the same as IntersectionReferenceSpan: it opens str with ACTION_VIEW and is
		 * drawn without an underline.
		 */
		class IntersectionSourceSpan extends ClickableSpan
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
		class IntersectionReferenceSpan extends ClickableSpan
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
				ds.setUnderlineText(false);
			}

		}
	}
}
