/*
 * Adds a traverse-accuracy input form to the host Activity, prefills it with sample coordinates
 * and starts a background task that writes a description with a clickable source link. Tapping the
 * compute image opens program_output_activity with the program name and the unparsed coordinate
 * text. The constructor keeps the Activity, which the listeners and the task's spans later use to
 * start activities.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_output_activity;

public class traverse_accuracy {
	Activity activity;
	public traverse_accuracy(Activity launcher){
		activity=launcher;
		initialse();
	}
	private void initialse(){
		LinearLayout mainlayout=(LinearLayout)activity.findViewById(R.id.l);
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.input_traverse_accuracy, null);
		mainlayout.addView(view);
		EditText cord=(EditText)activity.findViewById(R.id.cord);
	    // Preloads six newline-separated lines, each holding two comma-separated numbers, as
	    // editable text in that layout.
	    cord.setText(new StringBuffer().append("507712.089,158863.989").append("\n").append("507746.989,158896.688").append("\n").append("507745.098,158821.086").append("\n").append("507796.898,158832.898").append("\n").append("507742.086,158866.012").append("\n").append("507712.086,158863.989").toString());
		ImageView compute=(ImageView)activity.findViewById(R.id.compute);
		compute.setOnClickListener(new ComputeListener(cord));
		// Started after the form is attached, since onPreExecute looks up R.id.description through
		// the Activity.
		new task().execute();
	}
	class ComputeListener implements View.OnClickListener
	{   
		private final EditText cord;
		
		ComputeListener(EditText cord){
	    this.cord=cord;
	    }
		public void onClick(View v)
		{   
			final String [] programArray=activity.getResources().getStringArray(R.array.program);
			Intent n=new Intent(activity,program_output_activity.class);
			// The name comes from index 16 of the program array, and the box text goes unchanged
			// as the second element.
			n.putExtra("Program",new String[]{programArray[16],cord.getText().toString()});
			activity.startActivity(n);
		  
		}
	}
	class FinishListener implements View.OnClickListener
	{   
		public void onClick(View v)
		{   activity.finish();
		}
	}
	private class task extends AsyncTask<Void, Void, Void>
	{   private TextView textView;
		String str;
		private SpannableStringBuilder content=new SpannableStringBuilder();
		
		@Override
		protected void onPreExecute()
		{   super.onPreExecute();
		textView=(TextView)activity.findViewById(R.id.description);
			  textView.setMovementMethod(LinkMovementMethod.getInstance());
			  textView.setHighlightColor(Color.RED);
		}
	@Override
	protected Void doInBackground(Void... params)
	{
		str=new StringBuffer().append("BRIEF DESCRIPTION").append("\n").toString();
		content.append(str);
	    str=new StringBuffer().append("\n").append("This program calculates traverse accuracy or precision.").append("\n").append("One input box is used to contain coordinates for the calculation.").append("\n").append("To learn more, click on the link below.").append("\n").append("\n").toString();
		content.append(str);
		// str is left holding the link text, and the spans read str when clicked, so a tap opens
		// this same address unless str is reassigned later.
		str="https://engineering.purdue.edu/~asm215/topics/travcalc.html";
		final SpannableString sString = new SpannableString(str);
        // The span covers every character from 0 to the string's length, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of it.
        sString.setSpan(new SourceLinkSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(sString);
		return null;	
	}
	@Override
	protected void onPostExecute(Void result)
	{    super.onPostExecute(result); 
	// Runs on the UI thread once doInBackground returns, so the finished builder, description plus
	// link, is set in one step.
	textView.setText(content);		
	}
	class LinkSpan extends ClickableSpan
	{      @Override
			public void onClick(View widget)
			{   activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(str)));  		
			}
			@Override
			public void updateDrawState(TextPaint ds)
			{   super.updateDrawState(ds);
			    ds.setUnderlineText(true);
			}
	}
	class SourceLinkSpan extends ClickableSpan
	{      @Override
			public void onClick(View widget)
			{   activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(str)));  		
			}
			@Override
			public void updateDrawState(TextPaint ds)
			{   super.updateDrawState(ds);
			    // super already applies the link colour, and the underline is set on explicitly
			    // here.
			    ds.setUnderlineText(true);
			}
	}
	}
}
