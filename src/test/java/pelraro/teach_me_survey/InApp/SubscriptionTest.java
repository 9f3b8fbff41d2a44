/*
 * Robolectric tests of the Billing activity as main_menu launches it, driven through
 * BillingProcessor's test hooks and the MobileAds.initialized flag. One test follows the start-up
 * check: main_menu starts Billing for result with request code 1 and the "startUp" extra, and that
 * result decides whether ads are initialised. The other opens Billing from the drawer's subscribe
 * item and walks its dialogs: the inactive status, an empty pack list with Load More, one listed
 * pack, and the active status after a purchase. BillingProcessor, Const.subscribe and
 * MobileAds.initialized are static, so reset clears all three after each test.
 */
package pelraro.teach_me_survey.InApp;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pelraro.teach_me_survey.ProgramScreens;
import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.Billing;
import pelraro.teach_me_survey.activity.main_menu;
import pelraro.teach_me_survey.util.Const;

/** The subscription screen (activity/Billing) as main_menu opens it, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @After
    public void reset() {
        BillingProcessor.resetForTest();
        Const.subscribe = false;
        MobileAds.initialized = false;
    }

    @Test
    public void startUpCheckInitialisesAdsOnlyWithoutSubscription() {
        main_menu menu = Robolectric.buildActivity(main_menu.class).setup().get();
        // Takes the intent main_menu started for result during setup.
        ShadowActivity.IntentForResult check = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1, check.requestCode);
        assertEquals(Billing.class.getName(), check.intent.getComponent().getClassName());
        assertEquals("startUp", check.intent.getStringExtra("subscribe"));
        Billing billing = billing(check.intent);
        // With the startUp extra, Billing finishes on its own with result code 1.
        assertTrue(billing.isFinishing());
        assertEquals(1, shadowOf(billing).getResultCode());
        assertFalse(Const.subscribe);
        // Robolectric does not pass Billing's result back by itself, so the test hands the code
        // and intent to main_menu by hand.
        shadowOf(menu).receiveResult(check.intent, 1, shadowOf(billing).getResultIntent());
        assertTrue(MobileAds.initialized);

        // Bought: the check marks the user subscribed and main_menu leaves the ads alone.
        MobileAds.initialized = false;
        // This is the same product id the listed pack uses below, and buying it makes later checks
        // report a subscription.
        BillingProcessor.buyForTest("kysurvey01");
        menu = Robolectric.buildActivity(main_menu.class).setup().get();
        check = shadowOf(menu).getNextStartedActivityForResult();
        billing = billing(check.intent);
        assertTrue(billing.isFinishing());
        assertTrue(Const.subscribe);
        shadowOf(menu).receiveResult(check.intent, 1, shadowOf(billing).getResultIntent());
        assertFalse(MobileAds.initialized);
    }

    @Test
    public void subscribeItemShowsStatusAndPacks() {
        main_menu menu = Robolectric.buildActivity(main_menu.class).setup().get();
        // Removes the start-up check's intent so the next call returns the one the subscribe item
        // starts.
        shadowOf(menu).getNextStartedActivityForResult(); // the start-up check
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.subscribe, 0);
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        // An empty extra, unlike "startUp", leads Billing to show the status dialog instead of
        // finishing.
        assertEquals("", intent.getStringExtra("subscribe"));

        Billing billing = billing(intent);
        assertEquals("Status: Inactive\n", message());
        assertEquals("All subscription", dialog().getButton(BUTTON_POSITIVE).getText().toString());
        click(BUTTON_NEGATIVE);
        assertTrue(billing.isFinishing());
        assertEquals(1, shadowOf(billing).getResultCode());

        // Nothing listed by the store: Load More loads again, Cancel leaves.
        billing = billing(intent);
        click(BUTTON_POSITIVE);
        // A progress dialog was shown during loading and is dismissed once the pack list result is
        // in.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        AlertDialog loadMore = dialog();
        assertTrue(message().startsWith("Put on your cellular data to load subscription packs"));
        assertEquals("Load More", loadMore.getButton(BUTTON_POSITIVE).getText().toString());
        click(BUTTON_POSITIVE);
        assertFalse(loadMore.isShowing());
        // Load More builds a new dialog instead of showing the old one again.
        assertNotSame(loadMore, dialog());
        assertTrue(message().startsWith("Put on your cellular data"));
        click(BUTTON_NEGATIVE);
        assertTrue(billing.isFinishing());

        // Listed: one row; its button asks the store, which buys nothing.
        BillingProcessor.listForTest(new SkuDetails("kysurvey01", "Premium (KySurvey)", "$4.50", "No ads for a year"));
        billing = billing(intent);
        click(BUTTON_POSITIVE);
        AlertDialog list = dialog();
        ListView rows = list.findViewById(R.id.rv);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getChildAt(0);
        assertEquals("Premium ", text(row, R.id.purchase_name));
        assertEquals("$4.50", text(row, R.id.purchase_price));
        assertEquals("No ads for a year", text(row, R.id.purchase_details));
        assertEquals(R.drawable.appicon, shadowOf(((ImageView) row.findViewById(R.id.purchase_img)).getDrawable()).getCreatedFromResId());
        // Tapping buy closes the list but leaves Billing open, and with nothing bought
        // Const.subscribe stays false.
        row.findViewById(R.id.purchase_bt).performClick();
        ProgramScreens.idle();
        assertFalse(list.isShowing());
        assertFalse(billing.isFinishing());
        assertFalse(Const.subscribe);

        // Bought: the status is active, with the plan and its price.
        BillingProcessor.buyForTest("kysurvey01");
        billing(intent);
        // The actual message is passed as the failure text, so a mismatch prints the status shown.
        assertTrue(message(), message().startsWith("Status: Active\nPlan:  Premium \nprice:  $4.50\n"));
    }

    private static Billing billing(Intent intent) {
        // Runs AsyncTasks inline on the calling thread, so Billing's background work is done by
        // the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Billing billing = Robolectric.buildActivity(Billing.class, intent).setup().get();
        ProgramScreens.idle();
        return billing;
    }

    private static AlertDialog dialog() {
        // This is the latest dialog of any kind, so each helper reads whatever Billing showed
        // last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void click(int button) {
        // The idle after the click lets work posted by the button's handler run before the next
        // check.
        dialog().getButton(button).performClick();
        ProgramScreens.idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
