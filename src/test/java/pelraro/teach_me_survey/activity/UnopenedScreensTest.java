/*
 * Opens program_activity, others and dms_deg directly from explicit intents and checks each
 * screen's layout and one action. For dms_deg it also checks when the slice timer fires, using the
 * paused main looper and Robolectric's clock, and reads the drawn slice by reflection. find()
 * walks a view tree depth first to reach widgets that have no id, such as the Go button and the
 * toolbar's up arrow.
 */
package pelraro.teach_me_survey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import pelraro.teach_me_survey.ProgramScreens;
import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program.dms_deg;

/** The three screens that only an explicit intent opens. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /**
     * The application context is enough to build explicit intents; no activity is needed.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void programActivityShowsDmsInputAndComputes() {
        // The first program's label, which the screen shows in h_tv when it comes in the "Program"
        // extra.
        String name = ProgramScreens.name(0);
        Intent intent = new Intent(context, program_activity.class).putExtra("Program", name);
        program_activity screen = Robolectric.buildActivity(program_activity.class, intent).setup().get();

        assertEquals(name, ((TextView) screen.findViewById(R.id.h_tv)).getText().toString());
        // The same degrees, minutes and seconds boxes as the home list's first program.
        ProgramScreens.type(screen, R.id.deg, "12");
        ProgramScreens.type(screen, R.id.min, "30");
        ProgramScreens.type(screen, R.id.sec, "36");
        // 12 + 30/60 + 36/3600 = 12 + 0.5 + 0.01 = 12.51
        String drawn = ProgramScreens.drawn(ProgramScreens.compute(screen));
        assertTrue(drawn, drawn.contains("Ans = (12 + 0.5 + 0.01)° = 12.51°"));
    }

    @Test
    public void othersShowsItsLayoutAndQstCloses() {
        // others takes no extras; only its layout and the qst click are checked.
        others screen = Robolectric.buildActivity(others.class, new Intent(context, others.class)).setup().get();

        assertNotNull(screen.findViewById(R.id.ans));
        // Clicking qst must finish the screen.
        screen.findViewById(R.id.qst).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dmsDegShowsToolbarAndGoSweepsTheSliceFromTheTap() {
        ActivityController<dms_deg> controller =
                Robolectric.buildActivity(dms_deg.class, new Intent(context, dms_deg.class)).setup();
        dms_deg screen = controller.get();
        try {
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            assertEquals("D.M.S_DEG", toolbar.getTitle().toString());
            LinearLayout parent = screen.findViewById(R.id.parent);
            // The drawing surface must be the first child of parent.
            assertTrue(parent.getChildAt(0) instanceof SurfaceView);

            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Once idle, nothing is left queued, so the next scheduled time reads as zero.
            main.idle();
            assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
            // A tap long after opening: the 20 s sweep counts from the tap.
            main.idleFor(Duration.ofSeconds(30));
            // The first Button found in the window is the one that starts the sweep.
            find(screen.getWindow().getDecorView(), Button.class).performClick();
            // go() posts the slice timer 100 ms ahead; once run, it waits for a later tick.
            long now = SystemClock.uptimeMillis();
            // The next task must fall exactly 100 ms after the tap, which shows that the timer
            // counts from the tap and not from opening.
            assertEquals(now + 100, main.getNextScheduledTaskTime().toMillis());
            // 5 s into a 20 s sweep gives slice 5 / 20 = 0.25 when that single task runs.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            main.runOneTask();
            // canvasView and slice are private fields read by reflection, so renaming either one
            // breaks this test.
            Object canvas = ReflectionHelpers.getField(screen, "canvasView");
            assertEquals(0.25, (double) ReflectionHelpers.getField(canvas, "slice"), 0.001);
            // Having run, the timer has posted itself again for a time still ahead of the clock.
            assertTrue(main.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());

            // The toolbar's up arrow closes the screen.
            find(toolbar, ImageButton.class).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            // Stops the drawing thread that onResume started.
            controller.pause();
        }
    }

    /**
     * Returns the view itself or the first match in depth-first order, or null if none of that
     * type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
