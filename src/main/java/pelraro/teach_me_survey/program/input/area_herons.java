/*
 * Builds the Heron's-formula area input screen inside an existing activity. It inflates the input
 * layout into the container with id l, finds three side-length boxes and attaches a compute
 * listener that holds them. On click, the listener sends the program name followed by the three
 * raw texts, in order, to program_output_activity; no checking or parsing happens here. The inner
 * task class assembles a description with a clickable link in the background and sets it on a text
 * view when done.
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

public class area_herons {
	 public area_herons(Activity activity){
		 this.activity = activity;
		 initialse();
	 }
	 Activity activity;
	 private void initialse(){
		 LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated layout must be in the activity's view tree before l1, l2, l3 and
			// compute can be found by id.
			linearLayout.addView(layoutInflater.inflate(R.layout.input_herons,null));
			final EditText length1 = (EditText) activity.findViewById(R.id.l1);
			final EditText length2 = (EditText) activity.findViewById(R.id.l2);
			final EditText length3 = (EditText) activity.findViewById(R.id.l3);
			ImageView compute  = (ImageView) activity.findViewById(R.id.compute);
			compute.setOnClickListener(new ComputeClickListener(length1, length2, length3));
	 }
	 class FinishClickListener implements View.OnClickListener{
		 public void onClick(View view){
			 activity.finish();
		 }

	 }
	 /**
	  * Keeps references to the three boxes and reads their text only when clicked, so later edits
	  * are included.
	  */
	 class ComputeClickListener implements View.OnClickListener{
		 public ComputeClickListener(
				 EditText length1,
				 EditText length2,
				 EditText length3) {
			 this.length1 = length1;
			 this.length2 = length2;
			 this.length3 = length3;
		 }
		 private final EditText length1;
		 private final EditText length2;
		 private final EditText length3;

		 public void onClick(View view){
			 String program_name [] = activity.getResources().getStringArray(R.array.program);
			 Intent intent = new Intent(activity,  program_output_activity.class);
			 // The order is name, then sides 1, 2 and 3: entry 11 of the program array, followed
			 // by the text of l1, l2 and l3. Empty boxes are passed as empty strings.
			 String [] x = {program_name[11],   length1.getText().toString(),
					 length2.getText().toString(),
					 length3.getText().toString()

			 };
			 intent.putExtra("Program",x);
			 activity.startActivity(intent);
		 }
	 }
	 /**
	  * Follows the AsyncTask order: onPreExecute on the UI thread finds the adView text view,
	  * doInBackground fills descriptionBuilder, and onPostExecute puts the result on the view.
	  */
	 private class  task extends AsyncTask<Void, Void,Void>{
		 String str;
		 private TextView descriptionView;
		 private  SpannableStringBuilder 
				 descriptionBuilder = new SpannableStringBuilder(),

				 imageBuilder = new SpannableStringBuilder();

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 descriptionView = (TextView) activity.findViewById(R.id.adView);
			 // Without LinkMovementMethod, the ClickableSpan added later would not respond to
			 // taps. The red colour marks the link while it is pressed.
			 descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			 descriptionView.setHighlightColor(Color.RED);
		 }
		 @Override
		 protected Void doInBackground(Void... params) {
			 str = "BRIEF DESCRIPTION" + "\n";
			 descriptionBuilder.append(str);
			 // str is overwritten piece by piece and ends up holding the link address, which
			 // LinkSpan reads when clicked.
			 str =
					 new StringBuffer().append("\n")
							 .append("This program calculates area of a three side lengths by heron's formular.").append("\n")
							 .append("Three input boxes are designed for three side lengths.").append("\n")
							 .append("To learn more, click on the link below.").append("\n").append("\n").toString();
			 descriptionBuilder.append(str);

			 str ="https://slides.example/surveying-and-levelling-2";


			 SpannableString url_maner= new SpannableString(str);
			 // The span runs from 0 to the address length, so the whole address is the tap target.
			 // SPAN_EXCLUSIVE_INCLUSIVE would stretch the span over text appended right after it.
			 url_maner.setSpan(new LinkSpan(), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

			 descriptionBuilder.append(url_maner);
			 return null;
		 }
		 @Override
		 protected void onPostExecute(Void result) {
			 super.onPostExecute(result);
			 // Setting the text on the UI thread only after the background step has returned
			 // avoids touching the view from the worker thread.
			 descriptionView.setText(descriptionBuilder);
		 }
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

		 /**
		  * Launches an ACTION_VIEW intent for str and draws the link without an underline.
		  */
		 class LinkSpan extends ClickableSpan{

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
