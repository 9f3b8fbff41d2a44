/*
 * Renders a worked conversion of the gradian value in data[1] into degrees. Construction first
 * reads the display size, then hides the activity's sv scroll view and adds a custom view, wrapped
 * in vertical and horizontal scroll views, to the l layout. The view draws the question, the
 * formula with stacked 9/10 fractions, the substitution and the answer. It then saves the extent
 * of that text in the shared screenWidth and screenHeight fields and forces one remeasure, so
 * scrolling covers the whole text. A nested AsyncTask builds a similar solution as styled text off
 * the UI thread and puts it into the text2 TextView.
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
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class grad_deg
{
/**
 * Only index 1 is read, as the gradian value in text form, so fewer than two elements makes the
 * drawing throw.
 */
String[] data;
Activity activity;
DrawView main_draw_view;
/**
 * These start as the screen size and are overwritten with the measured text extent after the first
 * draw; onMeasure reports them as the view's size.
 */
float screenWidth,screenHeight,density;
/**
 * Set once so that only the first draw triggers a relayout.
 */
boolean redraw=false;
public grad_deg(Activity activity,String[] data)
{
this.activity=activity;
this.data=data;
// Must run before getview, so the first measure pass already has a nonzero size.
getSize();
getview();
}

private void getSize()
    {
    try
    {
    DisplayMetrics displaymetrics = this.activity.getResources().getDisplayMetrics();
    screenWidth = displaymetrics.widthPixels;
    screenHeight = displaymetrics.heightPixels;
    density = displaymetrics.density;
    }
    catch (Exception e)
    {
     Toast.makeText(this.activity,e.getMessage(),Toast.LENGTH_LONG).show();
     }
    }

    private void getview()
    {
    try
    {
    // The drawn view takes the place of this scroll view on screen.
    ScrollView sv=(ScrollView)this.activity.findViewById(R.id.sv);
    sv.setVisibility(View.GONE);
    LinearLayout l=(LinearLayout) this.activity.findViewById(R.id.l);
    ScrollView s = new ScrollView(this.activity);
    HorizontalScrollView hs=new HorizontalScrollView(this.activity);
    s.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
    hs.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
    main_draw_view= new DrawView(this.activity);
    main_draw_view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            //add draw_view
    s.addView(main_draw_view);
    //add ScrollView to HorizontalScroll
    hs.addView(s);
    //add HorizontalScroll to l
    l.addView(hs);
    }
    catch (Exception e)
    {
    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }
    }
    /**
     * Without the flag, every onDraw would invalidate again and redraw endlessly; with it, the
     * second draw recomputes the same sizes and stops.
     */
    private void redraw()
    {
        if(!this.redraw)
        {
    this.redraw=true;
    this.main_draw_view.invalidate();
    this.main_draw_view.requestLayout();
        }
    }


    private class DrawView extends View
    {
    public DrawView(Context context)
    {
    super(context);
    }
    /**
     * Ignores the parent's specs and truncates the float fields, so the size is the screen at
     * first and the text extent after redraw.
     */
    @Override
    protected void onMeasure(int widthSpec,int heightSpec)
    {
    int measuredWidth = (int)grad_deg.this.screenWidth;
    int measuredHeight = (int)grad_deg.this.screenHeight;
    setMeasuredDimension(measuredWidth, measuredHeight);
    }
    @Override
    protected void onDraw(Canvas canva)
    {
            super.onDraw(canva);
    	canva = writeText(canva);
    
    }

    /**
     * Joins str n+1 times because the loop includes n; with n = "10".length()-1 = 1 it yields two
     * dashes, about as wide as "10".
     */
    private String IncrStr(String str,int n)
    {
    int x;
    String txt="";
    for(x=0;x<=n;x++)
    {
    txt=txt+str;
    }

    return txt;
    }


    private Canvas writeText(Canvas can)
    {
    try
        {
        Paint pt=new Paint();
        pt.setAntiAlias(true);
        pt.setColor(Color.BLACK);
        pt.setTextSize( 14 );
        pt.setStyle(Paint.Style.FILL_AND_STROKE);
        Typeface tf=Typeface.create("monospace", Typeface.BOLD);
        Typeface tfi=Typeface.create("monospace", Typeface.ITALIC);
        Typeface tfp=Typeface.create("monospace", Typeface.NORMAL);
        pt.setTypeface(tfp);
        float cur_top=20;
        // A non-numeric g makes new Double throw before anything is drawn, which leaves the canvas
        // blank with only a toast.
        String g=grad_deg.this.data[1],ans="";
        DecimalFormat fm=new DecimalFormat("0.####");
        // The output pattern is built from the count of digits after the point, so "2.55" passes 2
        // to dformat.
        if(g.contains(".")){int n=g.substring(g.indexOf(".")+1).length();String f=new object().dformat(n);fm=new DecimalFormat(f);}
        Double gd=new Double(g),gr=new Double(10);
        // Divides by 10 and then multiplies by 9; "50" gives 50/10*9 = 45, formatted "45".
        ans=fm.format(gd/gr*9);
        pt.setTypeface(tf);
        pt.setTextSize(17*density);
        can.drawText("QUESTION:",10*density,cur_top*density,pt);
        cur_top+=20;
        pt.setTypeface(tfp);
        pt.setTextSize(14*density);
        String qu="Convert "+g+"grad"+" to degree";
        can.drawText(qu,10*density,cur_top*density,pt);
        cur_top+=40;
        pt.setTypeface(tf);
        pt.setTextSize(17*density);
        can.drawText("SOLUTION:",10*density,cur_top*density,pt);
        cur_top+=20;
        pt.setTypeface(tfp);
        pt.setTextSize(14*density);
        pt.setTypeface(tfi);
        pt.setTypeface(tfi);
        can.drawText("Let X = unknown degree.",10*density,cur_top*density,pt);
        cur_top+=20;
        can.drawText("and G = known gradian",10*density,cur_top*density,pt);
        String sl="Using the formular  X = G ×";
        cur_top+=20;
        pt.setTypeface(tfp);
        String frm="";
        Rect b1 = new Rect();
        pt.getTextBounds(sl, 0, sl.length(), b1);
        frm=sl;
        Rect sbounds = new Rect();
        pt.getTextBounds("9", 0, "9".length(), sbounds);
        Rect bounds = new Rect();
        pt.getTextBounds("10", 0, "10".length(), bounds);
        float lefting;
        // The formula text starts at 10dp, so the fraction begins 10dp past the end of that text.
        lefting=(20*density)+b1.width();
        float center=lefting+bounds.width();
        //fraction 9/10 drawn after the formula text
        can.drawText("9", lefting+(bounds.width()/2)-(sbounds.width()/2), cur_top*density, pt);
        // Positions step in dp and are scaled by density when drawn: numerator, then the bar 10dp
        // lower, then the denominator a further 10dp lower.
        cur_top+=10;
        can.drawText(IncrStr("—","10".length()-1), lefting, cur_top*density, pt);
        can.drawText(sl, 10*density, cur_top*density, pt);
        can.drawText("", center, cur_top*density, pt);
        cur_top+=10;
        can.drawText("10", lefting, cur_top*density, pt);
        cur_top+=20;
        pt.setTypeface(tfp);
        float width=0;
        String wh="Where";
        b1 = new Rect();
        pt.getTextBounds(wh, 0, wh.length(), b1);
        // The same stacked-fraction layout as the formula line, now placed after "Where".
        width=(20*density)+b1.width();
        sbounds = new Rect();
        pt.getTextBounds("9", 0, "9".length(), sbounds);
        bounds = new Rect();
        pt.getTextBounds("10", 0, "10".length(), bounds);
        lefting=width+(bounds.width()/2)-(sbounds.width()/2);
        center=width+bounds.width();
        can.drawText("9", lefting, cur_top*density, pt);
        cur_top+=10;
        can.drawText(IncrStr("—","10".length()-1), width, cur_top*density, pt);
        can.drawText(wh, 10*density, cur_top*density, pt);
        can.drawText(" is constant", center, cur_top*density, pt);
        cur_top+=10;
        can.drawText("10", width, cur_top*density, pt);
        cur_top+=20;
        pt.setTypeface(tfp);
        String l_sol="X = "+g+" × ";
        b1 = new Rect();
        pt.getTextBounds(l_sol, 0, l_sol.length(), b1);
        String r_sol=" = "+ans;
        sbounds = new Rect();
        pt.getTextBounds("9", 0, "9".length(), sbounds);
        bounds = new Rect();
        pt.getTextBounds("10", 0, "10".length(), bounds);
        // Here the fraction follows the substituted value, and r_sol, which holds the result, sits
        // just past the denominator's width.
        width=(20*density)+b1.width();
        center=width+bounds.width();
        can.drawText("9", width+(bounds.width()/2)-(sbounds.width()/2), cur_top*density, pt);
        cur_top+=10;
        can.drawText(IncrStr("—","10".length()-1), width, cur_top*density, pt);
        can.drawText(l_sol, 10*density, cur_top*density, pt);
        can.drawText(r_sol, center, cur_top*density, pt);
        cur_top+=10;
        can.drawText("10", width, cur_top*density, pt);
        cur_top+=30;
        String l_ans="X = "+g+" × 0.9";
        String ansi="Ans = "+ans+"°";
        can.drawText(ansi, 10*density, cur_top*density, pt);
        cur_top+=50;
        // frm is replaced by the digits of the current width, the question or the substitution
        // line whenever that string has more characters than frm.
        String len=""+getWidth();
        
        // The comparison uses character counts rather than pixel widths, so the string with the
        // most characters sets the width.
        if(frm.length()<len.length())
        {
        frm=len;
        }
        for(String line:new String[]{qu,l_sol+"10"+r_sol}){if(frm.length()<line.length()){frm=line;}}
        b1 = new Rect();
        pt.getTextBounds(frm, 0, frm.length(), b1);
        // A 100dp margin is added to the measured width of the longest string.
        float wid=(100*density)+b1.width();
        //resize the view to fit the drawn text
        screenHeight=cur_top*density;
        screenWidth=wid;
        redraw();
        }
        catch (Exception e)
        {
        // Any failure while drawing shows its message, which repeats on each redraw.
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    	return can;
    }

    }

    /**
     * Builds the solution as a single SpannableStringBuilder and shows it in text2 once the work
     * finishes.
     */
    private class task extends AsyncTask<Void,Void,Void>
    {
        private TextView tv; 
      SpannableStringBuilder sl=new SpannableStringBuilder();

        @Override
        protected void onPreExecute()
        {
            try
        {
        // Runs on the UI thread before doInBackground, so tv is ready when onPostExecute uses it.
        tv=(TextView)activity.findViewById(R.id.text2);
        }
        catch (Exception e)
        {
        Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
        }

        @Override
        protected Void doInBackground(Void[] v)
        {
            solve(data[1]);//fills spannedText
            return null;
        }
        private SpannableStringBuilder spannedText=new SpannableStringBuilder();
        private void solve(String g)
        {
        DecimalFormat fm=new DecimalFormat("0.####");
        // Multiplies directly by 0.9, so "50" gives 45.
        double gd=new Double(g),gr=new Double(0.9),ans;
        ans=gd*gr;

            StyleSpan bold=new StyleSpan(Typeface.BOLD);
            StyleSpan italic=new StyleSpan(Typeface.ITALIC);
            spannable sp=new spannable();
            String l_str="QUESTION:";
        spannedText.append(sp.size(sp.style(l_str,bold,0,l_str.length()),(int)Const.dp*17,0,l_str.length()));
           l_str="\n"+"Convert "+g+"°"+" to degree"+"\n"+"\n";
            spannedText.append(sp.style(l_str,italic,0,l_str.length()));
            l_str="SOLUTION";
            StyleSpan solutionBold=new StyleSpan(Typeface.BOLD);
            spannedText.append(sp.size(sp.style(l_str,solutionBold,0,l_str.length()),(int)Const.dp*17,0,l_str.length()));
            l_str="\n"+"Let X = unknown degree."+"\n"+"and G = known gradian"+"\n";
            l_str=l_str+"Using the formular  X = G(9/10)";
            l_str=l_str+"\n";
            StyleSpan formulaItalic=new StyleSpan(Typeface.ITALIC);
            spannedText.append(sp.color(sp.style(l_str,formulaItalic,0,l_str.length()),Color.GRAY,0,l_str.length()));
            l_str="X = "+g+" × (9/10)"+"\n"+"X = "+g+" × 0.9";
            l_str=l_str+"\n";
            spannedText.append(l_str);
            StyleSpan answerBold=new StyleSpan(Typeface.BOLD);
           l_str="Ans = "+fm.format(ans)+"°"+"\n"+"\n";
            // The span starts at 6, just past "Ans = ", so only the number, the degree sign and
            // the newlines are bold.
            spannedText.append(sp.style(l_str,answerBold,6,l_str.length()));
            
        }
        @Override
        protected void onPostExecute(Void r)
        {
        // Runs on the UI thread after solve has finished filling spannedText.
        tv.setText(spannedText);
        }
    }
}
