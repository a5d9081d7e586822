/*
 * Offers the same accessor names as RegistrationFillData, but getCODE and getNAME read and write
 * the REG_CODE and REG_NAME fields; strings start empty and selection false, so getters return ""
 * or false until set.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

public class StateFillData  implements Serializable {
	private String REG_CODE = "";
	private String REG_NAME = "";
	private String CON_EXTNO = "";
	private boolean selection = false;

	public String getCODE() {
		return REG_CODE;
	}

	public void setCODE(String CODE) {
		this.REG_CODE = CODE;
	}

	public String getNAME() {
		return REG_NAME;
	}

	public void setNAME(String NAME) {
		this.REG_NAME = NAME;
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
