/*
 * Runs the sign-up screen. It builds the form, loads the country and business-type lists from the
 * server at start, and lets the user pick country, state, city, zip code, gender and business type
 * from searchable popups. It can also attach a business-proof image from the gallery, and it posts
 * everything as one registration request. Each popup writes the chosen code into string fields
 * that the state, city and zip fetches send as parameters, so picks go country, then state, then
 * city, then zip. Every network call is a Volley request on the application queue whose callback
 * replaces a shared list field, and one PopupWindow field is shared by all popups, gestures and
 * reset.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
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
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Register Activity to create a new user
 */
@SuppressWarnings("ALL")
public class Registartion extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, GestureDetector.OnGestureListener {

    /**
     * Set to this in onCreate; popups, dialogs, network callbacks and the gallery intent all reach
     * the screen through it.
     */
    private Activity activity = null; //Activity to Hold Current Activity Reference
    private Resources resources = null;  // Resources Class to convert From English to Other Format

    //Ui Component of Screen
    private Toolbar toolbar;
    /**
     * Title view inside the toolbar, set in onCreate and again in languageTrans.
     */
    private AppCompatTextView actv_header_name = null;

    private AppCompatTextView txt_login_detail = null;

    private AppCompatTextView txt_username = null;
    /**
     * Losing focus with non-blank text here triggers checkIsUsetExist, which clears the field if
     * the server reports the name as taken.
     */
    private AppCompatEditText acet_user_name = null;

    private AppCompatTextView txt_password = null;
    /**
     * Click and focus on both password fields route to onFocusChange, which clears any mismatch
     * error that checkForValidations set on them.
     */
    private AppCompatEditText acet_password = null;

    private AppCompatTextView txt_conf_password = null;
    private AppCompatEditText acet_conf_password = null;

    private AppCompatTextView txt_email = null;
    private AppCompatEditText acet_email = null;

    private AppCompatTextView txt_persnal_detail = null;

    private AppCompatTextView txt_firstname = null;
    private AppCompatEditText acet_first_name = null;

    private AppCompatTextView txt_last_name = null;
    private AppCompatEditText acet_last_name = null;

    private AppCompatTextView txt_company_name = null;
    private AppCompatEditText acet_comapy_name = null;

    private AppCompatTextView txt_mobileno = null;
    /**
     * Required by checkForValidations and sent untrimmed as MobileNo.
     */
    private AppCompatEditText acet_mobile_no = null;

    private AppCompatTextView txt_gender = null;
    /**
     * Opens the gender popup, whose pick is shown here and stored in strGender.
     */
    private AppCompatTextView tv_gender = null;
    /**
     * Hidden in onCreate; the gender picker views it holds stay reachable in code and reset still
     * writes to them.
     */
    private LinearLayout ll_gender;

    private AppCompatTextView txt_country = null;
    /**
     * Label of the country picker; checkForValidations reads this text to decide whether a country
     * was chosen.
     */
    private AppCompatTextView tv_country = null;

    private AppCompatTextView txt_state = null;
    private AppCompatTextView tv_state = null;
    /**
     * Hidden in onCreate, as are the city, zip, company address, phone, business type and QQ rows
     * below.
     */
    private LinearLayout ll_state;

    private AppCompatTextView txt_city = null;
    private AppCompatTextView tv_city = null;
    private LinearLayout ll_city;

    private AppCompatTextView txt_zipcode = null;
    /**
     * Receives the zip code chosen in the zip popup and is sent as PinCode; reset clears it.
     */
    private AppCompatEditText acet_zipcode = null;
    private LinearLayout ll_zipcode;
    private AppCompatTextView tv_zipcode = null;

    private AppCompatTextView txt_Address = null;
    private AppCompatEditText acet_address = null;
    private LinearLayout ll_companyadd;

    private AppCompatTextView txt_phoneno = null;
    private AppCompatEditText acet_phone_no = null;
    private LinearLayout ll_phoneno;

    private AppCompatTextView txt_whatsapp = null;
    private AppCompatEditText acet_whatsapp = null;

    private AppCompatTextView txt_wechat = null;
    private AppCompatEditText acet_wechat = null;

    private AppCompatTextView txt_skype = null;
    private AppCompatEditText acet_skype = null;

    private AppCompatTextView txt_qq = null;
    private AppCompatEditText acet_qq = null;
    private LinearLayout ll_qq;

    private AppCompatTextView txt_photoproof = null;
    /**
     * Tapped to pick the business-proof image; its tag is set from R.string.business_proof in
     * onCreate.
     */
    private AppCompatImageView aciv_business_proof = null;

    /**
     * Submit button: validates, then calls Register when validation passes.
     */
    private AppCompatButton aciv_done_reg = null;
    /**
     * Reset button: clears every code, field, image and selection flag.
     */
    private AppCompatButton aciv_reset_reg = null;

    private AppCompatTextView txt_conatact_detail = null;

    private LinearLayout ll_businesstype = null;
    private AppCompatTextView tv_businesstype = null;

    /**
     * Country code read by getState and getCity as CON_CODE; the country popup sets it together
     * with countryCode, and reset clears both.
     */
    private String strCountryCode = "";
    /**
     * Last path segment of the picked image's URI, sent as BussinessFilename; stays empty until an
     * image decodes.
     */
    private String bussiness_image_name = "";

    /**
     * Country code sent by Register as Con_Code; written by the country popup, cleared by reset,
     * and also written by setUpLists when asked.
     */
    private String countryCode = "";
    /**
     * stateCode and strStateCode are always written together by the state popup; getCity and
     * Register read strStateCode.
     */
    private String stateCode = "";
    private String strStateCode = "";
    /**
     * cityCode and strCityCode are set together by the city popup; getZipCode sends strCityCode as
     * CITY_CODE and Register as City_Code.
     */
    private String cityCode = "";
    /**
     * zipCode and strZipCode are set together by the zip popup, which also copies strZipCode into
     * acet_zipcode.
     */
    private String zipCode = "";

    private String strCityCode = "";
    private String strZipCode = "";

    /**
     * Text before the first ':' of the picked gender id, or empty when the picked item has no id;
     * sent as Gender.
     */
    private String strGender="";
    /**
     * Public address sent as IPLocation. It starts from the stored preference value and is
     * replaced when the getIpAddress lookup answers.
     */
    private String IP="";

    /**
     * String form of the decoded proof image from CommonUtility.bitmapToString, sent as
     * BussinessProof.
     */
    private String stringBussinessImage = "";
    /**
     * Business type code sent as BusinessType; the business popup sets it equal to businessCode.
     */
    private String strBusinesstypeCode = "";
    private String businessCode = "";

    /**
     * These lists start empty and each successful fetch replaces the whole list object. A popup
     * already built keeps the list it was given, and taps on a picker do nothing while its list is
     * empty.
     */
    private ArrayList<CountryFillData> country_data= new ArrayList<>();
    private ArrayList<StateFillData> state_data= new ArrayList<>();
    private ArrayList<CityFillData> city_data= new ArrayList<>();
    private ArrayList<ZipFillData> zip_data= new ArrayList<>();
    private ArrayList<BusinesstypeFillData> business_data= new ArrayList<>();

    /**
     * The only list not fetched: onCreate fills it with two fixed entries, so the gender popup can
     * always open.
     */
    private ArrayList<FillKeyToSymbol> arraygender = null;

    /**
     * Gives the stored IP address and the storage-permission flag used by getImageFromGallery.
     */
    private SharedPreferenceUtility preferenceUtility = null; // SharePreference Reference to Store Information Into Application

    /**
     * Holds the most recently built popup. Every close button, item pick, fling and dismiss call
     * acts on whatever it holds at that moment, and it is null until the first popup opens.
     */
    private PopupWindow popupWindow = null;
    /**
     * Receives the touch events forwarded by onTouch and calls back into onFling and the other
     * gesture methods here.
     */
    private GestureDetectorCompat gDetector = null;
    /**
     * View that onActivityResult fills with the picked image; it starts as aciv_business_proof and
     * is reassigned from the tapped view.
     */
    private AppCompatImageView image_setup = null;

    //Override method of Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after setContentView, so every findViewById below depends on
        // this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        activity = this;
        resources = this.getResources();
        gDetector = new GestureDetectorCompat(activity, this);
        // The preferences come from the application object and must exist before getIpAddress and
        // the IP read further down.
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The back arrow drawable replaces the default up indicator; the navigation listener below
        // makes it finish the screen.
        getSupportActionBar().setHomeAsUpIndicator(this.getResources().getDrawable(R.drawable.ic_back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actv_header_name =toolbar.findViewById(R.id.actv_header_name_reg);
        // languageTrans sets this title again from resources at the end of onCreate.
        actv_header_name.setText(getString(R.string.registation));

        txt_login_detail = findViewById(R.id.txt_login_detail);

        txt_username = findViewById(R.id.txt_username);
        acet_user_name = findViewById(R.id.acet_user_name);
        // Only a loss of focus counts, and blank text (after trim) sends no request, so tabbing
        // through an empty field costs nothing.
        acet_user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(((AppCompatEditText) v).getText().toString().trim())) {
                        checkIsUsetExist();
                    }
                }
            }
        });

        txt_password = findViewById(R.id.txt_password);
        acet_password = findViewById(R.id.acet_password);
        // this handles both click and focus; clicks fall through the onClick switch because no
        // case matches these ids.
        acet_password.setOnClickListener(this);
        acet_password.setOnFocusChangeListener(this);

        txt_conf_password = findViewById(R.id.txt_conf_password);
        acet_conf_password = findViewById(R.id.acet_conf_password);
        acet_conf_password.setOnClickListener(this);
        acet_conf_password.setOnFocusChangeListener(this);

        txt_email = findViewById(R.id.txt_email);
        acet_email = findViewById(R.id.acet_email);

        txt_persnal_detail = findViewById(R.id.txt_persnal_detail);

        txt_firstname = findViewById(R.id.txt_firstname);
        acet_first_name = findViewById(R.id.acet_first_name);

        txt_last_name = findViewById(R.id.txt_last_name);
        acet_last_name = findViewById(R.id.acet_last_name);

        txt_company_name = findViewById(R.id.txt_company_name);
        acet_comapy_name = findViewById(R.id.acet_comapy_name);

        txt_mobileno = findViewById(R.id.txt_mobileno);
        acet_mobile_no = findViewById(R.id.acet_mobile_no);

        acet_zipcode =findViewById(R.id.acet_zipcode);
        txt_Address = findViewById(R.id.txt_Address);
        acet_address = findViewById(R.id.acet_address);

        txt_phoneno = findViewById(R.id.txt_phoneno);
        acet_phone_no = findViewById(R.id.acet_phone_no);

        txt_whatsapp = findViewById(R.id.txt_whatsapp);
        acet_whatsapp = findViewById(R.id.acet_whatsapp);

        txt_wechat = findViewById(R.id.txt_wechat);
        acet_wechat = findViewById(R.id.acet_wechat);

        txt_skype = findViewById(R.id.txt_skype);
        acet_skype = findViewById(R.id.acet_skype);

        txt_qq = findViewById(R.id.txt_qq);
        acet_qq = findViewById(R.id.acet_qq);

        txt_photoproof = findViewById(R.id.txt_photoproof);

        txt_gender = findViewById(R.id.txt_gender);
        tv_gender = findViewById(R.id.tv_gender);
        // Each picker label below sends its tap to onClick, which switches on the view id.
        tv_gender.setOnClickListener(this);

        txt_country = findViewById(R.id.txt_country);
        tv_country = findViewById(R.id.tv_country);
        tv_country.setOnClickListener(this);

        txt_state = findViewById(R.id.txt_state);
        tv_state = findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);

        txt_city = findViewById(R.id.txt_city);
        tv_city = findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);

        tv_businesstype = findViewById(R.id.tv_businesstype);
        tv_businesstype.setOnClickListener(this);

        txt_zipcode = findViewById(R.id.txt_zipcode);
        tv_zipcode = findViewById(R.id.tv_zipcode);
        tv_zipcode.setOnClickListener(this);

        txt_conatact_detail = findViewById(R.id.txt_conatact_detail);
        aciv_done_reg = findViewById(R.id.aciv_done_reg);
        aciv_done_reg.setOnClickListener(this);
        aciv_reset_reg = findViewById(R.id.aciv_reset_reg);
        aciv_reset_reg.setOnClickListener(this);

        ll_gender = findViewById(R.id.ll_gender);
        ll_state = findViewById(R.id.ll_state);
        ll_city = findViewById(R.id.ll_city);
        ll_zipcode = findViewById(R.id.ll_zipcode);
        ll_companyadd = findViewById(R.id.ll_companyadd);
        ll_phoneno = findViewById(R.id.ll_phoneno);
        ll_businesstype = findViewById(R.id.ll_businesstype);
        ll_qq = findViewById(R.id.ll_qq);

        aciv_business_proof = findViewById(R.id.aciv_business_proof);
        // The tag holds the business-proof label text; the shown code does not read it back.
        aciv_business_proof.setTag(getString(R.string.business_proof));
        aciv_business_proof.setOnClickListener(this);
        // Starts as the proof view so onActivityResult has a target even after the activity was
        // recreated while the picker was open.
        image_setup = aciv_business_proof;

        // These rows are hidden at start. The views inside still exist, so reset and Register read
        // and write them as if they were shown.
        ll_gender.setVisibility(View.GONE);
        ll_state.setVisibility(View.GONE);
        ll_city.setVisibility(View.GONE);
        ll_zipcode.setVisibility(View.GONE);
        ll_companyadd.setVisibility(View.GONE);
        ll_phoneno.setVisibility(View.GONE);
        ll_businesstype.setVisibility(View.GONE);
        ll_qq.setVisibility(View.GONE);

        // Gender options are built locally, with no fetch, so the gender popup does not depend on
        // the network check below.
        FillKeyToSymbol male=new FillKeyToSymbol("Male");
        FillKeyToSymbol female=new FillKeyToSymbol("Female");

        arraygender = new ArrayList<>();
        arraygender.add(male);
        arraygender.add(female);

        // Country and business type are loaded only when the device reports a connection.
        // Otherwise an alert is shown and both lists stay empty, so their pickers do nothing until
        // the screen is reopened.
        if (NetworkStatus.getConnectivityStatusString(activity)) {
            getCountry();
            getBusinessType();
        } else {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        }
        // Only starts the fetch. The next line reads the address stored by an earlier response,
        // until this one's answer replaces it.
        getIpAddress();
        IP=preferenceUtility.getIPAddress();
        // Runs last so the resource texts overwrite anything set earlier, including the header
        // title.
        languageTrans();

    }

    /**
     * Sets every label and hint from the current resources so the screen follows the device
     * language. It also writes R.string.select on each picker label, which checkForValidations
     * accepts as meaning no country chosen.
     */
    private void languageTrans() {
        actv_header_name.setText(resources.getText(R.string.registation));

        txt_login_detail.setText(resources.getText(R.string.login_detail));

        txt_username.setText(resources.getText(R.string.username1));
        acet_user_name.setHint(resources.getText(R.string.username));

        txt_email.setText(resources.getText(R.string.email1));
        acet_email.setHint(resources.getText(R.string.email));

        txt_password.setText(resources.getText(R.string.password1));
        acet_password.setHint(resources.getText(R.string.password));

        txt_conf_password.setText(resources.getText(R.string.conf_password1));
        acet_conf_password.setHint(resources.getText(R.string.confirm_password));

        txt_persnal_detail.setText(resources.getText(R.string.personal_detail));

        txt_firstname.setText(resources.getText(R.string.firstname1));
        acet_first_name.setHint(resources.getText(R.string.firstname));

        txt_last_name.setText(resources.getText(R.string.last_name1));
        acet_last_name.setHint(resources.getText(R.string.last_name));

        txt_gender.setText(resources.getText(R.string.gender1));
        // The zip and business-type labels get the same placeholder as the other pickers.
        tv_gender.setText(resources.getText(R.string.select));
        tv_zipcode.setText(resources.getText(R.string.select));

        tv_businesstype.setText(resources.getText(R.string.select));
        txt_country.setText(resources.getText(R.string.country1));
        tv_country.setText(resources.getText(R.string.select));

        txt_state.setText(resources.getText(R.string.state1));
        tv_state.setText(resources.getText(R.string.select));

        txt_city.setText(resources.getText(R.string.city1));
        tv_city.setText(resources.getText(R.string.select));

        txt_zipcode.setText(resources.getText(R.string.zipcode));
        acet_zipcode.setHint(resources.getString(R.string.zipcode));

        txt_company_name.setText(resources.getText(R.string.company_name1));
        acet_comapy_name.setHint(resources.getText(R.string.company_name));

        txt_mobileno.setText(resources.getText(R.string.mobile_no1));
        acet_mobile_no.setHint(resources.getText(R.string.mobile_no));

        txt_Address.setText(resources.getText(R.string.address1));
        acet_address.setHint(resources.getText(R.string.address));

        txt_phoneno.setText(resources.getText(R.string.phone_no1));
        acet_phone_no.setHint(resources.getText(R.string.phone_no));

        txt_whatsapp.setText(resources.getText(R.string.whatsapp));
        acet_whatsapp.setHint(resources.getText(R.string.whatsapp));

        txt_wechat.setText(resources.getText(R.string.wechat));
        acet_wechat.setHint(resources.getText(R.string.wechat));

        txt_skype.setText(resources.getText(R.string.skype));
        acet_skype.setHint(resources.getText(R.string.skype));

        txt_qq.setText(resources.getText(R.string.qq));
        acet_qq.setHint(resources.getText(R.string.qq));

        txt_photoproof.setText(resources.getText(R.string.business_proof));

        // The submit button shows the sign_in text and the reset button shows cancel1.
        aciv_done_reg.setText(resources.getText(R.string.sign_in));
        aciv_reset_reg.setText(resources.getText(R.string.cancel1));

        txt_conatact_detail.setText(resources.getString(R.string.contact_detail));
    }

    @Override
    public void onBackPressed() {
        // The superclass already finishes the activity; the finish call that follows has no
        // further effect on the back stack.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click that routes here by view id. Ids without a case, such as the
        // password fields, do nothing.
        switch (v.getId()) {
            case R.id.aciv_done_reg:
                if (NetworkStatus.getConnectivityStatusString(activity)) {
                    // checkForValidations returns true when a check fails, so Register runs only
                    // on false. The network test comes first, so offline taps show an alert and
                    // skip validation.
                    if (!checkForValidations()) {
                        Register();
                    }
                } else {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                }
                break;

            case R.id.aciv_reset_reg:
                // Both fields of each code pair are cleared, so later fetches send empty codes
                // until new picks are made.
                strBusinesstypeCode = "";
                strGender = "";
                strZipCode = "";
                strCityCode = "";
                zipCode = "";
                cityCode = "";
                strStateCode = "";
                stateCode = "";
                countryCode = "";
                bussiness_image_name = "";
                strCountryCode = "";
                stringBussinessImage = "";

                // Clearing the Editable in place keeps each field's listeners and hints.
                acet_user_name.getText().clear();
                acet_email.getText().clear();
                acet_password.getText().clear();
                acet_conf_password.getText().clear();
                acet_first_name.getText().clear();
                acet_last_name.getText().clear();
                acet_comapy_name.getText().clear();
                acet_mobile_no.getText().clear();
                acet_address.getText().clear();
                acet_phone_no.getText().clear();
                acet_whatsapp.getText().clear();
                acet_wechat.getText().clear();
                acet_skype.getText().clear();
                acet_qq.getText().clear();
                acet_zipcode.getText().clear();
                // Only the picture is reset here; bussiness_image_name and stringBussinessImage
                // were cleared above.
                aciv_business_proof.setImageResource(R.drawable.image_proof);

                // Turns off the selection flag on every item so a reopened popup no longer marks
                // the old choice; empty lists are skipped.
                if (country_data.size() > 0) {
                    resetCountry(country_data);
                }
                // checkForValidations tests this literal, or R.string.select, to decide whether a
                // country was chosen.
                tv_country.setText("Select");

                if (state_data.size() > 0) {
                    resetState(state_data);
                }
                tv_state.setText("Select");

                if (city_data.size() > 0) {
                    resetCity(city_data);
                }
                tv_city.setText("Select");

                if (zip_data.size() > 0) {
                    resetZip(zip_data);
                }
                tv_zipcode.setText("Select");

                if (arraygender.size() > 0) {
                    resetGender(arraygender);
                }
                tv_gender.setText("Select");

                if (business_data.size() > 0) {
                    resetBusiness(business_data);
                }
                tv_businesstype.setText("Select");
                break;

            case R.id.aciv_business_proof:
                // The tapped view becomes the image target before the picker opens, so
                // onActivityResult writes into it.
                image_setup=(AppCompatImageView) v;
                getImageFromGallery();
                break;

            case R.id.tv_country:
                // Nothing opens until getCountry has stored a non-empty list.
                if (country_data.size() > 0) {
                    setPopupForCountryBusinesstypeKnowus(getString(R.string.country), country_data);
                }
                break;

            case R.id.tv_businesstype:
                if (business_data.size() > 0) {
                    // Same rule as country: the popup opens only after getBusinessType has stored
                    // a list.
                    setPopupForBusinesstypeKnowus(getString(R.string.businesstype), business_data);
                }
                break;

            case R.id.tv_state:
                // getState only queues the request. The size check and popup use the list from the
                // last finished state response, so the first tap after choosing a country can find
                // nothing and a later tap shows the new list.
                getState();
                if (state_data.size() > 0) {
                    setPopupForState(getString(R.string.state), state_data);
                }
                break;

            case R.id.tv_city:
                // Same timing as state: the popup shows the list stored by the last finished city
                // fetch, which used the country and state codes of that time.
                getCity();

                if (city_data.size() > 0) {
                    setPopupForCity(getString(R.string.city), city_data);
                }
                break;

            case R.id.tv_zipcode:
                // The zip fetch sends strCityCode; the popup shows the zip list stored by the
                // previous finished response.
                getZipCode();
                if (zip_data.size() > 0) {
                    setPopupForZip(getString(R.string.zipcode), zip_data);
                }
                break;
            case R.id.tv_gender:
                // Always opens, because arraygender has two fixed entries.
                setPopupForGender(getString(R.string.gender), arraygender);
                break;
        }
    }

    /**
     * Opens an image picker with request code 1, which onActivityResult matches. API 19 uses
     * ACTION_GET_CONTENT with an openable category, API 23 first checks a stored permission flag,
     * and every other version goes straight to ACTION_PICK on external images.
     */
    private void getImageFromGallery() {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            String storage = preferenceUtility.getString(StaticDataUtility.STORAGE);
            // The flag must be non-empty and equal the R.string.true_false text, ignoring case;
            // anything else takes the permission branch.
            if (!TextUtils.isEmpty(storage) && storage.equalsIgnoreCase(getString(R.string.true_false))) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
            } else {
                // On this branch no picker opens; CommonUtility.checkPermission is called with
                // request code 1 instead, and the user taps the image again to pick.
                CommonUtility.checkPermission(activity, 1, preferenceUtility);
            }
        } else {
            // activity refers to this screen, so the result still arrives in this class's
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 and non-null data are the only conditions; resultCode is not checked, so
        // a cancelled pick with no data leaves everything as it was.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bmp = null;
        if (requestCode == 1 && data != null) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // API 19 results go through a separate decoder, matching the ACTION_GET_CONTENT
                // intent used on that version.
                bmp = CommonUtility.getSeletedImageFromKitkatGallery(activity, data);
            } else {
                bmp = CommonUtility.getSelectedImageFromGallery(activity, data);
            }
            if (bmp != null) {
                // image_setup is the business-proof view (set in onCreate, so also after a
                // recreation while the picker was open).
                image_setup.setImageBitmap(bmp);
                String path = data.getData().toString();
                // Takes the text after the last '/', so a URI ending in ".../media/42" gives the
                // file name "42"; a URI with no '/' is kept whole because lastIndexOf returns -1.
                bussiness_image_name = path.substring(path.lastIndexOf("/") + 1);
                stringBussinessImage = CommonUtility.bitmapToString(bmp);
            } else {
                // Decode failed: the placeholder returns, but a name and image string from an
                // earlier successful pick stay set and will still be sent.
                image_setup.setImageResource(R.drawable.image_proof);
            }
        }
    }
    /**
     * Builds and shows the gender chooser: inflates the shared filter layout, wires a
     * KeytoSymbolAdapter with text filtering, sizes the window from the screen and toolbar, and
     * shows it below the toolbar. A pick sets strGender and tv_gender, then dismisses.
     */
    private void setPopupForGender(String from,ArrayList<FillKeyToSymbol> genders) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Height leaves room for the toolbar: on a 1920 px screen with a 168 px toolbar, 1920 -
        // 168 * 2.27 = 1538.64, cast to 1538 px.
        int height = (int) (size.y - toolbar.getHeight() * 2.27);
        int width = size.x;
        // One seventh of the width; the popup uses five of these, so a 1080 px screen gives x =
        // 154 and width 770.
        int x = width / 7;

        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_filter_layout, viewGroup);
        // Touches on the popup body go to onTouch, which feeds the gesture detector so a
        // left-upward fling can close it.
        view.setOnTouchListener(this);
        final KeytoSymbolAdapter registrationAdapter = new KeytoSymbolAdapter(activity, from, genders);
        AppCompatEditText acet_search_country = view.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the adapter with the full current text, including an
                // empty string.
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Created before the item listener is set, unlike the other popups; the listener reads the
        // field at click time either way.
        popupWindow = new PopupWindow(activity);
        registrationAdapter.setOnClickListener(new KeytoSymbolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String names, String id) {
                // An item with no id clears the stored gender and shows its name. Otherwise the
                // text before the first ':' becomes both the label and the value, so an id
                // "Female:2" stores "Female".
                if (TextUtils.isEmpty(id)) {
                    strGender="";
                    tv_gender.setText(names);
                } else {
                    String[] arr = id.split(":");
                    strGender = arr[0];
                    tv_gender.setText(arr[0]);
                }
                popupWindow.dismiss();
            }
        });
        // The search box becomes visible only when from equals R.string.hintcountry; otherwise it
        // keeps the layout's own visibility.
        if (from.equals(getString(R.string.hintcountry))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }

        AppCompatTextView actvTitle = (AppCompatTextView) view.findViewById(R.id.actv_title);
        // Unlike the other popups, the title is the fixed text "Gender" rather than the from
        // argument.
        actvTitle.setText("Gender");

        view.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(registrationAdapter);
        // The list's touches also reach the gesture detector; onTouch returns false for rv_list so
        // the list still scrolls and takes taps.
        recyclerView.setOnTouchListener(this);

        popupWindow.setContentView(view);

        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(x * 5);
        popupWindow.setFocusable(true);
        // update is called before the window is shown, so the sizes set above take effect on
        // showAtLocation.
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        // Shown at x 0 and a y below the toolbar: a 168 px measured toolbar gives 168 * 1.42 =
        // 238.56, cast to 238 px.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (toolbar.getMeasuredHeight() * 1.42));
        // Each dismissal, whether by pick, close button, outside touch or fling, hides the soft
        // keyboard for the activity window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }
    /**
     * Business-type chooser built the same way as the gender popup, over a BusinessTypeAdapter.
     * The pick is applied only when from equals R.string.businesstype, which is what onClick
     * passes.
     */
    private void setPopupForBusinesstypeKnowus(String from,final ArrayList<BusinesstypeFillData> businessTypes) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y - toolbar.getHeight() * 2.27);
        int width = size.x;
        int x = width / 7;

        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_filter_layout, viewGroup);
        view.setOnTouchListener(this);
        final BusinessTypeAdapter registrationAdapter = new BusinessTypeAdapter(activity, from, businessTypes);
        AppCompatEditText acet_search_country = view.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registrationAdapter.setOnClickListener(new BusinessTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String names, String id) {
                // An empty id clears both business codes and shows the item name. Otherwise the id
                // must contain ':', because arr[1] is read: "Retail:7" shows "Retail" and stores
                // code "7". An id with no ':' throws here.
                if (from.equals(activity.getString(R.string.businesstype))) {
                    if (TextUtils.isEmpty(id)) {
                        businessCode = "";
                        strBusinesstypeCode=businessCode;
                        tv_businesstype.setText(names);
                    } else {
                        String[] arr = id.split(":");
                        businessCode = arr[1];
                        strBusinesstypeCode=businessCode;
                        tv_businesstype.setText(arr[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // The search box shows only for the business-type title, so filtering is available in this
        // popup.
        if (from.equals(getString(R.string.businesstype))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        // Assigned after the item listener was set; the listener and close button read popupWindow
        // when clicked, so they reach this window.
        popupWindow = new PopupWindow(activity);

        AppCompatTextView actvTitle = (AppCompatTextView) view.findViewById(R.id.actv_title);
        // Title is the caller's from string.
        actvTitle.setText(from);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(registrationAdapter);
        recyclerView.setOnTouchListener(this);

        view.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(x * 5);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (toolbar.getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }
    /**
     * Country chooser built like the other popups over a CountryAdapter. The pick sets countryCode
     * and strCountryCode together and updates tv_country, and the state and city fetches then send
     * the new code.
     */
    private void setPopupForCountryBusinesstypeKnowus(String from,final ArrayList<CountryFillData> listcountry) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y - toolbar.getHeight() * 2.27);
        int width = size.x;
        int x = width / 7;

        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_filter_layout, viewGroup);
        view.setOnTouchListener(this);
        final CountryAdapter registrationAdapter = new CountryAdapter(activity, from, listcountry);
        AppCompatEditText acet_search_country = view.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registrationAdapter.setOnClickListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String names, String id) {
                // An empty id clears both country codes and writes the literal "Select", so
                // validation treats the country as unchosen. Otherwise "Name:CODE" shows Name and
                // stores CODE, and an id with no ':' throws at arr[1].
                if (from.equals(activity.getString(R.string.country))) {
                    if (TextUtils.isEmpty(id)) {
                        countryCode = "";
                        strCountryCode=countryCode;

                        tv_country.setText("Select");
                    } else {
                        String[] arr = id.split(":");
                        countryCode = arr[1];
                        strCountryCode=countryCode;
                        // State and city codes picked earlier are left as they were when the
                        // country changes.
                        tv_country.setText(arr[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // Search is shown only when from equals R.string.country, the value onClick passes.
        if (from.equals(getString(R.string.country))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);

        AppCompatTextView actvTitle = (AppCompatTextView) view.findViewById(R.id.actv_title);
        actvTitle.setText(from);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(registrationAdapter);
        recyclerView.setOnTouchListener(this);

        view.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(x * 5);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (toolbar.getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }
    /**
     * State chooser over a StateAdapter; the pick sets stateCode and strStateCode, which getCity
     * sends as REG_CODE and Register as Reg_Code.
     */
    private void setPopupForState(String from,final ArrayList<StateFillData> states) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y - toolbar.getHeight() * 2.27);
        int width = size.x;
        int x = width / 7;

        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_filter_layout, viewGroup);
        view.setOnTouchListener(this);
        final StateAdapter registrationAdapter = new StateAdapter(activity, from, states);
        AppCompatEditText acet_search_country = view.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registrationAdapter.setOnClickListener(new StateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String names, String id) {
                // Same id rule as the other pickers: empty id clears the codes and shows the name;
                // otherwise arr[0] is shown and arr[1] stored, and the id needs a ':'.
                if (from.equals(activity.getString(R.string.state))) {
                    if (TextUtils.isEmpty(id)) {
                        stateCode = "";
                        strStateCode=stateCode;
                        tv_state.setText(names);
                    } else {
                        String[] arr = id.split(":");
                        stateCode = arr[1];
                        strStateCode=stateCode;
                        tv_state.setText(arr[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // The search box appears only for the R.string.state title.
        if (from.equals(getString(R.string.state))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);

        AppCompatTextView actvTitle = (AppCompatTextView) view.findViewById(R.id.actv_title);
        actvTitle.setText(from);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(registrationAdapter);
        recyclerView.setOnTouchListener(this);

        view.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(x * 5);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (toolbar.getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }
    /**
     * City chooser over a CityAdapter; the pick sets cityCode and strCityCode, which getZipCode
     * sends as CITY_CODE and Register as City_Code.
     */
    private void setPopupForCity(String from,final ArrayList<CityFillData> cities) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y - toolbar.getHeight() * 2.27);
        int width = size.x;
        int x = width / 7;

        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_filter_layout, viewGroup);
        view.setOnTouchListener(this);
        final CityAdapter registrationAdapter = new CityAdapter(activity, from, cities);
        AppCompatEditText acet_search_country = view.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registrationAdapter.setOnClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String names, String id) {
                // Empty id clears the city codes and shows the name. "Name:CODE" shows Name and
                // stores CODE, and a missing ':' throws at arr[1].
                if (from.equals(activity.getString(R.string.city))) {
                    if (TextUtils.isEmpty(id)) {
                        cityCode = "";
                        strCityCode=cityCode;
                        tv_city.setText(names);
                    } else {
                        String[] arr = id.split(":");
                        cityCode = arr[1];
                        strCityCode=cityCode;
                        tv_city.setText(arr[0]);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // The search box appears only for the R.string.city title.
        if (from.equals(getString(R.string.city))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);

        AppCompatTextView actvTitle = (AppCompatTextView) view.findViewById(R.id.actv_title);
        actvTitle.setText(from);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(registrationAdapter);
        recyclerView.setOnTouchListener(this);

        view.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(x * 5);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (toolbar.getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }
    /**
     * Zip chooser over a ZipAdapter. Unlike the others, it writes the picked code into the
     * acet_zipcode field rather than a picker label, and that field is what Register sends as
     * PinCode.
     */
    private void setPopupForZip(String from, final ArrayList<ZipFillData> zipCodes) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = (int) (size.y - toolbar.getHeight() * 2.27);
        int width = size.x;
        int x = width / 7;

        LinearLayout viewGroup = activity.findViewById(R.id.ll_filter_layout);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.registration_filter_layout, viewGroup);
        view.setOnTouchListener(this);
        final ZipAdapter registrationAdapter = new ZipAdapter(activity, from, zipCodes);
        AppCompatEditText acet_search_country = view.findViewById(R.id.acet_search_country);
        acet_search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registrationAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registrationAdapter.setOnClickListener(new ZipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String names, String id) {
                // Only the code after ':' is kept; the part before it is not shown anywhere. An
                // empty id clears both zip fields.
                if (from.equals(activity.getString(R.string.zipcode))) {
                    if (TextUtils.isEmpty(id)) {
                        zipCode = "";
                        strZipCode=zipCode;
                    } else {
                        String[] arr = id.split(":");
                        zipCode = arr[1];
                        strZipCode=zipCode;
                    }
                }
                // Runs even when from does not match, in which case it writes whatever strZipCode
                // already held, empty after a reset.
                acet_zipcode.setText(strZipCode);
                popupWindow.dismiss();
            }
        });
        // The search box appears only for the R.string.zipcode title.
        if (from.equals(getString(R.string.zipcode))) {
            acet_search_country.setVisibility(View.VISIBLE);
        }
        popupWindow = new PopupWindow(activity);

        AppCompatTextView actvTitle = (AppCompatTextView) view.findViewById(R.id.actv_title);
        actvTitle.setText(from);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(registrationAdapter);
        recyclerView.setOnTouchListener(this);

        view.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(view);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(x * 5);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (toolbar.getMeasuredHeight() * 1.42));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }
    /**
     * Posts with no parameters. When SUCCESS is "1", the RESULT array is parsed into
     * business_data; otherwise a RESULT message is shown only when it equals
     * R.string.invalid_password, and any other message is dropped.
     */
    private void getBusinessType() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.FillBusinessType), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when SUCCESS is missing; the catch below only prints,
                        // so business_data stays as it was.
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {

                            business_data = CommonUtility.parseDataBusiness(jsonObject.getJSONArray(StaticDataUtility.RESULT));

                            Log.d("", "" + country_data);

                        } else if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                            String error_msg = new JSONObject(response).optString(StaticDataUtility.RESULT);
                            if (error_msg.equals(getString(R.string.invalid_password))) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", true, true);
                            }
                        }

                } catch (Exception e) {
                    System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and server failures show the common error dialog, which gets the error
                // and the text label passed here.
                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {


        };
        // Queued with the same "change_profile" tag as the other list fetches and Register.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "change_profile");
    }
    /**
     * Posts with no parameters and, when SUCCESS is "1", replaces country_data with the parsed
     * RESULT array. That list feeds the country popup, whose pick supplies strCountryCode to the
     * state and city fetches.
     */
    private void getCountry() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.BindCountry), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {

                            country_data = CommonUtility.parseDataCountry(jsonObject.getJSONArray(StaticDataUtility.RESULT));

                            Log.d("", "" + country_data);

                        } else if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                            String error_msg = new JSONObject(response).optString(StaticDataUtility.RESULT);
                            // Only this one server message raises an alert, using the two true
                            // flags; other failure messages are ignored.
                            if (error_msg.equals(getString(R.string.invalid_password))) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", true, true);
                            }
                        }

                } catch (Exception e) {
                    System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {


        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "change_profile");
    }
    /**
     * Fetches the states of the chosen country and, when SUCCESS is "1", replaces state_data. The
     * popup opened in the same click reads the list from before this response.
     */
    private void getState() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.BindState), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {

                            state_data = CommonUtility.parseDataState(jsonObject.getJSONArray(StaticDataUtility.RESULT));

                            Log.d("", "" + country_data);

                        } else if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                            String error_msg = new JSONObject(response).optString(StaticDataUtility.RESULT);
                            if (error_msg.equals(getString(R.string.invalid_password))) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", true, true);
                            }
                        }

                } catch (Exception e) {
                    System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("CON_CODE", strCountryCode);

                return map;
            }

        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "change_profile");
    }
    /**
     * Fetches zip codes for the chosen city and, when SUCCESS is "1", replaces zip_data for the
     * next zip popup.
     */
    private void getZipCode() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.BindZipCode), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {

                            zip_data = CommonUtility.parseDataZip(jsonObject.getJSONArray(StaticDataUtility.RESULT));

                            Log.d("", "" + zip_data);

                        } else if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                            String error_msg = new JSONObject(response).optString(StaticDataUtility.RESULT);
                            if (error_msg.equals(getString(R.string.invalid_password))) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", true, true);
                            }
                        }

                } catch (Exception e) {
                    System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();

                // Only the city code is sent; the country and state codes are not part of this
                // request.
                map.put("CITY_CODE",strCityCode);

                return map;
            }

        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "change_profile");
    }
    /**
     * Fetches cities for the chosen country and state and, when SUCCESS is "1", replaces city_data
     * for the next city popup.
     */
    private void getCity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.Bindcity), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {

                                city_data = CommonUtility.parseDataCity(jsonObject.getJSONArray(StaticDataUtility.RESULT));

                                Log.d("", "" + country_data);

                            } else if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                                String error_msg = new JSONObject(response).optString(StaticDataUtility.RESULT);
                                if (error_msg.equals(getString(R.string.invalid_password))) {
                                    CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", true, true);
                                }
                            }

                } catch (Exception e) {
                    System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();

                // Both codes are read when Volley builds the body; either may be empty after a
                // reset or before a pick.
                map.put("CON_CODE", strCountryCode);
                map.put("REG_CODE", strStateCode);

                return map;
            }

        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "change_profile");
    }
    /**
     * Asks the server whether the typed username is registered. On SUCCESS "1" it reads ISEXISTS
     * from the first RESULT entry, and "1" there raises an alert and clears the field.
     */
    private void checkIsUsetExist() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.CheckRegistration), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString(StaticDataUtility.SUCCESS);

                        if (success.equals("1")) {
                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONArray jsonArray = jsonObject1.getJSONArray(StaticDataUtility.RESULT);
                            // An empty RESULT array or missing SUCCESS throws JSONException, which
                            // is caught and only printed, so no alert appears.
                            String isexists = jsonArray.getJSONObject(0).optString("ISEXISTS");
                            if (isexists.equals("1")) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), "UserName is Already Available.", "", false, false);
                                // Clearing the field forces the user to type a new name, which
                                // triggers this check again when focus leaves.
                                acet_user_name.setText("");
                            }
                        }

                } catch (JSONException e) {
                    System.out.println("RegistrationActivity -- checkIsUsetExist  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- checkIsUsetExist -- onErrorResponse --> ", error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                // The name is trimmed here, but Register sends it untrimmed as UserId.
                map.put(StaticDataUtility.LoginName, acet_user_name.getText().toString().trim());
                return map;
            }
        };
        // Queued under its own "check_user_name" tag.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "check_user_name");

    }
    /**
     * Shows a spinner, posts the whole form, and on SUCCESS "1" shows a non-cancellable dialog
     * with the server's RESULT text whose OK button opens LoginActivity. Failures show the server
     * message or the common error dialog.
     */
    private void Register() {
        // Shown at once with 50% dim; every response, parse error and network error path below
        // dismisses it.
        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.Registration), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing so the spinner goes away even when the JSON is
                    // malformed.
                    progress.dismiss();

                     if (new JSONObject(response).getString(StaticDataUtility.SUCCESS).equals("1")) {
                         View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                         AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                         acbtn_dialog_ok.setText("Ok");
                         AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
                         // The dialog text is the server's RESULT string; a missing RESULT throws
                         // and lands in the catch, so no dialog appears.
                         actv_error_string.setText(new JSONObject(response).getString(StaticDataUtility.RESULT));
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                         // A 10 px top margin puts the app-name line below the message.
                         layoutParams.setMargins(0, 10, 0, 0);
                         AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
                         actv_thank_you.setVisibility(View.VISIBLE);
                         actv_thank_you.setText(activity.getString(R.string.app_name));
                         actv_thank_you.setLayoutParams(layoutParams);
                         final Dialog dialog = new Dialog(activity);
                         // Not cancellable, so the OK button is the only way to close it.
                         dialog.setCancelable(false);
                         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                         dialog.setContentView(view);
                         dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                         dialog.show();

                         acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 dialog.dismiss();
                                 // LoginActivity is started without finishing this screen, so it
                                 // stays on the back stack under the login screen.
                                 startActivity(new Intent(activity, LoginActivity.class));
                                 overridePendingTransition(R.anim.right_in, R.anim.left_out);
                             }
                         });

                     }else if (new JSONObject(response).has(StaticDataUtility.RESULT)) {
                            String error_msg = new JSONObject(response).optString(StaticDataUtility.RESULT);
                            // The invalid_password message uses the two true flags; any other
                            // server message uses false, false.
                            if (error_msg.equals(getString(R.string.invalid_password))) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", true, true);
                            } else {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), error_msg, "", false, false);

                            }
                        }

                } catch (Exception e) {
                    // progress is final and set before the request, so it is never null here; this
                    // dismiss only matters when the success branch failed after its first dismiss.
                    if (progress != null) {
                        progress.dismiss();
                    }
                    System.out.println("RegistrationActivity -- registerMe  -- onResponse -- Exception --> " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                CommonUtility.showSomethingWentWrongDialog(activity, "RegistrationActivity -- registerMe -- onErrorResponse --> ", error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the shared common parameters and adds the form fields on top, so a
                // key used by both takes the value put here.
                HashMap<String, String> map = CommonUtility.getCommonParameters();

                // Text fields are sent as typed, untrimmed, although validation checked their
                // trimmed forms.
                map.put("UserId", acet_user_name.getText().toString());
                map.put("Password", acet_password.getText().toString());
                map.put("EMailId", acet_email.getText().toString());
                map.put("FirstName", acet_first_name.getText().toString());
                map.put("LastName", acet_last_name.getText().toString());
                map.put("Gender", strGender);
                // Country goes as countryCode, while state and city go as their str copies; the
                // popups keep each pair equal.
                map.put("Con_Code", countryCode);
                map.put("Reg_Code", strStateCode);
                map.put("City_Code", strCityCode);
                map.put("PinCode", acet_zipcode.getText().toString());
                map.put("CompanyName", acet_comapy_name.getText().toString());
                map.put("Address", acet_address.getText().toString());
                // These keys are always sent empty from this screen.
                map.put("MobileCCode", "");
                map.put("MobileNo", acet_mobile_no.getText().toString());
                map.put("TeleCCode", "");
                map.put("TeleACode", "");
                map.put("TelephoneNo", acet_phone_no.getText().toString());
                map.put("RegistrationDate", "");
                // IP is read in onCreate and replaced when the lookup answers.
                map.put("IPLocation", IP);
                map.put("IsLocked", "");
                map.put("IsActive", "");
                map.put("UserType", "");
                map.put("ID_PROOF", "");
                map.put("BUSINESS_PROOF", "");
                map.put("WhatsApp", acet_whatsapp.getText().toString());
                map.put("WeChat", acet_wechat.getText().toString());
                map.put("QQID", acet_qq.getText().toString());
                map.put("SkypeId", acet_skype.getText().toString());
                map.put("BussinessFilename", bussiness_image_name);
                // The image string is sent inline in the form body along with its file name; both
                // are empty when no image was picked.
                map.put("BussinessProof", stringBussinessImage);
                map.put("BusinessType", strBusinesstypeCode);
                map.put("AppCode", CommonUtility.AppsCode);

                return map;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "change_profile");
    }
    /**
     * Returns true at the first failing check and false when all pass, so only one error shows per
     * tap. Order: username, email present and valid, password, confirmation, match, first name,
     * last name, country, company, mobile, and at least one social contact.
     */
    private boolean checkForValidations() {
        if (TextUtils.isEmpty(acet_user_name.getText().toString().trim())) {
            // The message is built by replacing one resource string inside another, so the
            // username label appears in a shared template.
            acet_user_name.setError(getString(R.string.username_validation).replace(getString(R.string.user_name1), getString(R.string.username)));
            return true;
        }

        if (TextUtils.isEmpty(acet_email.getText().toString().trim())) {
            acet_email.setError(getString(R.string.email_hint_error));
            return true;
        }
        if (!CommonUtility.isValidEmailId(acet_email.getText().toString().trim())) {
            acet_email.setError(getString(R.string.email_validation));
            return true;
        }

        if (TextUtils.isEmpty(acet_password.getText().toString().trim())) {
            acet_password.setError(getString(R.string.empty_password));
            return true;
        }
        if (TextUtils.isEmpty(acet_conf_password.getText().toString().trim())) {
            acet_conf_password.setError(getString(R.string.empty_password).replace(getString(R.string.password1), getString(R.string.confirm_password)));
            return true;
        }
        // Compared after trimming, so "abc " and "abc" match; both fields get the mismatch error,
        // and onFocusChange clears it.
        if (!acet_password.getText().toString().trim().equals(acet_conf_password.getText().toString().trim())) {
            acet_password.setError(getString(R.string.password_not_match));
            acet_conf_password.setError(getString(R.string.password_not_match));
            return true;
        }

        if (TextUtils.isEmpty(acet_first_name.getText().toString().trim())) {
            acet_first_name.setError(getString(R.string.firstname_validation).replace(getString(R.string.firstname1), getString(R.string.firstname)));
            return true;
        }

        if (TextUtils.isEmpty(acet_last_name.getText().toString().trim())) {
            acet_last_name.setError(getString(R.string.lastname_validation).replace(getString(R.string.last_name1), getString(R.string.last_name)));
            return true;
        }

        // Country counts as unchosen while its label reads the literal "Select", which reset and
        // deselect write, or R.string.select, which languageTrans writes in either language.
        if ((tv_country.getText().toString().trim().equals("Select"))
                || tv_country.getText().toString().trim().equals(resources.getString(R.string.select))) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.select_country), "", false, false);
            return true;
        }

        if (TextUtils.isEmpty(acet_comapy_name.getText().toString().trim())) {
            // Reuses the username template, substituting the company-name text.
            acet_comapy_name.setError(getString(R.string.username_validation).replace(getString(R.string.user_name1), getString(R.string.company_name)));
            return true;
        }

        if (TextUtils.isEmpty(acet_mobile_no.getText().toString().trim())) {
            // The replacement swaps R.string.mobile_no for itself, so the message is the
            // mobile_hint_error text unchanged.
            acet_mobile_no.setError(getString(R.string.mobile_hint_error).replace(getString(R.string.mobile_no), getString(R.string.mobile_no)));
            return true;
        }

        // Any one of WhatsApp, WeChat or Skype satisfies this; a QQ id alone does not.
        if (TextUtils.isEmpty(acet_whatsapp.getText().toString().trim()) && TextUtils.isEmpty(acet_wechat.getText().toString().trim()) && TextUtils.isEmpty(acet_skype.getText().toString().trim())) {
            CommonUtility.commomAlert(activity, getString(R.string.ok), "Social Contact is required.", "", false, false);
            return true;
        }


        return false;
    }
    /**
     * Marks every item whose NAME equals content as selected and, when hasGot is true, copies its
     * CODE into countryCode, so with duplicate names the last match wins. A null list does
     * nothing.
     */
    private void setUpLists(ArrayList<RegistrationFillData> list, String content, boolean hasGot) {

        if (list != null) {
            for (RegistrationFillData current : list) {
                if (current.getNAME().equals(content)) {
                    current.setSelection(true);
                    if (hasGot)
                        countryCode = current.getCODE();
                }

            }
        }
    }
    /**
     * Clears the selection flag on every country item; only items already selected are written.
     */
    private void resetCountry(ArrayList<CountryFillData> list) {

        for (CountryFillData current : list) {
            if (current.getSelection())
                current.setSelection(false);
        }
    }
    /**
     * Same as resetCountry for the state list.
     */
    private void resetState(ArrayList<StateFillData> list) {

        for (StateFillData current : list) {
            if (current.getSelection())
                current.setSelection(false);
        }
    }
    /**
     * Same as resetCountry for the city list.
     */
    private void resetCity(ArrayList<CityFillData> list) {

        for (CityFillData current : list) {
            if (current.getSelection())
                current.setSelection(false);
        }
    }
    /**
     * Same as resetCountry for the zip list.
     */
    private void resetZip(ArrayList<ZipFillData> list) {

        for (ZipFillData current : list) {
            if (current.getSelection())
                current.setSelection(false);
        }
    }
    /**
     * Same as resetCountry for the business-type list.
     */
    private void resetBusiness(ArrayList<BusinesstypeFillData> list) {

        for (BusinesstypeFillData current : list) {
            if (current.getSelection())
                current.setSelection(false);
        }
    }
    /**
     * Same as resetCountry for the two fixed gender entries.
     */
    private void resetGender(ArrayList<FillKeyToSymbol> list) {

        for (FillKeyToSymbol current : list) {
            if (current.getSelection())
                current.setSelection(false);
        }
    }
    // Fetches the public IP asynchronously and stores it in preferences and IP; the returned value is not yet filled in
    public String getIpAddress() {
        // A one-element array lets the inner listener write into a local; the method returns
        // before the listener runs, so the caller sees the starting null.
        final String[] ip = {null};
        // Public service whose response body is used as the address text, as is.
        String requestURL = "http://checkip.amazonaws.com/";

        // Goes through the application queue the other requests share.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ip[0] =  response;

                        // Stored for the next onCreate to read, and sent by this registration.
                        // The error listener does nothing, so a failure leaves both unchanged.
                        preferenceUtility.setIPAddress(response);
                        // Writing IP here lets a Register sent after the answer use the fresh
                        // address instead of the one read in onCreate.
                        IP = response;

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Uses its own "ip_address" tag, separate from the registration requests.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");

        return ip[0];
    }
    /**
     * Dismisses the current popup on a fast fling that ends left of and above where it started.
     * Start (600, 800), end (400, 780) and velocityX -1500 give diffX 200, diffY 20 and speed
     * 1500, all past the limits 120, 0 and 200, so the popup closes.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Raw screen coordinates are used, so the result does not depend on which view got the
            // touch.
            float diffX = Math.abs(e1.getRawX()) - Math.abs(e2.getRawX());
            float diffY = Math.abs(e1.getRawY()) - Math.abs(e2.getRawY());
            float velocity = Math.abs(velocityX);
            if (diffX > 120 && diffY > 0 && velocity > 200) {
                // If no popup was ever opened, popupWindow is null; the NullPointerException lands
                // in the catch and is only printed.
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            System.out.println("DiamondSearch -- onFling --> " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onTouch ignores the detector's return value, so these returns do not change how the
        // views handle touches.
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
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch reaches the gesture detector first, which is how a fling anywhere on the
        // popup closes it.
        gDetector.onTouchEvent(event);
        int id = v.getId();
        // The list gets false so the RecyclerView still scrolls and takes item taps; other views
        // return true, which consumes the touch.
        if (id == R.id.rv_list) {
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change on either password field clears the errors on both, including the
        // mismatch errors set by checkForValidations.
        acet_password.setError(null);
        acet_conf_password.setError(null);
    }
}
