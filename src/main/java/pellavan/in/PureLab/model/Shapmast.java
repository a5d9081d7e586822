/*
 * Stores the row's four columns as strings that start as "", plus a list selection flag; only
 * scode, sname and the flag have getters, so ns_code and ord can be set but not read back through
 * this class.
 */
package pellavan.in.PureLab.model;

/**
 * One SHPMAST row as LiveBaseHelper.getallshaplist fills it.
 */
public class Shapmast {

    private String scode = "";
    private String sname = "";
    private String ns_code = "";
    private String ord = "";
    private boolean selection = false;

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setNs_code(String ns_code) {
        this.ns_code = ns_code;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
