/*
 * Collects key strings as public static fields and copies twenty-one of them, in a fixed order,
 * into the shared stoneArrayList when the class is first loaded. Position in that list is the only
 * link between an index and a key; for example, stoneArrayList.get(7) gives "GCT_NAME", the value
 * of CT_NAME. The other static strings are not in the list and can only be reached by field name.
 */
package pellavan.in.PureLab.model;

import java.util.ArrayList;

public class StoneDetailParameter {
    /**
     * One list shared by all callers and open to change: any add, remove or clear affects every
     * reader for the rest of the process, and the index comments beside the fields hold only while
     * the list stays as built.
     */
    public static ArrayList<String> stoneArrayList = new ArrayList<String>();

    /**
     * The fields are not final, and reassigning one later does not change the list, which keeps
     * the string that field held when the static block ran.
     */
    public static String PID = "STONEID"; // 0
    public static String S_FULLNAME = "S_NAME"; // 1
    public static String CARAT = "CARAT"; // 2
    public static String C_NAME = "C_NAME"; // 3
    public static String Q_NAME = "Q_NAME"; // 4
    public static String CR_NAME = "CR_NAME"; // 5
    public static String CERTNO = "CERTNO"; // 6
    /**
     * Several constants hold a value that differs from their name, such as CT_NAME holding
     * "GCT_NAME" and DEPTH holding "TOTDEPTH", so match keys by value, not by field name.
     */
    public static String CT_NAME = "GCT_NAME"; // 7
    public static String PL_NAME = "GPO_NAME";// 8
    public static String SY_NAME = "GSY_NAME";// 9
    public static String FS_NAME = "GFL_NAME";// 10
    public static String MEASUREMENT = "MEASUREMENT"; // 11
    public static String DEPTH = "TOTDEPTH"; // 12
    public static String TABLEPER = "TABLE1"; // 13
    public static String IMAGEPATH = "ImageLink"; // 14
    public static String S_CODE = "S_CODE";
    public static String C_CODE = "C_CODE";
    public static String Q_CODE = "Q_CODE";
    public static String CT_CODE = "CT_CODE";
    public static String PL_CODE = "PL_CODE";
    public static String SY_CODE = "SY_CODE";
    public static String FL_CODE = "FL_CODE";
    public static String RAP = "RAP";
    public static String DISC = "DISC";
    public static String PERCARATRATE = "PERCARATRATE";
    public static String CINC_NAME = "CINC_NAME";
    public static String TINC_NAME = "TINC_NAME";
    public static String SINC_NAME = "SINC_NAME";
    public static String TBINC_NAME = "TBINC_NAME";
    public static String SBINC_NAME = "SBINC_NAME";
    public static String TOINC_NAME = "TOINC_NAME";
    public static String SOINC_NAME = "SOINC_NAME";
    public static String BSHD_NAME = "BSHD_NAME";
    public static String BSHD_CODE = "BSHD_CODE";
    public static String LU_NAME = "LU_NAME";
    public static String LU_CODE = "LU_CODE";
    public static String EF_NAME = "EF_NAME";
    public static String RINC_NAME = "RINC_NAME";
    public static String CU_NAME = "CU_NAME";
    public static String BRN_NAME = "BRN_NAME";
    public static String BRN_Code = "BRN_Code";
    public static String HA_NAME = "HA_NAME";
    public static String CR_CODE = "CR_CODE";
    public static String DIAMETER = "DIAMETER";
    public static String GIRDLE = "GIRDLE";
    public static String CANGLE = "CANGLE";
    public static String PANGLE = "PANGLE";
    public static String CHEIGHT = "CHEIGHT";
    public static String PHEIGHT = "PHEIGHT";
    public static String HEIGHT = "HEIGHT";
    public static String LENGTH = "LENGTH";
    public static String WIDTH = "WIDTH";
    public static String RATIO = "RATIO";
    public static String MEAS1 = "MEAS1";
    public static String MEAS2 = "MEAS2";
    public static String MEAS3 = "MEAS3";
    public static String SAL = "SAL";
    public static String WAPP = "WAPP";
    public static String SOLD = "SOLD";
    public static String GIRDLEDESC = "GIRDLEDESC";
    public static String STRLN = "STRLN";
    public static String LRHALF = "LRHALF";
    public static String KEYTOSYMBOL = "KEYTOSYMBOL";
    public static String J_DATE = "J_DATE";
    public static String JAN_NO = "JAN_NO";
    public static String COMMENT = "COMMENT";
    public static String GIRDLECON = "GIRDLECON";
    public static String INSCRIPTION = "INSCRIPTION";
    public static String PROPORTION = "PROPORTION";
    public static String PAINTING = "PAINTING";
    public static String COUNTRY = "COUNTRY";
    public static String HA_CODE = "HA_CODE";
    public static String FCOLOR = "FCOLOR";
    public static String FINTENSITY = "FINTENSITY";
    public static String FOVERTONE = "FOVERTONE";
    public static String SZ_CODE = "SZ_CODE";
    public static String ISPHOTO = "ISPHOTO";
    public static String ISMOVIE = "ISMOVIE";
    public static String ISCERTI = "ISCERTI";
    public static String FL_NAME = "FL_NAME";
    public static String IS3EXACTIVE = "IS3EXACTIVE";
    public static String ISFancy = "ISFancy";
    public static String IS3VGACTIVE = "IS3VGACTIVE";
    public static String VideoRef_No = "VideoRef_No";
    public static String MOVIEPATH = "MOVIEPATH";
    public static String CERTPATH = "CERTPATH";
    public static String TREATMENT = "TREATMENT";
    /**
     * Ratio and RATIO differ only in case and hold "Ratio" and "RATIO"; only Ratio goes into the
     * list, at index 16.
     */
    public static String Ratio = "Ratio";
    public static String GPER = "GPER";
    public static String GRAP = "GRAP";
    public static String GRATE = "GRATE";
    public static String AMOUNT = "AMOUNT";



    static {
        // Each add(index, value) uses the next free position, so it acts as an append; an index
        // larger than the current size would throw IndexOutOfBoundsException while the class loads
        // and fail its initialisation.
        stoneArrayList.add(0, PID);
        stoneArrayList.add(1, S_FULLNAME);
        stoneArrayList.add(2, CARAT);
        stoneArrayList.add(3, C_NAME);
        stoneArrayList.add(4, Q_NAME);
        stoneArrayList.add(5, CR_NAME);
        stoneArrayList.add(6, CERTNO);
        stoneArrayList.add(7, CT_NAME);
        stoneArrayList.add(8, PL_NAME);
        stoneArrayList.add(9, SY_NAME);
        stoneArrayList.add(10, FS_NAME);
        stoneArrayList.add(11, MEASUREMENT);
        stoneArrayList.add(12, DEPTH);
        stoneArrayList.add(13, TABLEPER);
        stoneArrayList.add(14, IMAGEPATH);
        // Entries 15 to 20 have no index comment at their declarations; their positions are set
        // only here.
        stoneArrayList.add(15, TREATMENT);
        stoneArrayList.add(16, Ratio);
        stoneArrayList.add(17, GPER);
        stoneArrayList.add(18, GRAP);
        stoneArrayList.add(19, GRATE);
        stoneArrayList.add(20, AMOUNT);
    }
}
