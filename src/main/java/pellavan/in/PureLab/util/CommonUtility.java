/*
 * Gathers static helpers that screens call directly. Dialogs are built from common_alert_dialog,
 * and their OK path can sign out through signOut. Parsers turn JSONArray rows into model lists or
 * key maps, and other helpers decode and Base64-encode pictures, set fonts and open the dialer. In
 * the download path, downloadOrShare chooses a file in the app's download folder and hands it to a
 * downloader class along with the operation. The only shared state is the public static fields,
 * which any caller can read or replace, plus the stored preferences that getCommonParameters reads
 * and signOut clears.
 */
package pellavan.in.PureLab.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.BusinesstypeFillData;
import pellavan.in.PureLab.model.CityFillData;
import pellavan.in.PureLab.model.CountryFillData;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.StateFillData;
import pellavan.in.PureLab.model.ZipFillData;
import pellavan.in.PureLab.ui.LoginActivity;

/**
 * Shared helpers: alerts, request parameters, parsers of the lookup lists, fonts, calls, media
 * download and share, and the footer totals of a stone selection.
 */
public class CommonUtility {

    /**
     * Platform code sent with requests (Apps_Code, PlatForm, TrackType, AppCode).
     */
    public static String AppsCode = "Android";

    /**
     * Value of the Type key in the version check.
     */
    public static String Fill = "Fill";

    /**
     * Rows of the last stone comparison, one map per stone keyed by StoneDetailParameter keys.
     */
    public static ArrayList<HashMap<String, String>> Detail_arrayList = new ArrayList<>();

    /**
     * Company numbers dialled by call1 and call2.
     */
    private static final String PHONE_NUMBER_1 = "+000000000001";
    private static final String PHONE_NUMBER_2 = "+000000000002";

    /**
     * Authority of the FileProvider declared in the manifest for shared files.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "pellavan.in.PureLab.provider";

    /**
     * One-button alert in common_alert_dialog. An empty title hides the title line. On OK:
     * isBack and isLogout both true sign the user out to the login screen; isBack alone goes back
     * from the current screen; otherwise the alert just closes.
     */
    public static void commomAlert(final Context context, String buttonText, String message, String title, final boolean isBack, final boolean isLogout) {
        // Inflated with a null parent, so the dialog's setContentView supplies the root's layout;
        // this one view holds the button, the message and the optional title.
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
        AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
        acbtn_dialog_ok.setText(buttonText);
        AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
        actv_error_string.setText(message);
        // Only a non-empty title makes actv_thank_you visible and gives it a 5 px top margin; a
        // null or "" title leaves it as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 5, 0, 0);
            AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
            actv_thank_you.setLayoutParams(param);
            actv_thank_you.setVisibility(View.VISIBLE);
            actv_thank_you.setText(title);
        }

        final Dialog dialog = new Dialog(context);
        // The dialog is local and only the OK listener dismisses it, so with cancelling turned off
        // every close goes through the isBack and isLogout handling below.
        dialog.setCancelable(false);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Replaces the default window background so the roundedcorner drawable shapes the dialog.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
        dialog.show();

        acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog window is gone before signOut or onBackPressed may
                // finish the activity that owns it.
                dialog.dismiss();
                // Worked cases: isBack and isLogout both true signs out; isBack true with isLogout
                // false goes back only when context is an Activity; isLogout true with isBack
                // false does nothing beyond closing.
                if (isBack && isLogout) {
                    signOut(context);
                } else if (isBack && context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    /**
     * Plain one-button alert with a title.
     */
    public static void showSingleButtonDialog(Context context, String message, String title, String buttonText) {
        commomAlert(context, buttonText, message, title, false, false);
    }

    /**
     * Logs a failed request and shows the generic error alert.
     */
    public static void showSomethingWentWrongDialog(Context context, String logTag, VolleyError error) {
        // A null error is logged as the text "null"; the empty title keeps the title line out of
        // the alert.
        Log(logTag, error == null ? null : error.toString());
        commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", false, false);
    }

    /**
     * Guest gate: asks to sign out of the guest session; OK clears the stored login and opens the
     * login screen.
     */
    public static void logMeOut(final Activity activity) {
        // Uses the same layout as commomAlert, but shows the acbtn_delete button relabelled Cancel
        // so the user can stay signed in.
        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
        AppCompatButton acbtn_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
        acbtn_ok.setText(activity.getString(R.string.ok));
        AppCompatButton acbtn_delete = (AppCompatButton) view.findViewById(R.id.acbtn_delete);
        acbtn_delete.setVisibility(View.VISIBLE);
        acbtn_delete.setText(activity.getString(R.string.cancel));
        AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
        actv_error_string.setText(activity.getString(R.string.logout_message));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 5, 0, 0);
        AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
        actv_thank_you.setLayoutParams(param);
        actv_thank_you.setVisibility(View.VISIBLE);
        // The title is always the app name here, unlike commomAlert, where an empty title hides
        // the line.
        actv_thank_you.setText(activity.getString(R.string.app_name));

        final Dialog dialog = new Dialog(activity);
        // Cancelling is off and both buttons dismiss, so the user must pick OK or Cancel to leave
        // this dialog.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
        dialog.show();

        acbtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                signOut(activity);
            }
        });

        acbtn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears every preference, opens the login screen as a new task and closes the caller.
     */
    private static void signOut(Context context) {
        // Preferences are cleared before LoginActivity starts, so the new screen finds no stored
        // login name or password.
        ApplicationLoader.getAppLoader().getPreferencesUtility().clearAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK, which only takes effect together with NEW_TASK, removes every activity of
        // the task so Back cannot reach a signed-in screen; NEW_TASK also lets a non-Activity
        // context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // A non-Activity context has nothing to finish; the cleared task already removes the
        // screens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void Log(String tag, String message) {
        // String.valueOf turns a null message into "null", since Log.d rejects a null message;
        // callers pass e.getMessage(), which can be null.
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static boolean isValidEmailId(String email) {
        // Null and "" are rejected before the pattern runs, since the matcher cannot take null.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A new mutable map with the stored login name and password, the base of most requests.
     */
    public static HashMap<String, String> getCommonParameters() {
        // Each call builds a fresh map, so a caller that adds request keys never changes another
        // caller's parameters.
        SharedPreferenceUtility preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        HashMap<String, String> params = new HashMap<>();
        params.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
        params.put(StaticDataUtility.Password, preferenceUtility.getPasssword());
        return params;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, a new detached View stands in so getWindowToken is called on a
        // non-null view.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Storage permission: when already granted, or not needed (API 29 and later, where files go to
     * the app's own folder and pictures come through the system picker), stores the granted
     * marker in STORAGE; otherwise asks for it with requestCode, and the caller's
     * onRequestPermissionsResult stores the answer.
     */
    public static void checkPermission(Activity activity, int requestCode, SharedPreferenceUtility preferenceUtility) {
        // Short-circuit order: on API 29 and later no permission is checked at all; below that,
        // both permissions must already be granted, and if either is missing both are requested
        // together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // The marker stored under STORAGE is the text of the true_false string resource, not a
            // boolean.
            preferenceUtility.setString(StaticDataUtility.STORAGE, activity.getString(R.string.true_false));
        } else {
            // Asynchronous: the answer arrives later in the activity's onRequestPermissionsResult
            // with this requestCode, and nothing is stored here.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Decodes the picture picked in the gallery, or null when it cannot be read.
     */
    public static Bitmap getSelectedImageFromGallery(Activity activity, Intent data) {
        try {
            // A missing data Uri or an unreadable stream throws and ends in the catch; a readable
            // stream that is not an image makes decodeStream return null, which is returned as is.
            InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            Log("CommonUtility -- getSelectedImageFromGallery", e.getMessage());
            return null;
        }
    }

    /**
     * Decodes the picture returned by ACTION_GET_CONTENT, or null when it cannot be read.
     */
    public static Bitmap getSeletedImageFromKitkatGallery(Activity activity, Intent data) {
        try {
            // Opened in read-only mode "r"; the same failure rules as getSelectedImageFromGallery
            // apply, and decodeFileDescriptor returns null for content that is not an image.
            ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(data.getData(), "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            Log("CommonUtility -- getSeletedImageFromKitkatGallery", e.getMessage());
            return null;
        }
    }

    /**
     * Base64 text of the bitmap compressed as JPEG.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the most JPEG detail at the largest size, and Base64.DEFAULT inserts a
        // line break every 76 output characters, so the text spans several lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Each list parser walks the array in order and keeps one entry per element; getJSONObject
     * throws JSONException if an element is not an object, while optString gives "" for a missing
     * key.
     */
    public static ArrayList<CountryFillData> parseDataCountry(JSONArray jsonArray) throws JSONException {
        ArrayList<CountryFillData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CountryFillData data = new CountryFillData();
            data.setCODE(jsonObject.optString("CON_CODE"));
            data.setNAME(jsonObject.optString("CON_NAME"));
            list.add(data);
        }
        return list;
    }

    /**
     * Also keeps CON_EXTNO for each region; the code comes from REG_CODE and the name from
     * REG_NAME.
     */
    public static ArrayList<StateFillData> parseDataState(JSONArray jsonArray) throws JSONException {
        ArrayList<StateFillData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            StateFillData data = new StateFillData();
            data.setCODE(jsonObject.optString("REG_CODE"));
            data.setNAME(jsonObject.optString("REG_NAME"));
            data.setCON_EXTNO(jsonObject.optString("CON_EXTNO"));
            list.add(data);
        }
        return list;
    }

    public static ArrayList<CityFillData> parseDataCity(JSONArray jsonArray) throws JSONException {
        ArrayList<CityFillData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CityFillData data = new CityFillData();
            data.setCODE(jsonObject.optString("CITY_CODE"));
            data.setNAME(jsonObject.optString("CITY_NAME"));
            list.add(data);
        }
        return list;
    }

    /**
     * The code is ZIP_CODE but the name comes from CITY_NAME, with CON_EXTNO kept alongside.
     */
    public static ArrayList<ZipFillData> parseDataZip(JSONArray jsonArray) throws JSONException {
        ArrayList<ZipFillData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ZipFillData data = new ZipFillData();
            data.setCODE(jsonObject.optString("ZIP_CODE"));
            data.setNAME(jsonObject.optString("CITY_NAME"));
            data.setCON_EXTNO(jsonObject.optString("CON_EXTNO"));
            list.add(data);
        }
        return list;
    }

    public static ArrayList<BusinesstypeFillData> parseDataBusiness(JSONArray jsonArray) throws JSONException {
        ArrayList<BusinesstypeFillData> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BusinesstypeFillData data = new BusinesstypeFillData();
            data.setCODE(jsonObject.optString("BUSINESS_CODE"));
            data.setNAME(jsonObject.optString("BUSINESS_NAME"));
            list.add(data);
        }
        return list;
    }

    /**
     * Parses a master list into FillMaster entries; the default name and code of a new FillMaster
     * are the JSON keys, as in the search form's own list filling.
     */
    public static ArrayList<FillMaster> parseData(JSONArray jsonArray) throws JSONException {
        // Example: {"NAME":"Round","CODE":"RD"} becomes name "Round" and code "RD"; an object
        // without those keys gives "" for each.
        ArrayList<FillMaster> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            FillMaster fillMaster = new FillMaster();
            // Reads the key from the default name before replacing it; the code lookup uses the
            // separate code field, so the two calls do not interfere.
            fillMaster.setName(jsonObject.optString(fillMaster.getName()));
            fillMaster.setCode(jsonObject.optString(fillMaster.getCode()));
            fillMaster.setSelection(false);
            list.add(fillMaster);
        }
        return list;
    }

    /**
     * Adds one map per result object to resultList, holding the value ("" when absent) of every
     * key in keys.
     */
    public static void parseResult(JSONArray jsonArray, ArrayList<HashMap<String, String>> resultList, ArrayList<String> keys) throws JSONException {
        // Appends to resultList without clearing it, so a caller that wants only this response
        // must clear the list first. Example: keys [PID, CARAT] and {"PID":"7"} add the map PID=7,
        // CARAT="".
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            for (String key : keys) {
                map.put(key, jsonObject.optString(key));
            }
            resultList.add(map);
        }
    }

    public static void call1(Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE_NUMBER_1)));
    }

    public static void call2(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE_NUMBER_2)));
    }

    private static void setFont(Context context, TextView textView, String fontName) {
        // Loads fonts/<name>.ttf from assets on every call, with no cache; an asset missing from
        // that folder makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf"));
    }

    public static void setBahnschriftFont_New(Context context, TextView textView) {
        setFont(context, textView, "bahnschrift_new");
    }

    public static void setRapcalcFont_New(Context context, TextView textView) {
        setFont(context, textView, "rapcalc_new");
    }

    public static void setDiamondsShapesFont(Context context, TextView textView) {
        setFont(context, textView, "diamondsshapes");
    }

    public static void setDiamondsShapesFont_New(Context context, TextView textView) {
        setFont(context, textView, "diamondsshapes_new");
    }

    public static void setArjivShapesFont_New(Context context, TextView textView) {
        setFont(context, textView, "altshapes_new");
    }

    /**
     * Downloads the stone's certificate (PDF) or image into the app's download folder, then shows
     * the saved alert or shares it, as operation says.
     */
    public static void downloadOrShare(Activity activity, String type, String stoneId, String operation, String url, String[] details) {
        // Files go to the app-specific download folder, which needs no storage permission; the
        // name is the stone id plus the extension, so the same stone and type always map to the
        // same file.
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Only the exact certificate string picks the PDF branch; any other type is downloaded as
        // a .jpg image.
        if (type.equals(activity.getString(R.string.certificate))) {
            File file = new File(folder, stoneId + ".pdf");
            new Downloadpdf(activity, type, operation, file, details).execute(url);
        } else {
            File file = new File(folder, stoneId + ".jpg");
            new DownloadAndShareImageCerti(activity, type, operation, file, details).execute(url);
        }
    }

    /**
     * Shares the saved file with a caption built from details (stone id, lab, shape, carat,
     * clarity-color, cut-polish-symmetry-fluorescence); details may be null.
     */
    public static void shareImageOrCerti(Activity activity, String type, File file, String[] details) {
        // The caption starts with the app name; when details is non-null it must hold at least six
        // entries, indexes 0 to 5, one per caption line.
        StringBuilder caption = new StringBuilder(activity.getString(R.string.app_name));
        if (details != null) {
            caption.append("\n").append(activity.getString(R.string.stoneid)).append(" : ").append(details[0]);
            caption.append("\n").append(activity.getString(R.string.lab)).append(" : ").append(details[1]);
            caption.append("\n").append(activity.getString(R.string.shape)).append(" : ").append(details[2]);
            caption.append("\n").append(activity.getString(R.string.carat)).append(" : ").append(details[3]);
            caption.append("\n").append(activity.getString(R.string.clarity)).append("-").append(activity.getString(R.string.color))
                    .append(" : ").append(details[4]);
            caption.append("\n").append(activity.getString(R.string.cut)).append("-").append(activity.getString(R.string.polish))
                    .append("-").append(activity.getString(R.string.sym)).append("-").append(activity.getString(R.string.flourencence))
                    .append(" : ").append(details[5]);
        }

        // getUriForFile needs the file to lie under a path configured for this provider authority,
        // or it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows the same certificate test as downloadOrShare: PDF for
        // certificates, JPEG for everything else.
        intent.setType(type.equals(activity.getString(R.string.certificate)) ? "application/pdf" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " : " + type);
        intent.putExtra(Intent.EXTRA_TEXT, caption.toString());
        // Lets the receiving app read the content Uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser, titled with the share string, makes the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Footer totals of the selected stones: pieces, total carats, average discount (weighted by
     * Rap value), price per carat, total amount and total Rap value. Unparsable numbers count as 0.
     */
    public static void stoneCalculation(SharedPreferenceUtility preferenceUtility, ArrayList<DataListParamsGsonModel.Result> selectedList,
                                        TextView actv_pcs, TextView actv_t_cts, TextView actv_a_disc, TextView actv_ct_rate,
                                        TextView actv_t_amt, TextView actv_t_Rap) {
        // Worked example: stone A (carat 1.00, RAP 5000, DISC -20, GAmount 4000) and stone B
        // (carat 0.50, RAP 3000, DISC -30, GAmount 1050) have Rap values 5000 and 1500. They give
        // total Rap 6500.00, total carats 1.50 and total amount 5050.00. The average discount is
        // (-20*5000 + -30*1500) / 6500 = -22.31, and the price per carat is 5050 / 1.5 = 3366.67.
        double totalCarat = 0;
        double totalRap = 0;
        double totalAmount = 0;
        double discountByRap = 0;
        for (DataListParamsGsonModel.Result result : selectedList) {
            double carat = parseNumber(result.getCARAT());
            // A row's Rap value is its per-carat RAP times its carats, and it is the weight used
            // for the discount average.
            double rapValue = parseNumber(result.getRAP()) * carat;
            totalCarat += carat;
            totalRap += rapValue;
            totalAmount += parseNumber(result.getGAmount());
            discountByRap += parseNumber(result.getDISC()) * rapValue;
        }
        // Pieces count every selected row, including rows whose numbers could not be parsed.
        actv_pcs.setText(String.valueOf(selectedList.size()));
        // String.format without a Locale uses the device default, so the decimal separator can be
        // a comma.
        actv_t_cts.setText(String.format("%.2f", totalCarat));
        // Zero guards: an empty selection, or one with no parsable RAP or CARAT, shows 0.00
        // instead of dividing by zero.
        actv_a_disc.setText(String.format("%.2f", totalRap > 0 ? discountByRap / totalRap : 0));
        actv_ct_rate.setText(String.format("%.2f", totalCarat > 0 ? totalAmount / totalCarat : 0));
        actv_t_amt.setText(String.format("%.2f", totalAmount));
        actv_t_Rap.setText(String.format("%.2f", totalRap));
    }

    /**
     * Examples: " 1.5 " gives 1.5, "abc" gives 0, and null throws inside the try and also gives 0.
     */
    private static double parseNumber(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
