/*
 * Computes the area enclosed by a list of coordinates using the double meridian distance method,
 * and shows the whole worked solution as styled text in the activity's output view. The
 * constructor starts an AsyncTask at once. onPreExecute looks up and styles the output TextView on
 * the UI thread, doInBackground builds the text from data[1], and onPostExecute puts that text
 * into the view. solve reads one "easting,northing" pair per line and repeats the first pair to
 * close the figure. It fills parallel arrays of departures, latitudes, DMDs and double areas
 * indexed by each side's end point, then writes the question, a DE/DN table, step-by-step DMD and
 * DA tables, a full table and a summary. The field sb carries the result from the background step
 * to the UI step, and every early return in solve leaves it empty.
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

public class area_dmd {
    /**
     * Used to find the output view and to read the color resource while the text is built.
     */
    Activity activity;
    /**
     * Only data[1], the coordinate text, is read, so the array needs at least two entries.
     */
    String[]data;

    public area_dmd(Activity activity, String[] data) {
        this.activity=activity;
        this.data=data;
        // An AsyncTask can be executed only once, so each object starts its own task right away.
        task task=new task();
        task.execute();

    }
    private class task extends AsyncTask<Void,Void,Void>{

        /**
         * Set in onPreExecute so that onPostExecute, also on the UI thread, can write to it
         * without a second lookup.
         */
        TextView textView;
        /**
         * Handed from doInBackground to onPostExecute. solve replaces it and appends only at its
         * very end.
         */
        SpannableStringBuilder sb=new SpannableStringBuilder();

        @Override
        protected void onPreExecute() {
            try {
                // The cast assumes the view with id output is a TextView. Any failure in the
                // lookup or styling shows a long toast instead of crashing here.
                textView=(TextView)activity.findViewById(R.id.output);

                // A monospace face gives every character the same width, which keeps the padded
                // table columns lined up.
                textView.setTypeface(Typeface.MONOSPACE);
                textView.setTextSize(14);
            }catch (Exception e){
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread, and the only input used is data[1].
            solve(data[1]);

            return null;
        }
        /**
         * Builds all the pieces into local builders and appends to sb only after every check has
         * passed, so any return before that leaves sb empty.
         */
        private void solve(String data1) {
            // the question text, closed with the first coordinate when needed
            String question=data1;
            sb=new SpannableStringBuilder();

            StringBuilder coordinates=new StringBuilder();
            SpannableStringBuilder solution=new SpannableStringBuilder();
            SpannableStringBuilder de_dn_table=new SpannableStringBuilder();
            SpannableStringBuilder da_terms=new SpannableStringBuilder();

            object format= new object();
            String margin="-";
            double sum=0;
            // Every number is shown with three decimals: 12.5 prints as 12.500 and 1/3 as 0.333.
            DecimalFormat decimalFormat=new DecimalFormat("0.000");

            StyleSpan bold,italic;

            spannable spannable= new spannable();
            String[]line1=data1.split("\n");
            // If the last line differs from the first, the first pair is appended so the figure
            // closes: "0,0\n10,0\n10,10" becomes four lines ending in "0,0". String.split drops
            // trailing empty strings, so a final newline does not count as a line.
            if (!line1[line1.length-1].equals(line1[0])){
                question=data1.trim()+"\n"+line1[0];
                line1=question.split("\n");
            }
            // After closing, at least three lines are needed, that is two distinct points plus the
            // repeated first one. With fewer lines the view stays blank.
            if (line1.length<3)return;


            // The loop runs 66 times on a single starting dash, giving a 67-dash rule between
            // table rows.
            for (int i = 0; i <=40+25; i++) {
                margin=margin+"-";
            }
            // This is the digit count of the line count, so 4 lines give 1 and 12 lines give 2. It
            // is passed as the width for the numbering column.
            int length=String.valueOf(line1.length).length();
            String[] val_x_coordinate,val_y_coordinate,point_divider;
            val_x_coordinate=new String[line1.length];
            val_y_coordinate=new String[line1.length];
            point_divider=new String[line1.length];

            double[] de,dn,dmd,da;
            de=new double[line1.length];
            dn=new double[line1.length];
            dmd=new double[line1.length];
            da=new double[line1.length];
            int next_line=0;

            double sum_da=0;
            for (int i = 0; i < line1.length; i++) {
                String[] values;
                // Fields after the second are ignored, and a line without a comma gets an empty
                // northing. The pattern below accepts only plain decimals with an optional minus,
                // so "10, 5" with a space, "+5" or "1e3" each stop the solution.
                values=line1[i].split(",");
                val_x_coordinate[i]=values[0];
                val_y_coordinate[i]=values.length>1?values[1]:"";

                // A pair that fails the numeric pattern, or a line without a comma, stops the whole
                // solution, leaving the view blank.
                if (!val_x_coordinate[i].matches("-?\\d+(\\.\\d+)?") || !val_y_coordinate[i].matches("-?\\d+(\\.\\d+)?"))return;
                // Lines are numbered 1..n, but any line equal to the first, in practice the
                // closing copy, is numbered 1 again. After the loop next_line holds 1 for a closed
                // figure and labels the closing side in the check message.
                next_line=i+1;
                if (line1[i].equals(line1[0]))next_line=1;
                coordinates.append(format.format(next_line+"   ",length)+format.format(val_x_coordinate[i],13)+format.format(val_y_coordinate[i],13)+"\n");

                if (i>0){

                    // Side i ends at point i+1, except the last side, which ends back at point 1.
                    // Four points therefore give sides 1-2, 2-3, 3-4 and 4-1.
                    int prev_line1=i+1;
                    if (i==line1.length-1)prev_line1=1;
                    // Departure and latitude are end minus start, with the first field as easting
                    // and the second as northing. Parsing cannot fail here because both strings
                    // passed the pattern.
                    de[i]=new Double(val_x_coordinate[i])-new Double(val_x_coordinate[i-1]);
                    dn[i]=new Double(val_y_coordinate[i])-new Double(val_y_coordinate[i-1]);

                    de_dn_table.append(format.format("   "+val_x_coordinate[i],15)+format.format("   "+val_y_coordinate[i],15)+"\n"
                            +format.format(" - "+val_x_coordinate[i-1],15)+format.format(" - "+val_y_coordinate[i-1],15)+"\n"
                            +format.format("   --------",15)+"   "+format.format("--------",15)+"\n");
                    bold=new StyleSpan(Typeface.BOLD);
                    String str=format.format("   "+decimalFormat.format(de[i]),15)+format.format("   "+decimalFormat.format(dn[i]),15)+"\n";
                    de_dn_table.append(spannable.color(spannable.style(str,bold,0,str.length()),Color.BLACK,0,str.length()));
                    de_dn_table.append(format.format("   --------",15)+"   "+format.format("--------",15)+"\n"+"\n");

                    //compute double meridian distance
                    if (i==1){
                        // The first side's DMD is its own departure.
                        dmd[i]=de[i];
                    }else {
                        // Each later DMD adds the previous side's departure, the previous DMD and
                        // this side's departure. For (0,0),(10,0),(10,10),(0,0) the DE values 10,
                        // 0, -10 give DMD 10, then 10+10+0 = 20, then 0+20-10 = 10.
                        dmd[i]=de[i-1]+(dmd[i-1])+de[i];
                    }
                    point_divider[i]=i+"-"+prev_line1;
                    //double area calculation
                    da[i]=dmd[i]*dn[i];
                    sum+=da[i];
                    da[i]=dmd[i]*dn[i];
                    // For the example, DN is 0, 10, -10, so DA is 10×0 = 0, 20×10 = 200 and 10×-10
                    // = -100, and sum_da = 100.
                    sum_da+=da[i];
                }else {
                    // this is first coordinate
                    de[0]=0;dn[0]=0;dmd[0]=0;da[0]=0;
                }
            }
            String text="COMPUTE FOR DOUBLE MERIDIAN DISTANCE(DMD)"+"\n";
            bold=new StyleSpan(Typeface.BOLD);
            solution.append(spannable.color(spannable.style(text,bold,0,text.length()),Color.BLACK,0,text.length()));
            int tag_calc1;
            tag_calc1=0;
            // One block is written per side i, and each block repeats the full side table.
            // tag_calc1 always equals i here, and DMD values appear only for sides up to i, so the
            // column fills in step by step.
            for (int i = 1; i < dmd.length; i++) {
                tag_calc1++;

                solution.append("Line "+point_divider[i]+"\n"+margin+"\n");

                solution.append(format.format("Side",13)+format.format("DN",13)+format.format("DE",13)+format.format("DMD",13)+format.format("DA",13)+"\n"+margin+"\n");

                // this is the full column row
                for (int j = 1; j < dmd.length; j++) {

                    String position_txt=decimalFormat.format(dmd[j]);
                    if (j>i)position_txt="";

                    solution.append(format.format(point_divider[j],13)+format.format(decimalFormat.format(dn[j]),13));
                    String text1=format.format(decimalFormat.format(de[j]),13);
                    String text2=format.format(position_txt,13)+format.format("",13);

                    // In the current side's row, DE is red and the new DMD is dark. In the
                    // previous side's row, DE and DMD are both red, matching the three terms of
                    // the formula below. For i = 1 no row is the previous one, because j starts at
                    // 1. The DA column stays empty in these tables.
                    if (j==tag_calc1){
                        bold=new StyleSpan(Typeface.BOLD);
                        solution.append(spannable.color(spannable.style(text1,bold,0,text1.length()),Color.RED,0,text1.length()));
                        bold=new StyleSpan(Typeface.BOLD);
                        solution.append(spannable.color(spannable.style(text2,bold,0,text2.length()),activity.getResources().getColor(R.color.color_dark),0,text2.length()));
                    }
                    if (j==tag_calc1-1){
                        bold=new StyleSpan(Typeface.BOLD);
                        solution.append(spannable.color(spannable.style(text1,bold,0,text1.length()),Color.RED,0,text1.length()));
                        bold=new StyleSpan(Typeface.BOLD);
                        solution.append(spannable.color(spannable.style(text2,bold,0,text2.length()),Color.RED,0,text2.length()));
                    }

                    if (j!=tag_calc1-1 && j!=tag_calc1){
                        solution.append(text1+text2);
                    }

                    solution.append("\n"+margin+"\n");

                }

                // The first side has no previous side, so its formula is just its own departure.
                if (i==1){

                    //first row
                    solution.append("\n"+"DMD["+i+"-"+(i+1)+"] = "+"DE["+i+"-"+(i+1)+"]"+"\n"+"DMD["+i+"-"+(i+1)+"] = ");

                    String string=decimalFormat.format(de[i]);
                    bold=new StyleSpan(Typeface.BOLD);
                    solution.append(spannable.color(spannable.style(string,bold,0,string.length()),activity.getResources().getColor(R.color.color_dark),0,string.length()));
                    solution.append("\n"+"\n");
                }else {

                    //subsequent row
                    solution.append("\n"+"DMD["+point_divider[i]+"] = DE["+(i-1)+"-"+i+"] + DMD["+(i-1)+"-"+i+"] + DE["+point_divider[i]+"]"+"\n"+"DMD["+point_divider[i]+"] = ");
                    // Red marks the three inputs and the dark color marks the result, the same
                    // colors as the highlighted rows above.
                    String string=decimalFormat.format(de[i-1]);
                    bold=new StyleSpan(Typeface.BOLD);
                    solution.append(spannable.color(spannable.style(string,bold,0,string.length()),Color.RED,0,string.length()));
                    solution.append(" + ");

                    string=decimalFormat.format(dmd[i-1]);
                    bold=new StyleSpan(Typeface.BOLD);
                    solution.append(spannable.color(spannable.style(string,bold,0,string.length()),Color.RED,0,string.length()));
                    solution.append(" + ");

                    string=decimalFormat.format(de[i]);
                    bold=new StyleSpan(Typeface.BOLD);
                    solution.append(spannable.color(spannable.style(string,bold,0,string.length()),Color.RED,0,string.length()));
                    solution.append(" = ");


                    string=decimalFormat.format(dmd[i]);
                    bold=new StyleSpan(Typeface.BOLD);
                    solution.append(spannable.color(spannable.style(string,bold,0,string.length()),activity.getResources().getColor(R.color.color_dark),0,string.length()));
                    solution.append("\n"+"\n");
                }


                solution.append("\n");
            }

            //check last DE and last DMD
            boolean requires_firth_moreColumn=false;
            String last_cool;
            // Check that the closing DMD and the closing DE have equal size and opposite sign, at
            // the three decimals the table shows. When both are zero it passes.
            if (Math.round((dmd[dmd.length-1]+de[de.length-1])*1000)==0){
                requires_firth_moreColumn=true;
                // In the example, DMD[3-1] = 10.000 and DE[3-1] = -10.000 add to zero, so the
                // check passes. Math.round gives 0 for sums from -0.0005 up to just below 0.0005.
                last_cool="Since DMD["+(dmd.length-1)+"-"+next_line+"] = "+decimalFormat.format(dmd[dmd.length-1])+" and DE["+(de.length-1)+"-"+next_line+"]"+" = "+decimalFormat.format(de[de.length-1])+"\n"+"Therefore DMD is correct hence compute for double area"+"\n"+"\n";
            }else {
                last_cool="Since DMD["+(dmd.length-1)+"-"+next_line+"] = "+decimalFormat.format(dmd[dmd.length-1])+" and DE["+(de.length-1)+"-"+next_line+"]"+" = "+decimalFormat.format(de[de.length-1])+" Therefore Area calculation is wrong";
            }
            text="CHECK: The last departure (DE) and the last double meridian (DMD) should have the same numerical value with opposite sign"+"\n"+last_cool;
            // When the check fails, solve returns here before anything reaches sb, so the view is
            // left blank.
            if (!requires_firth_moreColumn){
                return;
            }
            italic=new StyleSpan(Typeface.ITALIC);
            solution.append(spannable.color(spannable.style(text,italic,0,text.length()),Color.BLACK,0,text.length()));

            text="\n"+"COMPUTE FOR DOUBLE AREA(DA)"+"\n";
            bold=new StyleSpan(Typeface.BOLD);
            // The heading size is 13 scaled by Const.dp and truncated to an int.
            solution.append(spannable.size(spannable.style(text,bold,0,text.length()),(int) (Const.dp*13),0,text.length()));

            int tag_calc;
            tag_calc=0;
            // Uses the same stepwise layout as the DMD blocks. tag_calc equals i, so the current
            // side's DN and DMD are red and its DA is dark, and DA is shown only for sides up to
            // i.
            for (int i = 1; i < da.length; i++) {
                tag_calc++;

                solution.append("Line "+point_divider[i]+"\n"+margin+"\n");
                solution.append(format.format("Side",13)+format.format("DN",13)+format.format("DE",13)+format.format("DMD",13)+format.format("DA",13)+"\n"+margin+"\n");

                for (int j = 1; j < da.length; j++) {

                    // Computed again from dmd*dn instead of being read from da, which gives the
                    // same value.
                    String position_txt=decimalFormat.format(dmd[j]*dn[j]);
                    if (j>i)position_txt="";

                    if (j==tag_calc){
                        solution.append(format.format(point_divider[j],13));

                        bold=new StyleSpan(Typeface.BOLD);
                        String text2=format.format(decimalFormat.format(dn[j]),13);
                        solution.append(spannable.color(spannable.style(text2,bold,0,text2.length()),Color.RED,0,text2.length()));
                        solution.append(format.format(decimalFormat.format(de[j]),13));

                        bold=new StyleSpan(Typeface.BOLD);
                        text2=format.format(decimalFormat.format(dmd[j]),13);
                        solution.append(spannable.color(spannable.style(text2,bold,0,text2.length()),Color.RED,0,text2.length()));
                        bold=new StyleSpan(Typeface.BOLD);
                        solution.append(spannable.color(spannable.style(position_txt,bold,0,position_txt.length()),activity.getResources().getColor(R.color.color_dark),0,position_txt.length()));
                        solution.append("\n"+margin+"\n");
                    }else {
                        solution.append(format.format(point_divider[j],13)+format.format(decimalFormat.format(dn[j]),13)+format.format(decimalFormat.format(de[j]),13)+format.format(decimalFormat.format(dmd[j]),13)+format.format(position_txt,13)+"\n"+margin+"\n");
                    }
                }

                // double area formula of this line
                solution.append("\n"+"DA["+point_divider[i]+"] = DMD["+point_divider[i]+"]"+" \u00d7 DN["+point_divider[i]+"]"+"\n"+"DA["+point_divider[i]+"] = ");
                String string=decimalFormat.format(dmd[i]);
                bold=new StyleSpan(Typeface.BOLD);
                solution.append(spannable.color(spannable.style(string,bold,0,string.length()),Color.RED,0,string.length()));
                solution.append(" \u00d7 ");

                string=decimalFormat.format(dn[i]);
                bold=new StyleSpan(Typeface.BOLD);
                solution.append(spannable.color(spannable.style(string,bold,0,string.length()),Color.RED,0,string.length()));
                solution.append(" = ");


                // For the example's second side this reads DA[2-3] = 20.000 × 10.000 = 200.000.
                string=decimalFormat.format(dmd[i]*dn[i]);
                bold=new StyleSpan(Typeface.BOLD);

                solution.append(spannable.color(spannable.style(string,bold,0,string.length()),activity.getResources().getColor(R.color.color_dark),0,string.length()));

                solution.append("\n"+"\n"+"\n");

            }

            solution.append("FULL TABLE"+"\n"+margin+"\n");
            solution.append(format.format("Side",13)+format.format("DN",13)+format.format("DE",13)+format.format("DMD",13)+format.format("DA",13)+"\n"+margin+"\n");
            for (int i = 1; i < dmd.length; i++) {
                solution.append(format.format(point_divider[i],13)+format.format(decimalFormat.format(dn[i]),13)+format.format(decimalFormat.format(de[i]),13)+format.format(decimalFormat.format(dmd[i]),13)+format.format(decimalFormat.format(da[i]),13)+"\n"+margin+"\n");
                // Each side adds " + value". The substring(2) below removes the leading " +",
                // leaving " 0.000 + 200.000 + -100.000" for the example.
                da_terms.append(" + "+decimalFormat.format(da[i]));
            }

            // The sign of sum_da follows the order of the points. The example order gives +100,
            // while (0,0),(10,10),(10,0) gives -100.
            solution.append(format.format("",13)+format.format("",13)+format.format("",13)+format.format("2Area = ",13)+format.format(decimalFormat.format(sum_da),13)+"\n");
            solution.append(format.format("",13)+format.format("",13)+format.format("",13)+format.format("Area  = ",13)+format.format(decimalFormat.format(sum_da)+"/2",13)+"\n");
            // The absolute value makes either point order show a positive area, 50.000m² in the
            // example.
            solution.append(format.format("",13)+format.format("",13)+format.format("",13)+format.format("Area  = ",13)+format.format(decimalFormat.format(Math.abs(sum_da/2))+"m\u00b2",13)+"\n"+margin+"\n");

            // The summary lists the DA terms and halves the absolute total: "Area = 100.000/2 =
            // 50.000m²".
            String summary="Sum of DA"+"\n"+decimalFormat.format(sum_da)+" = "+da_terms.toString().substring(2)+"\n"+"Area = "+decimalFormat.format(Math.abs(sum_da))+"/2 = "+decimalFormat.format(Math.abs(sum_da)/2)+"m\u00b2";
            bold=new StyleSpan(Typeface.BOLD);
            // Output order: question heading and question, solution heading, numbered coordinates,
            // legend, DE/DN table, the DMD and DA steps, then the summary. Headings are 17 scaled
            // by Const.dp.
            sb.append(spannable.size(spannable.style("QUESTION:",bold,0,"QUESTION:".length()),(int) (Const.dp*17),0,"QUESTION:".length()));
            // The question includes the closing pair when solve appended one.
            text="Calculate area using double meridian distance"+"\n"+question+"\n";
            sb.append("\n").append(spannable.style(text,new StyleSpan(Typeface.ITALIC),0,text.length())).append("\n");
            bold=new StyleSpan(Typeface.BOLD);
            sb.append(spannable.size(spannable.style("SOLUTION",bold,0,"SOLUTION".length()),(int) (Const.dp*17),0,"SOLUTION".length()));

            italic=new StyleSpan(Typeface.ITALIC);
            text="\n"+"Let the coordinate be numbered as";
            sb.append(spannable.color(spannable.style(text,italic,0,text.length()),Color.BLACK,0,text.length()));
            // The closing copy of the first pair is listed with number 1.
            text="\n"+coordinates.toString()+"\n";
            sb.append(text);


            text="Let"+"\n"+"E = Easting coordinates"+"\n"+"N = Northing coordinates"+"\n"+"DE = Difference in eastings or departure"+"\n"+"DN = Difference in northings or latitude"+"\n"+"DMD = Double meridian distance"+"\n"+"DA = Double Area"+"\n"+"\n"+"Find the departure (DE) and latitude (DN) from the coordinates"+"\n"+"\n";
            italic=new StyleSpan(Typeface.ITALIC);
            sb.append(spannable.color(spannable.style(text,italic,0,text.length()),Color.BLACK,0,text.length()));

            bold=new StyleSpan(Typeface.BOLD);
            text=format.format("   DE",15)+format.format("   DN",15)+"\n";
            sb.append(spannable.color(spannable.style(text,bold,0,text.length()),Color.BLACK,0,text.length()));

            // DE/DN table
            sb.append(de_dn_table);
            sb.append("\n"+"\n");

            // DMD and DA steps
            sb.append(solution);
            sb.append("\n");
            sb.append(summary);
            sb.append("\n"+"\n"+"\n");
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the UI thread and shows whatever sb holds, which is empty when solve stopped
            // early.
            textView.setText(sb);

        }
    }
}
