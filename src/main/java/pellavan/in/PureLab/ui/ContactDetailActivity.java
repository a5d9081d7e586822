/*
 * Contact screen whose tappable text views each open an outside channel: phone calls through
 * CommonUtility, a Gmail compose intent, and Skype, WeChat, WhatsApp, Facebook, Instagram and
 * LinkedIn deep links or web pages. The matching "_font" text views are only styled through
 * CommonUtility and get no click handling. onCreate also starts an asynchronous request for the
 * device's public IP; the answer is written to shared preferences and to the IP field. Failures to
 * launch an app are mostly caught and turned into an alert dialog or a browser fallback.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Locale;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private AppCompatTextView acet_call1, acet_call2, acet_skype_send, acet_wechat_send;
    private AppCompatTextView acet_whatsapp_send, acet_email_send, acet_facebook_send, acet_linkedin_send;
    private AppCompatTextView acet_instagram_send;
    private AppCompatTextView actv_header_name;

    /**
     * These views only show icon glyphs after CommonUtility.setDiamondsShapesFont styles them;
     * none of them is given a click listener.
     */
    private AppCompatTextView acet_email_font, acet_call_font1, acet_skype_font, acet_wechat_font, acet_whatsapp_font, acet_facebook_font, acet_linkedin_font, acet_instagram_font;
    private Activity activity;
    private Locale myLocale;

    private Resources resources;
    private SharedPreferenceUtility preferenceUtility = null;

    /**
     * Set in two places: from preferences right after the request is queued, and again by the
     * response listener once the lookup succeeds.
     */
    private String IP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactdetail);
        activity = this;
        resources = getResources();
        // Fetched before getIpAddress is called because both the later read at the end of onCreate
        // and the response listener rely on this reference.
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow simply finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header view is looked up inside the toolbar, and languageTrans sets its text again
        // from resources.
        actv_header_name = (AppCompatTextView) toolbar.findViewById(R.id.actv_header_name);
        actv_header_name.setText(getText(R.string.contact_detail));

        acet_call1 = findViewById(R.id.acet_call1);
        acet_call1.setOnClickListener(this);

        acet_call2 = findViewById(R.id.acet_call2);
        acet_call2.setOnClickListener(this);

        acet_skype_send = findViewById(R.id.acet_skype_send);
        acet_skype_send.setOnClickListener(this);

        acet_wechat_send = findViewById(R.id.acet_wechat_send);
        acet_wechat_send.setOnClickListener(this);

        acet_whatsapp_send = findViewById(R.id.acet_whatsapp_send);
        acet_whatsapp_send.setOnClickListener(this);

        acet_facebook_send = findViewById(R.id.acet_facebook_send);
        acet_facebook_send.setOnClickListener(this);

        acet_instagram_send = findViewById(R.id.acet_instagram_send);
        acet_instagram_send.setOnClickListener(this);

        acet_email_send = findViewById(R.id.acet_email_send);
        acet_email_send.setOnClickListener(this);

        acet_email_font = findViewById(R.id.acet_email_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_email_font);

        acet_call_font1 = findViewById(R.id.acet_call_font1);
        CommonUtility.setDiamondsShapesFont(activity, acet_call_font1);

        acet_skype_font = findViewById(R.id.acet_skype_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_skype_font);

        acet_wechat_font = findViewById(R.id.acet_wechat_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_wechat_font);

        acet_whatsapp_font = findViewById(R.id.acet_whatsapp_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_whatsapp_font);

        acet_facebook_font = findViewById(R.id.acet_facebook_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_facebook_font);

        acet_instagram_font = findViewById(R.id.acet_instagram_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_instagram_font);

        acet_linkedin_send = findViewById(R.id.acet_linkedin_send);
        acet_linkedin_send.setOnClickListener(this);

        acet_linkedin_font = findViewById(R.id.acet_linkedin_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_linkedin_font);

        // IP holds the address an earlier run stored until this call's answer replaces it.
        getIpAddress();
        IP = preferenceUtility.getIPAddress();

        languageTrans();

    }

    // The request runs asynchronously and stores the result in preferences and IP,
    // so the returned value is still null when this method returns.
    public String getIpAddress() {

        // A one-element array lets the anonymous listener write a value into a local that must be
        // effectively final.
        final String[] ip = {null};

        // Goes through the app-wide queue; its listeners run on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://checkip.amazonaws.com/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ip[0] = response;
                        // Only a successful response writes the preference and IP; on error the
                        // previously stored address stays in place.
                        preferenceUtility.setIPAddress(response);
                        IP = response;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request is tagged "ip_address" when it is added to the shared queue.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");

        return ip[0];
    }

    private void languageTrans() {
        // Reads the title through the activity's Resources object, so it follows whatever locale
        // those resources are using.
        actv_header_name.setText(resources.getText(R.string.contact_detail));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acet_call1:
                // Both call buttons delegate to CommonUtility, passing this activity.
                CommonUtility.call1(activity);
                break;
            case R.id.acet_call2:
                CommonUtility.call2(activity);
                break;
            case R.id.acet_email_send:
                final Intent emailIntent;
                // A send intent with the address in EXTRA_EMAIL, which takes a String array of
                // recipients.
                emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
                emailIntent.setType("plain/text");
                // Setting the package means only the Gmail app can handle the intent; the chooser
                // then wraps it with the title "Send mail...".
                emailIntent.setPackage("com.google.android.gm");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"info@company.example"});
                activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.acet_skype_send:
                // Opens a Skype chat through the skype: URI scheme; if no installed app handles
                // it, startActivity throws ActivityNotFoundException.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("skype:live:.cid.0000000000000000?chat"));
                try {
                    activity.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    // On a missing handler the exception text is logged and shown in an alert with
                    // an OK button.
                    Log.d("error", e.getMessage());
                    CommonUtility.commomAlert(activity, activity.getString(R.string.ok), e.getMessage(), "", false, false);
                }
                break;
            case R.id.acet_wechat_send:
                // Same pattern as Skype, using the weixin: scheme; the catch shows the same alert
                // when nothing handles it.
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse("weixin:example_user?chat"));
                try {
                    activity.startActivity(intent3);
                } catch (ActivityNotFoundException e) {
                    Log.d("error", e.getMessage());
                    CommonUtility.commomAlert(activity, activity.getString(R.string.ok), e.getMessage(), "", false, false);
                }
                break;
            case R.id.acet_whatsapp_send:
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + "\" + \"" + "<+00 00000 00000>" + "\" ");
                Intent intent4 = new Intent(Intent.ACTION_VIEW);
                intent4.setData(uri);
                // Restricting the view intent to the WhatsApp package means the link fails with
                // ActivityNotFoundException when that app is absent, instead of opening in a
                // browser.
                intent4.setPackage("com.whatsapp");
                try {
                    activity.startActivity(intent4);
                } catch (ActivityNotFoundException e) {
                    Log.d("error", e.getMessage());
                    CommonUtility.commomAlert(activity, activity.getString(R.string.ok), e.getMessage(), "", false, false);
                }
                break;
            case R.id.acet_facebook_send:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany/"));
                    // Throws if the Facebook app is not installed
                    activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    startActivity(i);
                    Handler handler = new Handler();
                    // This runnable runs after the try block has exited, so the catch below does
                    // not cover a failure inside it.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/examplecompany"));
                            ContactDetailActivity.this.startActivity(facebookIntent);
                        }
                    }, 2000L);

                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany/")));
                    String msg = "Message is empty";
                    if (e.getMessage() != null) {
                        msg = e.getMessage();
                    }
                    CommonUtility.commomAlert(activity, activity.getString(R.string.ok), msg, "", false, false);
                }

                break;
            case R.id.acet_instagram_send:
                Uri uri1 = Uri.parse("https://www.instagram.com/examplecompany/");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri1);

                // Pinning the Instagram package sends the link to the app; when it is missing, the
                // catch retries with the same URL and no package, so any browser can open it.
                instagramIntent.setPackage("com.instagram.android");

                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/examplecompany/")));
                }

                break;
            case R.id.acet_linkedin_send:
                try {
                    // The company page starts at once and the same URL is started again 2000 ms
                    // later through a main-thread Handler.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/examplecompany")));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent linkedinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/examplecompany"));
                            ContactDetailActivity.this.startActivity(linkedinIntent);
                        }
                    }, 2000L);

                } catch (Exception e) {
                    // Fallback when launching throws: start the same URL once more and show the
                    // exception message, or "Message is empty" if it has none.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/examplecompany")));
                    String msg = "Message is empty";
                    if (e.getMessage() != null) {
                        msg = e.getMessage();
                    }
                    CommonUtility.commomAlert(activity, activity.getString(R.string.ok), msg, "", false, false);
                }
                break;


        }
    }
}
