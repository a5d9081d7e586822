/*
 * Name-only list entry: the constructor fixes the name, code stays "" because the class never
 * assigns it, and the selection flag starts false.
 */
package pellavan.in.PureLab.model;

public class FillKeyToSymbol {

    private String name;
    private String code = "";
    private boolean selection = false;

    public FillKeyToSymbol(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
