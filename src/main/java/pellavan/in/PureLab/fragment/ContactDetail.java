/*
 * Builds a contact screen whose buttons hand off to email, phone, Skype, WeChat, WhatsApp,
 * Facebook, LinkedIn and Instagram through intents. onCreate takes the host activity and
 * preference helper from the base class. onCreateView then applies the saved language as the
 * locale, binds the views, makes this fragment the click listener of the send and call buttons,
 * styles the icon views with a font and starts a public IP lookup. onResume sets the toolbar title
 * and a back arrow that pops the back stack. onClick picks the action by view id, and several
 * cases catch a failed launch and show an alert or open a web page instead.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Locale;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

/**
 * The host must be a MainActivity with a support action bar, since onResume and the back arrow
 * cast to both without checks.
 */
public class ContactDetail extends BaseFragment implements View.OnClickListener {

    /**
     * Null until onCreate runs; onCreateView and the IP response callback both use it, so neither
     * may run earlier.
     */
    private SharedPreferenceUtility preferenceUtility = null;
    private Activity activity;
    private Resources resources;
    private Locale myLocale;
    /**
     * The _send and call views are click targets handled by onClick; the _font views only get a
     * font from CommonUtility and have no listener.
     */
    private AppCompatTextView acet_skype_send, acet_call_font1, acet_wechat_send, acet_call1, acet_call2, acet_email_send, acet_email_font, acet_skype_font, acet_wechat_font, acet_whatsapp_send, acet_whatsapp_font, acet_instagram_font, acet_facebook_send, acet_facebook_font, acet_instagram_send,
            acet_linkedin_send, acet_linkedin_font;
    /**
     * Holds the last known public IP: first the stored preference value, later the body of a
     * successful lookup.
     */
    private String IP;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contact_detail, container, false);
        // Makes the root view clickable so taps on empty space are consumed here; onClick has no
        // case for the root id, so they do nothing.
        view.setOnClickListener(this);
        resources = getResources();
        // The saved language code becomes the default locale and the activity's resource
        // configuration, so strings resolved after this use it; this runs on every view creation.
        String lang = getBasePreferenceUtility().getLanguage();
        myLocale = new Locale(lang);//Set Selected Locale
        Locale.setDefault(myLocale);//set new locale as default
        Configuration config = new Configuration();//get Configuration
        config.locale = myLocale;//set config locale
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());//Update the config

        acet_call1 = view.findViewById(R.id.acet_call1);
        acet_call1.setOnClickListener(this);

        acet_call2 = view.findViewById(R.id.acet_call2);
        acet_call2.setOnClickListener(this);

        acet_skype_send = view.findViewById(R.id.acet_skype_send);
        acet_skype_send.setOnClickListener(this);

        acet_wechat_send = view.findViewById(R.id.acet_wechat_send);
        acet_wechat_send.setOnClickListener(this);

        acet_whatsapp_send = view.findViewById(R.id.acet_whatsapp_send);
        acet_whatsapp_send.setOnClickListener(this);

        acet_facebook_send = view.findViewById(R.id.acet_facebook_send);
        acet_facebook_send.setOnClickListener(this);

        acet_instagram_send = view.findViewById(R.id.acet_instagram_send);
        acet_instagram_send.setOnClickListener(this);

        acet_email_send = view.findViewById(R.id.acet_email_send);
        acet_email_send.setOnClickListener(this);

        acet_email_font = view.findViewById(R.id.acet_email_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_email_font);

        acet_call_font1 = view.findViewById(R.id.acet_call_font1);
        CommonUtility.setDiamondsShapesFont(activity, acet_call_font1);

        acet_skype_font = view.findViewById(R.id.acet_skype_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_skype_font);

        acet_wechat_font = view.findViewById(R.id.acet_wechat_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_wechat_font);

        acet_whatsapp_font = view.findViewById(R.id.acet_whatsapp_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_whatsapp_font);

        acet_facebook_font = view.findViewById(R.id.acet_facebook_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_facebook_font);

        acet_instagram_font = view.findViewById(R.id.acet_instagram_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_instagram_font);

        acet_linkedin_send = view.findViewById(R.id.acet_linkedin_send);
        acet_linkedin_send.setOnClickListener(this);

        acet_linkedin_font = view.findViewById(R.id.acet_linkedin_font);
        CommonUtility.setDiamondsShapesFont(activity, acet_linkedin_font);

        // The lookup is only queued here, so the read below gets whatever the preference already
        // holds from an earlier lookup; a later response overwrites both IP and the preference.
        getIpAddress();
        IP = preferenceUtility.getIPAddress();

        languageTrans();


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // Reapplied on every resume, so returning to this fragment from the back stack restores
        // its arrow and title.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        getBaseSupportActionBar().setHomeAsUpIndicator(upArrow);
        setToolBarText().setText(resources.getString(R.string.contact_detail1));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping the navigation icon pops the top back-stack entry at once.
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    private void languageTrans() {
    }




    public String getIpAddress() {

        // A one-element array lets the anonymous listener write a value, since captured locals
        // must be effectively final.
        final String[] ip = {null};
        // Goes through the app-wide queue.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://checkip.amazonaws.com/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ip[0] = response;
                        // Only a successful response updates the preference and IP; on error they
                        // keep their previous value.
                        preferenceUtility.setIPAddress(response);
                        IP = response;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");

        // The request is asynchronous, so this is still null when returned
        return ip[0];

    }


    @Override
    public void onClick(View v) {

        // Alert text for the Facebook and LinkedIn catches when the caught exception has no
        // message.
        String message = "Message is empty";
        switch (v.getId()) {


            case R.id.acet_email_send:


                // This case has no catch; the Gmail-only send intent is wrapped by
                // Intent.createChooser, and the address goes in EXTRA_EMAIL as a one-element
                // array.
                Intent i = new Intent(Intent.ACTION_SEND);
                String recipientList = "info@company.example";
                Intent selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
                i.setType("plain/text");
                i.setPackage("com.google.android.gm");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientList});
                activity.startActivity(Intent.createChooser(i, "Send mail..."));
                break;

            case R.id.acet_call1:


                CommonUtility.call1(activity);
                break;
            case R.id.acet_call2:


                CommonUtility.call2(activity);
                break;


            case R.id.acet_skype_send:

                Intent intent_skype = new Intent(Intent.ACTION_VIEW);
                String mystring = "live:.cid.example0000";
                // Builds a skype: URI with a chat query; if no installed app handles that scheme,
                // startActivity throws ActivityNotFoundException and the catch logs it and shows
                // its message in an alert.
                String mydata = "skype:" + mystring + "?chat";
                intent_skype.setData(Uri.parse(mydata));

                try {

                    activity.startActivity(intent_skype);

                } catch (ActivityNotFoundException e) {

                    Log.d("error", e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), e.getMessage(), "", false, false);


                    break;
                }


                break;


            case R.id.acet_wechat_send:

                Intent intent_wech = new Intent(Intent.ACTION_VIEW);
                String mystring_wech = "examplecontact";
                // Same pattern as Skype, with the weixin: scheme.
                String mydata_wech = "weixin:" + mystring_wech + "?chat";
                intent_wech.setData(Uri.parse(mydata_wech));

                try {
                    activity.startActivity(intent_wech);
                } catch (ActivityNotFoundException e) {

                    Log.d("error", e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), e.getMessage(), "", false, false);


                    break;
                }


                break;


            case R.id.acet_whatsapp_send:

                Uri uri_whatsapp = Uri.parse("https://api.whatsapp.com/send?phone=\" + \"<++00 00000 00000>\" ");
                Intent intent_whatsapp = new Intent(Intent.ACTION_VIEW);
                intent_whatsapp.setData(uri_whatsapp);


                // Restricting the intent to the WhatsApp package means a device without that app
                // throws ActivityNotFoundException instead of opening a browser, and the catch
                // turns that into an alert.
                intent_whatsapp.setPackage("com.whatsapp");
                try {
                    activity.startActivity(intent_whatsapp);
                } catch (ActivityNotFoundException e) {

                    Log.d("error", e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), e.getMessage(), "", false, false);


                    break;
                }

                break;


            case R.id.acet_facebook_send:

                try {

                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany/"));

                    // Throws if the Facebook app is not installed
                    PackageManager packageManager = activity.getPackageManager();
                    // getPackageInfo throws PackageManager.NameNotFoundException when the package
                    // is missing, which jumps to the catch before anything is started.
                    packageManager.getPackageInfo("com.facebook.katana", 0);
                    startActivity(myIntent);
                    // The Handler posts to the looper of the calling thread, here the UI thread,
                    // so the delayed startActivity runs there, unless the user has left the screen.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Fragment.startActivity throws IllegalStateException when the
                            // fragment is no longer attached, so the delayed run returns early
                            // once it has been removed.
                            if (!isAdded()) {
                                return;
                            }


                            Intent myIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/examplecompany"));
                            startActivity(myIntent1);
                        }
                    }, 2000);

                    break;
                } catch (Exception e) {

                    // A missing app or a failed launch ends here: the web page is opened without a
                    // package restriction and an alert shows the exception text, or "Message is
                    // empty" when it has none.
                    Intent lIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany/"));
                    startActivity(lIntent);


                    String messag = (e.getMessage() == null) ? message : e.getMessage();

                    CommonUtility.commomAlert(activity, getString(R.string.ok), messag, "", false, false);
                }
                break;

            case R.id.acet_linkedin_send:

                try {
                    // No package is set, so the system picks any handler for the https link.
                    Intent Linkedin = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.linkedin.com/company/examplecompany"));
                    startActivity(Linkedin);
                    Handler handler = new Handler();
                    // Opens the same page a second time after 2000 ms, unless the user has left
                    // the screen.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Same attachment guard as the Facebook case.
                            if (!isAdded()) {
                                return;
                            }

                            Intent myIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/examplecompany"));
                            startActivity(myIntent1);

                        }
                    }, 2000);
                    break;
                } catch (Exception e) {

                    // On any exception the same URL is started again and an alert shows the
                    // exception text or the fallback message.
                    Intent lIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/examplecompany"));
                    startActivity(lIntent);


                    String messag = (e.getMessage() == null) ? message : e.getMessage();

                    CommonUtility.commomAlert(activity, getString(R.string.ok), messag, "", false, false);

                    break;
                }
            // The LinkedIn try and catch both end in break, so this case is never entered by
            // fall-through.
            case R.id.acet_instagram_send:

                Uri uri_in = Uri.parse("https://www.instagram.com/examplecompany/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri_in);

                // The first try targets the Instagram app; if it is missing,
                // ActivityNotFoundException leads to the same URL with no package, so another
                // handler can open it and no alert is shown.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);

                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/examplecompany/")));
                }


                break;
        }

    }
}
