/*
 * Draws a worked Trapezoidal-rule area solution on a custom canvas view and shows it inside nested
 * vertical and horizontal scroll views, which replace the layout's sv ScrollView. The constructor
 * first reads the display metrics into screenWidth and screenHeight, which DrawView.onMeasure
 * reports as its size, and then builds the view tree. When DrawView draws, writeText parses
 * data[1] (base line), data[2] (common distance) and data[3] (comma-separated offsets) and draws
 * the question and the solution. It then overwrites screenWidth and screenHeight with the extent
 * of the drawn content and calls redraw, so the view is measured again to fit. The inner task
 * builds a styled text version of a solution for the chronometer TextView, splitting the work
 * between AsyncTask's background thread and the UI thread.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

public class area_trapezoidal {
    Activity activity;
    /**
     * Set once the view has been resized to its content; it stays true, so later draws never start
     * another layout pass.
     */
    boolean redraw = false;
    DrawView main_draw_view;
    /**
     * screenWidth and screenHeight start as the display size in pixels from getSize; writeText
     * later replaces them with the size of the drawn content, and onMeasure reports them directly.
     */
    float screenWidth;
    float screenHeight;
    float density;
    /**
     * Index 1 holds the base line length, index 2 the common distance (empty when it must be
     * derived) and index 3 the comma-separated offsets; index 0 is not read here.
     */
    String [] data;

    public area_trapezoidal(Activity activity, String[] data){
        this.activity=activity;
        this.data=data;
        // getSize runs first so the size fields hold the display size before the view is first
        // measured.
        getSize();
        getview();
    }
    private void getSize(){
        try {
            Resources resources = activity.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }catch (Exception e){
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


    private void getview(){
        try{
            // The static sv layout is hidden and the drawing is added to l in its place; any
            // exception along the way is only reported as a toast.
            ScrollView sv = (ScrollView) activity.findViewById(R.id.sv);
            sv.setVisibility(View.GONE);

            LinearLayout l=(LinearLayout) activity.findViewById(R.id.l);
            // Nesting the vertical ScrollView inside the HorizontalScrollView lets the oversized
            // DrawView scroll along both axes.
            ScrollView tabcol = new ScrollView(activity);
            HorizontalScrollView tabrow = new HorizontalScrollView(activity);

            tabcol.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

            tabrow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT));

            main_draw_view = new DrawView(activity);
            main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            tabcol.addView(main_draw_view);
            tabrow.addView(tabcol);
            l.addView(tabrow);

        }catch (Exception e){
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * writeText calls this from onDraw, so without the flag every draw would invalidate again and
     * drawing would never stop. The first onDraw sets the sizes and triggers invalidate and
     * requestLayout, and the second onDraw finds the flag set and returns. requestLayout is what
     * makes onMeasure pick up the new sizes.
     */
    private void redraw() {
        if(!redraw){
            redraw=true;
            main_draw_view.invalidate();
            main_draw_view.requestLayout();
        }
    }
    /**
     * Draws the whole solution in onDraw and takes its size from fields of the outer class rather
     * than from its parent.
     */
    private class DrawView extends View {

        DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs, so the view can be larger than the scroll
            // viewport; this is what gives the scroll views something to scroll.
            setMeasuredDimension((int)screenWidth, (int)screenHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            writeText(canvas);
        }

        /**
         * The loop runs Occurence + 1 times, so callers pass length - 1 to get one copy per
         * character. For example, IncrStr("—", "2.5".length() - 1) gives three dashes, a fraction
         * bar about as wide as the numerator in the monospace font.
         */
        private String IncrStr(String E, int Occurence) {
            String NewStr = "";
            for (int i = 0; i <= Occurence; i++) {
                NewStr += E;
            }
            return NewStr;
        }

        private String round(double num) {
            // '.' in every locale: dis is parsed back with Double.
            DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));

            // Rounds half up to three decimals before formatting. 2.34567 becomes 2346 / 1000.0 =
            // 2.346, and 5.0 prints as "5" because the pattern drops trailing zeros.
            return df.format(Math.round(num * 1000) / 1000.0);
        }

        /**
         * Pads with addalign + 1 spaces, so the result is one character longer than max: "ab" with
         * max 5 gets four spaces and length 6. Strings already at least max long come back
         * unchanged.
         */
        public String format(String x, int max) {
            String s = "";
            int addalign = max - x.length();
            if (addalign > 0) {
                for (int i = 0; i <= addalign; i++) {
                    s += " ";
                }
            }
            return x + s;
        }

        private void writeText(Canvas canvas) {
            try {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(Color.BLACK);
                p.setTextSize(14);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                Typeface bold = Typeface.create("monospace",Typeface.BOLD);
                Typeface BoldItalic = Typeface.create("monospace",Typeface.ITALIC);
                Typeface non_bold= Typeface.create("monospace",Typeface.NORMAL);
                p.setTypeface(non_bold);

                // xneg is the baseline position in dp, and every drawText multiplies it by
                // density. A step of 20 moves down one text line; a step of 10 moves half a line,
                // which is used for stacked fractions.
                float xneg = 20;
                String L=data[1];
                String offset=data[3];
                String dis = data[2];

                String[] d = offset.split(",");
                // With fewer than three offsets nothing is drawn and the size fields keep their
                // current values.
                if (d.length >= 3) {
                    // ------------------calculating ---------------------
                    double add=0;
                    int max = (d.length % 2 == 0 ? d.length - 1 : d.length) - 1;
                    StringBuilder as = new StringBuilder();
                    as.append(d[0] + " + ");
                    // One pass builds both the substituted bracket and the running total. Offsets
                    // "2,3,4,5" give as = "2 + 2(3) + 2(4) + 5" and add = 6 + 8; the first and
                    // last offsets are then added, for 21. A non-numeric offset throws before
                    // anything is drawn, so only the toast appears.
                    for (int i = 1; i < d.length - 1; i++) {
                        as.append("2(" + round(new Double(d[i])) + ")" + " + ");
                        add+=(2*new Double(d[i]));
                    }
                    add+=new Double(d[0])+new Double(d[d.length-1]);
                    as.append(d[d.length - 1]);
                    int fontsize=17;
                    p.setTypeface(bold);
                    p.setTextSize(fontsize*density);

                    // Headings use 17dp bold and body text 14dp normal; one Paint serves every
                    // line, so the typeface and size are switched before each run.
                    canvas.drawText("QUESTION:",10*density,xneg*density,p);
                    xneg+=20;
                    p.setTypeface(non_bold);
                    p.setTextSize(14*density);
                    String question = "Calculate area of irregular boundary using Trapezoidal rule.";
                    canvas.drawText( question,10*density,xneg*density,p);
                    xneg+=20;
                    String q;
                    // A blank data[2] means the base line was given and the common distance must
                    // be derived from it; otherwise data[2] is shown as given.
                    if(data[2].isEmpty())
                        q="Base line = "+L;
                    else
                        q="Common distance = "+dis;
                    canvas.drawText(q,10*density,xneg*density,p);
                    xneg+=20;
                    canvas.drawText("Offset = "+offset,10*density,xneg*density,p);
                    xneg+=50;
                    p.setTypeface(bold);
                    p.setTextSize(fontsize*density);

                    canvas.drawText("SOLUTION:",10*density,xneg*density,p);
                    xneg+=20;
                    p.setTypeface(non_bold);
                    p.setTextSize(14*density);
                    p.setTypeface(bold);
                    canvas.drawText("By Trapezoidal rule.",10*density,xneg*density,p);
                    xneg+=20;
                    p.setTypeface(non_bold);
                    Rect eqplus = new Rect();
                    String eqplustext = "Area = ";

                    p.getTextBounds(eqplustext, 0, eqplustext.length(), eqplus);
                    Rect plusr = new Rect();
                    String plustext = "d";

                    p.getTextBounds(plustext, 0, plustext.length(), plusr);
                    Rect two = new Rect();
                    String twotest = "2";

                    p.getTextBounds(twotest, 0, twotest.length(), two);

                    // Fractions are placed by measuring text. The numerator starts 10dp past the
                    // end of the "Area = " label drawn at 10dp. The bar sits half a line lower, on
                    // the label's baseline, and the rest of the expression continues at xdash,
                    // just after the numerator's width.
                    float x = 20 * density + eqplus.width();
                    float xdash = x + plusr.width();
                    canvas.drawText("d",x,xneg*density,p);
                    xneg+=10;
                    canvas.drawText(IncrStr("—", "d".length() - 1),x,xneg*density,p);

                    //DRAwing Area  =
                    canvas.drawText("Area = ",10*density,xneg*density,p);

                    canvas.drawText(" × [ h1+ 2(h2) + 2(h3)+...,2(h[n-1]) + h[n] ]",xdash,xneg*density,p);
                    xneg+=10;
                    //drawing 2.
                    canvas.drawText("2",x+plusr.width()/2-two.width()/2,xneg*density,p);
                    xneg+=30;
                    p.setTypeface(bold);
                    canvas.drawText("Where",10*density,xneg*density,p);
                    xneg+=20;
                    p.setTypeface(non_bold);
                    canvas.drawText("n (Number of offsets) = "+d.length,10*density,xneg*density,p);
                    xneg+=20;
                    canvas.drawText("N (Number of common interval of offsets) = "+(d.length-1),10*density,xneg*density,p);
                    xneg+=20;
                    String offsets = "h (Offsets) = "+offset;
                    canvas.drawText(offsets,10*density,xneg*density,p);
                    xneg+=20;
                    if(data[2].isEmpty()) {
                        // Common distance = base line / (number of offsets - 1), so L = 30 with
                        // four offsets gives "10". A non-numeric L throws here after the question
                        // has already been drawn, so the canvas keeps a partial solution and the
                        // toast shows.
                        dis=round(new Double(L)/(d.length-1));
                        canvas.drawText("L (length of base line) = "+L,10*density,xneg*density,p);
                        xneg+=20;
                        Rect eq = new Rect();
                        String eqtext = "d (Common distance) = ";

                        p.getTextBounds(eqtext, 0, eqtext.length(), eq);

                        String eqplustextfirst = " = "+dis;

                        String numer = L;
                        Rect numerRect = new Rect();
                        p.getTextBounds(numer, 0, numer.length(), numerRect);

                        String denom = "" + (d.length - 1);
                        Rect denomRect = new Rect();
                        p.getTextBounds(denom, 0, denom.length(), denomRect);

                        x = 20 * density + eq.width();
                        xdash = x + numerRect.width();
                        canvas.drawText(numer, x, xneg * density, p);
                        xneg += 10;
                        canvas.drawText(IncrStr("—", numer.length() - 1), x, xneg * density, p);

                        //DRAwing d (Common distance) =
                        canvas.drawText("d (Common distance) = ", 10 * density, xneg * density, p);

                        canvas.drawText(eqplustextfirst, xdash, xneg * density, p);
                        xneg += 10;
                        canvas.drawText(denom, x + numerRect.width() / 2 - denomRect.width() / 2, xneg * density, p);
                        xneg+=10;
                    }else {
                        canvas.drawText("d (Common distance) = " + dis, 10 * density, xneg * density, p);
                    }

                    xneg+=30;
                    p.setTypeface(bold);
                    canvas.drawText("By substituting the formular above.",10*density,xneg*density,p);
                    xneg+=20;
                    p.setTypeface(non_bold);
                    Rect eq = new Rect();
                    String eqtext = "Area = ";

                    p.getTextBounds(eqtext, 0, eqtext.length(), eq);
                    String eqplustextfirst = " × [ "+as.toString()+" ]";


                    // q3 is never drawn; it only estimates the width of the substitution line for
                    // sizing.
                    String q3 = "Area = " + dis + eqplustextfirst;
                    Rect e1 = new Rect();
                    p.getTextBounds(dis, 0, dis.length(), e1);

                    Rect e2 = new Rect();
                    p.getTextBounds("2", 0, "2".length(), e2);

                    x = 20 * density + eq.width();
                    xdash = x + e1.width();
                    // Uses the same fraction layout as the general formula, with the common
                    // distance as numerator over 2.
                    canvas.drawText(dis, x, xneg * density, p);
                    xneg += 10;
                    canvas.drawText(IncrStr("—", dis.length() - 1), x, xneg * density, p);

                    //DRAwing Area  =
                    canvas.drawText("Area = ", 10 * density, xneg * density, p);

                    canvas.drawText(eqplustextfirst, xdash, xneg * density, p);
                    xneg += 10;
                    //drawing 2.
                    canvas.drawText("2", x + e1.width() / 2 - e2.width() / 2, xneg * density, p);
                    xneg += 30;
                    p.setTypeface(non_bold);
                    Rect eq2 = new Rect();
                    String eq2text = "Area = ";

                    p.getTextBounds(eq2text, 0, eq2text.length(), eq2);
                    // add already includes the doubled middle offsets, so the bracket collapses to
                    // one number: 21 in the running example.
                    String plustext2 = " × " + round(add);

                    String numer = dis;
                    Rect numerRect = new Rect();
                    p.getTextBounds(numer, 0, numer.length(), numerRect);

                    Rect twoRect = new Rect();
                    p.getTextBounds("2", 0, "2".length(), twoRect);

                    x = 20 * density + eq2.width();
                    xdash = x + numerRect.width();
                    canvas.drawText(numer, x, xneg * density, p);
                    xneg += 10;
                    canvas.drawText(IncrStr("—", numer.length() - 1), x, xneg * density, p);

                    //DRAwing Area  =
                    canvas.drawText("Area = ", 10 * density, xneg * density, p);

                    canvas.drawText(plustext2, xdash, xneg * density, p);
                    xneg += 10;
                    //drawing 2.
                    canvas.drawText("2", x + numerRect.width() / 2 - twoRect.width() / 2, xneg * density, p);
                    xneg += 30;
                    // Area = d / 2 × add, so d = 10 and add = 21 print "Area = 105m²".
                    canvas.drawText("Area = " + round(new Double(dis) / 2 * add) + "m²", 10 * density, xneg * density, p);
                    xneg+=50;


                    // Character counts stand in for pixel widths, which works because every body
                    // line uses the same monospace font and size.
                    if (q3.length() < question.length()) {
                        q3 = question;
                    }
                    if (q3.length() < offsets.length()) {
                        q3 = offsets;
                    }
                    // size the view to the drawn content so the scroll views can scroll it
                    Rect calwidth = new Rect();
                    // The width comes from the widest of the substitution line, the question
                    // sentence and the offsets line, plus a 100dp margin. The height is the final
                    // pen position, so the scroll views cover all drawn text.
                    p.getTextBounds(q3, 0, q3.length(), calwidth);
                    screenWidth = calwidth.width() + 100 * density;
                    screenHeight = xneg * density;
                    redraw();
                }
            }catch(Exception es){
                Toast.makeText(activity,es.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * onPreExecute looks up the chronometer TextView on the UI thread, doInBackground fills
     * spanBuilder off the UI thread, and onPostExecute shows the result, so the view itself is
     * only touched on the UI thread.
     */
    private class task extends AsyncTask<Void, Void, Void> {
        SpannableStringBuilder spanLine=new SpannableStringBuilder();
        private TextView timerView;
        private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        public task() {}

        @Override
        protected void onPreExecute() {
            try{
                timerView=(TextView) activity.findViewById(R.id.chronometer);
            }catch(Exception e){
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String L=data[1];
            // The offsets come from data[3], as in DrawView, which treats data[2] as the common
            // distance.
            String offset=data[3];
            solve(L,offset);
            return null;
        }

        private void solve(String L,String offset){
            // Uses the default locale, so its decimal separator may differ from round's; these
            // values are only displayed, never parsed back.
            DecimalFormat df=new DecimalFormat("0.####");
            String[] d = offset.split(",");
            // With fewer than three offsets or a blank base line, spanBuilder stays empty and
            // onPostExecute sets empty text.
            if (d.length >= 3) {
                // ------------------calculating ---------------------
                StringBuilder as=new StringBuilder();
                String base=L.trim();
                double add=0;
                if(!base.isEmpty()) {
                    // Unlike in DrawView, add here is the plain sum of the middle offsets, and the
                    // doubling happens in sum. "2,3,4,5" gives as = "+3+4", add = 7 and sum = 2 +
                    // 14 + 5 = 21. There are always at least three offsets here, so the loop
                    // appends at least once and the later substring(1), which strips the leading
                    // '+', always has text to cut.
                    for (int i = 1; i < d.length - 1; i++) {
                        as.append("+" + d[i]);
                        add+=new Double(d[i]);
                    }
                    double sum=new Double(d[0])+2*add+new Double(d[d.length-1]);
                    // answer is the factor printed before the bracketed sum, and the final area is
                    // answer × sum.
                    double answer= (new Double(base) / d.length) / 2;
                    //-------------Question------------------
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    StyleSpan italic = new StyleSpan(Typeface.ITALIC);
                    spannable spannable1 = new spannable();
                    spanBuilder.append(spannable1.size(spannable1.style("QUESTION:",bold,0,"QUESTION:".length()), (int) (Const.dp*17),0,"QUESTION:".length()));
                    String question="\n"+"Calculate area from irregular boundary of"+
                    "\n"+"Base line = "+L+"\n"+"Offset = "+offset+"\n"+"\n";
                    spanBuilder.append(spannable1.style(question,italic,0,question.length()));
                    //-------------SOULUTION------------------
                    spanBuilder.append(spannable1.size(spannable1.style("SOLUTION",new StyleSpan(Typeface.BOLD),0,"SOLUTION".length()),(int) (Const.dp*17),0,"SOLUTION".length()));
                    String str="\n"+"Let the base length = L"+"\n"+"n = no of offset"+"\n"+"a = first term "+"\n"+"l = last term"+"\n"+"s = summation of other numbers except first and last number"+"\n";
                    SpannableString live = spannable1.style(str,
                            new StyleSpan(Typeface.ITALIC), 0, str.length());
                    spanBuilder.append(spannable1.color(live, Color.GRAY, 0, str.length()));
                    spanBuilder.append("s = "+as.toString().substring(1)+" = "+df.format(add)+"\n"+"\n");

                    String str2= "By Trapezoidal rule "+"\n"+"Area = L/2n(a + 2(s) + l)"+"\n";
                    SpannableString live2 = spannable1.style(str2,
                            new StyleSpan(Typeface.ITALIC), 0, str2.length());
                    spanBuilder.append(spannable1.color(live2, Color.GRAY, 0, str2.length()));
                    // Three lines show the substitution, then the doubled middle sum, then the
                    // collapsed bracket, each formatted with df.
                    spanBuilder.append("Area = ("+base+"/(2 × "+d.length+"))("+d[0]+" + (2 × "+df.format(add)+") + "+d[d.length-1]+")"+"\n"+
                            "Area = "+df.format(answer)+"("+d[0]+" + "+df.format(2*add)+" + "+d[d.length-1]+")"+"\n"+
                            "Area = "+df.format(answer)+"("+df.format(sum)+")"+"\n");
                    spanBuilder.append(spannable1.style("Area = "+df.format(answer*sum)+"m²"+"\n"+"\n",
                            new StyleSpan(Typeface.BOLD), 0, ("Area = "+df.format(answer*sum)+"m²"+"\n"+"\n").length()));
                }
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            // AsyncTask runs this only after doInBackground returns, so spanBuilder is complete
            // when it is shown.
            timerView.setText(spanBuilder);
        }
    }
}
