/*
 * Shows a list of diamond results, keeps running totals for the stones the user ticks, and lets
 * the user add them to the cart, remove them, confirm them, compare two of them, or export and
 * share them. The list arrives serialized in the arguments. The tag string decides which buttons
 * show, which toolbar title appears and which endpoints are called. Each server call is a Volley
 * POST whose JSON reply is accepted when SUCCESS is "1". Shape filters, and removals on some tabs,
 * reload the list and replace result_adapter, so later actions read the adapter built last.
 * Confirming depends on strTerm, fetched from GetTNC, and on strMemo, taken from the selection.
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.SearchResultAdapter;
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
 * Registered as the click listener for the footer, the select-all row and the shape tiles. It is
 * also the touch listener on the shape popup, whose touches feed gDetector so that onFling can
 * close the popup. The fields below are view references bound in onCreateView, plus the state that
 * the request callbacks share.
 */
public class DiamondSearchResult extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Taken in onCreateView and used for the labels set in languageTrans and for the toolbar
     * titles set in onResume.
     */
    private Resources resources;
    /**
     * Holds the result rows. Its adapter is swapped for a new SearchResultAdapter each time a list
     * comes back from the server.
     */
    private RecyclerView rv_diamonds_list;
    private LinearLayout ll_Addcart, ll_Confirmstone, ll_comparestone, ll_Offer,
            ll_Removecart, ll_select_disselect_all, ll_sharediam, ll_footar, ll_available, ll_sharestone;
    /**
     * Values and their labels. The plain views receive totals from CommonUtility.stoneCalculation,
     * and the views ending in 1 get their label text in languageTrans.
     */
    private AppCompatTextView actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap, actv_pcs1, actv_t_cts1,
            actv_a_disc1, actv_ct_rate1, actv_t_amt1,
            tv_fAddcart, tv_fRemovecart, tv_fConfirmstone, tv_fcomparestone, tv_fsharestone, tv_fshare, tv_fcalc, txt_offer_price;
    private LinearLayout ll_Export_Exl, ll_stonecounnt, ll_layout11, ll_layout22, ll_advance_serch, ll_new, ll_calc;
    private HorizontalScrollView scrview;
    private AppCompatTextView actv_textselect_all, txt_doll, txt_available, tv_fexport_ex,
            aciv_lblselectstone, actv_selectstone, actv_filter, actv_gridresult, actv_listresult,
            tv_texport_ex, tv_tAddcart, tv_tRemovecart, tv_tConfirmstone, tv_tcomparestone, tv_tshare, txt_new, txt_memo;
    private AppCompatImageView aciv_select_all;
    private LinearLayout ll_stonecount;
    /**
     * Eighteen shape tiles. Each tile's selected state lives on its matching font view, not on the
     * tile itself.
     */
    private LinearLayout ll_round, ll_cushion, ll_oval, ll_emerald, ll_heart, ll_pear, ll_princess, ll_marquise,
            ll_sq_emerald, ll_radiant, ll_baguette, ll_cu_briliant, ll_cu_plasma, ll_l_radiant, ll_sq_radiant, ll_l_cusion,
            ll_l_hexagonal, ll_l_trilliant;
    private AppCompatTextView actv_round_font, actv_cushion_font, actv_oval_font, actv_emerald_font, actv_heart_font,
            actv_pear_font, actv_princess_font, actv_marquise_font, actv_sq_emerald_font, actv_radiant_font,
            actv_baguette_font, actv_cu_briliant_font, actv_cu_plasma_font, actv_l_radiant_font, actv_sq_radiant_font,
            actv_l_cusion_font, actv_hexagonal_font, actv_trilliant_font;
    /**
     * Shape name views. Their text is matched against arrayShape in setTagsForShapes, and the code
     * stored as each view's tag is what getSelectedShapesList sends.
     */
    private AppCompatTextView actv_round, actv_cushion, actv_oval, actv_emerald, actv_heart,
            actv_pear, actv_princess, actv_marquise, actv_sq_emerald, actv_radiant,
            actv_baguette, actv_cu_briliant, actv_cu_plasma, actv_l_radiant, actv_sq_radiant,
            actv_l_cusion, actv_hexagonal, actv_trilliant;

    /**
     * The adapter behind the list and the source of every selection read in this class: ids,
     * selected results and counts. It is replaced whenever getDiamondList or getDiamondCartList
     * gets an answer, so its listeners are wired again each time.
     */
    private SearchResultAdapter result_adapter = null;
    private Activity activity = null;
    /**
     * Set in onCreate. onStart, the guest checks and getTerm all read it, so it must be set before
     * any of them run.
     */
    private SharedPreferenceUtility preferenceUtility = null;
    private Bundle main_bundle = null;
    private String strGuestName, strGuestPass;
    /**
     * Defaults to "" so equals checks never meet null. Confirmandremove sets strMemo from the
     * selection before it reads it.
     */
    private String strCompanyName = "", IP = "", strShape = "", strTerm = "", strBusinessType = "", strOnlyView = "",
            strMemo = "", strShareExcel = "";
    /**
     * Starts empty and is replaced by the list from the arguments. Its size is shown as the stone
     * count when the view is built.
     */
    private ArrayList<DataListParamsGsonModel.Result> masters_list = new ArrayList<>();
    /**
     * Kept as a field so that the OK button's listener inside emailDialog can dismiss the dialog
     * it belongs to.
     */
    private Dialog emailDialog = null;
    /**
     * The shape popup shown last. setPopupForShape creates a new one each time. It is dismissed by
     * its close button, by apply, by a qualifying fling, or when the view is destroyed.
     */
    private PopupWindow popupWindow = null;
    /**
     * Built in onAttach with this fragment as its listener; onTouch feeds it the popup's touch
     * events.
     */
    private GestureDetectorCompat gDetector = null;
    private int selectedStonesCount = 0;
    /**
     * Vertical list manager given to the result RecyclerView in onCreateView.
     */
    private LinearLayoutManager layoutManager = null;
    private GridLayoutManager gridLayoutManager = null;
    private int positionIndex;
    private int topView;
    public static int index = -1;
    public static int top = -1;
    /**
     * Built from the stored language in onCreateView and made the process-wide default Locale.
     */
    private Locale myLocale;
    int type;
    /**
     * The fourteen shape name/code pairs built in onCreateView. They are used to tag the shape
     * views, as the items of the shape popup, and as the list its reset button clears.
     */
    ArrayList<FillMasterShape> arrayShape = null;

    /**
     * Checks storage permission on every start, not only on first creation, while the stored
     * STORAGE flag is empty or equals the false_true string. A user who denied it is therefore
     * asked again on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();

        //Marshmallow related permission request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true)))) {
            // if storage permission is not granted we will ask for it here
            checkForPermission();
        }
    }

    /**
     * Repeats the onStart test before calling CommonUtility.checkPermission with request code 2.
     * That is the code onRequestPermissionsResult answers with a toast when the permission stays
     * denied.
     */
    private void checkForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true)))) {
            CommonUtility.checkPermission(activity, 2, preferenceUtility);
        }
    }

    /**
     * Tears down what outlives the view. The shape popup is dismissed so it does not stay on
     * screen over the next fragment, the keyboard is hidden, and the shared
     * StaticDataUtility.isListRefreshed flag is reset to false.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        CommonUtility.hideKeyboard(activity);
        StaticDataUtility.isListRefreshed = false;
    }

    /**
     * tag names the screen mode and is compared with string resources throughout the class;
     * email_id is filled from the email dialog.
     */
    private String tag = "", email_id = "", remove_basket_message = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained instance skips onCreate when its activity is recreated but is attached to
        // the new one, so the activity and what holds it are taken here.
        activity = getBaseActivity();
        // The detector's listener is this fragment, so onFling receives the flings that onTouch
        // feeds in from the shape popup.
        gDetector = new GestureDetectorCompat(getBaseActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, result_adapter and tag included, across
        // configuration changes, and onCreate does not run again for it.
        setRetainInstance(true);
        // Restored after the process was killed: the list comes back from the arguments, the
        // tag from the saved state.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString(StaticDataUtility.TAG, tag);
        }
        // onStart reads the preferences too, and Android runs onCreate before onStart, so the
        // value is ready there.
        preferenceUtility = getBasePreferenceUtility();
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the tag lets a fragment rebuilt through the no-argument constructor pick up its
        // mode again in onCreate.
        outState.putString(StaticDataUtility.TAG, tag);
    }

    /**
     * The system recreates the screen through this one; onCreate takes the tag back.
     */
    public DiamondSearchResult() {
    }

    /**
     * Takes the mode tag. The result list is read from the arguments in onCreateView, not passed
     * here.
     */
    public DiamondSearchResult(String tag) {

        this.tag = tag;
    }


    /**
     * Builds the screen in this order: read the list from the arguments, apply the stored
     * language, bind the views, set visibility from the tag, build the adapter, reset the totals,
     * tag the shape views, and ask for the terms flag. The language is applied before any text is
     * set, so the texts below use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A failure while reading the arguments is only printed. The view is still built with
        // whatever masters_list holds at that point.
        try {

            // getArguments returns null when the fragment was created without arguments;
            // masters_list then stays the empty list.
            main_bundle = getArguments();
            if (main_bundle != null) {
                if (main_bundle.containsKey(StaticDataUtility.ResultArrayList)) {
                    // Unchecked cast: the arguments must hold an ArrayList of
                    // DataListParamsGsonModel.Result under this key, or the cast throws and the
                    // exception is caught below.
                    masters_list = (ArrayList<DataListParamsGsonModel.Result>) main_bundle.getSerializable(StaticDataUtility.ResultArrayList);
                    rv_diamonds_list.setAdapter(result_adapter);
                }
            }
        } catch (Exception e) {
            System.out.println("DiamondSearchResult -- onCreateView -- Exception --> " + e.getMessage());
        }
        // onClick ignores every tap until this is true. It is set here whatever happened in the
        // try block above.
        gotData = true;
        View view = inflater.inflate(R.layout.diamond_search_result, container, false);
        resources = getResources();
        // The stored language code becomes the default Locale and the activity's resource
        // configuration, so getString and getText calls after this line return that language's
        // texts.
        String lang_name= getBasePreferenceUtility().getLanguage();
        myLocale = new Locale(lang_name);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        rv_diamonds_list = (RecyclerView) view.findViewById(R.id.rv_diamonds_list);
        scrview = view.findViewById(R.id.scrview);

        // Rows are laid out top to bottom, not reversed.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_diamonds_list.setLayoutManager(layoutManager);

        // The footer buttons, the select-all row, the shape tiles, the calculator and the filter
        // all register this fragment, so their taps meet in onClick's switch on the view id.
        ll_select_disselect_all = view.findViewById(R.id.ll_select_disselect_all);
        ll_select_disselect_all.setOnClickListener(this);
        ll_Addcart = view.findViewById(R.id.ll_Addcart);
        ll_Addcart.setOnClickListener(this);
        ll_Removecart = view.findViewById(R.id.ll_Removecart);
        ll_Removecart.setOnClickListener(this);
        ll_Confirmstone = view.findViewById(R.id.ll_Confirmstone);
        ll_Confirmstone.setOnClickListener(this);
        ll_comparestone = view.findViewById(R.id.ll_comparestone);
        ll_comparestone.setOnClickListener(this);
        ll_sharestone = view.findViewById(R.id.ll_sharestone);
        ll_sharestone.setOnClickListener(this);
        // Footer and totals views. Which of them show is set further down from the tag.
        ll_footar = view.findViewById(R.id.ll_footar);
        ll_available = view.findViewById(R.id.ll_available);
        txt_available = view.findViewById(R.id.txt_available);
        txt_new = view.findViewById(R.id.txt_new);
        txt_memo = view.findViewById(R.id.txt_memo);
        ll_layout11 = view.findViewById(R.id.ll_layout11);
        ll_layout22 = view.findViewById(R.id.ll_layout22);
        actv_pcs = view.findViewById(R.id.actv_pcs);
        actv_t_cts = view.findViewById(R.id.actv_t_cts);
        actv_a_disc = view.findViewById(R.id.actv_a_disc);
        actv_ct_rate = view.findViewById(R.id.actv_ct_rate);
        actv_t_amt = view.findViewById(R.id.actv_t_amt);
        actv_pcs1 = view.findViewById(R.id.actv_pcs1);
        actv_t_cts1 = view.findViewById(R.id.actv_t_cts1);
        actv_a_disc1 = view.findViewById(R.id.actv_a_disc1);
        actv_ct_rate1 = view.findViewById(R.id.actv_ct_rate1);
        actv_t_amt1 = view.findViewById(R.id.actv_t_amt1);
        actv_t_Rap = view.findViewById(R.id.actv_t_Rap);

        /*Shape Filter View Start*/
        ll_round = view.findViewById(R.id.ll_round);
        // Eighteen tiles are wired here, while arrayShape below has only fourteen pairs. Tiles
        // without a pair can still be toggled but add nothing to the filter that is sent.
        ll_round.setOnClickListener(this);
        ll_cushion = view.findViewById(R.id.ll_cushion);
        ll_cushion.setOnClickListener(this);
        ll_oval = view.findViewById(R.id.ll_oval);
        ll_oval.setOnClickListener(this);
        ll_emerald = view.findViewById(R.id.ll_emerald);
        ll_emerald.setOnClickListener(this);
        ll_heart = view.findViewById(R.id.ll_heart);
        ll_heart.setOnClickListener(this);
        ll_pear = view.findViewById(R.id.ll_pear);
        ll_pear.setOnClickListener(this);
        ll_princess = view.findViewById(R.id.ll_princess);
        ll_princess.setOnClickListener(this);
        ll_marquise = view.findViewById(R.id.ll_marquise);
        ll_marquise.setOnClickListener(this);
        ll_sq_emerald = view.findViewById(R.id.ll_sq_emerald);
        ll_sq_emerald.setOnClickListener(this);
        ll_radiant = view.findViewById(R.id.ll_radiant);
        ll_radiant.setOnClickListener(this);
        ll_baguette = view.findViewById(R.id.ll_baguette);
        ll_baguette.setOnClickListener(this);
        ll_cu_briliant = view.findViewById(R.id.ll_cu_briliant);
        ll_cu_briliant.setOnClickListener(this);
        ll_cu_plasma = view.findViewById(R.id.ll_cu_plasma);
        ll_cu_plasma.setOnClickListener(this);
        ll_l_radiant = view.findViewById(R.id.ll_l_radiant);
        ll_l_radiant.setOnClickListener(this);
        ll_sq_radiant = view.findViewById(R.id.ll_sq_radiant);
        ll_sq_radiant.setOnClickListener(this);
        ll_l_cusion = view.findViewById(R.id.ll_l_cusion);
        ll_l_cusion.setOnClickListener(this);
        ll_l_hexagonal = view.findViewById(R.id.ll_l_hexagonal);
        ll_l_hexagonal.setOnClickListener(this);
        ll_l_trilliant = view.findViewById(R.id.ll_l_trilliant);
        ll_l_trilliant.setOnClickListener(this);
        ll_calc = view.findViewById(R.id.ll_calc);
        ll_calc.setOnClickListener(this);
        tv_fcalc = view.findViewById(R.id.tv_fcalc);
        // The calculator label uses a different font setter from the shape glyphs below.
        CommonUtility.setBahnschriftFont_New(activity, tv_fcalc);

        // Each font view shows its shape as a glyph in the shape font. Baguette and hexagonal go
        // through other setters, setArjivShapesFont_New and setDiamondsShapesFont_New.
        actv_round_font = view.findViewById(R.id.actv_round_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_round_font);
        actv_cushion_font = view.findViewById(R.id.actv_cushion_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cushion_font);
        actv_oval_font = view.findViewById(R.id.actv_oval_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_oval_font);
        actv_emerald_font = view.findViewById(R.id.actv_emerald_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_emerald_font);
        actv_heart_font = view.findViewById(R.id.actv_heart_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_heart_font);
        actv_pear_font = view.findViewById(R.id.actv_pear_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_pear_font);
        actv_princess_font = view.findViewById(R.id.actv_princess_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_princess_font);
        actv_marquise_font = view.findViewById(R.id.actv_marquise_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_marquise_font);
        actv_sq_emerald_font = view.findViewById(R.id.actv_sq_emerald_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_sq_emerald_font);
        actv_radiant_font = view.findViewById(R.id.actv_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_radiant_font);
        actv_baguette_font = view.findViewById(R.id.actv_baguette_font);
        CommonUtility.setArjivShapesFont_New(activity, actv_baguette_font);
        actv_cu_briliant_font = view.findViewById(R.id.actv_cu_briliant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cu_briliant_font);
        actv_cu_plasma_font = view.findViewById(R.id.actv_cu_plasma_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cu_plasma_font);
        actv_l_radiant_font = view.findViewById(R.id.actv_l_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_l_radiant_font);
        actv_sq_radiant_font = view.findViewById(R.id.actv_sq_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_sq_radiant_font);
        actv_l_cusion_font = view.findViewById(R.id.actv_l_cusion_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_l_cusion_font);
        actv_hexagonal_font = view.findViewById(R.id.actv_hexagonal_font);
        CommonUtility.setDiamondsShapesFont_New(activity, actv_hexagonal_font);
        actv_trilliant_font = view.findViewById(R.id.actv_trilliant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_trilliant_font);

        // Plain text views holding the shape names; setTagsForShapes compares their text with
        // arrayShape.
        actv_round = view.findViewById(R.id.actv_round);
        actv_cushion = view.findViewById(R.id.actv_cushion);
        actv_oval = view.findViewById(R.id.actv_oval);
        actv_emerald = view.findViewById(R.id.actv_emerald);
        actv_heart = view.findViewById(R.id.actv_heart);
        actv_pear = view.findViewById(R.id.actv_pear);
        actv_princess = view.findViewById(R.id.actv_princess);
        actv_marquise = view.findViewById(R.id.actv_marquise);
        actv_sq_emerald = view.findViewById(R.id.actv_sq_emerald);
        actv_radiant = view.findViewById(R.id.actv_radiant);
        actv_baguette = view.findViewById(R.id.actv_baguette);
        actv_cu_briliant = view.findViewById(R.id.actv_cu_briliant);
        actv_cu_plasma = view.findViewById(R.id.actv_cu_plasma);
        actv_l_radiant = view.findViewById(R.id.actv_l_radiant);
        actv_sq_radiant = view.findViewById(R.id.actv_sq_radiant);
        actv_l_cusion = view.findViewById(R.id.actv_l_cusion);
        actv_hexagonal = view.findViewById(R.id.actv_hexagonal);
        actv_trilliant = view.findViewById(R.id.actv_trilliant);
        /*Shape Filter View End*/
        actv_selectstone = view.findViewById(R.id.actv_selectstone);
        // The select-all icon, its glyph text and the count label are handed to every
        // SearchResultAdapter built here and in the list loaders.
        aciv_select_all = view.findViewById(R.id.aciv_select_all);
        actv_textselect_all = view.findViewById(R.id.actv_textselect_all);

        // The select-all text is a glyph in the shape font; onClick swaps between its two glyphs
        // as the state flips.
        CommonUtility.setDiamondsShapesFont(activity, actv_textselect_all);
        tv_fAddcart = view.findViewById(R.id.tv_fAddcart);
        CommonUtility.setDiamondsShapesFont(activity, tv_fAddcart);
        tv_fRemovecart = view.findViewById(R.id.tv_fRemovecart);
        CommonUtility.setDiamondsShapesFont(activity, tv_fRemovecart);
        tv_fConfirmstone = view.findViewById(R.id.tv_fConfirmstone);
        CommonUtility.setDiamondsShapesFont(activity, tv_fConfirmstone);
        tv_fcomparestone = view.findViewById(R.id.tv_fcomparestone);
        CommonUtility.setDiamondsShapesFont(activity, tv_fcomparestone);
        tv_fsharestone = view.findViewById(R.id.tv_fsharestone);
        CommonUtility.setDiamondsShapesFont(activity, tv_fsharestone);
        actv_filter = view.findViewById(R.id.actv_filter);
        CommonUtility.setDiamondsShapesFont(activity, actv_filter);
        actv_filter.setOnClickListener(this);

        ll_Offer = view.findViewById(R.id.ll_Offer);

        // Visibility is decided by several blocks in sequence, and later blocks override earlier
        // ones. With tag my_cart the footer shows, Addcart is hidden, Removecart, available and
        // share show, and the shape strip and Offer are hidden. With tag pairstone Addcart shows
        // and available is shown, then hidden again by the Offer block, provided the tag's case
        // matches exactly.
        if (tag.equalsIgnoreCase(getString(R.string.my_cofirmation))) {
            // In confirmation mode the four action buttons show but their inner text views are
            // hidden. Any other tag shows the footer instead.
            ll_Addcart.setVisibility(View.VISIBLE);
            ll_Removecart.setVisibility(View.GONE);
            ll_comparestone.setVisibility(View.VISIBLE);
            ll_Confirmstone.setVisibility(View.VISIBLE);
            ll_sharestone.setVisibility(View.VISIBLE);
            tv_fAddcart.setVisibility(View.GONE);
            tv_fConfirmstone.setVisibility(View.GONE);
            tv_fcomparestone.setVisibility(View.GONE);
            tv_fsharestone.setVisibility(View.GONE);
        } else ll_footar.setVisibility(View.VISIBLE);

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
        // The horizontal shape strip shows only for pairstone, new_arrival and offeratprice. The
        // filter button is hidden in both branches.
        if (tag.equalsIgnoreCase(getString(R.string.pairstone)) || tag.equalsIgnoreCase(getString(R.string.new_arrival)) || tag.equalsIgnoreCase(getString(R.string.offeratprice))) {
            actv_filter.setVisibility(View.GONE);
            scrview.setVisibility(View.VISIBLE);
        } else {
            actv_filter.setVisibility(View.GONE);
            scrview.setVisibility(View.GONE);
        }

        // Offer replaces available for offeratprice, the search tag and pairstone. The last two
        // use equals, so the tag must match their string in case as well.
        if (tag.equalsIgnoreCase(getString(R.string.offeratprice)) || tag.equals(getString(R.string.Search_type)) || tag.equals(getString(R.string.pairstone))) {
            ll_Offer.setVisibility(View.VISIBLE);
            ll_available.setVisibility(View.GONE);
        } else {
            ll_available.setVisibility(View.VISIBLE);
            ll_Offer.setVisibility(View.GONE);
        }

        // An adapter is built for every list, an empty one included.
        if (masters_list != null) {
            result_adapter = new SearchResultAdapter(activity, masters_list, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
            result_adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ArrayList<DataListParamsGsonModel.Result> list) {
                    // For the guest login, where both the ID and the password are "guest", the
                    // totals stay at zero. Otherwise stoneCalculation recomputes all six totals
                    // from the adapter's current selection, not from the list passed in.
                    if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                        actv_pcs.setText("0");
                        actv_t_cts.setText("0.00");
                        actv_a_disc.setText("0.00");
                        actv_ct_rate.setText("0.00");
                        actv_t_amt.setText("0.00");
                        actv_t_Rap.setText("0.00");
                    }
                    else{
                        CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(), actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                    }
                }

                @Override
                public void onCheck(boolean flag, String status) {
                    // Only the statuses M, HL, H, O and S touch strMemo. Checking such a stone
                    // sets "1" and unchecking one sets "0", whatever other such stones are still
                    // checked. Any other status leaves the flag as it was. Confirmandremove sets
                    // the flag afresh from the selection before it blocks on it.
                    if (status.equals("M")|| status.equals("HL") || status.equals("H") || status.equals("O") || status.equals("S")) {
                        if (flag == true) {
                            strMemo = "1";
                        } else {
                            strMemo = "0";
                        }

                    }
                }


            });

        }
            // Set outside the null test, so the RecyclerView gets whatever result_adapter holds at
            // this point. For 25 stones the label reads "25  Stones ".
            rv_diamonds_list.setAdapter(result_adapter);
            actv_selectstone.setText(String.valueOf(masters_list.size()) + "  Stones ");

        // Tells the RecyclerView that adapter changes do not change its own size, so it skips
        // re-measuring itself on updates.
        rv_diamonds_list.setHasFixedSize(true);

        // Both branches reset the six totals to zero, so a freshly built screen shows zero
        // whatever the login. The totals change only when stones are selected.
        if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
            actv_pcs.setText("0");
            actv_t_cts.setText("0.00");
            actv_a_disc.setText("0.00");
            actv_ct_rate.setText("0.00");
            actv_t_amt.setText("0.00");
            actv_t_Rap.setText("0.00");
        } else {
            actv_pcs.setText("0");
            actv_t_cts.setText("0.00");
            actv_a_disc.setText("0.00");
            actv_ct_rate.setText("0.00");
            actv_t_amt.setText("0.00");
            actv_t_Rap.setText("0.00");
        }

        // Read once per view. Business type and only-view drive the Broker block in
        // Confirmandremove, and the company name is sent with add-to-cart and confirm requests.
        strBusinessType = getBasePreferenceUtility().getBusinessType();
        strOnlyView = getBasePreferenceUtility().getOnlyView();
        strCompanyName = getBasePreferenceUtility().getCompanyName();
        strGuestName = getBasePreferenceUtility().getLoginIDGuest();

        // Read once here and sent under StaticDataUtility.IP with add-to-cart and confirm
        // requests.
        IP = preferenceUtility.getIPAddress();

        /*Shape filter*/
        FillMasterShape shape1= new FillMasterShape("Round","R");
        // Name/code pairs for the filter. A shape view is tagged only when its text equals a name
        // here, case ignored, so a view whose text is "round" gets the tag "R".
        FillMasterShape shape2= new FillMasterShape("Cushion","CU");
        FillMasterShape shape3= new FillMasterShape("Oval","O");
        FillMasterShape shape4= new FillMasterShape("Emerald","E");
        FillMasterShape shape5= new FillMasterShape("Heart","H");
        FillMasterShape shape6= new FillMasterShape("Pear","PE");
        FillMasterShape shape7= new FillMasterShape("Princess","P");
        FillMasterShape shape8= new FillMasterShape("Marquise","M");
        FillMasterShape shape9= new FillMasterShape("SQUARE EMERALD","SE");
        FillMasterShape shape10= new FillMasterShape("Radiant","RD");
        FillMasterShape shape11= new FillMasterShape("CU Briliant","CB");
        FillMasterShape shape12= new FillMasterShape("L-Cushion","LC");
        FillMasterShape shape13= new FillMasterShape("Hexagonal","HX");
        FillMasterShape shape14= new FillMasterShape("Trilliant","TR");


        // This same list instance feeds the popup adapter and is the one resetListsShape clears.
        arrayShape = new ArrayList<>();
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

        // Shape codes are attached as view tags on the main thread, before any tap. They must be
        // in place before getSelectedShapesList runs, because it calls toString() on the tag of
        // every selected shape.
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
                setTagsForShapes(actv_cu_briliant);
                setTagsForShapes(actv_l_cusion);
                setTagsForShapes(actv_hexagonal);
                setTagsForShapes(actv_trilliant);
            }
        });

        // The terms flag is requested on every view creation. Until the answer arrives strTerm
        // stays "", and Confirmandremove then shows the terms dialog first.
        getTerm();
        languageTrans();
        return view;
    }

    /**
     * Asks GetTNC for the terms flag, sending the stored login name and password. On SUCCESS "1"
     * the IsTnC field of the first RESULT element goes into strTerm; optString gives "" when the
     * field is missing. Confirmandremove compares strTerm with "True" and calls this method again
     * after each confirm.
     */
    private void getTerm(){


        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat("GetTNC"), new Response.Listener<String>() {

            @Override

            public void onResponse(String response) {

                try {

                    JSONObject resultObject = new JSONObject(response);

                    // getString throws when SUCCESS is missing, and getJSONArray throws when
                    // RESULT is missing; either case lands in the catch and shows the went_wrong
                    // alert. A SUCCESS other than "1" leaves strTerm unchanged.
                    if (resultObject.getString(StaticDataUtility.SUCCESS).equals("1")) {

                        JSONObject jsonObject = new JSONObject(response).getJSONArray(StaticDataUtility.RESULT).getJSONObject(0);
                        strTerm = jsonObject.optString("IsTnC");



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
                if (error instanceof TimeoutError) {

                    // A timeout shows Volley's own message text. Any other failure goes to
                    // CommonUtility.showSomethingWentWrongDialog.
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);

                } else {

                    CommonUtility.showSomethingWentWrongDialog(activity, "Count -- dashboardcpunt -- onErrorResponse --> ", error);

                }

            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // region Creating parameters

                Map<String, String> params = new HashMap<>();

                // The literal keys LoginName and Password go to the server. The StaticDataUtility
                // constants here only name the preference entries that are read.
                params.put("LoginName", preferenceUtility.getString(StaticDataUtility.LoginName));

                params.put("Password", preferenceUtility.getString(StaticDataUtility.Password));

                // endregion

                return params;

            }

        };

        // Queued on the shared ApplicationLoader queue under the tag get_dashboardCount.
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "get_dashboardCount");

    }

    /**
     * Scans the fourteen pairs and sets the view's tag to the code whose name matches the view's
     * text, case ignored. For example, the text "Pear" matches "Pear" and the tag becomes "PE". If
     * no name matches, the tag is left as it was.
     */
    private void setTagsForShapes(TextView textView) {

        int size = arrayShape.size();

        for (int i = 0; i < size; i++) {

            if (textView.getText().toString().toUpperCase().equalsIgnoreCase(arrayShape.get(i).getName()))
                textView.setTag(arrayShape.get(i).getCode());

        }

    }

    /**
     * Sets the header labels from resources after the locale has been applied in onCreateView. The
     * value views are left for stoneCalculation.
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
     * Shows the action bar each time the screen comes back, with a back arrow and a white
     * background, re-enables the drawer, and picks the title from the tag. The checks use equals,
     * so the tag must match a resource string exactly; an unmatched tag leaves the toolbar text as
     * it was.
     */
    @Override

    public void onResume() {

        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));

        getBaseSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);

        // The navigation listener is set again on every resume, so the back arrow pops the top
        // back stack entry at once through this fragment's handler.
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();

            }

        });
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

        } else if (tag.equals(getString(R.string.myoffer))) {
            setToolBarText().setText(resources.getString(R.string.myoffer));
        } else if (tag.equals(getString(R.string.offeratprice))) {
            setToolBarText().setText(resources.getString(R.string.offeratprice));
        }

    }


    @Override

    public void onPause() {

        super.onPause();

    }

    /**
     * Codes 1 and 2 share this handling because case 1 falls through. For each storage permission
     * the result overwrites STORAGE, so the last storage entry in the array wins: write granted
     * and then read denied leaves false_true. Only code 2 shows the denial toast, and any other
     * code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case 1:

            case 2:

                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))

                            preferenceUtility.setString(StaticDataUtility.STORAGE, getString(R.string.true_false));

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE))

                            preferenceUtility.setString(StaticDataUtility.STORAGE, getString(R.string.false_true));

                    }

                }

                // The granted case has an empty branch. Code 2 shows the toast only when the
                // stored flag is not true_false.
                if (preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.true_false)) && requestCode == 2) {

                } else if (requestCode == 2) {
                    Toast.makeText(activity, getString(R.string.denied_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * All taps land here and are dispatched by view id, and nothing runs until gotData is set in
     * onCreateView. The cart, remove, confirm and compare actions share an order of checks: a
     * selection, then connectivity, then the guest login, which is sent to CommonUtility.logMeOut
     * instead of the server.
     */
    @Override

    public void onClick(View view) {

        if (gotData) {
            switch (view.getId()) {

                case R.id.ll_Addcart:
                    // The inner text view's click is fired first, and then the checks run.
                    ll_Addcart.findViewById(R.id.tv_fAddcart).performClick();
                    if ((result_adapter.isAnyDiamondSelected())) {
                        if (NetworkStatus.getConnectivityStatusString(activity)) {
                            if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                CommonUtility.logMeOut(activity);
                            } else {
                                // Sends the selected ids to AddToCart_New. addToCart adds the
                                // totals because the operation string equals addcart.
                                addToCart(result_adapter.getSelectedDiamondsId(), getString(R.string.addcart), StaticDataUtility.URL.concat(StaticDataUtility.AddToCart_New));
                            }
                        } else {
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                        }
                    } else {
                        // The shared selection message is reused by swapping the word Confirm for
                        // AddtoCart, when the resource text contains that word.
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error).replace("Confirm", "AddtoCart"), "", false, false);
                    }
                    break;

                case R.id.ll_Removecart:
                    ll_Removecart.findViewById(R.id.tv_fRemovecart).performClick();
                    if ((result_adapter.isAnyDiamondSelected())) {
                        if (NetworkStatus.getConnectivityStatusString(activity)) {
                            if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                CommonUtility.logMeOut(activity);
                            } else {
                                // Removal goes through removebasketAndConfirm, which afterwards
                                // reloads the list for the cart, new arrival and pair stone tabs.
                                removebasketAndConfirm(result_adapter.getSelectedDiamondsId(), getString(R.string.remove), StaticDataUtility.URL.concat(StaticDataUtility.RemoveFromCart));
                            }
                        } else {
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                        }
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error).replace("Confirm", "RemoveFromCart"), "", false, false);
                    }
                    break;

                case R.id.ll_Confirmstone:
                    ll_Confirmstone.findViewById(R.id.tv_fConfirmstone).performClick();
                    if ((result_adapter.isAnyDiamondSelected())) {
                        // Logs the selected ids under the ConfirmStone key before any check on
                        // network or login.
                        CommonUtility.Log(StaticDataUtility.ConfirmStone, result_adapter.getSelectedDiamondsId());
                        if (NetworkStatus.getConnectivityStatusString(activity)) {
                            if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                CommonUtility.logMeOut(activity);
                            } else {
                                // Nothing is sent yet. Confirmandremove first checks the terms,
                                // the Broker rule and memo stones, and then asks the user.
                                Confirmandremove(getString(R.string.confstone));
                            }
                        } else {
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                        }
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error), "", false, false);
                    }
                    break;

                case R.id.ll_comparestone:
                    ll_comparestone.findViewById(R.id.tv_fcomparestone).performClick();
                    if ((result_adapter.isAnyDiamondSelected())) {
                        // Exactly two stones are required. One stone or three both get the
                        // diamondcomone message, while none at all gets the diamondcom message.
                        if (result_adapter.getSelectedItemsCount() == 2) {
                            if (NetworkStatus.getConnectivityStatusString(activity)) {
                                if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest")) {
                                    CommonUtility.logMeOut(activity);
                                } else {
                                    String selectedstoneid = result_adapter.getSelectedDiamondsId();
                                    CommonUtility.Log("RESULTFRAG_SELECTEDID", selectedstoneid);
                                    Bundle bundle = new Bundle();
                                    // The comparison screen receives the two ids and this screen's
                                    // tag as OPERATIONTAG, and it is shown through the
                                    // fragment-change callback.
                                    Comapre_stones comapre_stones = new Comapre_stones();
                                    bundle.putString(StaticDataUtility.StoneId, selectedstoneid);
                                    bundle.putString("OPERATIONTAG", tag);
                                    comapre_stones.setArguments(bundle);
                                    onChangeCurrentFragment().onFragmentChangeListener(comapre_stones, getString(R.string.Comparestone));
                                }
                            } else {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                            }
                        } else {
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamondcomone_selection_error), "", false, false);
                        }
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamondcom_selection_error), "", false, false);
                    }
                    break;

                // Sharing skips the network and guest checks. The tag picks the export endpoint;
                // excel then builds the file link and opens the share sheet. A tag outside these
                // seven does nothing.
                case R.id.ll_sharestone:

                    if ((result_adapter.isAnyDiamondSelected())) {
                        if (tag.equalsIgnoreCase(getString(R.string.Search_type))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadDiamondResultExcel));
                        } else if (tag.equalsIgnoreCase(getString(R.string.new_arrival))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadNewArrivalResultExcel));
                        } else if (tag.equalsIgnoreCase(getString(R.string.pairstone))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadPairStoneResultExcel));
                        } else if (tag.equalsIgnoreCase(getString(R.string.offeratprice))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadOfferListExcel));
                        } else if (tag.equalsIgnoreCase(getString(R.string.myoffer))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadMyOfferListExcel));
                        } else if (tag.equalsIgnoreCase(getString(R.string.my_cart))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadMyCartResultExcel));
                        } else if (tag.equalsIgnoreCase(getString(R.string.my_cofirmation))) {
                            excel(result_adapter.getSelectedDiamondsId(), StaticDataUtility.URL.concat(StaticDataUtility.DownloadConfirmListResultExcel));
                        }
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), "Select stone ", "", false, false);
                    }

                    break;

                case R.id.ll_select_disselect_all:

                    // The icon's selected state is the select-all flag. Flipping it updates the
                    // icon and glyph, tells the adapter to select or clear every row, and then
                    // recomputes the totals. This path has no guest test, unlike the list click
                    // listener built in onCreateView.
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
                    CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(), actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                    break;

                case R.id.ll_calc:
                    // Opens RapCalc through the same fragment-change callback the adapter
                    // receives.
                    onChangeCurrentFragment().onFragmentChangeListener(new RapCalc(), getString(R.string.rapcalc));
                    break;
                /*Shape Filter Click Listners Start*/
                case R.id.ll_round:
                    // Each shape tap toggles the tile, rebuilds shapes_list from every selected
                    // tile and reloads the list with it. Example: tapping round and then oval
                    // loads with "R" the first time and with "R,O" the second time.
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

                // Baguette toggles its colours like any tile, but getSelectedShapesList never
                // reads it, so the reload uses only the other selected shapes. CU plasma,
                // L-radiant and SQ radiant below behave the same way.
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

                case R.id.ll_l_cusion:
                    changeSelectedShapeColor(actv_l_cusion_font, actv_l_cusion, ll_l_cusion);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;

                case R.id.ll_l_hexagonal:
                    changeSelectedShapeColor(actv_hexagonal_font, actv_hexagonal, ll_l_hexagonal);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;

                case R.id.ll_l_trilliant:
                    changeSelectedShapeColor(actv_trilliant_font, actv_trilliant, ll_l_trilliant);
                    getSelectedShapesList();
                    getDiamondList(shapes_list);
                    break;

                /*Shape Filter Click Listners End*/

                case R.id.actv_filter:
                    // The popup lists arrayShape, with isItSize false.
                    shapePopUp(getString(R.string.shape), arrayShape, false);
                    break;
            }
        }

    }

    /**
     * Builds a plain-text message from a fixed header, one line per selected stone in the form
     * "[PID] : RapLink", and the exported file link held in strShareExcel, then opens the system
     * chooser. Two stones with PIDs 101 and 102 give two bracketed lines. excel calls this method
     * right after setting strShareExcel, so the link is the one just made.
     */
    public void sharedetails() {
        if ((result_adapter.isAnyDiamondSelected())) {


            StringBuilder shareDetails = new StringBuilder();
            shareDetails.append("Acme Gems:  \n");

            shareDetails.append("\n Diamond Details  \n");


            for (DataListParamsGsonModel.Result masterResult : result_adapter.getSelectedDiamondsList()) {
                shareDetails.append("[" + masterResult.getPID() + "]" + " : " + masterResult.getRapLink() + "\n");
            }


            shareDetails.append("\n ExcelFile : -  \n");
            shareDetails.append(strShareExcel);

            // ACTION_SEND with text/plain offers the message to any installed app that accepts
            // shared text.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ":Diamonds Info");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareDetails.toString());
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
        } else {
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.diamond_selection_error).replace("Confirm", "Share"), "", false, false);
        }
    }

    // region Alert Dialog

    private void Confirmandremove(final String message) {

        // Logs strTerm under an empty tag before the flag is used.
        Log.e("",strTerm);
        // strMemo is "1" when any stone selected in the list on screen (the one loaded last) has
        // a memo status, else "0"; both branches below read it.
        ArrayList<DataListParamsGsonModel.Result> selected = result_adapter.getSelectedDiamondsList();
        strMemo = "0";
        for (int i = 0; i < selected.size(); i++) {
            // A stone counts only when it is in the adapter's selected list and its own selection
            // flag is true. Statuses are compared with equals, so case matters.
            if ((selected.get(i).getSelection() == true) &&
                    (selected.get(i).getStatus().equals("M") ||
                            selected.get(i).getStatus().equals("HL") || selected.get(i).getStatus().equals("H") ||
                            selected.get(i).getStatus().equals("O") || selected.get(i).getStatus().equals("S"))) {
                strMemo = "1";
            }
        }
        // Only the exact string "True" skips the terms dialog. An empty string, as before GetTNC
        // answers, or any other value shows the terms dialog first.
        if(strTerm.equals("True")){

            // A Broker account with only-view set is stopped here with an alert, and nothing is
            // sent.
            if (strBusinessType.equals("Broker") && strOnlyView.equals("True")) {

                CommonUtility.commomAlert(activity, getString(R.string.ok), "Please Contact to Acme Gems - Admin", "", false, false);

            } else {
                // A selected stone with status M, HL, H, O or S blocks confirmation. This dialog
                // has only OK, which closes it.
                if (strMemo.equals("1")) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                    final AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                    acbtn_dialog_ok.setText("Ok");
                    AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
                    actv_error_string.setText("Stones in Memo");


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 10, 0, 0);
                    AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
                    actv_thank_you.setVisibility(View.VISIBLE);
                    actv_thank_you.setText(activity.getString(R.string.app_name));
                    actv_thank_you.setLayoutParams(params);
                    // Not cancelable, so back or an outside tap cannot close it; its buttons are
                    // the only way out.
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);

                    dialog.show();

                    acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                        }

                    });

                } else {
                    View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                    final AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                    acbtn_dialog_ok.setText("Confirm");

                    final AppCompatButton cancel = (AppCompatButton) view.findViewById(R.id.acbtn_delete);
                    cancel.setVisibility(View.VISIBLE);
                    cancel.setText("Cancel");


                    AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
                    // The question text is set only for the confirm message. Any other message
                    // leaves the layout's own text.
                    if (message.equals(getString(R.string.confstone))) {

                        actv_error_string.setText("Are You Sure Want to Confirm Stone ?");
                    }


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
                    actv_thank_you.setLayoutParams(params);
                    actv_thank_you.setVisibility(View.VISIBLE);
                    actv_thank_you.setText(getString(R.string.app_name));
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);

                    dialog.show();

                    acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                            // Sends the ids from getSelectedDiamondsIdConfrim to AddToConfirm_New;
                            // this getter differs from the one add and remove use. It then asks
                            // GetTNC again so that strTerm is fresh for the next confirm. Both
                            // requests go on the queue together, and neither waits for the other.
                            if (message.equals(getString(R.string.confstone))) {
                                removebasketAndConfirm(result_adapter.getSelectedDiamondsIdConfrim(), getString(R.string.confstone), StaticDataUtility.URL.concat(StaticDataUtility.AddToConfirm_New));
                                getTerm();
                            }


                        }

                    });

                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();


                        }

                    });
                }
            }
        }
        else {



            // Terms dialog. Accepting leads into the same memo check and confirm dialog as above,
            // but without the Broker/only-view test. Closing it drops the whole action.
            View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_term, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            final AppCompatButton aciv_accept = (AppCompatButton) view.findViewById(R.id.aciv_accept);


            final AppCompatButton aciv_close = (AppCompatButton) view.findViewById(R.id.aciv_close);

            // Like the other dialogs here it is not cancelable, but it uses the bordered
            // background.
            final Dialog dialogTerm = new Dialog(activity);
            dialogTerm.setCancelable(false);
            dialogTerm.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogTerm.setContentView(view);
            dialogTerm.getWindow().setBackgroundDrawableResource(R.drawable.roundedcornerborder);

            dialogTerm.show();

            aciv_accept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialogTerm.dismiss();

                    // Accepting the terms goes on to the memo check on the selection scanned
                    // above.
                    if (strMemo.equals("1")) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                        final AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                        acbtn_dialog_ok.setText("Ok");
                        AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
                        actv_error_string.setText("Stones in Memo");


                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 10, 0, 0);
                        AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
                        actv_thank_you.setVisibility(View.VISIBLE);
                        actv_thank_you.setText(activity.getString(R.string.app_name));
                        actv_thank_you.setLayoutParams(params);
                        final Dialog dialog = new Dialog(activity);
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);

                        dialog.show();

                        acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();

                            }

                        });

                    } else {

                        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
                        final AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
                        acbtn_dialog_ok.setText("Confirm");

                        final AppCompatButton cancel = (AppCompatButton) view.findViewById(R.id.acbtn_delete);
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setText("Cancel");

                        AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
                        if (message.equals(getString(R.string.confstone))) {
                            actv_error_string.setText("Are You Sure Want to Confirm Stone ?");
                        }

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
                        actv_thank_you.setLayoutParams(params);
                        actv_thank_you.setVisibility(View.VISIBLE);
                        actv_thank_you.setText(getString(R.string.app_name));
                        final Dialog dialog = new Dialog(activity);
                        dialog.setCancelable(false);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);

                        dialog.show();

                        acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();

                                // Same pair of requests as in the branch where the terms were
                                // already accepted.
                                if (message.equals(getString(R.string.confstone))) {
                                    removebasketAndConfirm(result_adapter.getSelectedDiamondsIdConfrim(), getString(R.string.confstone), StaticDataUtility.URL.concat(StaticDataUtility.AddToConfirm_New));
                                    getTerm();
                                }


                            }

                        });

                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();


                            }

                        });


                    }

                }

            });
            // Closing the terms dialog sends nothing and leaves strTerm as it was.
            aciv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialogTerm.dismiss();



                }

            });
        }
    }

    // endregion

    private void changeSelectedShapeColor(AppCompatTextView font_view, AppCompatTextView txt_view, LinearLayout linear_view) {
        // Toggles one tile, using its font view's selected flag as the state. A selected tile is
        // cleared, the counter drops by one, and its colours go back to text_shape on
        // shap_background. An unselected tile is marked, counted and painted white on
        // background_shp.
        if (font_view.isSelected()) {
            switch (font_view.getId()) {
                case R.id.actv_round_font:
                    // Every listed font id takes one off shapes_counter. An id not listed here
                    // would skip the decrement but would still be deselected below.
                    shapes_counter--;
                    break;
                case R.id.actv_cushion_font:
                    shapes_counter--;
                    break;
                case R.id.actv_oval_font:
                    shapes_counter--;
                    break;
                case R.id.actv_emerald_font:
                    shapes_counter--;
                    break;
                case R.id.actv_heart_font:
                    shapes_counter--;
                    break;
                case R.id.actv_pear_font:
                    shapes_counter--;
                    break;
                case R.id.actv_princess_font:
                    shapes_counter--;
                    break;
                case R.id.actv_marquise_font:
                    shapes_counter--;
                    break;
                case R.id.actv_sq_emerald_font:
                    shapes_counter--;
                    break;
                case R.id.actv_radiant_font:
                    shapes_counter--;
                    break;
                case R.id.actv_baguette_font:
                    shapes_counter--;
                    break;
                case R.id.actv_cu_briliant_font:
                    shapes_counter--;
                    break;
                case R.id.actv_cu_plasma_font:
                    shapes_counter--;
                    break;
                case R.id.actv_l_radiant_font:
                    shapes_counter--;
                    break;
                case R.id.actv_sq_radiant_font:
                    shapes_counter--;
                    break;
                case R.id.actv_l_cusion_font:
                    shapes_counter--;
                    break;
                case R.id.actv_hexagonal_font:
                    shapes_counter--;
                    break;
                case R.id.actv_trilliant_font:
                    shapes_counter--;
                    break;
            }

            // Floors the counter at zero, so a deselect never drives it negative.
            if (shapes_counter < 0)
                shapes_counter = 0;

            font_view.setSelected(false);
            font_view.setTextColor(getResources().getColor(R.color.text_shape));
            txt_view.setTextColor(getResources().getColor(R.color.text_shape));
            linear_view.setBackgroundResource(R.drawable.shap_background);

        } else {

            // The count rises before the switch, whose cases do nothing.
            shapes_counter++;
            switch (font_view.getId()) {
                case R.id.actv_round_font:
                    break;

                case R.id.actv_cushion_font:
                    break;

                case R.id.actv_oval_font:
                    break;

                case R.id.actv_emerald_font:
                    break;

                case R.id.actv_heart_font:
                    break;

                case R.id.actv_pear_font:
                    break;

                case R.id.actv_princess_font:
                    break;

                case R.id.actv_marquise_font:
                    break;

                case R.id.actv_sq_emerald_font:
                    break;

                case R.id.actv_radiant_font:
                    break;

                case R.id.actv_baguette_font:
                    break;

                case R.id.actv_cu_briliant_font:
                    break;

                case R.id.actv_cu_plasma_font:
                    break;

                case R.id.actv_l_radiant_font:
                    break;

                case R.id.actv_sq_radiant_font:
                    break;

                case R.id.actv_l_cusion_font:
                    break;

                case R.id.actv_hexagonal_font:
                    break;

                case R.id.actv_trilliant_font:
                    break;
            }
            font_view.setSelected(true);
            font_view.setTextColor(getResources().getColor(R.color.white));
            txt_view.setTextColor(getResources().getColor(R.color.white));
            linear_view.setBackgroundResource(R.drawable.background_shp);
        }
    }


    /**
     * Comma-joined codes of the selected tiles, rebuilt by getSelectedShapesList and passed
     * straight to getDiamondList by the tap handlers.
     */
    private String shapes_list = "";

    /**
     * Number of tiles currently selected, kept by changeSelectedShapeColor.
     */
    private int shapes_counter = 0;

    /**
     * Gate for onClick; it stays false until onCreateView has set up the views.
     */
    private boolean gotData = false;

    // Baguette, CU plasma, L-radiant and SQ radiant are not sent as shape filters
    private String getSelectedShapesList() {

        // Starts from "" and appends "code," for each selected tile in a fixed order, then drops
        // the trailing comma. Example: round and heart selected give "R,H,", which is returned as
        // "R,H". With nothing selected the result is "", which the loaders send as the shape code.
        shapes_list = "";

        if (actv_round_font.isSelected())
            shapes_list += actv_round.getTag().toString() + ",";

        if (actv_cushion_font.isSelected())
            shapes_list += actv_cushion.getTag().toString() + ",";

        if (actv_oval_font.isSelected())
            shapes_list += actv_oval.getTag().toString() + ",";

        if (actv_emerald_font.isSelected())
            shapes_list += actv_emerald.getTag().toString() + ",";

        if (actv_heart_font.isSelected())
            shapes_list += actv_heart.getTag().toString() + ",";

        if (actv_pear_font.isSelected())
            shapes_list += actv_pear.getTag().toString() + ",";

        if (actv_princess_font.isSelected())
            shapes_list += actv_princess.getTag().toString() + ",";

        if (actv_marquise_font.isSelected())
            shapes_list += actv_marquise.getTag().toString() + ",";

        if (actv_sq_emerald_font.isSelected())
            shapes_list += actv_sq_emerald.getTag().toString() + ",";

        if (actv_radiant_font.isSelected())
            shapes_list += actv_radiant.getTag().toString() + ",";

        if (actv_cu_briliant_font.isSelected())
            shapes_list += actv_cu_briliant.getTag().toString() + ",";

        if (actv_l_cusion_font.isSelected())
            shapes_list += actv_l_cusion.getTag().toString() + ",";

        if (actv_hexagonal_font.isSelected())
            shapes_list += actv_hexagonal.getTag().toString() + ",";

        if (actv_trilliant_font.isSelected())
            shapes_list += actv_trilliant.getTag().toString() + ",";

        if (!shapes_list.isEmpty())
            shapes_list = shapes_list.substring(0, shapes_list.length() - 1);

        return shapes_list;

    }


    // region Shape Popup ->
    private void shapePopUp(String title, ArrayList<FillMasterShape> items, boolean isItSize) {

        // Sizes the popup from the screen. Width is five sevenths of the screen width in integer
        // steps, and height is the screen height minus 2.27 toolbar heights. On a 1080 x 1920
        // screen with a 140 pixel toolbar, width is 1080 / 7 = 154, times 5 = 770, and height is
        // 1920 − 317.8 = 1602.2, cast to 1602.
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point screenSize = new Point();

        display.getSize(screenSize);

        int screenHeight = screenSize.y;

        double height = screenHeight - getBaseToolBar().getHeight() * 2.27;

        setPopupForShape(title, isItSize, items, screenSize.x / 7 * 5, (int) height);

    }

    /**
     * Builds and shows the shape popup. Choices made in the list come back through the adapter's
     * callback into strShape. Reset clears the selection flags of arrayShape, and apply closes the
     * popup and reloads the list with strShape.
     */
    private void setPopupForShape(final String title, boolean isItSize, ArrayList<FillMasterShape> items, int width, int height) {

        LinearLayout pop_up = activity.findViewById(R.id.ll_pop_up);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When ll_pop_up is found, inflate attaches the layout to it and returns that root view.
        View popupView = layoutInflater.inflate(R.layout.shape_popup_layout, pop_up);

        // Touches on the popup feed gDetector, which is what lets a fling close it.
        popupView.setOnTouchListener(this);

        popupView.findViewById(R.id.aciv_close).setOnClickListener(new View.OnClickListener() {
            // The close button dismisses the popup without loading anything.
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.aciv_reset).setVisibility(View.VISIBLE);
        popupView.findViewById(R.id.aciv_apply).setVisibility(View.VISIBLE);


        final ShapeAdapter adapter = new ShapeAdapter(activity, items,false, isItSize);

        adapter.addOnColorChange(new ShapeAdapter.OnColorSelectionListener() {

            @Override
            public void onColorSelected(String selected_colors, String propertyName) {


                // The selection is stored only for the shape popup; for any other title it is not
                // kept.
                if (title.equals(activity.getString(R.string.shape)))

                    strShape = selected_colors;

            }

        });

        popupView.findViewById(R.id.aciv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the flags on the shared arrayShape and redraws the list. strShape itself
                // is left as it was.
                resetListsShape(arrayShape);
                adapter.notifyDataSetChanged();

            }
        });

        popupView.findViewById(R.id.aciv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply loads with strShape, whatever the tiles on the strip show. Neither the
                // tiles nor shapes_list are updated from the popup.
                popupWindow.dismiss();

                getDiamondList(strShape);
            }
        });

        // A new window is created each time, and the field then refers to it. The close button,
        // apply, onFling and onDestroyView dismiss this one.
        popupWindow = new PopupWindow(this.getActivity());

        ((AppCompatTextView) popupView.findViewById(R.id.actv_title)).setText(title);

        RecyclerView rv_list = popupView.findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        rv_list.setHasFixedSize(true);

        rv_list.setAdapter(adapter);

        rv_list.setOnTouchListener(this);

        popupWindow.setContentView(popupView);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);

        // set height depends on the device size

        popupWindow.setHeight(height);

        // set width depends on the device size

        popupWindow.setWidth(width);

        // With a background drawable set, a touch outside the window dismisses it.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.background)));


        // Placed at the left edge, 1.42 toolbar heights down: a measured toolbar height of 140
        // gives 198.8, cast to 198.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));

        CommonUtility.Log("Y", String.valueOf((int) (getBaseToolBar().getMeasuredHeight() * 1.42)));


    }

    // endregion

    // region Get Diamond List

    private void getDiamondList(String strshape) {

        // Loads the list for the current tab, filtered by shape codes. The URL depends on the tag:
        // pair stones, new arrivals or offers. For any other tag the path stays "", so the request
        // goes to the base URL alone. The spinner is dismissed on every answer before the isAdded
        // check.
        final CustomProgressDialog custom_progress_dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        String url = "";


        if (tag.equalsIgnoreCase(getString(R.string.pairstone))) {
            url = StaticDataUtility.FillPairStones;
        } else if (tag.equalsIgnoreCase(getString(R.string.new_arrival))) {
            url = StaticDataUtility.FillNewArrival;
        } else if (tag.equalsIgnoreCase(getString(R.string.offeratprice))) {
            url = StaticDataUtility.FillOfferAtYourPrice;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(getClass().getSimpleName() + ":Response" + response);
                        if (custom_progress_dialog != null) {
                            custom_progress_dialog.dismiss();
                        }
                        // The app was closed before the list came: only the spinner is closed.
                        if (!isAdded())
                            return;
                        try {

                            JSONObject jsnobject = new JSONObject(response);
                            // On SUCCESS "1", Gson maps the whole reply onto
                            // DataListParamsGsonModel, and a fresh adapter over the new list
                            // replaces the old one.
                            if (jsnobject.optString(StaticDataUtility.SUCCESS).equals("1")) {

                                Gson gson = new Gson();
                                DataListParamsGsonModel data_model = gson.fromJson(response, DataListParamsGsonModel.class);
                                final ArrayList<DataListParamsGsonModel.Result> master_list = data_model.getResult();

                                result_adapter = new SearchResultAdapter(activity, master_list, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                                result_adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                                    // This listener has no guest test and its onCheck is empty, so
                                    // these rows never touch strMemo; Confirmandremove recomputes
                                    // it from the selection in any case.
                                    @Override
                                    public void onItemClick(ArrayList<DataListParamsGsonModel.Result> list) {

                                        CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(), actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                                    }

                                    @Override
                                    public void onCheck(boolean flag, String status) {

                                    }
                                });
                                result_adapter.notifyDataSetChanged();
                                actv_selectstone.setText(String.valueOf(master_list.size()) + "  Stones ");
                                rv_diamonds_list.setAdapter(result_adapter);
                            } else {
                                // Any other SUCCESS value shows an empty list and the no_basket
                                // alert. The count label keeps its previous text in this branch.
                                final ArrayList<DataListParamsGsonModel.Result> master_list = new ArrayList<>();
                                result_adapter = new SearchResultAdapter(activity, master_list, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                                result_adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ArrayList<DataListParamsGsonModel.Result> list) {

                                        CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(), actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                                    }

                                    @Override
                                    public void onCheck(boolean flag, String status) {

                                    }
                                });
                                CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_basket), "", false, false);
                                result_adapter.notifyDataSetChanged();
                                rv_diamonds_list.setAdapter(result_adapter);
                            }
                        } catch (Exception e) {

                            // A reply that is not valid JSON, or that fails to map, shows
                            // went_wrong; the spinner was already dismissed above.
                            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);

                        }
                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                // The spinner is dismissed first so it does not outlive a detached fragment. The
                // alert after the isAdded check uses getContext, which returns null once the
                // fragment is detached.
                if (custom_progress_dialog != null) {
                    custom_progress_dialog.dismiss();
                }
                if (!isAdded())
                    return;

                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);

            }

        }) {

            @Override
            protected Map<String, String> getParams() {


                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                // The pair stone endpoint takes its shape codes under S_Code and the other two
                // under S_CODE, which are two different constants.
                params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                if (tag.equalsIgnoreCase(getString(R.string.pairstone))) {
                    params.put(StaticDataUtility.S_Code, strshape);

                } else if (tag.equalsIgnoreCase(getString(R.string.new_arrival))) {
                    params.put(StaticDataUtility.S_CODE, strshape);

                } else if (tag.equalsIgnoreCase(getString(R.string.offeratprice))) {
                    params.put(StaticDataUtility.S_CODE, strshape);
                }


                // only the keys are logged so that the password stays out of the log
                System.out.println(getClass().getSimpleName() + "- params" + params.keySet().toString());
                //returning parameters
                return params;
            }


        };

        // Uses the same getDetailRequest queue tag as getDiamondCartList.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "getDetailRequest");
    }

    /**
     * Reloads the list after a removal or confirm. type picks the endpoint: 2 is the cart, 10 new
     * arrivals and 11 pair stones; any other value leaves the path "". The reply is handled the
     * same way as in getDiamondList.
     */
    private void getDiamondCartList(final int type) {

        final CustomProgressDialog custom_progress_dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        String url = "";


        switch (type) {

            case 2:
                url = StaticDataUtility.FillMyCart;
                break;

            case 10:
                url = StaticDataUtility.FillNewArrival;
                break;

            case 11:
                url = StaticDataUtility.FillPairStones;
                break;

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(getClass().getSimpleName() + ":Response" + response);
                        if (custom_progress_dialog != null) {
                            custom_progress_dialog.dismiss();
                        }
                        // The app was closed before the list came: only the spinner is closed.
                        if (!isAdded())
                            return;
                        try {

                            JSONObject jsnobject = new JSONObject(response);
                            if (jsnobject.optString(StaticDataUtility.SUCCESS).equals("1")) {


                                Gson gson = new Gson();
                                DataListParamsGsonModel data_model = gson.fromJson(response, DataListParamsGsonModel.class);
                                final ArrayList<DataListParamsGsonModel.Result> master_list = data_model.getResult();

                                result_adapter = new SearchResultAdapter(activity, master_list, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                                result_adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ArrayList<DataListParamsGsonModel.Result> list) {

                                        CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(), actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                                    }

                                    @Override
                                    public void onCheck(boolean flag, String status) {

                                    }
                                });
                                result_adapter.notifyDataSetChanged();
                                actv_selectstone.setText(String.valueOf(master_list.size()) + "  Stones ");
                                rv_diamonds_list.setAdapter(result_adapter);

                            } else {
                                final ArrayList<DataListParamsGsonModel.Result> master_list = new ArrayList<>();
                                result_adapter = new SearchResultAdapter(activity, master_list, tag, onChangeCurrentFragment(), aciv_select_all, actv_textselect_all, actv_selectstone);
                                result_adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ArrayList<DataListParamsGsonModel.Result> list) {

                                        CommonUtility.stoneCalculation(preferenceUtility, result_adapter.getSelectedDiamondsList(), actv_pcs, actv_t_cts, actv_a_disc, actv_ct_rate, actv_t_amt, actv_t_Rap);
                                    }

                                    @Override
                                    public void onCheck(boolean flag, String status) {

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
                if (custom_progress_dialog != null) {
                    custom_progress_dialog.dismiss();
                }
                if (!isAdded())
                    return;

                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);

            }

        }) {

            @Override
            protected Map<String, String> getParams() {


                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                // Every type sends the password. Types 10 and 11 also send an empty shape code,
                // under S_CODE and S_Code respectively, so no shape codes are passed on reload.
                if (type == 2 || type == 3) {

                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());


                } else if (type == 11) {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put(StaticDataUtility.S_Code, "");

                } else if (type == 10) {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put(StaticDataUtility.S_CODE, "");

                } else {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                }

                // only the keys are logged so that the password stays out of the log
                System.out.println(getClass().getSimpleName() + "- params" + params.keySet().toString());
                //returning parameters
                return params;
            }


        };

        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "getDetailRequest");
    }

    // endregion

    private void resetListsShape(ArrayList<FillMasterShape> items) {

        // Clears the selection flag on each shape. The caller must redraw the adapter afterwards.
        for (int i = 0, size = items.size(); i < size; i++) {

            FillMasterShape shape = items.get(i);

            shape.setSelection(false);


        }

    }


    /**
     * Sends a remove or confirm for the given ids to URL. On SUCCESS "1" with a RESULT, any
     * operation other than addcart refreshes the adapter's list, shows RESULT, updates the count
     * and reloads the tab's list for the cart, new arrival and pair stone tags. A SUCCESS of "0"
     * shows RESULT; any other value shows nothing.
     */
    private void removebasketAndConfirm(final String str_stoneid_lists, final String operation, String URL) {

        final CustomProgressDialog custom_progress_dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject resultObject = new JSONObject(response);      // get all JSONObject
                    String success = resultObject.getString(StaticDataUtility.SUCCESS);    // get SUCCESS data

                    // The spinner is closed before the isAdded check, so it does not stay up after
                    // the user leaves.
                    custom_progress_dialog.dismiss();
                    // The app was closed before the answer came: only the spinner is closed.
                    if (!isAdded())
                        return;

                    if (success.equals("1")) {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);

                            if (!operation.equals(getString(R.string.addcart))) {

                                result_adapter.refreslist();

                                // The fifth alert argument is true only when the refreshed list is
                                // empty.
                                if (result_adapter.itemcount() <= 0) {
                                    CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", true, false);
                                } else {

                                    CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                                }
                                stonefound();


                                // Only these three tags reload from the server. The search and
                                // confirmation tabs keep the locally refreshed list.
                                if (tag.equalsIgnoreCase(getString(R.string.my_cart))) {

                                    getDiamondCartList(2);

                                } else if (tag.equalsIgnoreCase(getString(R.string.new_arrival))) {


                                    getDiamondCartList(10);

                                } else if (tag.equalsIgnoreCase(getString(R.string.pairstone))) {


                                    getDiamondCartList(11);

                                }


                            }
                        }
                    } else {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);

                            if (resultObject.getString(StaticDataUtility.SUCCESS).equals("0"))
                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);

                        }

                    }

                } catch (Exception e) {

                    // A reply that fails to parse closes the spinner and shows went_wrong.
                    custom_progress_dialog.dismiss();

                    System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);

                }

            }

        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                custom_progress_dialog.dismiss();
                if (!isAdded())
                    return;

                // A timeout shows Volley's message. Other failures show the plain went_wrong text,
                // not the detailed dialog that getTerm uses.
                if (error instanceof TimeoutError) {

                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);

                } else {

                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);

                }

            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // region Creating parameters

                Map<String, String> params = CommonUtility.getCommonParameters();

                // Starts from CommonUtility.getCommonParameters and adds the id list. For confirm
                // it also adds an empty Offer, the IP, the app code, the company name and the five
                // totals as shown on screen, so a totals view reading 3.25 carats sends TOTCARAT
                // "3.25".
                params.put(StaticDataUtility.STONEIDLIST, str_stoneid_lists);

                if (operation.equalsIgnoreCase(getString(R.string.confstone))) {

                    params.put("Offer", "");
                    params.put(StaticDataUtility.IP, IP);
                    params.put(StaticDataUtility.Apps_Code, CommonUtility.AppsCode);
                    params.put("CompanyName", strCompanyName);
                    params.put("TOTRATE", actv_ct_rate.getText().toString());
                    params.put("TOTAMT", actv_t_amt.getText().toString());
                    params.put("TOTRAP", actv_t_Rap.getText().toString());
                    params.put("TOTDISC", actv_a_disc.getText().toString());
                    params.put("TOTCARAT", actv_t_cts.getText().toString());

                }

                CommonUtility.Log("removecartConf", params.toString());

                // endregion

                return params;

            }

        };

        ApplicationLoader.getAppLoader().addRequestToQueue(request, "add_to_basket");

    }

    /**
     * Adds the given ids to the cart. On SUCCESS "1" it shows RESULT and leaves the list as it is.
     * A SUCCESS of "0" shows RESULT, and any other value shows nothing.
     */
    private void addToCart(final String str_stoneid_lists, final String operation, String URL) {

        final CustomProgressDialog custom_progress_dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        StringRequest addToBasketRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject resultObject = new JSONObject(response);      // get all JSONObject
                    String success = resultObject.getString(StaticDataUtility.SUCCESS);    // get SUCCESS data

                    custom_progress_dialog.dismiss();
                    // The app was closed before the answer came: only the spinner is closed.
                    if (!isAdded())
                        return;

                    if (success.equals("1")) {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);

                            CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);

                        }
                    } else {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);

                            if (resultObject.getString(StaticDataUtility.SUCCESS).equals("0"))

                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);

                        }

                    }

                } catch (Exception e) {

                    custom_progress_dialog.dismiss();

                    System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // As in the other calls, the spinner is dismissed before the isAdded check.
                custom_progress_dialog.dismiss();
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

                // region Creating parameters

                Map<String, String> params = CommonUtility.getCommonParameters();

                params.put(StaticDataUtility.STONEIDLIST, str_stoneid_lists);


                // The extra fields, the on-screen totals included, are sent only when the
                // operation is addcart, which is what the Addcart tap passes.
                if (operation.equalsIgnoreCase(getString(R.string.addcart))) {

                    params.put(StaticDataUtility.IP, IP);
                    params.put(StaticDataUtility.Apps_Code, CommonUtility.AppsCode);
                    params.put("CompanyName", strCompanyName);
                    params.put("TOTRATE", actv_ct_rate.getText().toString());
                    params.put("TOTAMT", actv_t_amt.getText().toString());
                    params.put("TOTRAP", actv_t_Rap.getText().toString());
                    params.put("TOTDISC", actv_a_disc.getText().toString());
                    params.put("TOTCARAT", actv_t_cts.getText().toString());

                }

                // endregion

                CommonUtility.Log("ADDcartMAil", params.toString());

                return params;

            }

        };

        ApplicationLoader.getAppLoader().addRequestToQueue(addToBasketRequest, "add_to_basket");

    }

    /**
     * Asks the export endpoint for a spreadsheet of the given ids. On success the RESULT file name
     * is appended to a fixed download address in strShareExcel, and sharedetails opens the share
     * sheet with it.
     */
    private void excel(final String str_stoneid_lists, String URL) {

        final CustomProgressDialog custom_progress_dialog = new CustomProgressDialog(activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject resultObject = new JSONObject(response);      // get all JSONObject
                    String success = resultObject.getString(StaticDataUtility.SUCCESS);    // get SUCCESS data

                    custom_progress_dialog.dismiss();
                    // The app was closed before the answer came: only the spinner is closed.
                    if (!isAdded())
                        return;

                    if (success.equals("1")) {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);
                            strShareExcel = "https://api.vendor.example/assets/DownloadExcel/" + result;
                            // sharedetails checks the selection again, and that selection may have
                            // changed while the export ran.
                            sharedetails();

                        }
                    } else {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);

                            if (resultObject.getString(StaticDataUtility.SUCCESS).equals("0"))

                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);

                        }

                    }

                } catch (Exception e) {

                    custom_progress_dialog.dismiss();

                    System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                custom_progress_dialog.dismiss();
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

                // region Creating parameters

                Map<String, String> params = new HashMap<>();

                // The key is the literal StoneIDList, not the STONEIDLIST constant, and no login
                // fields are added.
                params.put("StoneIDList", str_stoneid_lists);

                // endregion

                CommonUtility.Log("ADDcartMAil", params.toString());

                return params;

            }

        };

        ApplicationLoader.getAppLoader().addRequestToQueue(request, "add_to_basket");

    }

    /**
     * Asks the server to delete the named exported file. Success is only printed. A failure that
     * carries RESULT shows it whatever SUCCESS value came, since both branches make the same
     * alert.
     */
    private void deletExcel(String strFileName) {

        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.DeleteDownloadedExcelFile), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The app was closed before the answer came: nothing is shown.
                if (!isAdded())
                    return;
                try {


                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject resultObject = new JSONObject(response);      // get all JSONObject
                    String success = resultObject.getString(StaticDataUtility.SUCCESS);    // get SUCCESS data


                    if (success.equals("1")) {


                        System.out.println("Profile -- fillProfile -- onResponse --> " + success);


                    } else {

                        if (resultObject.has(StaticDataUtility.RESULT)) {

                            String result = resultObject.optString(StaticDataUtility.RESULT);

                            if (resultObject.getString(StaticDataUtility.SUCCESS).equals("0"))
                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);
                            else
                                CommonUtility.commomAlert(activity, getString(R.string.ok), result, "", false, false);

                        }

                    }

                } catch (Exception e) {

                    System.out.println("Profile -- fillProfile -- onResponse --> " + e.getMessage());

                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (!isAdded())
                    return;
                if (error instanceof TimeoutError) {

                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);

                } else {

                    CommonUtility.showSomethingWentWrongDialog(activity, "Count -- dashboardcpunt -- onErrorResponse --> ", error);

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // region Creating parameters

                Map<String, String> params = new HashMap<>();

                params.put("FileName", strFileName);

                // endregion

                return params;

            }

        };

        ApplicationLoader.getAppLoader().addRequestToQueue(request, "get_Data");

    }

    /**
     * Shows, for example, the search_result text followed by "(12)" when the adapter has 12 rows
     * and the tag is the search tag. Otherwise the label is left alone.
     */
    public void settitlebar() {
        if ((result_adapter.itemcount() > 0) && tag.equals(getString(R.string.Search_type))) {
            actv_selectstone.setText(getString(R.string.search_result).concat("(").concat(String.valueOf(result_adapter.itemcount())).concat(")"));

        }
    }

    public void stonefound() {
        // Count label taken from the adapter; for example, 7 rows give "7  Stones ".
        actv_selectstone.setText(String.valueOf(result_adapter.itemcount()) + "  Stones ");
    }


    /**
     * One dialog with two uses. With showMessage false it asks for an email: the subtitle and
     * input show, and dismissing clears focus and hides the keyboard. OK then stores the text,
     * untrimmed, in email_id when it is not blank after trimming. With showMessage true it shows
     * message instead. Back or an outside tap can close it.
     */
    private void emailDialog(final boolean showMessage, String message) {

        View view = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
        AppCompatButton acbtn_dialog_ok = (AppCompatButton) view.findViewById(R.id.acbtn_dialog_ok);
        acbtn_dialog_ok.setText(getString(R.string.ok));

        final AppCompatEditText acet_email = (AppCompatEditText) view.findViewById(R.id.acet_email);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 10, 0, 0);

        AppCompatTextView actv_thank_you = (AppCompatTextView) view.findViewById(R.id.actv_thank_you);
        actv_thank_you.setLayoutParams(params);
        actv_thank_you.setVisibility(View.VISIBLE);
        actv_thank_you.setText(getString(R.string.app_name));

        emailDialog = new Dialog(activity);
        emailDialog.setCancelable(true);
        emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emailDialog.setContentView(view);
        emailDialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);

        view.requestFocus();

        if (!showMessage) {

            view.findViewById(R.id.actv_sub_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.actv_error_string).setVisibility(View.GONE);

            acet_email.setVisibility(View.VISIBLE);

            // Clear focus and keyboard when Dialog Dismiss

            emailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    acet_email.clearFocus();
                    CommonUtility.hideKeyboard(activity);

                }
            });

        } else {

            view.findViewById(R.id.actv_sub_title).setVisibility(View.GONE);

            AppCompatTextView actv_error_string = (AppCompatTextView) view.findViewById(R.id.actv_error_string);
            actv_error_string.setText(message);
            actv_error_string.setVisibility(View.VISIBLE);

            acet_email.setVisibility(View.GONE);

        }

        acbtn_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!showMessage) {

                    if (!acet_email.getText().toString().trim().isEmpty()) {
                        emailDialog.dismiss();
                        email_id = acet_email.getText().toString();
                    } else
                        emailDialog.dismiss();

                } else {

                    emailDialog.dismiss();

                }

            }

        });

        emailDialog.show();

    }


    // region Gesture Listener

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch goes to the gesture detector. The event counts as consumed for every view
        // except rv_list, so the popup list still gets its own touches to scroll.
        gDetector.onTouchEvent(event);

        return v.getId() != R.id.rv_list;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // These callbacks do nothing and return false; only onFling acts.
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
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Closes the popup on a fling whose raw X falls by more than 120, whose raw Y falls, and
        // whose horizontal speed exceeds 200. Example: from (600, 900) to (400, 700) at −800 px/s
        // gives 200, 200 and 800, so the popup closes. Any exception, such as one from a null
        // first event, is printed, and the fling is not consumed.
        try {
            float rawX = e1.getRawX();
            float rawX1 = e2.getRawX();

            float rawY = e1.getRawY();
            float rawY1 = e2.getRawY();

            float diffY = Math.abs(rawY) - Math.abs(rawY1);
            float velocity = Math.abs(velocityX);

            // a leftward and upward swipe closes the popup
            if ((Math.abs(rawX) - Math.abs(rawX1)) > 120 && diffY > 0 && velocity > 200) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            System.out.println("DiamondSearch -- onFling --> " + e.getMessage());
        }
        return false;
    }

    // endregion
}
