/*
 * Generic master-list entry holding a name, a code, a selection flag and a selection count that
 * starts at 0.
 */
package pellavan.in.PureLab.model;

public class FillMaster {

    /**
     * The defaults "NAME" and "CODE" double as JSON keys: CommonUtility.parseData reads getName
     * and getCode of a fresh instance to learn which keys to look up, then overwrites them.
     */
    private String name = "NAME";
    private String code = "CODE";
    private boolean selection = false;
    private int selectionCount = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }
}
