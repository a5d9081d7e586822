/*
 * Shows the terms screen with two call links, a mail link and a close button, all handled by one
 * onClick switch on the view ID. Before wiring the views, onCreate applies the language code
 * stored in preferences as both the default locale and the resources' configuration.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class TermsAndCondition extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private AppCompatTextView acet_call1, acet_call2, acet_email_send, aciv_close;
    private SharedPreferenceUtility preferenceUtility = null;
    private Locale myLocale;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termcondition);

        activity = this;
        resources = getResources();
        // When no language has been saved, the getter returns an empty string and the Locale is
        // built from it as is.
        String lang_code = ApplicationLoader.getAppLoader().getPreferencesUtility().getLanguage();

        myLocale = new Locale(lang_code);
        // Setting the default changes the locale for the whole process, not just this screen.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Rewrites the locale of the shared resources, so strings looked up after this call
        // resolve in the stored language.
        activity.getResources().updateConfiguration(config,
                activity.getResources().getDisplayMetrics());

        acet_call1 = findViewById(R.id.acet_call1);
        acet_call1.setOnClickListener(this);

        acet_call2 = findViewById(R.id.acet_call2);
        acet_call2.setOnClickListener(this);

        acet_email_send = findViewById(R.id.acet_email_send);
        acet_email_send.setOnClickListener(this);

        languageTrans();
        aciv_close = findViewById(R.id.aciv_close);
        aciv_close.setOnClickListener(this);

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
    public void onClick(View view) {
        // Each case matches one of the four views given this listener in onCreate; a click on any
        // other view matches no case and does nothing.
        switch (view.getId()) {
            case R.id.acet_call1:
                CommonUtility.call1(activity);
                break;

            case R.id.acet_call2:
                CommonUtility.call2(activity);
                break;

            case R.id.acet_email_send:
                Intent mailintent = new Intent(android.content.Intent.ACTION_SEND);
                mailintent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                        Intent.CATEGORY_APP_EMAIL);
                // The intent is a plain/text send, limited by setPackage to one mail app and
                // wrapped in a chooser, with the recipient passed as a one-element array in
                // EXTRA_EMAIL.
                mailintent.setType("plain/text");
                mailintent.setPackage("com.google.android.gm");
                mailintent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"info@company.example"});

                activity.startActivity(Intent
                        .createChooser(mailintent, "Send mail..."));
                break;

            case R.id.aciv_close:
                // Closing only finishes the activity, the same as Back.
                finish();
                break;
        }
    }
    public void languageTrans(){
    }
}
