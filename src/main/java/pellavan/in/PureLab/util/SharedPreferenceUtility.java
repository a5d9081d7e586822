/*
 * Wraps one private SharedPreferences file, named after the app package, with typed getters and
 * setters for login, profile, discount, language, cached response and token values. Most setters
 * write with apply, which returns at once and saves in the background, while saveIntPreference
 * uses commit, which writes before returning. String getters return an empty string for a missing
 * key, except getISmailsend, which returns "False". getIntPreference returns -1 for a missing key.
 */
package pellavan.in.PureLab.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtility {

    public static final  String PREF_FCM_ID = "fcm_id";

    private SharedPreferences preferences = null;

    public SharedPreferenceUtility(Context context) {
        // Every instance created from the same app context opens the same named file, so a value
        // set through one instance can be read through another.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // setString and getString accept any key, so they can read or overwrite values that the
        // typed accessors manage.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * SplashScreen treats an empty value here as logged out.
     */
    public String getLoginID() {
        return preferences.getString(StaticDataUtility.LoginName, "");
    }

    public void setLoginID(String loginId) {
        preferences.edit().putString(StaticDataUtility.LoginName, loginId).apply();
    }

    /**
     * The guest pair uses the same key as the login ID and login name, so setting any one of the
     * three overwrites the other two.
     */
    public String getLoginIDGuest() {
        return preferences.getString(StaticDataUtility.LoginName, "");
    }

    public void setLoginIDGuest(String loginId) {
        preferences.edit().putString(StaticDataUtility.LoginName, loginId).apply();
    }

    public void setPassword(String password) {
        preferences.edit().putString(StaticDataUtility.Password, password).apply();
    }

    public String getPasssword() {
        return preferences.getString(StaticDataUtility.Password, "");
    }

    public String getCustomerID() {
        return preferences.getString(StaticDataUtility.Id, "");
    }

    public void setCustomerID(String customerId) {
        preferences.edit().putString(StaticDataUtility.Id, customerId).apply();
    }

    public String getBusinessType() {
        return preferences.getString(StaticDataUtility.BusinessType, "");
    }

    public void setBusinessType(String businessType) {
        preferences.edit().putString(StaticDataUtility.BusinessType, businessType).apply();
    }

    public String getOnlyView() {
        return preferences.getString(StaticDataUtility.OnlyView, "");
    }

    public void setOnlyView(String onlyView) {
        preferences.edit().putString(StaticDataUtility.OnlyView, onlyView).apply();
    }

    /**
     * Shares its key with getLoginID and getLoginIDGuest.
     */
    public String getLoginName() {
        return preferences.getString(StaticDataUtility.LoginName, "");
    }

    public void setLoginName(String loginName) {
        preferences.edit().putString(StaticDataUtility.LoginName, loginName).apply();
    }

    public String getFirstName() {
        return preferences.getString(StaticDataUtility.FirstName, "");
    }

    public void setFirstName(String firstName) {
        preferences.edit().putString(StaticDataUtility.FirstName, firstName).apply();
    }

    public String getMiddleName() {
        return preferences.getString(StaticDataUtility.MiddleName, "");
    }

    public void setMiddleName(String MiddleName) {
        preferences.edit().putString(StaticDataUtility.MiddleName, MiddleName).apply();
    }

    public String getprofileName() {
        return preferences.getString(StaticDataUtility.ProfileName, "");
    }

    public void setprofileName(String profileName) {
        preferences.edit().putString(StaticDataUtility.ProfileName, profileName).apply();
    }

    public String getUserType() {
        return preferences.getString(StaticDataUtility.UserType, "");
    }

    public void setUserType(String UserType) {
        preferences.edit().putString(StaticDataUtility.UserType, UserType).apply();
    }

    public void saveIntPreference(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * A missing key and a stored -1 both return -1, so the two cases cannot be told apart.
     */
    public int getIntPreference(String key) {
        return preferences.getInt(key, -1);
    }

    public void SetISmailsend(String IsEmailSend) {
        preferences.edit().putString(StaticDataUtility.EmailSend, IsEmailSend).apply();
    }

    public String getISmailsend() {
        return preferences.getString(StaticDataUtility.EmailSend, "False");
    }

    public String getMasterDataResponse() {
        return preferences.getString(StaticDataUtility.MaterDataResponse, "");
    }

    public void setMasterDataResponse(String responce) {
        preferences.edit().putString(StaticDataUtility.MaterDataResponse, responce).apply();
    }

    public String getRemMaster() {
        return preferences.getString(StaticDataUtility.MasterRem, "");
    }

    public void setRemMaster(String rem) {
        preferences.edit().putString(StaticDataUtility.MasterRem, rem).apply();
    }

    public String getCompanyName() {
        return preferences.getString(StaticDataUtility.CompanyName, "");
    }

    public void setCompanyName(String companyName) {
        preferences.edit().putString(StaticDataUtility.CompanyName, companyName).apply();
    }

    public String getOnlineDiscount() {
        return preferences.getString(StaticDataUtility.OnlineDiscount, "");
    }

    public void setOnlineDiscount(String discount) {
        preferences.edit().putString(StaticDataUtility.OnlineDiscount, discount).apply();
    }

    public String getCashDiscount() {
        return preferences.getString(StaticDataUtility.CashDiscount, "");
    }

    public void setCashDiscount(String discount) {
        preferences.edit().putString(StaticDataUtility.CashDiscount, discount).apply();
    }

    public String getLanguage() {
        // The empty string returned here when nothing is stored is what TermsAndCondition turns
        // into a Locale.
        return preferences.getString(StaticDataUtility.Language, "");
    }

    public void setLanguage(String language) {
        preferences.edit().putString(StaticDataUtility.Language, language).apply();
    }

    public String getIPAddress() {
        return preferences.getString(StaticDataUtility.IP, "");
    }

    public void setIPAddress(String ip) {
        preferences.edit().putString(StaticDataUtility.IP, ip).apply();
    }

    public void setDashboardCount(String count) {
        preferences.edit().putString(StaticDataUtility.DashboardCount, count).apply();
    }

    public String getDashboardCount() {
        return preferences.getString(StaticDataUtility.DashboardCount, "");
    }

    public String getDiamondList() {
        // Stored under the literal key "search_result" rather than a StaticDataUtility constant.
        return preferences.getString("search_result", "");
    }

    public void setDiamondList(String diamondList) {
        preferences.edit().putString("search_result", diamondList).apply();
    }

    public void setFcmId(String fcm_id) {
        // Reads and writes the key StaticDataUtility.PREF_FCM_ID, not the PREF_FCM_ID constant
        // declared in this class.
        preferences.edit().putString(StaticDataUtility.PREF_FCM_ID, fcm_id).apply();
    }

    public String getFcmId() {
        return preferences.getString(StaticDataUtility.PREF_FCM_ID, "");
    }

    public void clearAll() {
        // Removes every key in the file, including the login ID, so the next SplashScreen launch
        // opens the login screen.
        preferences.edit().clear().apply();
    }

}
