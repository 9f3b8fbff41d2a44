/*
 * Shows a small screen from the notification_template_part_chronometer layout and finishes when
 * its qst image is tapped; the ans text view is looked up but given no content here.
 */
package pelraro.teach_me_survey.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pelraro.teach_me_survey.R;

public class others extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_template_part_chronometer);
        TextView ans = (TextView) findViewById(R.id.ans);
        ImageView qst = (ImageView)findViewById(R.id.qst);
        qst.setOnClickListener(new CloseClickListener());
    }

    /**
     * Holds the enclosing activity and calls finish on it, which returns to the screen that
     * started this one.
     */
    class CloseClickListener implements View.OnClickListener
    {
        private others activity;
        public CloseClickListener()
        {
            activity=others.this;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

}
