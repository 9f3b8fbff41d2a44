/*
 * Turns a list of traverse station coordinates into departures, latitudes, leg lengths, a linear
 * misclosure and an accuracy ratio, then writes a styled, step-by-step solution. The constructor
 * starts an AsyncTask straight away. onPreExecute finds and styles the output view on the main
 * thread, doInBackground runs solve to fill the shared builder sb, and onPostExecute hands sb to
 * the view. The view is touched only in the main-thread callbacks, never inside solve.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

/**
 * Builds a worked traverse accuracy solution from data[1] and shows it in R.id.output. data[1]
 * holds one "E,N" pair per line; the last line is the first station observed again, so the figure
 * is not closed here. Work starts as soon as the object is constructed.
 */
public class traverse_accuracy {
    Activity activity;
    /**
     * Only data[1] is ever read, so the array needs at least two entries.
     */
    String[] data;

    /**
     * Must run on the main thread, as AsyncTask.execute requires, and each object runs its task
     * exactly once.
     */
    public traverse_accuracy(Activity activity, String[] data) {
        this.activity = activity;
        this.data = data;
        new task().execute();
    }

    private class task extends AsyncTask<Void, Void, Void> {

        /**
         * Looked up in onPreExecute and used again in onPostExecute; both run on the main thread.
         */
        TextView textView;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        spannable spannable = new spannable();

        @Override
        protected void onPreExecute() {
            try {
                textView = (TextView) activity.findViewById(R.id.output);
                // Monospace keeps the padded table columns lined up.
                textView.setTypeface(Typeface.MONOSPACE);
                // The single-argument setTextSize takes scaled pixels, so 14 follows the user's
                // font size setting.
                textView.setTextSize(14);
            } catch (Exception e) {
                // A failure here is shown as a toast, and the task still goes on to
                // doInBackground.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and only fills sb; the view is set later.
            solve(data[1]);
            return null;
        }

        // A new StyleSpan for every piece, since one span object can mark only one range of sb.
        private SpannableString mark(String text, int style, int color) {
            return spannable.color(spannable.style(text, new StyleSpan(style), 0, text.length()), color, 0, text.length());
        }

        private void solve(String raw) {
            // Reset first so every early return leaves the view blank.
            sb = new SpannableStringBuilder();
            object format = new object();
            // Every DE, DN, L, sum and e is shown with three decimals, e.g. 3.14159 shows as
            // 3.142.
            DecimalFormat dec = new DecimalFormat("0.000");
            // This colour marks the two results, e and the final answer; the inputs substituted
            // into formulas are red instead.
            int dark = activity.getResources().getColor(R.color.color_dark);
            // The same dashed rule follows the header, every leg row and the sum row.
            String margin = format.IncrStr("-", 55);

            // Each line is one station; split drops trailing empty strings, so a final newline
            // adds no extra station.
            String[] line = raw.split("\n");
            // At least two stations are needed for one leg.
            if (line.length < 2) return;

            // Digit count of the station count, used as the width of the numbering column; 12
            // stations give a width of 2.
            int length = String.valueOf(line.length).length();
            StringBuilder coordinates = new StringBuilder();
            StringBuilder table = new StringBuilder();
            // Index 0 of de, dn and l stays 0 because the first station starts no leg, so the sums
            // skip nothing.
            double[] east = new double[line.length];
            double[] north = new double[line.length];
            double[] de = new double[line.length];
            double[] dn = new double[line.length];
            double[] l = new double[line.length];
            double sum_de = 0, sum_dn = 0, sum_l = 0;

            // Header row of four 13-wide columns; the leg rows and the sum row use the same widths
            // so the monospace columns line up.
            table.append(format.format("Line", 13) + format.format("DE", 13) + format.format("DN", 13) + format.format("L", 13) + "\n" + margin + "\n");
            for (int i = 0; i < line.length; i++) {
                String[] values = line[i].split(",");
                // A pair that is not a number stops the solution, leaving the view blank.
                if (!values[0].matches("-?\\d+(.\\d+)?") || !values[1].matches("-?\\d+(.\\d+)?")) return;
                east[i] = new Double(values[0]);
                north[i] = new Double(values[1]);
                // Echoes E and N as typed, not reformatted, next to the padded station number.
                coordinates.append(format.format((i + 1) + "   ", length) + format.format(values[0], 13) + format.format(values[1], 13) + "\n");
                if (i > 0) {
                    // Entry i holds the leg from station i to station i+1 (1-based).
                    de[i] = east[i] - east[i - 1];
                    dn[i] = north[i] - north[i - 1];
                    // Pythagoras on the leg's components, e.g. DE 30 and DN 40 give L 50.
                    l[i] = Math.sqrt(de[i] * de[i] + dn[i] * dn[i]);
                    // The last station repeats the first, so a perfect closure drives both sums to
                    // 0 and any leftover is the misclosure.
                    sum_de += de[i];
                    sum_dn += dn[i];
                    sum_l += l[i];
                    // Leg label from the loop index, e.g. i = 1 gives "1-2".
                    table.append(format.format(i + "-" + (i + 1), 13) + format.format(dec.format(de[i]), 13) + format.format(dec.format(dn[i]), 13) + format.format(dec.format(l[i]), 13) + "\n" + margin + "\n");
                }
            }

            // e is the distance between the first station and its observed return.
            double e = Math.sqrt(sum_de * sum_de + sum_dn * sum_dn);
            // The denominator is raised to the next thousand, e.g. 90229 gives 1:91000.
            double ratio = Math.ceil(sum_l / e / 1000) * 1000;
            // The thresholds test the rounded-up ratio: 24001 rounds to 25000 and counts as First
            // order, 9500 rounds to 10000 and counts as Second order. With e = 0 the ratio is
            // infinite and lands in First order; if every station is the same point, 0/0 gives
            // NaN, which fails every test and lands in the last branch.
            String order;
            if (ratio >= 25000) order = "First order";
            else if (ratio >= 10000) order = "Second order";
            else if (ratio >= 5000) order = "Third order";
            else order = "Lower than third order";

            sb.append(spannable.size(spannable.style("QUESTION:", new StyleSpan(Typeface.BOLD), 0, "QUESTION:".length()), (int) Const.dp * 17, 0, "QUESTION:".length()));
            // The question repeats raw exactly as it was entered.
            String text = "\n" + "Calculate the accuracy of the traverse" + "\n" + raw + "\n" + "\n";
            sb.append(spannable.style(text, new StyleSpan(Typeface.ITALIC), 0, text.length()));
            sb.append(spannable.size(spannable.style("SOLUTION", new StyleSpan(Typeface.BOLD), 0, "SOLUTION".length()), (int) Const.dp * 17, 0, "SOLUTION".length()));

            sb.append(mark("\n" + "Let the coordinate be numbered as", Typeface.ITALIC, Color.BLACK));
            // The numbered coordinate list is appended without spans, so it keeps the view's
            // default style.
            sb.append("\n" + coordinates.toString() + "\n");

            // Names the closing station by its number, e.g. five lines give "Point 5".
            text = "Let" + "\n"
                    + "E = Easting coordinates" + "\n"
                    + "N = Northing coordinates" + "\n"
                    + "Point " + line.length + " is point 1 observed again at the close of the traverse" + "\n"
                    + "DE = Difference in eastings or departure" + "\n"
                    + "DN = Difference in northings or latitude" + "\n"
                    + "L = Length of the line = \u221a(DE\u00b2 + DN\u00b2)" + "\n"
                    + "\u03a3L = Length of the traverse" + "\n"
                    + "e = Linear misclosure = \u221a((\u03a3DE)\u00b2 + (\u03a3DN)\u00b2)" + "\n"
                    + "Accuracy = 1 : \u03a3L/e" + "\n" + "\n"
                    + "Find the departure (DE), latitude (DN) and length (L) of each line" + "\n" + "\n";
            sb.append(mark(text, Typeface.ITALIC, Color.BLACK));

            sb.append(table.toString());
            // The sum row reuses the leg columns and is the only row of the table in bold.
            text = format.format("Sum", 13) + format.format(dec.format(sum_de), 13) + format.format(dec.format(sum_dn), 13) + format.format(dec.format(sum_l), 13) + "\n" + margin + "\n" + "\n";
            sb.append(mark(text, Typeface.BOLD, Color.BLACK));

            sb.append(mark("COMPUTE FOR THE LINEAR MISCLOSURE" + "\n", Typeface.BOLD, Color.BLACK));
            // The formula is written out, the two sums are substituted in red, and then the result
            // follows in the dark colour.
            sb.append("e = \u221a((\u03a3DE)\u00b2 + (\u03a3DN)\u00b2)" + "\n" + "e = \u221a((");
            sb.append(mark(dec.format(sum_de), Typeface.BOLD, Color.RED));
            sb.append(")\u00b2 + (");
            sb.append(mark(dec.format(sum_dn), Typeface.BOLD, Color.RED));
            sb.append(")\u00b2)" + "\n" + "e = ");
            sb.append(mark(dec.format(e), Typeface.BOLD, dark));
            sb.append("\n" + "\n");

            sb.append(mark("COMPUTE FOR THE ACCURACY" + "\n", Typeface.BOLD, Color.BLACK));
            sb.append("Accuracy = 1 : \u03a3L/e" + "\n" + "Accuracy = 1 : ");
            sb.append(mark(dec.format(sum_l), Typeface.BOLD, Color.RED));
            sb.append("/");
            sb.append(mark(dec.format(e), Typeface.BOLD, Color.RED));
            // The unrounded ratio is shown first; DecimalFormat("0") rounds half-even, e.g. ΣL
            // 1804.58 over e 0.02 shows 90229 before it is raised to 91000.
            sb.append("\n" + "Accuracy = 1 : " + new DecimalFormat("0").format(sum_l / e) + "\n");
            sb.append("Raised to the next thousand" + "\n" + "Accuracy = ");
            sb.append(mark("1:" + new DecimalFormat("0").format(ratio), Typeface.BOLD, dark));
            sb.append("\n" + "\n");

            text = "Order of accuracy" + "\n"
                    + "First order  : 1:25 000 or better" + "\n"
                    + "Second order : 1:10 000" + "\n"
                    + "Third order  : 1:5 000" + "\n";
            sb.append(mark(text, Typeface.ITALIC, Color.BLACK));
            // The final answer pairs the raised ratio with the order chosen above, e.g. "Ans:
            // 1:91000 (First order)".
            text = "Ans: 1:" + new DecimalFormat("0").format(ratio) + " (" + order + ")";
            sb.append(mark(text, Typeface.BOLD, dark));
            sb.append("\n" + "\n" + "\n");
        }

        /**
         * Runs on the main thread after solve, so the finished builder is set in one step.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // sb is empty whenever solve returned early.
            textView.setText(sb);
        }
    }
}
