/*
 * Name-only entry whose name is fixed at construction, plus a selection flag starting false and a
 * selectionCount starting at 0 that callers set through the setters; nothing here links the two.
 */
package pellavan.in.PureLab.model;

public class FillMasterKTS {

    private String name;
    private boolean selection = false;
    private int selectionCount = 0;

    public FillMasterKTS(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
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
