/*
 * Runs the angle, bearing and distance programs, rows 0 to 7 of the home list, end to end. Each
 * test opens a program's input screen by its list label through the ProgramScreens helpers, types
 * into its boxes, computes, and matches the lines of the worked solution or the toast against the
 * numbers worked out by hand in the comments. The bearing program's deg_min_sec toggle converts
 * between one decimal box and three D.M.S boxes in both directions and rejects text it cannot
 * parse. Locale is JVM-wide, so the one test that sets GERMANY restores it in finally.
 */
package pelraro.teach_me_survey.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelraro.teach_me_survey.ProgramScreens.compute;
import static pelraro.teach_me_survey.ProgramScreens.drawing;
import static pelraro.teach_me_survey.ProgramScreens.drawn;
import static pelraro.teach_me_survey.ProgramScreens.input;
import static pelraro.teach_me_survey.ProgramScreens.name;
import static pelraro.teach_me_survey.ProgramScreens.text;
import static pelraro.teach_me_survey.ProgramScreens.type;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import pelraro.teach_me_survey.R;

/** Programs 1-8 of the home list: angle conversions, bearing and distance. */
@RunWith(RobolectricTestRunner.class)
public class AngleProgramsTest {

    @Test
    public void dmsToDecimalDegree() {
        Activity in = input(name(0));
        type(in, R.id.deg, "45");
        type(in, R.id.min, "30");
        type(in, R.id.sec, "36");
        // 30/60 = 0.5, 36/3600 = 0.01
        assertTrue(drawn(compute(in)).contains("Ans = (45 + 0.5 + 0.01)° = 45.51°"));
    }

    @Test
    public void dmsToDecimalDegreeTurnsANonNumberIntoAMessage() {
        Activity in = input(name(0));
        // "4o" cannot be parsed, so no answer is drawn and the toast carries the
        // NumberFormatException message instead.
        type(in, R.id.deg, "4o");
        type(in, R.id.min, "30");
        type(in, R.id.sec, "36");
        String drawn = drawn(compute(in));
        assertFalse(drawn.contains("Ans"));
        assertEquals("For input string: \"4o\"", ShadowToast.getTextOfLatestToast());
    }

    /**
     * NATIVE graphics makes Paint.measureText return real glyph widths, which the width check
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dmsToDecimalDegreeSizesItsViewToTheLongestLine() {
        // The question line is the longest here, then the answer line.
        Activity out = compute(dms("30.123456", "15.123456", "36.123456"));
        assertFits(out, "Convert 30.123456° 15.123456' 36.123456'' to decimal degree");
        // A twelve-digit degree makes the answer line, not the question, the longest.
        out = compute(dms("123456789012", "59", "59"));
        assertFits(out, "Ans = (123456789012 + 0.9833 + 0.0164)° = 123456789013.0014°");
    }

    @Test
    public void decimalDegreeToDms() {
        Activity in = input(name(1));
        type(in, R.id.deg, "12.345");
        // 0.345 × 60 = 20.7', 0.7 × 60 = 42''
        assertTrue(drawn(compute(in)).contains("Ans = 12° 20' 42''"));
    }

    @Test
    public void degreeToRadian() {
        Activity in = input(name(2));
        type(in, R.id.deg, "60");
        // The working's factor: (22/7) / 180 = 0.01746; 60 × 0.01746 = 1.0476
        assertTrue(drawn(compute(in)).contains("Ans = 1.0476rad"));
    }

    @Test
    public void radianToDegree() {
        Activity in = input(name(3));
        type(in, R.id.rad, "2");
        String drawn = drawn(compute(in));
        assertTrue(drawn.contains("Convert 2 rad to degree"));
        // The working's factor: 180 / (22/7) = 57.296; 2 × 57.296 = 114.592
        assertTrue(drawn.contains("Ans = 114.592°"));
    }

    @Test
    public void degreeToGradian() {
        Activity in = input(name(4));
        type(in, R.id.deg, "72.9");
        // 72.9 × 10/9 = 81
        assertTrue(drawn(compute(in)).contains("Ans = 81grad"));
    }

    @Test
    public void gradianToDegree() {
        Activity in = input(name(5));
        type(in, R.id.grad, "150");
        String drawn = drawn(compute(in));
        assertTrue(drawn.contains("Convert 150grad to degree"));
        // 150 × 9/10 = 135
        assertTrue(drawn.contains("Ans = 135°"));
    }

    @Test
    public void bearingAndDistanceToCoordinate() {
        // Program 6 takes a start point as easting and northing, plus a distance and a bearing.
        Activity in = brgDist("1000", "2000", "100");
        type(in, R.id.degree, "30");
        // E = 1000 + 100 sin 30° = 1050, N = 2000 + 100 cos 30° = 2086.6025
        String text = text(compute(in));
        assertTrue(text.contains(" N[1] = 2086.603\n E[1] = 1050"));
    }

    @Test
    public void bearingAndDistanceToCoordinateTakesADmsBearing() {
        Activity in = brgDist("0", "0", "100");
        // deg_min_sec swaps the decimal box for three D.M.S boxes.
        in.findViewById(R.id.deg_min_sec).performClick();
        assertEquals(View.VISIBLE, in.findViewById(R.id.dMSLat).getVisibility());
        assertEquals(View.GONE, in.findViewById(R.id.degL).getVisibility());
        type(in, R.id.deg, "150");
        type(in, R.id.min, "30");
        type(in, R.id.sec, "36");
        // 150° 30' 36'' = 150.51°: E = 100 sin 150.51° = 49.227, N = 100 cos 150.51° = -87.044
        String text = text(compute(in));
        // The leg is listed as distance, then the bearing converted to decimal degrees.
        assertTrue(text.contains("100,150.51°"));
        assertTrue(text.contains(" N[1] = -87.044\n E[1] = 49.227"));
    }

    @Test
    public void bearingAndDistanceToCoordinateRejectsEmptyBoxesAndMinutesOver59() {
        // With the distance left empty, compute shows a toast and starts no output screen.
        Activity in = brgDist("1000", "2000", "");
        type(in, R.id.degree, "30");
        in.findViewById(R.id.compute).performClick();
        assertEquals("One or more input box is empty.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());

        // The decimal 30 is now in the box; in D.M.S, 30° 75' must not send it.
        type(in, R.id.distance, "100");
        in.findViewById(R.id.deg_min_sec).performClick();
        // 75 minutes is over 59, so compute refuses even though the decimal box still holds a
        // valid bearing.
        type(in, R.id.min, "75");
        in.findViewById(R.id.compute).performClick();
        assertEquals("minutes and seconds exceeded 59", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());
    }

    @Test
    public void bearingAndDistanceToCoordinateTogglesTenPointOneToWholeMinutes() {
        Activity in = brgDist("0", "0", "100");
        // 10.1° = 10° 6' 0'', since 0.1 × 60 = 6; the toggle writes three-digit degrees, two-digit
        // minutes and seconds with five decimals.
        type(in, R.id.degree, "10.1");
        in.findViewById(R.id.deg_min_sec).performClick();
        assertEquals("010 06 0.00000", field(in, R.id.deg) + " " + field(in, R.id.min) + " " + field(in, R.id.sec));
        // Toggling back brings the decimal box back with the same value.
        in.findViewById(R.id.deg_min_sec).performClick();
        assertEquals(View.VISIBLE, in.findViewById(R.id.degL).getVisibility());
        assertEquals("10.1", field(in, R.id.degree));
    }

    @Test
    public void bearingAndDistanceToCoordinateTurnsALoneSignOrPointIntoAMessage() {
        Activity in = brgDist("0", "0", "100");
        // A lone "-" does not parse, so the toggle shows the exception message and the decimal box
        // stays on screen.
        type(in, R.id.degree, "-");
        in.findViewById(R.id.deg_min_sec).performClick();
        assertEquals("For input string: \"-\"", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, in.findViewById(R.id.degL).getVisibility());

        type(in, R.id.degree, "30");
        in.findViewById(R.id.deg_min_sec).performClick();
        // A lone "." in minutes makes the toggle back fail, leaving D.M.S showing; compute then
        // fails on the same text.
        type(in, R.id.min, ".");
        in.findViewById(R.id.deg_min_sec).performClick();
        assertEquals("For input string: \".\"", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, in.findViewById(R.id.dMSLat).getVisibility());
        // Cleared so the next check can only see compute's own toast.
        ShadowToast.reset();
        in.findViewById(R.id.compute).performClick();
        assertEquals("For input string: \".\"", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());
    }

    @Test
    public void conversionsAndBearingToCoordinateUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // GERMANY formats numbers with a decimal comma by default; the expected answers still use
        // points, so the programs must not depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity in = input(name(1));
            type(in, R.id.deg, "12.345");
            assertTrue(drawn(compute(in)).contains("Ans = 12° 20' 42''"));

            in = brgDist("1000", "2000", "100");
            type(in, R.id.degree, "30");
            String text = text(compute(in));
            // sin 30° = 0.5 and cos 30° = 0.86602540 to eight places; the distance appears as
            // "100.0".
            assertTrue(text.contains("E[1] = 1000 + 100.0 × 0.50000000"));
            assertTrue(text.contains("N[1] = 2000 + 100.0 × 0.86602540"));

            // D.M.S to decimal, back to D.M.S and computed: each step reads the text the last wrote.
            in = brgDist("0", "0", "100");
            in.findViewById(R.id.deg_min_sec).performClick();
            type(in, R.id.deg, "150");
            type(in, R.id.min, "30");
            type(in, R.id.sec, "36");
            in.findViewById(R.id.deg_min_sec).performClick();
            // 150 + 30/60 + 36/3600 = 150.51, written with a point even under GERMANY.
            assertEquals("150.51", field(in, R.id.degree));
            in.findViewById(R.id.deg_min_sec).performClick();
            // 0.51 × 60 = 30.6', 0.6 × 60 = 36'', read back from the point-separated text.
            assertEquals("36.00000", field(in, R.id.sec));
            assertTrue(text(compute(in)).contains("100,150.51°"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void coordinateToBearingAndDistanceInEachQuadrant() {
        // DE 30, DN 40: distance 50, θ = atan(3/4) = 36.870°
        String first = brgFrom("1000", "2000", "1030", "2040");
        assertTrue(first.contains("  Bearing = 36.870°"));
        assertTrue(first.contains("  Distance = 50m"));
        // DE 3, DN -4: θ is again 36.870°, and 180 − 36.870 = 143.130.
        assertTrue(brgFrom("0", "0", "3", "-4").contains("  Bearing = 143.130°"));    // 180 − θ
        String third = brgFrom("0", "0", "-3", "-4");                                  // 180 + θ
        // 180 + 36.870 = 216.870; the distance is √(3² + 4²) = 5.
        assertTrue(third.contains("  Bearing = 216.870°"));
        assertTrue(third.contains("  Distance = 5m"));
        // 360 − 36.870 = 323.130.
        assertTrue(brgFrom("0", "0", "-3", "4").contains("  Bearing = 323.130°"));    // 360 − θ
    }

    /**
     * Fills program 6's start point and distance; the bearing is typed by each test, in either
     * box.
     */
    private static Activity brgDist(String easting, String northing, String distance) {
        Activity in = input(name(6));
        type(in, R.id.easting, easting);
        type(in, R.id.northing, northing);
        type(in, R.id.distance, distance);
        return in;
    }

    /**
     * Fills the three boxes of program 0, the D.M.S to decimal conversion.
     */
    private static Activity dms(String deg, String min, String sec) {
        Activity in = input(name(0));
        type(in, R.id.deg, deg);
        type(in, R.id.min, min);
        type(in, R.id.sec, sec);
        return in;
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The drawn view, once drawn, measures wide enough for the line drawn at 10dp. */
    private static void assertFits(Activity out, String line) {
        // Drawing once first lets the view take its size from what it drew, as this method's own
        // comment says.
        View view = drawing(out.findViewById(R.id.l));
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // measure(0, 0) is UNSPECIFIED in both directions, so the view reports the width it wants,
        // not a parent's limit.
        view.measure(0, 0);
        float density = out.getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create("monospace", Typeface.NORMAL));
        // The line is measured in monospace at 14 dp; for example, at density 2 a line measuring
        // 600 px needs 20 + 600 = 620 px.
        paint.setTextSize(14 * density);
        float needed = 10 * density + paint.measureText(line);
        assertTrue(line + ": " + view.getMeasuredWidth() + " < " + needed, view.getMeasuredWidth() >= needed);
    }

    /**
     * Program 7 takes two points and returns the drawn solution with bearing and distance.
     */
    private static String brgFrom(String e0, String n0, String e1, String n1) {
        Activity in = input(name(7));
        type(in, R.id.easting, e0);
        type(in, R.id.northing, n0);
        type(in, R.id.easting1, e1);
        type(in, R.id.northing1, n1);
        return drawn(compute(in));
    }
}
