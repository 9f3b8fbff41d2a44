/*
 * Builds the double-parallel-departure area input screen inside an existing activity. The
 * constructor inflates an input layout into the activity's container, prefills the coordinate box,
 * wires the compute button and starts a background task that writes a description with a clickable
 * link. Pressing compute packs the program name and the raw coordinate text into a string array
 * and opens program_output_activity with it, so no parsing happens here. The task builds the
 * description off the UI thread and hands it to the view only in onPostExecute.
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
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class area_dpd {
	 /**
	  * The activity must already contain a LinearLayout with id l, because initialse looks it up
	  * and adds to it. The activity is assigned before initialse runs because every helper reads
	  * it.
	  */
	 public area_dpd(Activity activity){
		 this.activity = activity;
		 initialse();
	 }
	 Activity activity;
	 private void initialse(){
		 LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout has to be added to the activity before the findViewById calls below.
			// Until then cord, compute and description are not in the activity's view tree and the
			// lookups would return null.
			linearLayout.addView(layoutInflater.inflate(R.layout.input_area_dpd,null));
			EditText coord = (EditText) activity.findViewById(R.id.cord);
			// Prefills five comma-separated pairs, one per line. The text is sent exactly as
			// typed, so any replacement should keep the same format.
			coord.setText(
					new StringBuffer()
							.append("507712.089,158863.989")
							.append("\n")
							.append("507746.989,158896.688")
							.append("\n")
							.append("507745.098,158821.086")
							.append("\n")
							.append("507796.898,158832.898")
							.append("\n")
							.append("507742.086,158866.012")
							.toString()
											);
			ImageView compute = (ImageView) activity.findViewById(R.id.compute);
			compute.setOnClickListener(new ComputeClickListener(coord));
			// Each AsyncTask instance can be executed only once, so a new one is created here.
			new task().execute();
	 }
	 class FinishClickListener implements View.OnClickListener{
		 public void onClick(View view){
			 activity.finish();
		 }

	 }
	 
	 /**
	  * Holds the box, not its text, so the text is read at click time and any edits made after
	  * setup are what gets sent.
	  */
	 class ComputeClickListener implements View.OnClickListener{
		 public ComputeClickListener(
				 EditText coord) {
			 this.coord = coord;
		 }
		 private final EditText coord;

		 public void onClick(View view){
			 String program_name [] = activity.getResources().getStringArray(R.array.program);
			 Intent intent = new Intent(activity,  program_output_activity.class);
			 // Element 0 is entry 9 of the program string array and element 1 is the whole box
			 // text, line breaks included. program_output_activity receives the array under the
			 // key Program.
			 String [] x = {program_name[9],   coord.getText().toString()};
			 intent.putExtra("Program",x);
			 activity.startActivity(intent);
		 }
	 }
	 private class  task extends AsyncTask<Void, Void,Void>{
		 String str;
		 private TextView descriptionView;
		 private  SpannableStringBuilder 
				 descriptionBuilder = new SpannableStringBuilder(),
				 
				 imageBuilder = new SpannableStringBuilder();


		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 descriptionView = (TextView) activity.findViewById(R.id.description);
			 // LinkMovementMethod is what lets a ClickableSpan receive taps; without it the link
			 // shows but does nothing. The red highlight appears while the link is pressed.
			 descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			 descriptionView.setHighlightColor(Color.RED);
		 }
		 @Override
		 protected Void doInBackground(Void... params) {
			 // str is reused for each piece of text. Its last value is the link address, which the
			 // span classes read when clicked, so it must not be reassigned after that.
			 str = "BRIEF DESCRIPTION" + "\n";
			 descriptionBuilder.append(str);

			 str = 
					 new StringBuffer().append("\n")
							 .append("This program calculates area of a traverse by double parallel departure.").append("\n")
							 .append("One input box is needed to collect coordinates for the computation.").append("\n")
							 .append("To learn more, click on the link below.").append("\n").append("\n").toString();
			 descriptionBuilder.append(str);

			 str ="https://survey-course.example/events-calendar";


			 SpannableString url_maner= new SpannableString(str);
			 // The span covers the whole address, from 0 to its length. With
			 // SPAN_EXCLUSIVE_INCLUSIVE, any text appended directly after it would also become
			 // part of the link.
			 url_maner.setSpan(new LinkSpanOne(), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

			 descriptionBuilder.append(url_maner);





			 return null;
		 }
		 @Override
		 protected void onPostExecute(Void result) {
			 super.onPostExecute(result);
			 // Runs on the UI thread after doInBackground has finished appending, so the view
			 // never sees a half-built description.
			 descriptionView.setText(descriptionBuilder);
		 }
		 class LinkSpanTwo extends ClickableSpan{

			 public void onClick(View wigdet){
				 Uri uri = Uri.parse(str);
				 activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));

			 }
			 public void updateDrawState(TextPaint textPaint){
				 super.updateDrawState(textPaint);
				 textPaint.setUnderlineText(false);
			 }
		 }
		 /**
		  * Opens str through an ACTION_VIEW intent. updateDrawState keeps the default link styling
		  * except for the underline, which it turns off.
		  */
		 class LinkSpanOne extends ClickableSpan{

			 public void onClick(View wigdet){
				 Uri uri = Uri.parse(str);
				 activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));

			 }
			 public void updateDrawState(TextPaint textPaint){
				 super.updateDrawState(textPaint);
				 textPaint.setUnderlineText(false);
			 }
		 }

	 }
}
