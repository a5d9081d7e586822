/*
 * Shows a list of stones passed in the arguments and keeps footer totals for the stones the user
 * ticks. Footer buttons send the selected stone ids to the server to add them to the cart, remove
 * them or confirm them, or open a compare screen or a share chooser. The operation tag given at
 * construction decides which buttons show, the toolbar title and which endpoint reloads the list;
 * it is saved with the state and read back in onCreate. onCreateView binds the views, builds a
 * SearchResultAdapterOffer over the list, tags each shape label with its code and starts the terms
 * request whose answer Confirmandremove later reads from strTerm. Tapping a shape chip rebuilds a
 * comma list of codes, a reload swaps in a new adapter, and every request goes through the
 * application's Volley queue, each failure callback returning early once the fragment is no longer
 * added.
 */
package pellavan.in.PureLab.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.SearchResultAdapterOffer;
import pellavan.in.PureLab.adapter.ShapeAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.interfaces.DrawerLocker;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.model.FillMasterShape;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * The fragment is its own click listener for the footer buttons, the shape chips, select-all and
 * the filter chip, all dispatched by view id in onClick. It is also the touch listener for the
 * shape popup, and the gesture listener that onTouch feeds, so a fling detected in onFling can
 * close that popup.
 */
public class DiamondSearchResultOffer extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Operation tag chosen by whoever opens this screen. It is compared with string resources such
     * as my_cart, pairstone, new_arrival and my_cofirmation to pick the visible buttons, the
     * toolbar title, the reload endpoint and the parameter name for the shape code. An empty tag
     * matches none of them.
     */
    private String tag = "";
    private Resources resources;
    private Activity activity;
    public static int top = -1;
    public static int index = -1;
    private PopupWindow popupWindow;
    /**
     * Count of shape chips currently selected. changeSelectedShapeColor adds one on select, takes
     * one off on deselect, and clamps it at zero so a stray deselect cannot drive it negative.
     */
    private int shapes_counter = 0;
    /**
     * Gate for onClick: until onCreateView has run once and set this to true, every click on the
     * footer, the chips or the filter is ignored.
     */
    private boolean gotData = false;
    /**
     * Replaced with a new adapter on every reload. The item listeners read this field rather than
     * a captured adapter, so totals are always computed from the adapter currently shown.
     */
    private SearchResultAdapterOffer result_adapter;
    private RecyclerView rv_diamonds_list;
    private int topView, positionIndex;
    private GestureDetectorCompat gDetector;
    private SharedPreferenceUtility preferenceUtility;

    private Bundle main_bundle;
    private String strCompanyName = "";
    private String strGuestName, strGuestPass, IP = "";

    /**
     * Stones handed in through the arguments under StaticDataUtility.ResultArrayList. They form
     * the first list shown; later reloads build adapters over lists from the server instead of
     * changing this one.
     */
    private ArrayList<DataListParamsGsonModel.Result> masters_list = new ArrayList<>();


    private HorizontalScrollView scrview;
    private LinearLayout ll_Addcart, ll_Removecart, ll_comparestone, ll_sharestone, ll_Confirmstone, ll_select_disselect_all, ll_footar, ll_stonecounnt,
            ll_Export_Exl, ll_new, ll_available;
    private Locale myLocale;


    private AppCompatTextView tv_tAddcart, tv_tRemovecart, tv_tConfirmstone, tv_tcomparestone, tv_tshare, tv_texport_ex,
            tv_fAddcart, tv_fRemovecart, tv_fConfirmstone, tv_fcomparestone, tv_fsharestone, tv_fshare, tv_fexport_ex;

    private LinearLayout ll_layout11, ll_layout22, ll_stonecount, ll_advance_serch, ll_sharediam;
    private AppCompatTextView aciv_lblselectstone, txt_available, txt_new, txt_memo;
    private AppCompatTextView actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap, actv_pcs1, actv_t_cts1, actv_a_disc1, actv_ct_rate1, actv_t_amt1;

    private AppCompatImageView aciv_select_all;
    private AppCompatTextView
            actv_selectstone, actv_textselect_all, actv_round_font, actv_cushion_font, actv_oval_font, actv_emerald_font,
            actv_heart_font, actv_pear_font, actv_princess_font, actv_marquise_font, actv_sq_emerald_font, actv_radiant_font,
            actv_baguette_font, actv_cu_briliant_font, actv_cu_plasma_font, actv_l_radiant_font, actv_sq_radiant_font;

    private AppCompatTextView
            actv_round, actv_cushion, actv_oval, actv_emerald,
            actv_heart, actv_pear, actv_princess, actv_marquise,
            actv_sq_emerald, actv_radiant, actv_baguette, actv_cu_briliant, actv_cu_plasma,
            actv_l_radiant, actv_sq_radiant;


    private LinearLayout ll_round, ll_cushion, ll_oval, ll_emerald, ll_heart, ll_pear, ll_princess, ll_marquise, ll_sq_emerald,
            ll_radiant, ll_baguette, ll_cu_briliant, ll_cu_plasma, ll_l_radiant, ll_sq_radiant;

    private AppCompatTextView actv_gridresult, actv_listresult, actv_filter;
    /**
     * Fifteen name and code pairs built in onCreateView. The same list tags the shape labels with
     * their codes and is the data of the filter popup, whose reset clears the selection flag on
     * each entry in place.
     */
    ArrayList<FillMasterShape> arrayShape = null;
    private final int selectedStonesCount;


    /**
     * The system recreates the screen through this one; onCreate takes the tag back.
     */
    public DiamondSearchResultOffer() {
        // With the empty tag none of the tag tests in onCreateView match until onCreate reads the
        // saved tag, so the saved state has to hold it for the right buttons to appear after
        // recreation.
        this("");
    }

    /**
     * creates the result fragment for the given operation tag
     */
    public DiamondSearchResultOffer(String TAG) {
        // gridLayoutManager and selectedStonesCount are final, so this constructor must assign
        // them; the no-argument constructor reaches here through this(""), so both paths set them
        // exactly once.
        result_adapter = null;
        activity = null;
        preferenceUtility = null;
        main_bundle = null;
        masters_list = new ArrayList<DataListParamsGsonModel.Result>();
        emailDialog = null;
        selectedStonesCount = 0;
        this.tag = TAG;
        layoutManager = null;
        gridLayoutManager = null;
        popupWindow = null;
        gDetector = null;

    }

    /**
     * Comma separated shape codes of the chips now selected, rebuilt from scratch by
     * getSelectedShapesList before each chip reload.
     */
    private String shapes_list = "";
    private Dialog emailDialog;
    private LinearLayoutManager layoutManager;
    private final GridLayoutManager gridLayoutManager;
    /**
     * strTerm holds IsTnC from the terms answer and stays empty until that answer arrives;
     * Confirmandremove skips the terms dialog only when it equals "True". strMemo is "1" or "0"
     * and blocks confirmation when "1".
     */
    private String strTerm = "", strBusinessType = "", strOnlyView = "", strMemo = "";
    private final String remove_basket_message = "";
    /**
     * Filled by the email dialog only when the user types something that is not blank and presses
     * the button.
     */
    private String email_id = "";
    int type;


    /**
     * initializes activity, preference and gesture detector
     * and enables the drawer
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives recreation of its activity, so tag, the adapter and the cached
        // strings persist; onAttach takes the new activity because onCreate is not run again for a
        // retained instance.
        setRetainInstance(true);
        // Restored after the process was killed: the list comes back from the arguments, the
        // tag from the saved state.
        if (savedInstanceState != null) {
            // The default argument keeps the constructor's tag when the saved bundle has no tag
            // key.
            tag = savedInstanceState.getString(StaticDataUtility.TAG, tag);
        }
        preferenceUtility = getBasePreferenceUtility();
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
    }

    /**
     * takes the host activity: a retained instance skips onCreate when its activity is
     * recreated, but is attached to the new one
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getBaseActivity();
        // Built anew on each attach so it refers to the current activity. onTouch passes every
        // event of the popup views to it, and it reports flings back to onFling on this fragment.
        gDetector = new GestureDetectorCompat(getBaseActivity(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the no-argument constructor would leave the tag empty after the system
        // recreates the fragment.
        outState.putString(StaticDataUtility.TAG, tag);
    }


    /**
     * checking for permission if not given ask user to enable it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The storage preference is empty before the first request and holds false_true after a
        // denial, so the request repeats on each start until it is granted. Runtime permissions
        // exist only from Android M, hence the version test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true)))) {
            checkForPermission();
        }
    }

    /**
     * handling permission checking
     */
    private void checkForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true)))) {
            // Request code 2 is the one onRequestPermissionsResult handles by recording the result
            // in the STORAGE preference and warning the user on denial.
            CommonUtility.checkPermission(activity, 2, preferenceUtility);
        }


    }

    /**
     * will be called when this fragment is about to be destroy
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hiding pop up
        if (popupWindow != null) {
            // The popup is held by a field and may still be open; dismissing it here keeps it from
            // staying on screen after the list view it belongs to has gone.
            popupWindow.dismiss();
        }
        CommonUtility.hideKeyboard(activity);
        // Resets the shared static refresh flag so that other screens reading it next see false.
        StaticDataUtility.isListRefreshed = false;

    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           LayoutInflater: Use to instantiate the view.
     * @param container          ViewGroup: The parent view that the fragments UI should be attached to.
     * @param savedInstanceState Bundle: If the fragment is being re-created from a previous saved state, this is the state.
     * @return View: Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Arguments are null when the fragment was created without setArguments; the key test
            // below covers that case.
            this.main_bundle = getArguments();

            if (main_bundle != null && main_bundle.containsKey(StaticDataUtility.ResultArrayList)) {
                // The bundle must hold an ArrayList of Result under this key; if the cast or
                // anything else in this block throws, the catch logs it and masters_list keeps its
                // earlier contents.
                masters_list = (ArrayList<DataListParamsGsonModel.Result>) main_bundle.getSerializable(StaticDataUtility.ResultArrayList);
                // if any new record added to list will be refresh
                rv_diamonds_list.setAdapter(result_adapter);

            }

        } catch (Exception e) {
            System.out.println("DiamondSearchResult -- onCreateView -- Exception --> " + e.getMessage());
        }
        // Set even when the arguments held no list, so clicks work on an empty screen too.
        gotData = true;
        // adding the view of fragment
        final View current_view = inflater.inflate(R.layout.diamond_search_result, container, false);

        resources = getResources();
        String languageToLoad = getBasePreferenceUtility().getLanguage();
        // The saved language is made the process default and written into the activity's
        // resources. The fragment's resources are those of its activity, so languageTrans and
        // getString calls made after this return text in that language.
        myLocale = new Locale(languageToLoad);
        Locale.setDefault(myLocale);
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());

        // initializing widgets of the view
        rv_diamonds_list = (RecyclerView) current_view.findViewById(R.id.rv_diamonds_list);
        scrview = current_view.findViewById(R.id.scrview);
        // The list scrolls vertically one row per stone; the same manager is kept across reloads
        // because only the adapter is replaced.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_diamonds_list.setLayoutManager(layoutManager);

        ll_select_disselect_all = current_view.findViewById(R.id.ll_select_disselect_all);
        ll_select_disselect_all.setOnClickListener(this);


        ll_Addcart = current_view.findViewById(R.id.ll_Addcart);
        ll_Addcart.setOnClickListener(this);

        ll_Removecart = current_view.findViewById(R.id.ll_Removecart);
        ll_Removecart.setOnClickListener(this);

        ll_Confirmstone = current_view.findViewById(R.id.ll_Confirmstone);
        ll_Confirmstone.setOnClickListener(this);

        ll_comparestone = current_view.findViewById(R.id.ll_comparestone);
        ll_comparestone.setOnClickListener(this);

        ll_sharestone = current_view.findViewById(R.id.ll_sharestone);
        ll_sharestone.setOnClickListener(this);


        // Footer that holds the action buttons; it is made visible below for every tag except the
        // confirmation one.
        ll_footar = (LinearLayout) current_view.findViewById(R.id.ll_footar);

        ll_available = current_view.findViewById(R.id.ll_available);
        txt_available = (AppCompatTextView) current_view.findViewById(R.id.txt_available);
        txt_new = (AppCompatTextView) current_view.findViewById(R.id.txt_new);
        txt_memo = (AppCompatTextView) current_view.findViewById(R.id.txt_memo);


        ll_layout11 = current_view.findViewById(R.id.ll_layout11);
        ll_layout22 = current_view.findViewById(R.id.ll_layout22);

        actv_pcs = (AppCompatTextView) current_view.findViewById(R.id.actv_pcs);
        actv_t_cts = (AppCompatTextView) current_view.findViewById(R.id.actv_t_cts);
        actv_a_disc = (AppCompatTextView) current_view.findViewById(R.id.actv_a_disc);
        actv_ct_rate = (AppCompatTextView) current_view.findViewById(R.id.actv_ct_rate);
        actv_t_amt = (AppCompatTextView) current_view.findViewById(R.id.actv_t_amt);


        actv_pcs1 = (AppCompatTextView) current_view.findViewById(R.id.actv_pcs1);
        actv_t_cts1 = (AppCompatTextView) current_view.findViewById(R.id.actv_t_cts1);
        actv_a_disc1 = (AppCompatTextView) current_view.findViewById(R.id.actv_a_disc1);
        actv_ct_rate1 = (AppCompatTextView) current_view.findViewById(R.id.actv_ct_rate1);
        actv_t_amt1 = (AppCompatTextView) current_view.findViewById(R.id.actv_t_amt1);
        actv_t_Rap = (AppCompatTextView) current_view.findViewById(R.id.actv_t_Rap);

        ll_round = current_view.findViewById(R.id.ll_round);
        ll_round.setOnClickListener(this);

        ll_cushion = current_view.findViewById(R.id.ll_cushion);
        ll_cushion.setOnClickListener(this);

        ll_oval = current_view.findViewById(R.id.ll_oval);
        ll_oval.setOnClickListener(this);

        ll_emerald = current_view.findViewById(R.id.ll_emerald);
        ll_emerald.setOnClickListener(this);

        ll_heart = current_view.findViewById(R.id.ll_heart);
        ll_heart.setOnClickListener(this);

        ll_pear = current_view.findViewById(R.id.ll_pear);
        ll_pear.setOnClickListener(this);

        ll_princess = current_view.findViewById(R.id.ll_princess);
        ll_princess.setOnClickListener(this);

        ll_marquise = current_view.findViewById(R.id.ll_marquise);
        ll_marquise.setOnClickListener(this);

        ll_sq_emerald = current_view.findViewById(R.id.ll_sq_emerald);
        ll_sq_emerald.setOnClickListener(this);

        ll_radiant = current_view.findViewById(R.id.ll_radiant);
        ll_radiant.setOnClickListener(this);

        ll_baguette = current_view.findViewById(R.id.ll_baguette);
        ll_baguette.setOnClickListener(this);

        ll_cu_briliant = current_view.findViewById(R.id.ll_cu_briliant);
        ll_cu_briliant.setOnClickListener(this);

        ll_cu_plasma = current_view.findViewById(R.id.ll_cu_plasma);
        ll_cu_plasma.setOnClickListener(this);

        ll_l_radiant = current_view.findViewById(R.id.ll_l_radiant);
        ll_l_radiant.setOnClickListener(this);

        ll_sq_radiant = current_view.findViewById(R.id.ll_sq_radiant);
        ll_sq_radiant.setOnClickListener(this);

        actv_round_font = (AppCompatTextView) current_view.findViewById(R.id.actv_round_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_round_font);

        actv_cushion_font = (AppCompatTextView) current_view.findViewById(R.id.actv_cushion_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cushion_font);

        actv_oval_font = (AppCompatTextView) current_view.findViewById(R.id.actv_oval_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_oval_font);

        actv_emerald_font = (AppCompatTextView) current_view.findViewById(R.id.actv_emerald_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_emerald_font);

        actv_heart_font = (AppCompatTextView) current_view.findViewById(R.id.actv_heart_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_heart_font);

        actv_pear_font = (AppCompatTextView) current_view.findViewById(R.id.actv_pear_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_pear_font);

        actv_princess_font = (AppCompatTextView) current_view.findViewById(R.id.actv_princess_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_princess_font);

        actv_marquise_font = (AppCompatTextView) current_view.findViewById(R.id.actv_marquise_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_marquise_font);

        actv_sq_emerald_font = (AppCompatTextView) current_view.findViewById(R.id.actv_sq_emerald_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_sq_emerald_font);

        actv_radiant_font = (AppCompatTextView) current_view.findViewById(R.id.actv_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_radiant_font);

        actv_baguette_font = (AppCompatTextView) current_view.findViewById(R.id.actv_baguette_font);
        CommonUtility.setArjivShapesFont_New(activity, actv_baguette_font);

        actv_cu_briliant_font = (AppCompatTextView) current_view.findViewById(R.id.actv_cu_briliant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cu_briliant_font);

        actv_cu_plasma_font = (AppCompatTextView) current_view.findViewById(R.id.actv_cu_plasma_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cu_plasma_font);

        actv_l_radiant_font = (AppCompatTextView) current_view.findViewById(R.id.actv_l_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_l_radiant_font);

        actv_sq_radiant_font = (AppCompatTextView) current_view.findViewById(R.id.actv_sq_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_sq_radiant_font);


        actv_round = (AppCompatTextView) current_view.findViewById(R.id.actv_round);
        actv_cushion = (AppCompatTextView) current_view.findViewById(R.id.actv_cushion);
        actv_oval = (AppCompatTextView) current_view.findViewById(R.id.actv_oval);
        actv_emerald = (AppCompatTextView) current_view.findViewById(R.id.actv_emerald);
        actv_heart = (AppCompatTextView) current_view.findViewById(R.id.actv_heart);
        actv_pear = (AppCompatTextView) current_view.findViewById(R.id.actv_pear);
        actv_princess = (AppCompatTextView) current_view.findViewById(R.id.actv_princess);
        actv_marquise = (AppCompatTextView) current_view.findViewById(R.id.actv_marquise);
        actv_sq_emerald = (AppCompatTextView) current_view.findViewById(R.id.actv_sq_emerald);
        actv_radiant = (AppCompatTextView) current_view.findViewById(R.id.actv_radiant);
        actv_baguette = (AppCompatTextView) current_view.findViewById(R.id.actv_baguette);
        actv_cu_briliant = (AppCompatTextView) current_view.findViewById(R.id.actv_cu_briliant);
        actv_cu_plasma = (AppCompatTextView) current_view.findViewById(R.id.actv_cu_plasma);
        actv_l_radiant = (AppCompatTextView) current_view.findViewById(R.id.actv_l_radiant);
        actv_sq_radiant = (AppCompatTextView) current_view.findViewById(R.id.actv_sq_radiant);


        // Label that shows the stone count, written as "N  Stones " here, after a reload and after
        // a removal.
        actv_selectstone = current_view.findViewById(R.id.actv_selectstone);
        aciv_select_all = current_view.findViewById(R.id.aciv_select_all);
        actv_textselect_all = (AppCompatTextView) current_view.findViewById(R.id.actv_textselect_all);
        // The select-all label is drawn in the shapes font; onClick writes "G" into it when
        // select-all is off and "u" when it is on.
        CommonUtility.setDiamondsShapesFont(activity, actv_textselect_all);

        tv_fAddcart = current_view.findViewById(R.id.tv_fAddcart);
        CommonUtility.setDiamondsShapesFont(activity, tv_fAddcart);

        tv_fRemovecart = current_view.findViewById(R.id.tv_fRemovecart);
        CommonUtility.setDiamondsShapesFont(activity, tv_fRemovecart);

        tv_fConfirmstone = current_view.findViewById(R.id.tv_fConfirmstone);
        CommonUtility.setDiamondsShapesFont(activity, tv_fConfirmstone);

        tv_fcomparestone = current_view.findViewById(R.id.tv_fcomparestone);
        CommonUtility.setDiamondsShapesFont(activity, tv_fcomparestone);

        tv_fsharestone = current_view.findViewById(R.id.tv_fsharestone);
        CommonUtility.setDiamondsShapesFont(activity, tv_fsharestone);

        actv_filter = current_view.findViewById(R.id.actv_filter);
        CommonUtility.setDiamondsShapesFont(activity, actv_filter);
        actv_filter.setOnClickListener(this);

        // The confirmation tag shows add, compare, confirm and share, and hides remove and the
        // four inner glyph labels. Every other tag only forces the footer visible, and the checks
        // below then adjust the buttons for the cart and pair stone tags.
        if (tag.equalsIgnoreCase(getString(R.string.my_cofirmation))) {
            ll_Addcart.setVisibility(View.VISIBLE);
            ll_Removecart.setVisibility(View.GONE);
            ll_comparestone.setVisibility(View.VISIBLE);
            ll_Confirmstone.setVisibility(View.VISIBLE);
            ll_sharestone.setVisibility(View.VISIBLE);
            tv_fAddcart.setVisibility(View.GONE);
            tv_fConfirmstone.setVisibility(View.GONE);
            tv_fcomparestone.setVisibility(View.GONE);
            tv_fsharestone.setVisibility(View.GONE);

        } else {
            ll_footar.setVisibility(View.VISIBLE);
        }

        // Runs after the block above, so for the cart tag remove replaces add and the available
        // legend and share show; for tags that match no check the buttons keep their layout
        // visibility.
        if (tag.equalsIgnoreCase(getString(R.string.my_cart))) {
            ll_Addcart.setVisibility(View.GONE);
            ll_Removecart.setVisibility(View.VISIBLE);
            ll_available.setVisibility(View.VISIBLE);
            ll_sharestone.setVisibility(View.VISIBLE);

        }
        if (tag.equalsIgnoreCase(getString(R.string.pairstone))) {
            ll_Addcart.setVisibility(View.VISIBLE);
            ll_Removecart.setVisibility(View.GONE);
            ll_available.setVisibility(View.VISIBLE);
            ll_sharestone.setVisibility(View.VISIBLE);
        }

        // The filter chip is hidden for every tag. The horizontal shape row shows only for pair
        // stone and new arrival, the two tags whose reload getDiamondList knows how to send.
        if (tag.equalsIgnoreCase(getString(R.string.pairstone)) || tag.equalsIgnoreCase(getString(R.string.new_arrival))) {

            actv_filter.setVisibility(View.GONE);
            scrview.setVisibility(View.VISIBLE);
        } else {
            actv_filter.setVisibility(View.GONE);
            scrview.setVisibility(View.GONE);
        }


        // An adapter is built for every list, an empty one included.
        if (masters_list != null) {
            result_adapter = new SearchResultAdapterOffer(activity, masters_list, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
            // onItemClick recomputes the footer totals after each tick; onCheck keeps strMemo in
            // step with memo stones for this first list only.
            result_adapter.setOnItemClickListener(new SearchResultAdapterOffer.OnItemClickListener() {
                @Override
                public void onItemClick(ArrayList<DataListParamsGsonModel.Result> item) {

                    // A guest session is one whose login id and password are both "guest"; guests
                    // see zero totals here and every network action logs them out instead.
                    if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                        actv_pcs.setText("0");
                        actv_t_cts.setText("0.00");
                        actv_a_disc.setText("0.00");
                        actv_ct_rate.setText("0.00");
                        actv_t_amt.setText("0.00");
                    } else {
                        // Writes count, carats, average discount, rate per carat, amount and the
                        // Rap total of the selected stones into the footer views. The add and
                        // confirm requests read these texts back as TOTRATE, TOTAMT, TOTRAP,
                        // TOTDISC and TOTCARAT.
                        CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(),
                                actv_pcs, actv_t_cts,
                                actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                    }

                }
                @Override
                public void onCheck(boolean isSelected,String memostar) {

                    // onCheck changes strMemo only for stones in a memo status. Checking such a
                    // stone sets "1"; unchecking one sets "0" even if another memo stone is still
                    // selected. Confirmandremove sets the flag afresh from the selection.
                    if(memostar.equals("M")||memostar.equals("HL")||memostar.equals("H")||memostar.equals("O")||memostar.equals("S")) {

                        if(isSelected) {
                            strMemo = "1";
                        } else {
                            strMemo = "0";
                        }
                    }
                }
            });
        }

        //setting data to list
        rv_diamonds_list.setAdapter(result_adapter);

        // With two stones passed in the label reads "2  Stones ".
        actv_selectstone.setText(masters_list.size() + "  Stones ");
        // improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rv_diamonds_list.setHasFixedSize(true);


        // Nothing is selected when the view is created, so guests and members alike start with
        // zero totals.
        if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
            actv_pcs.setText("0");
            actv_t_cts.setText("0.00");
            actv_a_disc.setText("0.00");
            actv_ct_rate.setText("0.00");
            actv_t_amt.setText("0.00");
        } else {
            actv_pcs.setText("0");
            actv_t_cts.setText("0.00");
            actv_a_disc.setText("0.00");
            actv_ct_rate.setText("0.00");
            actv_t_amt.setText("0.00");
        }

        // Session values are cached once per view creation; IP and the company name are sent later
        // with add and confirm requests, and strBusinessType with strOnlyView decides whether
        // confirming is allowed.
        strBusinessType = getBasePreferenceUtility().getBusinessType();
        strOnlyView = getBasePreferenceUtility().getOnlyView();

        strCompanyName = getBasePreferenceUtility().getCompanyName();
        strGuestName = getBasePreferenceUtility().getLoginIDGuest();
        IP = preferenceUtility.getIPAddress();


        // Each shape label's text must equal one of these names, case aside, to receive a code as
        // its tag. Example: a label reading "Round" matches the first entry and gets tag "R".
        // getSelectedShapesList calls getTag().toString() on every selected label, so each
        // selectable label needs a tag.
        final FillMasterShape shape = new FillMasterShape("Round", "R");
        final FillMasterShape shape1 = new FillMasterShape("Cushion", "CU");
        final FillMasterShape shape2 = new FillMasterShape("Oval", "O");
        final FillMasterShape shape3 = new FillMasterShape("Emerald", "E");
        final FillMasterShape shape4 = new FillMasterShape("Heart", "H");
        final FillMasterShape shape5 = new FillMasterShape("Pear", "PE");
        final FillMasterShape shape6 = new FillMasterShape("Princess", "P");
        final FillMasterShape shape7 = new FillMasterShape("Marquise", "M");
        final FillMasterShape shape8 = new FillMasterShape("SQUARE EMERALD", "SE");
        final FillMasterShape shape9 = new FillMasterShape("Radiant", "RD");
        final FillMasterShape shape10 = new FillMasterShape("BAG", "BG");
        final FillMasterShape shape11 = new FillMasterShape("CUSHION BRILLIANT", "CB");
        final FillMasterShape shape12 = new FillMasterShape("CU PLASMA", "CP");
        final FillMasterShape shape13 = new FillMasterShape("L RADIANT", "D");
        final FillMasterShape shape14 = new FillMasterShape("SQ RADIANT", "RS");

        // The order of this list is the order of rows in the filter popup.
        arrayShape = new ArrayList<>();
        arrayShape.add(shape);
        arrayShape.add(shape1);
        arrayShape.add(shape2);
        arrayShape.add(shape3);
        arrayShape.add(shape4);
        arrayShape.add(shape5);
        arrayShape.add(shape6);
        arrayShape.add(shape7);
        arrayShape.add(shape8);
        arrayShape.add(shape9);
        arrayShape.add(shape10);
        arrayShape.add(shape11);
        arrayShape.add(shape12);
        arrayShape.add(shape13);
        arrayShape.add(shape14);

        // Tagging runs on the main thread, before any tap. arrayShape must already be filled
        // before this task starts, which is why the list is built just above.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTagsForShapes(actv_round);
                setTagsForShapes(actv_cushion);
                setTagsForShapes(actv_oval);
                setTagsForShapes(actv_emerald);
                setTagsForShapes(actv_heart);
                setTagsForShapes(actv_pear);
                setTagsForShapes(actv_princess);
                setTagsForShapes(actv_marquise);
                setTagsForShapes(actv_sq_emerald);
                setTagsForShapes(actv_radiant);
                setTagsForShapes(actv_baguette);
                setTagsForShapes(actv_cu_briliant);
                setTagsForShapes(actv_cu_plasma);
                setTagsForShapes(actv_l_radiant);
                setTagsForShapes(actv_sq_radiant);

            }
        });

        // The answer arrives later; until then strTerm is empty and a confirm shows the terms
        // dialog first.
        getTerm();

        // calling fro language translation
        languageTrans();
        return current_view;
    }


    /**
     * Asks the server whether this user has accepted the terms and stores the flag in strTerm for
     * Confirmandremove.
     */
    private void getTerm() {

        // POSTs LoginName and Password from the preferences to the GetTNC endpoint of the base
        // URL.
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat("GetTNC"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // parsing string to json object
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a success of "1" changes strTerm. getJSONArray and
                            // getJSONObject(0) throw on a missing or empty result, which lands in
                            // the catch and shows the generic alert.
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(response);
                                JSONArray jsonArray = jsonObject1.getJSONArray(StaticDataUtility.RESULT);
                                jsonObject1 = jsonArray.getJSONObject(0);
                                // optString returns an empty string when IsTnC is missing, which
                                // Confirmandremove treats the same as not accepted.
                                strTerm = jsonObject1.optString("IsTnC");
                            }

                        } catch (Exception e) {
                            System.out.println("Profile -- fillProfile -- onResponse --> " + e.getMessage());
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The app was closed before the failure came: nothing is shown.
                if (!isAdded())
                    return;
                // Timeouts show the error's own message; other failures go to the shared dialog
                // helper with a log label.
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);

                } else {
                    CommonUtility.showSomethingWentWrongDialog(activity, "Count -- dashboardcpunt -- onErrorResponse --> ", error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("LoginName", preferenceUtility.getString(StaticDataUtility.LoginName));
                map.put("Password", preferenceUtility.getString(StaticDataUtility.Password));

                return map;
            }
        };
        // request queue
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "get_dashboardCount");

    }

    /**
     * Gives a label the code of the shape whose name matches its text. The loop does not stop at a
     * match, so if two names matched the last one would win; with the fifteen distinct names at
     * most one matches.
     */
    private void setTagsForShapes(TextView textView) {
        for (int i = 0, size = arrayShape.size(); i < size; i++) {
            // The comparison ignores case, so "OVAL" and "Oval" both match the entry named "Oval".
            if (textView.getText().toString().toUpperCase().equalsIgnoreCase(arrayShape.get(i).getName())) {
                textView.setTag(arrayShape.get(i).getCode());
            }
        }
    }

    /**
     * help to change language of string (from resource bundle )
     */
    public void languageTrans() {
        txt_available.setText(resources.getText(R.string.available));
        txt_memo.setText(resources.getText(R.string.memo));
        txt_new.setText(resources.getText(R.string.new_staus));
        actv_pcs1.setText(resources.getText(R.string.pcs));
        actv_t_cts1.setText(resources.getText(R.string.t_cts));
        actv_a_disc1.setText(resources.getText(R.string.a_disc));
        actv_ct_rate1.setText(resources.getText(R.string.ct_rate));
        actv_t_amt1.setText(resources.getText(R.string.t_amt));
    }

    /**
     * shows the action bar with back navigation and sets the
     * toolbar title as per the operation tag of this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        getBaseSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        // The toolbar back arrow pops the top of the back stack at once; the host must be a
        // MainActivity for this cast to hold.
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // checking which tpe of fragment is this
        if (tag.equals(getString(R.string.Search_type))) {
            setToolBarText().setText(resources.getString(R.string.search_result));
        } else if (tag.equals(getString(R.string.my_cofirmation))) {
            setToolBarText().setText(resources.getString(R.string.my_cofirmation_header));
        } else if (tag.equals(getString(R.string.my_cart))) {
            setToolBarText().setText(resources.getString(R.string.my_cart_header));
        } else if (tag.equals(getString(R.string.new_arrival))) {
            setToolBarText().setText(resources.getString(R.string.new_arrival_search));
        } else if (tag.equals(getString(R.string.pairstone))) {
            setToolBarText().setText(resources.getString(R.string.pairstone_search));
        }
        else if (tag.equals(getString(R.string.myoffer))) {
            setToolBarText().setText(resources.getString(R.string.myoffer));
        }
        else if (tag.equals(getString(R.string.offeratprice))) {
            setToolBarText().setText(resources.getString(R.string.offeratprice));
        }
    }

    /**
     * will be called before fragment pause
     */
    @Override
    public void onPause() {
        super.onPause();


    }


    /**
     * interface for request permission call back.
     *
     * @param requestCode  int: for get code from system
     * @param permissions  String[]: permission which is granted or declined by user
     * @param grantResults int[]: code store for result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 1 has no break, so a result for request code 1 runs the same recording loop as code
        // 2; the toast below still needs code 2.
        switch (requestCode) {
            case 1: {
            }
            case 2: {
                // Each storage entry rewrites the preference, so the last storage entry in the
                // result decides. Example: write granted then read denied leaves false_true
                // stored.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            preferenceUtility.setString(StaticDataUtility.STORAGE, getString(R.string.true_false));
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            preferenceUtility.setString(StaticDataUtility.STORAGE, getString(R.string.false_true));
                        }
                    }
                }
                // informing user if storage permission is still denied
                if (!preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.true_false)) && requestCode == 2) {
                    Toast.makeText(activity, getString(R.string.denied_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * Called when a view has been clicked.
     *
     * @param view View that has been clicked.
     */
    @Override
    public void onClick(View view) {

        // Clicks before onCreateView has set gotData are dropped.
        if (gotData) {
            switch (view.getId()) {
                case R.id.ll_Addcart:


                    // performClick runs any listener the inner glyph label has before the add flow
                    // below.
                    ll_Addcart.findViewById(R.id.tv_fAddcart).performClick();




                            // Checks run in a fixed order: a selection, then a connection, then a
                            // non-guest session, and the first one that fails shows its alert. The
                            // selection message is the confirm text with "Confirm" replaced; text
                            // without that word is shown unchanged.
                            if (result_adapter.isAnyDiamondSelected()) {
                                if (NetworkStatus.getConnectivityStatusString(activity)) {
                                    if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                        CommonUtility.logMeOut(activity);


                                    } else {
                                        // Sends the selected ids to the add-to-cart endpoint; the
                                        // list is not reloaded afterwards.
                                        addToCart(result_adapter.getSelectedDiamondsId(), getString(R.string.addcart), StaticDataUtility.URL.concat(StaticDataUtility.AddToCart_New));


                                    }
                                } else
                                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                            } else
                                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error).replace("Confirm","AddtoCart"), "", false, false);





                    break;

                case R.id.ll_Removecart:
                    ll_Removecart.findViewById(R.id.tv_fRemovecart).performClick();

                    if (result_adapter.isAnyDiamondSelected()) {
                        if (NetworkStatus.getConnectivityStatusString(activity)) {
                            if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                CommonUtility.logMeOut(activity);
                            } else
                                removebasketAndConfirm(result_adapter.getSelectedDiamondsId(), getString(R.string.remove), StaticDataUtility.URL.concat(StaticDataUtility.RemoveFromCart));
                        } else
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                    } else
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error).replace("Confirm","RemoveFromCart"), "", false, false);
                    break;

                case R.id.ll_Confirmstone:
                    ll_Confirmstone.findViewById(R.id.tv_fConfirmstone).performClick();

                    if (result_adapter.isAnyDiamondSelected()) {
                        // Logs the selected ids under the ConfirmStone label before the network
                        // check.
                        CommonUtility.Log(StaticDataUtility.ConfirmStone, result_adapter.getSelectedDiamondsId());
                        if (NetworkStatus.getConnectivityStatusString(activity)) {

                            if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest"))
                                CommonUtility.logMeOut(activity);
                            else
                                Confirmandremove(getString(R.string.confstone));
                        } else
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                    } else
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error), "", false, false);

                    break;

                case R.id.ll_comparestone:
                    ll_comparestone.findViewById(R.id.tv_fcomparestone).performClick();

                    if (result_adapter.isAnyDiamondSelected()) {
                        // Comparing needs exactly two stones: one or three get the diamondcomone
                        // message, none gets the diamondcom message.
                        if (result_adapter.getSelectedItemsCount() == 2) {
                            if (NetworkStatus.getConnectivityStatusString(activity)) {

                                if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                    CommonUtility.logMeOut(activity);
                                } else {
                                    String selectedDiamondsId = result_adapter.getSelectedDiamondsId();
                                    CommonUtility.Log("RESULTFRAG_SELECTEDID", selectedDiamondsId);
                                    Bundle arguments = new Bundle();
                                    // The compare screen receives the two ids and this tag as
                                    // arguments and replaces this fragment through the change
                                    // listener.
                                    Comapre_stones comapre_stone = new Comapre_stones();
                                    arguments.putString(StaticDataUtility.StoneId, selectedDiamondsId);
                                    arguments.putString("OPERATIONTAG", tag);
                                    comapre_stone.setArguments(arguments);
                                    onChangeCurrentFragment().onFragmentChangeListener(comapre_stone, getString(R.string.Comparestone));
                                }
                            } else
                                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                        } else
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamondcomone_selection_error), "", false, false);
                    } else
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamondcom_selection_error), "", false, false);

                    break;


                case R.id.ll_sharestone:
                    // Sharing makes no network or guest checks because it only hands text to
                    // another app.
                    sharedetails();


                    break;

                case R.id.ll_round:
                    // Each chip handler toggles its chip, rebuilds the code list and reloads.
                    // Example: selecting Round then Oval reloads with "R" and then with "R,O";
                    // deselecting both reloads with an empty code.
                    changeSelectedShapeColor(actv_round_font, actv_round, ll_round);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_cushion:
                    changeSelectedShapeColor(actv_cushion_font, actv_cushion, ll_cushion);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_oval:

                    changeSelectedShapeColor(actv_oval_font, actv_oval, ll_oval);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;

                case R.id.ll_emerald:

                    changeSelectedShapeColor(actv_emerald_font, actv_emerald, ll_emerald);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;
                case R.id.ll_heart:


                    changeSelectedShapeColor(actv_heart_font, actv_heart, ll_heart);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_pear:

                    changeSelectedShapeColor(actv_pear_font, actv_pear, ll_pear);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;
                case R.id.ll_princess:

                    changeSelectedShapeColor(actv_princess_font, actv_princess, ll_princess);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;
                case R.id.ll_marquise:

                    changeSelectedShapeColor(actv_marquise_font, actv_marquise, ll_marquise);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;
                case R.id.ll_sq_emerald:

                    changeSelectedShapeColor(actv_sq_emerald_font, actv_sq_emerald, ll_sq_emerald);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_radiant:

                    changeSelectedShapeColor(actv_radiant_font, actv_radiant, ll_radiant);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_baguette:

                    changeSelectedShapeColor(actv_baguette_font, actv_baguette, ll_baguette);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_cu_briliant:


                    changeSelectedShapeColor(actv_cu_briliant_font, actv_cu_briliant, ll_cu_briliant);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_cu_plasma:

                    changeSelectedShapeColor(actv_cu_plasma_font, actv_cu_plasma, ll_cu_plasma);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_l_radiant:

                    changeSelectedShapeColor(actv_l_radiant_font, actv_l_radiant, ll_l_radiant);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;
                case R.id.ll_sq_radiant:


                    changeSelectedShapeColor(actv_sq_radiant_font, actv_sq_radiant, ll_sq_radiant);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);

                    break;

                case R.id.ll_select_disselect_all:
                    // The image's selected flag is the toggle state: selected means all stones are
                    // ticked, and a tap flips it.
                    if (aciv_select_all.isSelected()) {
                        aciv_select_all.setSelected(false);
                        aciv_select_all.setImageResource(R.drawable.ic_ico_uncheckresult);
                        actv_textselect_all.setText("G");
                        CommonUtility.setDiamondsShapesFont(activity, actv_textselect_all);
                        result_adapter.selectDisSelectAll(false);
                    } else {
                        aciv_select_all.setSelected(true);
                        aciv_select_all.setImageResource(R.drawable.select);
                        actv_textselect_all.setText("u");
                        CommonUtility.setDiamondsShapesFont(activity, actv_textselect_all);
                        result_adapter.selectDisSelectAll(true);
                    }
                    // recalculating totals of the selected stones
                    CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(),
                            actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                    break;


                case R.id.actv_filter:

                    // The popup allows several shapes at once because isSingle is false.
                    shapePopUp(getString(R.string.shape), arrayShape, false);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds a plain text with one heading line and one "RapLink : value" line per selected stone
     * and offers it to any app that accepts ACTION_SEND. Example: two selected stones give three
     * lines; a null link is appended as the text "null".
     */
    public void sharedetails() {


            if (result_adapter.isAnyDiamondSelected()) {

                StringBuilder shareDetails = new StringBuilder();
                shareDetails.append("stones.example  " + "\n");

                    Iterator<DataListParamsGsonModel.Result> iterator = result_adapter.getSelectedDiamondsList().iterator();
                    while (iterator.hasNext()) {
                        DataListParamsGsonModel.Result model = iterator.next();
                        shareDetails.append("RapLink" + " : " + model.getRapLink() + "\n");
                    }


                String bodyText = shareDetails.toString();

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ":" + "Diamonds Info");
                intent.putExtra(Intent.EXTRA_TEXT, bodyText);
                // The chooser makes the user pick the target app each time, titled with the share
                // string.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));

            } else
                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error).replace("Confirm","Share"), "", false, false);


    }


    /**
     * Runs the confirm flow for the selected stones: terms dialog when strTerm is not "True", then
     * a blocking message when any selected stone is in memo, otherwise a Confirm and Cancel dialog
     * whose Confirm sends the request.
     */
    private void Confirmandremove(String dialogType) {

        Dialog term;
        Log.e("", strTerm);
        // strMemo is "1" when any stone selected in the list on screen (the one loaded last) has
        // one of the memo statuses M, HL, H, O or S, else "0"; both branches below read it.
        ArrayList<DataListParamsGsonModel.Result> selected = result_adapter.getSelectedDiamondsList();
        strMemo = "0";
        for (int i = 0; i < selected.size(); i++) {

            // Entries of the selected list are checked for their selection flag again before their
            // status is read.
            if (selected.get(i).getSelection()) {
                if(selected.get(i).getStatus().equals("M")||selected.get(i).getStatus().equals("HL")||selected.get(i).getStatus().equals("H")||selected.get(i).getStatus().equals("O")||selected.get(i).getStatus().equals("S")){
                    strMemo = "1";
                }
            }
        }


        // The test is exact and case sensitive, so "true" or an empty value leads to the terms
        // dialog.
        if (strTerm.equals("True")) {
            // Broker accounts limited to viewing get a contact message and no request is sent.
            if (strBusinessType.equals("Broker") && strOnlyView.equals("True")) {
                CommonUtility.commomAlert(activity, getString(R.string.ok), "Please Contact to Sample Gems - Admin", "", false, false);

            } else {
                // One memo stone blocks the whole confirmation. Example: three stones selected and
                // one with status "H" gives strMemo "1", so only the memo message with its OK
                // button appears.
                if (strMemo.equals("1")) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                    AppCompatButton yes = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                    yes.setText("Ok");

                    AppCompatTextView error_string = view.findViewById(R.id.actv_error_string);
                    error_string.setText("Stones in Memo");
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 10, 0, 0);
                    AppCompatTextView thank_you = view.findViewById(R.id.actv_thank_you);
                    thank_you.setVisibility(View.VISIBLE);
                    thank_you.setText(activity.getString(R.string.app_name));
                    thank_you.setLayoutParams(param);

                    // Not cancelable, so back and outside taps leave it open; only its button
                    // closes it.
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                    dialog.show();

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                } else {

                    View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                    AppCompatButton yes = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                    yes.setText("Confirm");

                    AppCompatButton no = (AppCompatButton) view.findViewById(R.id.acbtn_delete);
                    no.setVisibility(View.VISIBLE);
                    no.setText("Cancel");

                    AppCompatTextView error_string = view.findViewById(R.id.actv_error_string);
                    // The question is set only for confirmation; for any other dialogType the
                    // layout's text stays and Confirm just closes the dialog.
                    if (dialogType.equals(getString(R.string.confstone))) {
                        error_string.setText("Are You Sure Want to Confirm Stone ?");
                    }

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, 0, 0);
                    AppCompatTextView thank_you = view.findViewById(R.id.actv_thank_you);
                    thank_you.setLayoutParams(param);
                    thank_you.setVisibility(View.VISIBLE);
                    thank_you.setText(getString(R.string.app_name));

                    final Dialog dialog_remove = new Dialog(activity);

                    dialog_remove.setCancelable(false);
                    dialog_remove.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_remove.setContentView(view);
                    dialog_remove.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                    dialog_remove.show();

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_remove.dismiss();
                            if (dialogType.equals(getString(R.string.confstone))) {
                                // Ids come from getSelectedDiamondsIdConfrim, and the totals sent
                                // are the footer texts read when the request body is built.
                                removebasketAndConfirm(result_adapter.getSelectedDiamondsIdConfrim(), getString(R.string.confstone), StaticDataUtility.URL.concat(StaticDataUtility.AddToConfirm_New));
                            }


                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_remove.dismiss();
                        }
                    });


                }
            }
        } else {

            // Terms branch: accepting the terms leads into the same memo check and confirm dialog,
            // on the selection scanned above.
            View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_term, null);


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 0, 0);

            AppCompatButton yes = (AppCompatButton) view.findViewById(R.id.aciv_accept);

            AppCompatButton no = (AppCompatButton) view.findViewById(R.id.aciv_close);

            // term is assigned only here, so the listeners below can capture it as an effectively
            // final local.
            term = new Dialog(activity);

            term.setCancelable(false);
            term.requestWindowFeature(Window.FEATURE_NO_TITLE);
            term.setContentView(view);
            term.getWindow().setBackgroundDrawableResource(R.drawable.roundedcornerborder);
            term.show();

            // Accepting only closes the terms dialog and continues; strTerm is not changed, so the
            // terms appear again on the next confirm until the server reports "True".
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    term.dismiss();

                    if (strMemo.equals("1")) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                        AppCompatButton yes = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                        yes.setText("Ok");

                        AppCompatTextView error_string = view.findViewById(R.id.actv_error_string);
                        error_string.setText("Stones in Memo");
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        param.setMargins(0, 10, 0, 0);
                        AppCompatTextView thank_you = view.findViewById(R.id.actv_thank_you);
                        thank_you.setVisibility(View.VISIBLE);
                        thank_you.setText(activity.getString(R.string.app_name));
                        thank_you.setLayoutParams(param);

                        final Dialog dialog = new Dialog(activity);
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                        dialog.show();

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                    } else {

                        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                        AppCompatButton yes = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                        yes.setText("Confirm");

                        AppCompatButton no = (AppCompatButton) view.findViewById(R.id.acbtn_delete);
                        no.setVisibility(View.VISIBLE);
                        no.setText("Cancel");

                        AppCompatTextView error_string = view.findViewById(R.id.actv_error_string);
                        if (dialogType.equals(getString(R.string.confstone))) {
                            error_string.setText("Are You Sure Want to Confirm Stone ?");
                        }

                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        param.setMargins(0, 0, 0, 0);
                        AppCompatTextView thank_you = view.findViewById(R.id.actv_thank_you);
                        thank_you.setLayoutParams(param);
                        thank_you.setVisibility(View.VISIBLE);
                        thank_you.setText(getString(R.string.app_name));

                        final Dialog dialog_remove = new Dialog(activity);

                        dialog_remove.setCancelable(false);
                        dialog_remove.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_remove.setContentView(view);
                        dialog_remove.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                        dialog_remove.show();

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_remove.dismiss();
                                if (dialogType.equals(getString(R.string.confstone))) {
                                    removebasketAndConfirm(result_adapter.getSelectedDiamondsIdConfrim(), getString(R.string.confstone), StaticDataUtility.URL.concat(StaticDataUtility.AddToConfirm_New));
                                }


                            }
                        });

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_remove.dismiss();
                            }
                        });


                    }


                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the terms dialog ends the flow without any request.
                    term.dismiss();
                }
            });

        }
    }

    /**
     * apply selection effect on shape text view after selecting or deselect the shape
     *
     * @param shape_text  AppCompatTextView: view if which bg will be effect
     * @param shape_label AppCompatTextView: TextView that need to be updated
     * @param selectedlay LinearLayout: Layout as per shape
     */
    private void changeSelectedShapeColor(AppCompatTextView shape_text, AppCompatTextView shape_label, LinearLayout selectedlay) {
        // The glyph view's selected flag is the chip's state, and getSelectedShapesList reads the
        // same flags, so label, background and request stay in step.
        if (shape_text.isSelected()) {
            if (--shapes_counter < 0) {
                shapes_counter = 0;
            }
            shape_text.setSelected(false);
            shape_text.setTextColor(getResources().getColor(R.color.text_shape));
            shape_label.setTextColor(getResources().getColor(R.color.text_shape));
            selectedlay.setBackgroundResource(R.drawable.shap_background);
        } else {
            shapes_counter++;
            shape_text.setSelected(true);
            shape_text.setTextColor(getResources().getColor(R.color.white));
            shape_label.setTextColor(getResources().getColor(R.color.white));
            selectedlay.setBackgroundResource(R.drawable.background_shp);

        }
    }

    /**
     * getting all the selected shape of users.
     *
     * @return String; String that has all the code of shape which is selected by user.
     */
    private String getSelectedShapesList() {
        // Starts empty each time and appends codes in the fixed order of the chips, not the order
        // of taps. Example: Oval tapped before Round still gives "R,O".
        shapes_list = "";
        if (actv_round_font.isSelected())
            shapes_list = shapes_list.concat(actv_round.getTag().toString()).concat(",");
        if (actv_cushion_font.isSelected())
            shapes_list = shapes_list.concat(actv_cushion.getTag().toString()).concat(",");
        if (actv_oval_font.isSelected())
            shapes_list = shapes_list.concat(actv_oval.getTag().toString()).concat(",");

        if (actv_emerald_font.isSelected())
            shapes_list = shapes_list.concat(actv_emerald.getTag().toString()).concat(",");

        if (actv_heart_font.isSelected())
            shapes_list = shapes_list.concat(actv_heart.getTag().toString()).concat(",");

        if (actv_pear_font.isSelected())
            shapes_list = shapes_list.concat(actv_pear.getTag().toString()).concat(",");

        if (actv_princess_font.isSelected())
            shapes_list = shapes_list.concat(actv_princess.getTag().toString()).concat(",");

        if (actv_marquise_font.isSelected())
            shapes_list = shapes_list.concat(actv_marquise.getTag().toString()).concat(",");

        if (actv_sq_emerald_font.isSelected())
            shapes_list = shapes_list.concat(actv_sq_emerald.getTag().toString()).concat(",");

        if (actv_radiant_font.isSelected())
            shapes_list = shapes_list.concat(actv_radiant.getTag().toString()).concat(",");

        if (actv_baguette_font.isSelected())
            shapes_list = shapes_list.concat(actv_baguette.getTag().toString()).concat(",");

        if (actv_cu_briliant_font.isSelected())
            shapes_list = shapes_list.concat(actv_cu_briliant.getTag().toString()).concat(",");

        if (actv_cu_plasma_font.isSelected())
            shapes_list = shapes_list.concat(actv_cu_plasma.getTag().toString()).concat(",");

        if (actv_l_radiant_font.isSelected())
            shapes_list = shapes_list.concat(actv_l_radiant.getTag().toString()).concat(",");

        if (actv_sq_radiant_font.isSelected())
            shapes_list = shapes_list.concat(actv_sq_radiant.getTag().toString()).concat(",");

        if (!shapes_list.isEmpty()) {
            // Drops the trailing comma; with nothing selected the list stays empty and the reload
            // sends an empty code.
            shapes_list = shapes_list.substring(0, shapes_list.length() - 1);
        }

        return shapes_list;
    }

    /**
     * helps in creating a pop up to filter diamond as per shape selected by user.
     */


    private void shapePopUp(String title, ArrayList<FillMasterShape> shapes, boolean isSingle) {

        // Height is the screen height less 2.27 toolbar heights and width is five sevenths of the
        // screen width. Example: a 1080 by 2340 screen with a 147 pixel toolbar gives height 2340
        // minus 333.69, cast to 2006, and width 770.
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point display_size = new Point();
        display.getSize(display_size);
        double height = display_size.y;
        double title_height = getBaseToolBar().getHeight();
        height = height - (title_height * 2.27);
        // The division is done first in integers, so 1080 / 7 gives 154 and the width is 770
        // rather than 771.
        int width = (display_size.x / 7) * 5;

        setPopupForShape(title, isSingle, shapes, width, (int) height);
    }

    /**
     * Shape value reported by the popup adapter and sent by Apply. It is not cleared by Reset or
     * by closing, so Apply reuses the last reported value.
     */
    private String strShape = "";

    /**
     * create a pop up for user for filtering shape.
     *
     * @param title    String: title of the pop up
     * @param isSingle Boolean: true if only single shape can be selected
     */
    private void setPopupForShape(final String title, boolean isSingle, final ArrayList<FillMasterShape> list, int width, int height) {
        // inflate with a non-null root attaches the layout to that root and returns the root; when
        // the activity has no ll_pop_up view the root is null and the inflated layout itself is
        // returned.
        LinearLayout pop_layout = (LinearLayout) activity.findViewById(R.id.ll_pop_up);
        LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popup_layout = layoutinflater.inflate(R.layout.shape_popup_layout, pop_layout);
        // Touches on the popup go to onTouch, which feeds the gesture detector so a left swipe can
        // close it.
        popup_layout.setOnTouchListener(this);
        popup_layout.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        popup_layout.findViewById(R.id.aciv_reset).setVisibility(View.VISIBLE);
        popup_layout.findViewById(R.id.aciv_apply).setVisibility(View.VISIBLE);


        // Creating adapter for rv
        final ShapeAdapter adapter = new ShapeAdapter(activity, list, false, isSingle);
        // The reported value is kept only when the popup's title is the shape title, which is the
        // title shapePopUp is given.
        adapter.addOnColorChange(new ShapeAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String selected, String code) {

                // Adding shape to search param if its selected
                if (title.equals(activity.getString(R.string.shape))) {
                    strShape = selected;

                }
            }
        });

        popup_layout.findViewById(R.id.aciv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection flag of every entry in arrayShape, the list this adapter
                // was built with, then asks the adapter to redraw.
                resetListsShape(arrayShape);
                adapter.notifyDataSetChanged();
            }
        });
        // Setting up onclick event for apply button
        popup_layout.findViewById(R.id.aciv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing pop and loading diamonds for the selected shape
                popupWindow.dismiss();
                // Loads stones for the last value the popup adapter reported.
                getDiamondList(strShape);
            }
        });

        // A new popup is made on each opening and replaces the field, so onDestroyView and onFling
        // can close only the latest one.
        popupWindow = new PopupWindow(getActivity());
        // setting title of pop up
        ((AppCompatTextView) popup_layout.findViewById(R.id.actv_title)).setText(title);
        // setup recyclerview and its adaptor
        RecyclerView rv = (RecyclerView) popup_layout.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        // The list's touches also pass through onTouch, which returns false for it so the list
        // still scrolls.
        rv.setOnTouchListener(this);
        popupWindow.setContentView(popup_layout);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);

        //--- feature color of pop up ----//
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        // With a background drawable set, touches outside the popup can close it.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.background)));
        // Placed at the left edge, 1.42 toolbar heights from the top. Example: a 147 pixel toolbar
        // gives an offset of 208 pixels.
        popupWindow.showAtLocation(popup_layout, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        CommonUtility.Log("Y", String.valueOf((int) (getBaseToolBar().getMeasuredHeight() * 1.42)));
    }

    /**
     * request to server for getting all the diamond list filtered as per user.
     *
     * @param strShape String: shape code
     */

    private void getDiamondList(final String strShape) {

        // The spinner is closed first thing in both callbacks, before the isAdded check, so it
        // never stays up.
        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        // New arrivals reload from their own endpoint; any other tag uses the pair-stone one.
        String SubURL = StaticDataUtility.FillPairStones;
        if (tag.equalsIgnoreCase(getString(R.string.new_arrival))) {
            SubURL = StaticDataUtility.FillNewArrival;
        }

        // Other tags would post to the pair stone endpoint with no shape parameter, but the chip
        // row that leads here is shown only for pair stone and new arrival.
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL + SubURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);
                if (progress != null)
                    progress.dismiss();
                // The app was closed before the list came: only the spinner is closed.
                if (!isAdded())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.optString(StaticDataUtility.SUCCESS);
                    // Gson maps the whole answer into the model and its result list becomes the
                    // new adapter's data.
                    if (res.equals("1")) {
                        DataListParamsGsonModel data_model = new Gson().fromJson(response, DataListParamsGsonModel.class);
                        ArrayList<DataListParamsGsonModel.Result> arrayList = data_model.getResult();

                        // The new adapter gets its own listeners: onItemClick recomputes totals,
                        // while onCheck does nothing, so strMemo for this list is set only by
                        // Confirmandremove.
                        result_adapter = new SearchResultAdapterOffer(activity, arrayList, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                        result_adapter.setOnItemClickListener(new SearchResultAdapterOffer.OnItemClickListener() {
                            @Override
                            public void onItemClick(ArrayList<DataListParamsGsonModel.Result> item) {


                                CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(),
                                        actv_pcs, actv_t_cts,
                                        actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                            }
                            @Override
                            public void onCheck(boolean isSelected, String memostar) {

                            }
                        });

                        result_adapter.notifyDataSetChanged();

                        actv_selectstone.setText(arrayList.size() + "  Stones ");
                        rv_diamonds_list.setAdapter(result_adapter);
                    } else {

                        // Any success value other than "1" installs an empty adapter and shows the
                        // no_basket message.
                        ArrayList<DataListParamsGsonModel.Result> arrayList = new ArrayList<>();
                        result_adapter = new SearchResultAdapterOffer(activity, arrayList, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                        result_adapter.setOnItemClickListener(new SearchResultAdapterOffer.OnItemClickListener() {
                            @Override
                            public void onItemClick(ArrayList<DataListParamsGsonModel.Result> item) {


                                CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(),
                                        actv_pcs, actv_t_cts,
                                        actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                            }
                            @Override
                            public void onCheck(boolean isSelected, String memostar) {

                            }
                        });

                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_basket), "", false, false);

                        result_adapter.notifyDataSetChanged();
                        rv_diamonds_list.setAdapter(result_adapter);
                    }

                } catch (Exception e) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress != null)
                    progress.dismiss();
                if (!isAdded())
                    return;
                // After the isAdded check getContext is not null, so the alert can use it.
                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                param.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());

                // The two endpoints use different keys for the shape code. Example: pair stone
                // with "R,O" sends S_Code=R,O; new arrival sends it under S_CODE.
                if (tag.equalsIgnoreCase(getString(R.string.pairstone))) {
                    param.put(StaticDataUtility.S_Code, strShape);
                } else if (tag.equalsIgnoreCase(getString(R.string.new_arrival))) {
                    param.put(StaticDataUtility.S_CODE, strShape);
                }

                // only the parameter names are logged, never the password
                System.out.println(getClass().getSimpleName() + "- params" + param.keySet());
                return param;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "getDetailRequest");
    }


    /**
     * request to server for getting the my cart, new arrival or pair stone list
     *
     * @param searchType int: type of diamond operation
     */
    private void getDiamondCartList(final int searchType) {

        final CustomProgressDialog progress = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        String SubURL = "";
        switch (searchType) {
            case 11:
                SubURL = StaticDataUtility.FillPairStones;
                break;
            case 10:
                SubURL = StaticDataUtility.FillNewArrival;
                break;
            case 2:
                SubURL = StaticDataUtility.FillMyCart;
                break;
        }
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL + SubURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);
                if (progress != null)
                    progress.dismiss();
                // The app was closed before the list came: only the spinner is closed.
                if (!isAdded())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.optString(StaticDataUtility.SUCCESS);
                    if (res.equals("1")) {
                        DataListParamsGsonModel data_model = new Gson().fromJson(response, DataListParamsGsonModel.class);
                        ArrayList<DataListParamsGsonModel.Result> arrayList = data_model.getResult();

                        result_adapter = new SearchResultAdapterOffer(activity, arrayList, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                        result_adapter.setOnItemClickListener(new SearchResultAdapterOffer.OnItemClickListener() {
                            @Override
                            public void onItemClick(ArrayList<DataListParamsGsonModel.Result> item) {


                                CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(),
                                        actv_pcs, actv_t_cts,
                                        actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                            }
                            @Override
                            public void onCheck(boolean isSelected, String memostar) {

                            }
                        });

                        result_adapter.notifyDataSetChanged();

                        actv_selectstone.setText(arrayList.size() + "  Stones ");
                        rv_diamonds_list.setAdapter(result_adapter);
                    } else {

                        ArrayList<DataListParamsGsonModel.Result> arrayList = new ArrayList<DataListParamsGsonModel.Result>();
                        result_adapter = new SearchResultAdapterOffer(activity, arrayList, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                        result_adapter.setOnItemClickListener(new SearchResultAdapterOffer.OnItemClickListener() {
                            @Override
                            public void onItemClick(ArrayList<DataListParamsGsonModel.Result> item) {


                                CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(),
                                        actv_pcs, actv_t_cts,
                                        actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                            }
                            @Override
                            public void onCheck(boolean isSelected, String memostar) {

                            }
                        });

                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_basket), "", false, false);

                        result_adapter.notifyDataSetChanged();
                        rv_diamonds_list.setAdapter(result_adapter);
                    }

                } catch (Exception e) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress != null)
                    progress.dismiss();
                if (!isAdded())
                    return;
                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                // Every type sends LoginName and Password. Pair stone and new arrival also send an
                // empty shape code under their own keys, so the reload has no shape filter.
                if (searchType == 2 || searchType == 3) {
                    param.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                } else if (searchType == 11) {
                    param.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    param.put(StaticDataUtility.S_Code, "");
                } else if (searchType == 10) {
                    param.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    param.put(StaticDataUtility.S_CODE, "");
                } else
                    param.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                // only the parameter names are logged, never the password
                System.out.println(getClass().getSimpleName() + "- params" + param.keySet());
                return param;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "getDetailRequest");
    }

    /**
     * to reset list
     *
     * @param list ArrayList<FillMasterShape> which have all the list.
     */
    private void resetListsShape(ArrayList<FillMasterShape> list) {
        for (int i = 0, size = list.size(); i < size; i++) {
            list.get(i).setSelection(false);
        }
    }

    /**
     * this function will remove or confirm the stones as per diamond list and operation name
     *
     * @param strDiamondIdsList String : String that contain all the stones ids
     * @param operation_name    String : operation name either remove or confirm
     * @param url               String :url for server
     */
    private void removebasketAndConfirm(final String strDiamondIdsList, final String operation_name, final String url) {
        final String totalcts = actv_t_cts.getText().toString();
        final String totalper = actv_ct_rate.getText().toString();
        final String totalamount = actv_t_amt.getText().toString();
        final String totalrap = actv_t_Rap.getText().toString();
        final String totaldis = actv_a_disc.getText().toString();

        final CustomProgressDialog dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject jsonObject;
                    String succes;
                    jsonObject = new JSONObject(response);
                    // getString throws when SUCCESS is missing; the catch then closes the spinner
                    // and shows the generic alert.
                    succes = jsonObject.getString(StaticDataUtility.SUCCESS);
                    if (dialog != null)
                        dialog.dismiss();
                    // The app was closed before the answer came: only the spinner is closed.
                    if (!isAdded())
                        return;
                    String result = "";
                    if (succes.equals("1")) {
                        // success response from the server
                        if (jsonObject.has(StaticDataUtility.RESULT)) {
                            result = jsonObject.optString(StaticDataUtility.RESULT);
                            // Removal and confirmation both refresh here. Example: removing from
                            // the cart tag reloads with type 2, new arrival with 10, pair stone
                            // with 11; the confirmation and search tags are not reloaded.
                            if (!operation_name.equals(getString(R.string.addcart))) {
                                // refreshing list for deleted diamonds.
                                result_adapter.refreslist();
                                // The fifth argument is true when the list is now empty, e.g.
                                // after removing the last stone.
                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", result_adapter.itemcount() <= 0, false);
                                stonefound();
                                if (tag.equalsIgnoreCase(activity.getString(R.string.my_cart))) {
                                    getDiamondCartList(2);
                                } else if (tag.equalsIgnoreCase(activity.getString(R.string.new_arrival))) {
                                    getDiamondCartList(10);
                                } else if (tag.equalsIgnoreCase(activity.getString(R.string.pairstone))) {
                                    getDiamondCartList(11);
                                }
                            }
                        }
                    } else {

                        // failure response from the server
                        if (jsonObject.has(StaticDataUtility.RESULT)) {
                            result = jsonObject.optString(StaticDataUtility.RESULT);
                            // Only "0" shows the server's message; any other failing value such as
                            // "2" ends with just the spinner closed.
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (dialog != null)
                        dialog.dismiss();
                    System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null)
                    dialog.dismiss();
                if (!isAdded())
                    return;
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);

                } else {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the shared common parameters and adds the ids. Confirmation adds an
                // empty Offer, the IP, app code, company name and the five footer totals as shown
                // at that moment, e.g. "0.00" when nothing was totalled.
                HashMap<String, String> params = CommonUtility.getCommonParameters();
                params.put(StaticDataUtility.STONEIDLIST, strDiamondIdsList);
                if (operation_name.equalsIgnoreCase(getString(R.string.confstone))) {
                    params.put("Offer","");
                    params.put(StaticDataUtility.IP,IP);
                    params.put(StaticDataUtility.Apps_Code, CommonUtility.AppsCode);
                    params.put("CompanyName",strCompanyName);
                    params.put("TOTRATE",actv_ct_rate.getText().toString());
                    params.put("TOTAMT",actv_t_amt.getText().toString());
                    params.put("TOTRAP",actv_t_Rap.getText().toString());
                    params.put("TOTDISC",actv_a_disc.getText().toString());
                    params.put("TOTCARAT",actv_t_cts.getText().toString());
                }

                CommonUtility.Log("removecartConf",params.toString());
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "add_to_basket");
    }

    /**
     * Same request pattern as removebasketAndConfirm for the add endpoint, but a success only
     * shows the server's message; the list and totals stay as they are.
     */
    private void addToCart(final String strDiamondIdsList, final String operation_name, final String url) {

        final CustomProgressDialog dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject jsonObject;
                    String succes;
                    jsonObject = new JSONObject(response);
                    succes = jsonObject.getString(StaticDataUtility.SUCCESS);
                    if (dialog != null)
                        dialog.dismiss();
                    // The app was closed before the answer came: only the spinner is closed.
                    if (!isAdded())
                        return;
                    String result = "";
                    if (succes.equals("1")) {
                        // success response from the server
                        if (jsonObject.has(StaticDataUtility.RESULT)) {
                            result = jsonObject.optString(StaticDataUtility.RESULT);

                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                        }
                    } else {
                        // failure response from the server
                        if (jsonObject.has(StaticDataUtility.RESULT)) {
                            result = jsonObject.optString(StaticDataUtility.RESULT);
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (dialog != null)
                        dialog.dismiss();

                        System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null)
                    dialog.dismiss();
                if (!isAdded())
                    return;
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);

                } else {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = CommonUtility.getCommonParameters();
                params.put(StaticDataUtility.STONEIDLIST, strDiamondIdsList);

                // The one caller passes the addcart string, so the IP, app code, company name and
                // totals are sent with every add.
                if (operation_name.equalsIgnoreCase(getString(R.string.addcart))) {

                    params.put(StaticDataUtility.IP,IP);
                    params.put(StaticDataUtility.Apps_Code, CommonUtility.AppsCode);
                    params.put("CompanyName",strCompanyName);
                    params.put("TOTRATE",actv_ct_rate.getText().toString());
                    params.put("TOTAMT",actv_t_amt.getText().toString());
                    params.put("TOTRAP",actv_t_Rap.getText().toString());
                    params.put("TOTDISC",actv_a_disc.getText().toString());
                    params.put("TOTCARAT",actv_t_cts.getText().toString());
                }

                CommonUtility.Log("ADDcartMAil",params.toString());
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "add_to_basket");
    }

    /**
     * Writes the search result title with the item count into the count label, and only for the
     * search tag with at least one item. Example: twelve items give the title text followed by
     * "(12)".
     */
    public void settitlebar() {

        if (result_adapter.itemcount() > 0) {
            if (tag.equals(getString(R.string.Search_type))) {
                actv_selectstone.setText(getString(R.string.search_result).concat("(").concat(String.valueOf(result_adapter.itemcount())).concat(")"));
            }
        }
    }

    /**
     * Example: nine stones left after a removal give "9  Stones ".
     */
    public void stonefound() {
        actv_selectstone.setText(result_adapter.itemcount() + "  Stones ");
    }

    /**
     * helps in email funcationality
     *
     * @param showMessage true to show the given message instead of the email input
     */
    private void emailDialog(boolean showMessage, String msg) {

        // With showMessage false the email input is shown; with true, msg is shown in its place and
        // there is no input.
        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
        AppCompatButton yes = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
        yes.setText(getString(R.string.ok));
        final AppCompatEditText acet_email = (AppCompatEditText) view.findViewById(R.id.acet_email);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 10, 0, 0);
        AppCompatTextView thank_you = view.findViewById(R.id.actv_thank_you);
        thank_you.setLayoutParams(param);
        thank_you.setVisibility(View.VISIBLE);
        thank_you.setText(getString(R.string.app_name));
        emailDialog = new Dialog(activity);
        // Unlike the confirm dialogs this one closes on back or an outside tap.
        emailDialog.setCancelable(true);
        emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emailDialog.setContentView(view);
        emailDialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
        view.requestFocus();


        if (!showMessage) {
            view.findViewById(R.id.actv_sub_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.actv_error_string).setVisibility(View.GONE);
            acet_email.setVisibility(View.VISIBLE);

            // In input mode closing the dialog by any path also drops focus from the field and
            // hides the keyboard.
            emailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    acet_email.clearFocus();
                    CommonUtility.hideKeyboard(activity);
                }
            });
        } else {
            view.findViewById(R.id.actv_sub_title).setVisibility(View.GONE);
            AppCompatTextView error_string = view.findViewById(R.id.actv_error_string);
            error_string.setText(msg);
            error_string.setVisibility(View.VISIBLE);
            acet_email.setVisibility(View.GONE);
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showMessage) {
                    if (!acet_email.getText().toString().trim().isEmpty()) {
                        emailDialog.dismiss();
                        email_id = acet_email.getText().toString();
                    } else
                        emailDialog.dismiss();
                } else
                    emailDialog.dismiss();
            }
        });

        emailDialog.show();
    }

    /**
     * will be called when user fling
     *
     * @param e1        : start position
     * @param e2        End position
     * @param velocityX flinging x position
     * @param velocityY flinging y position
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Closes the popup on a leftward swipe that also moves upward: more than 120 pixels left,
        // any rise, and over 200 pixels per second across. Example: from (600, 900) to (400, 850)
        // at -900 px/s gives 200, 50 and 900, so it closes. Any exception here is only logged.
        try {
            float startX = e1.getRawX();
            float endX = e2.getRawX();
            float startY = e1.getRawY();
            float endY = e2.getRawY();
            double diffY = Math.abs(startY) - Math.abs(endY);
            float velocityX_abs = Math.abs(velocityX);
            if (Math.abs(startX) - Math.abs(endX) > 120 && diffY > 0 && velocityX_abs > 200) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            System.out.println("DiamondSearch -- onFling --> " + e.getMessage());
        }
        // Reporting the fling as unhandled changes nothing, because onTouch does not use the
        // detector's result.
        return false;
    }

    /**
     * callback event for touch of a view
     *
     * @param v     on which action performed
     * @param event touch event
     * @return false for the pop up list, true for other views
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event before the view id decides the return value.
        gDetector.onTouchEvent(event);
        switch (v.getId()) {
            case R.id.rv_list:
                // Returning false lets the popup's list handle the event and scroll.
                return false;
            default:
                // Any other popup view consumes the touch, so it goes no further once the detector
                // has seen it.
                return true;
        }
    }

    /**
     * this method is called to notify you that, the user has performed the onDown
     * MotionEvent. Reliably each onDown event will be followed by either an onShowPress
     * or an onLongPress event
     *
     * @param e Motion Event
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // The detector is fed directly from onTouch, so this result does not stop later fling
        // detection.
        return false;
    }

    /**
     * The user has performed a onDown MotionEvent and not performed a scroll or up yet.
     * This event is intended to provide feedback to the user that their action has been
     * captured
     *
     * @param e motion event
     */
    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Notified of a tap occurring with the up MotionEvent that triggered it.
     *
     * @param e motion Event
     * @return false
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Notified when user (first user) is performing scroll on screen
     *
     * @param e1        start position
     * @param e2        End position
     * @param distanceX scrolled x distance
     * @param distanceY scrolled y distance
     * @return false
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * long press on list or view
     *
     * @param e motion event
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }



}
