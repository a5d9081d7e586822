/*
 * Shows an about page as a web page inside the app. onCreate first applies the language stored in
 * the app's preferences to the process default locale and to this activity's resources, then sets
 * up the web view and loads a fixed HTTPS page. Links tapped inside the page load in the same view
 * rather than leaving the app, and both the close text view and back navigation end the activity.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomWebView;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class AboutUs extends AppCompatActivity implements View.OnClickListener {

    private AppCompatTextView aciv_close;
    private WebView cwv_digital_diamond;
    private Activity activity;
    private Resources resources;
    private Locale myLocale;

    private SharedPreferenceUtility preferenceUtility = null;

    private AppCompatTextView acet_email_send, acet_call1, acet_call2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        activity = this;
        resources = getResources();

        // Apply the saved app language before showing content
        String current_language = ApplicationLoader.getAppLoader().getPreferencesUtility().getLanguage();
        // The stored language string becomes the locale; for example "fr" yields a French locale,
        // which later resource lookups in this activity use.
        myLocale = new Locale(current_language);
        Locale.setDefault(myLocale);

        // A new, empty Configuration is built and only its locale is set before it is applied to
        // this activity's resources with the current display metrics.
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());

        aciv_close = (AppCompatTextView) findViewById(R.id.aciv_close);
        aciv_close.setOnClickListener(this);

        // The layout view is a CustomWebView, but it is held through the plain WebView type, so
        // only standard WebView calls are made on it.
        cwv_digital_diamond = (CustomWebView) findViewById(R.id.cwv_digital_diamond);
        cwv_digital_diamond.getSettings().setLoadsImagesAutomatically(true);
        cwv_digital_diamond.getSettings().setUseWideViewPort(true);
        cwv_digital_diamond.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is turned on for the loaded page; wide viewport plus overview mode lets a
        // desktop-width page be zoomed out to fit the screen.
        cwv_digital_diamond.getSettings().setJavaScriptEnabled(true);
        cwv_digital_diamond.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // With mixed content never allowed, the HTTPS page cannot pull in plain HTTP subresources.
        cwv_digital_diamond.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        String url = "https://company.example/aboutus.aspx";
        cwv_digital_diamond.loadUrl(url);
        // The client is attached after loadUrl; because WebView loading is asynchronous, the
        // page's callbacks arrive only after onCreate returns, by which time this client is in
        // place.
        cwv_digital_diamond.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

    public void languageTrans() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The close view is the only view registered with this listener, so its id is the only
        // case handled.
        switch (v.getId()) {
            case R.id.aciv_close:
                finish();
                break;
        }
    }
}
