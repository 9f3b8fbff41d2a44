/*
 * Hosts the input screen for one program chosen by the "Program" string extra. The title is shown
 * in the header and matched against R.array.program to construct one of twenty-one input classes
 * with this activity. While the shared subscription flag is false, the activity also registers a
 * connectivity receiver and loads a banner and an interstitial ad; otherwise the ad area is
 * hidden. The interstitial is shown after a system back press and reloaded each time it closes,
 * and onDestroy unregisters the receiver.
 */
package pelraro.teach_me_survey.activity;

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

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.program.input.area_avg;
import pelraro.teach_me_survey.program.input.area_cross_cord;
import pelraro.teach_me_survey.program.input.area_dmd;
import pelraro.teach_me_survey.program.input.area_dpd;
import pelraro.teach_me_survey.program.input.area_herons;
import pelraro.teach_me_survey.program.input.area_mid_ordinate;
import pelraro.teach_me_survey.program.input.area_simpson;
import pelraro.teach_me_survey.program.input.area_trapezoidal;
import pelraro.teach_me_survey.program.input.contour_interpolation;
import pelraro.teach_me_survey.program.input.coordinate_intersection;
import pelraro.teach_me_survey.program.input.coordinate_resection;
import pelraro.teach_me_survey.program.input.cord_dist_brg;
import pelraro.teach_me_survey.program.input.deg_dms;
import pelraro.teach_me_survey.program.input.deg_grad;
import pelraro.teach_me_survey.program.input.deg_rad;
import pelraro.teach_me_survey.program.input.dist_brg_cord;
import pelraro.teach_me_survey.program.input.dms_deg;
import pelraro.teach_me_survey.program.input.geographic_rectangular;
import pelraro.teach_me_survey.program.input.grad_deg;
import pelraro.teach_me_survey.program.input.rad_deg;
import pelraro.teach_me_survey.program.input.traverse_accuracy;
import pelraro.teach_me_survey.util.ConnectivityChangeReceiver;
import pelraro.teach_me_survey.util.Const;

public class program_input_activity extends AppCompatActivity
{
    private RelativeLayout rlAds;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * A field initialiser creates it with the activity itself, so it exists before onCreate; it is
     * registered only on the unsubscribed path.
     */
    private ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initialise must run before checkSub, since checkSub hides rlAds, which initialise looks
        // up. If initialise throws, checkSub is skipped and the generic toast appears.
        try
        {
            initialise();
            checkSub();
        }
        catch (Exception ex)
        {
            Toast.makeText(this, "Unable to initialise", Toast.LENGTH_LONG).show();
        }
    }

    private void checkSub()
    {
        if (!Const.subscribe)
        {
            // Listens for the platform's connectivity change broadcast.
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityChangeReceiver, intentFilter);
            IniAdmob();

        } else
        {
            // GONE hides the ad area and frees its space in the layout.
            rlAds.setVisibility(View.GONE);
        }
    }

    private void initialise()
    {
        String program = getIntent().getStringExtra("Program");
        setContentView(R.layout.input);
        rlAds= (RelativeLayout)findViewById(R.id.rlAd);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());

        TextView moving_tv = (TextView) findViewById(R.id.moving_tv);
        moving_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        moving_tv.setSingleLine(true);
        moving_tv.setSelected(true);

        TextView h_tv = (TextView) findViewById(R.id.h_tv);
        h_tv.setText(program);
        getPrgView(program);
    }

    /**
     * Loads the banner in the layout's adView and, separately, an interstitial whose unit ID comes
     * from resources; the close listener is attached after the first load request.
     */
    private void IniAdmob()
    {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdCloseListener());
    }

    private void getPrgView(String program)
    {
        // Walks the array in order and constructs the input class for the first exact match, e.g.
        // a title equal to prg[2] constructs deg_rad and skips the rest. A null or unmatched title
        // constructs nothing. An array shorter than the index reached throws
        // ArrayIndexOutOfBoundsException, which the catch in onCreate turns into a toast.
        String[] prg = getResources().getStringArray(R.array.program);
        if (prg[0].equals(program))
        {
            new dms_deg(this);
        } else if (prg[1].equals(program))
        {
            new deg_dms(this);
        } else if (prg[2].equals(program))
            new deg_rad(this);
        else if (prg[3].equals(program))
            new rad_deg(this);
        else if (prg[4].equals(program))
            new deg_grad(this);
        else if (prg[5].equals(program))
            new grad_deg(this);
        else if (prg[6].equals(program))
            new dist_brg_cord(this);
        else if (prg[7].equals(program))
            new cord_dist_brg(this);
        else if (prg[8].equals(program))
            new area_cross_cord(this);
        else if (prg[9].equals(program))
            new area_dpd(this);
        else if (prg[10].equals(program))
            new area_dmd(this);
        else if (prg[11].equals(program))
            new area_herons(this);
        else if (prg[12].equals(program))
            new area_simpson(this);
        else if (prg[13].equals(program))
            new area_trapezoidal(this);
        else if (prg[14].equals(program))
            new area_mid_ordinate(this);
        else if (prg[15].equals(program))
            new area_avg(this);
        else if (prg[16].equals(program))
            new traverse_accuracy(this);
        else if (prg[17].equals(program))
            new geographic_rectangular(this);
        else if (prg[18].equals(program))
            new coordinate_intersection(this);
        else if (prg[19].equals(program))
            new coordinate_resection(this);
        else if (prg[20].equals(program))
            new contour_interpolation(this);
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes the activity first. The interstitial is shown only if one
        // has loaded, and mInterstitialAd is null when IniAdmob never ran on the subscribed path.
        super.onBackPressed();
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }

    /**
     * The back image calls finish directly, which skips onBackPressed, so the interstitial is
     * never shown on this path.
     */
    class BackClickListener implements View.OnClickListener
    {
        private program_input_activity activity;

        public BackClickListener()
        {
            activity = program_input_activity.this;
        }

        @Override
        public void onClick(View v)
        {
            activity.finish();
        }
    }

    /**
     * Only onAdClosed acts; the other callbacks are left empty.
     */
    class AdCloseListener extends AdListener
    {
        private program_input_activity activity;

        public AdCloseListener()
        {
            activity = program_input_activity.this;
        }

        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when the ad is displayed.
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClosed()
        {
            // An interstitial can be shown once per load, so a new request starts as soon as one
            // closes, readying another for the next back press.
            activity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as on the subscribed path, and the catch absorbs it.
            unregisterReceiver(connectivityChangeReceiver);
        }
        catch (Exception ex)
        {

        }


    }
}
