/*
 * Robolectric tests of ads and connectivity on a program's input and output screens, using program
 * index 2 of R.array.program. With Const.subscribe true, the ad container is hidden, no
 * interstitial exists and no ConnectivityChangeReceiver is registered. With it false, both screens
 * show an AdView, hold an interstitial and register one receiver each. The offline tests set
 * network states through the ConnectivityManager shadow and send CONNECTIVITY_ACTION, checking
 * that one non-cancelable dialog appears and closes once Wi-Fi or mobile data is connected again.
 */
package pelraro.teach_me_survey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import pelraro.teach_me_survey.ProgramScreens;
import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.ConnectivityChangeReceiver;
import pelraro.teach_me_survey.util.Const;

/** Ads and the offline dialog on the program screens, on the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndOfflineTest {

    @After
    public void reset() {
        // Const.subscribe is static, so it must be reset or a subscribed state leaks into later
        // tests.
        Const.subscribe = false;
    }

    @Test
    public void programScreensShowAdsAndWatchTheNetworkUnlessSubscribed() {
        // Set before the screens are built, because the assertions below show they act on it while
        // being created.
        Const.subscribe = true;
        for (Activity screen : screens()) {
            assertEquals(View.GONE, screen.findViewById(R.id.rlAd).getVisibility());
            assertNull(ReflectionHelpers.getField(screen, "mInterstitialAd"));
        }
        // Receivers are counted across the whole application, so this shows the subscribed screens
        // registered none.
        assertEquals(0, receivers());

        Const.subscribe = false;
        Activity[] screens = screens();
        for (Activity screen : screens) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rlAd).getVisibility());
            assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
            // Read by reflection: the field holds the same AdView the layout shows.
            assertSame(screen.findViewById(R.id.adView), ReflectionHelpers.getField(screen, "mAdView"));
            assertNotNull(ReflectionHelpers.getField(screen, "mInterstitialAd"));
        }
        // Two receivers: the input and output screens each register their own.
        assertEquals(2, receivers());
        // No interstitial has loaded: back only closes the screen.
        screens[1].onBackPressed();
        assertTrue(screens[1].isFinishing());
        // Nothing else was started when back was pressed.
        assertNull(shadowOf(screens[1]).getNextStartedActivity());
    }

    @Test
    public void offlineDialogBlocksUntilANetworkIsBack() {
        Activity input = ProgramScreens.input(ProgramScreens.name(2));
        ConnectivityManager manager = (ConnectivityManager) input.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are disconnected before the broadcast, so the receiver finds no connection
        // at all.
        network(manager, ConnectivityManager.TYPE_WIFI, false);
        network(manager, ConnectivityManager.TYPE_MOBILE, false);
        broadcast(input);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second offline broadcast (Wi-Fi, then mobile data) builds no second dialog.
        broadcast(input);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The dialog ignores back and outside taps, so only a returning network can close it.
        assertFalse(shadowOf(dialog).isCancelable());
        View view = shadowOf((AlertDialog) dialog).getView();
        // The message is the first child of the dialog's custom view.
        assertEquals("No internet connection", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());

        network(manager, ConnectivityManager.TYPE_MOBILE, true);
        broadcast(input);
        // Checks every dialog ever shown, so no hidden second copy stays open.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    @Test
    public void offlineDialogShowsOnADeviceWithoutMobileData() {
        Activity input = ProgramScreens.input(ProgramScreens.name(2));
        ConnectivityManager manager = (ConnectivityManager) input.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile radio: the manager has no mobile network to tell of.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network(manager, ConnectivityManager.TYPE_WIFI, false);
        broadcast(input);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing mobile NetworkInfo still lets the offline dialog appear.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        network(manager, ConnectivityManager.TYPE_WIFI, true);
        broadcast(input);
        assertFalse(dialog.isShowing());
    }

    /** deg_rad's input screen and the output screen its compute opens. */
    private static Activity[] screens() {
        Activity input = ProgramScreens.input(ProgramScreens.name(2));
        // 45 is typed in the degrees field so compute has a value to work with.
        ProgramScreens.type(input, R.id.deg, "45");
        return new Activity[] {input, ProgramScreens.compute(input)};
    }

    private static int receivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only this receiver class registered for CONNECTIVITY_ACTION is counted, so other
            // receivers the app registers leave the totals unchanged.
            if (wrapper.broadcastReceiver instanceof ConnectivityChangeReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) count++;
        }
        return count;
    }

    private static void network(ConnectivityManager manager, int type, boolean connected) {
        // The arguments are detailed state, type, subtype 0, availability true and state; both
        // states follow connected.
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static void broadcast(Activity activity) {
        // The broadcast carries no extras, so the receiver reads the states set through the
        // manager; the idle then delivers it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ProgramScreens.idle();
    }
}
