/*
 * Static helpers that drive a program's pair of screens as a user would. input builds
 * program_input_activity for a program name from R.array.program, type fills one of its fields,
 * and compute taps compute and builds program_output_activity from the intent the tap started.
 * text and drawn read the result back. input sets the inline AsyncTask executor that compute then
 * relies on, and every builder ends with idle so posted work has run before the caller looks.
 */
package pelraro.teach_me_survey;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pelraro.teach_me_survey.activity.program_input_activity;
import pelraro.teach_me_survey.activity.program_output_activity;

/**
 * Runs a program the way a user does: its input screen (program_input_activity with the program's
 * name), values typed, the compute image tapped, and the output screen started with the intent
 * that the tap sent. AsyncTasks run on the test's thread, so each screen is complete once the
 * main looper is idle.
 */
public final class ProgramScreens {
    /**
     * Private constructor: the class offers only static helpers.
     */
    private ProgramScreens() {
    }

    /** The program's name: entry index of R.array.program. */
    public static String name(int index) {
        // The index must lie within R.array.program, or the lookup throws.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.program)[index];
    }

    public static program_input_activity input(String program) {
        // Set before setup so any AsyncTask started while the activity is created runs inline;
        // compute relies on it still being set.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, program_input_activity.class).putExtra("Program", program);
        program_input_activity activity = Robolectric.buildActivity(program_input_activity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps compute and opens the output screen that the tap started. */
    public static program_output_activity compute(Activity input) {
        input.findViewById(R.id.compute).performClick();
        // Reading the intent also removes it from the shadow, so a second compute needs a second
        // tap.
        Intent intent = shadowOf(input).getNextStartedActivity();
        assertNotNull("compute started no output screen", intent);
        program_output_activity output = Robolectric.buildActivity(program_output_activity.class, intent).setup().get();
        idle();
        return output;
    }

    /** The worked solution of a text program. */
    public static String text(Activity output) {
        return ((TextView) output.findViewById(R.id.output)).getText().toString();
    }

    /** The worked solution of a drawn program: each text that its view draws, one a line. */
    public static String drawn(Activity output) {
        View drawing = drawing(output.findViewById(R.id.l));
        assertNotNull("no drawing", drawing);
        // A Canvas with no bitmap is enough here because ShadowCanvas records drawText calls
        // instead of rendering them.
        Canvas canvas = new Canvas();
        drawing.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        // Collects every recorded text in drawing order, one per line.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text).append('\n');
        }
        return text.toString();
    }

    /** The innermost view that the drawn program put into the layout l. */
    public static View drawing(View view) {
        // A view that is not a group is returned as is; an empty group gives null, which drawn
        // reports as "no drawing".
        if (!(view instanceof ViewGroup)) return view;
        ViewGroup group = (ViewGroup) view;
        // Always follows the last child, e.g. l holding a frame that holds a custom view returns
        // the custom view.
        return group.getChildCount() == 0 ? null : drawing(group.getChildAt(group.getChildCount() - 1));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
