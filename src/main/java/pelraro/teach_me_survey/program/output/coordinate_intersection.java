/*
 * Renders a step-by-step worked solution for finding an unknown point M by intersection from two
 * control points A and B and two angles. The constructor reads the display size, hides the view
 * with id sv and puts a custom drawing view, inside vertical and horizontal scroll views, into the
 * layout with id l. Every draw parses entries 1 to 6 of the data array, computes M with a
 * cotangent formula, and paints the question, the formulas, the values put into them and the
 * results line by line. The draw then stores the size of what it painted in the shared width and
 * height fields and calls redraw, so the next layout pass sizes the view to its content and it can
 * scroll. A private AsyncTask builds a similar styled text version for the TextView with id time,
 * using formulas that treat the angles as bearings.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class coordinate_intersection {
    /**
     * Created in getview; redraw invalidates it and asks it to lay out again once writeText knows
     * the content size.
     */
    DrawView main_draw_view;
    Activity activity;

    /**
     * These start as the display size from getSize and are then replaced by writeText with the
     * content size in pixels; onMeasure truncates them to int, so they set how far the two scroll
     * views can scroll.
     */
    float screenHeight, screenWidth;
    /**
     * Factor from the drawing's density-independent units to pixels; for example, y = 30 at
     * density 2 draws at 60 px.
     */
    float density;

    /**
     * Both readers take index 1 as easting A, 2 easting B, 3 northing A, 4 northing B, 5 the angle
     * at A and 6 the angle at B, so the array needs at least seven entries.
     */
    String[] data;

    /**
     * Lets redraw request a relayout only on the first draw; without it every onDraw would
     * invalidate again and the view would repaint without end.
     */
    boolean redraw = false;

    /**
     * getSize runs before getview, so the size fields already hold the screen size when the new
     * view is first measured.
     */
    public coordinate_intersection(Activity activity, String[] data) {

        this.activity = activity;
        this.data = data;
        getSize();
        getview();
    }

    /**
     * On an exception the toast shows its message and the size fields keep their default zero.
     */
    private void getSize() {
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            density = dm.density;
        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The horizontal scroll view holds the vertical one, which holds the drawing view, so the
     * drawing scrolls both ways once its measured size exceeds the screen. If an id is not found,
     * the cast or the call on the null result throws, and the exception only appears as a toast.
     */
    private void getview() {
        try {
            ScrollView scrl = (ScrollView) activity.findViewById(R.id.sv);
            scrl.setVisibility(View.GONE);

            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.l);
            ScrollView scrollView = new ScrollView(activity);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(activity);
            scrollView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            horizontalScrollView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            main_draw_view = new DrawView(activity);
            main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
            scrollView.addView(main_draw_view);
            horizontalScrollView.addView(scrollView);
            layout.addView(horizontalScrollView);
        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the first call does anything: invalidate repaints, and requestLayout makes onMeasure
     * read the content size that writeText just stored. Later draws still update the size fields
     * but don't request layout again.
     */
    private void redraw() {
        if (!redraw) {
            redraw = true;
            main_draw_view.invalidate();
            main_draw_view.requestLayout();
        }
    }

    /**
     * Paints the whole worked solution straight onto its canvas and reports the outer class's size
     * fields as its measured size.
     */
    private class DrawView extends View {

        DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            writeText(canvas);
        }

        @Override
        protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
            // Ignores the parent's measure specs and takes the stored size, so the scroll views
            // see the full content; a content height of 1420 px gives a view 1420 px tall even on
            // a shorter screen.
            setMeasuredDimension((int) screenWidth, (int) screenHeight);
        }

        // repeats inc (len + 1) times, used for fraction bars
        private String IncrStr(String inc, int len) {
            // Callers pass text.length() - 1, so a bar gets one dash per character of the text
            // above it; for len 2 the loop runs for 0, 1 and 2 and returns three dashes, and a
            // negative len returns an empty string.
            String str = "";
            for (int count = 0; count <= len; count++) {
                str = new StringBuffer().append(str).append(inc).toString();
            }
            return str;
        }

        /**
         * Positions are kept in density-independent units: each line is drawn at (x, y) × density,
         * and y grows by 10 after it. The drawText calls with an empty string paint nothing, so
         * their only effect is the extra 10 units of y between visible lines.
         */
        private void writeText(Canvas canvas) {
            String Ea = data[1];
            String Eb = data[2];
            String Na = data[3];
            String Nb = data[4];
            String DegreeA = data[5];
            String DegreeB = data[6];


            Paint paint = new Paint();

            int x = 10, y = 20;
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setTextSize(14);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Typeface bold = Typeface.create("monospace", Typeface.BOLD);
            Typeface normal = Typeface.create("monospace", Typeface.NORMAL);
            Typeface italic = Typeface.create("monospace", Typeface.ITALIC);
            paint.setTypeface(normal);

            // new Double throws NumberFormatException on an empty or non-numeric entry; nothing in
            // writeText catches it, so the exception leaves onDraw.
            double a = new Double(DegreeA);
            double b = new Double(DegreeB);
            double xB = new Double(Eb);
            double xA = new Double(Ea);
            double yB = new Double(Nb);
            double yA = new Double(Na);

            // Angles are in degrees. At 0° the tangent is 0 and the cotangent is infinite, and
            // cot(45°) comes out as 1 within floating-point error.
            double cotA = 1/Math.tan(Math.toRadians(a));
            double cotB = 1/Math.tan(Math.toRadians(b));

            // Numerator of xM = ((yB - yA) + xA cot β + xB cot α) / (cot α + cot β), with α the
            // angle at A and β the angle at B. For A = (0, 0), B = (100, 0) and α = β = 45°: Nxm =
            // 0 + 0 + 100 × 1 = 100.
            double Nxm = (yB - yA) + (xA*cotB) + (xB*cotA);
            // Rounds to three decimals: 12.34567 × 1000 = 12345.67, which rounds to 12346, and
            // dividing by 1000 gives 12.346.
            Nxm = (double) Math.round(Nxm*1000) / 1000;
            // In the example cotAB = 2. When α + β is 180° the sum is 0, or rounds to 0, and the
            // double division below gives Infinity or NaN instead of throwing.
            double cotAB = cotA + cotB;
            cotAB = (double) Math.round(cotAB*1000) / 1000;
            // Divides the already rounded numerator and denominator, so the printed result matches
            // the printed fraction; in the example xm = 100 / 2 = 50.
            double xm = Nxm/cotAB;
            xm = (double) Math.round(xm*1000) / 1000;

            // Same pattern for the northing, ((xA - xB) + yA cot β + yB cot α) over the same
            // cotAB; the example gives Nym = -100 and ym = -50.
            double Nym = (xA - xB) + (yA*cotB) + (yB*cotA);
            Nym = (double) Math.round(Nym*1000) / 1000;
            double ym = Nym/cotAB;
            ym = (double) Math.round(ym*1000) / 1000;

            paint.setTypeface(bold);
            paint.setTextSize(17 * density);
            canvas.drawText("QUESTION:", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            paint.setTextSize(14 * density);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("Calculate unknown coordinate of a point by intersection with", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(bold);
            canvas.drawText("Control A", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            // The question part prints the input strings as typed, while the Let part below prints
            // the parsed doubles, so an entry of 100 shows as 100 here and as 100.0 there.
            canvas.drawText(new StringBuffer().append("Easting A = ").append(Ea).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("Northing A = ").append(Na).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(bold);
            canvas.drawText("Control B:", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("Easting B = ").append(Eb).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("Northing B = ").append(Nb).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            paint.setTypeface(bold);
            paint.setTypeface(bold);
            canvas.drawText("Observed Angles", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("α = ").append(DegreeA).append(" and β = ").append(DegreeB).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(bold);
            paint.setTextSize(17 * density);
            canvas.drawText("SOLUTION", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            paint.setTextSize(14 * density);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            // The diagram is decoded on every draw and drawn with its top-left corner at the
            // current position; y then jumps 200 units to leave room for it.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intersection);
            canvas.drawBitmap(bitmap, x*density, y*density, paint);
            y += 200;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(italic);
            canvas.drawText("Let", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTextSize(14 * density);
            canvas.drawText(new StringBuffer().append("xA (Easting coordinate of point A) = ").append(xA).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("xB (Easting coordinate of point B) = ").append(xB).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("yA (Northing coordinate of point A) = ").append(yA).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("yB (Northing coordinate of point B) = ").append(yB).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            // The angle lines print the input strings plus a degree sign, not the parsed values.
            canvas.drawText(new StringBuffer().append("α (Angle of A) = ").append(DegreeA).append("°").toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("β = (Angle of B) = ").append(DegreeB).append("°").toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("xM (Easting coordinate of point M) = ?", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("yM (Northing coordinate of point M) = ?", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            paint.setTypeface(bold);
            canvas.drawText("For Easting coordinate of M", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            // Layout of a fraction block that starts at y = Y: numerator baseline at Y + 2, dash
            // bar at Y + 10, denominator at Y + 20, and the label at Y + 12, just under the bar,
            // so it sits level with the middle of the fraction.
            canvas.drawText("xM = ", x*density, (y + 12) * density, paint);
            canvas.drawText("(yB - yA) + xAcot(β) + xBcot(α)", 50*density, (y + 2) * density, paint);
            y += 10;
            canvas.drawText(IncrStr("—", "(yB - yA) + xAcot(β) + xBcot(α)".length() - 1), 50*density, y*density, paint);
            y += 10;
            Rect bounds = new Rect();
            paint.getTextBounds("(yB - yA) + xAcot(β) + xBcot(α)",0,"(yB - yA) + xAcot(β) + xBcot(α)".length(), bounds);
            Rect boundsSecond = new Rect();
            paint.getTextBounds("cot(α) + cot(β)",0,"cot(α) + cot(β)".length(), boundsSecond);
            // Centers the denominator under the numerator. The offset is half the numerator's
            // pixel width minus half the denominator's, with integer halves; widths 300 and 120
            // give 150 - 60 = 90 px right of 50 × density. A wider denominator gives a negative
            // offset, so it starts left of the numerator.
            canvas.drawText("cot(α) + cot(β)", 50*density + (((bounds.width() / 2) - (boundsSecond.width() / 2))), y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("xM = ", x*density, (y + 12) * density, paint);
            // Substituted numerator built from the parsed coordinates and the angle strings; as in
            // the formula above, xA is paired with β and xB with α.
            String numerator = new StringBuffer().append("(").append(yB).append(" - ").append(yA).append(") + ").append(xA).append(" cot(").append(DegreeB).append(") + ").append(xB).append(" cot(").append(DegreeA).append(")").toString();
            // Kept because numerator is reused below, and the width calculation at the end needs
            // this substituted line.
            String eastingFormula = numerator;
            canvas.drawText(numerator, 50*density, (y + 2) * density, paint);
            y += 10;
            canvas.drawText(IncrStr("—", numerator.length() - 1), 50*density, y*density, paint);
            y += 10;
            String denominator = new StringBuffer().append("cot(").append(DegreeA).append(") + cot(").append(DegreeB).append(")").toString();
            Rect numeratorBounds = new Rect();
            paint.getTextBounds(numerator,0,numerator.length(), numeratorBounds);
            Rect denominatorBounds = new Rect();
            paint.getTextBounds(denominator,0,denominator.length(), denominatorBounds);
            canvas.drawText(denominator, 50*density + (((numeratorBounds.width() / 2) - (denominatorBounds.width() / 2))), y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("xM = ", x*density, (y + 12) * density, paint);
            // The third form shows the rounded values xm was actually computed from, for example
            // 100.0 over 2.0.
            numerator = String.valueOf(Nxm);
            canvas.drawText(numerator, 50*density, (y + 2) * density, paint);
            y += 10;
            canvas.drawText(IncrStr("—", numerator.length() - 1), 50*density, y*density, paint);
            y += 10;
            denominator = String.valueOf(cotAB);
            numeratorBounds = new Rect();
            paint.getTextBounds(numerator,0,numerator.length(), numeratorBounds);
            denominatorBounds = new Rect();
            paint.getTextBounds(denominator,0,denominator.length(), denominatorBounds);
            canvas.drawText(denominator, 50*density + (((numeratorBounds.width() / 2) - (denominatorBounds.width() / 2))), y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("xM = ").append(xm).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(bold);
            canvas.drawText("For Northing coordinate of M", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(normal);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("yM = ", x*density, (y + 12) * density, paint);
            canvas.drawText("(xA - xB) + yAcot(β) + yBcot(α)", 50*density, (y + 2) * density, paint);
            y += 10;
            canvas.drawText(IncrStr("—", "(xA - xB) + yAcot(β) + yBcot(α)".length() - 1), 50*density, y*density, paint);
            y += 10;
            bounds = new Rect();
            paint.getTextBounds("(xA - xB) + yAcot(β) + yBcot(α)",0,"(xA - xB) + yAcot(β) + yBcot(α)".length(), bounds);
            boundsSecond = new Rect();
            paint.getTextBounds("cot(α) + cot(β)",0,"cot(α) + cot(β)".length(), boundsSecond);
            canvas.drawText("cot(α) + cot(β)", 50*density + (((bounds.width() / 2) - (boundsSecond.width() / 2))), y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("yM = ", x*density, (y + 12) * density, paint);
            // Same substituted form for the northing; its copy in northingFormula is compared with
            // the easting line to set the view width.
            numerator = new StringBuffer().append("(").append(xA).append(" - ").append(xB).append(") + ").append(yA).append(" cot(").append(DegreeB).append(") + ").append(yB).append(" cot(").append(DegreeA).append(")").toString();
            String northingFormula = numerator;
            canvas.drawText(numerator, 50 * density, (y + 2) * density, paint);
            y += 10;
            canvas.drawText(IncrStr("—", numerator.length() - 1), 50 * density, y * density, paint);
            y += 10;
            denominator = new StringBuffer().append("cot(").append(DegreeA).append(") + cot(").append(DegreeB).append(")").toString();
            numeratorBounds = new Rect();
            paint.getTextBounds(numerator, 0, numerator.length(), numeratorBounds);
            denominatorBounds = new Rect();
            paint.getTextBounds(denominator, 0, denominator.length(), denominatorBounds);
            canvas.drawText(denominator, 50*density + (((numeratorBounds.width() / 2) - (denominatorBounds.width() / 2))), y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("yM = ", x*density, (y + 12) * density, paint);
            numerator = String.valueOf(Nym);
            canvas.drawText(numerator, 50 * density, (y + 2) * density, paint);
            y += 10;
            canvas.drawText(IncrStr("—", numerator.length() - 1), 50 * density, y * density, paint);
            y += 10;
            denominator = String.valueOf(cotAB);
            numeratorBounds = new Rect();
            paint.getTextBounds(numerator, 0, numerator.length(), numeratorBounds);
            denominatorBounds = new Rect();
            paint.getTextBounds(denominator, 0, denominator.length(), denominatorBounds);
            canvas.drawText(denominator, 50*density + (((numeratorBounds.width() / 2) - (denominatorBounds.width() / 2))), y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("yM = ").append(ym).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(bold);
            canvas.drawText("Thus", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("xM = ").append(xm).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText(new StringBuffer().append("yM = ").append(ym).toString(), x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            // the view is sized to the longer of the two formula lines
            Rect formulaBounds = new Rect();
            // The longer line is chosen by character count, then measured in pixels with the
            // current paint, which here is bold at 14 × density.
            if (northingFormula.length() > eastingFormula.length()) {
                paint.getTextBounds(northingFormula, 0, northingFormula.length(), formulaBounds);
            } else {
                paint.getTextBounds(eastingFormula, 0, eastingFormula.length(), formulaBounds);
            }

            // Width is 100 units of margin plus that line's pixel width; at density 2 with a 900
            // px line the view becomes 200 + 900 = 1100 px wide. Height is the final y in pixels,
            // so everything drawn above fits.
            float dimensionX = (100 * density) + formulaBounds.width();
            screenHeight = (y) * density;
            screenWidth = dimensionX;
            // Has to follow the size assignments so that the relayout it requests measures the
            // content size.
            redraw();
        }

    }

    /**
     * Builds a styled text version of the solution. onPreExecute looks up the TextView,
     * doInBackground fills contentBuilder through solve, and onPostExecute sets the text and shows
     * any stored error.
     */
    private class task extends AsyncTask<Void, Void, Void> {
        SpannableStringBuilder spanLabel = new SpannableStringBuilder();
        private SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        private TextView textView;
        private String error;

        @Override
        protected void onPreExecute() {
            try {
                // Looked up before the background work starts, because onPostExecute writes to it.
                textView = (TextView) activity.findViewById(R.id.time);
            } catch (Exception ex) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg) {
            // Any exception from solve, including NumberFormatException on a non-numeric entry, is
            // kept here. onPostExecute then shows whatever contentBuilder holds at that point and
            // the error.
            try {
                solve(data[1], data[2], data[3], data[4], data[5], data[6]);
            } catch (Exception ex) {
                error = "Input error: " + ex.getMessage();
            }
            return null;
        }

        /**
         * Treats the two angles as bearings from A and from B toward M. The line from A satisfies
         * y - yA = (x - xA) cot a and x - xA = (y - yA) tan a, and the line from B likewise.
         * Subtracting one line's equations from the other's gives xM = (yB - yA - xB cot b + xA
         * cot a) / (cot a - cot b) and yM = (xB - xA - yB tan b + yA tan a) / (tan a - tan b).
         */
        private void solve(String Ea, String Eb, String Na, String Nb, String DegreeA, String DegreeB) {
            DecimalFormat df = new DecimalFormat("0.####");
            object obj = new object();
            SpannableStringBuilder builder = new SpannableStringBuilder();

            double a = new Double(DegreeA);
            double b = new Double(DegreeB);
            double xB = new Double(Eb);
            double xA = new Double(Ea);
            double yB = new Double(Nb);
            double yA = new Double(Na);

            double cotA = 1/Math.tan(Math.toRadians(a));
            double cotB = 1/Math.tan(Math.toRadians(b));

            // Here xm divides unrounded values and is rounded afterwards, while Nxm and cotAB are
            // rounded separately for display. Example: A = (0, 0), B = (100, 0) and bearings 45°
            // and 315° give cot a = 1 and cot b = -1, so xm = (0 - 0 + 100 + 0) / 2 = 50.
            double xm = (yB - yA - (xB*cotB) + (xA*cotA)) / (cotA - cotB);
            xm = (double) Math.round(xm*1000) / 1000;
            double Nxm = yB - yA - (xB*cotB) + (xA*cotA);
            Nxm = (double) Math.round(Nxm*1000) / 1000;
            double cotAB = cotA - cotB;
            cotAB = (double) Math.round(cotAB*1000) / 1000;

            // the northing takes the tangent of the angles in degrees, as the easting does
            double ym = (xB - xA - (yB*Math.tan(Math.toRadians(b))) + (yA*Math.tan(Math.toRadians(a)))) / (Math.tan(Math.toRadians(a)) - Math.tan(Math.toRadians(b)));
            ym = (double) Math.round(ym*1000) / 1000;
            // Same example: tan a = 1 and tan b = -1, so Nym = 100 - 0 - 0 + 0 = 100 and ym = 100
            // / 2 = 50, which puts M at (50, 50).
            double Nym = xB - xA - (yB*Math.tan(Math.toRadians(b))) + (yA*Math.tan(Math.toRadians(a)));
            Nym = (double) Math.round(Nym*1000) / 1000;
            // Equal bearings make this and cotAB zero, and the double divisions above then give
            // Infinity or NaN rather than throwing.
            double tanAB = Math.tan(Math.toRadians(a)) - Math.tan(Math.toRadians(b));
            tanAB = (double) Math.round(tanAB*1000) / 1000;

            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            StyleSpan italic = new StyleSpan(Typeface.ITALIC);
            spannable guide = new spannable();

            // Sections are appended to contentBuilder in reading order. A new StyleSpan is made
            // for each heading because one span object can mark only one range within the same
            // spannable text.
            contentBuilder.append(guide.size(guide.style("QUESTION:", bold, 0, "QUESTION:".length()), (int) Const.dp * 17, 0, "QUESTION:".length()));
            contentBuilder.append("\n" + "Calculate unknown coordinate of a point by intersection with " + "\n");

            bold = new StyleSpan(Typeface.BOLD);
            String label = "\n" + "Control A:" + "\n";
            SpannableString labelText = guide.style(label, bold, 0, label.length());
            contentBuilder.append(guide.color(labelText, 0xff000000, 0, label.length()));
            contentBuilder.append("Easting A = " + Ea + "\n" + "Northing A = " + Na + "\n");

            bold = new StyleSpan(Typeface.BOLD);
            label = "\n" + "Control B:" + "\n";
            labelText = guide.style(label, bold, 0, label.length());
            contentBuilder.append(guide.color(labelText, 0xff000000, 0, label.length()));
            contentBuilder.append("Easting B = " + Eb + "\n" + "Northing B = " + Nb + "\n");

            bold = new StyleSpan(Typeface.BOLD);
            label = "\n" + "Bearing to Unknown point (M):" + "\n";
            labelText = guide.style(label, bold, 0, label.length());
            contentBuilder.append(guide.color(labelText, 0xff000000, 0, label.length()));
            contentBuilder.append("A - M = " + DegreeA + "\n" + "B - M = " + DegreeB + "\n");
            contentBuilder.append("\n");

            bold = new StyleSpan(Typeface.BOLD);
            contentBuilder.append(guide.size(guide.style("SOLUTION", bold, 0, "SOLUTION".length()), (int) Const.dp * 17, 0, "SOLUTION".length()));
            contentBuilder.append("\n" + "\n");
            // A single space carries the ImageSpan over index 0 to 1, so the picture takes the
            // place of that one character.
            builder.append(" ");
            builder.setSpan(new ImageSpan(activity, R.drawable.common_ic_googleplayservices), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.append(builder);

            // The coordinates appear as parsed doubles, so 100 shows as 100.0, while the angles
            // appear as typed.
            contentBuilder.append("\n" + "Let" + "\n"
                    + "xA (Easting coordinate of point A) = " + xA + "\n"
                    + "xB (Easting coordinate of point B) = " + xB + "\n"
                    + "yA (Northing coordinate of point A) = " + yA + "\n"
                    + "yB (Northing coordinate of point B) = " + yB + "\n"
                    + "α (Angle of A) = " + DegreeA + "\n"
                    + "b (Angle of B) = " + DegreeB + "\n"
                    + "xM (Easting coordinate of point M) = ?" + "\n"
                    + "yM (Northing coordinate of point M) = ?" + "\n");

            label = "\n" + "For Easting coordinate of M" + "\n";
            italic = new StyleSpan(Typeface.ITALIC);
            labelText = guide.style(label, italic, 0, label.length());
            contentBuilder.append(guide.color(labelText, 0xff888888, 0, label.length()));

            // In this text a and b name the numerator and the denominator, while the values put
            // into the formula use the angle variables a and b as doubles and the cot line uses
            // the raw angle strings.
            contentBuilder.append("xM = [yB - yA - xBcot(β) + xAcot(α)] / [cot(α) - cot(β)]" + "\n"
                    + "Let a = yB - yA - xBcot(β) + xAcot(α)" + "\n"
                    + "a = " + yB + " - " + yA + " - " + xB + "cot(" + b + ")" + " + " + xA + "cot(" + a + ")" + "\n"
                    + "a = " + Nxm + "\n"
                    + "Let b = cot(α) - cot(β)" + "\n"
                    + "b = cot(" + DegreeA + ") - cot(" + DegreeB + ")" + "\n"
                    + "b = " + cotAB + "\n"
                    + "xM = a/b = " + Nxm + "/" + cotAB + "\n"
                    + "xM = " + xm);

            label = "\n" + "\n" + "For Northing coordinate of M" + "\n";
            italic = new StyleSpan(Typeface.ITALIC);
            labelText = guide.style(label, italic, 0, label.length());
            contentBuilder.append(guide.color(labelText, 0xff888888, 0, label.length()));

            contentBuilder.append("xM = [xB - xA - yBtan(β) + yAtan(AP)] / [tan(AP) - tan(β)]" + "\n"
                    + "Let a = xB - xA - yBtan(β) + yAtan(α)" + "\n"
                    + "a = " + xB + " - " + xA + " - " + yB + "tan(" + b + ")" + " + " + yA + "tan(" + a + ")" + "\n"
                    + "a = " + Nym + "\n"
                    + "Let b = tan(α) - tan(β)" + "\n"
                    + "b = tan(" + DegreeA + ") - tan(" + DegreeB + ")" + "\n"
                    + "b = " + tanAB + "\n"
                    + "yM = a/b = " + Nym + "/" + tanAB + "\n"
                    + "yM = " + ym);

            // The closing summary repeats xm and ym inside a single bold label.
            label = "\n" + "\n" + "Thus" + "\n" + "xM = " + xm + "\n" + "yM = " + ym + "\n";
            bold = new StyleSpan(Typeface.BOLD);
            labelText = guide.style(label, bold, 0, label.length());
            contentBuilder.append(guide.color(labelText, 0xff000000, 0, label.length()));
            contentBuilder.append("\n" + "\n" + "\n");
        }

        @Override
        protected void onPostExecute(Void result) {

            // The text is set here rather than in doInBackground so the TextView is only changed
            // on the UI thread.
            textView.setText(contentBuilder);
            if (error != null) Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }
    }



}
