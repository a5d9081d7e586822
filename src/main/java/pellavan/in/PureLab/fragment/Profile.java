/*
 * Shows and edits the signed-in user's profile inside the main activity. On view creation it
 * applies the stored language and fills every label. When the device is online it then posts
 * requests that prefill the form and load the country and business-type lists, while state, city
 * and zip lists are fetched each time their field is tapped, using the codes chosen so far. Each
 * list opens in one shared, near full-height PopupWindow whose picks write both the shown text and
 * a separate code field. Submit runs the field checks in a fixed order and, only when none fails,
 * posts the typed values plus those codes.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.BusinessTypeAdapter;
import pellavan.in.PureLab.adapter.CityAdapter;
import pellavan.in.PureLab.adapter.CountryAdapter;
import pellavan.in.PureLab.adapter.KeytoSymbolAdapter;
import pellavan.in.PureLab.adapter.StateAdapter;
import pellavan.in.PureLab.adapter.ZipAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.BusinesstypeFillData;
import pellavan.in.PureLab.model.CityFillData;
import pellavan.in.PureLab.model.CountryFillData;
import pellavan.in.PureLab.model.FillKeyToSymbol;
import pellavan.in.PureLab.model.RegistrationFillData;
import pellavan.in.PureLab.model.StateFillData;
import pellavan.in.PureLab.model.ZipFillData;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Acts as its own click, touch and gesture listener. onClick routes taps by view id, onTouch feeds
 * every popup touch to gDetector, and the gesture callbacks below close the current popup when a
 * fling qualifies.
 */
public class Profile extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    private AppCompatButton acbtn_submit;
    private AppCompatButton aciv_done;
    private AppCompatButton aciv_reset;
    /**
     * Filled from the server by fillProfile and read back as plain text in changeProfile's
     * getParams, so whatever is in these fields when the request body is built is what gets sent.
     */
    private AppCompatEditText acet_user_name, acet_email, acet_first_name, acet_last_name, acet_comapy_name,
            acet_mobile_no, acet_address, acet_phone_no, acet_whatsapp, acet_wechat,acet_qq, acet_zipcode, acet_skype;
    private AppCompatTextView txt_login_detail, txt_username, txt_email, txt_persnal_detail,
            txt_firstname, txt_password, txt_conf_password, txt_last_name,
            txt_gender, txt_country, txt_state, txt_city, txt_zipcode,txt_company_name,txt_mobileno,txt_Address,
            txt_phoneno,txt_whatsapp,txt_wechat, txt_skype, txt_qq, txt_delivery_type;
    /**
     * Show display names only; the code submitted for each choice lives in the string fields
     * below. fillProfile and the pickers set text and code together, so the two stay in step only
     * through those paths.
     */
    private AppCompatTextView tv_gender, tv_country, tv_state, tv_city, tv_businesstype,tv_zipcode;
    private AppCompatRadioButton acrb_male, acrb_female;
    private AppCompatTextView actv_country_code, actv_mobile_country_code, actv_country,  actv_business_type, actv_how_do_you_know_us;
    /**
     * Sent as CON_CODE by the state and city lookups. Both fillProfile and the country picker copy
     * countryCode into it, so the two hold the same value after either runs.
     */
    private String strCountryCode = "";
    private LinearLayout ll_suserconf_location, ll_kam_person, ll_kam_code, ll_how_to_know_other;
    private String bussiness_image_name = "";
    /**
     * The unprefixed codes hold the last pick from a popup and are copied straight into their str
     * counterparts. changeProfile sends strStateCode, strCityCode and strZipCode, but for the
     * country it sends countryCode; fillProfile sets the str fields directly from the server.
     */
    private String countryCode = "", stateCode = "", strStateCode = "", cityCode = "",zipCode="",strCityCode="",strZipCode="";
    /**
     * After fillProfile this is the server's raw gender value; after a pick in the gender popup it
     * is the part of the chosen code before the first colon, or empty when the row has no code.
     */
    private String strGender = "";
    /**
     * Submitted as BusinessType; set by fillProfile from the server and by the business-type
     * picker through businessCode.
     */
    private String strBusinesstypeCode = "";
    private String businessCode = "";
    /**
     * Host activity taken from the base fragment in onCreate; every popup, alert and dialog here
     * is built on it.
     */
    private Activity activity;
    private Resources resources;
    private Locale myLocale;
    /**
     * Built in onCreateView with exactly two entries, Male then Female, and handed unchanged to
     * the gender popup on each tap.
     */
    ArrayList<FillKeyToSymbol> arraygender = null;
    /**
     * Replaced wholesale by getCountry's response. It stays empty until then, and while empty a
     * tap on the country field opens nothing.
     */
    private ArrayList<CountryFillData> country_data = new ArrayList<>();
    private ArrayList<CountryFillData> bussinesstype_data = new ArrayList<>();
    private ArrayList<CountryFillData> how_do_you_know_us_data = new ArrayList<>();
    /**
     * Supplied by the base fragment in onCreate; here it is used to read and store the last
     * fetched IP address.
     */
    private SharedPreferenceUtility preferenceUtility = null;
    /**
     * The only popup reference. Each setPopupFor method builds a new PopupWindow and assigns it
     * here, so item picks, close icons, the dismiss calls and onFling all act on whichever popup
     * was opened last. It is null until the first popup is built.
     */
    private PopupWindow popupWindow = null;
    /**
     * Created in onCreate with this fragment as its listener, so it already exists when onTouch
     * forwards the first popup touch to it.
     */
    private GestureDetectorCompat gDetector = null;
    /**
     * These three lists are swapped for a fresh parse on every successful lookup of that level,
     * never merged with the old rows.
     */
    private ArrayList<StateFillData> state_data = new ArrayList<>();
    private ArrayList<CityFillData> city_data = new ArrayList<>();
    private ArrayList<ZipFillData> zip_data = new ArrayList<>();
    /**
     * Replaced by getBusinessType's response; empty until then, which keeps the business-type
     * picker closed.
     */
    private ArrayList<BusinesstypeFillData> business_data = new ArrayList<>();
    /**
     * Submitted as IPLocation. It starts from the value stored by an earlier lookup and is
     * overwritten when getIpAddress's response arrives.
     */
    private String IP;

    /**
     * Runs before onCreateView, so activity, preferenceUtility and the gesture detector are ready
     * before any view or request uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
        gDetector = new GestureDetectorCompat(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view itself.
        View mainView = inflater.inflate(R.layout.profile, container, false);
        // Taps on empty parts of the form reach onClick too; the root view's id matches no case in
        // the switch, so they do nothing.
        mainView.setOnClickListener(this);

        resources = getResources();
        // Builds a Locale from the stored language and pushes it into the default locale and the
        // activity's resource configuration before any label is read. Later getString and
        // resources.getText calls in this fragment then return that language's text.
        String lang = getBasePreferenceUtility().getLanguage();
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        activity.getResources().updateConfiguration(config, activity.getResources().
                getDisplayMetrics());
        txt_login_detail = mainView.findViewById(R.id.txt_login_detail);
        txt_username = mainView.findViewById(R.id.txt_username);
        acet_user_name = mainView.findViewById(R.id.acet_user_name);
        txt_email = mainView.findViewById(R.id.txt_email);
        acet_email = mainView.findViewById(R.id.acet_email);
        txt_persnal_detail = mainView.findViewById(R.id.txt_persnal_detail);
        txt_firstname = mainView.findViewById(R.id.txt_firstname);
        acet_first_name = mainView.findViewById(R.id.acet_first_name);
        txt_last_name = mainView.findViewById(R.id.txt_last_name);
        acet_last_name = mainView.findViewById(R.id.acet_last_name);
        txt_company_name = mainView.findViewById(R.id.txt_company_name);
        acet_comapy_name = mainView.findViewById(R.id.acet_comapy_name);
        acet_zipcode = mainView.findViewById(R.id.acet_zipcode);

        txt_mobileno = mainView.findViewById(R.id.txt_mobileno);
        acet_mobile_no = mainView.findViewById(R.id.acet_mobile_no);
        txt_Address = mainView.findViewById(R.id.txt_Address);
        acet_address = mainView.findViewById(R.id.acet_address);
        txt_phoneno = mainView.findViewById(R.id.txt_phoneno);
        acet_phone_no = mainView.findViewById(R.id.acet_phone_no);
        txt_whatsapp = mainView.findViewById(R.id.txt_whatsapp);
        acet_whatsapp = mainView.findViewById(R.id.acet_whatsapp);
        txt_wechat = mainView.findViewById(R.id.txt_wechat);
        acet_wechat = mainView.findViewById(R.id.acet_wechat);
        txt_skype = mainView.findViewById(R.id.txt_skype);
        acet_skype = mainView.findViewById(R.id.acet_skype);
        txt_qq = mainView.findViewById(R.id.txt_qq);
        acet_qq = mainView.findViewById(R.id.acet_qq);

        txt_gender = mainView.findViewById(R.id.txt_gender);
        tv_gender = mainView.findViewById(R.id.tv_gender);
        // Each picker field sends its tap to onClick. Gender opens a local list, country and
        // business type open lists loaded at start, and state, city and zip fire a fresh lookup
        // first.
        tv_gender.setOnClickListener(this);
        txt_country = mainView.findViewById(R.id.txt_country);
        tv_country = mainView.findViewById(R.id.tv_country);
        tv_country.setOnClickListener(this);
        txt_state = mainView.findViewById(R.id.txt_state);
        tv_state = mainView.findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);
        txt_city = mainView.findViewById(R.id.txt_city);
        tv_city = mainView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        txt_zipcode = mainView.findViewById(R.id.txt_zipcode);
        tv_zipcode = mainView.findViewById(R.id.tv_zipcode);
        tv_zipcode.setOnClickListener(this);

        tv_businesstype = mainView.findViewById(R.id.tv_businesstype);
        tv_businesstype.setOnClickListener(this);
        // Listeners are set through a fresh lookup by id; the fields assigned just after are the
        // same buttons and are kept so languageTrans can set the done button's label.
        mainView.findViewById(R.id.aciv_done).setOnClickListener(this);
        mainView.findViewById(R.id.aciv_reset).setOnClickListener(this);
        aciv_done = mainView.findViewById(R.id.aciv_done);
        aciv_reset = mainView.findViewById(R.id.aciv_reset);


        // The two gender rows are built from fixed English words rather than string resources, so
        // they do not follow the language applied above.
        FillKeyToSymbol male = new FillKeyToSymbol("Male");
        FillKeyToSymbol female = new FillKeyToSymbol("Female");
        arraygender = new ArrayList<>();
        arraygender.add(male);
        arraygender.add(female);

        // The first pass fills every label and hint and resets each picker field to the localized
        // select text; it must run after all findViewById calls, since it touches every one of
        // these views.
        languageTrans();

        // Shown before the requests are queued and passed to fillProfile, whose response and error
        // handlers dismiss it on each of their paths.
        CustomProgressDialog progressDialog = new CustomProgressDialog(activity).
                setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        // When offline none of the three requests is queued and only the no-internet alert
        // appears, so the form keeps its empty hints.
        if (NetworkStatus.getConnectivityStatusString(activity)) {
            fillProfile(progressDialog);
            getCountry();
            getBusinessType();
        } else {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet),
                    "", false, false);
        }

        // The IP lookup is queued whether or not the device is online; its answer comes later
        // through the listener, not through this call's return value.
        getIpAddress();
        // Takes the address stored by an earlier run for now; getIpAddress's listener replaces it
        // once the service answers.
        IP = preferenceUtility.getIPAddress();

        // Volley delivers responses on the main thread after this method returns, so no response
        // handler has run yet and this second pass only re-applies the same texts.
        languageTrans();
        return mainView;
    }

    /**
     * Sets every label and hint from the current resources and resets the gender, country, state
     * and city fields to the select text. Running it after fillProfile has answered would replace
     * the prefilled names with that text, so it belongs only in view creation before responses
     * arrive.
     */
    private void languageTrans() {
        txt_login_detail.setText(resources.getText(R.string.login_detail));
        txt_username.setText(resources.getText(R.string.username));
        acet_user_name.setHint(resources.getText(R.string.username));
        txt_email.setText(resources.getText(R.string.email));
        acet_email.setHint(resources.getText(R.string.email));
        txt_persnal_detail.setText(resources.getText(R.string.personal_detail));
        txt_firstname.setText(resources.getText(R.string.firstname));
        acet_first_name.setHint(resources.getText(R.string.firstname));
        txt_last_name.setText(resources.getText(R.string.last_name));
        acet_last_name.setHint(resources.getText(R.string.last_name));
        txt_gender.setText(resources.getText(R.string.gender));
        tv_gender.setText(resources.getText(R.string.select));
        txt_country.setText(resources.getText(R.string.country));
        tv_country.setText(resources.getText(R.string.select));
        txt_state.setText(resources.getText(R.string.state));
        tv_state.setText(resources.getText(R.string.select));
        txt_city.setText(resources.getText(R.string.city));
        tv_city.setText(resources.getText(R.string.select));
        acet_zipcode.setHint(resources.getString(R.string.zipcode));
        txt_zipcode.setText(resources.getText(R.string.zipcode));

        txt_company_name.setText(resources.getText(R.string.company_name));
        acet_comapy_name.setHint(resources.getText(R.string.company_name));
        txt_mobileno.setText(resources.getText(R.string.mobile_no));
        acet_mobile_no.setHint(resources.getText(R.string.mobile_no));
        txt_Address.setText(resources.getText(R.string.address));
        acet_address.setHint(resources.getText(R.string.address));
        txt_phoneno.setText(resources.getText(R.string.phone_no));
        acet_phone_no.setHint(resources.getText(R.string.phone_no));
        txt_whatsapp.setText(resources.getText(R.string.whatsapp));
        acet_whatsapp.setHint(resources.getText(R.string.whatsapp));
        txt_wechat.setText(resources.getText(R.string.wechat));
        acet_wechat.setHint(resources.getText(R.string.wechat));
        txt_skype.setText(resources.getText(R.string.skype));
        acet_skype.setHint(resources.getText(R.string.skype));
        txt_qq.setText(resources.getText(R.string.qq));
        acet_qq.setHint(resources.getText(R.string.qq));
        // The submit button's label comes from the sign_in string resource.
        aciv_done.setText(resources.getText(R.string.sign_in));
    }

    /**
     * Runs on every return to this fragment, so the action bar is shown, the back arrow and title
     * are set, and the navigation listener is replaced each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        setToolBarText().setText(resources.getString(R.string.profile));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow pops the top entry off the host's back stack at once; the cast inside
        // requires a MainActivity host.
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    //Get the IP address.
    public String getIpAddress() {
        // A one-element array lets the anonymous listener write a value the method can see, since
        // captured locals must be effectively final.
        final String[] ipAddress = {null};
        // Goes through the application-wide queue the other requests go through.
        String url = "http://checkip.amazonaws.com/";

        // The response body is stored as received, including any trailing newline from the
        // service, and replaces IP. Nothing is stored on error.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ipAddress[0] = response;
                        // Stored so the next onCreateView can start from this address before its
                        // own lookup answers.
                        preferenceUtility.setIPAddress(response);
                        IP = response;
                    }
                }, new Response.ErrorListener() {

            // Errors are ignored, so IP and the stored preference keep whatever value they had
            // before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Queued under the ip_address tag, separate from the profile requests' tags.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");
        // Volley answers on a later main-thread pass, so the holder still has its initial value
        // here; the address reaches the rest of the fragment through IP and the preference
        // instead.
        return ipAddress[0];
    }

    @Override
    public void onClick(View view) {
        // Each case opens a picker or submits; ids not listed, such as the reset button and the
        // root view, fall through with no effect.
        switch (view.getId()) {
            case R.id.aciv_done:
                // The connectivity check comes first, so an offline tap shows only the no-internet
                // alert and never runs the field checks.
                if (NetworkStatus.getConnectivityStatusString(activity)) {
                    // checkForValidations returns true when a check fails, hence the negation: the
                    // profile is posted only when every check passes.
                    if (!checkForValidations()) {
                        changeProfile();
                    }
                } else {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet),
                            "", false, false);
                }
                break;
            case R.id.tv_businesstype:
                // The business-type picker opens only after getBusinessType has filled its list; a
                // tap before that response, or after an empty one, does nothing.
                if (business_data.size() > 0) {
                    setPopupForBusinesstypeKnowus(getString(R.string.businesstype), business_data);
                }
                break;
            // Each tap on city, state or zip queues a fresh lookup that uses the currently
            // selected parent codes. When it arrives, the response replaces the whole list and
            // the picker opens on it if it holds rows.
            case R.id.tv_city:
                getCity();
                break;
            case R.id.tv_country:
                // Same rule as business type: nothing opens until getCountry has returned at least
                // one row.
                if (country_data.size() > 0) {
                    setPopupForCountryBusinesstypeKnowus(getString(R.string.country), country_data);
                }
                break;
            case R.id.tv_gender:
                // Gender needs no request, since its two rows are built locally in onCreateView.
                setPopupForGender(getString(R.string.gender), arraygender);
                break;
            case R.id.tv_state:
                getState();
                break;
            case R.id.tv_zipcode:
                getZipCode();
                break;
        }
    }

    /**
     * Builds and shows the gender list popup. A pick stores the chosen code in strGender and
     * writes the label, and typing in the search box filters the rows.
     */
    private void setPopupForGender(String title, ArrayList<FillKeyToSymbol> fillKeyToSymbols) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Size comes from the display and toolbar. For a 1080 by 1920 display with a 147-pixel
        // toolbar, the height is 1920 − 147 × 2.27 = 1586.31, truncated to 1586, and the width is
        // 1080 / 7 = 154 by integer division, times 5 = 770.
        int popupHeight = (int) (size.y - (getBaseToolBar().getHeight() * 2.27));
        int width = size.x;
        int popupWidth = width / 7 * 5;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        // With a non-null root, inflate attaches the new views to that group and returns the
        // group; when ll_filter_layout is absent from the activity, the freshly inflated layout
        // root is returned.
        View layout = inflater.inflate(R.layout.registration_filter_layout, viewGroup);
        // Touches on the popup body go to onTouch, which feeds the gesture detector and then
        // consumes them.
        layout.setOnTouchListener(this);
        final KeytoSymbolAdapter registrationAdapter = new KeytoSymbolAdapter(activity, title, fillKeyToSymbols);
        AppCompatEditText acet_search_country = layout.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-filters the adapter with the whole current text, so deleting
                // characters widens the list again.
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The popup is created before the item listener is attached; the listener reads
        // popupWindow only when a row is tapped, so it reaches this instance.
        popupWindow = new PopupWindow(activity);
        registrationAdapter.setOnClickListener(new KeytoSymbolAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String nameString, String codeString) {
                // An empty code clears strGender and shows the row name as it is; otherwise the
                // part before the first colon becomes both the stored gender and the label, so for
                // "A:B" both are "A".
                if (TextUtils.isEmpty(codeString)) {
                    strGender = "";
                    tv_gender.setText(nameString);
                } else {
                    String[] str = codeString.split(":");
                    strGender = str[0];
                    tv_gender.setText(str[0]);
                }
                popupWindow.dismiss();
            }
        });
        // The search box is made visible only when the title equals the hintcountry string;
        // onClick passes the gender string, so here the box keeps the layout's default visibility.
        if (title.equals(getString(R.string.hintcountry))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        AppCompatTextView titleView = layout.findViewById(R.id.actv_title);
        // The heading is the fixed English word, not the title passed in.
        titleView.setText("Gender");

        layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView rv_list = layout.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(registrationAdapter);
        // List touches also pass through onTouch, which returns false for rv_list so the list
        // still scrolls and handles row taps itself.
        rv_list.setOnTouchListener(this);
        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        // Focusable so the search box can take keyboard input and the back key can close the
        // popup.
        popupWindow.setFocusable(true);
        popupWindow.update();
        // Together with the background drawable set two lines below, this lets a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        // Pans the popup's content instead of resizing it when the keyboard opens over the search
        // box.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));
        // Placed at the left edge just below the toolbar: with a 147-pixel toolbar the y offset is
        // 147 × 1.42 = 208.74, truncated to 208.
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        // On any dismissal, by pick, close icon, outside tap or fling, the activity window is set
        // back to keeping the keyboard hidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows the business-type list in the same popup layout. A pick stores the second part of its
     * code as the code submitted for business type and writes the first part into the field.
     */
    private void setPopupForBusinesstypeKnowus(final String title, ArrayList<BusinesstypeFillData> fillBusinesstypes) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int popupHeight = (int) (size.y - (getBaseToolBar().getHeight() * 2.27));
        int width = size.x;
        int popupWidth = width / 7 * 5;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        View layout = inflater.inflate(R.layout.registration_filter_layout, viewGroup);
        layout.setOnTouchListener(this);
        final BusinessTypeAdapter registrationAdapter = new BusinessTypeAdapter(activity, title, fillBusinesstypes);
        AppCompatEditText acet_search_country = layout.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registrationAdapter.setOnClickListener(new BusinessTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String nameString, String codeString) {
                // onClick passes the businesstype string as title, so this test holds. For a code
                // "Name:7", str[0] "Name" is shown and str[1] "7" becomes businessCode and
                // strBusinesstypeCode; an empty code clears both.
                if (title.equals(activity.getString(R.string.businesstype))) {
                    if (TextUtils.isEmpty(codeString)) {
                        businessCode = "";
                        strBusinesstypeCode = businessCode;
                        tv_businesstype.setText(nameString);
                    } else {
                        String[] str = codeString.split(":");
                        businessCode = str[1];
                        strBusinesstypeCode = businessCode;
                        tv_businesstype.setText(str[0]);
                    }
                }
                // Dismissal happens for every row tap, even one whose title test would fail.
                popupWindow.dismiss();
            }
        });
        // The search box is shown for business types, unlike the gender popup.
        if (title.equals(getString(R.string.businesstype))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        // Created after the listeners are attached; those listeners read popupWindow only at tap
        // time, so they still dismiss this new instance.
        popupWindow = new PopupWindow(activity);
        AppCompatTextView titleView = layout.findViewById(R.id.actv_title);
        titleView.setText(title);
        RecyclerView rv_list = layout.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(registrationAdapter);
        rv_list.setOnTouchListener(this);
        layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows the country list. A pick sets both countryCode, which changeProfile submits, and
     * strCountryCode, which the next state and city lookups send.
     */
    private void setPopupForCountryBusinesstypeKnowus(final String title, ArrayList<CountryFillData> fillCountries) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int popupHeight = (int) (size.y - (getBaseToolBar().getHeight() * 2.27));
        int width = size.x;
        int popupWidth = width / 7 * 5;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        View layout = inflater.inflate(R.layout.registration_filter_layout, viewGroup);
        layout.setOnTouchListener(this);
        final CountryAdapter registrationAdapter = new CountryAdapter(activity, title, fillCountries);
        AppCompatEditText acet_search_country = layout.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registrationAdapter.setOnClickListener(new CountryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String nameString, String codeString) {
                // For a code "Name:12" the label becomes "Name" and both country fields become
                // "12"; an empty code clears them and shows the row name.
                if (title.equals(activity.getString(R.string.country))) {
                    if (TextUtils.isEmpty(codeString)) {
                        countryCode = "";
                        strCountryCode = countryCode;
                        tv_country.setText(nameString);
                    } else {
                        String[] str = codeString.split(":");
                        countryCode = str[1];
                        strCountryCode = countryCode;
                        tv_country.setText(str[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        if (title.equals(getString(R.string.country))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);
        AppCompatTextView titleView = layout.findViewById(R.id.actv_title);
        titleView.setText(title);
        RecyclerView rv_list = layout.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(registrationAdapter);
        rv_list.setOnTouchListener(this);
        layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows the state list built from the latest getState response. A pick sets strStateCode,
     * which getCity sends as REG_CODE and changeProfile submits as Reg_Code.
     */
    private void setPopupForState(final String title, ArrayList<StateFillData> fillstates) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int popupHeight = (int) (size.y - (getBaseToolBar().getHeight() * 2.27));
        int width = size.x;
        int popupWidth = width / 7 * 5;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        View layout = inflater.inflate(R.layout.registration_filter_layout, viewGroup);
        layout.setOnTouchListener(this);
        final StateAdapter registrationAdapter = new StateAdapter(activity, title, fillstates);
        AppCompatEditText acet_search_country = layout.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registrationAdapter.setOnClickListener(new StateAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String nameString, String codeString) {
                // Same split as the other pickers: text before the colon is shown, text after it
                // is the stored state code.
                if (title.equals(activity.getString(R.string.state))) {
                    if (TextUtils.isEmpty(codeString)) {
                        stateCode = "";
                        strStateCode = stateCode;
                        tv_state.setText(nameString);
                    } else {
                        String[] str = codeString.split(":");
                        stateCode = str[1];
                        strStateCode = stateCode;
                        tv_state.setText(str[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        if (title.equals(getString(R.string.state))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);
        AppCompatTextView titleView = layout.findViewById(R.id.actv_title);
        titleView.setText(title);
        RecyclerView rv_list = layout.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(registrationAdapter);
        rv_list.setOnTouchListener(this);
        layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows the city list from the latest getCity response. A pick sets strCityCode, which
     * getZipCode sends as CITY_CODE and changeProfile submits as City_Code.
     */
    private void setPopupForCity(final String title, ArrayList<CityFillData> fillcities) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int popupHeight = (int) (size.y - (getBaseToolBar().getHeight() * 2.27));
        int width = size.x;
        int popupWidth = width / 7 * 5;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        View layout = inflater.inflate(R.layout.registration_filter_layout, viewGroup);
        layout.setOnTouchListener(this);
        final CityAdapter registrationAdapter = new CityAdapter(activity, title, fillcities);
        AppCompatEditText acet_search_country = layout.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registrationAdapter.setOnClickListener(new CityAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String nameString, String codeString) {
                // An empty code clears both city fields and shows the row name; otherwise the
                // label is str[0] and the code is str[1].
                if (title.equals(activity.getString(R.string.city))) {
                    if (TextUtils.isEmpty(codeString)) {
                        cityCode = "";
                        strCityCode = cityCode;
                        tv_city.setText(nameString);
                    } else {
                        String[] str = codeString.split(":");
                        cityCode = str[1];
                        strCityCode = cityCode;
                        tv_city.setText(str[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        if (title.equals(getString(R.string.city))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);
        AppCompatTextView titleView = layout.findViewById(R.id.actv_title);
        titleView.setText(title);
        RecyclerView rv_list = layout.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(registrationAdapter);
        rv_list.setOnTouchListener(this);
        layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Shows the zip list from the latest getZipCode response. Unlike the other pickers, a pick
     * writes the code itself into the editable zip field rather than a name into a label.
     */
    private void setPopupForZip(final String title, ArrayList<ZipFillData> fillzips) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int popupHeight = (int) (size.y - (getBaseToolBar().getHeight() * 2.27));
        int width = size.x;
        int popupWidth = width / 7 * 5;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        View layout = inflater.inflate(R.layout.registration_filter_layout, viewGroup);
        layout.setOnTouchListener(this);
        final ZipAdapter registrationAdapter = new ZipAdapter(activity, title, fillzips);
        AppCompatEditText acet_search_country = layout.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registrationAdapter.setOnClickListener(new ZipAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String nameString, String codeString) {
                // For "Name:560" the zip code becomes "560"; an empty code clears it. The name
                // part is not shown anywhere.
                if (title.equals(activity.getString(R.string.zipcode))) {
                    if (TextUtils.isEmpty(codeString)) {
                        zipCode = "";
                        strZipCode = zipCode;

                    } else {
                        String[] str = codeString.split(":");
                        zipCode = str[1];
                        strZipCode = zipCode;

                    }
                }
                // Runs after either branch, so the field shows strZipCode, empty when the row had
                // no code, and keeps the previous code if the title test failed.
                acet_zipcode.setText(strZipCode);
                popupWindow.dismiss();
            }
        });
        if (title.equals(getString(R.string.zipcode))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);
        AppCompatTextView titleView = layout.findViewById(R.id.actv_title);
        titleView.setText(title);
        RecyclerView rv_list = layout.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(registrationAdapter);
        rv_list.setOnTouchListener(this);
        layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Posts with no parameters. On a success flag of "1" it replaces business_data with the parsed
     * RESULT array; on failure it alerts only when RESULT equals the invalid_password text, and
     * drops any other message. Parse errors are printed, and network errors open the generic error
     * dialog.
     */
    private void getBusinessType() {
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.FillBusinessType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);
                            if (Success.equals("1")) {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray(StaticDataUtility.RESULT);
                                // The list is swapped only here, so until this response arrives a
                                // tap on the business-type field opens nothing.
                                business_data = CommonUtility.parseDataBusiness(jRes.getJSONArray(StaticDataUtility.RESULT));
                                Log.d("", "" + String.valueOf(country_data));
                            } else {
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    // Only this exact server text produces an alert, and it is
                                    // shown with both flags true; every other failure text is
                                    // ignored.
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {
        };
        // All lookups and the submit share the change_profile tag in the application-wide queue.
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "change_profile");
    }

    /**
     * Same flow as getBusinessType, filling country_data instead; it also sends no parameters.
     */
    private void getCountry() {
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.BindCountry,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);
                            if (Success.equals("1")) {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray(StaticDataUtility.RESULT);
                                // Replaces the whole list; an empty array leaves the country
                                // picker closed on later taps.
                                country_data = CommonUtility.parseDataCountry(jRes.getJSONArray(StaticDataUtility.RESULT));
                                Log.d("", "" + String.valueOf(country_data));
                            } else {
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "change_profile");
    }

    /**
     * Loads states for strCountryCode, replacing state_data and opening its picker when the
     * response succeeds.
     */
    private void getState() {
        // Sends strCountryCode, which is empty until fillProfile or the country picker sets it, so
        // a tap on state before then sends an empty CON_CODE.
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                StaticDataUtility.URL + StaticDataUtility.BindState,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);

                            if (Success.equals("1")) {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray(StaticDataUtility.RESULT);
                                state_data = CommonUtility.parseDataState(jRes.getJSONArray(StaticDataUtility.RESULT));
                                // The popup opens only for a non-empty list, so a successful but
                                // empty answer shows nothing and gives no message.
                                if (state_data.size() > 0) {
                                    setPopupForState(getString(R.string.state), state_data);
                                }
                                Log.d("", "" + String.valueOf(country_data));
                            } else {
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    // Failure handling matches the start-up lookups: only the
                                    // invalid_password text raises an alert.
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity,
                        "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the body, so the code in use at that moment is
                // sent, not the one current when the tap happened.
                params.put("CON_CODE", strCountryCode);
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(strRequest, "change_profile");
    }

    /**
     * Loads zip codes for strCityCode, replacing zip_data and opening its picker when the
     * response succeeds.
     */
    private void getZipCode() {
        // Sends the current strCityCode; after fillProfile that is the server's stored city until
        // the city picker replaces it.
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                StaticDataUtility.URL + StaticDataUtility.BindZipCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);

                            if (Success.equals("1")) {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray(StaticDataUtility.RESULT);
                                zip_data = CommonUtility.parseDataZip(jRes.getJSONArray(StaticDataUtility.RESULT));
                                // Same rule as states: only a non-empty list opens the zip picker.
                                if (zip_data.size() > 0) {
                                    setPopupForZip(getString(R.string.zipcode), zip_data);
                                }
                                Log.d("", "" + String.valueOf(country_data));
                            } else {
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity,
                        "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("CITY_CODE", strCityCode);
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(strRequest, "change_profile");
    }

    /**
     * Loads cities for the selected country and state pair, replacing city_data and opening its
     * picker when the response succeeds.
     */
    private void getCity() {
        // Needs both parent codes; a state code chosen under a different country than
        // strCountryCode is still sent as it is.
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                StaticDataUtility.URL + StaticDataUtility.Bindcity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);

                            if (Success.equals("1")) {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray(StaticDataUtility.RESULT);
                                city_data = CommonUtility.parseDataCity(jRes.getJSONArray(StaticDataUtility.RESULT));
                                // The city popup is built from the fresh list each time, so rows
                                // from an earlier lookup never remain.
                                if (city_data.size() > 0) {
                                    setPopupForCity(getString(R.string.city), city_data);
                                }
                                Log.d("", "" + String.valueOf(country_data));
                            } else {
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity,
                        "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Both codes are read when Volley builds the body.
                params.put("CON_CODE", strCountryCode);
                params.put("REG_CODE", strStateCode);
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(strRequest, "change_profile");
    }

    /**
     * Posts the edited profile. A spinner covers the wait and every response and error path
     * dismisses it first; success shows a non-cancelable dialog whose OK pops this fragment, and
     * failure shows the server's message.
     */
    private void changeProfile() {
        CustomProgressDialog progressDialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).
                setDimAmount(0.5f).show();
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                StaticDataUtility.URL + StaticDataUtility.ChangeProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before any other work so the spinner closes on every
                            // response.
                            progressDialog.dismiss();
                            // The screen was recreated or closed before the answer came: only the spinner is
                            // closed.
                            if (!isAdded())
                                return;
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);
                            // The dialog's message is the server's RESULT text, and its heading is
                            // the app name.
                            if (Success.equals("1")) {
                                final View alertDialog = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                                final AppCompatButton acbtn_dialog_ok = alertDialog.findViewById(R.id.acbtn_dialog_ok);
                                acbtn_dialog_ok.setText("Ok");
                                ((AppCompatTextView) alertDialog.findViewById(R.id.actv_error_string)).
                                        setText(new JSONObject(response).getString(StaticDataUtility.RESULT));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                // setMargins takes pixels, so the heading gets a 10-pixel top gap
                                // whatever the screen density.
                                params.setMargins(0, 10, 0, 0);
                                AppCompatTextView app_name = alertDialog.findViewById(R.id.actv_thank_you);
                                app_name.setVisibility(View.VISIBLE);
                                app_name.setText(activity.getString(R.string.app_name));
                                app_name.setLayoutParams(params);
                                final Dialog dialog = new Dialog(activity);
                                // Not cancelable, so back or outside taps do not close it; only
                                // the OK button does.
                                dialog.setCancelable(false);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(alertDialog);
                                dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                                dialog.show();
                                // OK pops this fragment from the host's back stack, which requires
                                // a MainActivity host, and then closes the dialog.
                                acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Any failure that carries RESULT shows that text; the
                                // invalid_password text passes both flags true, others pass false.
                                // A failure without RESULT shows nothing beyond closing the
                                // spinner.
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    } else {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            // The spinner is dismissed again here because the exception can arise
                            // after the first dismissal, and closing it twice does no harm.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors close the spinner and open the shared error dialog with a tag
                // string for the log.
                progressDialog.dismiss();
                CommonUtility.showSomethingWentWrongDialog(activity,
                        "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the shared common parameters and adds the form values. Volley calls
                // this when it builds the body, so the text fields and codes are read at that
                // moment.
                Map<String, String> map = CommonUtility.getCommonParameters();
                map.put("UserId", acet_user_name.getText().toString());
                map.put("EMailId", acet_email.getText().toString());
                map.put("FirstName", acet_first_name.getText().toString());
                map.put("LastName", acet_last_name.getText().toString());
                map.put("Gender", strGender);
                // Country goes from countryCode, while state, city and zip come from the str
                // fields, which fillProfile and the pickers keep filled.
                map.put("Con_Code", countryCode);
                map.put("Reg_Code", strStateCode);
                map.put("City_Code", strCityCode);
                map.put("PinCode", strZipCode);
                map.put("CompanyName", acet_comapy_name.getText().toString());
                map.put("Address", acet_address.getText().toString());
                // The mobile country code, telephone country code and area code are always sent
                // empty; only the numbers themselves come from the form.
                map.put("MobileCCode", "");
                map.put("MobileNo", acet_mobile_no.getText().toString());
                map.put("TeleCCode","");
                map.put("TeleACode", "");
                map.put("TelephoneNo", acet_phone_no.getText().toString());
                // Either the stored address from an earlier run or the fresh one if the lookup has
                // already answered.
                map.put("IPLocation", IP);
                map.put("WhatsApp", acet_whatsapp.getText().toString());
                map.put("WeChat", acet_wechat.getText().toString());
                map.put("QQID", acet_qq.getText().toString());
                map.put("SkypeId", acet_skype.getText().toString());
                // Fixed client marker sent with every submit.
                map.put("TrackType", "Android");
                map.put("BusinessType", strBusinesstypeCode);
                return map;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(strRequest, "change_profile");
    }

    /**
     * Returns true at the first failed check, after putting an error on that field or showing an
     * alert, so only one problem is reported per tap. The order is user name, email present, email
     * format, first name, last name, country chosen, company name and a social contact. False
     * means every check passed.
     */
    private boolean checkForValidations() {
        if (TextUtils.isEmpty(acet_user_name.getText().toString().trim())) {
            acet_user_name.setError(getString(R.string.username_validation).
                    replace(getString(R.string.user_name1), getString(R.string.username)));
            return true;
        }
        if (TextUtils.isEmpty(acet_email.getText().toString().trim())) {
            acet_email.setError(getString(R.string.email_hint_error));
            return true;
        }
        // Format is checked only after the blank check, so an empty email gets the required
        // message, not the format one.
        if (!CommonUtility.isValidEmailId(acet_email.getText().toString().trim())) {
            acet_email.setError(getString(R.string.email_validation));
            return true;
        }
        if (TextUtils.isEmpty(acet_first_name.getText().toString().trim())) {
            acet_first_name.setError(getString(R.string.firstname_validation).
                    replace(getString(R.string.firstname), getString(R.string.firstname)));
            return true;
        }
        if (TextUtils.isEmpty(acet_last_name.getText().toString().trim())) {
            acet_last_name.setError(getString(R.string.lastname_validation).
                    replace(getString(R.string.last_name), getString(R.string.last_name)));
            return true;
        }
        // Compares the shown label with the literal "Select", the text fillProfile writes when the
        // server has no country.
        if (tv_country.getText().toString().trim().equals("Select")) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.select_country),
                    "", false, false);
            return true;
        }
        if (TextUtils.isEmpty(acet_comapy_name.getText().toString().trim())) {
            // Reuses the username_validation template, with the company name in place of the
            // user name.
            acet_comapy_name.setError(getString(R.string.username_validation).
                    replace(getString(R.string.user_name1), getString(R.string.company_name)));
            return true;
        }

        // At least one of WhatsApp, WeChat or Skype must be non-blank after trimming; QQ does not
        // count toward this rule.
        if (TextUtils.isEmpty(acet_whatsapp.getText().toString().trim()) && TextUtils.isEmpty(acet_wechat.getText().toString().trim())
                && TextUtils.isEmpty(acet_skype.getText().toString().trim())) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), "Social Contact is required.",
                    "", false, false);
            return true;
        }
        // Reached only when every check above passed.
        return false;
    }

    /**
     * Loads the current profile with only the common parameters and writes it into the form. Text
     * fields get the server values, pickers get display names, and the code fields get the server
     * codes; the spinner from onCreateView is closed on every path.
     */
    private void fillProfile(final CustomProgressDialog progressDialog) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.FillProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jRes = new JSONObject(response);
                            String Success = jRes.getString(StaticDataUtility.SUCCESS);
                            if (Success.equals("1")) {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray(StaticDataUtility.RESULT);

                                // Only the first object of RESULT is read; an empty array throws,
                                // which lands in the catch and shows the went_wrong alert.
                                JSONObject obj = jArr.getJSONObject(0);
                                String UserId = obj.optString(StaticDataUtility.UserId);
                                // optString yields an empty string rather than null for a missing
                                // key, so the ternary's first test is false and the field receives
                                // the value as it is, empty when the key is absent.
                                acet_user_name.setText(UserId == null && !UserId.equals("") ? "" : UserId);
                                String EMailId = obj.optString(StaticDataUtility.EMailId);
                                acet_email.setText(EMailId == null && !EMailId.equals("") ? "" : EMailId);
                                String FirstName = obj.optString(StaticDataUtility.FirstName);
                                acet_first_name.setText(FirstName == null && !FirstName.equals("") ? "" : FirstName);
                                String LastName = obj.optString(StaticDataUtility.LastName);
                                acet_last_name.setText(LastName == null && !LastName.equals("") ? "" : LastName);
                                String Companyname = obj.optString(StaticDataUtility.CompanyName);
                                acet_comapy_name.setText(Companyname == null && !Companyname.equals("") ? "" : Companyname);
                                String mobileno = obj.optString(StaticDataUtility.MobileNo);
                                acet_mobile_no.setText(mobileno == null && !mobileno.equals("") ? "" : mobileno);
                                String email = obj.optString(StaticDataUtility.EMailId);
                                acet_email.setText(email == null && !email.equals("") ? "" : email);
                                String address = obj.optString(StaticDataUtility.Address);
                                acet_address.setText(address == null && !address.equals("") ? "" : address);
                                String phoneno = obj.optString(StaticDataUtility.TelephoneNo);
                                acet_phone_no.setText(phoneno == null && !phoneno.equals("") ? "" : phoneno);
                                String whatsapp = obj.optString(StaticDataUtility.WhatsApp);
                                acet_whatsapp.setText(whatsapp == null && !whatsapp.equals("") ? "" : whatsapp);
                                String wechat = obj.optString(StaticDataUtility.WeChat);
                                acet_wechat.setText(wechat == null && !wechat.equals("") ? "" : wechat);
                                String skypeId = obj.optString(StaticDataUtility.SkypeId);
                                acet_skype.setText(skypeId == null && !skypeId.equals("") ? "" : skypeId);
                                String qqId = obj.optString(StaticDataUtility.QQID);
                                acet_qq.setText(qqId == null && !qqId.equals("") ? "" : qqId);
                                // An empty value shows Select, "F" shows Female, and any other
                                // value, such as "M" or "X", shows Male.
                                String gender = obj.optString(StaticDataUtility.Gender);
                                if (gender.equals("")) {
                                    tv_gender.setText("Select");
                                }else if (gender.equals("F")){
                                    tv_gender.setText("Female");
                                }else {
                                    tv_gender.setText("Male");
                                }

                                String Country = obj.optString(StaticDataUtility.Country);
                                // An empty country name shows the literal "Select", which is the
                                // text checkForValidations treats as no country chosen.
                                if (Country.equals("")) {
                                    tv_country.setText("Select");
                                }else {
                                    tv_country.setText(Country == null && !Country.equals("") ? "" : Country);
                                }
                                String State = obj.optString(StaticDataUtility.State);
                                if (State.equals("")) {
                                    tv_state.setText("Select");
                                }else {
                                    tv_state.setText(State == null && !State.equals("") ? "" : State);
                                }
                                String City = obj.optString(StaticDataUtility.CityName);
                                if (City.equals("")) {
                                    tv_city.setText("Select");
                                }else {
                                    tv_city.setText(City == null && !City.equals("") ? "" : City);
                                }
                                // The business-type name is read from BusinessType1, while its
                                // code comes from BusinessType further down.
                                String businessTypeName = obj.optString("BusinessType1");
                                if (businessTypeName.equals("")) {
                                    tv_businesstype.setText("Select");
                                }else {
                                    tv_businesstype.setText(businessTypeName == null && !businessTypeName.equals("") ? "" : businessTypeName);
                                }

                                String zipcode = obj.optString(StaticDataUtility.PinCode);
                                acet_zipcode.setText(zipcode == null && !zipcode.equals("") ? "" : zipcode);
                                // Stores the server's codes so that an unchanged profile is
                                // resubmitted with the same values.
                                strGender = obj.optString(StaticDataUtility.Gender);
                                // Both country fields get the same code, so state and city lookups
                                // and the submit all start from the server's country.
                                countryCode = obj.optString("Con_Code");
                                strCountryCode = countryCode;
                                strStateCode = obj.optString("Reg_Code");
                                strCityCode = obj.optString("City_Code");
                                strCityCode = obj.optString("City_Code");
                                // Holds the server's pin code so a submit without a new zip pick
                                // resends the stored value.
                                strZipCode = obj.optString("PinCode");
                                strBusinesstypeCode = obj.optString("BusinessType");
                                // Dismissed only after every field is written, so the spinner
                                // covers the whole fill.
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                // The screen was recreated or closed before the answer came: only the spinner is
                                // closed.
                                if (!isAdded())
                                    return;
                                // Only the invalid_password text raises an alert; other failure
                                // texts close the spinner silently.
                                if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                    String result = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                    if (result.equals(getString(R.string.invalid_password))) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            // Any exception, including a missing key read through getString or an
                            // empty RESULT array, closes the spinner and, if the fragment is still
                            // attached, shows the generic went_wrong alert.
                            progressDialog.dismiss();
                            if (!isAdded())
                                return;
                            System.out.println("Profile -- fillProfile -- onResponse --> " + e.getMessage());
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded())
                    return;
                // A timeout shows Volley's own error message; every other error goes through the
                // shared error dialog with a tag for the log.
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);
                } else {
                    CommonUtility.showSomethingWentWrongDialog(activity, "Profile -- fillProfile -- onErrorResponse --> ", error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the shared common parameters go with this request.
                return CommonUtility.getCommonParameters();
            }
        };
        // Uses its own fill_profile tag, apart from the lookups and the submit.
        ApplicationLoader.getAppLoader().addRequestToQueue(strRequest, "fill_profile");
    }

    /**
     * Marks every entry whose name equals selectedName as selected. When isCountryCode is true,
     * countryCode takes the code of each match, so the last match wins; a null list changes
     * nothing.
     */
    private void setUpLists(ArrayList<RegistrationFillData> registrationFillDatas, String selectedName, boolean isCountryCode) {
        if (registrationFillDatas != null) {
            for (RegistrationFillData data : registrationFillDatas) {
                if (data.getNAME().equals(selectedName)) {
                    data.setSelection(true);
                    if (isCountryCode) {
                        countryCode = data.getCODE();
                    }
                }
            }
        }
    }

    /**
     * Clears the selection flag on every entry that has it set.
     */
    private void resetAllList(ArrayList<RegistrationFillData> registrationFillDatas) {
        for (RegistrationFillData data : registrationFillDatas) {
            if (data.getSelection()) {
                data.setSelection(false);
            }
        }
    }

    /**
     * Closes the current popup on a fast leftward swipe that also ends slightly higher up. The
     * third parameter, named velocityY, receives the horizontal velocity from the framework, and
     * its magnitude is what the test reads.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityY, float velocityX) {
        try {
            // Positive when the finger ended higher on screen than it started, since raw Y grows
            // downward.
            float diffAbs = Math.abs(e1.getRawY()) - Math.abs(e2.getRawY());
            float diff = Math.abs(e1.getRawX()) - Math.abs(e2.getRawX());
            velocityX = Math.abs(velocityY);
            // For a swipe from x 600 to x 450 (diff 150 > 120), y 800 to y 790 (diffAbs 10 > 0) at
            // a velocity of −900 (magnitude 900 > 200), the popup is dismissed.
            if (diff > 120 && diffAbs > 0 && velocityX > 200) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            System.out.println("DiamondSearch -- onFling --> " + e.getMessage());
        }
        return false;
    }

    /**
     * onTouch ignores the detector's result, so these return values do not change which view
     * consumes a touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Each touch on a popup body or list is first fed to the gesture detector so a fling can close
     * the popup. The list returns false to keep its own scrolling and row taps, and every other
     * view consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gDetector.onTouchEvent(event);
        if (v.getId() == R.id.rv_list) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides the keyboard once the form's views are gone, so it does not stay open over the next
     * screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonUtility.hideKeyboard(activity);
    }
}
