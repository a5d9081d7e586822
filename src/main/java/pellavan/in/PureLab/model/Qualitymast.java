package pellavan.in.PureLab.model;

/**
 * One QUAMAST row as LiveBaseHelper.getallqualitylist fills it. ORD is the clarity's order, the
 * number of the RAPORG rate column (Q1..Q11) that getOrgRapRate reads.
 */
public class Qualitymast {

    private String qcode = "";
    private String qname = "";
    private String o_code = "";
    private String ord = "";
    private boolean selection = false;

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public String getO_code() {
        return o_code;
    }

    public void setO_code(String o_code) {
        this.o_code = o_code;
    }

    public String getOrd() {
        return ord;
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
