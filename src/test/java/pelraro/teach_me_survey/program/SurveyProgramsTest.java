/*
 * Runs five survey programs from their input screens to their answers under Robolectric, using the
 * ProgramScreens helpers to open a screen by index, fill fields by resource id and compute. Each
 * test checks the answer's text or drawn lines against values worked by hand. Refused input is
 * checked through the latest toast and by the input screen starting no activity.
 */
package pelraro.teach_me_survey.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelraro.teach_me_survey.ProgramScreens.compute;
import static pelraro.teach_me_survey.ProgramScreens.drawn;
import static pelraro.teach_me_survey.ProgramScreens.input;
import static pelraro.teach_me_survey.ProgramScreens.name;
import static pelraro.teach_me_survey.ProgramScreens.text;
import static pelraro.teach_me_survey.ProgramScreens.type;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pelraro.teach_me_survey.R;

/** Programs 17-21 of the home list, each run from its input screen to its worked solution. */
@RunWith(RobolectricTestRunner.class)
public class SurveyProgramsTest {

    /** The number at the end of the last drawn line that starts with the prefix. */
    private static double last(String drawn, String prefix) {
        // found stays null when no line has the prefix, so the substring call throws and the test
        // fails there; the rest of the matching line must parse as a double.
        String found = null;
        for (String line : drawn.split("\n")) if (line.startsWith(prefix)) found = line;
        return Double.parseDouble(found.substring(prefix.length()));
    }

    @Test
    public void traverseAccuracyOfTheDefaultTraverse() {
        // ΣL = 270.687 m, e = 0.003 m: 1:90229, raised to 1:91000.
        assertTrue(text(compute(input(name(16)))).contains("Ans: 1:91000 (First order)"));
    }

    @Test
    public void traverseAccuracyOfAPoorerTraverse() {
        Activity in = input(name(16));
        // Legs 100, 100, 100 and 99.960: ΣL = 399.960, ΣDE = 0.03, ΣDN = 0.04, e = 0.05,
        // ΣL/e = 7999.2, raised to 1:8000.
        type(in, R.id.cord, "0,0\n100,0\n100,100\n0,100\n0.03,0.04");
        assertTrue(text(compute(in)).contains("Ans: 1:8000 (Third order)"));
    }

    @Test
    public void geographicToEcef() {
        Activity in = input(name(17));
        type(in, R.id.lon, "60");
        type(in, R.id.lat, "30");
        type(in, R.id.alt, "250");
        type(in, R.id.semi_major_axis, "6378137");
        type(in, R.id.reciprocal_flattening, "298.257223563");
        // Here f = 1/298.257223563 and e² = f(2 − f) ≈ 0.00669438; each coordinate is compared to
        // within 2 mm.
        String d = drawn(compute(in));
        // N = a/√(1 − e²sin²30°) = 6383480.918; X = (N + h)cos30°cos60°, Y = (N + h)cos30°sin60°,
        // Z = (N(1 − e²) + h)sin30°.
        assertEquals(2764236.573, last(d, "X = "), 0.002);
        assertEquals(4787798.188, last(d, "Y = "), 0.002);
        assertEquals(3170498.735, last(d, "Z = "), 0.002);
    }

    @Test
    public void intersectionPutsMRightOfAb() {
        Activity in = input(name(18));
        type(in, R.id.easting, "1000");
        type(in, R.id.northing, "2000");
        type(in, R.id.easting1, "1300");
        type(in, R.id.northing1, "2400");
        type(in, R.id.angle1, "45");
        type(in, R.id.angle2, "45");
        String d = drawn(compute(in));
        // cot 45° = 1: xM = (400 + 1000 + 1300)/2, yM = (−300 + 2000 + 2400)/2; AM and BM are
        // both 45° off AB.
        assertTrue(d.contains("xA (Easting coordinate of point A) = 1000.0\n"));
        // The symbol row and its substituted row are matched with their line ends, so each must be
        // a whole drawn line. They form the yM numerator, −300 + 2000 + 2400 = 4100, which is
        // divided by cot α + cot β = 2.
        assertTrue(d.contains("(xA - xB) + yAcot(β) + yBcot(α)\n"));
        assertTrue(d.contains("(1000.0 - 1300.0) + 2000.0 cot(45) + 2400.0 cot(45)\n"));
        assertEquals(1350.0, last(d, "xM = "), 0.001);
        assertEquals(2050.0, last(d, "yM = "), 0.001);
    }

    @Test
    public void resectionFindsP() {
        Activity in = input(name(19));
        // P = (3000, 2000); A, B, C at bearings 0°, 135° and 270° from P: x = BPC = 135°,
        // z = APB = 135°, so y = CPA = 90°.
        type(in, R.id.easting, "3000");
        type(in, R.id.northing, "2100");
        type(in, R.id.easting1, "3050");
        type(in, R.id.northing1, "1950");
        type(in, R.id.easting2, "2800");
        type(in, R.id.northing2, "2000");
        type(in, R.id.angle1, "135");
        type(in, R.id.angle2, "135");
        String d = drawn(compute(in));
        assertTrue(d.contains("y = 360 - (x + z)  = 90.0\n"));
        // b = brg BA − brg BC and c = brg CB − brg CA, as computed: each row shows its terms in
        // that order.
        assertTrue(d.indexOf("EA - EB") < d.indexOf("EC - EB"));
        assertTrue(d.indexOf("NA - NB") < d.indexOf("NC - NB"));
        assertTrue(d.indexOf("3000.0 - 3050.0") < d.indexOf("2800.0 - 3050.0"));
        // tan⁻¹ is drawn with its − and ¹ on lines of their own, and the angles are tan⁻¹(ΔE/ΔN).
        // BA has ΔE = 3000 − 3050 = −50 and ΔN = 2100 − 1950 = 150, giving −18.435. BC has
        // −250/50, giving −78.69, so b = −18.435 + 78.69 = 60.255. CB has 250/−50, giving −78.69,
        // and CA has 200/100, giving 63.435, so c = −78.69 − 63.435 = −142.125.
        assertTrue(d.contains("(-18.435)\nb = tan\n-\n\u00b9\n(-78.69)\n - tan\n"));
        assertTrue(d.contains("b = 60.255\n"));
        assertTrue(d.contains("(-78.69)\nc = tan\n-\n\u00b9\n(63.435)\n - tan\n"));
        assertTrue(d.contains("c = -142.125\n"));
        // The program rounds angles and cotangents to 3 decimals: a few centimetres.
        assertEquals(3000.0, last(d, "EP = "), 0.1);
        assertEquals(2000.0, last(d, "NP = "), 0.1);
    }

    /** The contour input screen with levels 57.5 and 73, contour interval 5 and grid interval 10. */
    private static Activity contour(String positions) {
        Activity in = input(name(20));
        type(in, R.id.crl1, "57.5");
        type(in, R.id.crl2, "73");
        type(in, R.id.cinterval, "5");
        type(in, R.id.gridinterval, "10");
        type(in, R.id.cpos, positions);
        return in;
    }

    @Test
    public void contourPositionsFromTheLowerPoint() {
        Activity in = input(name(20));
        type(in, R.id.crl1, "104.2");
        type(in, R.id.crl2, "98.7");
        type(in, R.id.cinterval, "1");
        type(in, R.id.gridinterval, "10");
        type(in, R.id.cpos, "99,101,103");
        String t = text(compute(in));
        // B is lower: distance from B = (h − 98.7)/5.5 × 10 cm.
        assertTrue(t.contains("starts from B to A"));
        // The levels differ by 104.2 − 98.7 = 5.5. Position 99 gives 0.3/5.5 × 10 = 0.545 cm, 101
        // gives 2.3/5.5 × 10 = 4.182 cm and 103 gives 4.3/5.5 × 10 = 7.818 cm, with millimetres
        // shown to one decimal.
        assertTrue(t.contains("= 0.545cm ≈ 5.5mm"));
        assertTrue(t.contains("= 4.182cm ≈ 41.8mm"));
        assertTrue(t.contains("= 7.818cm ≈ 78.2mm"));
    }

    @Test
    public void contourEntriesThatDoNotParseAreRefused() {
        Activity in = contour("");
        // Refused in turn: spaces after the commas, no positions, a decimal last position, an
        // empty level and a level that is not a number.
        String[][] entries = {{"57.5", "73", "60, 65, 70"}, {"57.5", "73", ""}, {"57.5", "73", "60,72.5"},
                {"", "73", "60,70"}, {"57.5", "abc", "60,70"}};
        for (String[] entry : entries) {
            type(in, R.id.crl1, entry[0]);
            type(in, R.id.crl2, entry[1]);
            type(in, R.id.cpos, entry[2]);
            // The same screen is reused for every entry. getNextStartedActivity takes each started
            // intent off Robolectric's queue, so a null here means this click started nothing.
            in.findViewById(R.id.compute).performClick();
            assertEquals("Enter both reduced levels as numbers and the contour positions as whole numbers separated by commas",
                    ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(in).getNextStartedActivity());
        }
    }

    @Test
    public void contourPositionBelowBothLevelsIsRefused() {
        // The input screen checks only the first and the last position.
        String t = text(compute(contour("60,50,70")));
        assertTrue(t.contains("Interpolation at 60m position"));
        assertTrue(t.contains("won't be interpolated as 57.5m level > 50m contour position"));
        assertFalse(t.contains("Interpolation at 50m position"));
    }

    @Test
    public void contourPositionThatFailsInTheAnswerIsReported() {
        // 65.5 sits between the checked first and last positions, so it passes the input screen
        // and the answer's whole-number parse fails. The toast shows that NumberFormatException's
        // message.
        compute(contour("60,65.5,70"));
        assertEquals("Input error: For input string: \"65.5\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contourPositionsOutsideTheLevelsAreRefused() {
        Activity in = input(name(20));
        type(in, R.id.crl1, "120.6");
        type(in, R.id.crl2, "112.3");
        type(in, R.id.cinterval, "2");
        type(in, R.id.gridinterval, "5");

        // 112 is below the lower level 112.3.
        type(in, R.id.cpos, "112,114");
        in.findViewById(R.id.compute).performClick();
        assertEquals("The lowest contour position should be greater than the lowest reduced level",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());

        // 114 clears 112.3, but 121 exceeds the higher level 120.6, so the second check gives the
        // next toast.
        type(in, R.id.cpos, "114,121");
        in.findViewById(R.id.compute).performClick();
        assertEquals("The highest contour position should not be greater than the highest reduced level",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());
    }
}
