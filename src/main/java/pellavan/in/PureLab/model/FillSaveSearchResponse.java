/*
 * Maps a JSON reply holding a Success string and a Result array into Java objects through Gson.
 * Each Result element carries one stored search: an id and name, a login name, paired list and
 * list-name strings for each filter, and carat bounds, price bounds and dates. Gson fills the
 * private fields by reflection using the @SerializedName keys, so the getters and setters matter
 * only to code that reads or builds these objects by hand. Every value is kept as a String,
 * including numbers and dates, so callers must parse and check it themselves.
 */
package pellavan.in.PureLab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FillSaveSearchResponse implements Serializable{

    /**
     * Fixed so that serialized instances stay readable after fields are added; changing this
     * number makes previously serialized objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1974554927628225981L;
    @Expose
    @SerializedName("Success")
    private String success;
    /**
     * Stays null when the JSON has no Result key or sets it to null, so getResult() can return
     * null and callers must check before iterating; an empty JSON array gives an empty list
     * instead.
     */
    @Expose
    @SerializedName("Result")
    private java.util.ArrayList<Result> result = null;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Hands back the stored list itself, not a copy, so adding or removing elements through it
     * changes this response.
     */
    public java.util.ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(java.util.ArrayList<Result> result) {
        this.result = result;
    }


    /**
     * Non-static inner class, so every instance keeps a hidden reference to an enclosing
     * FillSaveSearchResponse, and Java serialization of a Result also writes that enclosing object
     * with its whole list. Building one by hand needs an outer instance, as in response.new
     * Result().
     */
    public class  Result implements Serializable{

        private static final long serialVersionUID = -8945083544546413182L;
    	@Expose
        @SerializedName("SEARCH_ID")
        private String sEARCHID;
        @Expose
        @SerializedName("SEARCH_NAME")
        private String sEARCHNAME;
        @Expose
        @SerializedName("LOGINNAME")
        private String lOGINNAME;
        /**
         * Filled from the JSON key S_CODE even though the field and its accessors are named
         * SHPLIST, so code wanting the S_CODE value must call getSHPLIST().
         */
        @Expose
        @SerializedName("S_CODE")
        private String sHPLIST;
        @Expose
        @SerializedName("CARAT_LIST")
        private String cARATLIST;
        @Expose
        @SerializedName("CARATLIST_NAME")
        private String cARATLISTNAME;
        /**
         * FCARAT and TCARAT, like FROMPRICE and TOPRICE below, are kept as raw text; nothing here
         * parses them or compares them, so a value such as "0.50" must be converted by the caller,
         * and an empty or non-numeric string reaches that conversion unchanged.
         */
        @Expose
        @SerializedName("FCARAT")
        private String fCARAT;
        @Expose
        @SerializedName("TCARAT")
        private String tCARAT;
        /**
         * Filled from the JSON key GQ_NAME, while the accessors are getCLARITYLIST and
         * setCLARITYLIST.
         */
        @Expose
        @SerializedName("GQ_NAME")
        private String cLARITYLIST;
        @Expose
        @SerializedName("CLARITYLIST_NAME")
        private String cLARITYLISTNAME;
        @Expose
        @SerializedName("COLORLIST")
        private String cOLORLIST;
        /**
         * Filled from the JSON key GC_NAME, while the accessors are getCOLORLISTNAME and
         * setCOLORLISTNAME.
         */
        @Expose
        @SerializedName("GC_NAME")
        private String cOLORLISTNAME;
        /**
         * ISFANCY is a String, not a boolean, so its meaning depends on the exact text received;
         * the three FANCY_ fields after it are stored the same way.
         */
        @Expose
        @SerializedName("ISFANCY")
        private String iSFANCY;
        @Expose
        @SerializedName("FANCY_COLOR")
        private String fANCYCOLOR;
        @Expose
        @SerializedName("FANCY_INTENSITY")
        private String fANCYINTENSITY;
        @Expose
        @SerializedName("FANCY_OVERTONE")
        private String fANCYOVERTONE;
        @Expose
        @SerializedName("CUTLIST")
        private String cUTLIST;
        @Expose
        @SerializedName("CUTLIST_NAME")
        private String cUTLISTNAME;
        @Expose
        @SerializedName("POLISHLIST")
        private String pOLISHLIST;
        @Expose
        @SerializedName("POLISHLIST_NAME")
        private String pOLISHLISTNAME;
        @Expose
        @SerializedName("SYMMLIST")
        private String sYMMLIST;
        @Expose
        @SerializedName("SYMMLIST_NAME")
        private String sYMMLISTNAME;
        @Expose
        @SerializedName("FLOLIST")
        private String fLOLIST;
        @Expose
        @SerializedName("FLOLIST_NAME")
        private String fLOLISTNAME;
        @Expose
        @SerializedName("CERTLIST")
        private String cERTLIST;
        @Expose
        @SerializedName("CERTLIST_NAME")
        private String cERTLISTNAME;
        @Expose
        @SerializedName("LUSTLIST")
        private String lUSTLIST;
        @Expose
        @SerializedName("LUSTLIST_NAME")
        private String lUSTLISTNAME;
        @Expose
        @SerializedName("SHADELIST")
        private String sHADELIST;
        @Expose
        @SerializedName("SHADELIST_NAME")
        private String sHADELISTNAME;
        @Expose
        @SerializedName("HALIST")
        private String hALIST;
        @Expose
        @SerializedName("HALIST_NAME")
        private String hALISTNAME;
        @Expose
        @SerializedName("FROMPRICE")
        private String fROMPRICE;
        @Expose
        @SerializedName("TOPRICE")
        private String tOPRICE;
        @Expose
        @SerializedName("STONEID_LIST")
        private String sTONEIDLIST;
        @Expose
        @SerializedName("CERTIFICATNOL_LIST")
        private String cERTIFICATNOLLIST;
        /**
         * Both dates stay as received, in whatever format the server sends; no parsing or time
         * zone handling happens here.
         */
        @Expose
        @SerializedName("CREATED_DATE")
        private String cREATEDDATE;
        @Expose
        @SerializedName("UPDATED_DATE")
        private String uPDATEDDATE;

        /**
         * Every accessor in this class is a plain pass-through with no checks, so a setter accepts
         * null and the matching getter returns it.
         */
        public String getSEARCHID() {
			return sEARCHID;
		}

		public void setSEARCHID(String sEARCHID) {
			this.sEARCHID = sEARCHID;
		}

		public String getSEARCHNAME() {
			return sEARCHNAME;
		}

		public void setSEARCHNAME(String sEARCHNAME) {
			this.sEARCHNAME = sEARCHNAME;
		}

		public String getLOGINNAME() {
			return lOGINNAME;
		}

		public void setLOGINNAME(String lOGINNAME) {
			this.lOGINNAME = lOGINNAME;
		}

		public String getSHPLIST() {
			return sHPLIST;
		}

		public void setSHPLIST(String sHPLIST) {
			this.sHPLIST = sHPLIST;
		}

		public String getCARATLIST() {
			return cARATLIST;
		}

		public void setCARATLIST(String cARATLIST) {
			this.cARATLIST = cARATLIST;
		}

		public String getCARATLISTNAME() {
			return cARATLISTNAME;
		}

		public void setCARATLISTNAME(String cARATLISTNAME) {
			this.cARATLISTNAME = cARATLISTNAME;
		}

		public String getFCARAT() {
			return fCARAT;
		}

		public void setFCARAT(String fCARAT) {
			this.fCARAT = fCARAT;
		}

		public String getTCARAT() {
			return tCARAT;
		}

		public void setTCARAT(String tCARAT) {
			this.tCARAT = tCARAT;
		}

		public String getCLARITYLIST() {
			return cLARITYLIST;
		}

		public void setCLARITYLIST(String cLARITYLIST) {
			this.cLARITYLIST = cLARITYLIST;
		}

		public String getCLARITYLISTNAME() {
			return cLARITYLISTNAME;
		}

		public void setCLARITYLISTNAME(String cLARITYLISTNAME) {
			this.cLARITYLISTNAME = cLARITYLISTNAME;
		}

		public String getCOLORLIST() {
			return cOLORLIST;
		}

		public void setCOLORLIST(String cOLORLIST) {
			this.cOLORLIST = cOLORLIST;
		}

		public String getCOLORLISTNAME() {
			return cOLORLISTNAME;
		}

		public void setCOLORLISTNAME(String cOLORLISTNAME) {
			this.cOLORLISTNAME = cOLORLISTNAME;
		}

		public String getISFANCY() {
			return iSFANCY;
		}

		public void setISFANCY(String iSFANCY) {
			this.iSFANCY = iSFANCY;
		}

		public String getFANCYCOLOR() {
			return fANCYCOLOR;
		}

		public void setFANCYCOLOR(String fANCYCOLOR) {
			this.fANCYCOLOR = fANCYCOLOR;
		}

		public String getFANCYINTENSITY() {
			return fANCYINTENSITY;
		}

		public void setFANCYINTENSITY(String fANCYINTENSITY) {
			this.fANCYINTENSITY = fANCYINTENSITY;
		}

		public String getFANCYOVERTONE() {
			return fANCYOVERTONE;
		}

		public void setFANCYOVERTONE(String fANCYOVERTONE) {
			this.fANCYOVERTONE = fANCYOVERTONE;
		}

		public String getCUTLIST() {
			return cUTLIST;
		}

		public void setCUTLIST(String cUTLIST) {
			this.cUTLIST = cUTLIST;
		}

		public String getCUTLISTNAME() {
			return cUTLISTNAME;
		}

		public void setCUTLISTNAME(String cUTLISTNAME) {
			this.cUTLISTNAME = cUTLISTNAME;
		}

		public String getPOLISHLIST() {
			return pOLISHLIST;
		}

		public void setPOLISHLIST(String pOLISHLIST) {
			this.pOLISHLIST = pOLISHLIST;
		}

		public String getPOLISHLISTNAME() {
			return pOLISHLISTNAME;
		}

		public void setPOLISHLISTNAME(String pOLISHLISTNAME) {
			this.pOLISHLISTNAME = pOLISHLISTNAME;
		}

		public String getSYMMLIST() {
			return sYMMLIST;
		}

		public void setSYMMLIST(String sYMMLIST) {
			this.sYMMLIST = sYMMLIST;
		}

		public String getSYMMLISTNAME() {
			return sYMMLISTNAME;
		}

		public void setSYMMLISTNAME(String sYMMLISTNAME) {
			this.sYMMLISTNAME = sYMMLISTNAME;
		}

		public String getFLOLIST() {
			return fLOLIST;
		}

		public void setFLOLIST(String fLOLIST) {
			this.fLOLIST = fLOLIST;
		}

		public String getFLOLISTNAME() {
			return fLOLISTNAME;
		}

		public void setFLOLISTNAME(String fLOLISTNAME) {
			this.fLOLISTNAME = fLOLISTNAME;
		}

		public String getCERTLIST() {
			return cERTLIST;
		}

		public void setCERTLIST(String cERTLIST) {
			this.cERTLIST = cERTLIST;
		}

		public String getCERTLISTNAME() {
			return cERTLISTNAME;
		}

		public void setCERTLISTNAME(String cERTLISTNAME) {
			this.cERTLISTNAME = cERTLISTNAME;
		}

		public String getLUSTLIST() {
			return lUSTLIST;
		}

		public void setLUSTLIST(String lUSTLIST) {
			this.lUSTLIST = lUSTLIST;
		}

		public String getLUSTLISTNAME() {
			return lUSTLISTNAME;
		}

		public void setLUSTLISTNAME(String lUSTLISTNAME) {
			this.lUSTLISTNAME = lUSTLISTNAME;
		}

		public String getSHADELIST() {
			return sHADELIST;
		}

		public void setSHADELIST(String sHADELIST) {
			this.sHADELIST = sHADELIST;
		}

		public String getSHADELISTNAME() {
			return sHADELISTNAME;
		}

		public void setSHADELISTNAME(String sHADELISTNAME) {
			this.sHADELISTNAME = sHADELISTNAME;
		}

		public String getHALIST() {
			return hALIST;
		}

		public void setHALIST(String hALIST) {
			this.hALIST = hALIST;
		}

		public String getHALISTNAME() {
			return hALISTNAME;
		}

		public void setHALISTNAME(String hALISTNAME) {
			this.hALISTNAME = hALISTNAME;
		}

		public String getFROMPRICE() {
			return fROMPRICE;
		}

		public void setFROMPRICE(String fROMPRICE) {
			this.fROMPRICE = fROMPRICE;
		}

		public String getTOPRICE() {
			return tOPRICE;
		}

		public void setTOPRICE(String tOPRICE) {
			this.tOPRICE = tOPRICE;
		}

		public String getSTONEIDLIST() {
			return sTONEIDLIST;
		}

		public void setSTONEIDLIST(String sTONEIDLIST) {
			this.sTONEIDLIST = sTONEIDLIST;
		}

		public String getCERTIFICATNOLLIST() {
			return cERTIFICATNOLLIST;
		}

		public void setCERTIFICATNOLLIST(String cERTIFICATNOLLIST) {
			this.cERTIFICATNOLLIST = cERTIFICATNOLLIST;
		}

		public String getCREATEDDATE() {
			return cREATEDDATE;
		}

		public void setCREATEDDATE(String cREATEDDATE) {
			this.cREATEDDATE = cREATEDDATE;
		}

		public String getUPDATEDDATE() {
			return uPDATEDDATE;
		}

		public void setUPDATEDDATE(String uPDATEDDATE) {
			this.uPDATEDDATE = uPDATEDDATE;
		}

	}
}
