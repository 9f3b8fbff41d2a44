/*
 * Builds the input screen for a degree conversion. initialse inflates input_deg_dms into the
 * LinearLayout with id l and wires the compute image. On a tap, the deg field's current text is
 * sent with entry 1 of the program string array to program_output_activity. A nested AsyncTask
 * assembles a description and shows it in the view with id adView. The close and dismiss listeners
 * both finish the host activity.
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

public class deg_dms{
	/**
	 * Host activity, used for view lookups, resources and intents.
	 */
	Activity	activity;  
			/**
			 * Building happens in the constructor, so a layout holding id l must already be shown.
			 */
			public deg_dms(Activity activity) {
			this.activity 	    =activity; 
			initialse();				
		}
		/**
		 * The inflated view must be attached before deg and compute are looked up through the
		 * activity.
		 */
		@SuppressWarnings("unchecked")
		private void initialse() {
			final LinearLayout l		  =(LinearLayout) activity.findViewById(R.id.l);
			final LayoutInflater inflator =
					(LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE); 
			// No parent is given, so the view is attached only by the following addView.
			final View ll	  =inflator.inflate(R.layout.input_deg_dms, null);
			l.addView(ll);	
			final EditText deg = (EditText) activity.findViewById(R.id.deg);
			final ImageView compute  =(ImageView) activity.findViewById(R.id.compute);  
			compute.setOnClickListener(new ComputeClickListener(deg));
		}

		/********Compute ClickListener************/
		class ComputeClickListener implements OnClickListener{
		/**
		 * The EditText itself is kept, so its text is read at click time rather than at setup.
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
			// Element 0 is entry 1 of R.array.program and element 1 is the unparsed degree text;
			// an empty field sends an empty string.
			intent.putExtra("Program", new String[] {program[1],
					deg.getText().toString()});		        
		        activity.startActivity(intent);
			}  
		}
		/**
		 * Finishing returns the user to the previous screen.
		 */
		class CloseClickListener implements OnClickListener{
			@Override
			public void onClick(View close) {
				activity.finish();
			}		
		}
		/**
		 * Same effect as CloseClickListener, kept as a separate listener type.
		 */
		class DismissClickListener implements OnClickListener{
			@Override
			public void onClick(View dismiss) {
				activity.finish();
			}		
		}
		
		/**
		 * Follows AsyncTask's thread split: view lookup before the run, text building in the
		 * background, display afterwards on the main thread.
		 */
		private class task extends AsyncTask<Void, Void, Void>{
			private TextView    descriptionView;
			private SpannableStringBuilder descriptionBuilder   =new SpannableStringBuilder();
			SpannableStringBuilder image=new SpannableStringBuilder();
			String str;	
			@Override protected void onPreExecute(){
				super.onPreExecute();		
				// LinkMovementMethod lets clickable spans in this view react to taps.
				descriptionView=(TextView) activity.findViewById(R.id.adView);
				descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
				descriptionView.setHighlightColor(Color.RED);			
			}
			@Override protected Void doInBackground(Void... params) {
				final StringBuffer buffer=new StringBuffer();
				// Only the characters reach buffer, because StringBuffer keeps no spans.
				SpannableString span=new SpannableString("BRIEF DESCRIPTION");
				buffer.append(span);
				// sb collects the heading, the conversion line and the input line, each followed
				// by a newline.
				StringBuffer sb=new StringBuffer();
				sb.append(buffer);
				sb.append("\n");
				sb.append("This program converts decimal degree to degree minute and second.");
				sb.append("\n");
				sb.append("One input box is designed for the conversion.");
				sb.append("\n");
			    // The argument is evaluated first, appending str's prior value to
			    // descriptionBuilder. The combined text of sb then replaces str.
			    str=sb.append(descriptionBuilder.append(str)).toString();
				return null;
			}
			@Override protected void onPostExecute(Void result){
				super.onPostExecute(result);  
				// Shows descriptionBuilder, the text onPostExecute receives from the work above.
				descriptionView.setText(descriptionBuilder);	
			}
			/**
			 * A tap opens str's current content as a URI, and the link is drawn without an
			 * underline.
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
