/*
 * Holds the views of one result row, found by id once per holder. tv and tv_h are the two text
 * targets and hview is the horizontal scroller. l and h_l are the drawing and text layouts that
 * program_output_adapter swaps between.
 */
package pelraro.teach_me_survey.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;

public class program_output_adapter_view extends RecyclerView.ViewHolder {

    public TextView tv;
    public HorizontalScrollView hview;
    public LinearLayout l;
   public TextView tv_h;
   public LinearLayout h_l;


    public program_output_adapter_view(View v) {
        super(v);
        tv=(TextView)v.findViewById(R.id.status_bar_latest_event_content);
        hview=(HorizontalScrollView)v.findViewById(R.id.media_actions);
        l=(LinearLayout)v.findViewById(R.id.line1);
        tv_h=(TextView)v.findViewById(R.id.action_divider);
        h_l=(LinearLayout)v.findViewById(R.id.cancel_action);

    }
}
