/*
 * Holds one business type as CommonUtility.parseDataBusiness fills it from BUSINESS_CODE and
 * BUSINESS_NAME; both strings start as "", and the selection flag starts false until a list marks
 * the entry picked.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

public class BusinesstypeFillData implements Serializable {

    private String BUSINESS_CODE = "";
    private String BUSINESS_NAME = "";
    private boolean selection = false;

    public String getCODE() {
        return BUSINESS_CODE;
    }

    public void setCODE(String CODE) {
        this.BUSINESS_CODE = CODE;
    }

    public String getNAME() {
        return BUSINESS_NAME;
    }

    public void setNAME(String NAME) {
        this.BUSINESS_NAME = NAME;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
