/*
 * Robolectric tests that follow the real start-up chain from the package's launch intent to
 * main_menu, once with no App.txt in the files directory and once with it already there. start
 * opens each activity with Robolectric, recording its simple name in way and the instance in
 * opened, and calls next to idle the main looper until the current activity has started another.
 * The tests then check the route taken, whether welcome showed its loading text and which fragment
 * main_menu displays. On a later start they also compare every home row against R.array.program,
 * print the list and save a PNG of the screen.
 */
package pelraro.teach_me_survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pelraro.teach_me_survey.activity.main_menu;
import pelraro.teach_me_survey.adapter_view.menu_adapter_view_holder;
import pelraro.teach_me_survey.fragment.fragment_home;
import pelraro.teach_me_survey.fragment.fragment_terms_services;

/**
 * Starts the app the way a phone does: the launcher activity named by the manifest, then each
 * activity that the one before starts, until main_menu. This is also the README's start command:
 * it prints the way and the home list, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** The activities passed through on the way to main_menu, by class name. */
    private final List<String> way = new ArrayList<>();
    /**
     * Holds the activity instances in the same order as way, so opened.get(0) is always the
     * launcher activity.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Test
    public void firstStartShowsLoadingThenTheTermsPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh test has no App.txt, which makes this a first start; the assertion at the end
        // shows the start chain creates it.
        assertFalse(new File(context.getFilesDir(), "App.txt").exists());

        main_menu menu = start();

        assertEquals("[welcome, app_foreground, main_menu]", way.toString());
        TextView loading = opened.get(0).findViewById(R.id.load);
        // Only the trailing dots are checked, so the text before them may change without breaking
        // the test.
        assertTrue(loading.getText().toString().endsWith("...."));
        assertTrue(shown(menu) instanceof fragment_terms_services);
        assertTrue(new File(context.getFilesDir(), "App.txt").exists());
        System.out.println("First start reached: " + menu.getClass().getName() + " by " + way + ", on the terms page");
    }

    @Test
    public void laterStartSkipsLoadingAndShowsTheHomeList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Creating the file beforehand makes the chain behave as it does on every start after the
        // first.
        new File(context.getFilesDir(), "App.txt").createNewFile();

        main_menu menu = start();

        // welcome handed on at once, without its loading dots.
        assertEquals("[welcome, app_foreground, main_menu]", way.toString());
        assertNull(opened.get(0).findViewById(R.id.load));
        assertTrue(shown(menu) instanceof fragment_home);
        RecyclerView list = menu.findViewById(R.id.rv);
        String[] programs = context.getResources().getStringArray(R.array.program);
        // The adapter's count is fixed here, while the loop below checks only as many rows as
        // R.array.program has.
        assertEquals(21, list.getAdapter().getItemCount());
        System.out.println("Later start reached: " + menu.getClass().getName() + " by " + way + ", on the home list:");
        for (int i = 0; i < programs.length; i++) {
            // Creating and binding each row by hand checks every position, whether or not the
            // RecyclerView has laid it out on screen.
            menu_adapter_view_holder row = (menu_adapter_view_holder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            assertEquals(programs[i], row.prg.getText().toString());
            System.out.println((i + 1) + ". " + row.prg.getText());
        }
        // The relative path resolves against the test's working directory.
        screenshot(menu, new File("target/start.png"));
    }

    /** Follows the activities from the manifest's launcher to main_menu, letting each wait pass. */
    private main_menu start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent makes the first activity whatever the manifest
        // declares as launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = open(intent);
        // If an activity starts nothing, the loop ends through the AssertionError from next after
        // 20 s.
        while (!(activity instanceof main_menu)) {
            activity = open(next(activity));
        }
        return (main_menu) activity;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The intent's component gives the class name, and the unchecked cast expects it to be an
        // Activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        way.add(type.getSimpleName());
        // setup takes the activity through create, start, resume and visible before it is
        // recorded.
        opened.add(Robolectric.buildActivity(type, intent).setup().get());
        return opened.get(opened.size() - 1);
    }

    /** The activity that the given one starts, once its background work has run (20 s at most). */
    static Intent next(Activity activity) throws InterruptedException {
        // The deadline is wall-clock time, because the sleep below lets work on other threads
        // finish and post back to the main looper.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen only once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    private static Fragment shown(AppCompatActivity activity) {
        // Reads the fragment currently placed in main_container_wrapper and fails the test if
        // there is none.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        assertNotNull(fragment);
        return fragment;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the decor view to be measured
        // and laid out already.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
