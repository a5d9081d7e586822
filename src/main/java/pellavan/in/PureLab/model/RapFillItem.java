/*
 * Holds one row of fourteen string values: three codes read through getSZ_CODE, getC_CODE and
 * getSCode, and eleven values Q1 to Q11. All of them are supplied at once through the constructor
 * and can be changed afterwards through setters. Values are stored as given, so nulls and empty
 * strings pass through unchanged.
 */
package pellavan.in.PureLab.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape, and adding or removing a member makes older serialized copies unreadable.
 */
public class RapFillItem implements Serializable {

    /**
     * The fields are package-private, so code in pellavan.in.PureLab.model can read or change them
     * directly without the setters.
     */
    String szCode;
    String cCode;
    String sCode;
    String Q1;
    String Q2;
    String Q3;
    String Q4;
    String Q5;
    String Q6;
    String Q7;
    String Q8;
    String Q9;
    String Q10;
    String Q11;


    /**
     * There is no no-argument constructor, so every instance needs all fourteen values. Since all
     * of them are Strings, swapped arguments still compile; for example, passing cCode first
     * stores it as the SZ_CODE value.
     */
    public RapFillItem(String szCode, String cCode, String sCode,
                   String q1, String q2, String q3, String q4,String q5,
                   String q6, String q7, String q8, String q9, String q10, String q11) {

        this.szCode = szCode;
        this.cCode = cCode;
        this.sCode = sCode;
        Q1 = q1;
        Q2 = q2;
        Q3 = q3;
        Q4 = q4;
        Q5 = q5;
        Q6 = q6;
        Q7 = q7;
        Q8 = q8;
        Q9 = q9;
        Q10 = q10;
        Q11 = q11;
    }

    public String getSZ_CODE() {
        return szCode;
    }

    public void setSZ_CODE(String szCode) {
        this.szCode = szCode;
    }

    public String getC_CODE() {
        return cCode;
    }

    public void setC_CODE(String cCode) {
        this.cCode = cCode;
    }

    public String getSCode() {
        return sCode;
    }

    public void setSCode(String sCode) {
        this.sCode = sCode;
    }

    public String getQ1() {
        return Q1;
    }

    public void setQ1(String q1) {
        Q1 = q1;
    }

    public String getQ2() {
        return Q2;
    }

    public void setQ2(String q2) {
        Q2 = q2;
    }

    public String getQ3() {
        return Q3;
    }

    public void setQ3(String q3) {
        Q3 = q3;
    }

    public String getQ4() {
        return Q4;
    }

    public void setQ4(String q4) {
        Q4 = q4;
    }

    public String getQ5() {
        return Q5;
    }

    public void setQ5(String q5) {
        Q5 = q5;
    }

    public String getQ6() {
        return Q6;
    }

    public void setQ6(String q6) {
        Q6 = q6;
    }

    public String getQ7() {
        return Q7;
    }

    public void setQ7(String q7) {
        Q7 = q7;
    }

    public String getQ8() {
        return Q8;
    }

    public void setQ8(String q8) {
        Q8 = q8;
    }

    public String getQ9() {
        return Q9;
    }

    public void setQ9(String q9) {
        Q9 = q9;
    }

    public String getQ10() {
        return Q10;
    }

    public void setQ10(String q10) {
        Q10 = q10;
    }

    public String getQ11() {
        return Q11;
    }

    public void setQ11(String q11) {
        Q11 = q11;
    }

}
