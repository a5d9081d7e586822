/*
 * A tap on submit runs the local form checks, then the connectivity check, then posts the form
 * through the shared Volley queue while a dimmed spinner shows. The answer's success field decides
 * between storing the new password with a closing alert and showing the server's message. The
 * activity and preferences helper are cached in onCreate, and the Volley callbacks read them
 * later, possibly after the fragment has left its activity.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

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
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Changes the user's password: the current one, the new one and its confirmation are checked here,
 * the server checks the current one. On success the stored password follows, since every request
 * sends it.
 */
public class Change_Password extends BaseFragment implements View.OnClickListener {
    /**
     * Cached in onCreate. The alerts and the Volley error path use this reference rather than
     * asking the fragment for its activity at callback time.
     */
    private Activity activity;
    private SharedPreferenceUtility preferenceUtility = null;
    private AppCompatEditText acet_current_password, acet_new_password, acet_confirm_password;
    private AppCompatButton acbtn_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so the base getters return the host activity and
        // the shared preferences helper here.
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.change_password, container, false);
        // The root is clickable so taps do not reach the fragments stacked below.
        mainView.setOnClickListener(this);
        acet_current_password = mainView.findViewById(R.id.acet_current_password);
        acet_new_password = mainView.findViewById(R.id.acet_new_password);
        acet_confirm_password = mainView.findViewById(R.id.acet_confirm_password);
        acbtn_submit = mainView.findViewById(R.id.acbtn_submit);
        acbtn_submit.setOnClickListener(this);

        acet_current_password.setHint(getString(R.string.current_password));
        acet_new_password.setHint(getString(R.string.new_password));
        acet_confirm_password.setHint(getString(R.string.confirm_password));
        // Like the other forms, the submit button carries the sign_in label.
        acbtn_submit.setText(getString(R.string.sign_in));
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The up indicator, title, up flag and navigation listener are set on each resume, so they
        // are restored whenever this screen returns to the front.
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        setToolBarText().setText(getString(R.string.changepassword));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow pops the top back-stack entry at once, returning to the screen
        // below.
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbtn_submit:
                // checkForValidations returns true on failure, hence the negation: only a form
                // that passes every check goes on.
                if (!checkForValidations()) {
                    // The request is sent only when a connection is reported; otherwise an OK
                    // alert shows the no-internet message and nothing is posted.
                    if (NetworkStatus.getConnectivityStatusString(activity)) {
                        changePassword();
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a check fails, showing its message; checks stop at the first failure.
     */
    private boolean checkForValidations() {
        // The empty checks trim the text, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(acet_current_password.getText().toString().trim())) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.empty_current_password), "", false, false);
            return true;
        }
        if (TextUtils.isEmpty(acet_new_password.getText().toString().trim())) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.empty_new_password), "", false, false);
            return true;
        }
        if (TextUtils.isEmpty(acet_confirm_password.getText().toString().trim())) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.empty_confirm_password), "", false, false);
            return true;
        }
        // The match check compares untrimmed text, so "abc " and "abc" differ and show
        // password_not_match.
        if (!acet_new_password.getText().toString().equals(acet_confirm_password.getText().toString())) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.password_not_match), "", false, false);
            return true;
        }
        return false;
    }

    /**
     * Posts ChangePassword with the login name, the current password from the field and the new
     * one. The dialog is dismissed on every path.
     */
    private void changePassword() {
        // The new password is read once before the request, so the value stored on success is the
        // value sent, even if the field changes while waiting.
        final String newPassword = acet_new_password.getText().toString();
        // The spinner appears before the request is queued and stays until one of the callbacks
        // dismisses it.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).
                setDimAmount(0.5f).show();
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                StaticDataUtility.URL + "ChangePassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissing before parsing closes the spinner even when parsing
                            // throws; the second dismiss in the catch then does nothing.
                            progressDialog.dismiss();
                            JSONObject jRes = new JSONObject(response);
                            // getString throws a JSONException when the SUCCESS key is missing,
                            // which leads to the catch and the went_wrong alert.
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);
                            // Only the exact text "1" counts as success. Any other value with a
                            // RESULT field shows that text, and without RESULT nothing is shown.
                            if (Success.equals("1")) {
                                preferenceUtility.setPassword(newPassword);
                                // The screen was recreated or closed before the answer came: the new
                                // password is kept and only the spinner is closed.
                                if (!isAdded())
                                    return;
                                // The server's message under the app name; OK goes back from this screen.
                                CommonUtility.commomAlert(activity, getString(R.string.ok), jRes.optString(StaticDataUtility.RESULT),
                                        getString(R.string.app_name), true, false);
                            } else if (jRes.has(StaticDataUtility.RESULT)) {
                                // getString on a fragment no longer attached to its activity
                                // throws, so the check comes before any alert text is read.
                                if (!isAdded())
                                    return;
                                CommonUtility.commomAlert(activity, getString(R.string.ok), jRes.optString(StaticDataUtility.RESULT), "", false, false);
                            }
                        } catch (final Exception e) {
                            progressDialog.dismiss();
                            if (!isAdded())
                                return;
                            // The exception message goes only to standard output before the
                            // generic alert.
                            System.out.println("Change_Password -- changePassword -- onResponse -- Exception --> " + e.getMessage());
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error helper receives the cached activity, a log prefix and the Volley
                // error; no fragment resource is read on this path.
                progressDialog.dismiss();
                CommonUtility.showSomethingWentWrongDialog(activity,
                        "Change_Password -- changePassword -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The login name comes from the stored preferences, not from this form.
                params.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
                params.put(StaticDataUtility.Password, acet_current_password.getText().toString());
                params.put("NewPassword", newPassword);
                return params;
            }
        };
        // The request is queued on the process-wide queue under the tag "change_password".
        ApplicationLoader.getAppLoader().addRequestToQueue(strRequest, "change_password");
    }
}
