package pellavan.in.PureLab.model;

/**
 * One COLMAST row as LiveBaseHelper.getallcolorlist fills it. C_CODE is the colour code that
 * getOrgRapRate matches in RAPORG.
 */
public class Colmast {

    private String ccode = "";
    private String cname = "";
    private String ord = "";
    private boolean selection = false;

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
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
