/*
 * Password-recovery screen that asks for a user id and an email address and posts them to the
 * server's forgot-password endpoint. A submit tap runs its checks in order (network, user id
 * present, email present, email format) and stops at the first failure, showing either a field
 * error or an alert. Only when all pass does forgotPassword send a form POST through the app-wide
 * Volley queue while a progress dialog is shown. The server's RESULT text is shown in an alert and
 * both fields are cleared; cancel only clears the fields, and the login button opens
 * LoginActivity.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.StaticDataUtility;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private AppCompatTextView actv_header_name, txt_forgot, tv_userid, tv_mailid;
    private AppCompatButton acbtn_login, acbtn_submit, acbtn_cancel;
    private AppCompatEditText acet_user_id, acet_email_id;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        activity = this;
        resources = getResources();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actv_header_name = (AppCompatTextView) toolbar.findViewById(R.id.actv_header_name);
        actv_header_name.setText(getText(R.string.forgot));

        // The user id field is the layout's acet_username view and the email field is its
        // acet_email view.
        acet_user_id = (AppCompatEditText) findViewById(R.id.acet_username);
        acet_email_id = (AppCompatEditText) findViewById(R.id.acet_email);

        txt_forgot = (AppCompatTextView) findViewById(R.id.txt_forgot);

        // The button fields are kept so languageTrans can set their labels; click listeners are
        // attached to the same views through fresh findViewById calls.
        acbtn_login = (AppCompatButton) findViewById(R.id.acbtn_login);
        acbtn_submit = (AppCompatButton) findViewById(R.id.acbtn_submit);
        acbtn_cancel = (AppCompatButton) findViewById(R.id.acbtn_cancel);

        findViewById(R.id.acbtn_login).setOnClickListener(this);
        findViewById(R.id.acbtn_submit).setOnClickListener(this);
        findViewById(R.id.acbtn_cancel).setOnClickListener(this);

        languageTrans();

    }

    /**
     * Replaces the layout texts with resource strings; note that the submit button shows the
     * sign_in string and the login button shows loginForgot.
     */
    private void languageTrans() {
        actv_header_name.setText(resources.getText(R.string.forgot));
        txt_forgot.setText(resources.getText(R.string.forgottxt));
        acet_user_id.setHint(resources.getText(R.string.username1));
        acet_email_id.setHint(resources.getText(R.string.email1));
        acbtn_login.setText(resources.getText(R.string.loginForgot));
        acbtn_submit.setText(resources.getText(R.string.sign_in));
        acbtn_cancel.setText(resources.getText(R.string.cancel1));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbtn_login:
                // LoginActivity starts without this activity finishing, so back from login returns
                // here; the slide animations replace the default transition.
                startActivity(new Intent(activity, LoginActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.acbtn_submit:


                // Connectivity is checked first, so an offline tap shows the no-internet alert and
                // leaves the fields unchecked.
                if (NetworkStatus.getConnectivityStatusString(activity)) {


                    if (!TextUtils.isEmpty(acet_user_id.getText().toString())) {
                        if (!TextUtils.isEmpty(acet_email_id.getText().toString())) {
                            // The format check runs only on a non-empty address, so an empty field
                            // gets the "missing" message rather than the "invalid" one.
                            if (CommonUtility.isValidEmailId(acet_email_id.getText().toString())) {
                                forgotPassword();
                            } else {
                                acet_email_id.setError(getString(R.string.email_validation));
                            }
                        } else {
                            // Any "Email" in the hint error text is replaced with the email_id2
                            // string; for example a message "Enter Email" would read "Enter "
                            // followed by that string.
                            acet_email_id.setError(getString(R.string.email_hint_error).replace("Email", getString(R.string.email_id2)));
                        }
                    } else {
                        // The error text is built as "Enter " plus the user_id1 string.
                        acet_user_id.setError("Enter ".concat(getString(R.string.user_id1)));
                    }
                } else {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                }
                break;

            case R.id.acbtn_cancel:
                // Cancel only empties both fields; it sends nothing and does not close the screen.
                acet_user_id.getText().clear();
                acet_email_id.getText().clear();
                break;
        }
    }

    private void forgotPassword() {

        // A spinning progress dialog with 0.5 dim is shown before the request; every outcome below
        // (parsed success, parse exception, network error) dismisses it.
        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.ForgotPassword,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progress.dismiss();
                            // The body is parsed as JSON; an alert appears only when it has a
                            // RESULT key, while the fields are cleared whenever parsing succeeds,
                            // with or without that key.
                            if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                CommonUtility.commomAlert(activity, activity.getString(R.string.ok), new JSONObject(response).getString(StaticDataUtility.RESULT), "", false,false);
                            }
                            acet_email_id.getText().clear();
                            acet_user_id.getText().clear();

                        } catch (Exception ex) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            System.out.println("ForgotPasswordActivity -- forgotPassword  -- onResponse -- Exception --> " + ex.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                CommonUtility.showSomethingWentWrongDialog(activity, "ForgotPasswordActivity -- forgotPassword -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, acet_user_id.getText().toString());
                params.put(StaticDataUtility.Emailid, acet_email_id.getText().toString());
                return params;
            }
        };
        // Add the request to the RequestQueue.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "forgot_password");
    }
}
