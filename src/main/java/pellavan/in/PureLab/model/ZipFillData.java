/*
 * Serializable holder for one postal-code row: a code, a city name, a CON_EXTNO string and a
 * selection flag, each read and written through a plain getter and setter.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

public class ZipFillData implements Serializable {

    /**
     * The three strings start as empty strings rather than null, so a new object returns "" from
     * every getter until a setter runs; getCODE and getNAME read ZIP_CODE and CITY_NAME.
     */
    private String ZIP_CODE = "";
    private String CITY_NAME = "";
    private String CON_EXTNO = "";
    /**
     * Starts false, and setSelection is the only code that changes it.
     */
    private boolean selection = false;

    public String getCODE() {
        return ZIP_CODE;
    }

    public void setCODE(String CODE) {
        this.ZIP_CODE = CODE;
    }

    public String getNAME() {
        return CITY_NAME;
    }

    public void setNAME(String NAME) {
        this.CITY_NAME = NAME;
    }

    public String getCON_EXTNO() {
        return CON_EXTNO;
    }

    public void setCON_EXTNO(String CON_EXTNO) {
        this.CON_EXTNO = CON_EXTNO;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
