/*
 * Shows a splash screen and initialises the ads SDK. A background task then waits about three
 * seconds and writes a marker file; after that, the UI thread reads a shared text extra for the
 * subscription flag, opens main_menu and finishes.
 */
package pelraro.teach_me_survey.activity;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.io.File;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.FileAction;

public class app_foreground extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_foreground);

		//set application id
		MobileAds.initialize(this,getResources().getString(R.string.AdID));
		//run the welcomeUpdate task
		new welcomeUpdate().execute();
	}

	private class welcomeUpdate extends AsyncTask<Void,String,Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void[] p1) {
			// Exceptions are swallowed, so onPostExecute still opens the menu if the sleep or the
			// file write fails.
			try {
				/*
				wait 3 secs before continuing
				*/
				for (int i = 0; i < 3; i++) {
					// Three sleeps of 1000 ms give the three-second splash delay.
					Thread.sleep(1 * 1000);
				}
				//write the App.txt marker file in the app's files directory
				new FileAction().WriteFile(new File(getFilesDir(), Const.App), "App");
			}catch (Exception e){}
			return null;
		}

		/*
		Reads the shared text extra; when its first line is this package name,
		the second line sets the subscription flag
		*/
		private void getintent(){
			String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
			if(text!=null){
				String[] lines = text.split("\n");
				if(lines[0].equals(getPackageName())){
					// The string is parsed as true only when it reads "true", ignoring case; "yes"
					// or "1" gives false.
					Const.subscribe=new Boolean(lines[1]);
				}
			}
		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs before main_menu starts, so the flag is already set when that screen opens.
			getintent();
			Intent intent = new Intent(app_foreground.this,main_menu.class);
			startActivity(intent);
			// Finishing removes the splash screen from the back stack.
			finish();
		}

		@Override
		protected void onProgressUpdate(String[] values) {
			super.onProgressUpdate(values);
		}
	}
}
