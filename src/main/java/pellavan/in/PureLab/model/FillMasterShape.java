/*
 * The constructor sets the name and code, which never change afterwards, and the selection flag
 * starts false and can change; the class assigns no defaults, so null arguments stay null.
 */
package pellavan.in.PureLab.model;

public class FillMasterShape {

    private String name;
    private String code;
    private boolean selection = false;

    public FillMasterShape(String name, String code) {
        this.name = name;
        this.code = code;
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
