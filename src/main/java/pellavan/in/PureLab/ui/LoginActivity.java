/*
 * Shows the sign-in screen and sends the entered login ID and password to the login check endpoint
 * as a POST, together with the device's public IP address and the app code. onCreate wires every
 * clickable label to the single onClick switch. It also starts an IP lookup whose answer replaces
 * both the stored address and the IP field that logMeIn's parameters read. A success flag of "1"
 * stores the credentials and moves to MainActivity. Guest sign-in stores fixed guest values and
 * goes there without any request, and the language labels switch the locale in place and relabel
 * the form through languageTrans.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Kept as the context for dialogs, intents and font helpers, including inside the anonymous
     * Volley listeners where this would point at the listener.
     */
    private Activity activity = null;
    /**
     * Fetched once in onCreate; languageTrans reads the relabelled strings from it after a locale
     * switch.
     */
    private Resources resources;
    private AppCompatTextView tv_forgot_password, tv_new_registration,tv_login,
            tv_guest,btn_sign_in,tv_english,tv_chinese,tv_username,tv_password,tv_font_contact,
    tv_font_calculator,tv_font_aboutUs;
    private AppCompatEditText acet_login_id, acet_password;
SharedPreferenceUtility preferenceUtility;
/**
 * Public address sent with each login: seeded from the stored value in onCreate and overwritten
 * when the lookup in getIpAddress answers.
 */
private String IP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        resources = getResources();
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        acet_login_id = (AppCompatEditText) findViewById(R.id.acet_login_id);
        acet_password = (AppCompatEditText) findViewById(R.id.acet_password);
        btn_sign_in = findViewById(R.id.btn_sign_in);
        btn_sign_in.setOnClickListener(this);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);
        tv_new_registration = findViewById(R.id.tv_new_registration);
        tv_new_registration.setOnClickListener(this);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_guest = findViewById(R.id.tv_guest);
        tv_guest.setOnClickListener(this);
        tv_english = findViewById(R.id.tv_english);
        tv_english.setOnClickListener(this);
        tv_chinese= findViewById(R.id.tv_chinese);
        tv_chinese.setOnClickListener(this);

        tv_username= findViewById(R.id.tv_username);
        tv_password= findViewById(R.id.tv_password);
        tv_login= findViewById(R.id.tv_login);
        tv_font_aboutUs= findViewById(R.id.tv_font_aboutUs);
        tv_font_aboutUs.setOnClickListener(this);
        CommonUtility.setBahnschriftFont_New(activity, tv_font_aboutUs);

        tv_font_contact= findViewById(R.id.tv_font_contact);
        tv_font_contact.setOnClickListener(this);
        CommonUtility.setBahnschriftFont_New(activity, tv_font_contact);

        tv_font_calculator= findViewById(R.id.tv_font_calculator);
        tv_font_calculator.setOnClickListener(this);
        CommonUtility.setRapcalcFont_New(activity, tv_font_calculator);
        // Pressing Done on the keyboard in the password field runs the same checks as the sign-in
        // button; returning true consumes the action, while any other action returns false and
        // gets the default handling.
        acet_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_sign_in.performClick();
                    return true;
                }
                return false;
            }
        });
        // The lookup is asynchronous, so the next line first takes the address saved by an earlier
        // run; the answer overwrites both the preference and IP when it arrives, which can be
        // after a sign-in has already sent the older value.
        getIpAddress();
        IP= preferenceUtility.getIPAddress();
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in onCreate lands here and is told apart by its view ID.
        switch (v.getId()) {
            case R.id.tv_font_aboutUs:
                startActivity(new Intent(activity, AboutUs.class));
                break;

            case R.id.tv_font_contact:
                startActivity(new Intent(activity, ContactDetailActivity.class));
                break;

            case R.id.tv_font_calculator:
                startActivity(new Intent(activity, RapCalcActivity.class));
                break;

            // Switches the default locale and the base context's resources to Chinese, saves "zh"
            // as the language preference, then relabels the open form.
            case R.id.tv_chinese:
                Locale chineseLocale = new Locale("zh");
                Locale.setDefault(chineseLocale);
                Configuration chineseConfig = new Configuration();
                chineseConfig.locale = chineseLocale;
                getBaseContext().getResources().updateConfiguration(chineseConfig,
                        getBaseContext().getResources().getDisplayMetrics());
                SharedPreferenceUtility preferences = ApplicationLoader.getAppLoader().getPreferencesUtility();
                preferences.setLanguage("zh");
                preferences.getLanguage();

                languageTrans();
                break;

            // Same steps as the Chinese case, with "en".
            case R.id.tv_english:
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                SharedPreferenceUtility preferencesUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
                preferencesUtility.setLanguage("en");
                languageTrans();
                break;

            // Checks run in the order network, login ID, password; the first failure marks its
            // field and shows one alert, so with both fields empty only the login ID error
            // appears. Only when all three pass does logMeIn start a request.
            case R.id.btn_sign_in:
                if (NetworkStatus.getConnectivityStatusString(activity)) {
                    if (!acet_login_id.getText().toString().isEmpty()) {
                        if (!acet_password.getText().toString().isEmpty()) {
                            logMeIn();
                        } else {
                            acet_password.setError(activity.getString(R.string.empty_password));
                            CommonUtility.commomAlert(activity, activity.getString(R.string.ok), activity.getString(R.string.empty_password), "", false, false);
                        }
                    } else {
                        acet_login_id.setError(activity.getString(R.string.empty_loginid));
                        CommonUtility.commomAlert(activity, activity.getString(R.string.ok), activity.getString(R.string.empty_loginid), "", false, false);
                    }
                } else {
                    CommonUtility.commomAlert(activity, activity.getString(R.string.ok), activity.getString(R.string.no_internet), "", false, false);
                }
                break;

            case R.id.tv_new_registration:
                startActivity(new Intent(activity, Registartion.class));
                // Slides the new screen in from the right; this activity is not finished, so back
                // returns to the form.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.tv_forgot_password:
                startActivity(new Intent(activity, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            // Guest entry makes no server call: it stores "guest" as the guest login ID and as the
            // password, then replaces this screen with MainActivity so back does not return here.
            case R.id.tv_guest:
                preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
                preferenceUtility.setLoginIDGuest("guest");
                preferenceUtility.setPassword("guest");
                startActivity(new Intent(activity, MainActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
                break;
        }
    }

    /**
     * Re-reads the form's texts after a locale switch, so the open screen changes language without
     * being recreated; only the seven labels set here change, and the three font labels keep their
     * text.
     */
    private void languageTrans() {
        btn_sign_in.setText(resources.getText(R.string.sign_in));
        tv_guest.setText(resources.getText(R.string.guest_login));
        tv_username.setText(resources.getText(R.string.username));
        tv_password.setText(resources.getText(R.string.password));
        tv_forgot_password.setText(resources.getText(R.string.forgot_password));
        tv_new_registration.setText(resources.getText(R.string.new_registration));
        tv_login.setText(resources.getText(R.string.loginnow));
    }


    /**
     * Shows a dimmed spinner and queues a POST under the tag "log_me_in"; the listeners below run
     * later, and each of their paths dismisses the spinner.
     */
    private void logMeIn() {
        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .show();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.CheckLoginInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("CustomLogger -- LoginActivity -- logMeIn -- onResponse --> " + response);
                        Log.e("LOGIN RESPONSE", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when the success key is missing, and the
                            // constructor throws on text that is not JSON; both land in the catch,
                            // which only closes the spinner.
                            String success = jsonObject.getString(StaticDataUtility.SUCCESS);
                            progress.dismiss();
                            // Only the exact text "1" counts as success; the typed ID and password
                            // are saved before moving on, and finish keeps back from returning to
                            // the login form.
                            if (success.equals("1")) {
                                preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
                                preferenceUtility.setLoginID(acet_login_id.getText().toString());
                                preferenceUtility.setPassword(acet_password.getText().toString());
                                startActivity(new Intent(activity, MainActivity.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                finish();
                            } else {
                                // On refusal, the server's result text becomes the alert message;
                                // both fields are cleared and focus returns to the login ID for a
                                // fresh try.
                                CommonUtility.commomAlert(activity, getString(R.string.ok), jsonObject.optString(StaticDataUtility.RESULT), getString(R.string.app_name), false, false);
                                acet_login_id.requestFocus();
                                acet_login_id.getText().clear();
                                acet_password.getText().clear();
                            }
                        } catch (Exception e) {
                            if (progress != null) progress.dismiss();
                            System.out.println("CustomLogger -- LoginActivity -- logMeIn -- onResponse --> " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures close the spinner and show the shared error
                        // dialog with the Volley error.
                        progress.dismiss();
                        CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- LoginActivity -- logMeIn -- onErrorResponse -->", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, acet_login_id.getText().toString());
                params.put(StaticDataUtility.Password, acet_password.getText().toString());
                params.put(StaticDataUtility.IP, IP);
                params.put(StaticDataUtility.Apps_Code, CommonUtility.AppsCode);
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(loginRequest, "log_me_in");
    }

    /**
     * Queues a GET to a public service that answers with the caller's address as plain text. The
     * answer comes later through the listener, so the slot is still empty when this returns;
     * onCreate ignores the return value and reads the address from the preference and the IP
     * field.
     */
    public String getIpAddress() {
        // A one-slot array, because the anonymous listener can only assign through a final
        // reference.
        final String[] Ip = {null};

        String url = "http://checkip.amazonaws.com/";

// Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Ip[0] = response;
                        // The response text is stored unchanged in the preference, where later
                        // logins and other screens read it.
                        preferenceUtility.setIPAddress(response);
                        IP = response;

                    }
                }, new Response.ErrorListener() {
            // A failed lookup leaves the stored address and IP as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

// Add the request to the app's RequestQueue; the answer replaces the stored IP.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");
        return Ip[0];
    }

}
