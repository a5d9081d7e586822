/*
 * Maps a stone-list response that Gson reads: "Success" arrives as a string and "Result" as an
 * array of Result rows, each holding the stone's columns as text under the key named in
 * @SerializedName. Numbers such as CARAT, RAP, DISC and GAmount stay strings until a reader parses
 * them, as CommonUtility.stoneCalculation does when it totals a selection. Both classes are
 * Serializable, so a response or a single row can go into a Bundle or Intent extra. Each Result
 * also carries a selection flag, which is UI state rather than response data.
 */
package pellavan.in.PureLab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataListParamsGsonModel implements Serializable {

    /**
     * With the id pinned, Java serialization does not derive one from the class shape, so adding
     * or removing fields does not by itself reject copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw string the server sends; nothing here turns it into a boolean, so callers
     * compare the text themselves.
     */
    @Expose
    @SerializedName("Success")
    private String success;

    /**
     * Stays null when the response has no "Result" key, so callers must check for null before
     * iterating.
     */
    @Expose
    @SerializedName("Result")
    private ArrayList<Result> result = null;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    /**
     * One stone row. Every field is a String, and each exposed field maps one JSON key; the Java
     * name copies the key with its first letter lowered, so getters keep the key's spelling, e.g.
     * "CR_NAME" is read through getCRNAME.
     */
    public static class Result implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("PID")
        private String pID;
        @Expose
        @SerializedName("S_FULLNAME")
        private String sFULLNAME;
        @Expose
        @SerializedName("S_CODE")
        private String sCODE;
        /**
         * Carat weight as text; stoneCalculation parses it, counting an unparsable value as 0,
         * adds it to the total carats and multiplies RAP by it.
         */
        @Expose
        @SerializedName("CARAT")
        private String cARAT;
        @Expose
        @SerializedName("C_NAME")
        private String cNAME;
        @Expose
        @SerializedName("Q_NAME")
        private String qNAME;
        @Expose
        @SerializedName("CR_NAME")
        private String cRNAME;
        @Expose
        @SerializedName("CT_NAME")
        private String cTNAME;
        @Expose
        @SerializedName("PL_NAME")
        private String pLNAME;
        @Expose
        @SerializedName("SY_NAME")
        private String sYNAME;
        @Expose
        @SerializedName("FL_NAME")
        private String fLNAME;
        @Expose
        @SerializedName("Bgm")
        private String bgm;
        @Expose
        @SerializedName("MEASUREMENT")
        private String mEASUREMENT;
        @Expose
        @SerializedName("DEPTH")
        private String dEPTH;
        @Expose
        @SerializedName("TABLEPER")
        private String tABLEPER;
        @Expose
        @SerializedName("RATIO")
        private String rATIO;
        @Expose
        @SerializedName("Treatment")
        private String treatment;
        @Expose
        @SerializedName("COUNTRY")
        private String cOUNTRY;
        /**
         * Rate per carat as text; stoneCalculation multiplies it by CARAT to get the row's Rap
         * value, e.g. RAP 5000 at 0.50 carat gives 2500.
         */
        @Expose
        @SerializedName("RAP")
        private String rAP;
        /**
         * Discount as text; stoneCalculation weights it by the row's Rap value, so a stone with a
         * larger Rap value moves the average discount more.
         */
        @Expose
        @SerializedName("DISC")
        private String dISC;
        @Expose
        @SerializedName("GRATE")
        private String gRATE;
        /**
         * Amount as text; stoneCalculation adds it to the footer total and divides that total by
         * the total carats to get the price per carat. AMOUNT is not used there.
         */
        @Expose
        @SerializedName("GAmount")
        private String gAmount;
        @Expose
        @SerializedName("AMOUNT")
        private String aMOUNT;
        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("IMAGEPATH")
        private String iMAGEPATH;
        @Expose
        @SerializedName("MOVIEPATH")
        private String mOVIEPATH;
        @Expose
        @SerializedName("CERTPATH")
        private String cERTPATH;
        @Expose
        @SerializedName("RapLink")
        private String rapLink;
        @Expose
        @SerializedName("IsOfferStone")
        private String isOfferStone;
        @Expose
        @SerializedName("OFFER")
        private String oFFER;
        @Expose
        @SerializedName("OFFEROPEN")
        private String oFFEROPEN;
        @Expose
        @SerializedName("OFFEROPEN1")
        private String oFFEROPEN1;
        @Expose
        @SerializedName("OFFERDATETIME")
        private String oFFERDATETIME;
        @Expose
        @SerializedName("OfferStatus")
        private String offerStatus;
        @Expose
        @SerializedName("O_GRATE")
        private String o_GRATE;
        @Expose
        @SerializedName("O_GAmount")
        private String o_GAmount;
        private boolean selection = false;

        public String getPID() {
            return pID;
        }

        public String getSFULLNAME() {
            return sFULLNAME;
        }

        public String getSCODE() {
            return sCODE;
        }

        public String getCARAT() {
            return cARAT;
        }

        public String getCNAME() {
            return cNAME;
        }

        public String getQNAME() {
            return qNAME;
        }

        public String getCRNAME() {
            return cRNAME;
        }

        public String getCTNAME() {
            return cTNAME;
        }

        public String getPLNAME() {
            return pLNAME;
        }

        public String getSYNAME() {
            return sYNAME;
        }

        public String getFLNAME() {
            return fLNAME;
        }

        public String getBgm() {
            return bgm;
        }

        public String getMEASUREMENT() {
            return mEASUREMENT;
        }

        public String getDEPTH() {
            return dEPTH;
        }

        public String getTABLEPER() {
            return tABLEPER;
        }

        public String getRATIO() {
            return rATIO;
        }

        public String getTreatment() {
            return treatment;
        }

        public String getCOUNTRY() {
            return cOUNTRY;
        }

        public String getRAP() {
            return rAP;
        }

        public String getDISC() {
            return dISC;
        }

        public String getGRATE() {
            return gRATE;
        }

        public String getGAmount() {
            return gAmount;
        }

        public String getAMOUNT() {
            return aMOUNT;
        }

        public String getStatus() {
            return status;
        }

        public String getIMAGEPATH() {
            return iMAGEPATH;
        }

        public String getMOVIEPATH() {
            return mOVIEPATH;
        }

        public String getCERTPATH() {
            return cERTPATH;
        }

        public String getRapLink() {
            return rapLink;
        }

        public String getIsOfferStone() {
            return isOfferStone;
        }

        public String getOFFER() {
            return oFFER;
        }

        public String getOFFEROPEN() {
            return oFFEROPEN;
        }

        public String getOFFEROPEN1() {
            return oFFEROPEN1;
        }

        public String getOFFERDATETIME() {
            return oFFERDATETIME;
        }

        public String getOfferStatus() {
            return offerStatus;
        }

        public String getO_GRATE() {
            return o_GRATE;
        }

        public String getO_GAmount() {
            return o_GAmount;
        }

        public boolean getSelection() {
            return selection;
        }

        public void setSelection(boolean selection) {
            this.selection = selection;
        }
    }
}
