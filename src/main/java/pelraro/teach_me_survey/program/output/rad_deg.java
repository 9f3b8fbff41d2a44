/*
 * Shows a worked radians-to-degrees conversion for the value in data[1] by drawing it on a custom
 * view placed in two nested scroll views inside the activity's layout. The constructor reads
 * display metrics before it builds the view tree, so the first measure pass already has a size.
 * Each draw pass lays out the question, the formula X = R × 180/π as stacked fractions and the
 * answer, then stores the drawn extent in screenWidth and screenHeight and triggers one relayout
 * so onMeasure reports that extent. A nested AsyncTask builds a styled text version of a solution
 * in the background and sets it on a TextView once it finishes.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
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
import pelraro.teach_me_survey.util.spannable;

public class rad_deg {

    Activity activity;
    String[] data;
    /**
     * Starts as the display width in pixels; writeText then replaces it with the width of the
     * drawn content, and onMeasure reads it as the view's width.
     */
    float screenWidth;
    /**
     * Starts as the display height in pixels and is replaced by the drawn content height;
     * onMeasure reads it as the view's height.
     */
    float screenHeight;
    float density;
    DrawView main_draw_view;
    /**
     * Set once by redraw() and never cleared here, so draw passes after the first recompute the
     * size but request no further layout, which avoids a draw-layout-draw loop.
     */
    boolean redraw = false;

    public rad_deg(Activity activity, String[] data) {
        this.activity = activity;
        this.data = data;
        // getSize must run first, because the view built in getview measures itself from
        // screenWidth and screenHeight.
        getSize();
        getview();
    }

    private void getSize() {
        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            density = displayMetrics.density;
        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void getview() {
        try {
            ScrollView scrollView = (ScrollView) activity.findViewById(R.id.sv);
            // Hides the layout's existing scroll view so the drawn solution takes its place.
            scrollView.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.l);
            ScrollView sv = new ScrollView(activity);
            HorizontalScrollView hsv = new HorizontalScrollView(activity);
            sv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            hsv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            main_draw_view = new DrawView(activity);
            main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            sv.addView(main_draw_view);
            // The drawing sits in a vertical ScrollView inside a HorizontalScrollView, so content
            // larger than the screen can scroll both ways.
            hsv.addView(sv);
            linearLayout.addView(hsv);
        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private class DrawView extends View {

        DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reports the stored size and ignores the parent's measure specs, so the view can be
            // larger than its scroll containers.
            setMeasuredDimension((int) screenWidth, (int) screenHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            writeText(canvas);
        }

        /**
         * Concatenates digit + 1 copies of string, because the loop runs from 0 to digit
         * inclusive. For example, IncrStr("—", 2) gives three dashes, one per character of "180".
         */
        private String IncrStr(String string, int digit) {
            String s = "";
            int i = 0;
            for (i = 0; i <= digit; i++) {
                s = s + string;
            }
            return s;
        }

        private void writeText(Canvas canvas) {
            try {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setTextSize(14);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                Typeface bold = Typeface.create("monospace", Typeface.BOLD);
                Typeface italic = Typeface.create("monospace", Typeface.ITALIC);
                Typeface normal = Typeface.create("monospace", Typeface.NORMAL);
                paint.setTypeface(normal);

                // Vertical positions are kept in density-independent units and multiplied by
                // density at each drawText call. Each value is a text baseline.
                float textYpostion = 20;
                String radian = data[1];
                // A radian string that isn't a number throws here, before anything is drawn; the
                // catch below shows the message in a Toast and redraw() is not reached.
                Double radianValue = new Double(radian);
                DecimalFormat decim = new DecimalFormat("0.####");
                // 57.296 approximates 180/π, the factor the drawn formula uses. For example,
                // radian "2" gives 114.592, which the "0.####" pattern formats as "114.592".
                double degree = radianValue * 57.296;
                String str_degree = decim.format(degree);
                paint.setTypeface(bold);
                paint.setTextSize(17 * density);
                canvas.drawText("QUESTION:", 10 * density, textYpostion * density, paint);
                textYpostion += 20;
                paint.setTypeface(normal);
                paint.setTextSize(14 * density);
                String des = "Convert " + radian;
                des = des + " rad";
                des = des + " to degree";
                canvas.drawText(des, 10 * density, textYpostion * density, paint);
                textYpostion += 40;
                paint.setTypeface(bold);
                paint.setTextSize(17 * density);
                canvas.drawText("SOLUTION:", 10 * density, textYpostion * density, paint);
                textYpostion += 20;
                paint.setTypeface(normal);
                paint.setTextSize(14 * density);
                paint.setTypeface(italic);
                canvas.drawText("Let X = unknown degree.", 10 * density, textYpostion * density, paint);
                textYpostion += 20;
                canvas.drawText("and R = known radian", 10 * density, textYpostion * density, paint);
                textYpostion += 20;

                // Each fraction below is drawn as numerator, a dash bar beside the label, then the centred denominator
                String letter = "π";
                paint.setTypeface(normal);
                Rect box0 = new Rect();
                String usingt = "Using the formular  X = R ×";
                // The label's measured width sets where the fraction starts, so the fraction sits
                // just to the right of the label.
                paint.getTextBounds(usingt, 0, usingt.length(), box0);
                String using1 = "" + "";
                Rect box01 = new Rect();
                String hun01 = "180";
                paint.getTextBounds(hun01, 0, hun01.length(), box01);
                Rect box02 = new Rect();
                paint.getTextBounds(letter, 0, letter.length(), box02);

                // The fraction starts 20 dp plus the label width from the left edge; the label
                // itself starts at 10 dp, which leaves about 10 dp of gap.
                float startpos = 20 * density + box0.width();
                float lowerc = startpos + box01.width();
                canvas.drawText("180", startpos, textYpostion * density, paint);
                textYpostion += 10;
                // The bar is drawn on the same baseline as the label, halfway between the
                // numerator above and the denominator below.
                canvas.drawText(IncrStr("—", hun01.length() - 1), startpos, textYpostion * density, paint);
                canvas.drawText(usingt, 10 * density, textYpostion * density, paint);
                canvas.drawText(using1, lowerc, textYpostion * density, paint);
                textYpostion += 10;
                // Centres π under "180" by shifting it right by half the difference of their
                // widths. Both halves use integer division of the Rect widths.
                float middle_width = startpos + (box01.width() / 2) - (box02.width() / 2);
                canvas.drawText(letter, middle_width, textYpostion * density, paint);
                textYpostion += 10;
                paint.setTypeface(normal);
                Rect box0122 = new Rect();
                String withs = "Where";
                paint.getTextBounds(withs, 0, withs.length(), box0122);
                Rect box0112 = new Rect();
                String hun0112 = "180";
                paint.getTextBounds(hun0112, 0, hun0112.length(), box0112);
                Rect box0212 = new Rect();
                paint.getTextBounds(letter, 0, letter.length(), box0212);

                // Same stacked-fraction layout as above, now placed after "Where" and followed by
                // " is constant".
                float startpos12 = 20 * density + box0122.width();
                float lowerc12 = startpos12 + box0112.width();
                canvas.drawText("180", startpos12, textYpostion * density, paint);
                textYpostion += 10;
                canvas.drawText(IncrStr("—", hun0112.length() - 1), startpos12, textYpostion * density, paint);
                canvas.drawText(withs, 10 * density, textYpostion * density, paint);
                canvas.drawText(" is constant", lowerc12, textYpostion * density, paint);
                textYpostion += 10;
                float middle_width12 = startpos12 + (box0112.width() / 2) - (box0212.width() / 2);
                canvas.drawText(letter, middle_width12, textYpostion * density, paint);
                // A larger step than between the lines of a fraction leaves a gap before the next
                // block.
                textYpostion += 20;

                paint.setTypeface(normal);
                String with = "X = " + radian;
                with = with + " × 180 ÷ ";
                Rect box01abc = new Rect();
                paint.getTextBounds(with, 0, with.length(), box01abc);
                String using = "" + "";
                String _pi = "22";
                Rect box01a = new Rect();
                paint.getTextBounds(_pi, 0, _pi.length(), box01a);
                Rect box02a = new Rect();
                paint.getTextBounds("7", 0, "7".length(), box02a);
                // Here π is shown as 22 over 7, after the text "X = R × 180 ÷ ", with 7 centred
                // under 22.
                float startpos1 = 20 * density + box01abc.width();
                float lowerc1 = startpos1 + box01a.width();
                canvas.drawText(_pi, startpos1, textYpostion * density, paint);
                textYpostion += 10;
                // "22" has two characters, so IncrStr receives 1 and draws two dashes.
                canvas.drawText(IncrStr("—", _pi.length() - 1), startpos1, textYpostion * density, paint);
                canvas.drawText(with, 10 * density, textYpostion * density, paint);
                canvas.drawText(using, lowerc1, textYpostion * density, paint);
                textYpostion += 10;
                canvas.drawText("7", startpos1 + (box01a.width() / 2) - (box02a.width() / 2), textYpostion * density, paint);
                textYpostion += 30;

                String with2 = "X = " + radian;
                with2 = with2 + " × ";
                Rect box01abc2 = new Rect();
                paint.getTextBounds(with2, 0, with2.length(), box01abc2);
                String using2a = "" + "";
                String the_pi = "3.142857";
                String hun2 = "180";
                Rect box01a2 = new Rect();
                paint.getTextBounds(hun2, 0, hun2.length(), box01a2);
                Rect box02a2 = new Rect();
                paint.getTextBounds(the_pi, 0, the_pi.length(), box02a2);
                float startpos2 = 20 * density + box01abc2.width();
                // In this fraction the wider denominator "3.142857" sets the bar length (eight
                // dashes) and the numerator "180" is centred above it.
                float lowerc2 = startpos2 + box02a2.width();
                canvas.drawText(hun2, startpos2 + (box02a2.width() / 2) - (box01a2.width() / 2), textYpostion * density, paint);
                textYpostion += 10;
                canvas.drawText(IncrStr("—", the_pi.length() - 1), startpos2, textYpostion * density, paint);
                canvas.drawText(with2, 10 * density, textYpostion * density, paint);
                canvas.drawText(using2a, lowerc2, textYpostion * density, paint);
                textYpostion += 10;
                canvas.drawText(the_pi, startpos2, textYpostion * density, paint);
                textYpostion += 30;

                // The displayed answer is str_degree, the rounded result of R × 57.296 computed
                // above.
                canvas.drawText("X = " + radian + " × 57.296 = " + str_degree, 10 * density, textYpostion * density, paint);
                textYpostion += 20;
                canvas.drawText("Ans = " + str_degree + "°", 10 * density, textYpostion * density, paint);
                textYpostion += 50;

                // Resize the view to the drawn content, then lay it out once more
                String tryt;
                // Chooses the longer string, by character count, between the formula label and the
                // digits of the current view width, and measures it. For example, a width of 1080
                // has 4 digits, fewer than the label's 27 characters, so the label's bounds are
                // used.
                if (usingt.length() < ("" + getWidth()).length()) {
                    tryt = "" + getWidth();
                } else {
                    tryt = usingt;
                }
                Rect boxQuestion = new Rect();
                paint.getTextBounds(tryt, 0, tryt.length(), boxQuestion);
                // Content width is that measured text plus 100 dp of margin.
                screenWidth = (100 * density) + boxQuestion.width();

                // After all the steps above textYpostion is 380, so the view becomes 380 × density
                // pixels tall.
                screenHeight = textYpostion * density;


                // Must come after the new size is stored, so the requested layout makes onMeasure
                // report it.
                redraw();
            } catch (Exception ex) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Repaints and remeasures the drawing view only on the first call, which lets the sizes
     * computed in writeText take effect exactly once.
     */
    private void redraw() {
        if (redraw == false) {
            redraw = true;
            main_draw_view.invalidate();
            main_draw_view.requestLayout();
        }
    }

    /**
     * Runs solve off the UI thread and touches the TextView only in onPreExecute and
     * onPostExecute, which run on the UI thread.
     */
    private class task extends AsyncTask<Void, Void, Void> {
        SpannableStringBuilder sl = new SpannableStringBuilder();
        /**
         * Accumulates the styled solution text in doInBackground; onPostExecute hands it to the
         * TextView.
         */
        private SpannableStringBuilder sb = new SpannableStringBuilder();
        private TextView tv;

        @Override
        protected void onPreExecute() {
            try {
                // Looked up before the background work starts, so onPostExecute can set the text
                // without another lookup.
                tv = (TextView) activity.findViewById(R.id.text2);
            } catch (Exception ex) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            solve(data[1]);
            return null;
        }

        private void solve(String radian) {

            DecimalFormat decim = new DecimalFormat("0.####");
            Double radianValue = new Double(radian);
            // Multiplies by 0.01746, the factor the text below gives as the last step before the
            // result.
            double result = radianValue * 0.01746;
            spannable span = new spannable();
            StyleSpan b = new StyleSpan(Typeface.BOLD);
            StyleSpan i = new StyleSpan(Typeface.ITALIC);
            // Each section heading is bolded and then sized to 17 times Const.dp over its full
            // length.
            sb.append(span.size(span.style("QUESTION:", b, 0, "QUESTION:".length()), (int) Const.dp * 17, 0, "QUESTION:".length()));
            String s = "";

            s = s + "\n" + "Convert " + radian;
            s = s + "°";
            s = s + " to degree";
            s = s + "\n";
            s = s + "\n";
            sb.append(span.style(s, i, 0, s.length()));
            StyleSpan b1 = new StyleSpan(Typeface.BOLD);
            sb.append(span.size(span.style("SOLUTION", b1, 0, "SOLUTION".length()), (int) Const.dp * 17, 0, "SOLUTION".length()));
            String t = "";
            t = t + "\n" + "Let X = unknown degree.";
            t = t + "\n";
            t = t + "and R = known radian";
            t = t + "\n";
            t = t + "Using the formular  X = R(" + "π" + "/" + "180" + ")";
            t = t + "\n";

            StyleSpan i2 = new StyleSpan(Typeface.ITALIC);
            sb.append(span.color(span.style(t, i2, 0, t.length()), Color.GRAY, 0, t.length()));
            String u = "";

            u = u + "X = " + radian;
            u = u + " × " + "π" + "/" + "180";
            u = u + "\n";

            u = u + "X = " + radian;
            u = u + " × " + "(22/7)" + "/" + "180";
            u = u + "\n";

            u = u + "X = " + radian;
            u = u + " × " + "3.142857" + "/" + "180";
            u = u + "\n";

            u = u + "X = " + radian;
            u = u + " ×  " + "0.01746";
            u = u + "\n";

            // This line shows the unrounded double, while the answer line below uses the "0.####"
            // format. For example, radian "2" gives 0.03492 on both.
            u = u + "X = " + result;
            u = u + "\n";

            sb.append(u);

            String s2 = "";
            s2 = s2 + "Ans = " + decim.format(result) + "°";
            StyleSpan b2 = new StyleSpan(Typeface.BOLD);
            // The bold span starts at index 6, after "Ans = ", so only the value and the degree
            // sign are bold.
            sb.append(span.style(s2, b2, 6, s2.length()));
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, so the finished builder is set
            // on the view in one step.
            tv.setText(sb);

        }

    }

}
