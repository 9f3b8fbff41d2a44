/*
 * Shows the survey calculation programs as rows, each with a program name, a sample question and
 * its answer, and opens program_input_activity for the tapped row. onCreateViewHolder inflates
 * each row. onBindViewHolder fills it from the menu_model at that position and attaches a
 * ProgramClickListener that carries the same position. The click uses that position as an index
 * into the string array R.array.program, so the list and the array must stay in the same order.
 */
package pelraro.teach_me_survey.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

import java.util.ArrayList;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.activity.program_input_activity;
import pelraro.teach_me_survey.adapter_view.menu_adapter_view_holder;
import pelraro.teach_me_survey.model.menu_model;

public class menu_adapter extends RecyclerView.Adapter<menu_adapter_view_holder> {
    /**
     * The host activity is the source of the row inflater, of the R.array.program resources and of
     * the startActivity call.
     */
    private Activity context;
    private ArrayList<menu_model> programList;

    public menu_adapter(Activity context, ArrayList<menu_model> programList) {
        this.context = context;
        this.programList = programList;
    }


    @Override
    public menu_adapter_view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new menu_adapter_view_holder(LayoutInflater.from(context).inflate(R.layout.fragment_row_view, parent, false));
    }


    @Override
    public void onBindViewHolder(menu_adapter_view_holder holder, int position) {
        try {
            holder.prg.setText(programList.get(position).getPrg());
            holder.qst.setText(programList.get(position).getQst());
            holder.ans.setText(programList.get(position).getAns());
            // A new listener is made on each bind, so a recycled row opens the program for its
            // current position, not the one it showed before.
            holder.container.setOnClickListener(new ProgramClickListener(position));
        }catch (Exception ex){}
    }

    class ProgramClickListener implements View.OnClickListener {
        private final int position;

        ProgramClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intentDetail;
                // If the position is past the end of the array, the lookup throws, and the message
                // is shown as a toast instead of opening anything.
                String [] item=context.getResources().getStringArray(R.array.program);
                intentDetail = new Intent(context, program_input_activity.class);
                intentDetail.putExtra("Program",item[position]);
                context.startActivity(intentDetail);
            }catch (Exception ex){
                Toast.makeText(context,ex.getMessage(),Toast.LENGTH_LONG).show();
            }

        }
    }
    @Override
    public int getItemCount() {
        return programList.size();
    }

    /**
     * Asks Glide to decode images as ARGB_8888 and registers no extra components.
     */
    public class GlideConfiguration implements GlideModule {
        @Override
        public void applyOptions(Context context, GlideBuilder builder) {
            builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        }

        @Override
        public void registerComponents(Context context, Glide glide) {
            // nothing to do here
        }
    }
}
