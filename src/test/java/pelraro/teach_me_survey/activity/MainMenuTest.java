/*
 * Drives main_menu through Robolectric as a user would. Each test starts from a fully set-up
 * activity. Most tests go through select(), which opens the drawer, fires a NavigationView item
 * and waits for the slide to end. Results are read from the fragment in main_container_wrapper,
 * from the latest AlertDialog, or from the intents the shadow activity recorded. Const.dp,
 * Const.New and Const.subscribe are static and shared with the app, so start() records or clears
 * them and reset() puts them back after every test.
 */
package pelraro.teach_me_survey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import pelraro.teach_me_survey.ProgramScreens;
import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.adapter_view.menu_adapter_view_holder;
import pelraro.teach_me_survey.fragment.fragment_home;
import pelraro.teach_me_survey.fragment.fragment_terms_services;
import pelraro.teach_me_survey.fragment.fragment_web;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.spannable;

/** main_menu as the user meets it: the home list, the drawer, About and Rate. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Const.dp as it stood before the activity ran; reset() writes it back so a value changed
     * during one test does not reach the next.
     */
    private float dp;
    /**
     * Kept so tests can rotate or recreate the same activity; after recreate() the menu field must
     * be read from it again.
     */
    private ActivityController<main_menu> controller;
    private main_menu menu;

    @Before
    public void start() {
        // Captured before buildActivity, so the value saved is the one from before main_menu's
        // start-up.
        dp = Const.dp;
        // Set before the activity is built, so creation always sees the flag false whatever an
        // earlier test left.
        Const.New = false;
        // setup() runs create, start, postCreate, resume and visible in order, so the drawer and
        // the home fragment exist when it returns.
        controller = Robolectric.buildActivity(main_menu.class).setup();
        menu = controller.get();
        // Lets start-up work finish so the Billing launch is recorded; the assertion below pops
        // that intent, so later getNextStartedActivity calls see only what a test's own clicks
        // start.
        idle();
        // The start-up subscription check started Billing for a result; only recorded here.
        assertEquals(Billing.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void reset() {
        // Building a new activity never resets these statics, so each one is put back here
        // whatever the test did.
        Const.New = false;
        Const.subscribe = false;
        Const.dp = dp;
    }

    @Test
    public void homeListRowsOpenTheirPrograms() {
        // The home fragment is the page onCreate shows first.
        assertTrue(shown() instanceof fragment_home);
        RecyclerView list = menu.findViewById(R.id.rv);
        // One row per program; ProgramScreens.name(i) is taken as the label that row i must show.
        assertEquals(21, list.getAdapter().getItemCount());
        // Each pair is an adapter position and a view id found only in that program's input form:
        // the first, a middle and the last row.
        int[][] rows = {{0, R.id.sec}, {11, R.id.l3}, {20, R.id.crl1}};
        for (int[] row : rows) {
            String name = ProgramScreens.name(row[0]);
            // RecyclerView lays out only rows on screen, so the row is scrolled in and idled
            // first; otherwise findViewHolderForAdapterPosition returns null.
            list.scrollToPosition(row[0]);
            idle();
            menu_adapter_view_holder holder = (menu_adapter_view_holder) list.findViewHolderForAdapterPosition(row[0]);
            assertNotNull("row " + row[0] + " not laid out", holder);
            assertEquals(name, holder.prg.getText().toString());
            assertFalse(holder.qst.getText().toString().isEmpty());
            assertFalse(holder.ans.getText().toString().isEmpty());

            // The tap must start program_input_activity with the row's label as the "Program"
            // extra.
            holder.container.performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(program_input_activity.class.getName(), intent.getComponent().getClassName());
            assertEquals(name, intent.getStringExtra("Program"));

            // Runs AsyncTasks inline on the calling thread, so work the input screen starts in the
            // background is done before its title is checked.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // Builds the next screen from the captured intent, as the system would have.
            program_input_activity input = Robolectric.buildActivity(program_input_activity.class, intent).setup().get();
            idle();
            assertEquals(name, ((TextView) input.findViewById(R.id.h_tv)).getText().toString());
            // The per-row id shows that the right form was inflated, not only the right title.
            assertNotNull(name + " input form", input.findViewById(row[1]));
        }
    }

    @Test
    public void drawerSwapsHomeTermsAndPrivacyAndCloses() throws Exception {
        // The terms page loads an HTML asset into a WebView; the test checks both the URL and the
        // asset's content.
        select(R.id.terms);
        assertTrue(shown() instanceof fragment_terms_services);
        assertEquals("file:///android_asset/terms_and_services.html", loadedUrl());
        assertTrue(asset("terms_and_services.html").contains("<h2>Terms of service</h2>"));

        select(R.id.privacy);
        assertTrue(shown() instanceof fragment_web);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl());
        assertTrue(asset("privacy_policy.html").contains("<h2>Privacy policy</h2>"));

        // Going back home must bring back the full list, not an empty or stale one.
        select(R.id.home);
        assertTrue(shown() instanceof fragment_home);
        assertEquals(21, ((RecyclerView) menu.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void rotatingOnTheTermsPageKeepsMainMenuAndItsPage() {
        select(R.id.terms);
        // "+land" adds the landscape qualifier to the current configuration; configurationChange()
        // then delivers it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // configurationChange() rebuilds the activity unless the activity handles the change
        // itself, so the same instance shows main_menu kept itself and its page.
        assertSame(menu, controller.get());
        assertTrue(shown() instanceof fragment_terms_services);
    }

    @Test
    public void recreatingOnTheTermsOrPrivacyPageRestoresItWithoutACrash() {
        // recreate() saves state, destroys the activity and builds a new instance, as a
        // process-level restart would.
        for (int item : new int[] {R.id.terms, R.id.privacy}) {
            select(item);
            controller.recreate();
            // The old instance is gone after recreate(), so every later lookup must use the new
            // one.
            menu = controller.get();
            idle();
            // main_menu's onCreate puts the home list over the restored page.
            assertTrue(shown() instanceof fragment_home);
        }
    }

    @Test
    public void imageSpanDrawsTheImageInPlaceOfOneCharacter() {
        // The span must cover exactly one character and carry a loaded drawable.
        Spannable text = new spannable().imageSpan(menu, R.drawable.appicon, 0, 1);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(1, text.getSpanEnd(images[0]) - text.getSpanStart(images[0]));
        assertNotNull(images[0].getDrawable());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aboutShowsTheAboutTextWithDensitySizedHeadings() {
        select(R.id.about);
        // Robolectric records each AlertDialog shown; the latest one is the dialog that About
        // opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        CharSequence text = ((TextView) dialog.findViewById(R.id.tv)).getText();
        assertTrue(text.toString().startsWith("About KySurvey\n\nCompany\nKySurvey is powered by NORTHWIND SOFTWARE"));
        assertTrue(text.toString().contains("Email: contact@northwind.example"));
        // xhdpi: density 2, so the title is 20 dp = 40 px and the section headings 15 dp = 30 px.
        Spanned spans = (Spanned) text;
        // The title's size span starts at the first character.
        assertEquals(40, spans.getSpans(0, 1, AbsoluteSizeSpan.class)[0].getSize());
        // The first "Company" is the section heading whose size span is checked.
        int company = text.toString().indexOf("Company");
        assertEquals(30, spans.getSpans(company, company + 1, AbsoluteSizeSpan.class)[0].getSize());
    }

    @Test
    public void rateOpensTheStoreOrItsWebPageAndLaterOnlyCloses() {
        // Both store links end with the same id query built from the package name.
        String id = "?id=" + menu.getPackageName();

        // First pass: with checkActivities off, Robolectric records any started intent, so the
        // market: link counts as started.
        AlertDialog dialog = rate();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details" + id, market.getDataString());

        // No app for market: links, only a browser for https.
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Registering only an https VIEW handler in the default
        // category makes the market: link fail while the web page link resolves.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Second pass: the market: link now has no handler, and the test expects the https page to
        // be started instead.
        dialog = rate();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details" + id, shadowOf(menu).getNextStartedActivity().getDataString());

        // Third pass: the neutral button must only dismiss the dialog and start nothing.
        dialog = rate();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Opens Rate from the drawer and returns its dialog, already checked as showing.
     */
    private AlertDialog rate() {
        select(R.id.rate);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Opens the drawer, picks the item from the NavigationView's menu, and checks that it closed. */
    private void select(int item) {
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // openDrawer animates, so isDrawerOpen turns true only after settle() has run the slide to
        // its end.
        drawer.openDrawer(GravityCompat.START);
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = menu.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's action as a tap would and returns false if the
        // item is not found or not handled.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        settle();
        // The item's handler must close the drawer, which needs a second settle() before this
        // check can pass.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private Fragment shown() {
        // The fragment now in the page container, or null if none has been added.
        return menu.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
    }

    private String loadedUrl() {
        // The WebView belongs to the fragment's own view, so it is looked up there and not in the
        // activity.
        WebView web = (WebView) shown().getView().findViewById(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** An asset page's text, read through the app's AssetManager. */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // The page is decoded as UTF-8; the stream is closed by try-with-resources even if
            // reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Lets the drawer's slide run to its end: a second of frames, each drawing the screen (the
     * drawer moves in computeScroll, which only drawing calls).
     */
    private void settle() {
        // 60 frames of 16 ms come to just under a second of animation.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing onto a bare Canvas is enough to call computeScroll down the view tree, which
            // moves the drawer.
            menu.getWindow().getDecorView().draw(new Canvas());
        }
    }

    private static void idle() {
        // Every wait in this class goes through ProgramScreens.idle, so all tests wait the same
        // way.
        ProgramScreens.idle();
    }
}
