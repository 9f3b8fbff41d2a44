/*
 * Adds a gradian-to-degree input form to the host Activity and, when the compute image is tapped,
 * opens program_output_activity with the program's name and the entered text. The constructor does
 * all the setup: it keeps the Activity, inflates the form into the container R.id.l and hands the
 * EditText found there to the click listener. The task class, when run, builds a short description
 * off the UI thread and shows it in R.id.adView.
 */
package pelraro.teach_me_survey.program.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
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

public class grad_deg {
	Activity activity;
	public grad_deg(Activity launcher){
		activity=launcher;
		initialse();
	}
	private void initialse(){
		LinearLayout mainlayout=(LinearLayout)activity.findViewById(R.id.l);
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The lookups below run after addView because activity.findViewById only finds views
		// already attached to the Activity. With a null parent, the form's root layout attributes
		// are dropped and addView applies default LinearLayout parameters.
		View view=inflater.inflate(R.layout.input_grad_deg, null);
		mainlayout.addView(view);
		EditText grad=(EditText)activity.findViewById(R.id.grad);
		ImageView compute=(ImageView)activity.findViewById(R.id.compute);
		compute.setOnClickListener(new ComputeListener(grad));
	}
	class ComputeListener implements View.OnClickListener
	{   private final EditText grad;
		ComputeListener(EditText grad){
	    this.grad=grad;
	    }
		public void onClick(View v)
		{   
			// The name is the entry at index 5 of the program array. The text is passed unparsed,
			// so an empty box sends "" as the second element.
			final String [] temp=activity.getResources().getStringArray(R.array.program);
			Intent n=new Intent(activity,program_output_activity.class);
			n.putExtra("Program",new String[]{temp[5],grad.getText().toString()});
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
		textView=(TextView)activity.findViewById(R.id.adView);
			  textView.setMovementMethod(LinkMovementMethod.getInstance());
			  textView.setHighlightColor(Color.RED);
		}
	@Override
	protected Void doInBackground(Void... params)
	{
		// Only plain text is appended here, and no views are touched, which keeps all UI work in
		// onPreExecute and onPostExecute on the UI thread.
		str=new StringBuffer().append("BRIEF DESCRIPTION").append("\n").toString();
		content.append(str);
	    str=new StringBuffer().append("\n").append("This program converts gradian to degree.").append("\n").append("One input box is needed to contain the gradian.").append("\n").append("To learn more, click on the link below.").append("\n").append("\n").toString();
		content.append(str);
	   
		return null;	
	}
	@Override
	protected void onPostExecute(Void result)
	{    super.onPostExecute(result); 
	textView.setText(content);		
	}
	/**
	 * Opens, with ACTION_VIEW, whatever str holds at click time, so it follows the last assignment
	 * made in doInBackground.
	 */
	class LinkSpan extends ClickableSpan
	{      @Override
			public void onClick(View widget)
			{   activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(str)));  		
			}
			@Override
			public void updateDrawState(TextPaint ds)
			{   super.updateDrawState(ds);
			    ds.setUnderlineText(false);
			}
	}
	}
}
