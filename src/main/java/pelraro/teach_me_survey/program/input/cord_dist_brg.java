/*
 * Builds the input screen for the coordinate program. initialse inflates input_cord_dist_brg into
 * the LinearLayout with id l and attaches a listener to the compute image that starts
 * program_output_activity. It then runs a background task that fills the description TextView. All
 * of this runs from the constructor, so the activity must already show a layout that contains id l
 * before this object is created. The four coordinate fields are read only when compute is tapped,
 * so the launched screen gets whatever the user typed by then.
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

public class cord_dist_brg{
		/**
		 * Host activity, used for view lookups, resources, starting intents and finishing.
		 */
		Activity	activity;  
		
		/**
		 * Constructing the object builds the screen at once; nothing else needs to be called.
		 */
		public cord_dist_brg(Activity activity) {
			this.activity 	    =activity; 
			initialse();				
		}
		/**
		 * The order matters: inflate, attach, look up the fields, wire the listener, then start
		 * the description task.
		 */
		@SuppressWarnings("unchecked")
		private void initialse() {
			final LinearLayout l		  =(LinearLayout) activity.findViewById(R.id.l);
			final LayoutInflater inflator =
					(LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE); 
			// No parent is passed, so the inflated tree joins the screen only through the addView
			// below.
			final View ll	  =inflator.inflate(R.layout.input_cord_dist_brg, null);
			l.addView(ll);	
			// The fields live in the inflated layout, so these lookups through the activity work
			// only after the addView above; before it they return null.
			final EditText easting = (EditText) activity.findViewById(R.id.easting);
			final EditText northing = (EditText) activity.findViewById(R.id.northing);
			final EditText easting1 = (EditText) activity.findViewById(R.id.easting1);
			final EditText northing1 = (EditText) activity.findViewById(R.id.northing1);
			final ImageView compute  =(ImageView) activity.findViewById(R.id.compute);  
			compute.setOnClickListener(new ComputeClickListener(easting, northing, easting1, northing1));
			// AsyncTask.execute must be called on the main thread, so this constructor must run
			// there too.
			new task().execute();
		}

		/********Compute ClickListener************/
		class ComputeClickListener implements OnClickListener{
		/**
		 * The field views are kept, not their texts, so each click reads the current input.
		 */
		private final EditText easting;
		private final EditText northing;
		private final EditText easting1;
		private final EditText northing1;

		ComputeClickListener(EditText easting, EditText northing, 
				EditText easting1,EditText northing1){
			this.easting   = easting;
			this.northing  = northing;
			this.easting1  = easting1;
			this.northing1 = northing1;
		}

		@SuppressLint("NewApi") 
		@SuppressWarnings("rawtypes")
		@Override
		public void onClick(View compute) {
			final Resources res  =activity.getResources();
			String[] program     =res.getStringArray(R.array.program);
			Intent intent =new Intent(activity,program_output_activity.class);		
			// The extra is a String array whose element 0 is entry 7 of R.array.program, followed
			// by the raw texts in the order easting, northing, easting1, northing1. Nothing is
			// parsed here, so an empty field arrives as an empty string. The array resource needs
			// at least eight entries or this click throws.
			intent.putExtra("Program", new String[] {program[7],
					easting.getText().toString(),
					northing.getText().toString(),
					easting1.getText().toString(),
					northing1.getText().toString()});		        
		        activity.startActivity(intent);
			}  
		}
		/**
		 * Finishing the host activity returns the user to the previous screen in the back stack.
		 */
		class CloseClickListener implements OnClickListener{
			@Override
			public void onClick(View close) {
				activity.finish();
			}		
		}
		class DismissClickListener implements OnClickListener{
			@Override
			public void onClick(View dismiss) {
				activity.finish();
			}		
		}
		
		/**
		 * onPreExecute looks up the view on the main thread, doInBackground fills
		 * descriptionBuilder on a worker thread, and onPostExecute shows the result on the main
		 * thread.
		 */
		private class task extends AsyncTask<Void, Void, Void>{
			private TextView    descriptionView;
			private SpannableStringBuilder descriptionBuilder=new SpannableStringBuilder();
			SpannableStringBuilder image=new SpannableStringBuilder();
			String str;	
			@Override protected void onPreExecute(){
				super.onPreExecute();		
				descriptionView=(TextView) activity.findViewById(R.id.description);
				// LinkMovementMethod makes ClickableSpans in the text respond to taps, and the
				// highlight color is drawn behind a pressed link.
				descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
				descriptionView.setHighlightColor(Color.RED);			
			}
			@SuppressLint("NewApi")
			@SuppressWarnings({ "unused", "deprecation" })
			@Override protected Void doInBackground(Void... params) {

				final StringBuffer buffer=new StringBuffer();
				// Appending a SpannableString to a StringBuffer copies only its characters, so str
				// is plain text.
				SpannableString span=new SpannableString("BRIEF DESCRIPTION");
				buffer.append(span);
				str=buffer.append("\n").toString();	
				descriptionBuilder.append(str);
				// A single space is the placeholder the image is drawn over.
				image.append(" ");
				ImageSpan span1 = new ImageSpan(activity, R.drawable.cord); 
				// The span covers index 0 to 1, and SPAN_EXCLUSIVE_EXCLUSIVE stops text added at
				// either edge from joining it.
				image.setSpan(span1, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Appending copies the image span, so the text now reads "BRIEF DESCRIPTION\n",
				// then the image, then the lines added below.
				descriptionBuilder.append(image);
				StringBuffer sb=new StringBuffer();
				sb.append("\n");
				sb.append("This program converts coordinate to distance and bearing.");
				sb.append("\n");
				sb.append("Four input boxes are " +
						"needed for two coordinates (eastings" +
						" and northings respectively).");	
				str=sb.append("\n").toString();
				descriptionBuilder.append(str);

				return null;
			}
			@Override protected void onPostExecute(Void result){
				super.onPostExecute(result);  
				// Runs on the main thread, the only place the TextView may be touched.
				descriptionView.setText(descriptionBuilder);	
			}
			/**
			 * On tap, opens whatever str holds at that moment as a URI with ACTION_VIEW; after
			 * doInBackground, str is the last description chunk.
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
			/**
			 * Behaves the same as LinkSpan: it opens str as a URI and draws without an underline.
			 */
			class SecondLinkSpan extends ClickableSpan{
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
