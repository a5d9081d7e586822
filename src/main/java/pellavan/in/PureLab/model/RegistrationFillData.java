/*
 * Holds a code, a name, a CON_EXTNO string and a selection flag; the strings start as empty text
 * and selection starts as false, so a fresh object returns "" rather than null until a setter
 * stores null.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

public class RegistrationFillData implements Serializable {
    private String CODE = "";
    private String NAME = "";
    private String CON_EXTNO = "";
    private boolean selection = false;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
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
