/*
 * Fixed dashboard entry: the constructor sets the ID, item name and imgfont string once, and the
 * class offers only getters, so an item cannot change after creation.
 */
package pellavan.in.PureLab.model;

public class DashBoarditem {

    private String ID;
    private String itenname;
    private String imgfont;

    public DashBoarditem(String ID, String itenname, String imgfont) {
        this.ID = ID;
        this.itenname = itenname;
        this.imgfont = imgfont;
    }

    public String getID() {
        return ID;
    }

    public String getItenname() {
        return itenname;
    }

    public String getImgfont() {
        return imgfont;
    }
}
