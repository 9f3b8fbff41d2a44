/*
 * Immutable pair of a drawable resource id and a styled text for one output row; the constructor
 * sets both references and no setter replaces them afterwards.
 */
package pelraro.teach_me_survey.model;

import android.text.SpannableStringBuilder;

/**
 * One row of the program output list. A drawing value of 0 means the row shows the spannable text.
 */
public class program_output_model {
    private int prgDrawing;
    private SpannableStringBuilder spannable;

    public program_output_model(int prgDrawing, SpannableStringBuilder spannable) {
        this.prgDrawing = prgDrawing;
        this.spannable = spannable;
    }

    public int getPrgDrawing() {
        return prgDrawing;
    }

    public SpannableStringBuilder getSpannable() {
        return spannable;
    }
}
