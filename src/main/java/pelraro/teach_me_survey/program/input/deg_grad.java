/*
 * Builds the input screen for one angle conversion. initialse inflates input_deg_grad into the
 * LinearLayout with id l and ties the compute image to a listener. That listener forwards entry 4
 * of the program string array and the deg field's text to program_output_activity. A nested
 * AsyncTask assembles a description for the view with id adView. CloseClickListener ends the host
 * activity.
 */
package pelraro.teach_me_survey.program.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class deg_grad{
		/**
		 * Host activity, used for lookups, resources and launching.
		 */
		Activity	activity;  
		
		/**
		 * The whole screen is built during construction through initialse.
		 */
		public deg_grad(Activity activity) {
			this.activity 	    =activity; 
			initialse();				
		}
		/**
		 * The lookups for deg and compute rely on the inflated layout having been added to l just
		 * before.
		 */
		@SuppressWarnings("unchecked")
		private void initialse() {
			final LinearLayout l		  =(LinearLayout) activity.findViewById(R.id.l);
			final LayoutInflater inflator =
					(LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE); 
			// With a null parent, the inflated tree reaches the screen only through addView.
			final View ll	  =inflator.inflate(R.layout.input_deg_grad, null);
			l.addView(ll);	
			final EditText deg = (EditText) activity.findViewById(R.id.deg);
			final ImageView compute  =(ImageView) activity.findViewById(R.id.compute);  
			compute.setOnClickListener(new ComputeClickListener(deg));
		}

		/********Compute ClickListener************/
		class ComputeClickListener implements OnClickListener{
		/**
		 * Holds the input view so the click reads the text typed by then.
		 */
		private final EditText deg;

		ComputeClickListener(EditText deg){
			this.deg   = deg;

		}
		@SuppressLint("NewApi") 
		@SuppressWarnings("rawtypes")
		@Override
		public void onClick(View compute) {
			final Resources res  =activity.getResources();
			String[] program     =res.getStringArray(R.array.program);
			Intent intent =new Intent(activity,program_output_activity.class);		
			// The array sent is entry 4 of R.array.program followed by the raw degree text. The
			// resource must have at least five entries or the click throws.
			intent.putExtra("Program", new String[] {program[4],
					deg.getText().toString()});		        
		        activity.startActivity(intent);
			}  
		}
		/**
		 * Finishing pops this activity, revealing the previous one.
		 */
		class CloseClickListener implements OnClickListener{
			@Override
			public void onClick(View close) {
				activity.finish();
			}		
		}
		/**
		 * Prepares text on a worker thread and hands it to the main thread in onPostExecute, the
		 * only place the TextView is updated.
		 */
		private class task extends AsyncTask<Void, Void, Void>{
			private TextView    descriptionView;
			private SpannableStringBuilder descriptionBuilder=new SpannableStringBuilder();
			SpannableStringBuilder image=new SpannableStringBuilder();
			String str;	
			@Override protected void onPreExecute(){
				super.onPreExecute();		
				descriptionView=(TextView) activity.findViewById(R.id.adView);
				// Allows taps on ClickableSpans, with red drawn behind a pressed link.
				descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
				descriptionView.setHighlightColor(Color.RED);			
			}
			@SuppressLint("NewApi")
			@SuppressWarnings({ "unused", "deprecation" })
			@Override protected Void doInBackground(Void... params) {

				final StringBuffer buffer=new StringBuffer();
				SpannableString span=new SpannableString("BRIEF DESCRIPTION");
				buffer.append(span);
				// str becomes "BRIEF DESCRIPTION\n" as plain characters, and the builder starts
				// with that.
				str=buffer.append("\n").toString();	
				descriptionBuilder.append(str);
				// sb starts with a newline, then the description sentences, each ended by a
				// newline.
				StringBuffer sb=new StringBuffer();
				sb.append("\n");
				sb.append("This program converts degree to radian.");
				sb.append("\n");
				sb.append("Ine input box is designed to contain degree angle.");
				sb.append("\n");
				// The inner append runs first, adding str as it now stands to descriptionBuilder.
				// sb then takes the builder's whole text, and the result replaces str.
				str=sb.append(descriptionBuilder.append(str)).toString();
				return null;
			}
			@Override protected void onPostExecute(Void result){
				super.onPostExecute(result);  
				// Displays the builder, not str.
				descriptionView.setText(descriptionBuilder);	
			}
			/**
			 * A tap opens str's content at that moment as a URI through ACTION_VIEW, and the
			 * underline is removed.
			 */
			class LinkSpan extends ClickableSpan{
				@Override
				public void onClick(View widget){
					activity.startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(str)));
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}
		}


}
