/*
 * Displays the result screen for one survey program, whose name arrives as the first entry of the
 * "Program" string-array extra. onCreate inflates the layout and shows that name. If
 * Const.subscribe is not set, it then loads a banner and an interstitial ad and registers a
 * connectivity receiver; otherwise it hides the ad area. Finally it hands the activity and the
 * whole argument array to the program class whose name matches. Any exception in that setup is
 * caught and shown as a toast, and the interstitial is shown on back press and reloaded after each
 * close.
 */
package pelraro.teach_me_survey.activity;

import adrt.ADRTLogCatReader;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.program.output.area_avg;
import pelraro.teach_me_survey.program.output.area_cross_cord;
import pelraro.teach_me_survey.program.output.area_dmd;
import pelraro.teach_me_survey.program.output.area_dpd;
import pelraro.teach_me_survey.program.output.area_herons;
import pelraro.teach_me_survey.program.output.area_mid_ordinate;
import pelraro.teach_me_survey.program.output.area_simpson;
import pelraro.teach_me_survey.program.output.area_trapezoidal;
import pelraro.teach_me_survey.program.output.contour_interpolation;
import pelraro.teach_me_survey.program.output.coordinate_intersection;
import pelraro.teach_me_survey.program.output.coordinate_resection;
import pelraro.teach_me_survey.program.output.cord_dist_brg;
import pelraro.teach_me_survey.program.output.deg_dms;
import pelraro.teach_me_survey.program.output.deg_grad;
import pelraro.teach_me_survey.program.output.deg_rad;
import pelraro.teach_me_survey.program.output.dist_brg_cord;
import pelraro.teach_me_survey.program.output.dms_deg;
import pelraro.teach_me_survey.program.output.geographic_rectangular;
import pelraro.teach_me_survey.program.output.grad_deg;
import pelraro.teach_me_survey.program.output.rad_deg;
import pelraro.teach_me_survey.program.output.traverse_accuracy;
import pelraro.teach_me_survey.util.ConnectivityChangeReceiver;
import pelraro.teach_me_survey.util.Const;

public class program_output_activity extends AppCompatActivity {

    private String[] programArgs;
    private AdView mAdView;
    private ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver(this);
    private RelativeLayout rlAds;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        // initialse must run first, because it sets programArgs and the content view that checkSub
        // and getPrgView look up.
        try {
            initialse();
            checkSub();
        } catch (Exception e) {
            Toast.makeText(this, "Unable to initialise", Toast.LENGTH_LONG).show();
        }

    }

    private void checkSub() {
        rlAds = (RelativeLayout) findViewById(R.id.rlAd);
        // The receiver is registered only on this branch, so for subscribers onDestroy has nothing
        // to unregister.
        if (!Const.subscribe) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityChangeReceiver, intentFilter);
            IniAdmob();
        } else {
            rlAds.setVisibility(View.GONE);
        }
        getPrgView(programArgs);
    }

    private void initialse() {
        // Null when the extra is missing, in which case programArgs[0] below throws and onCreate
        // shows the toast.
        programArgs = getIntent().getStringArrayExtra("Program");

        setContentView(R.layout.output);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());
        TextView mTextView = (TextView) findViewById(R.id.moving_tv);
        // Marquee scrolling only animates while the view is single-line and selected, hence the
        // two calls after it.
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTextView.setSingleLine(true);
        mTextView.setSelected(true);
        TextView tv = (TextView) findViewById(R.id.h_tv);
        tv.setText(programArgs[0]);
    }

    private void IniAdmob() {

        mAdView = (AdView) findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        // The unit id comes from a string resource, and the listener set below requests a fresh ad
        // each time one is closed.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        // Create ad request.
        AdRequest adRequesti = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequesti);
        // Set the AdListener.
        mInterstitialAd.setAdListener(new InterstitialAdListener());

    }

    private void getPrgView(String[] args) {
        // Gives the static Const.getData a new empty list before the program class is built.
        Const.getData = new ArrayList<>();
        String[] topics = getResources().getStringArray(R.array.program);
        // args[0] is compared with the program names in array order and the first match builds its
        // class; a name equal to topics[2] constructs deg_rad, and a name that matches none
        // constructs nothing.
        if (topics[0].equals(args[0])) new dms_deg(this, args);
        else if (topics[1].equals(args[0])) new deg_dms(this, args);
        else if (topics[2].equals(args[0])) new deg_rad(this, args);
        else if (topics[3].equals(args[0])) new rad_deg(this, args);
        else if (topics[4].equals(args[0])) new deg_grad(this, args);
        else if (topics[5].equals(args[0])) new grad_deg(this, args);
        else if (topics[6].equals(args[0])) new dist_brg_cord(this, args);
        else if (topics[7].equals(args[0])) new cord_dist_brg(this, args);
        else if (topics[8].equals(args[0])) new area_cross_cord(this, args);
        else if (topics[9].equals(args[0])) new area_dpd(this, args);
        else if (topics[10].equals(args[0])) new area_dmd(this, args);
        else if (topics[11].equals(args[0])) new area_herons(this, args);
        else if (topics[12].equals(args[0])) new area_simpson(this, args);
        else if (topics[13].equals(args[0])) new area_trapezoidal(this, args);
        else if (topics[14].equals(args[0])) new area_mid_ordinate(this, args);
        else if (topics[15].equals(args[0])) new area_avg(this, args);
        else if (topics[16].equals(args[0])) new traverse_accuracy(this, args);
        else if (topics[17].equals(args[0])) new geographic_rectangular(this, args);
        else if (topics[18].equals(args[0])) new coordinate_intersection(this, args);
        else if (topics[19].equals(args[0])) new coordinate_resection(this, args);
        else if (topics[20].equals(args[0])) new contour_interpolation(this, args);


    }

    @Override
    public void onBackPressed() {
        // Only a fully loaded interstitial is shown; mInterstitialAd stays null for subscribers
        // because IniAdmob never ran.
        super.onBackPressed();
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // For subscribers the receiver was never registered, so unregistering throws
            // IllegalArgumentException, and the empty catch absorbs it.
            unregisterReceiver(connectivityChangeReceiver);
        } catch (Exception e) {
        }
    }

    //Inner class of all the on click listener can be placed here
    class BackClickListener implements View.OnClickListener {
        final program_output_activity activity = program_output_activity.this;

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        final program_output_activity activity = program_output_activity.this;

        @Override
        public void onClick(View v) {

            activity.finish();

        }
    }

    //Ad listener
    class InterstitialAdListener extends AdListener {
        final program_output_activity activity = program_output_activity.this;

        @Override
        public void onAdLoaded()

        {
        }

        @Override
        public void onAdFailedToLoad(int errorCode)

        {
            // Code to be executed when an ad request fails
        }

        @Override
        public void onAdOpened()

        {
            // Code to be executed when the ad is displayed
        }

        @Override
        public void onAdClosed()

        {
            // Requests a new interstitial once the shown one is dismissed, so a later back press
            // has one ready.
            activity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onAdLeftApplication()

        {
        }
    }


}
