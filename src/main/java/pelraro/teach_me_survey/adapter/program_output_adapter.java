/*
 * Renders result rows in a list and chooses, for each row, between a text layout and a drawing
 * layout. A row whose getPrgDrawing() is 0 shows its spannable text. The text goes in a plain
 * TextView, or in a horizontally scrolling view when the shared flag Const.h_v is set. Any other
 * value shows only the drawing layout.
 */
package pelraro.teach_me_survey.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.adapter_view.program_output_adapter_view;
import pelraro.teach_me_survey.model.program_output_model;
import pelraro.teach_me_survey.util.Const;

public class program_output_adapter extends RecyclerView.Adapter<program_output_adapter_view>{
    private Activity context;
    private ArrayList<program_output_model> list;

    public program_output_adapter(Activity context, ArrayList<program_output_model> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public program_output_adapter_view onCreateViewHolder(ViewGroup parent, int viewType) {
        return new program_output_adapter_view(LayoutInflater.from(context).inflate(R.layout.notification_template_media, parent, false));
    }


    @Override
    public void onBindViewHolder(program_output_adapter_view holder, int position) {
        try {
            // Every branch sets the visibility of both layouts, and the text path also sets both
            // text views, so a recycled holder never keeps the previous row's mode.
            if(list.get(position).getPrgDrawing()==0) {
                holder.l.setVisibility(View.GONE);
                holder.h_l.setVisibility(View.VISIBLE);
                // Const.h_v is read at bind time, so a change to it reaches a row only when that
                // row is bound again.
                if (!Const.h_v) {
                    holder.hview.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.VISIBLE);
                    holder.tv.setText(list.get(position).getSpannable());

                } else {
                    holder.tv.setVisibility(View.GONE);
                    holder.hview.setVisibility(View.VISIBLE);
                    holder.tv_h.setText(list.get(position).getSpannable());
                }
            }else{
                holder.h_l.setVisibility(View.GONE);
                holder.l.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
