package pellavan.in.PureLab.model;

/**
 * The single row LiveBaseHelper.getSzCode returns: Key "SZ_CODE", Val the size code of the band
 * holding the carat ("0" when none does) and Tot the number of matching bands.
 */
public class SizeSrksizeIpadcpsmast {

    private String key = "";
    private String val = "";
    private String tot = "";

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setTot(String tot) {
        this.tot = tot;
    }
}
