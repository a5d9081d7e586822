/*
 * Holds the app's shared constants: the service base address, the web method names joined to it,
 * and the keys used in requests, replies, stored preferences and bundles, plus one list-refresh
 * flag. Every member is public static and none is final, so any class can read or reassign them.
 * The values are plain text and carry no logic. Most hold exactly their own field name as text;
 * the exceptions are URL, SUCCESS and RESULT.
 */
package pellavan.in.PureLab.util;

import pellavan.in.PureLab.BuildConfig;

/**
 * URL is computed once, when the class is first initialised, so setting service.url after that
 * first use changes nothing unless URL itself is reassigned. With a base B, URL + CheckLoginInfo
 * gives B/CheckLoginInfo. A base that already ends in a slash would give a doubled one.
 */
public class StaticDataUtility {

    /* -- Service address: the system property service.url when set, else BuildConfig.URL; method names are appended -- */
    public static String URL = System.getProperty("service.url", BuildConfig.URL) + "/";

    /* -- Service methods -- */
    public static String CheckLoginInfo = "CheckLoginInfo";
    /**
     * The text, not the field name, is what ends up in the address. Renaming a field is harmless,
     * while changing its value calls a different service method.
     */
    public static String ForgotPassword = "ForgotPassword";
    public static String BindCountry = "BindCountry";
    public static String BindState = "BindState";
    public static String Bindcity = "Bindcity";
    public static String BindZipCode = "BindZipCode";
    public static String FillBusinessType = "FillBusinessType";
    public static String CheckRegistration = "CheckRegistration";
    public static String Registration = "Registration";
    public static String ChangeProfile = "ChangeProfile";
    public static String FillProfile = "FillProfile";
    public static String UserpanelCount = "UserpanelCount";
    /**
     * Version is a method name, while VERSION further down is a reply key. The two differ only in
     * case, so String.equals and HashMap lookups treat them as different keys.
     */
    public static String Version = "Version";
    public static String FillMaster = "FillMaster";
    public static String FillNewArrival = "FillNewArrival";
    public static String FillPairStones = "FillPairStones";
    public static String FillOfferFillResultUser = "FillOfferFillResultUser";
    public static String FillOfferAtYourPrice = "FillOfferAtYourPrice";
    public static String FillMyCart = "FillMyCart";
    public static String FillMyConfirm = "FillMyConfirm";
    public static String FillSavedSearch = "FillSavedSearch";
    public static String GetSaveSearchResultByID = "GetSaveSearchResultByID";
    public static String DeleteSaveSearch = "DeleteSaveSearch";
    /**
     * The V1 in SearchDiamondV1 is part of the method text appended to URL, not a separate
     * parameter.
     */
    public static String SearchDiamondV1 = "SearchDiamondV1";
    public static String SaveSearchDiamond = "SaveSearchDiamond";
    public static String GetStoneInfo = "GetStoneInfo";
    public static String ImageVideoCertiURLExists = "ImageVideoCertiURLExists";
    public static String CompareStone = "CompareStone";
    public static String AddToCart_New = "AddToCart_New";
    public static String AddToConfirm_New = "AddToConfirm_New";
    public static String RemoveFromCart = "RemoveFromCart";
    /**
     * Each Download...Excel name below is a separate method, not a parameter of one shared method.
     */
    public static String DeleteDownloadedExcelFile = "DeleteDownloadedExcelFile";
    public static String DownloadDiamondResultExcel = "DownloadDiamondResultExcel";
    public static String DownloadNewArrivalResultExcel = "DownloadNewArrivalResultExcel";
    public static String DownloadPairStoneResultExcel = "DownloadPairStoneResultExcel";
    public static String DownloadOfferListExcel = "DownloadOfferListExcel";
    public static String DownloadMyOfferListExcel = "DownloadMyOfferListExcel";
    public static String DownloadMyCartResultExcel = "DownloadMyCartResultExcel";
    public static String DownloadConfirmListResultExcel = "DownloadConfirmListResultExcel";

    /* -- Reply keys -- */
    public static String SUCCESS = "Success";
    /**
     * SUCCESS and RESULT hold mixed-case text although their field names are upper case. Lookups
     * use the value, so a reply whose keys are spelled otherwise is not matched.
     */
    public static String RESULT = "Result";
    public static String VERSION = "VERSION";

    /* -- Profile record keys -- */
    public static String UserId = "UserId";
    /**
     * EMailId here and Emailid among the request keys differ only in case. Java string comparison
     * is case-sensitive, so each must be used where its own spelling is expected.
     */
    public static String EMailId = "EMailId";
    public static String LastName = "LastName";
    public static String MobileNo = "MobileNo";
    public static String Address = "Address";
    public static String TelephoneNo = "TelephoneNo";
    public static String WhatsApp = "WhatsApp";
    public static String WeChat = "WeChat";
    public static String SkypeId = "SkypeId";
    public static String QQID = "QQID";
    public static String Gender = "Gender";
    public static String Country = "Country";
    public static String State = "State";
    public static String CityName = "CityName";
    public static String PinCode = "PinCode";

    /* -- Stone record keys -- */
    public static String Q_NAME = "Q_NAME";
    /**
     * These keys are looked up by their text as it stands. Renaming the fields is harmless;
     * changing the text reads a different entry.
     */
    public static String C_NAME = "C_NAME";
    public static String CT_NAME = "CT_NAME";
    public static String PL_NAME = "PL_NAME";
    public static String SY_NAME = "SY_NAME";
    public static String FS_NAME = "FS_NAME";

    /* -- Master data lists in the FillMaster reply -- */
    public static String SIZEMAST = "SIZEMAST";
    /**
     * The list names do not follow one pattern (MAST suffixes, FANCYCOL prefixes, MILKY), so copy
     * each value exactly rather than deriving it.
     */
    public static String QUAMAST = "QUAMAST";
    public static String COLMAST = "COLMAST";
    public static String FANCYCOLCOLOR = "FANCYCOLCOLOR";
    public static String FANCYCOLINTENSITY = "FANCYCOLINTENSITY";
    public static String FANCYCOLOVERTONE = "FANCYCOLOVERTONE";
    public static String CUTMAST = "CUTMAST";
    public static String POLMAST = "POLMAST";
    public static String SYMMMAST = "SYMMMAST";
    public static String FLOMAST = "FLOMAST";
    public static String CERTMAST = "CERTMAST";
    public static String FLOCOLMAST = "FLOCOLMAST";
    public static String BGMMAST = "BGMMAST";
    public static String LOCATIONMAST = "LOCATIONMAST";
    public static String EYECLEANMAST = "EYECLEANMAST";
    public static String TOMAST = "TOMAST";
    public static String TWMAST = "TWMAST";
    public static String TBMAST = "TBMAST";
    public static String SOMAST = "SOMAST";
    public static String SWMAST = "SWMAST";
    public static String SBMAST = "SBMAST";
    public static String MILKY = "MILKY";

    /* -- Request keys -- */
    public static String Apps_Code = "Apps_Code";
    public static String Emailid = "Emailid";
    public static String PlatForm = "PlatForm";
    public static String IsReview = "IsReview";
    /**
     * Type here and TYPE among the bundle keys are likewise distinct strings.
     */
    public static String Type = "Type";
    public static String STONEIDLIST = "STONEIDLIST";
    public static String SEARCH_ID = "SEARCH_ID";
    public static String SEARCH_ID_LIST = "SEARCH_ID_LIST";
    /**
     * S_CODE and S_Code are two distinct keys that differ only in case; swapping them reads or
     * writes a different entry.
     */
    public static String S_CODE = "S_CODE";
    public static String S_Code = "S_Code";

    /* -- Search form keys -- */
    public static String SHAPELIST = "SHAPELIST";
    /**
     * The range keys come in From/To pairs, one key for each end, such as FromLength with ToLength
     * and FromDepthPer with ToDepthPer. Both keys of a pair change together when a range is added
     * or renamed.
     */
    public static String ISFANCY = "ISFANCY";
    public static String COLORLIST = "COLORLIST";
    public static String FANCYCOLOR = "FANCYCOLOR";
    public static String INTENSITY = "INTENSITY";
    public static String OVERTONE = "OVERTONE";
    public static String FCARAT = "FCARAT";
    public static String TCARAT = "TCARAT";
    public static String CERTILIST = "CERTILIST";
    public static String CLARITYLIST = "CLARITYLIST";
    public static String FPRICE = "FPRICE";
    public static String TPRICE = "TPRICE";
    public static String CUTLIST = "CUTLIST";
    public static String POLISHLIST = "POLISHLIST";
    public static String SYMMETRYLIST = "SYMMETRYLIST";
    public static String FLOURLIST = "FLOURLIST";
    public static String FromLength = "FromLength";
    public static String ToLength = "ToLength";
    public static String FromWidth = "FromWidth";
    public static String ToWidth = "ToWidth";
    public static String FromHeight = "FromHeight";
    public static String ToHeight = "ToHeight";
    public static String FromTablePer = "FromTablePer";
    public static String ToTablePer = "ToTablePer";
    public static String FromDepthPer = "FromDepthPer";
    public static String ToDepthPer = "ToDepthPer";
    public static String FromDiscount = "FromDiscount";
    public static String ToDiscount = "ToDiscount";
    public static String FromAmount = "FromAmount";
    public static String ToAmount = "ToAmount";
    public static String Location = "Location";
    public static String SizeCode = "SizeCode";
    public static String FRatio = "FRatio";
    public static String TRatio = "TRatio";
    public static String KeyToSymbol = "KeyToSymbol";
    public static String IsKeyToSymbol = "IsKeyToSymbol";
    public static String EyeCleanList = "EyeCleanList";
    public static String FromMilky = "FromMilky";
    public static String ToMilky = "ToMilky";
    public static String TableOpenInclusion = "TableOpenInclusion";
    public static String SideOpenInclusion = "SideOpenInclusion";
    public static String TableWhiteInclusion = "TableWhiteInclusion";
    public static String SideWhiteInclusion = "SideWhiteInclusion";
    public static String TableBlackInclusion = "TableBlackInclusion";
    public static String SideBlackInclusion = "SideBlackInclusion";
    public static String FloColor = "FloColor";
    public static String NOBGM = "NOBGM";

    /* -- Preference keys (some are request or record keys as well) -- */
    public static String LoginName = "LoginName";
    /**
     * One constant here can serve several roles. Changing a value therefore alters stored
     * preferences and requests together, and values already saved under the old key text are no
     * longer found.
     */
    public static String Password = "Password";
    public static String Id = "Id";
    public static String BusinessType = "BusinessType";
    public static String OnlyView = "OnlyView";
    public static String FirstName = "FirstName";
    public static String MiddleName = "MiddleName";
    public static String ProfileName = "ProfileName";
    public static String UserType = "UserType";
    public static String EmailSend = "EmailSend";
    public static String MaterDataResponse = "MaterDataResponse";
    public static String MasterRem = "MasterRem";
    public static String CompanyName = "CompanyName";
    public static String OnlineDiscount = "OnlineDiscount";
    public static String CashDiscount = "CashDiscount";
    public static String Language = "Language";
    public static String IP = "IP";
    public static String DashboardCount = "DashboardCount";
    public static String PREF_FCM_ID = "PREF_FCM_ID";
    public static String STORAGE = "STORAGE";

    /* -- Bundle keys -- */
    public static String StoneId = "StoneId";
    /**
     * These keys label values put into and read from a Bundle. The writer and the reader must use
     * the same constant, and TAG and TYPE differ from Type only by case.
     */
    public static String TAG = "TAG";
    public static String TYPE = "TYPE";
    public static String MEDIAURL = "MEDIAURL";
    public static String FillStoneDetail = "FillStoneDetail";
    public static String ResultArrayList = "ResultArrayList";
    public static String OPERATIONTAG = "OPERATIONTAG";

    /* -- Log tag -- */
    public static String ConfirmStone = "ConfirmStone";

    /* -- Set false whenever a new stone list is opened -- */
    public static boolean isListRefreshed = false;
}
