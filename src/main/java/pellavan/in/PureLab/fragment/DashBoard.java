/*
 * Runs the dashboard screen, which shows a three-column grid of menu tiles. Guests see a shorter
 * set of tiles: a guest is a user whose stored login and password both equal "guest". A tap on a
 * tile either swaps in another fragment or sends a POST that fetches a diamond list before opening
 * the result screen. When the view is built and the device is online, four Volley requests start
 * at once: master data, the cart count, the app version check and the profile. Each writes its
 * answer into SharedPreferenceUtility, and later steps read that shared state back; the search
 * tile, for example, opens directly only when a master-data response is already stored. Several
 * callbacks check isAdded before using fragment resources because answers can arrive after the
 * fragment has left. onCreate, onCreateView and onResume all cast the host activity to
 * DrawerLocker, so the host must implement it.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.DashBoarditemAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.interfaces.DrawerLocker;
import pellavan.in.PureLab.model.DashBoarditem;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.ui.AboutUs;
import pellavan.in.PureLab.ui.TermsAndCondition;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Handles clicks for the T&C, About Us and calculator text views itself; taps on grid tiles arrive
 * through the adapter's OnItemClickListener instead.
 */
public class DashBoard extends BaseFragment implements View.OnClickListener{

    /**
     * Host activity taken from getBaseActivity in onCreateView; request callbacks use this
     * captured reference for alerts, dialogs and connectivity checks.
     */
    private Activity activity = null;
    /**
     * Shared store through which the network callbacks pass results (master data, count, profile,
     * diamond list) to the rest of the screen.
     */
    private SharedPreferenceUtility preferenceUtility = null;
    private RecyclerView recyclerview;
    private GridLayoutManager layoutManager;
    private DashBoarditemAdapter adapter;
    private ArrayList<DashBoarditem> itemlist;
    private DrawerLayout mDrawerlayout;
    private Toolbar toolbar = null;
    /**
     * ac_version holds the package versionName, and checkversioncode also reads its text back as
     * the Version request parameter.
     */
    private AppCompatTextView ac_version, ac_termncondition, ac_aboutus, ac_calc;
    int version;
    /**
     * IP is overwritten by the getIpAddress callback when the lookup answers; the two guest fields
     * keep the stored credentials read in onCreateView.
     */
    private String IP, strGuestName, strGuestPass;
    private String master_data;
    private Locale myLocale;
    /**
     * Captured in onCreateView and used for tile labels, link texts and the toolbar title.
     */
    private Resources resources;
    private RelativeLayout rl_diamond_search;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
        // onPrepareOptionsMenu for this fragment; the drawer is enabled here and again in
        // onCreateView and onResume.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared. findItem returns null for an id the inflated menu
        // lacks, so toolbar_menu must contain both toggle_menu and sign_out or these calls throw.
        menu.findItem(R.id.toggle_menu).setVisible(true);
        menu.findItem(R.id.sign_out).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These references must be taken before anything below, since the locale step, tile labels
        // and request callbacks all use them.
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
        resources = getResources();
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        View view = inflater.inflate(R.layout.dashboard, container, false);
        mDrawerlayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        /*language*/
        ApplicationLoader.getAppLoader().getPreferencesUtility().getLanguage();
        // The stored language code becomes the default Locale and the activity configuration
        // before any tile label is read, so the labels below resolve in that language; for a
        // stored "en" the locale is new Locale("en").
        String la = getBasePreferenceUtility().getLanguage();
        myLocale = new Locale(la);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        activity.getResources().updateConfiguration(conf, activity.getResources().getDisplayMetrics());

        // The guest test below reads the same two values from preferences again rather than these
        // fields.
        strGuestName = preferenceUtility.getLoginIDGuest();
        strGuestPass = preferenceUtility.getPasssword();

        ac_version = (AppCompatTextView) view.findViewById(R.id.ac_version);
        ac_termncondition = (AppCompatTextView) view.findViewById(R.id.ac_termncondition);
        // The three text links share this fragment as their click listener; onClick switches on
        // the view id.
        ac_termncondition.setOnClickListener(this);
        ac_aboutus = (AppCompatTextView) view.findViewById(R.id.ac_aboutus);
        ac_aboutus.setOnClickListener(this);
        ac_calc = (AppCompatTextView) view.findViewById(R.id.ac_calc);
        ac_calc.setOnClickListener(this);
        CommonUtility.setBahnschriftFont_New(activity, ac_calc);
        itemlist = new ArrayList<>();

        // Both values must equal "guest" exactly (String.equals is case-sensitive). A guest gets
        // tiles "1" to "3"; anyone else gets nine tiles, in the order 1, 2, 3, 11, 10, 4, 5, 6, 9.
        // The string ids match the branches in setselectedmenu, which decide what each tile opens.
        if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
            itemlist.add(new DashBoarditem("1", resources.getString(R.string.search), getString(R.string.search_font)));
            itemlist.add(new DashBoarditem("2", resources.getString(R.string.new_arrival), getString(R.string.new_arrival_font)));
            itemlist.add(new DashBoarditem("3",  resources.getString(R.string.pairstone), getString(R.string.pairstone_font)));
        } else {
            itemlist.add(new DashBoarditem("1", resources.getString(R.string.search), getString(R.string.search_font)));
            itemlist.add( new DashBoarditem("2", resources.getString(R.string.new_arrival),getString(R.string.new_arrival_font)));
            itemlist.add(new DashBoarditem("3",  resources.getString(R.string.pairstone),getString(R.string.pairstone_font)));
            // The two offer tiles use ids "11" and "10", which setselectedmenu maps to
            // getDiamondList(13) and getDiamondList(12).
            itemlist.add( new DashBoarditem("11",  resources.getString(R.string.offeratprice),getString(R.string.contact_font)));
            itemlist.add(new DashBoarditem("10",  resources.getString(R.string.myoffer),getString(R.string.contact_font)));
            itemlist.add(new DashBoarditem("4", resources.getString(R.string.mycart), getString(R.string.mycart_font)));
            itemlist.add(new DashBoarditem("5", resources.getString(R.string.myconfrimation),getString(R.string.myconfrimation_font) ));
            itemlist.add(new DashBoarditem("6", resources.getString(R.string.savesearch), getString(R.string.savesearch_font)));
            itemlist.add(new DashBoarditem("9",  resources.getString(R.string.contact_detail1),getString(R.string.contact_font)));
        }

        // The underline covers the whole string, from 0 to content.length(), which is 3 for "T&C".
        // languageTrans, called further down, sets both link texts again from string resources.
        String content= new String("T&C");
        SpannableString spanStr= new SpannableString(content);
        spanStr.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        ac_termncondition.setText(spanStr);

        String content1= new String("About Us");
        SpannableString spanStr1= new SpannableString(content1);
        spanStr1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        ac_aboutus.setText(spanStr1);

        recyclerview = (RecyclerView) view.findViewById(R.id.rv_dashborditem);
        recyclerview.setHasFixedSize(true);
        // Three columns per row: the guest list of three tiles fills one row, and the nine-tile
        // list fills three.
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerview.setLayoutManager(layoutManager);
        // Every tile tap goes to setselectedmenu with the tapped tile's id; onResume rebuilds this
        // adapter with the same callback.
        adapter = new DashBoarditemAdapter(activity, itemlist, new DashBoarditemAdapter.OnItemClickListener() {
            @Override
            public void onClick(String menu) {
                setselectedmenu(menu);
            }
        });
        recyclerview.setAdapter(adapter);

        // Online only: the spinner created here is dismissed by getMasterData's callbacks. Passing
        // the "yes" string means neither the navigation branch (which needs "next") nor the error
        // dialog (which needs "no") runs for this start-up fetch. The four requests are queued
        // together, so their answers can come back in any order. When offline, none is sent and
        // only the no-internet alert appears.
        if (NetworkStatus.getConnectivityStatusString(activity)) {
            CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5F).show();
            getMasterData(progress, getString(R.string.yes));
            GetDashboardCountWS();
            checkversioncode();
            FillProfile();
        } else
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet),"", false, false);

        // The IP lookup runs whether or not the device is online. Volley delivers responses on the
        // main thread after this method returns, so the next line reads the IP stored by an
        // earlier lookup; the callback later overwrites both the preference and the field.
        getIpAddress();
        IP = preferenceUtility.getIPAddress();
        // Runs after the locale step above, so the link texts come from the resources for the
        // stored language.
        languageTrans();
//version
        PackageInfo pInfo = null;
        try {
            // Shows the installed versionName. If the package lookup throws NameNotFoundException,
            // the stack trace is printed and the view keeps its inflated text.
            pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            ac_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = 13;

        return view;
    }

    /*language*/
    public void languageTrans() {
        // Replaces the underlined "T&C" and "About Us" text set in onCreateView with the resource
        // strings tc and about.
        ac_termncondition.setText(resources.getText(R.string.tc));
        ac_aboutus.setText(resources.getText(R.string.about));
    }

    /**
     * Reapplies the toolbar state each time the fragment resumes: action bar shown, white
     * background, no up arrow, the dashboard title and the drawer enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        getBaseSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setToolBarText().setText(resources.getString(R.string.dashboard1));
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        // A new adapter over the same itemlist makes the grid rebind every tile on resume. Because
        // the adapter field is replaced, the cart-count callback's notifyDataSetChanged goes to
        // whichever adapter is current when the answer arrives.
        adapter = new DashBoarditemAdapter(activity, itemlist, new DashBoarditemAdapter.OnItemClickListener() {
            @Override
            public void onClick(String menu) {
                setselectedmenu(menu);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates toolbar_menu and applies the same visibility as onPrepareOptionsMenu: the
        // drawer toggle shown and sign-out hidden.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_menu, menu);
        MenuItem item1 = menu.findItem(R.id.sign_out);
        item1.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.toggle_menu);
        item2.setVisible(true);
    }

    /*get ip address*/
    public String getIpAddress() {
        // A one-element array gives the anonymous listener a slot it can write to, because
        // captured locals must be effectively final. The value returned at the end is whatever the
        // slot holds at that moment; the looked-up address reaches the rest of the app through the
        // IP field and the stored preference written in onResponse.
        final String[] IP = {null};
        String url = "http://checkip.amazonaws.com/";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw response body is stored unchanged, both in the preference and in
                        // this fragment's IP field.
                        IP[0] = response;

                        preferenceUtility.setIPAddress(response);
                        DashBoard.this.IP = response;
                    }
                }, new Response.ErrorListener() {
            // A failed lookup leaves the stored IP and the field unchanged, and shows nothing.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
// Add the request to the app's RequestQueue; the answer replaces the stored IP.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");
        return IP[0];
    }

    /**
     * Fetches the cart count for the dashboard tile badge, authenticating with the LoginName and
     * Password values kept in preferences.
     */
    private void GetDashboardCountWS() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.UserpanelCount,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The count comes from RESULT[0].MYCART: an answer of "5" is stored as
                            // "5", while "0" is stored as an empty string so nothing is shown for
                            // it. optString gives an empty string when MYCART is absent. Any
                            // SUCCESS value other than "1" leaves the stored count and the grid
                            // unchanged.
                            if ((new JSONObject(response).getString(StaticDataUtility.SUCCESS)).equals("1")) {
                                String count = new JSONObject(response).getJSONArray(StaticDataUtility.RESULT).getJSONObject(0).optString("MYCART");
                                if (count.equals("0"))
                                    count = "";
                                preferenceUtility.setDashboardCount(count);
                                // Redraws the grid so the tiles are bound again after the new
                                // count is stored.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            System.out.println("Profile -- fillProfile -- onResponse --> " + e.getMessage());
                            if (isAdded())
                                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // A detached fragment ignores the failure. A timeout shows Volley's own message;
                // any other error goes to the generic something-went-wrong dialog.
                if (!isAdded())
                    return;
                if (error instanceof TimeoutError)
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);
                else
                    CommonUtility.showSomethingWentWrongDialog(activity, "Count -- dashboardcpunt -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> params = new HashMap<>();
                params.put("LoginName",preferenceUtility.getString(StaticDataUtility.LoginName));
                params.put("Password", preferenceUtility.getString(StaticDataUtility.Password));
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "get_dashboardCount");
    }


    /**
     * Loads the user's profile and copies four fields into preferences; on a failed answer it
     * instead resets the online and cash discounts to "0.00".
     */
    private void FillProfile() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.FillProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("CustomLogger -- DashBoard -- getProfileData -- onResponse" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the first row of a non-empty RESULT array is read. getString
                            // throws if a key is missing, which jumps to the catch below, so
                            // fields stored before the missing key stay saved while the later ones
                            // are skipped. For example, a row without BusinessType1 stores the
                            // customer id and company name but not the business type or ONLYVIEW.
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray(StaticDataUtility.RESULT);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    jsonObject = jsonArray.getJSONObject(0);
                                    String customerID = jsonObject.getString("Sales_code");
                                    preferenceUtility.setCustomerID(customerID);
                                    String companyName = jsonObject.getString(StaticDataUtility.CompanyName);
                                    preferenceUtility.setCompanyName(companyName);
                                    String busType = jsonObject.getString("BusinessType1");
                                    preferenceUtility.setBusinessType(busType);
                                    String onlyView = jsonObject.getString("ONLYVIEW");
                                    preferenceUtility.setOnlyView(onlyView);
                                }
                            } else {

                                // Any SUCCESS other than "1" zeroes both discounts. A RESULT text
                                // is shown with both alert flags true when SUCCESS is "0", and
                                // with both false for any other value.
                                preferenceUtility.setOnlineDiscount("0.00");
                                preferenceUtility.setCashDiscount("0.00");
                                if (jsonObject.has(StaticDataUtility.RESULT)) {
                                    String result = jsonObject.optString(StaticDataUtility.RESULT);
                                    if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0"))
                                    {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                    else
                                    {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // A parse failure also zeroes both discounts; only a log line is
                            // printed, with no dialog.
                            preferenceUtility.setOnlineDiscount("0.00");
                            preferenceUtility.setCashDiscount("0.00");
                            System.out.println("CustomLogger -- Dashboard -- getProfileData -- onResponse --> " + e.getMessage());
                        }
                        // The screen was recreated or closed before the answer came: the profile is kept and
                        // no alert is shown.
                        if (!isAdded())
                            return;
                        // After any answer, parsed or not, an attached fragment re-checks
                        // connectivity and shows the no-internet alert if the device is now
                        // offline.
                        if (!NetworkStatus.getConnectivityStatusString(activity)) {
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- DashBoard -- getProfileData -- onErrorResponse -->", error);
                // A failed request resets both discounts, the same as a failed answer.
                preferenceUtility.setOnlineDiscount("0.00");
                preferenceUtility.setCashDiscount("0.00");
                NetworkStatus.getConnectivityStatusString(activity);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The profile is requested with only the common parameters built by CommonUtility.
                final Map<String, String> params = CommonUtility.getCommonParameters();
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "profile_data");
    }

    /**
     * Compares the installed versionName with the server's version and offers an update dialog
     * when they differ; the server's ForceUpdate flag decides whether the dialog can be put off.
     */
    private void  checkversioncode() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.Version,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Checkversion_Code_Response" + response);

                            JSONObject jsonObject = new JSONObject(response);
                            // Any SUCCESS other than "1", a missing or empty RESULT array, or a
                            // versionName that is not a plain number (which makes parseDouble
                            // throw) ends without a dialog.
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {
                                JSONArray jsonArray = jsonObject.optJSONArray(StaticDataUtility.RESULT);
                                String forceUpdate = "";
                                double appVersion = Double.parseDouble(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
                                if(jsonArray != null && jsonArray.length() > 0) {
                                    // Each pass overwrites both forceUpdate and jsonObject, so the
                                    // values from the last array element win. With two rows, the
                                    // second row's ForceUpdate and VERSION are used.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        forceUpdate = jsonObject.getString("ForceUpdate");

                                    }

                                    double serverVersion = Double.parseDouble(jsonObject.getString(StaticDataUtility.VERSION));
                                    Log.e("version",""+serverVersion);
                                    // Any difference triggers the dialog, whether the server's
                                    // number is higher or lower: an app at 1.5 with the server at
                                    // 1.6 shows it, while 1.5 against 1.5 shows nothing.
                                    if (appVersion!=serverVersion)
                                    {
                                        // "True" (exact case) selects the one-button dialog; any
                                        // other ForceUpdate value gets the version with a "Not
                                        // Now" button.
                                        if (forceUpdate.equals("True")) {
                                            LayoutInflater inflater = LayoutInflater.from(activity);
                                            final View dialogView = inflater.inflate(R.layout.common_alert_dialog, null);
                                            final AppCompatButton acbtnOk = dialogView.findViewById(R.id.acbtn_dialog_ok);
                                            acbtnOk.setText("Update");

                                            final AppCompatTextView actvErrorString = dialogView.findViewById(R.id.actv_error_string);
                                            actvErrorString.setText( "New Update Available");

                                            // Full-width, wrap-height params with zero margins,
                                            // applied to the title view below.
                                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            layoutParams.setMargins(0, 0, 0, 0);

                                            final AppCompatTextView acTvTitle = dialogView.findViewById(R.id.actv_thank_you);
                                            acTvTitle.setVisibility(View.VISIBLE);
                                            acTvTitle.setText(activity.getString(R.string.app_name));
                                            acTvTitle.setLayoutParams(layoutParams);

                                            // setCancelable(false) stops back presses and outside
                                            // taps from closing the dialog, so only its buttons
                                            // dismiss it; in this branch the single button
                                            // dismisses it and opens the store page.
                                            final Dialog dialog = new Dialog(activity);
                                            dialog.setCancelable(false);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(dialogView);
                                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                                            dialog.show();

                                            acbtnOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    // ACTION_VIEW with the store URI lets the system
                                                    // choose an app to open the listing.
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pellavan.in.PureLab")));
                                                }
                                            });

                                        }


                                        else {

                                            // Same dialog layout as the forced branch, plus the
                                            // second button.
                                            LayoutInflater inflater = LayoutInflater.from(activity);
                                            final View dialogView = inflater.inflate(R.layout.common_alert_dialog, null);
                                            final AppCompatButton acbtnOk = dialogView.findViewById(R.id.acbtn_dialog_ok);
                                            acbtnOk.setText("Update");

                                            // The layout's acbtn_delete button is reused here as
                                            // "Not Now"; it only dismisses the dialog.
                                            final AppCompatButton btnDelete = dialogView.findViewById(R.id.acbtn_delete);
                                            btnDelete.setText("Not Now");
                                            btnDelete.setVisibility(View.VISIBLE);

                                            final AppCompatTextView actvErrorString = dialogView.findViewById(R.id.actv_error_string);
                                            actvErrorString.setText( "New Update Available");

                                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            layoutParams.setMargins(0, 0, 0, 0);

                                            final AppCompatTextView acTvTitle = dialogView.findViewById(R.id.actv_thank_you);
                                            acTvTitle.setVisibility(View.VISIBLE);
                                            acTvTitle.setText(activity.getString(R.string.app_name));
                                            acTvTitle.setLayoutParams(layoutParams);

                                            final Dialog dialog = new Dialog(activity);
                                            dialog.setCancelable(false);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(dialogView);
                                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                                            dialog.show();

                                            btnDelete.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            // Update closes the dialog and opens the store page,
                                            // exactly as in the forced branch.
                                            acbtnOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pellavan.in.PureLab")));

                                                 }
                                            });

                                        }
                                    }


                                }
                            }
                        } catch (Exception e) {
                            // Catches JSON errors, non-numeric versions and a null context from
                            // getContext when the fragment has detached before the answer.
                            System.out.println("checkversioncode -- checkversioncode -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (getBaseActivity() != null && isAdded()) {

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds on the common parameters and adds platform code, the versionName from
                // ac_version, an empty IsReview, the Fill type and ForceUpdate "0".
                final HashMap<String, String> params = CommonUtility.getCommonParameters();
                params.put("LoginName", "YOUR_LOGIN_NAME");
                params.put("Password","YOUR_PASSWORD");
                params.put(StaticDataUtility.PlatForm, CommonUtility.AppsCode);
                params.put(StaticDataUtility.Version, ac_version.getText().toString());
                params.put(StaticDataUtility.IsReview,"" );
                params.put(StaticDataUtility.Type, CommonUtility.Fill);
                params.put("ForceUpdate","0");
                Log.e("versioncode", String.valueOf(params.keySet()));
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "Version");
    }


    /**
     * Posts the same version parameters to the same endpoint as checkversioncode, but only logs
     * the response and shows nothing.
     */
    private void updateVersion() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.Version,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Checkversion_Code_Response" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString(StaticDataUtility.SUCCESS).equals("1");
                        } catch (Exception e) {
                            System.out.println("checkversioncode -- checkversioncode -- onResponse -- Exception --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (getBaseActivity() != null && isAdded()) {

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> params = CommonUtility.getCommonParameters();
                params.put("LoginName", "YOUR_LOGIN_NAME");
                params.put("Password","YOUR_PASSWORD");
                params.put(StaticDataUtility.PlatForm, CommonUtility.AppsCode);
                params.put(StaticDataUtility.Version, ac_version.getText().toString());
                params.put(StaticDataUtility.IsReview,"" );
                params.put(StaticDataUtility.Type, CommonUtility.Fill);
                params.put("ForceUpdate","0");
                Log.e("versioncode", String.valueOf(params.keySet()));
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "Version");
    }


    /**
     * Fetches the master data behind the search screen and dismisses the given spinner. shown
     * chooses what follows: the "next" string opens Specific_Diamond on success, the "no" string
     * allows an error dialog on network failure, and any other string, such as the "yes" passed
     * from onCreateView, does neither.
     */
    private void getMasterData(CustomProgressDialog progress, String shown) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.FillMaster,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("CustomLogger -- DashBoard -- getMasterData -- onResponse --> " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString(StaticDataUtility.SUCCESS);
                            // The spinner is closed as soon as SUCCESS parses, before the branch,
                            // so both success and failure answers remove it.
                            progress.dismiss();
                            if (success.equals("1")) {
                                // The whole raw response is stored, and setselectedmenu's search
                                // tile uses a non-empty value to skip refetching.
                                preferenceUtility.setMasterDataResponse(response);
                                // The screen was recreated or closed before the answer came: the data is
                                // kept and only the spinner is closed.
                                if (!isAdded())
                                    return;
                                if (shown.equals(getString(R.string.next))) {
                                    onChangeCurrentFragment().onFragmentChangeListener(new Specific_Diamond(), getString(R.string.search));
                                }
                            } else {
                                // A failure stores an empty string, so the next tap on the search
                                // tile fetches again. The RESULT text is shown with both flags
                                // true when SUCCESS is "0", and with both false otherwise.
                                preferenceUtility.setMasterDataResponse("");
                                if (jsonObject.has(StaticDataUtility.RESULT)) {
                                    String result = jsonObject.optString(StaticDataUtility.RESULT);
                                    if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, true);
                                    }
                                    else
                                    {
                                        CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // A parse error also clears the stored data, so a later search tap
                            // retries the fetch.
                            if (progress != null)
                                progress.dismiss();
                            preferenceUtility.setMasterDataResponse("");
                            System.out.println("CustomLogger -- Dashboard -- getMasterData -- onResponse --> " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // A network failure clears the stored data too; the dialog needs an attached
                // fragment and the "no" caller string.
                progress.dismiss();
                preferenceUtility.setMasterDataResponse("");
                if (isAdded() && shown.equals(getString(R.string.no)))
                    CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- DashBoard -- getProfileData -- onErrorResponse --> ", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = CommonUtility.getCommonParameters();
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "fill_master");
    }

    /**
     * Posts to one of six list endpoints chosen by typeId, then opens DiamondSearchResult with the
     * parsed rows, or shows an alert when the server reports failure.
     */
    private void getDiamondList(final int typeId) {
        // The spinner is closed by whichever callback runs first: the response listener or the
        // error listener.
        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5F).show();
        String postUrl = "";
        // Only the six typeIds passed from setselectedmenu have cases: 10 new arrivals, 11 pair
        // stones, 12 the user's offers, 13 offer at your price, 2 cart, 3 confirmations.
        switch (typeId) {

            case 10:
                postUrl = StaticDataUtility.FillNewArrival;
                break;
            case 11:
                postUrl = StaticDataUtility.FillPairStones;
                break;
            case 12:
                postUrl = StaticDataUtility.FillOfferFillResultUser;
                break;
            case 13:
                postUrl = StaticDataUtility.FillOfferAtYourPrice;
                break;
            case 2:
                postUrl = StaticDataUtility.FillMyCart;
                break;
            case 3:
                postUrl = StaticDataUtility.FillMyConfirm;
                break;

        }

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + postUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);
                // The spinner is dismissed before the isAdded check, so it closes even when the
                // fragment is gone and the result is dropped.
                if (progress != null)
                    progress.dismiss();
                // The app was closed before the list came: only the spinner is closed.
                if (!isAdded())
                    return;
                try {
                    if (new JSONObject(response).optString(StaticDataUtility.SUCCESS).equals("1")) {
                        Gson gson = new Gson();
                        // Gson maps the whole response onto DataListParamsGsonModel; its result
                        // list is what the next screen receives.
                        DataListParamsGsonModel responseModel = gson.fromJson(response, DataListParamsGsonModel.class);
                        ArrayList<DataListParamsGsonModel.Result> resultArrayList = responseModel.getResult();
                        // The raw response is kept in preferences next to the parsed list, and
                        // isListRefreshed is reset to false before the new screen opens.
                        preferenceUtility.setDiamondList(response);
                        StaticDataUtility.isListRefreshed = false;
                        DiamondSearchResult diamondSearchResult = null;
                        // The title depends on typeId; for example, 2 gives my_cart and 13 gives
                        // offeratprice.
                        switch (typeId) {
                            case 2:
                                diamondSearchResult = new DiamondSearchResult(getString(R.string.my_cart));
                                break;
                            case 3:
                                diamondSearchResult = new DiamondSearchResult(getString(R.string.my_cofirmation));
                                break;
                            case 10:
                                diamondSearchResult = new DiamondSearchResult(getString(R.string.new_arrival));
                                break;
                            case 11:
                                diamondSearchResult = new DiamondSearchResult(getString(R.string.pairstone));
                                break;
                            case 12:
                                diamondSearchResult = new DiamondSearchResult(getString(R.string.myoffer));
                                break;
                            case 13:
                                diamondSearchResult = new DiamondSearchResult(getString(R.string.offeratprice));
                                break;
                        }
                        // The parsed rows travel to DiamondSearchResult as a Serializable bundle
                        // argument under the ResultArrayList key.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StaticDataUtility.ResultArrayList, resultArrayList);
                        diamondSearchResult.setArguments(bundle);
                        onChangeCurrentFragment().onFragmentChangeListener(diamondSearchResult, getString(R.string.result));
                    } else {
                        // Every typeId gets the same no_basket message when SUCCESS is not "1".
                        String data = "";
                        switch (typeId) {
                            case 2:
                                data = activity.getString(R.string.no_basket);
                                break;

                            case 3:
                                data = activity.getString(R.string.no_basket);
                                break;
                            case 10:
                                data = activity.getString(R.string.no_basket);
                                break;
                            case 11:
                                data = getString(R.string.no_basket);
                                data = activity.getString(R.string.no_basket);
                                break;

                            case 12:
                                data = getString(R.string.no_basket);
                                data = activity.getString(R.string.no_basket);
                                break;

                            case 13:
                                data = activity.getString(R.string.no_basket);
                                break;
                        }
                        CommonUtility.commomAlert(activity, getString(R.string.ok), data, "", false, false);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or opening the result screen ends in the generic
                    // went_wrong alert.
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors close the spinner and show went_wrong only while the fragment is
                // attached.
                if (progress != null) progress.dismiss();
                if (!isAdded())
                    return;
                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // LoginName is sent for every type, and the stored password for all six known
                // typeIds.
                Map<String, String> params = new HashMap<String, String>();
                params.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());

                if (typeId == 2 || typeId == 3) {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                }
                else if (typeId == 11){
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put(StaticDataUtility.S_Code,"");
                }
                else if (typeId == 10){
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put(StaticDataUtility.S_CODE,"");
                }
                else if (typeId == 12){
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put("S_CODE","");
                }
                else if (typeId == 13){
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put("S_CODE","");
                }
                System.out.println(getClass().getSimpleName() + "- params" + params.keySet().toString());
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "getDetailRequest");
    }

    /**
     * Maps a tile id to its action. Most tiles first check connectivity and show the no-internet
     * alert when offline. For example, "4" calls getDiamondList(2), which loads the cart, and "11"
     * calls getDiamondList(13) for offer at your price.
     */
    private void setselectedmenu(String menu) {
        // The search tile opens Specific_Diamond straight away when master data is already stored.
        // Otherwise it shows a spinner and refetches with the "next" flag, so getMasterData opens
        // the screen once the data arrives. This branch has no connectivity check of its own.
        if (menu == "1") {
            String masterData = preferenceUtility.getMasterDataResponse();
            if (!masterData.equals("") && masterData.length() > 0)
                onChangeCurrentFragment().onFragmentChangeListener(new Specific_Diamond(), getString(R.string.search));
            else {
                CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5F).show();
                getMasterData(progress, getString(R.string.next));
            }
        } else if (menu == "2") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                getDiamondList(10);
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "3") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                getDiamondList(11);
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "4") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                getDiamondList(2);
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "5") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                getDiamondList(3);
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "6") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                onChangeCurrentFragment().onFragmentChangeListener(new Savesearch_fragment(), getString(R.string.savesearchtitle));
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "7") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                onChangeCurrentFragment().onFragmentChangeListener(new Profile(), getString(R.string.profile));
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "8") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                onChangeCurrentFragment().onFragmentChangeListener(new Change_Password(), getString(R.string.changepassword));
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);

        } else if (menu == "9") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                onChangeCurrentFragment().onFragmentChangeListener(new ContactDetail(), getString(R.string.contact_detail1));
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "10") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                getDiamondList(12);
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        } else if (menu == "11") {
            if (NetworkStatus.getConnectivityStatusString(activity)) {
                getDiamondList(13);
            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        }
    }

    @Override
    public void onClick(View view) {

        // About Us and T&C start their own activities, while the calculator link replaces this
        // fragment with RapCalc through the same fragment-change listener the tiles use.
        switch (view.getId()) {
            case R.id.ac_aboutus:
                Intent i_about = new Intent(activity, AboutUs.class);
                startActivity(i_about);
                break;
            case R.id.ac_termncondition:
                Intent i_termncondition = new Intent(activity, TermsAndCondition.class);
                startActivity(i_termncondition);
                break;
            case R.id.ac_calc:
                onChangeCurrentFragment().onFragmentChangeListener(new RapCalc(), getString(R.string.rapcalc));
                break;

        }
    }
}
