/*
 * Builds the mid-ordinate area input screen inside an existing activity. It inflates the input
 * layout, keeps the base and interval boxes as fields, attaches a compute listener, starts the
 * description task and then attaches a watcher to each of the two boxes. The watchers keep base
 * and interval mutually exclusive: entering text in one clears the other and swaps their border
 * drawables. On compute, the program name, base text, interval text and offset text are sent in
 * that order to program_output_activity. The task adds a diagram image and a link to the
 * description in the background.
 */
package pelraro.teach_me_survey.program.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class area_mid_ordinate {
	 public area_mid_ordinate(Activity activity){
		 this.activity = activity;
		 initialse();
	 }
	 Activity activity;
	 /**
	  * The watchers are created when the object is built but only read base and dist when they
	  * fire. By then initialse has assigned both fields.
	  */
	 private final TextWatcher  base_watcher = new BaseWatcher();
	 private final TextWatcher dist_watcher = new DistWatcher();
	 EditText base;
	 EditText dist;
	 /**
	  * The layout is added before any lookup, because the ids below exist only once it is part of
	  * the activity's view tree.
	  */
	 private void initialse(){
		 LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linearLayout.addView(layoutInflater.inflate(R.layout.input_area_mid_ordinate,null));
			dist = (EditText) activity.findViewById(R.id.interval);
			base = (EditText) activity.findViewById(R.id.base);
			EditText offset = (EditText) activity.findViewById(R.id.offset);
			ImageView compute = (ImageView) activity.findViewById(R.id.compute);
			compute.setOnClickListener(new ComputeClickListener(offset));
			new task().execute();
			// The watchers are attached only after both fields are assigned, since each watcher
			// reads and writes both base and dist.
			dist.addTextChangedListener(dist_watcher);
			base.addTextChangedListener(base_watcher);
	 }
	 class FinishClickListener implements View.OnClickListener{
		 public void onClick(View view){
			 activity.finish();
		 }

	 }
	 /**
	  * For example, typing 5 into base makes afterTextChanged call dist.setText(""). That fires
	  * DistWatcher, which finds dist empty in both of its callbacks and leaves base alone, so the
	  * two watchers never trigger each other in a loop.
	  */
	 class BaseWatcher implements TextWatcher{
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Re-colours the borders: the field being edited turns gray and the other turns
				// blue. A field emptied by the other's watcher leaves them as they are.
				if(!base.getText().toString().isEmpty()){
					dist.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));
					base.setBackground(activity.getResources().getDrawable(R.drawable.border_gray));
				}
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void afterTextChanged(Editable s) {
				// dist is cleared only when base has text. Deleting the last character of base
				// therefore leaves dist untouched.
				if(!base.getText().toString().isEmpty())
					dist.setText("");
				
			}
	 }
	 /**
	  * Mirrors BaseWatcher with the roles swapped: text in dist turns dist gray and base blue,
	  * then empties base.
	  */
	 class DistWatcher implements TextWatcher{
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!dist.getText().toString().isEmpty()){
					base.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));
					dist.setBackground(activity.getResources().getDrawable(R.drawable.border_gray));
				}
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void afterTextChanged(Editable s) {
				if(!dist.getText().toString().isEmpty())
					base.setText("");
				
			}
	 }
	 /**
	  * On any change it resets base to the back drawable and marks dist blue. As in DistWatcher, a
	  * non-empty dist clears base.
	  */
	 class DistResetWatcher implements TextWatcher{
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				base.setBackground(activity.getResources().getDrawable(R.drawable.back));
				dist.setBackground(activity.getResources().getDrawable(R.drawable.border_blue));
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void afterTextChanged(Editable s) {
				if(!dist.getText().toString().isEmpty())
					base.setText("");
				
			}
	 }


	 /**
	  * Only offset is passed in. base and dist are read from the outer fields, so a click always
	  * sees whichever of the two the watchers left filled.
	  */
	 class ComputeClickListener implements View.OnClickListener{
		 public ComputeClickListener(
				 EditText offset) {
			 this.offset = offset;
		 }
	 private final EditText offset;

		 public void onClick(View view){
			 String program_name [] = activity.getResources().getStringArray(R.array.program);
			 Intent intent = new Intent(activity,  program_output_activity.class);
			 // The order is name, base, interval, offset, with the name taken from entry 14 of the
			 // program array. After any edit to base or interval, at most one of those two is
			 // non-empty, and an empty one is sent as an empty string.
			 String [] x = { program_name[14],  base.getText().toString(),
					 dist.getText().toString(),
					 offset.getText().toString()};
			 intent.putExtra("Program",x);
			 activity.startActivity(intent);
		 }
	 }
	 /**
	  * descriptionBuilder is filled on the worker thread and handed to the view only in
	  * onPostExecute on the UI thread. imageBuilder holds the diagram placeholder.
	  */
	 private class  task extends AsyncTask<Void, Void,Void>{
		 private TextView descriptionView;
		 private  SpannableStringBuilder 
				 descriptionBuilder = new SpannableStringBuilder(),

				 imageBuilder = new SpannableStringBuilder();
		 String str;

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 descriptionView = (TextView) activity.findViewById(R.id.description);
			 // LinkMovementMethod routes taps to the ClickableSpan appended later, and the red
			 // highlight shows while the link is pressed.
			 descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			 descriptionView.setHighlightColor(Color.RED);
		 }
		 @Override
		 protected Void doInBackground(Void... params) {
			 str = "BRIEF DESCRIPTION" + "\n";
			 descriptionBuilder.append(str);
			 //inserting image
			 imageBuilder.append(" ");
			 // The single space is a placeholder that the ImageSpan draws as the mid_ordinate
			 // drawable (span 0 to 1). It is appended to the description right after the heading.
			 imageBuilder.setSpan(new ImageSpan(activity, R.drawable.mid_ordinate),0, 1,SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

			 descriptionBuilder.append(imageBuilder);
			 //end of image
			 str =
					 new StringBuffer().append("\n")
							 .append("This program calculates area of an irregular boundary with a base line.").append("\n")
							 .append("In this method, the coordinates are measured at the mid-points of each division and the area is calculated after subsequent calculations.").append("\n")
							 .append("At least two input boxes are implemented for base length and offsets or for common interval made by offsets division and offset.").append("\n")
							 .append("To learn more, click on the link below.").append("\n").append("\n").toString();
			 // str is reassigned once more below to the link address, and that final value is what
			 // the link spans open.
			 descriptionBuilder.append(str);

			 str ="https://slides.example/surveying-and-levelling-2";


			 SpannableString url_maner= new SpannableString(str);
			 // LinkSpan covers the full address, from 0 to its length. SPAN_EXCLUSIVE_INCLUSIVE
			 // would extend it over any text appended right after.
			 url_maner.setSpan(new LinkSpan(), 0, str.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);

			 descriptionBuilder.append(url_maner);


		 return null;
		 }
		 @Override
		 protected void onPostExecute(Void result) {
			 super.onPostExecute(result);
			 // Runs on the UI thread after doInBackground has returned, so the heading, image,
			 // text and link appear together.
			 descriptionView.setText(descriptionBuilder);
		 }
		 /**
		  * LinkSpanOne, LinkSpanTwo, LinkSpanThree and LinkSpan share the same body: open str with
		  * an ACTION_VIEW intent and draw the text without an underline.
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
		 class LinkSpanThree extends ClickableSpan{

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
		  * This is the span attached to the address in doInBackground. It reads str at click time,
		  * when str holds the link address.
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
