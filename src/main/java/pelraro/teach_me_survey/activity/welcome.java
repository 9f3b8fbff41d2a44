/*
 * Splash entry screen that goes straight to app_foreground when a file named by Const.App exists
 * in the app's internal files directory. Otherwise it sets Const.New, shows the welcome layout and
 * runs welcomeUpdate, which appends one dot per second for four seconds and then opens
 * app_foreground. A back press clears run, which makes the task cancel and finish the activity
 * instead.
 */
package pelraro.teach_me_survey.activity;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.File;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;

public class welcome extends AppCompatActivity {
    /**
     * Cleared by a back press and read by the background loop once per tick; volatile so the
     * background thread sees the write made on the UI thread.
     */
    private volatile boolean run=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        File file = new File(getFilesDir(), Const.App);
        if (file.exists()) {
            startActivity(new Intent(this, app_foreground.class));
            finish();
        }else{
            Const.New=true;
            welcomeUpdate myTask = new welcomeUpdate();
            myTask.execute();
        }
    }

    private class welcomeUpdate extends AsyncTask<Void, String, Void> {
        final welcome activity = welcome.this;
       TextView t;
        @Override
        protected void onPreExecute() {
            activity.setContentView(R.layout.welcome);
            t=(TextView)activity.findViewById(R.id.load);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                for (int i = 0; i < 4; i++) {
                    publishProgress(".");
                    Thread.sleep(1000);
                    // cancel(true) interrupts this thread, so the loop ends at the next sleep or
                    // after the fourth tick, and onCancelled runs instead of onPostExecute.
                    if(!run) cancel(true);

                }
            } catch (Exception e) {
            }
            return null;
        }



        @Override
        protected void onCancelled() {
            super.onCancelled();
            activity.finish();
        }
        @Override
        protected void onProgressUpdate(String... text) {
            // Appends a dot whatever string was published.
            t.append(".");
        }
        @Override
        protected void onPostExecute(Void result) {
            activity.startActivity(new Intent(activity, app_foreground.class));
            activity.finish();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        run=false;
    }
}
