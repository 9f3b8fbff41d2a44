/*
 * Holds the views of one menu row, found by id once when the holder is made, so binding can set
 * the name, question and answer text and the click target without another search.
 */
package pelraro.teach_me_survey.adapter_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelraro.teach_me_survey.R;

public class menu_adapter_view_holder extends RecyclerView.ViewHolder {
public TextView qst,ans,prg;
public LinearLayout container;

    public menu_adapter_view_holder(View v) {
        super(v);
        container=(LinearLayout)v.findViewById(R.id.program_l);
        qst=(TextView)v.findViewById(R.id.qst);
        ans=(TextView)v.findViewById(R.id.ans);
        prg=(TextView)v.findViewById(R.id.program_name);

    }
}
