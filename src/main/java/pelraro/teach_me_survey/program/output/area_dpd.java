/*
 * Turns a list of "easting,northing" lines into a step-by-step double parallel distance (DPD) area
 * calculation and shows it in the activity's output TextView. Constructing area_dpd starts an
 * AsyncTask: onPreExecute fetches and styles the view on the UI thread, doInBackground runs solve
 * on data[1], and onPostExecute puts the built text into the view. solve closes the traverse and
 * derives departures, latitudes, DPDs and double areas. It checks the last DPD against the last
 * latitude and only then fills the shared sb field with the question, tables, steps and final
 * area. Every early return in solve leaves sb empty, so the view is given empty text.
 */
package pelraro.teach_me_survey.program.output;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
 * Each instance runs one calculation and its constructor starts it at once, so it has to be built
 * on the UI thread after the output view exists.
 */
public class area_dpd {
    /**
     * Only index 1 is read; it holds the newline-separated coordinate lines.
     */
    String[] data;
    Activity activity;


    /**
     * Both arguments are kept as fields and read by the task, partly off the UI thread while solve
     * runs.
     */
    public area_dpd(Activity activity, String[] data) {
        this.activity = activity;
        this.data=data;
        new task().execute();
    }


    /**
     * tv is set in onPreExecute and read in onPostExecute on the UI thread, while sb is written
     * only by solve in the background and read afterwards.
     */
    private class task extends AsyncTask<Void,Void,Void> {
        private TextView tv;
        SpannableStringBuilder sl = new SpannableStringBuilder();
        /**
         * Replaced with a fresh builder at the start of solve and filled only after the DPD check
         * passes.
         */
        private SpannableStringBuilder sb=new SpannableStringBuilder();

        @Override
        protected void onPreExecute() {
            try{
                // Needs a view with id output in the activity's current layout; if the lookup or
                // styling throws, the message is shown as a toast and tv may stay null.
                tv = (TextView) activity.findViewById(R.id.output);
                // A monospace face keeps the padded table columns aligned.
                tv.setTypeface(Typeface.MONOSPACE);
                tv.setTextSize(14);
            }catch (Exception e){
                Toast.makeText(activity,e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
         solve(data[1]);
            return null;
        }


        /**
         * Works in passes. One loop validates each line and fills the DE, DN, DPD and DA arrays
         * plus the coordinate and difference tables. Later loops only format those arrays into the
         * DPD steps, the DA steps and the full table, and the last block assembles everything into
         * sb. Index 0 of each array is the start point with all values zero, and index k is the
         * side from point k to point k+1.
         */
        private void solve(String raw) {
            sb=new SpannableStringBuilder();
            StringBuilder solution=new StringBuilder();
            SpannableStringBuilder steps = new SpannableStringBuilder();
            SpannableStringBuilder table_DE = new SpannableStringBuilder();
            SpannableStringBuilder da_terms = new SpannableStringBuilder();
            object padder=new object();
            String nbsp="   ";
            String nb_line="-";
            double sumDPD=0,sumDA=0;
            // Every number in the output has three decimals, for example -12 prints as -12.000.
            DecimalFormat dec = new DecimalFormat("0.000");
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            spannable spannable=new spannable();

            // split drops trailing empty strings, so a final newline in the input adds no point.
            String[] str=raw.split("\n");

            //close the traverse by repeating the first coordinate at the end
            if(!str[str.length-1].equals(str[0]))
            {
                // The first line is appended as the closing point. The comparison is on exact
                // text, so "0,0" and "0.0,0" count as different points and the closing line is
                // still added.
                raw=raw.trim() +"\n"+ str[0];
                str=raw.split("\n");
            }

            // Too few lines even after closing: solve returns with sb empty. A single point "5,5"
            // stays one line, while two points "0,0" and "4,0" close to three lines and go on.
            if(str.length<3)
            {
                return;
            }


            // Separator of 67 dashes: one to start plus 66 from the loop.
            for(int i=0;i<=65;i++)
            {
                nb_line = nb_line +"-";
            }

            // Digit count of the line total, e.g. 4 lines gives 1 and 12 lines gives 2; it is
            // passed to padder.format with each point number.
            int zero_len = String.valueOf(str.length).length();

            int p=0;
            String[] hoEasting=new String[str.length];
            String[] hoNorts=new String[str.length];
            String[] ho_id= new String[str.length];
            double[]  DE = new double[str.length];
            double[]  DN = new double[str.length];
            double[]  DPD=  new double[str.length];
            double[]  DA=  new double[str.length];

            // Each line is split on commas; only the first two fields are used and any further
            // fields are ignored.
            for (int  k= 0; k < str.length; k++)
            {
                String[] pair=str[k].split(",");
                hoEasting[k] = pair[0];
                // A missing northing becomes empty text, which then fails the number check.
                hoNorts[k] = pair.length > 1 ? pair[1] : "";


                // Accepts an optional minus, digits and an optional fraction, e.g. "-12.5". Inputs
                // such as "+3", ".5", "1e3" or a value with a space like " 3" fail, and solve
                // returns with sb empty.
                if(!(hoEasting[k]).matches("-?\\d+(\\.\\d+)?") || !(hoNorts[k]).matches("-?\\d+(\\.\\d+)?")) //does not hold number
                {
                    return;
                }

                // Points are numbered from 1, and any line equal to the first one is numbered 1,
                // so the closing point shows as 1 again.
                p = k + 1;

                if(str[k].equals(str[0]))
                    p = 1;

                // Adds one row per point to the numbered list shown under the solution.
                solution.append(padder.format(p + nbsp, zero_len) + padder.format(hoEasting[k], 13) + padder.format(hoNorts[k], 13) + "\n");
                if(k>0)
                {
                    // End point label of the side, wrapping to 1 on the closing side; with four
                    // lines the sides are 1-2, 2-3 and 3-1.
                    int line_bearer = k + 1;
                    if(k==str.length -1)
                        line_bearer=1;

                    // Departure and latitude of the side ending at point k, e.g. from (4,0) to
                    // (0,3) DE is -4 and DN is 3.
                    DE[k] = new Double(hoEasting[k])-new Double(hoEasting[k-1]);
                    DN[k] = new Double(hoNorts[k])-new Double(hoNorts[k-1]);


                    // Lays out each side as current coordinates minus previous ones, with the bold
                    // black difference underneath.
                    table_DE.append(padder.format(nbsp+hoEasting[k], 15) +
                            padder.format(nbsp+hoNorts[k] ,15) + "\n" +
                            padder.format(" - " +hoEasting[k-1],15)
                            + padder.format(" - " +hoNorts[k-1],15) + "\n" +
                            padder.format(nbsp+"--------",15)+ "   "  +
                            padder.format("--------", 15) + "\n");

                    String difference = padder.format(nbsp+dec.format(DE[k]), 15) + padder.format(nbsp+dec.format(DN[k]), 15)+"\n";
                    table_DE.append(spannable.color(spannable.style(difference,new StyleSpan(Typeface.BOLD),0,difference.length()),Color.BLACK,0,difference.length()));
                    table_DE.append(padder.format(nbsp+"--------", 15)+ "   " +padder.format("--------", 15)+"\n"+"\n");

                    //Compute for the DOUBLE PARALLEL DISTANCE


                    if(k==1)
                    {
                        // The first side has no predecessor, so its DPD is its own latitude.
                        DPD[k] = DN[k];
                    }
                    else
                    {
                        // Previous latitude plus previous DPD plus own latitude. For the triangle
                        // (0,0),(4,0),(0,3), DN is 0, 3, -3, so DPD is 0, then 0+0+3=3, then
                        // 3+3-3=3.
                        DPD[k] = DN[k-1] + DPD[k-1] + DN[k];
                    }



                    ho_id[k] = k + "-" + line_bearer;



                    // Double area of a side is DPD times departure; for the triangle this gives
                    // 0×4=0, 3×-4=-12 and 3×0=0. Both sums receive the same product, so sumDPD
                    // always equals sumDA.
                    DA[k] = DPD[k]*DE[k];
                    sumDPD+=DA[k];
                    DA[k] = DPD[k]*DE[k];
                    sumDA+=DA[k];
                }
                else
                {
                    // Index 0 is the start point, not a side, and every later loop starts at 1.
                    DE[0] = 0;
                    DN[0] = 0;
                    DPD[0] = 0;
                    DA[0] = 0;
                }
            }

            String dpd_title = "COMPUTE FOR DOUBLE PARALLEL DISTANCE(DPD)"+"\n";
            steps.append(spannable.color(spannable.style(dpd_title,new StyleSpan(Typeface.BOLD),0,dpd_title.length()),Color.BLACK,0,dpd_title.length()));
            // side is incremented in step with k from 0, so it always equals k. Row s==side is the
            // side being computed and row s==side-1 is the one it is derived from.
            int side=0;
            for(int k=1;k<DPD.length;k++)
            {
                side++;
                steps.append("Line "+ho_id[k]+"\n"+nb_line+"\n");
                steps.append(padder.format("Side",13)+padder.format("DN",13)+
                        padder.format("DE",13)+padder.format("DPD",13)+padder.format("DA",13)
                        +"\n"+nb_line+"\n");
                for(int s=1;s<DPD.length;s++)
                {

                    String printedDPD  = dec.format(DPD[s]);

                    // DPDs of sides not yet computed are left blank, so the repeated table fills
                    // in one row per pass.
                    if(s>k)
                        printedDPD = "";
                    steps.append(padder.format(ho_id[s],13));

                    // Current side: its latitude is red and its new DPD is in color_dark.
                    if(s==side)
                    {
                        String latitude = padder.format(dec.format(DN[s]),13);
                        steps.append(spannable.color(spannable.style(latitude,new StyleSpan(Typeface.BOLD),0,latitude.length()),Color.RED,0,latitude.length()));
                        steps.append(padder.format(dec.format(DE[s]),13));
                        steps.append(spannable.color(spannable.style(printedDPD,new StyleSpan(Typeface.BOLD),0,printedDPD.length()),activity.getResources().getColor(R.color.color_dark),0,printedDPD.length()));

                    }

                    // Previous side: latitude and DPD in red, which with the current latitude are
                    // the three inputs of the formula; for k=1 there is no such row.
                    if(s==side-1)
                    {
                        String latitude = padder.format(dec.format(DN[s]),13);
                        steps.append(spannable.color(spannable.style(latitude,new StyleSpan(Typeface.BOLD),0,latitude.length()),Color.RED,0,latitude.length()));
                        steps.append(padder.format(dec.format(DE[s]),13));
                        steps.append(spannable.color(spannable.style(printedDPD,new StyleSpan(Typeface.BOLD),0,printedDPD.length()),Color.RED,0,printedDPD.length()));
                    }

                    if(s!=side-1 && s!=side)
                    {
                        steps.append(padder.format(dec.format(DN[s]),13)+padder.format(dec.format(DE[s]),13) +printedDPD);
                    }

                    steps.append("\n"+nb_line+"\n");

                }

                // The first side has no predecessor, so its formula is only DPD = DN.
                if(k==1)
                {
                    steps.append("\n"+"DPD["+k+"-"+(k+1)+"] = "+"DN["+k+"-"+(k+1)+"]"+"\n"+"DPD["+k+"-"+(k+1)+"] = ");
                    String first = dec.format(DN[k]);
                    steps.append(spannable.color(spannable.style(first,new StyleSpan(Typeface.BOLD),0,first.length()),activity.getResources().getColor(R.color.color_dark),0,first.length()));
                    steps.append("\n"+"\n");
                }
                else
                {
                    // Shows the recurrence, then its inputs in red and the result in color_dark,
                    // e.g. "DPD[2-3] = 0.000 + 0.000 + 3.000 = 3.000" for the triangle.
                    steps.append("\n"+"DPD["+ho_id[k]+"] = "+"DN["+(k-1)+"-"+k+"] + "+
                            "DPD["+(k-1)+"-"+k+"] + DN["+ho_id[k]+"]"+"\n"+"DPD["+ho_id[k]+"] = ");
                    String previousDN = dec.format(DN[k-1]);
                    steps.append(spannable.color(spannable.style(previousDN,new StyleSpan(Typeface.BOLD),0,previousDN.length()),Color.RED,0,previousDN.length()));
                    steps.append(" + ");
                    String previousDPD = dec.format(DPD[k-1]);
                    steps.append(spannable.color(spannable.style(previousDPD,new StyleSpan(Typeface.BOLD),0,previousDPD.length()),Color.RED,0,previousDPD.length()));
                    steps.append(" + ");
                    String currentDN = dec.format(DN[k]);
                    steps.append(spannable.color(spannable.style(currentDN,new StyleSpan(Typeface.BOLD),0,currentDN.length()),Color.RED,0,currentDN.length()));
                    steps.append(" = ");
                    String currentDPD = dec.format(DPD[k]);
                    steps.append(spannable.color(spannable.style(currentDPD,new StyleSpan(Typeface.BOLD),0,currentDPD.length()),activity.getResources().getColor(R.color.color_dark),0,currentDPD.length()));
                    steps.append("\n"+"\n");
                }
                steps.append("\n");
            }



            // On a closed traverse the latitudes sum to zero, so the last DPD equals minus the
            // last DN. They are compared at the three decimals the table shows, so 0 and 0 pass.
            // For the triangle, DPD 3 and DN -3 pass.
            boolean valid=false;
            String text;

            //check
            if(Math.round((DPD[DPD.length-1] + DN[DN.length-1]) * 1000) == 0)
            {
                valid=true;
                // p is 1 here whenever the last line repeats the first, so for the triangle the
                // labels read DPD[3-1] and DN[3-1].
                text="Since DPD["+(DPD.length-1)+"-"+p+"] = "+dec.format(DPD[DPD.length-1])+
                        " and DN["+(DN.length-1)+"-"+p+"]"+" = "+dec.format(DN[DN.length-1])+"\n"+
                        "Therefore DPD is correct hence compute for double area."+"\n"+"\n";
            }
            else //err
            {

                text="Since DPD["+(DPD.length-1)+"-"+p+"] = "+dec.format(DPD[DPD.length-1])+
                        " and DN["+(DN.length-1)+"-"+p+"]"+" = "+dec.format(DN[DN.length-1])+
                        " Therefore Area calculation is wrong";


            }

            String last="CHECK: The last latitude (DN) and the last double parallel distance (DPD) should have the same numerical value with opposite sign"+"\n" +text;
            // When the check fails, solve returns before anything is appended to sb, so the view
            // receives empty text.
            if(!valid)
                return;

            steps.append(spannable.color(spannable.style(last,new StyleSpan(Typeface.ITALIC),0,last.length()),Color.BLACK,0,last.length()));

            String da_title = "COMPUTE FOR DOUBLE AREA(DA)"+"\n";
            steps.append(spannable.size(spannable.style(da_title,new StyleSpan(Typeface.BOLD),0,da_title.length()),(int)(Const.dp*13),0,da_title.length()));
            int sde=0;
            // sde, like side, always equals k and marks the row whose DA is being derived.
            for(int k=1;k<DA.length;k++)
            {
                sde++;
                steps.append("Line "+ho_id[k]+"\n"+nb_line+"\n");
                steps.append(padder.format("Side",13)+padder.format("DN",13)+
                        padder.format("DE",13)+padder.format("DPD",13)+padder.format("DA",13)
                        +"\n"+nb_line+"\n");
                for(int s=1;s<DA.length;s++)
                {

                    // Computed from DPD and DE, the same product stored in DA; rows after k stay
                    // blank.
                    String printedDA  = dec.format(DPD[s]*DE[s]);

                    if(s>k)
                        printedDA = "";
                    // Current row: DE and DPD in red as inputs and the resulting DA in color_dark.
                    if(s==sde)
                    {

                        steps.append(padder.format(ho_id[s],13));
                        steps.append(padder.format(dec.format(DN[s]),13));
                        String departure = padder.format(dec.format(DE[s]),13);
                        steps.append(spannable.color(spannable.style(departure,new StyleSpan(Typeface.BOLD),0,departure.length()),Color.RED,0,departure.length()));
                        String distance = padder.format(dec.format(DPD[s]),13);
                        steps.append(spannable.color(spannable.style(distance,new StyleSpan(Typeface.BOLD),0,distance.length()),Color.RED,0,distance.length()));

                        steps.append(spannable.color(spannable.style(printedDA,new StyleSpan(Typeface.BOLD),0,printedDA.length()),activity.getResources().getColor(R.color.color_dark),0,printedDA.length()));
                        steps.append("\n"+nb_line+"\n");
                    }


                    else
                    {
                        steps.append(padder.format(ho_id[s],13)+padder.format(dec.format(DN[s]),13)+padder.format(dec.format(DE[s]),13)+padder.format(dec.format(DPD[s]),13)+padder.format(printedDA,13)+"\n"+nb_line+"\n");
                    }

                }

                // Formula line, e.g. "DA[2-3] = 3.000 × -4.000 = -12.000" for the triangle.
                steps.append("\n"+"DA["+ho_id[k]+"] = "+"DPD["+ho_id[k]+"]"+" \u00D7 DE["+ho_id[k]+"]" +"\n"+"DA["+ho_id[k]+"] = ");
                String distance = dec.format(DPD[k]);
                steps.append(spannable.color(spannable.style(distance,new StyleSpan(Typeface.BOLD),0,distance.length()),Color.RED,0,distance.length()));
                steps.append(" \u00D7 ");
                String departure = dec.format(DE[k]);
                steps.append(spannable.color(spannable.style(departure,new StyleSpan(Typeface.BOLD),0,departure.length()),Color.RED,0,departure.length()));
                steps.append(" = ");
                String area = dec.format(DPD[k]*DE[k]);
                steps.append(spannable.color(spannable.style(area,new StyleSpan(Typeface.BOLD),0,area.length()),activity.getResources().getColor(R.color.color_dark),0,area.length()));
                steps.append("\n"+"\n"+"\n");
            }


            steps.append("FULL TABLE"+"\n"+nb_line+"\n");


            //print summary
            steps.append(padder.format("Side",13)+padder.format("DN",13)+
                    padder.format("DE",13)+padder.format("DPD",13)+padder.format("DA",13)
                    +"\n"+nb_line+"\n");
            // Lists every side once with all four values and collects each DA as " + value" for
            // the sum line.
            for(int k=1;k<DPD.length;k++)
            {

                steps.append(padder.format(ho_id[k],13)+padder.format(dec.format(DN[k]),13)+padder.format(dec.format(DE[k]),13)+padder.format(dec.format(DPD[k]),13)+padder.format(dec.format(DA[k]),13)+ "\n" + nb_line+"\n");

                da_terms.append(" + "+dec.format(DA[k] ));
            }



            // 2Area is the signed sum, whose sign follows the direction the points go round, e.g.
            // -12.000 for the triangle.
            steps.append(padder.format("",13)+padder.format("",13)+
                    padder.format("",13)+padder.format("2Area = ",13)
                    +padder.format(dec.format(sumDA),13)
                    +"\n");

            steps.append(padder.format("",13)+padder.format("",13)+
                    padder.format("",13)+padder.format("Area  = ",13)
                    +padder.format(dec.format(sumDA)+"/2",13)
                    +"\n");

            // The absolute value removes that sign, so the triangle's area prints as 6.000m².
            steps.append(padder.format("",13)+padder.format("",13)+
                    padder.format("",13)+padder.format("Area  = ",13)
                    +padder.format(dec.format(Math.abs(sumDA/2))+ "m\u00B2",13)+ "\n" + nb_line+"\n");


            // substring(2) drops the leading " +" of the first term, leaving e.g. " 0.000 +
            // -12.000 + 0.000"; sumDPD here has the same value as sumDA.
            String DoubleArea = "Sum of DA"+"\n"+dec.format(sumDPD)+" = "+da_terms.toString().substring(2)+ "\n" + "Area = "+dec.format(Math.abs(sumDA))+"/2 = "+dec.format(Math.abs(sumDA/2))+ "m\u00B2";



            this.sb.append(spannable.size(spannable.style("QUESTION:",bold,0,"QUESTION:".length()), (int)(Const.dp*17), 0,"QUESTION:".length()));

            // raw already holds the appended closing line if one was missing, so the question
            // shows the closed list.
            String question = "Calculate area using double parallel distance"+"\n"+raw+"\n";
            this.sb.append("\n").append(spannable.style(question,new StyleSpan(Typeface.ITALIC),0,question.length())).append("\n");



            this.sb.append(spannable.size(spannable.style("SOLUTION",new StyleSpan(Typeface.BOLD), 0,"SOLUTION".length()), (int)(Const.dp*17), 0,"SOLUTION".length()));

            String numbering = "\n"+"Let the coordinate be numbered as";
            this.sb.append(spannable.color(spannable.style(numbering,new StyleSpan(Typeface.ITALIC),0,numbering.length()),Color.BLACK,0,numbering.length()));

            this.sb.append("\n"+solution.toString()+"\n");


            String legend = "Let"+"\n"+
                    "E = Easting coordinates"+"\n"+
                    "N = Northing coordinates"+"\n"+
                    "DE = Difference in eastings or departure"+"\n"+
                    "DN = Difference in northings or latitude"+"\n"+
                    "DPD = Double parallel distance"+"\n"+
                    "DA = Double Area"+"\n"+"\n"+
                    "Find the departure (DE) and latitude (DN) from the coordinates"+"\n"+"\n";
            this.sb.append(spannable.color(spannable.style(legend,new StyleSpan(Typeface.ITALIC),0,legend.length()),Color.BLACK,0,legend.length()));


            //Table of Departure and Latitudes
            String header = padder.format("   DE",15)+padder.format("   DN",15)+"\n";
            this.sb.append(spannable.color(spannable.style(header,new StyleSpan(Typeface.BOLD),0,header.length()),Color.BLACK,0,header.length()));
            // Final order: question, numbered points, legend, DE/DN table, DPD and DA steps, then
            // the sum line.
            this.sb.append(table_DE);
            this.sb.append("\n"+"\n");
            this.sb.append(steps);
            this.sb.append("\n");
            this.sb.append(DoubleArea);
            this.sb.append("\n"+"\n");
            this.sb.append("\n");
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the UI thread after solve; if solve returned early, sb is empty and the view
            // is cleared.
            tv.setText(sb);

        }
    }


}
