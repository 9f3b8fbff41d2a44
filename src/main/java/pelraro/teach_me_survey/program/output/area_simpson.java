/*
 * Shows a worked area calculation for an irregular boundary by Simpson's rule, built from the data
 * array: the base line at index 1, the common distance at index 2 and comma separated offsets at
 * index 3. The constructor reads screen metrics and then swaps the R.id.sv scroll view for a
 * DrawView nested in vertical and horizontal scroll views inside R.id.l. Each onDraw paints the
 * whole solution onto the canvas and stores the pixel size the content needs in the shared width
 * and height fields. The first time, redraw asks for a new layout, so onMeasure picks up that size
 * and the scroll views can scroll over it. The inner task class builds a similar solution as
 * styled text on a background thread and sets it into the R.id.time TextView.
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
import android.view.ViewGroup;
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

public class area_simpson {
    /**
     * Used to find views, to read display resources and as the context for every error toast.
     */
    Activity activity;
    /**
     * Only indexes 1, 2 and 3 are read; an empty entry at index 2 makes draw_again derive the
     * common distance from the base line.
     */
    String []data;
    /**
     * width and height start as the screen size in pixels from getSize, and draw_again replaces
     * them with the size of the drawn content; onMeasure reports them. density converts the dp
     * layout values used in draw_again to pixels.
     */
    float width, height, density;
    /**
     * Created in getview; redraw invalidates it and asks it for a new layout.
     */
    DrawView main_draw_view;
    /**
     * Stays false until the first full draw has asked for a relayout, which keeps that relayout to
     * a single request.
     */
    boolean redraw = false;

    /**
     * Builds a worked Simpson's-rule solution as styled text off the UI thread and puts it into
     * R.id.time. Here the base line comes from data[1] and the offsets from data[3].
     */
    private class task extends AsyncTask<Void, Void, Void> {
        private SpannableStringBuilder sl = new SpannableStringBuilder();
        /**
         * Filled only by solve on the worker thread and read by onPostExecute on the UI thread
         * once solve has finished.
         */
        private SpannableStringBuilder sb = new SpannableStringBuilder();
        private TextView tv;

        public task() {}

        @Override
        protected void onPreExecute() {
            try {
                // onPreExecute runs on the UI thread before doInBackground, so the view lookup is
                // done here rather than in the background step.
                tv = (TextView) activity.findViewById(R.id.time);
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on a worker thread, so it only fills sb and touches no view; index 2 of data is
            // not used here.
            solve(data[1], data[3]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, so sb is complete; it stays
            // empty when solve rejected its input.
            tv.setText(sb);
        }

        /**
         * Appends a question heading, the given values, the definitions, the odd and even sums and
         * the area steps to sb. Values are formatted with up to four decimals and no trailing
         * zeros, so 2.5 prints as "2.5" and 3.0 prints as "3".
         */
        private void solve(String base_line, String common_dist){
            // common_dist holds the comma separated offsets
            DecimalFormat df = new DecimalFormat("0.####");
            double odd = 0, even = 0;
            StringBuilder oddBuilder = new StringBuilder();
            StringBuilder evenBuilder = new StringBuilder();

            // A comma split with no trimming, so each piece must parse as a Double as it stands.
            String[] offsets = common_dist.split(",");
            // With fewer than three offsets, or a blank base line, nothing is appended and the
            // TextView receives empty text.
            if (offsets.length>=3) {
                String trimmed_base = base_line.trim();
                if (!trimmed_base.isEmpty()) {
                    // Only the interior offsets are summed here; the first and last offsets enter
                    // first_last directly.
                    for (int i = 1; i < offsets.length - 1; i++) {
                        double num = new Double(offsets[i]);
                        if (num % 2 == 0) {
                            even += num;
                            evenBuilder.append("+" + df.format(num));
                        } else {
                            odd += num;
                            oddBuilder.append("+" + df.format(num));
                        }
                    }
                    // With even = 4 and odd = 2, sum_term is 4 × 4 + 2 × 2 = 20.
                    double sum_term = 4 * even + 2 * odd;
                    // Continuing the example, a first offset of 2 and a last of 10 give 2 + 20 +
                    // 10 = 32.
                    double first_last = new Double(offsets[0]) + sum_term + new Double(offsets[offsets.length - 1]);
                    double L = new Double(trimmed_base)/offsets.length;
                    // n is the multiplier printed in front of the bracket in the step lines, and
                    // it also scales the final answer.
                    double n = (L / 3);

                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    StyleSpan italic = new StyleSpan(Typeface.ITALIC);
                    spannable hn = new spannable();

                    //title
                    final String title = "QUESTION:";
                    // The product is cast, so it is truncated after the multiply by 17. For
                    // example, 2.75 gives 46.
                    sb.append(hn.size(hn.style(title, bold, 0, title.length()), (int) (Const.dp * 17), 0, title.length()));
                    String question = "\n" + "Calculate area from irregular boundary of" + "\n"
                            + "Base line = " + base_line + "\n"
                            + "Offset = " + common_dist + "\n"
                            + "\n";
                    sb.append(hn.style(question,italic, 0, question.length()));

                    final String soln = "SOLUTION";
                    sb.append(hn.size(hn.style(soln,bold, 0, soln.length()), (int) (Const.dp * 17), 0, soln.length()));

                    String solution = "\n" + "Let the base length = L" + "\n"
                            + "n = no of offset" + "\n"
                            + "a = first term " + "\n"
                            + "l = last term" + "\n"
                            + "odd = summation of odd numbers" + "\n"
                            + "even = summation of even numbers" + "\n";
                    SpannableString s = hn.style(solution,new StyleSpan(Typeface.ITALIC), 0, solution.length());
                    sb.append(hn.color(s, Color.GRAY,0,  solution.length()));

                    // substring(1) drops the "+" that each append put in front of a term, so the
                    // list reads as "4+8" rather than "+4+8".
                    String equation = "odd = " + oddBuilder.toString().substring(1) + " = " + df.format(odd) + "\n"
                            + "even = " + evenBuilder.toString().substring(1) + " = " + df.format(even) + "\n"
                            + "\n";
                    sb.append(equation);

                    //add formular
                    String formular = "By simpson's formular " + "\n" + "Area = L/3n(a + 2(odd) + 4(even) + l)" + "\n";
                    SpannableString s1 = hn.style(formular,new StyleSpan(Typeface.ITALIC), 0,  formular.length());
                    sb.append(hn.color(s1, Color.GRAY, 0,  formular.length()));

                    // The step lines print the raw sums through string concatenation, so an odd
                    // sum of 6 appears as "6.0", while the derived values go through df.
                    equation = "Area = (" + trimmed_base + "/(3 × " + offsets.length + "))(" + offsets[0]
                            + " + (2 × " + odd + ") + (" + "4 × " + even + ") + " + offsets[offsets.length-1] + ")" + "\n"
                            + "Area = " + df.format(n) + "(" + offsets[0] + " + " + 2*odd + " + " + 4*even
                            + " + " + offsets[offsets.length-1] + ")" + "\n"
                            + "Area = " + df.format(n) + "(" + offsets[0] + " + " + df.format(sum_term)
                            + " + " + offsets[offsets.length-1] + ")" + "\n"
                            + "Area = " + df.format(n) + "(" + df.format(first_last) + ")" + "\n";
                    sb.append(equation);

                    StyleSpan ans = new StyleSpan(Typeface.BOLD);
                    // The answer is n × first_last, so with n = 2.5 and first_last = 32 it reads
                    // "Area = 80m²".
                    String answer = "Area = " + df.format(n * first_last) + "m²" + "\n" + "\n" + "\n";
                    sb.append(hn.style(answer, ans, 0, answer.length()));
                }
            }
        }

    }

    /**
     * getSize runs before getview because the view getview attaches reads width, height and
     * density when it is measured and drawn.
     */
    public area_simpson(Activity activity, String[] data) {
        this.activity = activity;
        this.data = data;
        getSize();
        getview();
    }

    /**
     * Takes the full screen size in pixels as the view's first measured size. If the lookup fails,
     * a toast shows the message and the three fields stay 0.
     */
    private void getSize(){try {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
    } catch (Exception e) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }
    }
    /**
     * Hides R.id.sv and adds a HorizontalScrollView holding a ScrollView holding the DrawView to
     * R.id.l. This nesting lets the view scroll both ways once it grows past the screen. Any
     * failure is shown as a toast.
     */
    private void getview() {
        try {
            ((ScrollView) activity.findViewById(R.id.sv)).setVisibility(View.GONE);
            LinearLayout main_layout = (LinearLayout) activity.findViewById(R.id.l);

            ScrollView vscroll = new ScrollView(activity);
            HorizontalScrollView hscroll = new HorizontalScrollView(activity);
            vscroll.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            hscroll.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            main_draw_view = new DrawView(activity);
            main_draw_view.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            vscroll.addView(main_draw_view);
            // The vertical scroller goes inside the horizontal one, so horizontal scrolling moves
            // the whole column of content.
            hscroll.addView(vscroll);
            main_layout.addView(hscroll);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One-shot relayout. invalidate repaints the view and requestLayout makes onMeasure read the
     * width and height that draw_again just stored. Without the flag, every onDraw would ask for
     * another layout and draw, without end.
     */
    private void redraw() {
        if (!redraw) {
            redraw = true;
            main_draw_view.invalidate();
            main_draw_view.requestLayout();
        }
    }

    private class DrawView extends View {
        DrawView(Context c) {
            super(c);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and reports the shared fields, truncated to whole
            // pixels; the scroll parents allow a size larger than the screen.
            setMeasuredDimension((int) width, (int) height);
        }

        @Override
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            // Every draw rebuilds the whole solution from data and recomputes the content size.
            draw_again(c);
        }

        /**
         * Returns iterate + 1 copies of in_Str, and an empty string when iterate is negative.
         * Callers pass the length of the text above minus one, so a fraction bar gets one dash per
         * character: "25.000" gets six dashes.
         */
        private String IncrStr(String in_Str, int iterate) {
            String str = "";
            for (int j = 0; j <= iterate; j++) {
                str = str + in_Str;
            }
            return str;
        }

        /**
         * This rounds halves upward to three places with Math.round and always prints three
         * decimals: 1.23456 gives "1.235" and 2.5 gives "2.500". The separator is '.' in every
         * locale, because several results are parsed back with Double, which expects it.
         */
        private String round(double d) {
            String pattern = "0.000";
            DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
            double div = Math.round(d * 1000.0) / 1000.0;
            return format.format(div);
        }

        /**
         * Pads on the right only when format is shorter than expLength, and then adds x + 1
         * spaces: "ab" with expLength 5 gives "ab" plus four spaces, six characters in all. Longer
         * or equal input comes back unchanged.
         */
        public String format(String format, int expLength) {
            String str = "";
            int x = expLength - format.length();
            if (x > 0)
                for (int i = 0; i <= x; i++) str += " ";
            format += str;
            return format;
        }

        /**
         * Parses the offsets, sums the interior ones by position, then draws the question, the
         * general formula, the definitions, a note on odd or even counts, a position table, the
         * numeric steps and the total. Every baseline is the running dp value in space times
         * density. At the end it sizes the view to the widest line and the final space and calls
         * redraw. Any exception is caught and shown as a toast.
         */
        private void draw_again(Canvas canvas) {
            try {
                Paint mypaint = new Paint();
                mypaint.setAntiAlias(true);
                mypaint.setColor(Color.BLACK);
                // This size is replaced by a size scaled by density before any text is drawn.
                mypaint.setTextSize(14);
                mypaint.setStyle(Paint.Style.FILL_AND_STROKE);
                Typeface bold = Typeface.create("monospace", Typeface.BOLD);
                Typeface italic = Typeface.create("monospace", Typeface.ITALIC);
                Typeface normal= Typeface.create("monospace", Typeface.NORMAL);
                mypaint.setTypeface(normal);
                // Running baseline in dp. Each drawText uses space × density and then advances it,
                // and its final value becomes the content height.
                float space = 20;
                /////////////////////get data//////////////////////////////
                String base_line = data[1];
                String offsets = data[3];
                // Holds the user's common distance; when data[2] is empty it is replaced below by
                // the distance derived from the base line.
                String common_dist = data[2];

                String []offs = offsets.split(",");
                // Fewer than three offsets draw nothing and leave the view's size unchanged.
                if (offs.length>=3) {
                    StringBuilder evenBuilder = new StringBuilder();
                    StringBuilder oddBuilder = new StringBuilder();
                    double even = 0, odd=0;
                    String msg = "";
                    int len = offs.length;
                    // Simpson's rule needs an odd number of offsets
                    if (len % 2 == 0) {
                        // With an even count, the last offset is left out of the Simpson span and
                        // covered later by a two-ordinate step with the one before it; six offsets
                        // give len = 5.
                        len = offs.length - 1;
                    }
                    int even_start = 0, odd_start = 0;
                    int ordinate = 1;

                    // Walks the interior of the span, i from 1 to len - 2, and ordinate ends up as
                    // i + 1, the 1-based position. For offsets "2,4,6,8,10", positions 2 and 4
                    // give even = 4 + 8 = 12 ("4.000+8.000") and position 3 gives odd = 6
                    // ("6.000").
                    for (int i = 1; i < len-1; i++) {
                        ordinate++;
                        Double num = new Double(offs[i]);
                        if (ordinate % 2 == 0) {
                            // The start flags leave the first term of each list without a leading
                            // "+".
                            if (even_start != 0)
                                evenBuilder.append("+" + round(num));
                            else {
                                evenBuilder.append(round(num));
                                even_start = 1;
                            }
                            even += num;
                        } else {
                            if (odd_start != 0)
                                oddBuilder.append("+" + round(num));
                            else {
                                oddBuilder.append(round(num));
                                odd_start = 1;
                            }
                            odd += num;
                        }
                    }

                    //start writting to canvas
                    mypaint.setTypeface(bold);
                    mypaint.setTextSize(17 * density);
                    canvas.drawText("QUESTION:", 10 * density, space * density, mypaint);
                    space += 20;
                    mypaint.setTypeface(normal);
                    mypaint.setTextSize(14 * density);
                    canvas.drawText("Calculate area of irregular boundary using Simpson's rule.", 10 * density, space * density, mypaint);
                    space += 20;
                    String given;
                    // States whichever input was given: the base line when no common distance is
                    // present, otherwise the common distance.
                    if(data[2].isEmpty())
                        given = "Base line = " + base_line;
                    else
                        given = "Common distance = " + common_dist;
                    canvas.drawText(given, 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText("Offset = " + offsets, 10 * density, space * density, mypaint);
                    space += 50;
                    mypaint.setTypeface(bold);
                    mypaint.setTextSize(17 * density);
                    canvas.drawText("SOLUTION:", 10 * density, space * density, mypaint);
                    space += 20;
                    mypaint.setTypeface(normal);
                    mypaint.setTextSize(14 * density);
                    mypaint.setTypeface(bold);
                    canvas.drawText("By Simpson's rule", 10 * density, space * density, mypaint);
                    space += 30;
                    mypaint.setTypeface(normal);
                    // The label, numerator and denominator are measured so the d over 3 fraction
                    // can be lined up with the text around it.
                    Rect rect1 = new Rect();
                    mypaint.getTextBounds("Area = ", 0, "Area = ".length(), rect1);
                    Rect rect2 = new Rect();
                    mypaint.getTextBounds("d", 0, "d".length(), rect2);
                    Rect rect3 = new Rect();
                    mypaint.getTextBounds("3", 0, "3".length(), rect3);

                    // x11 is where the numerator and bar start, 20 dp plus the label width, which
                    // leaves a 10 dp gap after the label drawn at 10 dp. x12 is where the rest of
                    // the formula continues after the numerator's width.
                    float x11 = 20 * density + rect1.width();
                    float x12 = x11 + rect2.width();

                    //draw formular
                    canvas.drawText("d", x11, space * density, mypaint);
                    space += 10;
                    // The bar shares the baseline of "Area = ", so the numerator sits 10 dp above
                    // the line and the denominator 10 dp below it.
                    canvas.drawText(IncrStr("\u2014", "d".length() - 1), x11, space * density, mypaint);
                    canvas.drawText("Area = ", 10 * density, space * density, mypaint);
                    canvas.drawText(" × [ (h1+h(n) + 4(h2+h4+...) + 2(h3+h5+...) ]", x12, space * density, mypaint);
                    space += 10;
                    // Centres the denominator under the numerator: x11 plus half the numerator
                    // width minus half the width of "3".
                    canvas.drawText("3", x11 + (rect2.width() / 2) - (rect3.width() / 2), space * density, mypaint);
                    space += 30;
                    //explanation
                    mypaint.setTypeface(bold);
                    canvas.drawText("Where", 10 * density, space * density, mypaint);
                    space += 20;
                    mypaint.setTypeface(normal);
                    // Both counts use the full number of offsets, even when the last one was left
                    // out of the Simpson span.
                    canvas.drawText("n (Number of offsets) = " + offs.length, 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText("N (Number of common interval of offsets) = " + (offs.length - 1), 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText("h (Offsets) = " + offsets, 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText("h2+h4+... = Sum of offsets of even positions.", 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText("h3+h5+... = Sum of offsets of odd positions.", 10 * density, space * density, mypaint);
                    space += 20;
                    if(data[2].isEmpty()) {
                        double L = new Double(base_line);
                        // d = L / (n - 1), rounded to three places and kept as text; it is parsed
                        // again later, so the areas use the rounded value. L = 100 with 5 offsets
                        // gives "25.000", and with 4 offsets gives "33.333".
                        common_dist = round(L/ (offs.length - 1));
                        canvas.drawText("L (length of base line) = " + base_line, 10 * density, space * density, mypaint);
                        space += 20;
                        Rect rect = new Rect();
                        mypaint.getTextBounds("d (Common distance) = ", 0, "d (Common distance) = ".length(), rect);
                        String upp = " = " + common_dist;
                        Rect rect15 = new Rect();
                        // This fraction puts the base line over n - 1, so the numerator width sets
                        // where " = d" continues.
                        mypaint.getTextBounds(base_line, 0, base_line.length(), rect15);
                        String low = "" + (offs.length - 1);
                        Rect rect5 = new Rect();
                        mypaint.getTextBounds(low, 0, low.length(), rect5);

                        x11 = 20 * density + rect.width();
                        x12 = x11 + rect15.width();

                        canvas.drawText(base_line, x11, space * density, mypaint);
                        space += 10;
                        canvas.drawText(IncrStr("\u2014", base_line.length() - 1), x11, space * density, mypaint);
                        canvas.drawText("d (Common distance) = ", 10 * density, space * density, mypaint);
                        canvas.drawText(upp, x12, space * density, mypaint);
                        space += 10;
                        canvas.drawText(low, x11 + (rect15.width() / 2) - (rect5.width() / 2), space * density, mypaint);
                        space += 10;
                    }
                    else{
                        canvas.drawText("d (Common distance) = " + common_dist, 10 * density, space * density, mypaint);
                    }

                    space += 50;
                    // Equal only when the number of offsets is odd, because len was reduced by one
                    // for an even count.
                    if(offs.length==len){
                        Paint p = new Paint();
                        p.setColor(Color.LTGRAY);
                        Rect rect = new Rect();
                        mypaint.getTextBounds(" NOTE: According to Simpson's rule the number of the offsets must be odd.", 0, " NOTE: According to Simpson's rule the number of the offsets must be odd.".length(), rect);
                        // The gray box runs from 20 dp above the first note line to 70 dp below
                        // it, covering the four lines drawn 20 dp apart, and is 20 dp wider than
                        // the first line.
                        canvas.drawRect(10 * density, (space - 20) * density, 30 * density + rect.width(), (space + 70) * density, p);
                        canvas.drawText(" NOTE: According to Simpson's rule the number of the offsets must be odd.", 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" For instance, the number of Offsets of this calculation is " + offs.length, 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" Since " + offs.length + " is an odd number, " + offs.length + " is taken as the number of offsets.", 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" hence Total area is calculated directly.", 10 * density, space * density, mypaint);
                        space += 40;

                    }
                    else{
                        msg = " NOTE: According to Simpson's rule, the number of the offsets must be odd.";
                        Paint p = new Paint();
                        p.setColor(Color.LTGRAY);
                        Rect rect = new Rect();
                        mypaint.getTextBounds(" NOTE: According to Simpson's rule, the number of the offsets must be odd.", 0, " NOTE: According to Simpson's rule, the number of the offsets must be odd.".length(), rect);
                        // Five note lines here, so the box reaches 90 dp below the first one.
                        canvas.drawRect(10 * density, (space - 20) * density, 30 * density + rect.width(), (space + 90) * density, p);
                        canvas.drawText(" NOTE: According to Simpson's rule, the number of the offsets must be odd.", 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" For instance, The number of Offset of this calculation is " + offs.length, 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" Since " + offs.length + " is an even number, " + (offs.length-1) + " is taken as the number of offsets hence ", 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" Total area is an addition of area gotten from the formular and", 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText(" simpson's rule for remaining two ordinates.", 10 * density, space * density, mypaint);
                        space += 60;
                    }

                    /////////////////////////**even and odd**////////////////////////////////////////
                    mypaint.setTypeface(bold);
                    canvas.drawText("Lets determine the odd and even offsets.", 10 * density, space * density, mypaint);
                    space += 10;
                    canvas.drawText("", 10 * density, space * density, mypaint);
                    space += 10;
                    mypaint.setTypeface(bold);
                    // Three rows share each column: position at space, even or odd 20 dp lower and
                    // the offset value 40 dp lower.
                    canvas.drawText("Even/Odd:", 10 * density, (space + 20) * density, mypaint);
                    canvas.drawText("Position;", 10 * density, space * density, mypaint);
                    canvas.drawText("Offset:", 10 * density, (space + 40) * density, mypaint);

                    // Columns start at 100 dp, to the right of the row labels, and step 50 dp
                    // each.
                    float x = 100;
                    mypaint.setTypeface(normal);
                    // Lists positions 2 through len, the interior plus the last term of the
                    // Simpson span; with six offsets that is positions 2 to 5.
                    for (int i = 1; i < len; i++) {
                        int pos = i + 1;
                        canvas.drawText(pos % 2 == 0 ? "even" : "odd", x * density, (space + 20) * density, mypaint);
                        canvas.drawText("" + pos, x * density, space * density, mypaint);
                        canvas.drawText(offs[i], x * density, (space + 40) * density, mypaint);
                        x += 50;
                    }
                    space += 80;
                    mypaint.setTypeface(italic);
                    String note = "NOTE: Even and odd of an offsets are determined from the offsets positions.";
                    canvas.drawText(note, 10 * density, space * density, mypaint);
                    space += 50;

                    String title = "Area(∆) = ";
                    // An even count makes this the first of two partial areas.
                    if (offs.length != len)
                        title = "Area(∆1) = ";

                    mypaint.setTypeface(normal);
                    Rect rect0 = new Rect();
                    mypaint.getTextBounds(title, 0, title.length(), rect0);

                    // The symbolic line uses the span's first and last offsets and the position
                    // lists. With three offsets, the odd list is empty and prints as "2()".
                    String msg_ = " × [ (" + offs[0] + "+" + offs[len-1] + ") + 4(" + evenBuilder + ") + 2(" + oddBuilder + ") ]";
                    // The numerator is d, so the fraction reads d over 3.
                    String title_up = common_dist;
                    // widest line, used to size the view
                    String full_line = title + title_up + msg_;

                    Rect rect7 = new Rect();
                    mypaint.getTextBounds(title_up, 0, title_up.length(), rect7);
                    Rect rect6 = new Rect();
                    mypaint.getTextBounds("3", 0, "3".length(), rect6);

                    // The same fraction layout as above is redone for this title and numerator.
                    x11 = 20 * density + rect0.width();
                    x12 = x11 + rect7.width();
                    //draw formular
                    canvas.drawText(title_up, x11, space * density, mypaint);
                    space += 10;
                    canvas.drawText(IncrStr("\u2014", title_up.length() - 1), x11, space * density, mypaint);
                    canvas.drawText(title, 10 * density, space * density, mypaint);
                    canvas.drawText(msg_, x12, space * density, mypaint);
                    space += 10;
                    canvas.drawText("3", x11 + (rect7.width() / 2) - (rect6.width() / 2), space * density, mypaint);
                    space += 30;

                    mypaint.setTypeface(normal);
                    Rect rect8 = new Rect();
                    mypaint.getTextBounds(title, 0, title.length(), rect8);

                    // The second line repeats the formula with the sums in place of the lists.
                    msg_ = " × [ (" + offs[0] + "+" + offs[len-1] + ") + 4(" + round(even) + ") + 2(" + round(odd) + ") ]";

                    title_up = common_dist;
                    Rect rect9 = new Rect();
                    mypaint.getTextBounds(title_up, 0, title_up.length(), rect9);

                    Rect rect10 = new Rect();
                    mypaint.getTextBounds("3", 0, "3".length(), rect10);

                    x11 = 20 * density + rect8.width();
                    x12 = x11 + rect9.width();
                    //draw formular
                    canvas.drawText(title_up, x11, space * density, mypaint);
                    space += 10;
                    canvas.drawText(IncrStr("\u2014", title_up.length() - 1), x11, space * density, mypaint);
                    canvas.drawText(title, 10 * density, space * density, mypaint);
                    canvas.drawText(msg_, x12, space * density, mypaint);
                    space += 10;
                    canvas.drawText("3", x11 + (rect9.width() / 2) - (rect10.width() / 2), space * density, mypaint);
                    space += 30;

                    // Parses either the user's common distance text or the rounded derived string.
                    double distance = new Double(common_dist);
                    double first = new Double(offs[0]);
                    double last = new Double(offs[len - 1]);
                    // Each bracket term is rounded on its own for display, while the area below is
                    // computed from the unrounded sums.
                    canvas.drawText(title + round(distance / 3) + " × [ " + round(first + last) + " + " + round(4 * even) + " + " + round(2 * odd) + " ]", 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText(title + round(distance / 3) + " × " + round(first + last + 4 * even + 2 * odd), 10 * density, space * density, mypaint);
                    space += 20;
                    // For "2,4,6,8,10" with d = 5, this gives 5 / 3 × (2 + 10 + 48 + 12) = 5 / 3 ×
                    // 72 = "120.000".
                    String area1 = round(distance / 3 * (first + last + 4 * even + 2 * odd));
                    canvas.drawText(title + area1 + "m²", 10 * density, space * density, mypaint);
                    space += 20;
                    canvas.drawText("", 10 * density, space * density, mypaint);
                    space += 20;

                    // With an odd count, the Simpson area is the whole area.
                    if(offs.length==len){
                        mypaint.setTypeface(bold);
                        canvas.drawText("Total Area = " + title + area1 + "m²", 10 * density, space * density, mypaint);
                        space += 10;
                        canvas.drawText("", 10 * density, space * density, mypaint);
                        space += 50;
                    }
                    else{
                        mypaint.setTypeface(italic);
                        space += 10;
                        canvas.drawText("Since n = " + offs.length + " (even), therefore Simpsons rule for the remaining two offsets", 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText("will be calculated.", 10 * density, space * density, mypaint);
                        space += 20;

                        mypaint.setTypeface(normal);
                        String level_2_hr = "Area(∆2) = ";
                        Rect rect2_ = new Rect();
                        mypaint.getTextBounds(level_2_hr, 0, level_2_hr.length(), rect2_);

                        // Labels the last two ordinates by position; six offsets give "h5+h6".
                        String head = "h" + (offs.length-1) + "+h" + offs.length;

                        Rect rect4_ = new Rect();
                        mypaint.getTextBounds(head, 0, head.length(), rect4_);
                        Rect rect6_ = new Rect();
                        mypaint.getTextBounds("2", 0, "2".length(), rect6_);

                        x11 = 20 * density + rect2_.width();
                        x12 = x11 + rect4_.width();
                        //draw formular
                        canvas.drawText(head, x11, space * density, mypaint);
                        space += 10;
                        canvas.drawText(IncrStr("\u2014", head.length() - 1), x11, space * density, mypaint);
                        canvas.drawText(level_2_hr, 10 * density, space * density, mypaint);
                        // The remaining strip is taken as (h(n-1) + h(n)) / 2 × d.
                        canvas.drawText(" × d", x12, space * density, mypaint);
                        space += 10;
                        canvas.drawText("2", x11 + (rect4_.width() / 2) - (rect6_.width() / 2), space * density, mypaint);
                        space += 20;

                        mypaint.setTypeface(normal);
                        rect2_ = new Rect();
                        mypaint.getTextBounds(level_2_hr, 0, level_2_hr.length(), rect2_);

                        title_up = " × " + common_dist;
                        // The first of these two offsets is offs[len - 1], the last term of the
                        // Simpson span, so the two parts meet at that ordinate.
                        String last_two = offs[offs.length - 2] + "+" + offs[offs.length - 1];

                        rect4_ = new Rect();
                        mypaint.getTextBounds(last_two, 0, last_two.length(), rect4_);
                        rect6_ = new Rect();
                        mypaint.getTextBounds("2", 0, "2".length(), rect6_);

                        x11 = 20 * density + rect2_.width();
                        x12 = x11 + rect4_.width();
                        //draw formular
                        canvas.drawText(last_two, x11, space * density, mypaint);
                        space += 10;
                        canvas.drawText(IncrStr("\u2014", last_two.length() - 1), x11, space * density, mypaint);
                        canvas.drawText(level_2_hr, 10 * density, space * density, mypaint);
                        canvas.drawText(title_up, x12, space * density, mypaint);
                        space += 10;
                        canvas.drawText("2", x11 + (rect4_.width() / 2) - (rect6_.width() / 2), space * density, mypaint);
                        space += 20;

                        double before_last = new Double(offs[offs.length - 2]);
                        double last_offset = new Double(offs[offs.length - 1]);
                        canvas.drawText("Area(∆2) = " + round((before_last + last_offset) / 2) + " × " + common_dist, 10 * density, space * density, mypaint);
                        space += 20;

                        // For offsets "2,4,6,8,10,12" with d = 5, area2 = (10 + 12) / 2 × 5 =
                        // "55.000", and with area1 = "120.000" the total is "175.000".
                        String area2 = round((before_last + last_offset) / 2 * distance);
                        canvas.drawText("Area(∆2) = " + area2 + "m²", 10 * density, space * density, mypaint);
                        space += 20;
                        String total_area = "Total Area = " + "Area(∆1) + Area(∆2) = " + area1 + " + " + area2;
                        canvas.drawText(total_area, 10 * density, space * density, mypaint);
                        space += 20;

                        mypaint.setTypeface(bold);
                        // The two strings are parsed back with Double; round always formats them
                        // with '.', so parsing does not depend on the device locale.
                        total_area = "Total Area = " + round(new Double(area1) + new Double(area2)) + "m²";
                        canvas.drawText(total_area, 10 * density, space * density, mypaint);
                        space += 20;
                        canvas.drawText("", 10 * density, space * density, mypaint);
                        space += 50;
                    }

                    // msg is set only when the count is even. The longest of it, the position note
                    // and the formula line decides the width.
                    if (full_line.length() < msg.length())
                        full_line = msg;
                    if (full_line.length() < note.length())
                        full_line = note;
                    // The candidates were compared by character count; only the winner is measured
                    // in pixels.
                    Rect rectWidth = new Rect();
                    mypaint.getTextBounds(full_line, 0, full_line.length(), rectWidth);
                    // A 100 dp margin plus the pixel width of that line, so the widest text fits
                    // inside the horizontal scroller.
                    width = 100 * density + rectWidth.width();
                    // The final running baseline, including the trailing gap, sets the height.
                    height = density * space;
                    // Only the first call has an effect; later draws recompute the size but do not
                    // trigger a new layout.
                    redraw();
                }
            } catch (Exception e) {
                // Parse failures, such as a non-numeric offset or base line, end here. Text drawn
                // before the failure stays on the canvas, and the view keeps its previous size.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
