/*
 * Holds one country as CommonUtility.parseDataCountry fills it from CON_CODE and CON_NAME; both
 * strings start as "", and the selection flag starts false until a list marks the entry picked.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

public class CountryFillData implements Serializable {

    private String CON_CODE = "";
    private String CON_NAME = "";
    private boolean selection = false;

    public String getCODE() {
        return CON_CODE;
    }

    public void setCODE(String CODE) {
        this.CON_CODE = CODE;
    }

    public String getNAME() {
        return CON_NAME;
    }

    public void setNAME(String NAME) {
        this.CON_NAME = NAME;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
