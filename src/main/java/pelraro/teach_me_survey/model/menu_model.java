/*
 * Immutable holder for one home-list row: three strings set once by the constructor and read back
 * through getters, with no setters to change them later.
 */
package pelraro.teach_me_survey.model;

/**
 * One row of the home list: the program name, a sample question and its answer.
 */
public class menu_model {
    private String prg;
    private String qst;
    private String ans;

    public menu_model(String prg, String qst, String ans) {
        this.prg = prg;
        this.qst = qst;
        this.ans = ans;
    }

    public String getPrg() {
        return prg;
    }

    public String getQst() {
        return qst;
    }

    public String getAns() {
        return ans;
    }
}
