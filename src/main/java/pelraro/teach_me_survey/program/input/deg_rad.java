/*
 * Builds the input screen for converting degrees. initialse inflates input_deg_rad into the
 * LinearLayout with id l and wires two images: compute starts program_output_activity with entry 2
 * of the program string array and the deg text, and back finishes the host activity. A nested
 * AsyncTask assembles a description for the view with id adView.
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

public class deg_rad{
	/**
	 * Host activity, used for lookups, resources and navigation.
	 */
	Activity	activity;  
	/**
	 * Construction builds and wires the screen immediately, so a layout with id l must already be
	 * set.
	 */
	public deg_rad(Activity activity) {
		this.activity 	    =activity; 
		initialse();				
	}
	/**
	 * Every lookup after addView depends on the inflated layout being attached first; otherwise
	 * compute or back would be null and setting the listener would throw.
	 */
	@SuppressWarnings("unchecked")
	private void initialse() {
		final LinearLayout l		  =(LinearLayout) activity.findViewById(R.id.l);
		final LayoutInflater inflator =
				(LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE); 
		// No parent is passed; addView on the next line is what attaches the tree.
		final View ll	  =inflator.inflate(R.layout.input_deg_rad, null);
		l.addView(ll);	
		final EditText deg = (EditText) activity.findViewById(R.id.deg);
		final ImageView compute  =(ImageView) activity.findViewById(R.id.compute);  
		compute.setOnClickListener(new ComputeClickListener(deg));
		final ImageView back  =(ImageView) activity.findViewById(R.id.back);  
		back.setOnClickListener(new BackClickListener());
	}

	/********Compute ClickListener************/
	class ComputeClickListener implements OnClickListener{
		/**
		 * The view is kept, not its text, so what the user typed is read on each tap.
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
			// Element 0 is entry 2 of R.array.program and element 1 is the unparsed degree text,
			// so an empty field arrives as an empty string.
			intent.putExtra("Program", new String[] {program[2],
					deg.getText().toString()});		        
			activity.startActivity(intent);
		}  
	}
	/**
	 * Finishing closes this screen and returns to the one beneath it.
	 */
	class BackClickListener implements OnClickListener{
		@Override
		public void onClick(View close) {
			activity.finish();

		}		
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and touch the view; doInBackground
	 * only builds text.
	 */
	private class task extends AsyncTask<Void, Void, Void>{
		private TextView    descriptionView;
		private SpannableStringBuilder descriptionBuilder=new SpannableStringBuilder();
		SpannableStringBuilder image=new SpannableStringBuilder();
		String str;	
		@Override protected void onPreExecute(){
			super.onPreExecute();		
			descriptionView=(TextView) activity.findViewById(R.id.adView);
			// Lets clickable spans in the text take taps, and shows red behind a pressed link.
			descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
			descriptionView.setHighlightColor(Color.RED);			
		}
		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override protected Void doInBackground(Void... params) {
			final StringBuffer buffer=new StringBuffer();
			SpannableString span=new SpannableString("BRIEF DESCRIPTION");
			buffer.append(span);
			// Only characters pass into buffer, so str becomes the plain heading followed by a
			// newline.
			str=buffer.append("\n").toString();	
			descriptionBuilder.append(str);
			// sb holds a leading newline and the description sentences, each ending in a newline.
			StringBuffer sb=new StringBuffer();
			sb.append("\n");
			sb.append("This program converts degree to radian.");
			sb.append("\n");
			sb.append("One input box is needed to hold the angle in degree.");
			sb.append("\n");
			// The inner append adds the current str to descriptionBuilder first. sb then takes the
			// builder's whole text, and the combined string is stored back in str.
			str=sb.append(descriptionBuilder.append(str)).toString();
			return null;
		}
		@Override protected void onPostExecute(Void result){
			super.onPostExecute(result);  
			// Shows descriptionBuilder on the main thread.
			descriptionView.setText(descriptionBuilder);	
		}
		/**
		 * Opens str as a URI when tapped and draws the link without an underline.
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
