/*
 * Runs the area programs from their input screens to their worked solutions. coordinates() and
 * offsets() fill a program's boxes and compute it. Lines is a Canvas that records each text drawn
 * with its position and width, so the layout tests can compare where lines fall with the width the
 * view then measures at. Const.dp and the default Locale are shared with the app, so tests that
 * change them restore them in finally.
 */
package pelraro.teach_me_survey.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;

/**
 * Programs 9-16 (R.array.program entries 8-15): the area programs, each run from its input screen
 * to its worked solution. Figures are typed open, so each coordinate program closes them itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaProgramsTest {
    /** Simpson, trapezoidal and mid-ordinate: five offsets. */
    private static final String OFFSETS = "3,5,4,6,2";

    /**
     * Points go one per line as "easting,northing".
     */
    private static Activity coordinates(int program, String points) {
        Activity in = input(name(program));
        type(in, R.id.cord, points);
        return compute(in);
    }

    /**
     * Either base or interval is filled; the other box stays empty, and the tests check the result
     * for each choice.
     */
    private static String offsets(int program, int box, String value, String offsets) {
        Activity in = input(name(program));
        type(in, R.id.offset, offsets);
        type(in, box, value);
        return drawn(compute(in));
    }

    /** A canvas that keeps each text drawn on it: where it starts, its baseline and its width. */
    private static final class Lines extends Canvas {
        /**
         * The strings in the order they were drawn.
         */
        final List<String> text = new ArrayList<>();
        /**
         * For each entry in text: its x, its baseline y and its width measured with the paint that
         * drew it.
         */
        final List<float[]> at = new ArrayList<>();
        /** The width that the drawing then measures itself at. */
        int width;

        @Override
        public void drawText(String line, float x, float y, Paint paint) {
            text.add(line);
            at.add(new float[] {x, y, paint.measureText(line)});
        }

        /**
         * Index of the first line starting with the prefix; with no such line, text.get throws
         * IndexOutOfBoundsException.
         */
        int find(String start) {
            int i = 0;
            while (!text.get(i).startsWith(start)) i++;
            return i;
        }
    }

    /** Draws the program's view once, as drawn() does, then measures it at the size that drawing set. */
    private static Lines draw(Activity output) {
        View view = drawing(output.findViewById(R.id.l));
        Lines lines = new Lines();
        view.draw(lines);
        // measure(0, 0) asks for the unconstrained width, which must hold every line drawn.
        view.measure(0, 0);
        lines.width = view.getMeasuredWidth();
        return lines;
    }

    @Test
    public void crossCoordinateClosesTheFigureAndHalvesTheCrossProducts() {
        // Shoelace: (-6000 + 8000 + 10800 - 6000) / 2 = 3400.
        String shown = drawn(coordinates(8, "100,100\n160,100\n160,150\n120,180"));
        assertTrue(shown, shown.contains("120,180\n100,100\nSOLUTION"));
        assertTrue(shown, shown.contains("Area = 3400m²"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void crossMultiplyTableMakesRoomForItsWidestEastingAndEveryRow() {
        // The table is drawn at Const.dp, which main_menu sets on start.
        float dp = Const.dp;
        // The real screen density stands in for the value main_menu would set, so the table is
        // laid out in real pixels.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        Const.dp = density;
        try {
            // Each row's northing starts after its easting, the longest of which ("100") is not
            // the last in text order ("9").
            Lines lines = draw(coordinates(8, "9,5\n100,5\n100,50"));
            // Lines alternate easting then northing, from the first row "1    " up to the
            // explanation, so the loop steps two at a time; each northing must start past its
            // easting's right edge.
            for (int row = lines.find("1    "); row < lines.find("By cross multiplication"); row += 2) {
                float[] easting = lines.at.get(row);
                assertTrue(lines.text.get(row), lines.at.get(row + 1)[0] > easting[0] + easting[2]);
            }

            // Seven rows with the closing point: the explanation starts a row's height below the last.
            lines = draw(coordinates(8, "0,0\n10,0\n20,5\n20,15\n10,20\n0,15"));
            int text = lines.find("By cross multiplication");
            // Baseline gap between the explanation and the table line drawn just before it.
            float gap = lines.at.get(text)[1] - lines.at.get(text - 1)[1];
            assertTrue("gap " + gap, gap >= 20 * density);
        } finally {
            Const.dp = dp;
        }
    }

    @Test
    public void doubleParallelDistanceClosesTheFigureAndHeadsItsTableDpd() {
        // DN 0, 40, 10, -50 and DE 60, 0, -40, -20: DPD 0, 40, 90, 50; DA 0, 0, -3600, -1000.
        String shown = text(coordinates(9, "10,10\n70,10\n70,50\n30,60"));
        // The closing point is appended after the typed points.
        assertTrue(shown, shown.contains("30,60\n10,10\n"));
        assertTrue(shown, shown.contains("Area = 4600.000/2 = 2300.000m²"));
        // The heading must say DPD for this program, never DMD.
        assertTrue(shown, shown.contains("DE            DPD           DA"));
        assertFalse(shown, shown.contains("DMD"));
    }

    @Test
    public void doubleMeridianDistanceClosesTheFigure() {
        // DE 60, -30, -30 and DN 0, 40, -40: DMD 60, 90, 30; DA 0, 3600, -1200.
        String shown = text(coordinates(10, "20,5\n80,5\n50,45"));
        assertTrue(shown, shown.contains("50,45\n20,5\n"));
        assertTrue(shown, shown.contains("Area = 2400.000/2 = 1200.000m²"));
    }

    @Test
    public void closingCheckHoldsAtTheDecimalsTheTableShows() {
        // The closing leg runs north-south (DE = 0) for DMD, east-west (DN = 0) for DPD.
        assertTrue(text(coordinates(10, "0,0\n100,0\n100,50\n0,50")).contains(" = 5000.000m²"));
        // DE = 0 on the closing leg here too, the DPD counterpart of the DMD case above.
        assertTrue(text(coordinates(9, "0,50\n0,0\n100,0\n100,50")).contains(" = 5000.000m²"));
        // The closing values differ in the 15th digit: shoelace 1530.70 / 2.
        String points = "12.5,8.3\n45.2,10.1\n50.7,33.9\n15.4,30.2";
        // Both programs must agree with the shoelace result at three decimals.
        assertTrue(text(coordinates(9, points)).contains(" = 765.350m²"));
        assertTrue(text(coordinates(10, points)).contains(" = 765.350m²"));
    }

    @Test
    public void heronsFormula() {
        Activity in = input(name(11));
        type(in, R.id.l1, "7");
        type(in, R.id.l2, "8");
        type(in, R.id.l3, "9");
        // p = 12, area = √(12 × 5 × 4 × 3) = √720 = 26.83282.
        String shown = drawn(compute(in));
        // Shown to four decimals, then rounded to the nearest whole metre.
        assertTrue(shown, shown.contains("Area = 26.8328m² ≈ 27m²"));
    }

    @Test
    public void measuresThatMakeNoAreaAreRejected() {
        Activity in = input(name(11));
        type(in, R.id.l1, "10");
        type(in, R.id.l2, "20");
        type(in, R.id.l3, "40");
        // 40 > 10 + 20: p(p - a)(p - b)(p - c) = 35 × 25 × 15 × -5 < 0.
        String shown = drawn(compute(in));
        // p = 35, and p − c = −5 makes the product negative, so no area is drawn.
        assertTrue(shown, shown.contains("Area is negative therefore lengths need to be re-measured"));
        assertFalse(shown, shown.contains("m²"));

        // "abc" is not a number, so the solution is left empty.
        assertEquals("", text(coordinates(9, "10,10\n70,10\nabc,50")));
        // A stray character inside a number, a blank line, a line without a comma.
        for (int program : new int[] {9, 10}) {
            assertEquals("", text(coordinates(program, "10,10\n70,10\n70 5,50")));
            assertEquals("", text(coordinates(program, "10,10\n\n70,10\n70,50")));
            assertEquals("", text(coordinates(program, "10,10\n70;10\n70,50")));
        }
        // Rejected, not crashed: the output screen toasts when its program throws.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void typingInOneBoxOutlinesTheOther() {
        Activity in = input(name(12));
        // Typing in base keeps it gray and outlines interval in blue; typing in interval reverses
        // the two.
        type(in, R.id.base, "40");
        assertEquals(R.drawable.border_gray, shadowOf(in.findViewById(R.id.base).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border_blue, shadowOf(in.findViewById(R.id.interval).getBackground()).getCreatedFromResId());
        type(in, R.id.interval, "6");
        assertEquals(R.drawable.border_blue, shadowOf(in.findViewById(R.id.base).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border_gray, shadowOf(in.findViewById(R.id.interval).getBackground()).getCreatedFromResId());
    }

    @Test
    public void areasWorkOutInADecimalCommaLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The same answers as the tests below, now under a decimal comma locale.
            assertTrue(offsets(15, R.id.base, "40", "3,5,4,6,2.5").contains("Area = 4.1 × 40 = 164m²"));
            assertTrue(offsets(12, R.id.base, "40", OFFSETS).contains("Total Area = Area(∆) = 190.000m²"));
            // Six offsets: Simpson over five (114) and a trapezoid over the last two, (2 + 4) / 2 × 6 = 18.
            assertTrue(offsets(12, R.id.interval, "6", "3,5,4,6,2,4").contains("Total Area = 132.000m²"));
            assertTrue(offsets(13, R.id.base, "30", OFFSETS).contains("Area = 131.25m²"));
            assertTrue(offsets(14, R.id.base, "40", OFFSETS).contains("Area = 4.375 × 40 = 175m²"));
            // p = 6.25: √(6.25 × 3.25 × 2.25 × 0.75) = √34.2773 = 5.85468.
            Activity herons = input(name(11));
            type(herons, R.id.l1, "3");
            type(herons, R.id.l2, "4");
            type(herons, R.id.l3, "5.5");
            assertTrue(drawn(compute(herons)).contains("Area = 5.8547m²"));
            // 10.5 × 4 / 2 = 21.
            assertTrue(drawn(coordinates(8, "0,0\n10.5,0\n10.5,4")).contains("Area = 21m²"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void simpsonsRuleWithTheIntervalOrTheBase() {
        // d/3 × [(3 + 2) + 4(5 + 6) + 2(4)] = d/3 × 57: d = 6 gives 114.
        String shown = offsets(12, R.id.interval, "6", OFFSETS);
        // The end offsets count once, the second and fourth four times and the middle one twice: 5
        // + 44 + 8 = 57, and 6/3 × 57 = 114.
        assertTrue(shown, shown.contains("Total Area = Area(∆) = 114.000m²"));
        // No interval: d = 40 / 4 = 10, and 10/3 × 57 = 190.
        shown = offsets(12, R.id.base, "40", OFFSETS);
        // With no interval, d is the base over the four gaps between five offsets.
        assertTrue(shown, shown.contains(" = 10.000\n"));
        assertTrue(shown, shown.contains("Total Area = Area(∆) = 190.000m²"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trapezoidalDrawingIsAsWideAsItsWidestLine() {
        // The question sentence is wider than this substitution line.
        Activity in = input(name(13));
        // With only three offsets the question sentence is the widest line, so the drawing must be
        // wide enough for it.
        type(in, R.id.offset, "3,5,4");
        type(in, R.id.interval, "5");
        Lines lines = draw(compute(in));
        for (int i = 0; i < lines.text.size(); i++) {
            // Each line's right edge, x plus width, must fit inside the measured width.
            assertTrue(lines.text.get(i), lines.width >= lines.at.get(i)[0] + lines.at.get(i)[2]);
        }
    }

    @Test
    public void trapezoidalRuleWithTheIntervalOrTheBase() {
        // d/2 × [3 + 2(5 + 4 + 6) + 2] = d/2 × 35: d = 5 gives 87.5.
        String shown = offsets(13, R.id.interval, "5", OFFSETS);
        // 3 + 2 + 2 × 15 = 35, and 5/2 × 35 = 87.5.
        assertTrue(shown, shown.contains("Area = 87.5m²"));
        // No interval: d = 30 / 4 = 7.5, and 7.5/2 × 35 = 131.25.
        shown = offsets(13, R.id.base, "30", OFFSETS);
        // 30 / 4 gaps = 7.5.
        assertTrue(shown, shown.contains(" = 7.5\n"));
        assertTrue(shown, shown.contains("Area = 131.25m²"));
    }

    @Test
    public void midOrdinateRuleWithTheBaseOrTheInterval() {
        // Mid-ordinates 4, 4.5, 5, 4: mean 4.375.
        String shown = offsets(14, R.id.base, "40", OFFSETS);
        // Each mid-ordinate is the mean of two neighbouring offsets, (3 + 5)/2 = 4 and so on; 17.5
        // / 4 = 4.375, and × 40 = 175.
        assertTrue(shown, shown.contains("Area = 4.375 × 40 = 175m²"));
        // No base: L = 12 × 4 = 48.
        shown = offsets(14, R.id.interval, "12", OFFSETS);
        // 4.375 × 48 = 210.
        assertTrue(shown, shown.contains("Area = 4.375 × 48 = 210m²"));
    }

    @Test
    public void averageRuleWithTheBaseOrTheInterval() {
        // Mean offset 20.5 / 5 = 4.1.
        String shown = offsets(15, R.id.base, "40", "3,5,4,6,2.5");
        // 3 + 5 + 4 + 6 + 2.5 = 20.5, and 4.1 × 40 = 164.
        assertTrue(shown, shown.contains("Area = 4.1 × 40 = 164m²"));
        // No base: L = 12 × 4 = 48.
        shown = offsets(15, R.id.interval, "12", "3,5,4,6,2.5");
        // 4.1 × 48 = 196.8.
        assertTrue(shown, shown.contains("Area = 4.1 × 48 = 196.8m²"));
    }
}
