/*
 * Shows a step-by-step worked answer for the area of an irregular boundary by the average-offset
 * rule, painted straight onto a canvas. The constructor reads the display metrics first. It then
 * swaps the layout's scroll view for a custom view nested in vertical and horizontal scrollers.
 * Each draw reads the base line, the optional common interval and the comma-separated offsets from
 * data, then paints the question, the formula and the substituted steps. It then stores the drawn
 * content's size in width and height and triggers one more layout, so the scrollers fit the text.
 * A background task builds a styled-text solution for a text view.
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
import android.text.SpannableString;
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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.spannable;

public class area_avg {
    Activity activity;
    /**
     * Input strings by index: 1 is the base line length, 2 the common interval (checked for
     * empty), 3 the comma-separated offsets. Index 0 is not read here.
     */
    String[] data;
    /**
     * Size of the drawing view in pixels. It starts as the screen size and is replaced by the
     * measured content size at the end of each draw.
     */
    float height;
    float width;
    /**
     * Display density. Every position in writeText is kept in dp and multiplied by this value when
     * drawn.
     */
    float density;
    /**
     * Set by the first redraw request, so the content-sized relayout happens only once. Without
     * it, every onDraw would invalidate again and draw in a loop.
     */
    boolean redraw = false;

    DrawView main_draw_view;

    public area_avg (Activity activity, String[] data) {
        this.activity = activity;
        this.data = data;
        // getSize runs first so that width and height already hold the screen size when the new
        // view is first measured.
        getSize();
        getview();
    }

    private void getSize() {
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            density = metrics.density;
        } catch (Exception e) {
            // If the metrics cannot be read, the message is toasted and width, height and density
            // stay 0. The view then measures as empty and every drawn position collapses to 0.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void getview() {
        try {
            // Hides the layout's own scroll view and puts the drawing in its place inside the
            // linear layout. Any exception, such as a null from a missing id, is shown as a toast
            // instead.
            ScrollView sc = (ScrollView)activity.findViewById(R.id.sv);
            sc.setVisibility(View.GONE);
            LinearLayout l = (LinearLayout)activity.findViewById(R.id.l);
            ScrollView sV = new ScrollView(activity);
            HorizontalScrollView hSV = new HorizontalScrollView(activity);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            sV.setLayoutParams(params);
            params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
            hSV.setLayoutParams(params);
            params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
            main_draw_view = new DrawView(activity);
            main_draw_view.setLayoutParams(params);
            sV.addView(main_draw_view);
            // The vertical scroller sits inside the horizontal one, so a canvas wider and taller
            // than the screen can scroll both ways.
            hSV.addView(sV);
            l.addView(hSV);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void redraw() {
        if (!redraw) {
            redraw = true;
            // invalidate repaints the view, and requestLayout re-runs onMeasure so the new width
            // and height from writeText take effect.
            main_draw_view.invalidate();
            main_draw_view.requestLayout();
        }
    }

    /**
     * Runs solve off the UI thread, then shows the built text in the time view on the UI thread.
     * onPreExecute looks the view up before the background work starts, and timeView stays null if
     * that lookup fails.
     */
    private class task extends AsyncTask<Void, Void, Void> {
        SpannableStringBuilder sl = new SpannableStringBuilder();
        private TextView timeView;
        /**
         * Filled by solve in the background and read only in onPostExecute, which runs after
         * doInBackground has returned.
         */
        private SpannableStringBuilder spanned = new SpannableStringBuilder();

        @Override
        protected void onPreExecute() {
            try {
                timeView = (TextView)activity.findViewById(R.id.time);
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            solve(data[1], data[3]);
            return null;
        }

        /**
         * The base is read from data[1] and the offsets from data[3]. With fewer than three
         * offsets, or a blank base, nothing is appended and the text view is set to an empty
         * string. A non-numeric entry throws NumberFormatException.
         */
        private void solve(String _base, String _off) {
            DecimalFormat df = new DecimalFormat("0.####");
            // String.split drops trailing empty entries, so "2,4,6," still counts as three
            // offsets.
            String[] off = _off.split(",");
            if (off.length < 3) return;
            StringBuilder offStr = new StringBuilder();
            String base = _base.trim();
            double sum_off = 0;
            if (!base.isEmpty()) {
                for (int i=0; i<off.length; i++) {
                    // Each offset gets a leading '+', which substring(1) strips when the sum line
                    // is printed, giving "2+4+6".
                    offStr.append("+" + off[i]);
                    sum_off += new Double(off[i]);
                }
                double BASE = new Double(base);

                StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
                StyleSpan italic = new StyleSpan(android.graphics.Typeface.ITALIC);
                spannable s = new spannable();
                SpannableString sbq = s.style("QUESTION:", bold, 0, "QUESTION:".length());
                spanned.append(s.size(sbq, (int) (Const.dp * 17), 0, "QUESTION:".length()));

                String text = "" + "\n" + "Calculate area from irregular boundary of" + "\n" + "Base line = " + _base + "\n" + "Offset = " + _off + "\n" + "\n";
                SpannableString sb = s.style(text, italic, 0, text.length());
                spanned.append(sb);

                bold = new StyleSpan(android.graphics.Typeface.BOLD);
                sbq = s.style("SOLUTION", bold, 0, "SOLUTION".length());
                spanned.append(s.size(sbq, (int) (Const.dp * 17), 0, "SOLUTION".length()));

                text = "" + "\n" + "Let the base length = L" + "\n" + "n = no of offset" + "\n" + "s = summation of offsets" + "\n";
                italic = new StyleSpan(android.graphics.Typeface.ITALIC);
                sb = s.style(text, italic, 0, text.length());
                spanned.append(s.color(sb, Color.GRAY, 0, text.length()));

                text = "" + "s = " + offStr.toString().substring(1) + " = " + df.format(sum_off)+"\n" + "\n";
                spanned.append(text);

                text = "" + "By Average rule " + "\n" + "Area = L/(s)n+1" + "\n";
                italic = new StyleSpan(android.graphics.Typeface.ITALIC);
                sb = s.style(text, italic, 0, text.length());
                spanned.append(s.color(sb, Color.GRAY, 0, text.length()));

                // BASE is concatenated as a raw double, so 10 prints as 10.0, while the sum goes
                // through df.
                text = "" + "Area = " + "(" + BASE +" \u00D7 " + df.format(sum_off) + ")/" + off.length +" + 1" + "\n";
                spanned.append(text);

                // Example: base 10 and offsets 2,4,6 give 10 × 12 / (3+1) = 30.
                text = "" + "Area = " + df.format(BASE*sum_off/(off.length+1)) + "m\u00B2" + "\n";
                bold = new StyleSpan(android.graphics.Typeface.BOLD);
                sb = s.style(text, bold, 0, text.length());
                spanned.append(s.color(sb, Color.BLACK, 0, text.length()));
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            timeView.setText(spanned);
        }
    }

    /**
     * Canvas view whose size comes from the outer width and height fields rather than from its
     * parent.
     */
    private class DrawView extends View {
        DrawView(Context c) {
            super(c);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's constraints and reports the stored width and height, which lets
            // the surrounding scroll views scroll over the whole drawing.
            setMeasuredDimension((int)width, (int)height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            writeText(canvas);
        }

        /**
         * The loop includes n, so it returns n+1 copies. Callers pass length-1 to get one dash per
         * character of the text above, e.g. "12" gives 2 dashes.
         */
        private String IncrStr(String s, int n) {
            String sn = "";
            for(int i=0; i<=n; i++)
                sn += s;
            return sn;

        }

        /**
         * Rounds to 3 decimals before formatting. The "0.####" pattern then only strips trailing
         * zeros, e.g. 2.5 prints as "2.5", not "2.500". The point is '.' in every locale, because
         * the result is parsed back with Double.valueOf.
         */
        private String round(double d) {
            java.text.DecimalFormat f = new java.text.DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
            // Example: 3.14159 becomes Math.round(3141.59) / 1000 = 3.142.
            d = ((double)Math.round(d*1000))/1000;
            return f.format(d);
        }

        /**
         * Pads only when s is shorter than length, and then adds length - s.length() + 1 spaces.
         * For example, "ab" with length 5 gets four spaces, and longer strings come back
         * unchanged.
         */
        public String format(String s, int length) {
            String sp = "";
            int pl = length - s.length();
            if (pl > 0)
                for (int i = 0; i<=pl; i++) {
                    sp += " ";
                }
            return s+sp;
        }

        /**
         * y counts in dp and usually advances 10 per line. drawText with an empty string paints
         * nothing, so those calls only mark a blank line's slot.
         */
        private void writeText(Canvas canvas) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setTextSize(14);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Typeface face = Typeface.create("monospace", Typeface.BOLD);
            Typeface face_italic = Typeface.create("monospace", Typeface.NORMAL);
            paint.setTypeface(face_italic);

            float x = 10;
            float y = 20;
            String base = data[1];
            String common = data[2];
            String off_str = data[3];
            String[] off = off_str.split(",");
            // With fewer than three offsets, this returns before anything is painted and before
            // redraw, so the view stays blank at screen size.
            if (off.length < 3) return;
            StringBuilder x_str = new StringBuilder();
            double off_sum = 0;

            paint.setTypeface(face);
            // The headings use 17 dp text, and the body drops back to 14 dp.
            paint.setTextSize(density * 17);
            canvas.drawText("QUESTION:", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(face_italic);
            paint.setTextSize(density * 14);
            canvas.drawText("Calculate area of irregular boundary using Average rule method", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            String sb = "Base line = " + base;
            // When a common interval is given, this line shows it instead of the base line,
            // because the base is derived from it further down.
            if (!common.isEmpty()) sb = "Common interval = " + common;
            canvas.drawText(sb, x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            sb = "Offset = " + off_str;
            canvas.drawText(sb, x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(face);
            canvas.drawText("By Average rule method", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            // general formula drawn as a fraction
            paint.setTypeface(face_italic);
            Rect b = new Rect();
            String Q = "O(1) + O(2) + O(3) +....O(n)";
            // Bounds are measured in pixels at the current 14 dp text size, so they add straight
            // onto the 70 dp pixel offset when the fraction's parts are placed.
            paint.getTextBounds(Q, 0, Q.length(), b);
            Rect d = new Rect();
            String N = "N+1";
            paint.getTextBounds(N, 0, N.length(), d);

            canvas.drawText(Q, 70*density, y*density, paint);
            y += 10;
            // Fraction bar, drawn on the same row as "Area = " and as the trailing "× L" text,
            // which starts just past the numerator's width.
            canvas.drawText(IncrStr("\u2014", Q.length()-1), 70*density, y*density, paint);
            canvas.drawText("Area = ", x*density, y*density, paint);
            canvas.drawText(" \u00D7 L  ....eqn 1", (70*density) + b.width(), y*density, paint);
            y += 10;
            // Centres the denominator under the numerator: its left edge is the numerator's start
            // plus half the numerator's width minus half its own width.
            canvas.drawText(N, (70*density) + b.width() / 2 - d.width() / 2, y*density, paint);
            y += 30;

            paint.setTypeface(face);
            sb = "Where";
            canvas.drawText(sb, x*density, y*density, paint);
            y += 10;

            paint.setTypeface(face_italic);
            sb = "";
            canvas.drawText(sb, x*density, y*density, paint);
            y += 10;
            sb = "n (number of offset) = " + off.length;
            canvas.drawText(sb, x*density, y*density, paint);
            sb = "N (Number of equal interval between offsets) = n-1 = " + off.length + "-1" + " = " + (off.length-1);
            y += 20;
            canvas.drawText(sb, x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);

            y += 10;
            if (!common.isEmpty()) {
                canvas.drawText("d (Common distance) = " + common, x*density, y*density, paint);
                y += 20;
                // L is rebuilt as d × (n-1), e.g. common 5 with three offsets gives round(10) =
                // "10". From here on, base holds this string for every later line.
                base = round(Double.valueOf(common)*(off.length-1));
                sb = "Therefore L (length of base line) = " + common + " \u00D7 " + (off.length-1) + " = " + base;
                canvas.drawText(sb, x*density, y*density, paint);
                y += 20;
            } else {
                sb = "L (length of base line) = " + base;
                canvas.drawText(sb, x*density, y*density, paint);
                y += 20;
            }
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            // sum of the rounded offsets
            for (int a = 0; a<off.length; a++) {
                // Each offset is rounded to 3 decimals first, and the sum uses those rounded
                // values, so the printed sum matches the printed terms, e.g. 2.0004 both shows and
                // sums as 2.
                String off_embed = round(Double.valueOf(off[a]));
                if (a < off.length-1) {
                    x_str.append(off_embed + " + ");
                } else {
                    x_str.append(off_embed);
                }
                off_sum += Double.valueOf(off_embed);
            }

            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            paint.setTypeface(face);
            canvas.drawText("Therefore by substituting from the formular above", x*density, y*density, paint);
            y += 10;

            paint.setTypeface(face_italic);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            String side_eqn = "  \u00D7 " + base;
            String Q_off = x_str.toString();
            String full_eqn = "Area = " + Q_off + side_eqn;
            paint.getTextBounds(Q_off, 0, Q_off.length(), b);
            // The denominator is written as (n-1)+1 to mirror N+1 in the general formula, e.g.
            // "2+1" for three offsets.
            Q = (off.length-1) + "+1";
            paint.getTextBounds(Q, 0, Q.length(), d);

            canvas.drawText(Q_off, 70*density, y*density, paint);
            y += 10;
            canvas.drawText(IncrStr("\u2014", Q_off.length() - 1), 70*density, y*density, paint);
            canvas.drawText("Area = ", x*density, y*density, paint);
            canvas.drawText(side_eqn, (70*density) + b.width(), y*density, paint);
            y += 10;
            canvas.drawText(Q, (70*density) + b.width() / 2 - d.width() / 2, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            side_eqn = " \u00D7 " + base;
            // The second form collapses the numerator to the rounded offset sum and the
            // denominator to n.
            Q_off = round(off_sum);
            paint.getTextBounds(Q_off, 0, Q_off.length(), b);
            Q = "" + off.length;
            paint.getTextBounds(Q, 0, Q.length(), d);

            canvas.drawText(Q_off, 70*density, y*density, paint);
            y += 10;
            canvas.drawText(IncrStr("\u2014", Q_off.length() - 1), 70*density, y*density, paint);
            canvas.drawText("Area = ", x*density, y*density, paint);
            canvas.drawText(side_eqn, (70*density) + b.width(), y*density, paint);
            y += 10;
            canvas.drawText(Q, (70*density) + b.width() / 2 - d.width() / 2, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;

            // The average is rounded before the multiply and then parsed back, so the area agrees
            // with the printed average. For example, offsets 2,4,6 with L 10 give 12/3 = 4, then 4
            // × 10 = 40.
            String average = round(off_sum / off.length);
            String area = round(Double.valueOf(average) * Double.valueOf(base));
            sb = "Area = " + average + " \u00D7 " + base + " = " + area + "m\u00B2";
            canvas.drawText(sb, x*density, y*density, paint);
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            canvas.drawText("", x*density, y*density, paint);
            y += 10;
            // The widest line is taken as the longer of the substituted equation and the heading,
            // compared by character count, and then measured in pixels.
            if (full_eqn.length() < "Calculate area of irregular boundary using Average rule method".length()) full_eqn = "Calculate area of irregular boundary using Average rule method";
            Rect c = new Rect();
            paint.getTextBounds(full_eqn, 0, full_eqn.length(), c);
            // Content width gets 100 dp of margin, and the height is the final y converted to
            // pixels.
            width = c.width() + 100*density;
            height = y*density;
            // Applies these sizes through one relayout; the flag stops the onDraw that follows
            // from requesting it again.
            redraw();
        }
    }
}
