/*
 * Shows one diamond's full details, with its photo, 360 video and certificate, fetched from the
 * server for the stone id passed in the fragment arguments. onCreateView binds the views, applies
 * the saved language and starts stoneDetails. That answer fills the value labels, stores the three
 * media links and the six-entry details array, then taps the image tab. Each tab tap sets the
 * shared type and url fields and asks ImageVideoCertiURLExistsWS whether the link exists; its
 * answer goes through setImageVideoCert, which shows the media or a not-available picture.
 * Download and share go through checkForPermission and onRequestPermissionsResult to
 * CommonUtility.downloadOrShare, while the share tab first fetches an Excel link and then opens a
 * share chooser.
 */
package pellavan.in.PureLab.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.otaliastudios.zoom.ZoomImageView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.custom_views.CustomWebView;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Acts as its own click listener: onClick switches on the tapped view's id to handle the three
 * media tabs, the download and share icons, the Excel share tab and the calculator row.
 */
public class DiamondDetail extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach and used for dialogs, fonts, the configuration update and
     * every request callback; all of these assume onAttach has already run.
     */
    private Activity                   activity;
    private SharedPreferenceUtility    preferenceUtility        = null;
    private Locale myLocale;
    private Resources resources;
    private ZoomImageView              aciv_dimaond_image;
    private AppCompatImageView         aciv_download, aciv_share, aciv_image_not_available, aciv_verify_certi;
    private AppCompatTextView          tv_fshare, tv_fcalc;
    private AppCompatTextView          aciv_image, aciv_360movie, aciv_certificate;
    private WebView cwv_digital_diamond, cwv_digital_diamond_certi;
    private CircularProgressView       progressView             = null;
    private PDFView                    certi_pdf;
    /**
     * type holds the selected tab's localized name (the image, movie or certificate string) and is
     * matched against the same strings in setImageVideoCert. url holds the selected tab's link and
     * is only set when that link is non-empty. image_url, movie_url and certificate_url start as
     * the links from stoneDetails and can be replaced by the URL returned from the existence
     * check.
     */
    private String                     stone_id                 = "", image_url = "", smovie_url = "", movie_url = "", certificate_url = "", verify_certi_url = "", type = "", operation = "", url = "";
    /**
     * Keep the three links as first received from stoneDetails; the existence check never
     * overwrites these, only the *_url fields.
     */
    private String                     photoLink = "",movieLink="",certiLink="";
    private LinearLayout               ll_calc, ll_images, ll_no_of_day, ll_smovies, ll_movies, ll_certificates, ll_cert_verify, ll_ha, ll_down_share, ll_remark;
    /**
     * strflg holds the outcome of the last existence check: the success code, or for success "0"
     * the result text. setImageVideoCert treats only the exact text "False" as missing media.
     */
    private String                     strGuestName, strGuestPass,strflg = "";
    /**
     * strRaplink comes from stoneDetails and goes into the share text; URL holds the result text
     * of a success "0" existence answer.
     */
    private String  strRaplink = "", URL =  "", chkUrl = "";
    private String strImgflg = "", strVideoFlg = "", strCertFlg = "";
    private int oldImageResource, oldbackground;
    private LinearLayout ll_selectedlllayout = null;
    private AppCompatTextView          selected                 = null;
    private AppCompatTextView tv_diamondsetail, tv_stoneid, tv_carat, tv_shape, tv_cut, tv_color, tv_polish, tv_clarity, tv_sym, tv_lab, tv_flour, tv_certificate_no, tv_basicdetail, tv_para, tv_measure, tv_cr_angle, tv_ratio, tv_cr_height, tv_depth_percent, tv_pv_angle, tv_table, tv_pv_height, tv_star_len, tv_low_half, tv_pricedetail, tv_rap_disc, tv_rap_rate, tv_price_carat, tv_inc_detail, tv_t_inc, tv_s_inc, tv_t_Black, tv_s_black, tv_t_open, tv_s_open, tv_shade, tv_extra_facet, tv_milky, tv_eyeclean, tv_key_to_symbol, tv_open_inclusion, tv_side_inclusion, tv_table_inc,tv_labcomment,tv_key_sym,tv_amount;
    private AppCompatTextView actv_stone_id, actv_shape, actv_carat, actv_cut, actv_color, actv_polish, actv_clarity, actv_symm, actv_lab, actv_flour, actv_certificate_no, actv_measure, actv_cr_angle, actv_ratio, actv_cr_height, actv_depth_percent, actv_pv_angle, actv_table, actv_pv_height, actv_star_len, actv_low_half, actv_rap_disc, actv_rap_rate, actv_price_carat, actv_t_inc, actv_s_inc, actv_t_Black, actv_s_black, actv_t_open, actv_s_open, actv_shade, actv_extra_facet, actv_milky, actv_eyeclean, actv_key_to_symbol,actv_amount,actv_treatment;
    private String tag;
    /**
     * Excel link built by excel() and read by sharedetails; it stays empty until the first
     * successful Excel answer.
     */
    private String strShareExcel = "";
    /**
     * Six entries filled by stoneDetails and handed to downloadOrShare and MediaView; it stays
     * null until that answer arrives, so an earlier download or share passes null.
     */
    private String[] details = null;
    // The system recreates the screen through this one; the stone and the tag come back from the
    // arguments.
    public DiamondDetail() {
    }
    /**
     * The tag is kept only in memory; onCreateView replaces it with the TAG argument whenever an
     * arguments bundle exists.
     */
    public DiamondDetail(String tag) {
        this.tag=tag;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        preferenceUtility =ApplicationLoader.getAppLoader().getPreferencesUtility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Without arguments stone_id stays empty and tag stays null, and the request then goes
            // out with an empty StoneList. Any exception while reading the arguments is only
            // printed.
            Bundle bundle = getArguments();
            if (bundle != null) {
                stone_id = bundle.getString(StaticDataUtility.StoneId);
                CommonUtility.Log("SINGLESTONID", stone_id);
                tag=bundle.getString(StaticDataUtility.TAG);
            }
        }catch (Exception e){
            System.out.println("DiamondDetail -- onCreateView -- Exception --> " + e.getMessage());
        }

        View diamonddetails = inflater.inflate(R.layout.diamond_detail, container, false);
        resources = getResources();
        // The saved language code becomes the default locale and is pushed into the activity's
        // resources. languageTrans runs at the end of this method, so it reads strings in that
        // language; calling it before this block would show captions in the previous locale.
        String lang = getBasePreferenceUtility().getLanguage();
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        aciv_image = (AppCompatTextView) diamonddetails.findViewById(R.id.aciv_image);
        aciv_image.setOnClickListener(this);
        CommonUtility.setDiamondsShapesFont(activity, aciv_image);

        aciv_360movie = (AppCompatTextView) diamonddetails.findViewById(R.id.aciv_360movie);
        aciv_360movie.setOnClickListener(this);
        CommonUtility.setDiamondsShapesFont(activity, aciv_360movie);

        aciv_certificate = (AppCompatTextView) diamonddetails.findViewById(R.id.aciv_certifi);
        aciv_certificate.setOnClickListener(this);
        CommonUtility.setDiamondsShapesFont(activity, aciv_certificate);


        tv_fshare = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_fshare);
        tv_fshare.setOnClickListener(this);
        CommonUtility.setDiamondsShapesFont(activity, tv_fshare);

        aciv_image_not_available = (AppCompatImageView) diamonddetails.findViewById(R.id.aciv_image_not_available);
        certi_pdf = (PDFView) diamonddetails.findViewById(R.id.certi_pdf);

        ll_calc = (LinearLayout) diamonddetails.findViewById(R.id.ll_calc);
        ll_calc.setOnClickListener(this);
        tv_fcalc = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_fcalc);
        CommonUtility.setBahnschriftFont_New(activity, tv_fcalc);

        aciv_dimaond_image = (com.otaliastudios.zoom.ZoomImageView) diamonddetails.findViewById(R.id.aciv_dimaond_image);
        // Each call is animated. The sequence ends with moveTo, which sets zoom 1 and pan 50,100,
        // and that is the starting view before Picasso fills the image.
        aciv_dimaond_image.panTo(20f, 50f, true);
        aciv_dimaond_image.panBy(50f, 100f, true);
        aciv_dimaond_image.zoomTo(1f, true);
        aciv_dimaond_image.zoomBy(100f, true);
        aciv_dimaond_image.realZoomTo(1f, true);
        aciv_dimaond_image.moveTo(1f, 50f, 100f, true);

        // Both web views get the same setup: pinch zoom without on-screen buttons, a wide viewport
        // with overview mode so a page is scaled to the screen width, JavaScript on, mixed http
        // and https content in compatibility mode, and file access off.
        cwv_digital_diamond = (CustomWebView) diamonddetails.findViewById(R.id.cwv_digital_diamond);

        cwv_digital_diamond.getSettings().setBuiltInZoomControls(true);

        cwv_digital_diamond.getSettings().setLoadsImagesAutomatically(true);

        cwv_digital_diamond.getSettings().setUseWideViewPort(true);

        cwv_digital_diamond.getSettings().setLoadWithOverviewMode(true);

        cwv_digital_diamond.getSettings().setJavaScriptEnabled(true);

        cwv_digital_diamond.getSettings().setDisplayZoomControls(false);
        cwv_digital_diamond.getSettings().supportZoom();
        cwv_digital_diamond.getSettings().setBuiltInZoomControls(true);

        cwv_digital_diamond.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        cwv_digital_diamond.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        cwv_digital_diamond.getSettings().setAllowFileAccess(false);
        progressView = (CircularProgressView) diamonddetails.findViewById(R.id.progress_view);
        // Both clients share the one progressView. A load error or a finished page hides it, so
        // the spinner shown by setImageVideoCert for a movie disappears whatever the outcome.
        cwv_digital_diamond.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressView.setVisibility(View.GONE);
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link is loaded in this same view and true is returned, so
                // navigation stays inside the screen instead of opening a browser.
                view.loadUrl(url);
                progressView.setIndeterminate(false);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }
        });

        // The certificate web view gets the same settings, but the code here only ever hides it;
        // certificates are shown through certi_pdf instead.
        cwv_digital_diamond_certi = (CustomWebView) diamonddetails.findViewById(R.id.cwv_digital_diamond_certi);
        cwv_digital_diamond_certi.getSettings().setBuiltInZoomControls(true);

        cwv_digital_diamond_certi.getSettings().setLoadsImagesAutomatically(true);

        cwv_digital_diamond_certi.getSettings().setUseWideViewPort(true);

        cwv_digital_diamond_certi.getSettings().setLoadWithOverviewMode(true);

        cwv_digital_diamond_certi.getSettings().setJavaScriptEnabled(true);

        cwv_digital_diamond_certi.getSettings().setDisplayZoomControls(false);
        cwv_digital_diamond_certi.getSettings().supportZoom();
        cwv_digital_diamond_certi.getSettings().setBuiltInZoomControls(true);

        cwv_digital_diamond_certi.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        cwv_digital_diamond_certi.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        cwv_digital_diamond_certi.getSettings().setAllowFileAccess(false);

        // Same client behaviour as the movie view: errors and finished pages hide the shared
        // spinner, and links stay inside the view.
        cwv_digital_diamond_certi.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressView.setVisibility(View.GONE);
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressView.setIndeterminate(false);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }
        });

        // The actv_ fields are looked up on the main thread, which later reads them in the
        // stoneDetails response.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreateView already runs on the main thread, and Activity.runOnUiThread runs
                // the Runnable at once in that case, so all these fields are bound before
                // stoneDetails is called below.
                actv_stone_id = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_stone_id);
                actv_shape = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_shape);
                actv_carat = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_carat);
                actv_cut = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_cut);
                actv_color = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_color);
                actv_polish = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_polish);
                actv_clarity = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_clarity);
                actv_symm = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_symm);
                actv_lab = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_lab);
                actv_flour = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_flour);
                actv_certificate_no = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_certificate_no);
                actv_measure = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_measure);
                actv_cr_angle = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_cr_angle);
                actv_ratio = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_ratio);
                actv_cr_height = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_cr_height);
                actv_depth_percent = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_depth_percent);
                actv_pv_angle = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_pv_angle);
                actv_table = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_table);
                actv_pv_height = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_pv_height);
                actv_star_len = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_star_len);
                actv_low_half = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_low_half);
                actv_rap_disc = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_rap_disc);
                actv_rap_rate = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_rap_rate);
                actv_price_carat = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_price_carat);
                actv_t_inc = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_t_inc);
                actv_s_inc = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_s_inc);
                actv_t_Black = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_t_Black);
                actv_s_black = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_s_black);
                actv_t_open = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_t_open);
                actv_s_open = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_s_open);
                actv_shade = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_shade);
                actv_extra_facet = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_extra_facet);
                actv_milky = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_milky);
                actv_eyeclean = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_eyeclean);
                actv_key_to_symbol = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_key_to_symbol);
                actv_amount = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_amount);
                actv_treatment = (AppCompatTextView) diamonddetails.findViewById(R.id.actv_treatment);
            }
        });

        // The download and share icons' content descriptions supply the operation string that
        // onClick passes on to downloadOrShare.
        aciv_download = (AppCompatImageView) diamonddetails.findViewById(R.id.aciv_download);
        aciv_download.setOnClickListener(this);

        aciv_share = (AppCompatImageView) diamonddetails.findViewById(R.id.aciv_share);
        aciv_share.setOnClickListener(this);

        tv_diamondsetail = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_diamondsetail);
        tv_stoneid = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_stoneid);
        tv_carat = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_carat);
        tv_cut = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_cut);
        tv_color = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_color);
        tv_polish = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_polish);
        tv_clarity = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_clarity);
        tv_sym = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_sym);
        tv_lab = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_lab);
        tv_flour = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_flour);
        tv_certificate_no = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_certificate_no);
        tv_para = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_para);
        tv_shape = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_shape);
        tv_measure = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_measure);
        tv_cr_angle = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_cr_angle);
        tv_ratio = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_ratio);
        tv_cr_height = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_cr_height);
        tv_depth_percent = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_depth_percent);
        tv_pv_angle = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_pv_angle);
        tv_table = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_table);
        tv_pv_height = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_pv_height);
        tv_star_len = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_star_len);
        tv_low_half = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_low_half);
        tv_pricedetail = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_pricedetail);
        tv_rap_disc = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_rap_disc);
        tv_rap_rate = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_rap_rate);
        tv_price_carat = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_price_carat);
        tv_t_inc = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_t_inc);
        tv_s_inc = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_s_inc);
        tv_t_Black = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_t_Black);
        tv_s_black = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_s_black);
        tv_t_open = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_t_open);
        tv_s_open = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_s_open);
        tv_shade = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_shade);
        tv_extra_facet = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_extra_facet);
        tv_milky = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_milky);
        tv_eyeclean = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_eyeclean);
        tv_key_to_symbol = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_key_to_symbol);
        tv_inc_detail = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_inc_detail);
        tv_amount = (AppCompatTextView) diamonddetails.findViewById(R.id.tv_amount);

        // The guest name read here is the one the Excel share tab checks. stoneDetails reads the
        // preferences again when its answer arrives.
        strGuestName=preferenceUtility.getLoginIDGuest();
        strGuestPass=preferenceUtility.getPasssword();

        // ---- to check network availability ---//
        if (NetworkStatus.getConnectivityStatusString(activity)) {
            tag.equals(getString(R.string.my_cofirmation));
            // stoneDetails only starts when a connection is reported.
            stoneDetails();
        } else {
            // Offline, this screen makes no retry: the labels stay empty and, since the three
            // links stay empty, each later tab tap shows the not-found picture.
            CommonUtility.commomAlert(activity,getString(R.string.ok), getString(R.string.no_internet),"", false,false);
        }
        // Captions are set whatever the network state, because they come from local resources.
        languageTrans();
        return diamonddetails;
    }

    /**
     * Fills only the static captions from the resources captured in onCreateView; the values
     * beside them come from stoneDetails. It needs the views bound in onCreateView first.
     */
    public void languageTrans() {
        tv_diamondsetail.setText(resources.getText(R.string.diamond_details));
        tv_stoneid.setText(resources.getText(R.string.stoneid_detail));
        tv_carat.setText(resources.getText(R.string.carat));
        tv_shape.setText(resources.getText(R.string.shape));
        tv_cut.setText(resources.getText(R.string.cut_detail));
        tv_color.setText(resources.getText(R.string.color));
        tv_polish.setText(resources.getText(R.string.polish_detail));
        tv_clarity.setText(resources.getText(R.string.clarity1));
        tv_polish.setText(resources.getText(R.string.polish_detail));
        tv_sym.setText(resources.getText(R.string.sym_detail));
        tv_lab.setText(resources.getText(R.string.lab));
        tv_flour.setText(resources.getText(R.string.flourencence));

        tv_certificate_no.setText(resources.getText(R.string.certificate_no));


        tv_measure.setText(resources.getText(R.string.measurement));
        tv_para.setText(resources.getText(R.string.para_detail));
        tv_cr_angle.setText(resources.getText(R.string.cr_angle));
        tv_ratio.setText(resources.getText(R.string.av_dia));
        tv_cr_height.setText(resources.getText(R.string.cr_height));
        tv_depth_percent.setText(resources.getText(R.string.total_depth));
        tv_pv_angle.setText(resources.getText(R.string.pv_angle));
        tv_table.setText(resources.getText(R.string.table_detail));
        tv_pv_height.setText(resources.getText(R.string.pv_height));
        tv_star_len.setText(resources.getText(R.string.str_lenght));
        tv_low_half.setText(resources.getText(R.string.lower_half));
        tv_pricedetail.setText(resources.getText(R.string.pricedetail));
        tv_rap_disc.setText(resources.getText(R.string.rap_disc));
        tv_rap_rate.setText(resources.getText(R.string.rap_rate));
        tv_price_carat.setText(resources.getText(R.string.price_carat));
        tv_inc_detail.setText(resources.getText(R.string.inc_detail));
        tv_t_inc.setText(resources.getText(R.string.t_inc));
        tv_s_inc.setText(resources.getText(R.string.s_inc));
        tv_t_Black.setText(resources.getText(R.string.t_black));
        tv_s_black.setText(resources.getText(R.string.s_black));
        tv_t_open.setText(resources.getText(R.string.t_open));
        tv_s_open.setText(resources.getText(R.string.s_open));
        tv_shade.setText(resources.getText(R.string.shade));
        tv_extra_facet.setText(resources.getText(R.string.extra_facet));
        tv_milky.setText(resources.getText(R.string.milky));
        tv_eyeclean.setText(resources.getText(R.string.eyeclean1));
        tv_key_to_symbol.setText(resources.getText(R.string.kts));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        setToolBarText().setText(resources.getString(R.string.diamond_details));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }



    /**
     * The spinner dialog opens before the request is queued. Both listeners close it first, even
     * when the fragment is no longer added, so it never outlives the request.
     */
    private void stoneDetails() {
        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.GetStoneInfo), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progress.dismiss();
                    // The screen was left before the answer came: only the spinner is closed.
                    if (!isAdded())
                        return;
                    JSONObject jsonObject = new JSONObject(response);

                    // Expected answer: SUCCESS "1" with a RESULT array, of which only the first
                    // element is used. An empty array leaves the screen blank with no message.
                    String success = jsonObject.getString(StaticDataUtility.SUCCESS);
                    if (success.equals("1")) {
                        if (jsonObject.getJSONArray(StaticDataUtility.RESULT).length() > 0) {
                            JSONObject jb = jsonObject.getJSONArray(StaticDataUtility.RESULT).getJSONObject(0);
                            // details layout: [0] stone id, [1] CR_NAME, [2] shape, [3] carat, [4]
                            // Q_NAME and C_NAME joined by "-", [5] cut, polish, symmetry and
                            // fluorescence joined by "-". For example Q_NAME "VS1" and C_NAME "D"
                            // give "VS1-D"; a missing key gives "" from optString, so "VS1-" keeps
                            // its separator.
                            details=new String[6];
                            String stoneid = jb.optString("STONEID");
                            actv_stone_id.setText(stoneid);
                            details[0]=stoneid;
                            String crtName = jb.optString("CR_NAME");
                            details[1] = crtName;
                            String shpName = (jb.optString("S_NAME"));
                            actv_shape.setText(shpName);
                            details[2] = shpName;
                            String carat = (jb.optString("CARAT"));
                            actv_carat.setText(carat);
                            details[3] = carat;
                            String clarityColor = jb.optString(StaticDataUtility.Q_NAME).concat("-").concat(jb.optString(StaticDataUtility.C_NAME));
                            details[4] = clarityColor;
                            String cutPolishSymFluor =jb.optString(StaticDataUtility.CT_NAME).concat("-").concat(jb.optString(StaticDataUtility.PL_NAME)).concat("-").concat(jb.optString(StaticDataUtility.SY_NAME)).concat("-").concat(jb.optString(StaticDataUtility.FS_NAME));
                            details[5] = cutPolishSymFluor;
                            // The shown cut, polish, symmetry and fluorescence come from the
                            // GCT_NAME, GPO_NAME, GSY_NAME and GFL_NAME keys, not from the
                            // constants used in details[5], so the screen and details can differ
                            // when the server sends different values.
                            actv_cut.setText(jb.optString("GCT_NAME"));
                            actv_color.setText(jb.optString("C_NAME"));
                            actv_polish.setText(jb.optString("GPO_NAME"));
                            actv_clarity.setText(jb.optString("Q_NAME"));
                            actv_symm.setText(jb.optString("GSY_NAME"));
                            actv_lab.setText(jb.optString("CR_NAME"));

                            actv_flour.setText(jb.optString("GFL_NAME"));
                            actv_certificate_no.setText(jb.optString("CERTNO"));


                            actv_measure.setText(jb.optString("MEASUREMENT"));
                            actv_cr_angle.setText(jb.optString("CANGLE"));
                            actv_ratio.setText(jb.optString("RATIO"));
                            actv_cr_height.setText(jb.optString("CHEIGHT"));
                            actv_depth_percent.setText(jb.optString("TOTDEPTH"));
                            actv_pv_angle.setText(jb.optString("PANGLE"));
                            actv_table.setText(jb.optString("TABLE1"));
                            actv_pv_height.setText(jb.optString("PHEIGHT"));
                            actv_star_len.setText(jb.optString("STRLN"));
                            actv_low_half.setText(jb.optString("LRHALF"));

                            // Prices are blanked only when both login id and password are exactly
                            // "guest" (case-sensitive). The Excel share tab instead treats either
                            // one matching, ignoring case, as a guest.
                            if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                actv_rap_disc.setText("");
                                actv_rap_rate.setText("");
                                actv_price_carat.setText("");
                                actv_amount.setText("");
                            } else {
                                actv_rap_disc.setText(jb.optString("GPer"));
                                actv_rap_rate.setText(jb.optString("GRap"));
                                actv_price_carat.setText(jb.optString("GRate"));
                                actv_amount.setText(jb.optString("AMOUNT"));
                            }

                            actv_t_inc.setText(jb.optString("TIN_Name"));
                            actv_s_inc.setText(jb.optString("SI_NAME"));
                            actv_t_Black.setText(jb.optString("TBIN_Name"));
                            actv_s_black.setText(jb.optString("SBIN_Name"));
                            actv_t_open.setText(jb.optString("TOIN_Name"));
                            actv_s_open.setText(jb.optString("SOIN_Name"));
                            actv_shade.setText(jb.optString("BS_NAME"));
                            actv_extra_facet.setText(jb.optString("EF_Name"));
                            actv_milky.setText(jb.optString("MLK_Name"));

                            actv_eyeclean.setText(jb.optString("EC_Name"));
                            actv_key_to_symbol.setText(jb.optString("KEYTOSYM"));
                            actv_treatment.setText(jb.optString("TREATMENT"));
                            strRaplink = jb.optString("RapLink");                                      // Rap Link url

                            photoLink = jb.optString("ImageLink");                                     // Image details
                            movieLink = jb.optString("VideoLink");                                     // Movie details
                            certiLink= jb.optString("CertiLink");                                      // Certificate details

                            // These start equal to the links stored just above; the existence
                            // check may later replace them with the URL it returns.
                            image_url= jb.optString("ImageLink");                                      // Image URL
                            CommonUtility.Log("image_url",image_url);
                            movie_url= jb.optString("VideoLink");                                      // Movie URL
                            CommonUtility.Log("movie_url",movie_url);
                            certificate_url= jb.optString("CertiLink");                                // Certificate URL
                            CommonUtility.Log("certipath",certificate_url);
                            // performClick runs onClick synchronously. It makes the image tab the
                            // default selection, starts the existence check for the image link and
                            // shows the picture right away, so it has to come after image_url is
                            // set.
                            aciv_image.performClick();
                        }

                    }else if(jsonObject.has(StaticDataUtility.RESULT)){
                        String results = jsonObject.optString(StaticDataUtility.RESULT);
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")){
                            CommonUtility.commomAlert(activity, getString(R.string.ok), results, "", true,false);
                        }
                    }
                } catch (Exception e) {
                    progress.dismiss();
                    System.out.println("CustomLogger -- DiamondDetail -- stoneDetails -- onResponse --> " + e.getMessage());
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", true, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                if (!isAdded())
                    return;
                // A timeout shows Volley's own message; every other failure goes to the shared
                // error dialog with a log prefix.
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false,false);
                } else {
                    CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- DiamondDetail -- stoneDetails -- onErrorResponse -->", error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                params.put("StoneList", stone_id);
                return params;
            }
        };
        // Queued under the tag "stone_details".
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "stone_details");
    }

    // ---------------------- get image video certificate path -------------------------------//
    private void ImageVideoCertiURLExistsWS(final String url) {                                   // url = image url or movie or certificate url.

        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.ImageVideoCertiURLExists), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("CustomLogger -- DashBoard -- getProfileData -- onResponse" + response);
                // The screen was recreated or closed before the answer came: nothing is shown.
                if (!isAdded())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString(StaticDataUtility.SUCCESS);
                    String result = jsonObject.getString(StaticDataUtility.RESULT);
                    // strflg first takes the success code; for success "0" it is overwritten below
                    // with the result text, so "False" can only come from a "0" answer whose
                    // result is "False".
                    strflg=success;
                    if(success.equals("1")){
                        // With success "1" the returned URL replaces the link for the current tab,
                        // and setImageVideoCert then reloads that kind of media from it.
                        if (type.equals(getString(R.string.image))){
                            image_url=result;
                            CommonUtility.Log("image_url sdf", image_url);
                        }else if (type.equals(getString(R.string.movie))){
                            movie_url=result;
                            CommonUtility.Log("image_url sdf",  movie_url);
                        }else if (type.equals(getString(R.string.certificate))){
                            certificate_url=result;
                            CommonUtility.Log("image_url sdf",  certificate_url);
                        }
                        setImageVideoCert();
                    }
                    else if (success.equals("0")){
                        // With success "0" the result text becomes strflg for all three kinds
                        // alike, and setImageVideoCert decides from it whether the media is shown
                        // or marked not available.
                        URL = jsonObject.getString(StaticDataUtility.RESULT);
                        if (type.equals(getString(R.string.image))){
                            strflg=URL;
                        }else if (type.equals(getString(R.string.movie))){
                            strflg=URL;
                        }else if (type.equals(getString(R.string.certificate))){
                            strflg=URL;
                        }
                        setImageVideoCert();
                    }else if(jsonObject.has(StaticDataUtility.RESULT)){
                        String result_msg = jsonObject.optString(StaticDataUtility.RESULT);
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")){
                            CommonUtility.commomAlert(activity, getString(R.string.ok), result_msg, "", true,true);
                        }else{
                            CommonUtility.commomAlert(activity, getString(R.string.ok), result_msg, "", false, false);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("CustomLogger -- Dashboard -- getProfileData -- onResponse --> " + e.getMessage());
                }
                // After every answer, parsed or not, connectivity is checked again and an offline
                // alert appears if the connection dropped.
                if (!NetworkStatus.getConnectivityStatusString(activity)) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false,false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- DashBoard -- getProfileData -- onErrorResponse -->", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("LoginName", ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                params.put("Password", ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                params.put("url", url);
                return params;
            }
        };
        // Queued under the tag "profile_data".
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "profile_data");
    }

    /**
     * Applies the last existence answer to the current tab. The text "False" shows the
     * not-available picture, and any other value shows the media from the matching *_url field.
     */
    private void setImageVideoCert(){
        if (type.equals(getString(R.string.image))){
            // For a missing image the zoom view is hidden too, which undoes the picture onClick
            // may already have loaded.
            if(strflg.equals("False")){
                progressView.setVisibility(View.GONE);
                aciv_image_not_available.setVisibility(View.VISIBLE);
                cwv_digital_diamond.setVisibility(View.GONE);
                aciv_dimaond_image.setVisibility(View.GONE);
            }else{
                progressView.setVisibility(View.GONE);
                cwv_digital_diamond.setVisibility(View.GONE);
                aciv_dimaond_image.setVisibility(View.VISIBLE);
                // The picture loads again here because image_url may have just been replaced by
                // the URL the check returned.
                Picasso.get().load(image_url).into(aciv_dimaond_image);
            }
        }else if (type.equals(getString(R.string.movie))){
            if(strflg.equals("False")){
                progressView.setVisibility(View.GONE);
                aciv_image_not_available.setVisibility(View.VISIBLE);
                cwv_digital_diamond.setVisibility(View.GONE);
            }else{
                // For a movie the spinner stays visible until the web view client reports a
                // finished page or an error. onClick never loads the movie link itself, so the
                // video only appears after this check.
                progressView.setVisibility(View.VISIBLE);
                cwv_digital_diamond.setVisibility(View.VISIBLE);
                cwv_digital_diamond.loadUrl(movie_url);
            }
        }else if (type.equals(getString(R.string.certificate))){
            if(strflg.equals("False")){
                progressView.setVisibility(View.GONE);
                aciv_image_not_available.setVisibility(View.VISIBLE);
                cwv_digital_diamond.setVisibility(View.GONE);
                certi_pdf.setVisibility(View.GONE);
            }else{
                // For a certificate the PDF view is shown and the file is fetched off the main
                // thread; RetrivePDFfromUrl hides the spinner when it is done.
                progressView.setVisibility(View.VISIBLE);
                cwv_digital_diamond.setVisibility(View.GONE);
                certi_pdf.setVisibility(View.VISIBLE);
                new RetrivePDFfromUrl().execute(certificate_url);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true))) {
                checkForPermission();
            }
        }
    }

    /**
     * From onStart the same test always holds, so only the permission request runs. From the
     * download or share icons with the flag already set to true_false, or on API below 23, it goes
     * straight to downloadOrShare with the current type, stone id, operation, url and details.
     */
    private void checkForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true))) {
                CommonUtility.checkPermission(activity, 2, preferenceUtility);
            } else {
                CommonUtility.downloadOrShare(activity, type, stone_id, operation,url,details);
            }
        }else{
            CommonUtility.downloadOrShare(activity, type, stone_id, operation, url, details);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
            case 2: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if ((permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                            preferenceUtility.setString(StaticDataUtility.STORAGE, getString(R.string.true_false));
                        }
                    }
                    // Permission Denied
                    else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if ((permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                            preferenceUtility.setString(StaticDataUtility.STORAGE, getString(R.string.false_true));
                        }
                    }
                }
                // Only request 2, the code checkPermission is called with here, goes on to the
                // download or share.
                if (preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.true_false)) && requestCode == 2) {
                    CommonUtility.downloadOrShare(activity, type, stone_id, operation, url, details);
                } else if (requestCode == 2) {
                    Toast.makeText(activity, getString(R.string.denied_permission), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Packs the media type, link, stone id and details (which may still be null) into MediaView's
     * arguments and hands the new fragment to the change listener under the media_view tag.
     */
    private void startMediaFragment(String type, String url, String stone) {
        Bundle bundle0 = new Bundle();
        bundle0.putString(StaticDataUtility.TYPE, type);
        bundle0.putString(StaticDataUtility.MEDIAURL, url);
        bundle0.putString(StaticDataUtility.StoneId,stone);
        bundle0.putStringArray(StaticDataUtility.FillStoneDetail,details);
        MediaView mediaView = new MediaView();
        mediaView.setArguments(bundle0);
        onChangeCurrentFragment().onFragmentChangeListener(mediaView, getString(R.string.media_view));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aciv_image:
                type = getString(R.string.image);
                ImageVideoCertiURLExistsWS(image_url);
                // A non-empty image link becomes url, shows download and share, hides every other
                // media view and loads the picture into the zoom view.
                if (image_url != null && !image_url.isEmpty()) {
                    url = image_url;
                    aciv_download.setVisibility(View.VISIBLE);
                    aciv_share.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    cwv_digital_diamond.setVisibility(View.GONE);
                    cwv_digital_diamond_certi.setVisibility(View.GONE);
                    aciv_image_not_available.setVisibility(View.GONE);
                    certi_pdf.setVisibility(View.GONE);
                    aciv_dimaond_image.setVisibility(View.VISIBLE);
                    Picasso.get().load(image_url).into(aciv_dimaond_image);
                } else {
                    aciv_image_not_available.setVisibility(View.VISIBLE);
                    aciv_image_not_available.setImageResource(R.drawable.image_not_found);
                    aciv_download.setVisibility(View.GONE);
                    aciv_share.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    cwv_digital_diamond.setVisibility(View.GONE);
                    cwv_digital_diamond_certi.setVisibility(View.GONE);
                    certi_pdf.setVisibility(View.GONE);
                }
                // The tapped tab gets the selected text colour and the other two get the plain
                // one; the movie and certificate cases swap these the same way.
                aciv_image.setTextColor(Color.parseColor("#26366a"));
                aciv_certificate.setTextColor(Color.parseColor("#36322D"));
                aciv_360movie.setTextColor(Color.parseColor("#36322D"));
                break;
            case R.id.aciv_360movie:
                type = getString(R.string.movie);
                ImageVideoCertiURLExistsWS(movie_url);
                // Movies get neither download nor share. The web view appears empty with the
                // spinner until the check answer loads the page.
                if (movie_url != null && !movie_url.isEmpty()) {
                    url = movie_url;
                    aciv_download.setVisibility(View.GONE);
                    aciv_share.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    cwv_digital_diamond.setVisibility(View.VISIBLE);
                    aciv_image_not_available.setVisibility(View.GONE);
                    aciv_dimaond_image.setVisibility(View.GONE);
                    cwv_digital_diamond_certi.setVisibility(View.GONE);
                    certi_pdf.setVisibility(View.GONE);
                } else {
                    aciv_image_not_available.setVisibility(View.VISIBLE);
                    aciv_image_not_available.setImageResource(R.drawable.image_not_found);
                    progressView.setVisibility(View.GONE);
                    cwv_digital_diamond.setVisibility(View.GONE);
                    aciv_dimaond_image.setVisibility(View.GONE);
                    cwv_digital_diamond_certi.setVisibility(View.GONE);
                    certi_pdf.setVisibility(View.GONE);
                }
                aciv_image.setTextColor(Color.parseColor("#36322D"));
                aciv_certificate.setTextColor(Color.parseColor("#36322D"));
                aciv_360movie.setTextColor(Color.parseColor("#26366a"));
                break;
            case R.id.aciv_certifi:
                type = getString(R.string.certificate);
                ImageVideoCertiURLExistsWS(certificate_url);
                // Only download is offered for a certificate. The PDF view is made visible later
                // by setImageVideoCert once the check answers.
                if (certificate_url != null && !certificate_url.isEmpty()) {
                    url = certificate_url;
                    aciv_download.setVisibility(View.VISIBLE);
                    aciv_share.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    cwv_digital_diamond.setVisibility(View.GONE);
                    cwv_digital_diamond_certi.setVisibility(View.GONE);
                    aciv_image_not_available.setVisibility(View.GONE);
                    aciv_dimaond_image.setVisibility(View.GONE);
                } else {
                    aciv_image_not_available.setVisibility(View.VISIBLE);
                    aciv_image_not_available.setImageResource(R.drawable.image_not_found);
                    aciv_download.setVisibility(View.GONE);
                    aciv_share.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    cwv_digital_diamond.setVisibility(View.GONE);
                    cwv_digital_diamond_certi.setVisibility(View.GONE);
                    aciv_dimaond_image.setVisibility(View.GONE);
                }
                aciv_image.setTextColor(Color.parseColor("#36322D"));
                aciv_certificate.setTextColor(Color.parseColor("#26366a"));
                aciv_360movie.setTextColor(Color.parseColor("#36322D"));

                break;
            case R.id.aciv_download:
            case R.id.aciv_share:
                // The operation name ("Download" or "Share") is taken from the tapped view's
                // content description and passed through unchanged to downloadOrShare.
                operation= v.getContentDescription().toString();
                // Either downloads or shares at once, or first asks for storage permission;
                // onRequestPermissionsResult then finishes the action.
                checkForPermission();
                break;
            case R.id.tv_fshare:
                // A guest, meaning either the saved guest name or the password equal to "guest"
                // ignoring case, is logged out instead of getting the Excel link.
                if (strGuestName.equalsIgnoreCase("guest") || preferenceUtility.getPasssword().equalsIgnoreCase("guest")) {
                    CommonUtility.logMeOut(activity);
                } else {
                    // The Excel link is requested for this single stone, and sharing continues in
                    // the answer handler.
                    excel(stone_id, StaticDataUtility.URL.concat(StaticDataUtility.DownloadDiamondResultExcel));
                }
                break;
            case R.id.ll_calc:
                    // Opens the RapCalc fragment through the same change listener that MediaView
                    // uses.
                    onChangeCurrentFragment().onFragmentChangeListener(new RapCalc(), getString(R.string.rapcalc));
                break;
            default:
                break;
        }
    }

    /**
     * Builds plain text, for example stone "A1" with rap link "L" gives the line "[A1] : L",
     * followed by the Excel link, which is empty if excel() has not succeeded. The text is sent
     * through a chooser titled with the share string.
     */
    public void sharedetails() {
        String strsh = "[" + stone_id + "]" + " : " + strRaplink + "\n";
        String shareBody = "Pure Lab Diamonds:  "+"\n\n" +" Diamond Details " +" \n" + strsh + "\n ExcelFile : -  \n" + strShareExcel;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.app_name) + ":Diamonds Info");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
    }

    /**
     * POSTs only StoneIDList, without credentials. The spinner closes after SUCCESS is parsed; if
     * parsing fails first, the catch closes it instead.
     */
    private void excel(final String stoneIds, String url) {
        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString(StaticDataUtility.SUCCESS);
                    progress.dismiss();
                    // The screen was recreated or closed before the answer came: only the spinner is
                    // closed.
                    if (!isAdded())
                        return;
                    if (success.equals("1")) {
                        if (jsonObject.has(StaticDataUtility.RESULT)) {
                            String data = jsonObject.optString(StaticDataUtility.RESULT);
                            String strReportURL1 = "https://files.example/assets/";
                            String strReportURL2 = "DownloadExcel";
                            // The link is a fixed base, then "DownloadExcel/", then the RESULT
                            // text; for a RESULT of "r.xlsx" it ends in "DownloadExcel/r.xlsx".
                            String strReportURL = strReportURL1 + strReportURL2 + "/" + data;
                            strShareExcel = strReportURL;
                            // The chooser opens right away, carrying the link just stored in
                            // strShareExcel.
                            sharedetails();
                        }
                    } else if (jsonObject.has(StaticDataUtility.RESULT)) {
                        String results = jsonObject.optString(StaticDataUtility.RESULT);
                        if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                            CommonUtility.commomAlert(activity, getString(R.string.ok), results, "", false,false);
                        }
                    }
                } catch (Exception e) {
                    progress.dismiss();
                    if (!isAdded())
                        return;
                    System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false,false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                if (!isAdded())
                    return;
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false,false);
                } else {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "",false,false);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("StoneIDList", stoneIds);
                CommonUtility.Log("ADDcartMAil", params.toString());
                return params;
            }
        };
        // Queued under the tag "add_to_basket".
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "add_to_basket");
    }

    /**
     * Inner AsyncTask that downloads the certificate on a background thread and hands the stream
     * to the PDF view on the main thread; it refers to the fragment's certi_pdf and progressView.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // Only an HTTP 200 answer yields a stream; any other code, or an IOException,
                // returns null. The connection stays open so the PDF view can read from it.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());

                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread. Whatever came back, stream or null, is passed to the PDF
            // view, and the spinner shown by setImageVideoCert is hidden afterwards.
            certi_pdf.fromStream(inputStream).load();
            progressView.setVisibility(View.GONE);
        }
    }
}
