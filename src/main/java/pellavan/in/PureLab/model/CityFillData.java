/*
 * Holds one city as CommonUtility.parseDataCity fills it from CITY_CODE and CITY_NAME; both
 * strings start as "", and the selection flag starts false until a list marks the entry picked.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

public class CityFillData implements Serializable {

    private String CITY_CODE = "";
    private String CITY_NAME = "";
    private boolean selection = false;

    public String getCODE() {
        return CITY_CODE;
    }

    public void setCODE(String CODE) {
        this.CITY_CODE = CODE;
    }

    public String getNAME() {
        return CITY_NAME;
    }

    public void setNAME(String NAME) {
        this.CITY_NAME = NAME;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
