/*
 * Shows two diamonds side by side for comparison, one column per stone. The fragment reads the
 * stone list from its arguments and inflates the compare layout. It pushes the saved language into
 * the activity's resources, sets up two image WebViews and binds the label and value views. When
 * the device is online it posts the login name, password and stone list to the compare endpoint.
 * The first two parsed rows fill the "one" and "two" columns. onResume wires the toolbar back
 * arrow to pop the back stack, and a tap on the calculator row swaps in RapCalc.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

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

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.StoneDetailParameter;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Fragment that is also the click listener, but only for the calculator row; every other view id
 * is ignored in onClick.
 */
public class Comapre_stones extends BaseFragment implements View.OnClickListener{

    /**
     * Value cells in pairs: a name ending in "one" is filled from row 0 of the parsed reply, and a
     * name ending in "two" from row 1. They stay empty until a successful reply arrives.
     */
    private AppCompatTextView actv_stone_idone,actv_stone_idtwo,actv_shapeone,actv_shapetwo,actv_caratone,actv_carattwo,
            actv_Colorone,actv_Colortwo,actv_clarityone,actv_claritytwo,actv_Labone,actv_Labtwo,actv_Certificateone,actv_Certificatetwo,
            actv_Cutone,actv_Cuttwo,actv_polishone,actv_polishtwo,actv_symmone,actv_symmtwo,actv_fluoreone,actv_fluoretwo,actv_measureone,
            actv_measuretwo,actv_tdepthone,actv_tdepthtwo,actv_tableone,actv_tabletwo,actv_typeone,actv_typetwo,actv_ratioone,actv_ratiotwo,actv_rapdiscone,
            actv_rapdisctwo,actv_raprateone,actv_rapratetwo,actv_pricectone,actv_pricecttwo,actv_amountone,actv_amountwo;
    /**
     * stone_id is read from the fragment arguments and sent unchanged as the StoneList form field.
     * oprtationtag is read from the arguments as well, but is only logged.
     */
    private String stone_id = "", image_url = "",tag = "",oprtationtag = "",type= "",operation = "";
    /**
     * Placeholder images. Each one is shown in place of its column's WebView when that stone has
     * no image path.
     */
    private AppCompatImageView aciv_image_not_availableone,aciv_image_not_availabletwo;
    /**
     * Row and section labels. languageTrans gives them their text after the locale has been
     * applied.
     */
    private AppCompatTextView tv_basicdetail,tv_parameter_detail,tv_inclusion_detail,tv_stoneid,tv_shape,tv_carat,
                              tv_color,tv_clarity,tv_lab,tv_certificate_no,tv_cut,tv_polish,tv_sym,tv_flour,tv_measure,tv_table,tv_depth,tv_fcalc;
    /**
     * Row that opens the calculator fragment when tapped.
     */
    private LinearLayout ll_calc;
    /**
     * One WebView per column. Each loads the image URL taken from its stone's row.
     */
    private WebView wv_Stone1Img,wv_Stone2Img;
    private   String    url      = "";
    /**
     * Host activity, cached in onCreate. onCreateView uses it for the locale update and for the
     * main-thread post.
     */
    private   Activity  activity = null;
    private SharedPreferenceUtility preferenceUtility             = null;
    private Bundle main_bundle                                  = null;
    private Locale myLocale;
    /**
     * Set in onCreateView and read later by languageTrans and onResume. The lifecycle runs
     * onCreateView before onResume, so it is set by then.
     */
    private Resources resources;

    /**
     * Caches the base activity and preference helper before any view exists, because onCreateView
     * depends on both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A failure while reading arguments is only printed. stone_id and oprtationtag then keep
        // whatever value they held before.
        try{
            Bundle fragmentBundle = getArguments();
            if(fragmentBundle != null) {
                stone_id = fragmentBundle.getString(StaticDataUtility.StoneId);
                oprtationtag = fragmentBundle.getString(StaticDataUtility.OPERATIONTAG);
                CommonUtility.Log("OPERATION", oprtationtag);
            }
        }catch(Exception e) {
            System.out.println("DiamondDetail -- onCreateView -- Exception --> "+e.getMessage());
        }



        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View diamondComparedetails = inflater.inflate(R.layout.stone_compare, container, false);
        resources = getResources();
        // The saved language code becomes the JVM default locale and is also written into the
        // activity's resource configuration. Text fetched after this point, including in
        // languageTrans and onResume, resolves in that language. It also changes how String.format
        // prints the amounts.
        String lang = getBasePreferenceUtility().getLanguage();
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        ll_calc = (LinearLayout) diamondComparedetails.findViewById(R.id.ll_calc);
        ll_calc.setOnClickListener(this);
        tv_fcalc = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_fcalc);
        CommonUtility.setBahnschriftFont_New(activity, tv_fcalc);
        wv_Stone1Img = (WebView) diamondComparedetails.findViewById(R.id.wv_Stone1Img);
        // Initial scale 1, a wide viewport and overview mode fit the loaded image to the view's
        // width. Zoom is built in, but the on-screen controls are hidden, so zooming is by pinch
        // only.
        wv_Stone1Img.getSettings().setBuiltInZoomControls(true);
        wv_Stone1Img.setInitialScale(1);
        wv_Stone1Img.getSettings().setLoadsImagesAutomatically(true);
        wv_Stone1Img.getSettings().setUseWideViewPort(true);
        wv_Stone1Img.getSettings().setLoadWithOverviewMode(true);
        wv_Stone1Img.getSettings().setJavaScriptEnabled(true);
        wv_Stone1Img.getSettings().setDisplayZoomControls(false);
        wv_Stone1Img.getSettings().supportZoom();
        wv_Stone1Img.getSettings().setBuiltInZoomControls(true);
        wv_Stone1Img.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);

        // The second WebView gets the same settings, so both stone images scale and zoom alike.
        wv_Stone2Img = (WebView) diamondComparedetails.findViewById(R.id.wv_Stone2Img);
        wv_Stone2Img.getSettings().setBuiltInZoomControls(true);
        wv_Stone2Img.setInitialScale(1);
        wv_Stone2Img.getSettings().setLoadsImagesAutomatically(true);
        wv_Stone2Img.getSettings().setUseWideViewPort(true);
        wv_Stone2Img.getSettings().setLoadWithOverviewMode(true);
        wv_Stone2Img.getSettings().setJavaScriptEnabled(true);
        wv_Stone2Img.getSettings().setDisplayZoomControls(false);
        wv_Stone2Img.getSettings().supportZoom();
        wv_Stone2Img.getSettings().setBuiltInZoomControls(true);
        wv_Stone2Img.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);

        // Each placeholder's visibility is flipped against its WebView in onResponse.
        aciv_image_not_availableone = (AppCompatImageView) diamondComparedetails.findViewById(R.id.aciv_image_not_availableone);
        aciv_image_not_availabletwo = (AppCompatImageView) diamondComparedetails.findViewById(R.id.aciv_image_not_availabletwo);
        // These labels must be bound before languageTrans runs at the end of this method, or
        // setText would hit null fields.
        tv_basicdetail              = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_basicdetail);
        tv_parameter_detail               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_parameter_detail);
        tv_inclusion_detail               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_inclusion_detail);
        tv_stoneid               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_stoneid);
        tv_shape               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_shape);
        tv_carat               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_carat);
        tv_color               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_color);
        tv_clarity               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_clarity);
        tv_lab               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_lab);
        tv_certificate_no               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_certificate_no);
        tv_cut               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_cut);
        tv_polish               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_polish);
        tv_sym               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_sym);
        tv_flour               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_flour);
        tv_measure               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_measure);
        tv_table               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_table);
        tv_depth               = (AppCompatTextView) diamondComparedetails.findViewById(R.id.tv_depth);

        // The value views are looked up on the main thread, before the compare reply can land.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actv_stone_idone     = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_stone_idone);
                actv_stone_idtwo    = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_stone_idtwo);
                actv_shapeone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_shapeone);
                actv_shapetwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_shapetwo);
                actv_caratone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_caratone);
                actv_carattwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_carattwo);
                actv_Colorone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Colorone);
                // Colour and measurement values are marked selected. A TextView needs to be
                // selected to run a marquee when its layout sets ellipsize to marquee.
                actv_Colorone.setSelected(true);
                actv_Colortwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Colortwo);
                actv_Colortwo.setSelected(true);
                actv_clarityone      = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_clarityone);
                actv_claritytwo     = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_claritytwo);
                actv_Labone      = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Labone);
                actv_Labtwo     = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Labtwo);
                actv_Certificateone  = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Certificateone);
                actv_Certificatetwo = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Certificatetwo);
                actv_Cutone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Cutone);
                actv_Cuttwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_Cuttwo);
                actv_polishone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_polishone);
                actv_polishtwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_polishtwo);
                actv_symmone      = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_symmone);
                actv_symmtwo = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_symmtwo);
                actv_fluoreone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_fluoreone);
                actv_fluoretwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_fluoretwo);
                actv_measureone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_measureone);
                actv_measureone.setSelected(true);
                actv_measuretwo       = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_measuretwo);
                actv_measuretwo.setSelected(true);
                actv_tdepthone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_tdepthone);
                actv_tdepthtwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_tdepthtwo);
                actv_tableone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_tableone);
                actv_tabletwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_tabletwo);
                actv_ratioone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_ratioone);
                actv_ratiotwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_ratiotwo);
                actv_typeone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_typeone);
                actv_typetwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_typetwo);
                actv_rapdiscone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_rapdiscone);
                actv_rapdisctwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_rapdisctwo);
                actv_raprateone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_raprateone);
                actv_rapratetwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_rapratetwo);
                actv_pricectone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_pricectone);
                actv_pricecttwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_pricecttwo);
                actv_amountone        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_amountone);
                actv_amountwo        = (AppCompatTextView) diamondComparedetails.findViewById(R.id.actv_amountwo);

            }
        });

        // With no connection, no request is made and no spinner appears. Only an alert is shown,
        // and the value cells stay blank.
        if(NetworkStatus.getConnectivityStatusString(activity)) {
            comparestoneDetails();
        } else
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);


       // Runs whether or not the device is online, so the labels are translated even when no data
       // loads.
       languageTrans();


        return diamondComparedetails;
    }

    /**
     * Fills every label from the resources captured in onCreateView. Because the locale was pushed
     * into the configuration first, each string comes out in the user's chosen language.
     */
    private void languageTrans() {

        tv_basicdetail.setText(resources.getText(R.string.basic_detail1));
        tv_parameter_detail.setText(resources.getText(R.string.side_inc));
        tv_parameter_detail.setText(resources.getText(R.string.side_inc));
        tv_stoneid.setText(resources.getText(R.string.stoneid_detail));
        tv_shape.setText(resources.getText(R.string.shape));
        tv_carat.setText(resources.getText(R.string.carat));
        tv_color.setText(resources.getText(R.string.color));
        tv_cut.setText(resources.getText(R.string.cut_detail));
        tv_polish.setText(resources.getText(R.string.polish_detail));
        tv_clarity.setText(resources.getText(R.string.purity));
        tv_polish.setText(resources.getText(R.string.polish_detail));
        tv_sym.setText(resources.getText(R.string.sym_detail));
        tv_lab.setText(resources.getText(R.string.lab));
        tv_flour.setText(resources.getText(R.string.flourencence));
        tv_certificate_no.setText(resources.getText(R.string.certificate_no));
        tv_measure.setText(resources.getText(R.string.measurement));
        tv_table.setText(resources.getText(R.string.table_detail));
        tv_depth.setText(resources.getText(R.string.depth));




    }

    /**
     * Each time the fragment becomes visible, this shows the action bar, sets the back icon and
     * sets the title. The navigation handler casts the host to MainActivity, so the host must be
     * that class for the pop to work.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        setToolBarText().setText(resources.getString(R.string.Comparestone));
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Shows a blocking spinner and queues a form POST. The reply is parsed and written straight
     * into the value cells. The spinner is closed on the success path, in the catch block and in
     * the error listener.
     */
    private void comparestoneDetails() {

        // Indeterminate spinner with the background dimmed to half. The dialog stays on screen
        // until one of the dismiss calls below runs.
        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        // Endpoint is the shared base URL with the compare path appended. The two listeners
        // receive the reply or the failure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.CompareStone),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject joCompareStone = new JSONObject(response);
                            // optString returns an empty string when the field is missing, so the
                            // equals check below cannot throw on a reply without it.
                            String success = joCompareStone.optString(StaticDataUtility.SUCCESS);
                            progress.dismiss();
                            // The app was closed before the answer came: only the spinner is closed.
                            if (!isAdded())
                                return;

                            // Only a success value of "1" leads to the parsing branch. For any
                            // other value only the spinner closes, and the screen stays blank.
                            if (success.equals("1")) {

                                // getJSONArray throws when the result field is missing or is not
                                // an array. The catch block then shows the generic went_wrong
                                // alert.
                                if (joCompareStone.getJSONArray(StaticDataUtility.RESULT).length() > 0) {
                                    // Detail_arrayList is a static list shared through
                                    // CommonUtility. Giving it a fresh list means rows from an
                                    // earlier screen are not mixed with this reply before
                                    // parseResult fills it.
                                    CommonUtility.Detail_arrayList = new ArrayList<>();
                                    CommonUtility.parseResult(joCompareStone.getJSONArray(StaticDataUtility.RESULT), CommonUtility.Detail_arrayList, StoneDetailParameter.stoneArrayList);
                                            progress.dismiss();
                                    // Each row is a map from StoneDetailParameter keys to strings.
                                    // Row 0 feeds the left column and row 1 the right column.
                                    if (CommonUtility.Detail_arrayList.size() > 0) {

                                        // A null or empty image path shows the placeholder and
                                        // removes the WebView from layout. Otherwise the
                                        // placeholder is hidden and the path is loaded as a URL.
                                        if (CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.IMAGEPATH) == null || CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.IMAGEPATH).isEmpty()) {
                                            aciv_image_not_availableone.setVisibility(View.VISIBLE);
                                            wv_Stone1Img.setVisibility(View.GONE);
                                        } else {
                                            aciv_image_not_availableone.setVisibility(View.GONE);
                                            wv_Stone1Img.setVisibility(View.VISIBLE);
                                            wv_Stone1Img.loadUrl(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.IMAGEPATH));
                                        }

                                        // Same choice for the second stone's image, using row 1.
                                        if (CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.IMAGEPATH) == null || CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.IMAGEPATH).isEmpty()) {
                                            aciv_image_not_availabletwo.setVisibility(View.VISIBLE);
                                            wv_Stone2Img.setVisibility(View.GONE);
                                        } else {
                                            aciv_image_not_availabletwo.setVisibility(View.GONE);
                                            wv_Stone2Img.setVisibility(View.VISIBLE);
                                            wv_Stone2Img.loadUrl(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.IMAGEPATH));
                                        }
                                        // Attributes are copied as plain text with no formatting.
                                        // The server's row order alone decides which stone appears
                                        // in which column.
                                        actv_stone_idone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.PID));
                                        actv_stone_idtwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.PID));
                                        actv_shapeone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.S_FULLNAME));
                                        actv_shapetwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.S_FULLNAME));
                                        actv_caratone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.CARAT));
                                        actv_carattwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.CARAT));
                                        actv_Colorone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.C_NAME));
                                        actv_Colortwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.C_NAME));
                                        actv_clarityone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.Q_NAME));
                                        actv_claritytwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.Q_NAME));
                                        actv_Labone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.CR_NAME));
                                        actv_Labtwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.CR_NAME));
                                        actv_Certificateone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.CERTNO));
                                        actv_Certificatetwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.CERTNO));
                                        actv_Cutone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.CT_NAME));
                                        actv_Cuttwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.CT_NAME));
                                        actv_polishone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.PL_NAME));
                                        actv_polishtwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.PL_NAME));
                                        actv_symmone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.SY_NAME));
                                        actv_symmtwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.SY_NAME));
                                        actv_fluoreone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.FS_NAME));
                                        actv_fluoretwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.FS_NAME));
                                        actv_measureone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.MEASUREMENT));
                                        actv_measuretwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.MEASUREMENT));
                                        actv_tdepthone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.DEPTH));
                                        actv_tdepthtwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.DEPTH));
                                        actv_tableone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.TABLEPER));
                                        actv_tabletwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.TABLEPER));
                                        actv_typeone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.TREATMENT));
                                        actv_typetwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.TREATMENT));
                                        actv_ratioone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.Ratio));
                                        actv_ratiotwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.Ratio));
                                        actv_rapdiscone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.GPER));
                                        actv_rapdisctwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.GPER));
                                        actv_raprateone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.GRAP));
                                        actv_rapratetwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.GRAP));
                                        actv_pricectone.setText(CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.GRATE));
                                        actv_pricecttwo.setText(CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.GRATE));
                                        // An empty amount is replaced with "0.0" so parsing does
                                        // not fail, and the value is then printed with two
                                        // decimals. For example, "1234.5" becomes "1234.50".
                                        // String.format uses the default locale set in
                                        // onCreateView, so the decimal separator follows the
                                        // chosen language. A non-numeric amount throws, which
                                        // lands in the catch block's went_wrong alert.
                                        String amount = CommonUtility.Detail_arrayList.get(0).get(StoneDetailParameter.AMOUNT);
                                        if(amount.equals(""))
                                            amount = "0.0";
                                        double a = new Double(amount);
                                        actv_amountone.setText(String.format("%.2f", a));
                                        // The second stone's amount gets the same empty-to-zero
                                        // rule and two-decimal format.
                                        amount = CommonUtility.Detail_arrayList.get(1).get(StoneDetailParameter.AMOUNT);
                                        if(amount.equals(""))
                                            amount = "0.0";
                                        double b = new Double(amount);
                                        actv_amountwo.setText(String.format("%.2f", b));
                                    }
                                } else {
                                    if (joCompareStone.has(StaticDataUtility.RESULT)) {

                                        String strResult = joCompareStone.optString(StaticDataUtility.RESULT);
                                        String success1 = joCompareStone.getString(StaticDataUtility.SUCCESS);
                                        if (success1.equals("0"))
                                            CommonUtility.commomAlert(activity, getString(R.string.ok), strResult, "", true, false);
                                    }
                                }
                            }
                        } catch(Exception e) {
                            // Any parsing or view error ends here. The spinner is closed and a
                            // generic alert is shown.
                            progress.dismiss();
                            System.out.println("CustomLogger -- DiamondDetail -- stoneDetails -- onResponse --> "+e.getMessage());
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", true, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed before the attachment check, so it never outlives a
                // detached fragment. getString below needs the fragment to be attached.
                progress.dismiss();
                if (!isAdded())
                    return;
                // A timeout shows the error's own message in a plain alert. Every other failure
                // goes to the shared error dialog, together with a log prefix.
                if(error instanceof TimeoutError){
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);
                }
                else
                    CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- DiamondDetail -- stoneDetails -- onErrorResponse -->", error);
            }
        }){
            // Volley calls this when it builds the form body. The login name and password are read
            // from preferences at that moment, not when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mapParams = new HashMap<>();

                mapParams.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                mapParams.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                mapParams.put("StoneList", stone_id);
                // Logs the stone list exactly as it is sent.
                CommonUtility.Log("COMPAREPARA", "StoneList=" + stone_id);


                return mapParams;
            }
        };
        // Queued through the application-wide helper, with the tag "stone_details" attached to the
        // request.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "stone_details");
    }

    /**
     * Ignores every id except the calculator row. Each tap builds a new RapCalc and hands it to
     * the host's fragment-change listener, along with the calculator title.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.ll_calc) {
            return;
        }
        BaseFragment fragment = new RapCalc();
        onChangeCurrentFragment().onFragmentChangeListener(fragment, getString(R.string.rapcalc));
    }


}
