/*
 * Lets the user build a diamond search, submit it, save it under a name or jump to new arrivals.
 * onCreateView binds the form and starts a background parse of the cached master JSON into
 * FillMaster lists, then posts back to the main thread to attach horizontal adapters. Every
 * registered click goes to onClick, which toggles shapes, tabs and treatments into string fields
 * or opens a popup or dialog whose callbacks write selected codes back into those fields. Submit
 * and save read all of those fields inside Volley getParams and hand a successful result list to
 * DiamondSearchResult. Reset, submit and save call the adapters, which exist only after the master
 * data has been set up on the main thread.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;
import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.CommonRecyclerViewAdapter;
import pellavan.in.PureLab.adapter.FancyColorAdapter;
import pellavan.in.PureLab.adapter.KeytoSymbolAdapter;
import pellavan.in.PureLab.adapter.KtsAdapter;
import pellavan.in.PureLab.adapter.RegistrationAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.model.FillKeyToSymbol;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.FillMasterKTS;
import pellavan.in.PureLab.model.FillMasterShape;
import pellavan.in.PureLab.model.RegistrationFillData;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Diamond search screen.
 *
 * Search form for diamonds. It binds the inputs in diamond_search and builds the key-to-symbol and
 * shape lists. It then starts parsing the cached master data and shows or hides save-search
 * depending on the login. Every clickable view registered here reports to this fragment's own
 * onClick.
 *
 * Diamond search form: range inputs, picker labels and horizontal lists of master values filled
 * from one JSON response.
 *
 * Diamond search form with shape tiles, carat, colour and advanced filters, and reset, save and
 * submit actions.
 *
 * Fragment holding the specific-diamond filter inputs: shape toggles, paired from/to range fields
 * and the symbol and colour popups.
 *
 * Diamond search form. It holds range fields, multi-select adapters and popup pickers, and posts
 * every filter to the search endpoint. It listens for clicks, touches and gestures itself.
 *
 * Fragment that holds the filter choices of a diamond search and can save them under a name chosen
 * by the user.
 *
 * Fragment holding four multi-select pickers (color, eye clean, table open inclusion, table white
 * inclusion). Each one opens a dialog over its own FillMaster list and writes the chosen codes
 * into a string field and the chosen names into a text view.
 *
 * Fragment with four multi-select pickers. Each one opens a dialog over its own FillMaster list,
 * stores the selected codes as a comma-separated string, and shows the selected names on its
 * matching label.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Number of shape tiles currently selected. changeSelectedShapeColor moves it up or down by
     * one and never lets it drop below zero; selectDisselectAll sets it straight to 14 or 0. The
     * search request does not use it, because shapes_list is rebuilt from the view flags instead.
     */
    private int shapes_counter = 0;
    /**
     * Comma-joined shape codes taken from the name-view tags, rebuilt from scratch by
     * getSelectedShapesList after every tile click and sent as SHAPELIST. An empty string means no
     * shape filter.
     */
    private String shapes_list = "";
    private String sizeFromList = "";
    /**
     * "0" while the white-colour list is showing and "1" while the fancy-colour block is showing.
     * The two colour tabs set it, reset puts it back to "0", and both requests send it as ISFANCY.
     */
    private String is_fancy = "0";
    /**
     * The fancy colour, overtone and intensity below each hold the key that the colour popup last
     * reported for that title. They are sent as FANCYCOLOR, OVERTONE and INTENSITY, and reset sets
     * them back to "".
     */
    private String fancy_color = "";
    private String overtone = "";
    private String intensity = "";
    /**
     * Comma-joined location codes built by the location dialog's done button. The request sends
     * strLocation instead, which receives the names.
     */
    private String location = "";
    private String selectedHA = "";
    private String searchname = "";
    /**
     * The key last reported by the key-to-symbol popup, sent as KeyToSymbol. strExclude is sent
     * alongside it to say whether stones should contain the symbol or not.
     */
    private String strKeytoSymbol = "";
    /**
     * Trimmed name typed in the save dialog. It must be set before saveSearchDiamond is queued,
     * because that request's getParams reads it as SearchName.
     */
    private String strSaveSearchName = "";
    /**
     * Lower and upper milky values. strMilkyFrom can be written by the colour popup under the
     * milky title and by the milky-from list popup; both are sent as FromMilky and ToMilky.
     */
    private String strMilkyFrom = "";
    private String strMilkyTo = "";
    /**
     * The picker fields below hold comma-joined codes from the done button of their dialog, for
     * example "A,B" when two entries are ticked, and "" when nothing is ticked or after reset.
     * Each one is sent under its own request key.
     */
    private String strColor = "";
    private String strBGM = "";
    private String strLocation = "";
    private String strEyeclean = "";
    private String strTableOpnInc = "";
    private String strTableBlackInc = "";
    private String strTableWhiteInc = "";
    private String strSideOpnInc = "";
    private String strSideBlackInc = "";
    private String strSideWhiteInc = "";
    private String strMilkyFromCode = "";
    private String strMilkyToCode = "";
    private String strColorCode = "";
    private String strBGMCode = "";
    private String strLocationCode = "";
    private String strEyecleanCode = "";
    private String strTableOpnIncCode = "";
    private String strTableBlackIncCode = "";
    private String strTableWhiteIncCode = "";
    private String strSideOpnIncCode = "";
    private String strSideBlackIncCode = "";
    /**
     * Customer ID from preferences, copied in onCreateView and sent as SalesPersoneCode only by
     * the save request.
     */
    private String strsalesCode = "";
    /**
     * "" while the simple carat range is shown and "1" while the size chips are shown. It is sent
     * as IsSimpleCarat.
     */
    private String strSimpleCarat = "";
    //Exclude
    private String strExclude = "";
    /**
     * Treatment filter made from the CVD and HPHT toggles. It is one of "", "CVD", "HPHT" or
     * "HPHT,CVD", and the combined form always lists HPHT first whatever the tap order.
     */
    private String strTreatment = "";

    /**
     * Fourteen shape name and code pairs built in onCreateView. setTagsForShapes uses them to put
     * a code tag on each shape label that getSelectedShapesList later reads.
     */
    private ArrayList<FillMasterShape> shp_mast = null;
    /**
     * The master lists stay null until a successful parse replaces them with fresh lists of server
     * entries, with the leading ALL entry removed. Selection flags live in the FillMaster objects
     * themselves, so a ticked entry stays ticked the next time its dialog or popup opens over the
     * same list.
     */
    private ArrayList<FillMaster> size_mast = null;
    private ArrayList<FillMaster> qua_mast = null;
    private ArrayList<FillMaster> color_mast = null;
    private ArrayList<FillMaster> fanc_color_mast = null;
    private ArrayList<FillMaster> fanc_intensity_mast = null;
    private ArrayList<FillMaster> fan_overtone_mast = null;
    private ArrayList<FillMaster> cut_mast = null;
    private ArrayList<FillMaster> polish_mast = null;
    private ArrayList<FillMaster> sym_mast = null;
    private ArrayList<FillMaster> flo_mast = null;
    private ArrayList<FillMaster> cert_mast = null;
    /**
     * These two start as empty lists rather than null, so the reset path can iterate milkyFrom
     * even when no master data has been parsed.
     */
    private ArrayList<FillMaster> milkyFrom = new ArrayList<>();
    private ArrayList<FillMaster> milkyTo = new ArrayList<>();
    private ArrayList<FillMaster> colorSimp_mast = null;
    private ArrayList<FillMaster> bgm_mast = null;
    private ArrayList<FillMaster> location_mast = null;
    private ArrayList<FillMaster> eyeclean_mast = null;
    private ArrayList<FillMaster> tblOpnInc_mast = null;
    private ArrayList<FillMaster> tblWhtInc_mast = null;
    private ArrayList<FillMaster> tblBlck_mast = null;
    private ArrayList<FillMaster> sideOpnInc_mast = null;
    private ArrayList<FillMaster> sideWhtInc_mast = null;
    private ArrayList<FillMaster> sideBlck_mast = null;
    private ArrayList<String> ha_code = null;
    private ArrayList<String> keytosymbol = null;
    /**
     * Twenty-nine fixed key-to-symbol entries with "ALL" first, built in onCreateView. The KTS
     * popup and the reset path clear or show their selection flags.
     */
    ArrayList<FillMasterKTS> arrayKeyToSym = null;

    //Activity or Utility
    private Activity activity = null;
    private SharedPreferenceUtility preferenceUtility = null;

    /**
     * The popup most recently opened by any of the popup methods; each call replaces it. The close
     * icons, a leftward fling and onDestroyView all dismiss whichever popup is stored here.
     */
    private PopupWindow popupWindow = null;

    /**
     * Captures the host activity and preferences before onCreateView runs, since onCreateView
     * relies on both straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
        // The detector reports back to this fragment's GestureDetector callbacks; onTouch feeds it
        // the touch events from the popups so onFling can dismiss them.
        gDetector = new GestureDetectorCompat(getBaseActivity(), this);
    }

    //Widget
    private ScrollView nested_scrollview = null;
    private AppCompatImageView aciv_select_dis_select = null;
    /**
     * The two radio buttons choose strExclude: contains gives "0", does-not-contain gives "1".
     */
    private AppCompatRadioButton acrb_contains = null,
            acrb_does_contains = null;
    private Locale myLocale = null;
    /*    -- Local  Variable   --     */
    private Resources resources = null;
    //Edit Text
    private AppCompatEditText edt_from_length = null,
            edt_to_length = null,
            edt_from_width = null,
            edt_to_width = null,
            edt_from_height = null,
            edt_to_height = null,
            edt_from_carat = null,
            edt_to_carat = null,
            edt_stoneid = null,
            edt_from_table = null,
            edt_to_table = null,
            edt_from_totaldepth = null,
            edt_to_totaldepth = null,
            edt_from_ratio = null,
            edt_to_ratio = null,
            edt_from_discount = null,
            edt_to_discount = null,
            edt_from_price_ct = null,
            edt_to_price_ct = null,
            edt_from_value = null,
            edt_to_value = null;

    /**
     * Inner labels of the submit, new-arrival, save and reset bars. Each bar's click handler
     * performs a click on its label first, and the save label is hidden for the guest login.
     */
    private AppCompatTextView tv_fsearch_Dimond = null,
            tv_fnewarrival = null,
            tv_fsave_search = null,
            tv_fsearch_reset = null;

    /**
     * Clickable shape tiles and action bars. Their backgrounds show the selected state set by
     * changeSelectedShapeColor.
     */
    private LinearLayout ll_emerald = null,
            ll_heart = null,
            ll_baguette = null,
            ll_cushion = null,
            ll_princess = null,
            ll_l_cusion = null,
            ll_pear = null,
            ll_marquise = null,
            ll_l_trilliant = null,
            ll_cu_briliant = null,
            ll_fancy_color = null,
            ll_oval = null,
            ll_l_radiant = null,
            ll_cu_plasma = null,
            ll_radiant = null,
            ll_l_hexagonal = null,
            ll_sq_emerald = null,
            ll_sq_radiant = null,
            ll_round = null,
            ll_carat = null,
            ll_size = null,
            ll_advance_serch = null,
            ll_calc = null,
            ll_newarrival = null,
            ll_ssave_search = null,
            ll_Submit_Search = null,
            ll_Reset_Search = null;

    //TextView
    private AppCompatTextView actv_emerald = null,
            actv_emerald_font = null,
            actv_heart = null,
            actv_heart_font = null,
            actv_baguette = null,
            actv_baguette_font = null,
            actv_cushion = null,
            actv_cushion_font = null,
            actv_princess = null,
            actv_princess_font = null,
            actv_l_cusion = null,
            actv_l_cusion_font = null,
            actv_pear = null,
            actv_pear_font = null,
            actv_marquise = null,
            actv_marquise_font = null,
            actv_trilliant = null,
            actv_trilliant_font = null,
            actv_cu_briliant = null,
            actv_cu_briliant_font = null,
            actv_fancy_color = null,
            actv_fancy_color_in = null,
            actv_oval = null,
            actv_oval_font = null,
            actv_l_radiant = null,
            actv_l_radiant_font = null,
            actv_cu_plasma = null,
            actv_cu_plasma_font = null,
            actv_radiant = null,
            actv_radiant_font = null,
            actv_sq_emerald = null,
            actv_sq_emerald_font = null,
            actv_sq_radiant = null,
            actv_sq_radiant_font = null,
            actv_round = null,
            actv_round_font = null,
            actv_carat = null,
            actv_simple_carat = null,
            actv_advance_search = null,
            actv_expand = null,
            actv_eyeclean = null,
            actv_tableopeninc = null,
            actv_tableblackinc = null,
            actv_tablewhiteinc = null,
            actv_sideopeninc = null,
            actv_sideblackinc = null,
            actv_sidewhiteinc = null,
            actv_milkyfrom = null,
            actv_milkyto = null,
            actv_white_color = null,
            actv_location = null,
            actv_cvd = null,
            actv_hpht = null,
            actv_hexagonal = null,
            actv_hexagonal_font = null,
            actv_bgm = null,
            actv_kettosymbol = null,
            actv_overtone = null,
            actv_intensity = null,
            actv_color = null;

    //Labels
    private AppCompatTextView tv_bgm = null,
            tv_eyeclean = null,
            tv_fcalc = null,
            tv_fcalctxt = null,
            tv_milkyfrom = null,
            tv_milkyto = null,
            tv_shape = null,
            tv_stone = null,
            tv_location = null,
            tv_clarity = null,
            tv_cut = null,
            tv_polish = null,
            tv_discount = null,
            tv_flour = null,
            tv_sym = null,
            tv_gia = null,
            tv_exclude = null,
            tv_lenght = null,
            tv_width = null,
            tv_height = null,
            tv_table = null,
            tv_totaldepth = null,
            tv_ratio = null,
            tv_value = null,
            tv_price = null,
            tv_tblopninc = null,
            tv_tblblckinc = null,
            tv_tblwhtinc = null,
            tv_sideopeninc = null,
            tv_sideblackinc = null,
            tv_sidewhiteinc = null,
            tv_kts = null,
            tv_Color1 = null;

    //Recycler view
    private RecyclerView rv_white_color_list = null,
            rv_cut = null,
            rv_polish = null,
            rv_clarity = null,
            rv_sym = null,
            rv_lab = null,
            rv_flourescence = null;

    /**
     * Horizontal size chips, visible only in size mode (strSimpleCarat "1").
     */
    private RecyclerView rvsize = null;

    //Adapter
    private CommonRecyclerViewAdapter color_adapter = null,
            clarity_adapter = null,
            cut_adapter = null,
            polish_adapter = null,
            symmetry_adapter = null,
            certi_adapter = null,
            flour_adapter = null,
            size_adapter = null;

    /**
     * Guest login name and password captured in onCreateView. The save path checks strGuestName to
     * decide between the save dialog and a logout.
     */
    private String strGuestName;
    private String strGuestPass;

    private boolean press = true;

    /**
     * Created in onCreate; it is never null while touch events arrive, because onTouch is attached
     * only to popup views made after creation.
     */
    private GestureDetectorCompat gDetector = null;

    /**
     * Builds the whole form synchronously, then leaves the list adapters to the background parse;
     * a maintainer adding a view that needs master data must wire it in parseOrSetupRecyclerView,
     * not here.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching, as Fragment.onCreateView requires; the fragment manager adds
        // the returned view.
        View view = inflater.inflate(R.layout.diamond_search, container, false);

        resources = getResources();
        // The saved language code sets the JVM default locale and the activity's resource
        // configuration before any label text is read, so languageTrans and later getString calls
        // return text in that language.
        String language = getBasePreferenceUtility().getLanguage();
        Locale.setDefault(myLocale = new Locale(language));
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        // updateConfiguration changes the activity's Resources object in place, the same object
        // the resources field refers to.
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());

        // Fixed key-to-symbol labels; they are not localised and do not come from the master data.
        FillMasterKTS fillMasterKTS = new FillMasterKTS("ALL");
        FillMasterKTS fillMasterKTS1 = new FillMasterKTS("Bearding");
        FillMasterKTS fillMasterKTS2 = new FillMasterKTS("Brown patch of color");
        FillMasterKTS fillMasterKTS3 = new FillMasterKTS("Bruise");
        FillMasterKTS fillMasterKTS4 = new FillMasterKTS("Cavity");
        FillMasterKTS fillMasterKTS5 = new FillMasterKTS("Chip");
        FillMasterKTS fillMasterKTS6 = new FillMasterKTS("Cleavager");
        FillMasterKTS fillMasterKTS7 = new FillMasterKTS("Cloud");
        FillMasterKTS fillMasterKTS8 = new FillMasterKTS("Crystal");
        FillMasterKTS fillMasterKTS9 = new FillMasterKTS("Crystal Surface");
        FillMasterKTS fillMasterKTS10 = new FillMasterKTS("Etch Channel");
        FillMasterKTS fillMasterKTS11 = new FillMasterKTS("Extra Facet");
        FillMasterKTS fillMasterKTS12 = new FillMasterKTS("Feather");
        FillMasterKTS fillMasterKTS13 = new FillMasterKTS("Flux Remnant");
        FillMasterKTS fillMasterKTS14 = new FillMasterKTS("Indented Natural");
        FillMasterKTS fillMasterKTS15 = new FillMasterKTS("Internal Graining");
        FillMasterKTS fillMasterKTS16 = new FillMasterKTS("Internal Inscription");
        FillMasterKTS fillMasterKTS17 = new FillMasterKTS("Internal Laser Drilling");
        FillMasterKTS fillMasterKTS18 = new FillMasterKTS("Knot");
        FillMasterKTS fillMasterKTS19 = new FillMasterKTS("Laser Drill Hole");
        FillMasterKTS fillMasterKTS20 = new FillMasterKTS("Manufacturing Remnant");
        FillMasterKTS fillMasterKTS21 = new FillMasterKTS("Minor Details of Polish");
        FillMasterKTS fillMasterKTS22 = new FillMasterKTS("Natural");
        FillMasterKTS fillMasterKTS23 = new FillMasterKTS("Needle");
        FillMasterKTS fillMasterKTS24 = new FillMasterKTS("No Inclusion");
        FillMasterKTS fillMasterKTS25 = new FillMasterKTS("Pinpoint");
        FillMasterKTS fillMasterKTS26 = new FillMasterKTS("Reflecting Surface Graining");
        FillMasterKTS fillMasterKTS27 = new FillMasterKTS("Surface Graining");
        FillMasterKTS fillMasterKTS28 = new FillMasterKTS("Twinning Wisp");


        // List order is the order shown in the KTS popup, with ALL at index 0.
        arrayKeyToSym = new ArrayList<>();
        arrayKeyToSym.add(fillMasterKTS);
        arrayKeyToSym.add(fillMasterKTS1);
        arrayKeyToSym.add(fillMasterKTS2);
        arrayKeyToSym.add(fillMasterKTS3);
        arrayKeyToSym.add(fillMasterKTS4);
        arrayKeyToSym.add(fillMasterKTS5);
        arrayKeyToSym.add(fillMasterKTS6);
        arrayKeyToSym.add(fillMasterKTS7);
        arrayKeyToSym.add(fillMasterKTS8);
        arrayKeyToSym.add(fillMasterKTS9);
        arrayKeyToSym.add(fillMasterKTS10);
        arrayKeyToSym.add(fillMasterKTS11);
        arrayKeyToSym.add(fillMasterKTS12);
        arrayKeyToSym.add(fillMasterKTS13);
        arrayKeyToSym.add(fillMasterKTS14);
        arrayKeyToSym.add(fillMasterKTS15);
        arrayKeyToSym.add(fillMasterKTS16);
        arrayKeyToSym.add(fillMasterKTS17);
        arrayKeyToSym.add(fillMasterKTS18);
        arrayKeyToSym.add(fillMasterKTS19);
        arrayKeyToSym.add(fillMasterKTS20);
        arrayKeyToSym.add(fillMasterKTS21);
        arrayKeyToSym.add(fillMasterKTS22);
        arrayKeyToSym.add(fillMasterKTS23);
        arrayKeyToSym.add(fillMasterKTS24);
        arrayKeyToSym.add(fillMasterKTS25);
        arrayKeyToSym.add(fillMasterKTS26);
        arrayKeyToSym.add(fillMasterKTS27);
        arrayKeyToSym.add(fillMasterKTS28);


        // Kept so reset can scroll the form back to its top.
        nested_scrollview = (ScrollView) view.findViewById(R.id.nested_scrollview);

        // Every listener set in this method is this fragment, so all taps go through the single
        // switch in onClick.
        ll_Submit_Search = (LinearLayout) view.findViewById(R.id.ll_Submit_Search);
        ll_Submit_Search.setOnClickListener(this);

        ll_Reset_Search= (LinearLayout) view.findViewById(R.id.ll_Reset_Search);
        ll_Reset_Search.setOnClickListener(this);

        ll_newarrival = (LinearLayout) view.findViewById(R.id.ll_newarrival);
        ll_newarrival.setOnClickListener(this);

        ll_ssave_search = (LinearLayout) view.findViewById(R.id.ll_ssave_search);
        ll_ssave_search.setOnClickListener(this);

        // Each shape tile is clickable as a whole. onClick toggles the tile and rebuilds
        // shapes_list.
        ll_round = (LinearLayout) view.findViewById(R.id.ll_round);
        ll_round.setOnClickListener(this);
        ll_cushion = (LinearLayout) view.findViewById(R.id.ll_cushion);
        ll_cushion.setOnClickListener(this);
        ll_oval = (LinearLayout) view.findViewById(R.id.ll_oval);
        ll_oval.setOnClickListener(this);
        ll_emerald = (LinearLayout) view.findViewById(R.id.ll_emerald);
        ll_emerald.setOnClickListener(this);
        ll_heart = (LinearLayout) view.findViewById(R.id.ll_heart);
        ll_heart.setOnClickListener(this);
        ll_pear = (LinearLayout) view.findViewById(R.id.ll_pear);
        ll_pear.setOnClickListener(this);
        ll_princess = (LinearLayout) view.findViewById(R.id.ll_princess);
        ll_princess.setOnClickListener(this);
        ll_marquise = (LinearLayout) view.findViewById(R.id.ll_marquise);
        ll_marquise.setOnClickListener(this);
        ll_sq_emerald = (LinearLayout) view.findViewById(R.id.ll_sq_emerald);
        ll_sq_emerald.setOnClickListener(this);
        ll_radiant = (LinearLayout) view.findViewById(R.id.ll_radiant);
        ll_radiant.setOnClickListener(this);
        ll_baguette = (LinearLayout) view.findViewById(R.id.ll_baguette);
        ll_baguette.setOnClickListener(this);
        ll_cu_briliant = (LinearLayout) view.findViewById(R.id.ll_cu_briliant);
        ll_cu_briliant.setOnClickListener(this);
        ll_cu_plasma = (LinearLayout) view.findViewById(R.id.ll_cu_plasma);
        ll_cu_plasma.setOnClickListener(this);
        ll_l_radiant = (LinearLayout) view.findViewById(R.id.ll_l_radiant);
        ll_l_radiant.setOnClickListener(this);
        ll_sq_radiant = (LinearLayout) view.findViewById(R.id.ll_sq_radiant);
        ll_sq_radiant.setOnClickListener(this);
        ll_l_cusion = (LinearLayout) view.findViewById(R.id.ll_l_cusion);
        ll_l_cusion.setOnClickListener(this);
        ll_l_hexagonal = (LinearLayout) view.findViewById(R.id.ll_l_hexagonal);
        ll_l_hexagonal.setOnClickListener(this);
        ll_l_trilliant = (LinearLayout) view.findViewById(R.id.ll_l_trilliant);
        ll_l_trilliant.setOnClickListener(this);

        // The fancy-colour block and the carat and size areas are only shown or hidden by the tab
        // handlers, never rebuilt.
        ll_fancy_color = (LinearLayout) view.findViewById(R.id.ll_fancy_color);
        ll_fancy_color.setOnClickListener(this);
        ll_carat = (LinearLayout) view.findViewById(R.id.ll_carat);
        ll_carat.setOnClickListener(this);
        ll_calc = (LinearLayout) view.findViewById(R.id.ll_calc);
        ll_calc.setOnClickListener(this);
        // The advance-search and size containers get no listener; only their visibility changes.
        ll_advance_serch = (LinearLayout) view.findViewById(R.id.ll_advance_serch);
        ll_size = (LinearLayout) view.findViewById(R.id.ll_size);

        // The icon-font setter is applied to the action-bar labels and to every shape glyph view.
        tv_fsearch_Dimond= (AppCompatTextView) view.findViewById(R.id.tv_fsearch_Dimond);
        CommonUtility.setDiamondsShapesFont(activity, tv_fsearch_Dimond);

        tv_fsave_search= (AppCompatTextView) view.findViewById(R.id.tv_fsave_search);
        CommonUtility.setDiamondsShapesFont(activity, tv_fsave_search);

        tv_fsearch_reset= (AppCompatTextView) view.findViewById(R.id.tv_fsearch_reset);
        CommonUtility.setDiamondsShapesFont(activity, tv_fsearch_reset);

        tv_fnewarrival= (AppCompatTextView) view.findViewById(R.id.tv_fnewarrival);
        CommonUtility.setDiamondsShapesFont(activity, tv_fnewarrival);

        actv_round_font = (AppCompatTextView) view.findViewById(R.id.actv_round_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_round_font);

        actv_cushion_font = (AppCompatTextView) view.findViewById(R.id.actv_cushion_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cushion_font);
        actv_oval_font = (AppCompatTextView) view.findViewById(R.id.actv_oval_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_oval_font);
        actv_emerald_font = (AppCompatTextView) view.findViewById(R.id.actv_emerald_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_emerald_font);
        actv_heart_font = (AppCompatTextView) view.findViewById(R.id.actv_heart_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_heart_font);
        actv_pear_font = (AppCompatTextView) view.findViewById(R.id.actv_pear_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_pear_font);
        actv_princess_font = (AppCompatTextView) view.findViewById(R.id.actv_princess_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_princess_font);
        actv_marquise_font = (AppCompatTextView) view.findViewById(R.id.actv_marquise_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_marquise_font);
        actv_sq_emerald_font = (AppCompatTextView) view.findViewById(R.id.actv_sq_emerald_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_sq_emerald_font);
        actv_radiant_font = (AppCompatTextView) view.findViewById(R.id.actv_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_radiant_font);
        actv_baguette_font = (AppCompatTextView) view.findViewById(R.id.actv_baguette_font);

        // The baguette glyph uses a different font setter from the other shape glyphs; the
        // hexagonal glyph below also uses its own setter.
        CommonUtility.setArjivShapesFont_New(activity, actv_baguette_font);


        actv_cu_briliant_font = (AppCompatTextView) view.findViewById(R.id.actv_cu_briliant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cu_briliant_font);
        actv_cu_plasma_font = (AppCompatTextView) view.findViewById(R.id.actv_cu_plasma_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_cu_plasma_font);
        actv_l_radiant_font = (AppCompatTextView) view.findViewById(R.id.actv_l_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_l_radiant_font);
        actv_sq_radiant_font = (AppCompatTextView) view.findViewById(R.id.actv_sq_radiant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_sq_radiant_font);
        actv_l_cusion_font = (AppCompatTextView) view.findViewById(R.id.actv_l_cusion_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_l_cusion_font);
        actv_hexagonal_font = (AppCompatTextView) view.findViewById(R.id.actv_hexagonal_font);
        CommonUtility.setDiamondsShapesFont_New(activity, actv_hexagonal_font);


        actv_trilliant_font = (AppCompatTextView) view.findViewById(R.id.actv_trilliant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_trilliant_font);

        tv_fcalc = (AppCompatTextView) view.findViewById(R.id.tv_fcalc);
        CommonUtility.setBahnschriftFont_New(activity, tv_fcalc);

        // The recycler views get their layout managers and adapters later, on the main thread,
        // after the master data has been parsed.
        rv_clarity = (RecyclerView) view.findViewById(R.id.rv_clarity);
        rv_white_color_list = (RecyclerView) view.findViewById(R.id.rv_white_color_list);
        rv_cut = (RecyclerView) view.findViewById(R.id.rv_cut);
        rv_polish = (RecyclerView) view.findViewById(R.id.rv_polish);
        rv_sym = (RecyclerView) view.findViewById(R.id.rv_sym);
        rv_flourescence = (RecyclerView) view.findViewById(R.id.rv_fluor);
        rv_lab = (RecyclerView) view.findViewById(R.id.rv_gia);
        // The size recycler is held separately from the others because the carat tabs show and
        // hide it.
        rvsize = (RecyclerView) view.findViewById(R.id.rv_size);

        // The white and fancy colour tabs, the carat tabs, the fancy pickers and the two treatment
        // toggles all report to onClick.
        actv_white_color = (AppCompatTextView) view.findViewById(R.id.actv_white_color);
        actv_white_color.setOnClickListener(this);
        actv_fancy_color = (AppCompatTextView) view.findViewById(R.id.actv_fancy_color);
        actv_fancy_color.setOnClickListener(this);
        actv_carat = (AppCompatTextView) view.findViewById(R.id.actv_carat);
        actv_carat.setOnClickListener(this);

        // Simple carat and size are two tabs over the same carat area; onClick swaps which
        // container is visible.
        actv_simple_carat = (AppCompatTextView) view.findViewById(R.id.actv_simple_carat);
        actv_simple_carat.setOnClickListener(this);
        actv_overtone = (AppCompatTextView) view.findViewById(R.id.actv_overtone);
        actv_overtone.setOnClickListener(this);
        actv_intensity = (AppCompatTextView) view.findViewById(R.id.actv_intensity);
        actv_intensity.setOnClickListener(this);
        actv_fancy_color_in = (AppCompatTextView) view.findViewById(R.id.actv_fancy_color_in);
        actv_fancy_color_in.setOnClickListener(this);
        actv_hpht = (AppCompatTextView) view.findViewById(R.id.actv_hpht);
        actv_hpht.setOnClickListener(this);
        actv_cvd = (AppCompatTextView) view.findViewById(R.id.actv_cvd);
        actv_cvd.setOnClickListener(this);

        // onClick reads this view's tag as its open or closed state, so the view must carry a tag
        // before the first tap.
        actv_advance_search = (AppCompatTextView) view.findViewById(R.id.actv_advance_search);
        actv_advance_search.setOnClickListener(this);
        actv_expand = (AppCompatTextView) view.findViewById(R.id.actv_expand);

        // Each picker label opens a dialog or popup and later shows the chosen names or "select".
        actv_color = (AppCompatTextView) view.findViewById(R.id.actv_color);
        actv_color.setOnClickListener(this);
        actv_bgm = (AppCompatTextView) view.findViewById(R.id.actv_bgm);
        actv_bgm.setOnClickListener(this);

        actv_kettosymbol = (AppCompatTextView) view.findViewById(R.id.actv_kettosymbol);
        actv_kettosymbol.setOnClickListener(this);
        actv_location = (AppCompatTextView) view.findViewById(R.id.actv_location);
        actv_location.setOnClickListener(this);
        actv_eyeclean = (AppCompatTextView) view.findViewById(R.id.actv_eyeclean);
        actv_eyeclean.setOnClickListener(this);
        actv_milkyfrom = (AppCompatTextView) view.findViewById(R.id.actv_milkyfrom);
        actv_milkyfrom.setOnClickListener(this);
        actv_tableopeninc = (AppCompatTextView) view.findViewById(R.id.actv_tableopeninc);
        actv_tableopeninc.setOnClickListener(this);
        actv_tablewhiteinc = (AppCompatTextView) view.findViewById(R.id.actv_tablewhiteinc);
        actv_tablewhiteinc.setOnClickListener(this);
        actv_tableblackinc = (AppCompatTextView) view.findViewById(R.id.actv_tableblackinc);
        actv_tableblackinc.setOnClickListener(this);
        actv_sideopeninc = (AppCompatTextView) view.findViewById(R.id.actv_sideopeninc);
        actv_sideopeninc.setOnClickListener(this);

        actv_sidewhiteinc = (AppCompatTextView) view.findViewById(R.id.actv_sidewhiteinc);
        actv_sidewhiteinc.setOnClickListener(this);
        actv_sideblackinc = (AppCompatTextView) view.findViewById(R.id.actv_sideblackinc);
        actv_sideblackinc.setOnClickListener(this);
        // The range fields are read directly inside getParams, so the request carries whatever
        // they hold when Volley builds the body.
        edt_from_carat = (AppCompatEditText) view.findViewById(R.id.edt_from_carat);
        edt_to_carat = (AppCompatEditText) view.findViewById(R.id.edt_to_carat);
        edt_from_price_ct = (AppCompatEditText) view.findViewById(R.id.edt_from_price_ct);
        edt_to_price_ct = (AppCompatEditText) view.findViewById(R.id.edt_to_price_ct);
        edt_stoneid = (AppCompatEditText) view.findViewById(R.id.edt_stoneid);
        edt_from_length = (AppCompatEditText) view.findViewById(R.id.edt_from_length);
        edt_to_length = (AppCompatEditText) view.findViewById(R.id.edt_to_length);
        edt_from_width = (AppCompatEditText) view.findViewById(R.id.edt_from_width);
        edt_to_width = (AppCompatEditText) view.findViewById(R.id.edt_to_width);
        edt_from_height = (AppCompatEditText) view.findViewById(R.id.edt_from_height);
        edt_to_height = (AppCompatEditText) view.findViewById(R.id.edt_to_height);
        edt_from_table = (AppCompatEditText) view.findViewById(R.id.edt_from_table);
        edt_to_table = (AppCompatEditText) view.findViewById(R.id.edt_to_table);
        edt_from_totaldepth = (AppCompatEditText) view.findViewById(R.id.edt_from_totaldepth);
        edt_to_totaldepth = (AppCompatEditText) view.findViewById(R.id.edt_to_totaldepth);
        edt_from_discount = (AppCompatEditText) view.findViewById(R.id.edt_from_discount);
        edt_to_discount = (AppCompatEditText) view.findViewById(R.id.edt_to_discount);
        edt_from_ratio = (AppCompatEditText) view.findViewById(R.id.edt_from_ratio);
        edt_to_ratio = (AppCompatEditText) view.findViewById(R.id.edt_to_ratio);
        edt_from_value = (AppCompatEditText) view.findViewById(R.id.edt_from_value);
        edt_to_value = (AppCompatEditText) view.findViewById(R.id.edt_to_value);

        // The shape name labels receive their code tags from setTagsForShapes;
        // getSelectedShapesList reads those tags.
        actv_round = (AppCompatTextView) view.findViewById(R.id.actv_round);
        actv_cushion = (AppCompatTextView) view.findViewById(R.id.actv_cushion);
        actv_oval = (AppCompatTextView) view.findViewById(R.id.actv_oval);
        actv_emerald = (AppCompatTextView) view.findViewById(R.id.actv_emerald);
        actv_heart = (AppCompatTextView) view.findViewById(R.id.actv_heart);
        actv_pear = (AppCompatTextView) view.findViewById(R.id.actv_pear);
        actv_princess = (AppCompatTextView) view.findViewById(R.id.actv_princess);
        actv_marquise = (AppCompatTextView) view.findViewById(R.id.actv_marquise);
        actv_sq_emerald = (AppCompatTextView) view.findViewById(R.id.actv_sq_emerald);
        actv_radiant = (AppCompatTextView) view.findViewById(R.id.actv_radiant);
        actv_baguette = (AppCompatTextView) view.findViewById(R.id.actv_baguette);
        actv_cu_briliant = (AppCompatTextView) view.findViewById(R.id.actv_cu_briliant);
        actv_cu_plasma = (AppCompatTextView) view.findViewById(R.id.actv_cu_plasma);
        actv_l_radiant = (AppCompatTextView) view.findViewById(R.id.actv_l_radiant);
        actv_sq_radiant = (AppCompatTextView) view.findViewById(R.id.actv_sq_radiant);
        actv_l_cusion = (AppCompatTextView) view.findViewById(R.id.actv_l_cusion);
        actv_hexagonal = (AppCompatTextView) view.findViewById(R.id.actv_hexagonal);
        actv_trilliant = (AppCompatTextView) view.findViewById(R.id.actv_trilliant);

        // Section labels whose text is set by languageTrans.
        tv_shape = (AppCompatTextView) view.findViewById(R.id.tv_shape);
        tv_clarity = (AppCompatTextView) view.findViewById(R.id.tv_clarity);
        tv_cut = (AppCompatTextView) view.findViewById(R.id.tv_cut);
        tv_polish = (AppCompatTextView) view.findViewById(R.id.tv_polish);
        tv_sym = (AppCompatTextView) view.findViewById(R.id.tv_sym);
        tv_flour = (AppCompatTextView) view.findViewById(R.id.tv_flour);

        tv_Color1 = (AppCompatTextView) view.findViewById(R.id.tv_Color1);
        tv_bgm = (AppCompatTextView) view.findViewById(R.id.tv_bgm);
        tv_gia = (AppCompatTextView) view.findViewById(R.id.tv_gia);
        tv_price = (AppCompatTextView) view.findViewById(R.id.tv_price);
        tv_stone = (AppCompatTextView) view.findViewById(R.id.tv_stone);
        tv_lenght = (AppCompatTextView) view.findViewById(R.id.tv_lenght);
        tv_width = (AppCompatTextView) view.findViewById(R.id.tv_width);
        tv_height = (AppCompatTextView) view.findViewById(R.id.tv_height);
        tv_table = (AppCompatTextView) view.findViewById(R.id.tv_table);
        tv_totaldepth = (AppCompatTextView) view.findViewById(R.id.tv_totaldepth);
        tv_discount = (AppCompatTextView) view.findViewById(R.id.tv_discount);
        tv_kts = (AppCompatTextView) view.findViewById(R.id.tv_kts);
        tv_ratio = (AppCompatTextView) view.findViewById(R.id.tv_ratio);
        tv_value = (AppCompatTextView) view.findViewById(R.id.tv_value);
        tv_location = (AppCompatTextView) view.findViewById(R.id.tv_location);

        tv_tblopninc = (AppCompatTextView) view.findViewById(R.id.tv_tblopninc);
        tv_eyeclean = (AppCompatTextView) view.findViewById(R.id.tv_eyeclean);
        tv_milkyfrom = (AppCompatTextView) view.findViewById(R.id.tv_milkyfrom);
        tv_tblwhtinc = (AppCompatTextView) view.findViewById(R.id.tv_tblwhtinc);
        tv_tblblckinc = (AppCompatTextView) view.findViewById(R.id.tv_tblblckinc);
        tv_sideopeninc = (AppCompatTextView) view.findViewById(R.id.tv_sideopeninc);
        tv_sidewhiteinc = (AppCompatTextView) view.findViewById(R.id.tv_sidewhiteinc);
        tv_sideblackinc = (AppCompatTextView) view.findViewById(R.id.tv_sideblackinc);

        // setChecked does not fire the click listener, so strExclude stays "" until one of the
        // radio buttons is actually clicked.
        acrb_contains =  (AppCompatRadioButton) view.findViewById(R.id.acrb_contains);
        acrb_does_contains =  (AppCompatRadioButton) view.findViewById(R.id.acrb_does_contains);
        acrb_contains.setChecked(true);
        acrb_contains.setOnClickListener(this);
        acrb_does_contains.setOnClickListener(this);

        // Each pair is a display name and a code. A tag is set only when a label's text equals the
        // name ignoring case, so renaming a label in the layout silently drops its code.
        FillMasterShape fillMasterShape1 = new FillMasterShape("Round", "R");
        FillMasterShape fillMasterShape2 = new FillMasterShape("Cushion", "CU");
        FillMasterShape fillMasterShape3 = new FillMasterShape("Oval", "O");
        FillMasterShape fillMasterShape4 = new FillMasterShape("Emerald", "E");
        FillMasterShape fillMasterShape5 = new FillMasterShape("Heart", "H");
        FillMasterShape fillMasterShape6 = new FillMasterShape("Pear", "PE");
        FillMasterShape fillMasterShape7 = new FillMasterShape("Princess", "P");
        FillMasterShape fillMasterShape8 = new FillMasterShape("Marquise", "M");
        FillMasterShape fillMasterShape9 = new FillMasterShape("SQUARE EMERALD", "SE");
        FillMasterShape fillMasterShape10 = new FillMasterShape("Radiant", "RD");
        FillMasterShape fillMasterShape11 = new FillMasterShape("CU Briliant", "CB");
        FillMasterShape fillMasterShape12= new FillMasterShape("L-Cushion", "LC");
        FillMasterShape fillMasterShape13= new FillMasterShape("Hexagonal", "HX");
        FillMasterShape fillMasterShape14= new FillMasterShape("Trilliant", "TR");


        // Holds fourteen shapes; the tiles for baguette, cu plasma, l radiant and square radiant
        // have no entry here.
        shp_mast = new ArrayList<>();
        shp_mast.add(fillMasterShape1);
        shp_mast.add(fillMasterShape2);
        shp_mast.add(fillMasterShape3);

        shp_mast.add(fillMasterShape4);
        shp_mast.add(fillMasterShape5);
        shp_mast.add(fillMasterShape6);

        shp_mast.add(fillMasterShape7);
        shp_mast.add(fillMasterShape8);
        shp_mast.add(fillMasterShape9);

        shp_mast.add(fillMasterShape10);
        shp_mast.add(fillMasterShape11);
        shp_mast.add(fillMasterShape12);

        shp_mast.add(fillMasterShape13);
        shp_mast.add(fillMasterShape14);
        // An empty cached response means no parse, so every master list stays null and no adapter
        // is ever created.
        final String master_response = preferenceUtility.getMasterDataResponse();
        // Both checks test for a non-empty string; either one alone gives the same result.
        if (!master_response.equals("") && master_response.length() > 0)
        {
            // parse the cached master data off the main thread
            ExecutorService myExecutor = Executors.newSingleThreadExecutor();
            myExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    pasreAndFillData(master_response);
                }
            });
            // The thread ends once the parse is done.
            myExecutor.shutdown();
        }

        // Every new view starts in white-colour mode.
        is_fancy = "0";
        // Read once per view creation and used by the save request.
        strsalesCode = getBasePreferenceUtility().getCustomerID();

        // Captured here, so a login change while this view exists is not seen by the save path,
        // which also rereads the password from preferences.
        strGuestName = preferenceUtility.getLoginIDGuest();
        strGuestPass = preferenceUtility.getPasssword();

        // Only the exact lowercase pair hides the save label. The save click path has its own
        // guest check.
        if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest"))
        {
            tv_fsave_search.setVisibility(View.GONE);
        } else
        {
            tv_fsave_search.setVisibility(View.VISIBLE);
        }

        // Runs last, after the locale update and the view binding, because it writes into almost
        // every label bound above.
        languageTrans();
        return view;
    }

    /**
     * Sets label text and from/to hints from the resources updated in onCreateView. It must run
     * after every view it touches has been bound.
     */
    public void languageTrans() {
        tv_shape.setText(resources.getText(R.string.shape1));
        actv_simple_carat.setText(resources.getText(R.string.simple));
        actv_carat.setText(resources.getText(R.string.carat1));
        actv_white_color.setText(resources.getText(R.string.color1));
        actv_fancy_color.setText(resources.getText(R.string.fancycolor1));
        actv_fancy_color_in.setText(resources.getText(R.string.fancy_color));
        actv_intensity.setText(resources.getText(R.string.intensity));
        actv_overtone.setText(resources.getText(R.string.overtone));
        tv_clarity.setText(resources.getText(R.string.clarity));
        tv_cut.setText(resources.getText(R.string.cut));
        tv_polish.setText(resources.getText(R.string.polish));
        tv_sym.setText(resources.getText(R.string.sym));
        tv_flour.setText(resources.getText(R.string.flour));
        tv_Color1.setText(resources.getText(R.string.flour_color));
        // Picker labels start with the localised select string; the reset path writes a literal
        // instead.
        actv_color.setText(resources.getText(R.string.select));
        tv_bgm.setText(resources.getText(R.string.bgm1));
        actv_bgm.setText(resources.getText(R.string.select));
        tv_gia.setText(resources.getText(R.string.gia));
        tv_price.setText(resources.getText(R.string.price));
        edt_from_price_ct.setHint(resources.getText(R.string.from));
        edt_to_price_ct.setHint(resources.getText(R.string.to));
        tv_stone.setText(resources.getText(R.string.stoneid));
        actv_advance_search.setText(resources.getText(R.string.advance_search));
        tv_lenght.setText(resources.getText(R.string.length));
        edt_from_length.setHint(resources.getText(R.string.from));
        edt_to_length.setHint(resources.getText(R.string.to));
        tv_width.setText(resources.getText(R.string.width));
        edt_from_width.setHint(resources.getText(R.string.from));
        edt_to_width.setHint(resources.getText(R.string.to));
        tv_height.setText(resources.getText(R.string.height));
        edt_from_height.setHint(resources.getText(R.string.from));
        edt_to_height.setHint(resources.getText(R.string.to));
        tv_table.setText(resources.getText(R.string.table));
        edt_from_table.setHint(resources.getText(R.string.from));
        edt_to_table.setHint(resources.getText(R.string.to));
        tv_totaldepth.setText(resources.getText(R.string.totaldepth));
        edt_from_totaldepth.setHint(resources.getText(R.string.from));
        edt_to_totaldepth.setHint(resources.getText(R.string.to));
        tv_discount.setText(resources.getText(R.string.discount));
        edt_from_discount.setHint(resources.getText(R.string.from));
        edt_to_discount.setHint(resources.getText(R.string.to));
        tv_kts.setText(resources.getText(R.string.kettosymbol));
        actv_kettosymbol.setText(resources.getText(R.string.select));
        tv_ratio.setText(resources.getText(R.string.ratio));
        edt_from_ratio.setHint(resources.getText(R.string.from));
        edt_to_ratio.setHint(resources.getText(R.string.to));
        tv_value.setText(resources.getText(R.string.value));
        edt_from_value.setHint(resources.getText(R.string.from));
        edt_to_value.setHint(resources.getText(R.string.to));
        tv_location.setText(resources.getText(R.string.location));
        actv_location.setText(resources.getText(R.string.select));
        tv_eyeclean.setText(resources.getText(R.string.eyeclean));
        actv_eyeclean.setText(resources.getText(R.string.select));

        tv_milkyfrom.setText(resources.getText(R.string.milky1));
        actv_milkyfrom.setText(resources.getText(R.string.select));
        tv_tblopninc.setText(resources.getText(R.string.tableopeninc));
        actv_tableopeninc.setText(resources.getText(R.string.select));
        tv_tblwhtinc.setText(resources.getText(R.string.tablewhiteinc));
        actv_tablewhiteinc.setText(resources.getText(R.string.select));
        tv_tblblckinc.setText(resources.getText(R.string.tableblackinc));
        actv_tableblackinc.setText(resources.getText(R.string.select));
        tv_sideopeninc.setText(resources.getText(R.string.sideopeninc));
        actv_sideopeninc.setText(resources.getText(R.string.select));
        tv_sidewhiteinc.setText(resources.getText(R.string.sidewhiteinc));
        actv_sidewhiteinc.setText(resources.getText(R.string.select));
        tv_sideblackinc.setText(resources.getText(R.string.sideblackinc));
        actv_sideblackinc.setText(resources.getText(R.string.select));
    }

    /**
     * Runs on every resume, so the title, back icon and navigation handler are set again when the
     * user comes back from a result or calculator screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // setToolBarText returns the toolbar's title view from the base fragment.
        setToolBarText().setText(resources.getString(R.string.search));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        // Tapping the back arrow pops the fragment stack at once; the cast requires the host
        // activity to be MainActivity.
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /*---  UTILITY METHODS    ---*/
    private void setTagsForShapes(TextView tv){
        // Walks every shape pair and tags the label with the code of each matching name. For
        // example, a label reading "Round" matches "Round" and gets the tag "R". A label that
        // matches nothing keeps its old tag, possibly none.
        int SIZE = shp_mast.size();
        for(int i=0;i<SIZE;i++){
            // equalsIgnoreCase already ignores case, so upper-casing first does not change the
            // result.
            if(tv.getText().toString().toUpperCase().equalsIgnoreCase(shp_mast.get(i).getName()))
                tv.setTag(shp_mast.get(i).getCode());
        }
    }

    /**
     * Runs on the background executor started in onCreateView. It parses on that thread and then
     * hands adapter setup to the main thread.
     */
    private void pasreAndFillData(String resp){
        try{
            JSONObject jsonObject = new JSONObject(resp);
            // Only a SUCCESS value of "1" rebuilds the lists; any other value skips straight to
            // the adapter setup with whatever the lists already hold.
            if(jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")){
                // From here on jsonObject is the RESULT object, which holds every master array by
                // key.
                jsonObject = jsonObject.getJSONObject(StaticDataUtility.RESULT);

                // Fresh lists replace any earlier ones, so parsing twice never appends to old
                // entries.
                size_mast = new ArrayList<>();
                qua_mast =  new ArrayList<>();
                color_mast = new ArrayList<>();
                fanc_color_mast = new ArrayList<>();
                fanc_intensity_mast = new ArrayList<>();
                fan_overtone_mast = new ArrayList<>();
                cut_mast = new ArrayList<>();
                polish_mast = new ArrayList<>();
                sym_mast = new ArrayList<>();
                flo_mast = new ArrayList<>();
                cert_mast = new ArrayList<>();
                colorSimp_mast = new ArrayList<>();
                bgm_mast = new ArrayList<>();
                location_mast = new ArrayList<>();
                eyeclean_mast = new ArrayList<>();
                tblOpnInc_mast = new ArrayList<>();
                tblWhtInc_mast = new ArrayList<>();
                tblBlck_mast = new ArrayList<>();
                sideOpnInc_mast = new ArrayList<>();
                sideWhtInc_mast = new ArrayList<>();
                sideBlck_mast = new ArrayList<>();
                milkyFrom = new ArrayList<>();
                milkyTo = new ArrayList<>();

                milkyFrom = new ArrayList<>();
                milkyTo = new ArrayList<>();
                CommonUtility.parseData(jsonObject.getJSONArray(StaticDataUtility.MILKY));

                // Fills the lists on the background thread; no view is touched in this step.
                parseOrSetupRecyclerView(jsonObject);
            }
            // Runs after a successful parse as well as after a non-success response. In the latter
            // case the lists still hold their earlier contents, or null, and setUpRecyclerView
            // skips attaching an adapter for null or empty lists. Views are set up on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseOrSetupRecyclerView(null);
                }
            });
        }catch (Exception e){
            // An exception before the runOnUiThread call skips adapter setup entirely, leaving the
            // adapters null.
            System.out.println("CustomLogger -- DiamondSearch -- pasreAndFillData -- "+e.getMessage());
        }
    }

    /**
     * Has two modes chosen by its argument. A non-empty JSON object fills the lists, which is done
     * off the main thread. Null sets up the recycler views and adapters, which must be done on the
     * main thread.
     */
    private void parseOrSetupRecyclerView(JSONObject jsonObject){
        // An empty JSON object counts as no data and falls through to the adapter setup.
        if(jsonObject != null && jsonObject.length() > 0){ // parsing data
            // Tags are assigned on a fresh single-thread executor, so they may land after the list
            // filling below, and nothing here waits for them. setTagsForShapes reads shp_mast,
            // which onCreateView fills before the parse starts.
            ExecutorService tagExecutor = Executors.newSingleThreadExecutor();
            tagExecutor.execute(new Runnable() {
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
                    setTagsForShapes(actv_trilliant); // shape tags are set on a background thread
                }
            });
            tagExecutor.shutdown();

            // Each list drops its first entry after being filled

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.SIZEMAST), size_mast, getString(R.string.size));
            // Index 0 is the "ALL" entry that fillDataToList always puts first, so after this the
            // adapters and dialogs hold only server entries. For example, three server objects
            // give four entries, then three again.
            size_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.QUAMAST), qua_mast, getString(R.string.clarity));
            qua_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.COLMAST), color_mast, getString(R.string.white_color));
            color_mast.remove(0);

            //Fancy Color
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.FANCYCOLCOLOR), fanc_color_mast, getString(R.string.fancy_color));
            fanc_color_mast.remove(0);

            // fancy color intensity
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.FANCYCOLINTENSITY), fanc_intensity_mast, "intencity");
            // Intensity and overtone pass plain literals as the tag argument instead of resource
            // strings.
            fanc_intensity_mast.remove(0);

            //fancy color overtone
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.FANCYCOLOVERTONE), fan_overtone_mast, "overtone");
            fan_overtone_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.CUTMAST), cut_mast, getString(R.string.cut));
            cut_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.POLMAST), polish_mast, getString(R.string.polish));
            polish_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.SYMMMAST), sym_mast, getString(R.string.sym));
            sym_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.FLOMAST), flo_mast, getString(R.string.flour));
            flo_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.CERTMAST), cert_mast, getString(R.string.certificate));
            cert_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.FLOCOLMAST), colorSimp_mast, getString(R.string.color));
            colorSimp_mast.remove(0);

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.BGMMAST), bgm_mast, getString(R.string.bgm));
            bgm_mast.remove(0);

            //Fill Data to Location Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.LOCATIONMAST),location_mast, getString(R.string.location));
            location_mast.remove(0);

            //Fill Data to EyeClean Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.EYECLEANMAST),eyeclean_mast, getString(R.string.eyeclean));
            eyeclean_mast.remove(0);

            //Fill Data to Table Open Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.TOMAST),tblOpnInc_mast, getString(R.string.tableopeninc));
            tblOpnInc_mast.remove(0);

            //Fill Data to Table White Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.TWMAST),tblWhtInc_mast, getString(R.string.tablewhiteinc));
            tblWhtInc_mast.remove(0);

            //Fill Data to Table Black Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.TBMAST),tblBlck_mast, getString(R.string.tableblackinc));
            tblBlck_mast.remove(0);

            //Fill Data to Side Open Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.SOMAST),sideOpnInc_mast, getString(R.string.sideopeninc));
            sideOpnInc_mast.remove(0);

            //Fill Data to Side White Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.SWMAST),sideWhtInc_mast, getString(R.string.sidewhiteinc));
            sideWhtInc_mast.remove(0);

            //Fill Data to Side Black Masters
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.SBMAST),sideBlck_mast, getString(R.string.sideblackinc));
            sideBlck_mast.remove(0);

            //Fill Data to milkyfrom
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.MILKY),milkyFrom, getString(R.string.milkyfrom));
            // Both milky lists are filled from the same MILKY array, so they hold separate
            // FillMaster objects with equal data and independent selection flags.
            milkyFrom.remove(0);

            //Fill Data to milkyto
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.MILKY),milkyTo, getString(R.string.milkyto));
            milkyTo.remove(0);
        }else { // setting Recycler views
            // Each adapter gets the same label string that later resetAll and getSelectedItems
            // calls pass for it, so changing one label means changing all its uses.
            size_adapter = new CommonRecyclerViewAdapter(activity, size_mast, getString(R.string.size), "1");
            setUpRecyclerView(rvsize, size_adapter,qua_mast);

            clarity_adapter = new CommonRecyclerViewAdapter(activity, qua_mast, getString(R.string.clarity), "1");
            setUpRecyclerView(rv_clarity, clarity_adapter,qua_mast);

            // The white-colour adapter feeds COLORLIST; fancy colours go through the popup fields
            // instead.
            color_adapter = new CommonRecyclerViewAdapter(activity, color_mast, getString(R.string.white_color), "1");
            setUpRecyclerView(rv_white_color_list, color_adapter,color_mast);

            cut_adapter = new CommonRecyclerViewAdapter(activity, cut_mast, getString(R.string.cut), "1");
            setUpRecyclerView(rv_cut, cut_adapter,cut_mast);

            polish_adapter = new CommonRecyclerViewAdapter(activity, polish_mast, getString(R.string.polish), "1");
            setUpRecyclerView(rv_polish, polish_adapter,polish_mast);

            symmetry_adapter = new CommonRecyclerViewAdapter(activity, sym_mast, getString(R.string.sym), "1");
            setUpRecyclerView(rv_sym, symmetry_adapter,sym_mast);

            flour_adapter = new CommonRecyclerViewAdapter(activity, flo_mast, getString(R.string.flour),"1");
            setUpRecyclerView(rv_flourescence, flour_adapter,flo_mast);

            certi_adapter = new CommonRecyclerViewAdapter(activity, cert_mast, getString(R.string.certificate),"1");
            setUpRecyclerView(rv_lab, certi_adapter,cert_mast);
        }
    }

    //just to simplify code above
    private void setUpRecyclerView(RecyclerView view, CommonRecyclerViewAdapter adapter, ArrayList<FillMaster> array){
        // The horizontal layout manager is set even when no adapter will be attached.
        view.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        view.setHasFixedSize(true);
        // A null or empty list leaves the view without an adapter, but the adapter field is still
        // assigned above, so reset and getParams still find an adapter object.
        if(array != null  && array.size() > 0)
            view.setAdapter(adapter);
    }

    /**
     * Appends to list without clearing it. A null or empty array adds nothing, not even the "ALL"
     * entry. Any exception is caught and only logged, so entries added before the failure stay in
     * list.
     */
    private void fillDataToList(JSONArray jArray, ArrayList<FillMaster> list, String tagerOne) {
        // Mutates list in place and returns nothing; the caller keeps the reference. The tag
        // argument is not used.
        try {
            // The loop runs only for a non-null, non-empty array, so the caller's remove(0) relies
            // on at least one server object being present.
            if (jArray != null && jArray.length() > 0) {
                // The first entry is always the "ALL" option, followed by one entry per JSON object
                for (int i = 0; i < jArray.length() + 1; i++) {
                    // Runs length + 1 times. With 3 objects list gains 4 entries, "ALL" at the
                    // first position and object i - 1 at position i.
                    FillMaster fillMaster = new FillMaster();
                    // The ALL entry has an empty code, so joining selected codes never adds
                    // anything for it.
                    if (i == 0) {
                        fillMaster.setName("ALL");
                        fillMaster.setCode("");
                    } else {
                        // Shifts by one because index 0 of the output is taken by ALL.
                        JSONObject jsonObject = jArray.getJSONObject(i - 1);

                        if (jsonObject.has(fillMaster.getName())) {
                            fillMaster.setName(jsonObject.getString(fillMaster.getName()));
                        } else {
                            fillMaster.setName("");
                        }

                        if (jsonObject.has(fillMaster.getCode())) {
                            fillMaster.setCode(jsonObject.getString(fillMaster.getCode()));
                        } else {
                            fillMaster.setCode("");
                        }

                        // Server entries always start unselected; the ALL entry keeps the
                        // FillMaster default.
                        fillMaster.setSelection(false);
                    }
                    list.add(fillMaster);
                }
            }

        } catch (Exception e) {
            System.out.println("CustomLogger -- Dashboard -- fillDataToList -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Single handler for every view registered in onCreateView, picked by view id. Several cases
     * call performClick on other views, which loops back into this same method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Simple carat mode: the carat range container is shown, the size list is hidden, and
            // IsSimpleCarat is sent empty.
            case R.id.actv_simple_carat:
                strSimpleCarat = "";
                actv_carat.setTextColor(getResources().getColor(R.color.text));
                actv_simple_carat.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                ll_carat.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.GONE);
                rvsize.setVisibility(View.GONE);
                break;
            // Size mode: the size chips are shown instead of the carat range, and IsSimpleCarat is
            // sent as "1".
            case R.id.actv_carat:
                strSimpleCarat = "1";
                actv_carat.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                actv_simple_carat.setTextColor(getResources().getColor(R.color.text));
                ll_carat.setVisibility(View.GONE);
                rvsize.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.VISIBLE);
                break;
            // Save path: every range pair is checked first, then the network, then the login. Only
            // a logged-in, non-guest user reaches the name dialog.
            case R.id.ll_ssave_search:
                ll_ssave_search.findViewById(R.id.tv_fsave_search).performClick();
                // checkEmptyOneOff returns true and marks the field when a range has only one side
                // filled, which stops here.
                if (!checkEmptyOneOff()) {
                    if (NetworkStatus.getConnectivityStatusString(activity)) {
                        // The password test ignores case, so "guest" in any casing routes to
                        // logMeOut instead of the save dialog, as does an empty captured login
                        // name.
                        if (!strGuestName.equalsIgnoreCase("") && !preferenceUtility.getPasssword().equalsIgnoreCase("Guest")) {
                            CommonUtility.hideKeyboard(activity);
                            showSaveDialog();
                        } else {
                            CommonUtility.logMeOut(activity);
                        }
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                    }
                }
                break;
            // Reset path. It calls resetAll on every adapter, so it needs the master data set up
            // first. It also clicks the white-colour and simple-carat tabs so their views return
            // to the default mode.
            case R.id.ll_Reset_Search:
                ll_Reset_Search.findViewById(R.id.tv_fsearch_reset).performClick();
                overtone = "";
                intensity = "";
                fancy_color = "";
                sizeFromList = "";
                acrb_contains.setChecked(true);
                // Each resetAll call passes the same label used when the adapter was built.
                clarity_adapter.resetAll(getString(R.string.clarity));
                color_adapter.resetAll(getString(R.string.white_color));
                cut_adapter.resetAll(getString(R.string.cut));
                polish_adapter.resetAll(getString(R.string.polish));
                symmetry_adapter.resetAll(getString(R.string.sym));
                flour_adapter.resetAll(getString(R.string.flour));
                certi_adapter.resetAll(getString(R.string.certificate));
                size_adapter.resetAll(getString(R.string.size));
                // These lists are null until a successful parse; milkyFrom alone starts as an
                // empty list.
                resetLists(fanc_color_mast);
                resetLists(fan_overtone_mast);
                resetLists(fanc_intensity_mast);
                // Only milkyFrom is cleared here; the milkyTo selection flags are left as they
                // are.
                resetLists(milkyFrom);
                resetListsKTS(arrayKeyToSym);
                // These clicks run the white-colour and simple-carat cases above, which also set
                // is_fancy to "0" and strSimpleCarat to "".
                actv_white_color.performClick();
                actv_simple_carat.performClick();
                // selectDisselectAll(false) clears the selected flag on the fourteen shape views
                // it covers; shapes_list is emptied further down.
                shapes_counter = 0;
                selectDisselectAll(false);
                resetTexts(actv_overtone);
                resetTexts(actv_intensity);
                resetTexts(actv_fancy_color_in);
                resetTexts(actv_kettosymbol);
                resetTexts(actv_color);
                resetTexts(actv_bgm);
                resetTexts(actv_location);
                resetTexts(actv_eyeclean);
                resetTexts(actv_milkyfrom);
                resetTexts(actv_tableopeninc);
                resetTexts(actv_tablewhiteinc);
                resetTexts(actv_tableblackinc);
                resetTexts(actv_sideopeninc);
                resetTexts(actv_sidewhiteinc);
                resetTexts(actv_sideblackinc);
                // The placeholders are written as the literal "select" here, while languageTrans
                // uses the select string resource.
                actv_color.setText("select");
                actv_bgm.setText("select");
                actv_kettosymbol.setText("select");
                actv_location.setText("select");
                actv_eyeclean.setText("select");
                actv_milkyfrom.setText("select");
                actv_tableopeninc.setText("select");
                actv_tablewhiteinc.setText("select");
                actv_tableblackinc.setText("select");
                actv_sideopeninc.setText("select");
                actv_sideblackinc.setText("select");
                actv_sidewhiteinc.setText("select");
                // Clears every range and stone-ID field; the from-carat field takes focus so the
                // form starts at the top input.
                edt_from_carat.getText().clear();
                edt_from_carat.requestFocus();
                edt_to_carat.getText().clear();
                edt_stoneid.getText().clear();
                edt_from_price_ct.getText().clear();
                edt_to_price_ct.getText().clear();
                edt_from_length.getText().clear();
                edt_to_length.getText().clear();
                edt_from_width.getText().clear();
                edt_to_width.getText().clear();
                edt_from_height.getText().clear();
                edt_to_height.getText().clear();
                edt_from_table.getText().clear();
                edt_to_table.getText().clear();
                edt_from_totaldepth.getText().clear();
                edt_to_totaldepth.getText().clear();
                edt_from_discount.getText().clear();
                edt_to_discount.getText().clear();
                edt_from_value.getText().clear();
                edt_to_value.getText().clear();
                edt_from_ratio.getText().clear();
                edt_to_ratio.getText().clear();
                // The filter fields go back to their starting values so the next request sends
                // none of the old choices.
                strSimpleCarat = "";
                is_fancy = "0";
                strKeytoSymbol = "";
                strMilkyFrom = "";
                strMilkyTo = "";
                strTableOpnInc = "";
                strTableBlackInc = "";
                strTableWhiteInc = "";
                strSideOpnInc = "";
                strSideBlackInc = "";
                strSideWhiteInc = "";
                strLocation = "";
                strColor = "";
                strBGM = "";
                strEyeclean = "";
                strExclude = "";
                shapes_list = "";
                strTreatment = "";
                acrb_contains.setChecked(true);
                press = true;
                // Both treatment toggles return to the unselected look and flag, matching
                // strTreatment "".
                actv_cvd.setTextColor(activity.getResources().getColor(R.color.text));
                actv_cvd.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                actv_cvd.setSelected(false);
                actv_hpht.setTextColor(activity.getResources().getColor(R.color.text));
                actv_hpht.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                actv_hpht.setSelected(false);
                selectedHA="";
                ll_advance_serch.setVisibility(View.GONE);
                // If advance search was open, clicking its header runs the toggle case, which
                // restores the header text and sets the tag to "0". The panel itself was already
                // hidden one line above.
                if (actv_advance_search.getTag().equals("1")) {
                    actv_advance_search.performClick();
                }
                // Scrolls the form back to its top after all fields are cleared.
                nested_scrollview.scrollTo(0, nested_scrollview.getTop());
                break;
            // Submit path: range pairs are validated, then the network is checked, then the
            // keyboard is hidden and the search is posted.
            case R.id.ll_Submit_Search:
                ll_Submit_Search.findViewById(R.id.tv_fsearch_Dimond).performClick();
                // A half-filled range stops the submit; the field with the missing side shows the
                // error.
                if (!checkEmptyOneOff()) {
                    if (NetworkStatus.getConnectivityStatusString(activity)) {
                        CommonUtility.hideKeyboard(activity);
                        searchDiamond("", false);
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                    }
                }
                break;
            // Every shape tile case follows the same two steps: toggle the tile, then rebuild
            // shapes_list from all shape flags.
            case R.id.ll_heart:
                changeSelectedShapeColor(actv_heart_font, actv_heart, ll_heart);
                getSelectedShapesList();
                break;

            case R.id.ll_cushion:
                changeSelectedShapeColor(actv_cushion_font, actv_cushion, ll_cushion);
                getSelectedShapesList();
                break;
            // getSelectedShapesList does not read the baguette view, so toggling it changes only
            // the tile's look and the counter. The same holds for cu plasma, l radiant and square
            // radiant.
            case R.id.ll_baguette:
                changeSelectedShapeColor(actv_baguette_font, actv_baguette, ll_baguette);
                getSelectedShapesList();
                break;

            // Same toggle-then-rebuild pattern as the other shape tiles.
            case R.id.ll_cu_plasma:
                changeSelectedShapeColor(actv_cu_plasma_font, actv_cu_plasma, ll_cu_plasma);
                getSelectedShapesList();
                break;
            case R.id.ll_cu_briliant:
                changeSelectedShapeColor(actv_cu_briliant_font, actv_cu_briliant, ll_cu_briliant);
                getSelectedShapesList();
                break;
            // Asks the host to swap in the Rap calculator fragment under its title.
            case R.id.ll_calc:
                BaseFragment calc = new RapCalc();
                onChangeCurrentFragment().onFragmentChangeListener(calc, getString(R.string.rapcalc));
                break;
            // 10 selects the new-arrival service and its request parameters in getDiamondList.
            case R.id.ll_newarrival:
                getDiamondList(10);
                break;
            case R.id.ll_pear:
                changeSelectedShapeColor(actv_pear_font, actv_pear, ll_pear);
                getSelectedShapesList();
                break;
            case R.id.ll_marquise:
                changeSelectedShapeColor(actv_marquise_font, actv_marquise, ll_marquise);
                getSelectedShapesList();
                break;
            case R.id.ll_sq_radiant:
                changeSelectedShapeColor(actv_sq_radiant_font, actv_sq_radiant, ll_sq_radiant);
                getSelectedShapesList();
                break;
            case R.id.ll_l_cusion:
                changeSelectedShapeColor(actv_l_cusion_font, actv_l_cusion, ll_l_cusion);
                getSelectedShapesList();
                break;
            case R.id.ll_l_hexagonal:
                changeSelectedShapeColor(actv_hexagonal_font, actv_hexagonal, ll_l_hexagonal);
                getSelectedShapesList();
                break;
            case R.id.ll_l_trilliant:
                changeSelectedShapeColor(actv_trilliant_font, actv_trilliant, ll_l_trilliant);
                getSelectedShapesList();
                break;
            case R.id.ll_l_radiant:
                changeSelectedShapeColor(actv_l_radiant_font, actv_l_radiant, ll_l_radiant);
                getSelectedShapesList();
                break;
            case R.id.ll_princess:
                changeSelectedShapeColor(actv_princess_font, actv_princess, ll_princess);
                getSelectedShapesList();
                break;
            case R.id.ll_oval:
                changeSelectedShapeColor(actv_oval_font, actv_oval, ll_oval);
                getSelectedShapesList();
                break;
            case R.id.ll_sq_emerald:
                changeSelectedShapeColor(actv_sq_emerald_font, actv_sq_emerald, ll_sq_emerald);
                getSelectedShapesList();
                break;
            case R.id.ll_emerald:
                changeSelectedShapeColor(actv_emerald_font, actv_emerald, ll_emerald);
                getSelectedShapesList();
                break;
            case R.id.ll_radiant:
                changeSelectedShapeColor(actv_radiant_font, actv_radiant, ll_radiant);
                getSelectedShapesList();
                break;
            case R.id.ll_round:
                changeSelectedShapeColor(actv_round_font, actv_round, ll_round);
                getSelectedShapesList();
                break;
            case R.id.actv_advance_search:
                // The tag holds the current state: "0" hidden, "1" shown
                if (view.getTag().equals("0")) {
                    view.setTag("1");
                    ll_advance_serch.setVisibility(View.VISIBLE);
                    actv_advance_search.setText(getString(R.string.hide_advance_search));
                    edt_from_discount.requestFocus();
                } else {
                    ll_advance_serch.setVisibility(View.GONE);
                    actv_advance_search.setText(getString(R.string.advance_search));
                    view.setTag("0");
                }
                break;
            // The milky picker uses the colour popup under the milky title; its callback writes
            // strMilkyFrom and the label.
            case R.id.actv_milkyfrom:
                CommonUtility.hideKeyboard(activity);
                ktsOvertoneIntensity(getString(R.string.milky), milkyFrom, false);
                break;
            // Opens the colour tick-list dialog over the simplified colour master.
            case R.id.actv_color:
                setColorSimp();
                break;
            // Opens the KTS popup over the fixed key-to-symbol list.
            case R.id.actv_kettosymbol:
                CommonUtility.hideKeyboard(activity);
                keyToSymbol(getString(R.string.kettosymbol), arrayKeyToSym, true);
                break;
            // The fancy pickers share one popup method; the title string decides which field the
            // callback writes.
            case R.id.actv_intensity:
                ktsOvertoneIntensity(getString(R.string.intensity), fanc_intensity_mast, false);
                break;
            // The table and side inclusion pickers each open their own tick-list dialog over their
            // own master list.
            case R.id.actv_sideblackinc:
                selectSideBlckInc();
                break;
            case R.id.actv_sidewhiteinc:
                selectSideWhiteInc();
                break;
            case R.id.actv_sideopeninc:
                selectSideOpnInc();
                break;
            case R.id.actv_tableopeninc:
                selectTblOpnInc();
                break;
            case R.id.actv_tablewhiteinc:
                selectTblWhiteInc();
                break;
            case R.id.actv_tableblackinc:
                selectTblBlckInc();
                break;
            // The BGM picker's done button can also disable the milky-from label.
            case R.id.actv_bgm:
                selectBgm();
                break;
            // Overtone uses the same popup as intensity and fancy colour, with its own title.
            case R.id.actv_overtone:
                ktsOvertoneIntensity(getString(R.string.overtone), fan_overtone_mast, false);
                break;
            case R.id.actv_fancy_color_in:
                ktsOvertoneIntensity(getString(R.string.fancy_color), fanc_color_mast, false);
                break;
            // Location is the one dialog whose sent field receives the names, not the codes.
            case R.id.actv_location:
                selectLocation();
                break;
            case R.id.actv_eyeclean:
                selectEyeClean();
                break;
            // White-colour tab: shows the white list, hides the fancy block and sets is_fancy to
            // "0". The reset path also clicks it.
            case R.id.actv_white_color:
                actv_white_color.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                actv_fancy_color.setTextColor(getResources().getColor(R.color.text));
                ll_fancy_color.setVisibility(View.GONE);
                rv_white_color_list.setVisibility(View.VISIBLE);
                is_fancy = "0";
                break;
            // Fancy-colour tab: shows the fancy block, hides the white list and sets is_fancy to
            // "1".
            case R.id.actv_fancy_color:
                actv_white_color.setTextColor(getResources().getColor(R.color.text));
                actv_fancy_color.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                rv_white_color_list.setVisibility(View.GONE);
                ll_fancy_color.setVisibility(View.VISIBLE);
                is_fancy = "1";
                break;
            // The checked test only guards the write; clicking an already-checked radio writes the
            // same value again.
            case R.id.acrb_contains:
                if (acrb_contains.isChecked()) {
                    strExclude = "0";
                }
                break;

            // "1" means the search should exclude stones with the chosen symbol, going by the
            // radio's id.
            case R.id.acrb_does_contains:
                if (acrb_does_contains.isChecked()) {
                    strExclude = "1";

                }
                break;
            // The CVD toggle reads the HPHT flag before changing its own, so the new strTreatment
            // covers both. Example: HPHT on, tap CVD gives "HPHT,CVD"; tap CVD again gives "HPHT".
            case R.id.actv_cvd:
                TextView t = (TextView)view;
                // The selected state of each toggle is stored in the view itself, not in a field.
                Boolean hpht = actv_hpht.isSelected();
                if(!t.isSelected()) {
                    actv_cvd.setTextColor(activity.getResources().getColor(R.color.divider_selector));
                    actv_cvd.setBackgroundResource(R.drawable.square_selection_border);
                    view.setSelected(true);

                    // The combined value always lists HPHT first, whichever toggle was tapped
                    // last.
                    if(hpht){
                        strTreatment = "HPHT,CVD";

                    } else {
                        strTreatment = "CVD";
                    }
                } else {
                    actv_cvd.setTextColor(activity.getResources().getColor(R.color.text));
                    actv_cvd.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                    view.setSelected(false);
                    // Turning CVD off keeps HPHT if that toggle is still on.
                    if(hpht){
                        strTreatment = "HPHT";
                    } else {
                        strTreatment = "";
                    }
                }
                break;
            // Mirror of the CVD case, reading the CVD flag first. Example: CVD on, tap HPHT gives
            // "HPHT,CVD".
            case R.id.actv_hpht:
                t = (TextView)view;
                Boolean cvd = actv_cvd.isSelected();
                if(!t.isSelected()) {
                    actv_hpht.setTextColor(activity.getResources().getColor(R.color.divider_selector));
                    actv_hpht.setBackgroundResource(R.drawable.square_selection_border);
                    view.setSelected(true);

                    if(cvd){
                        strTreatment = "HPHT,CVD";

                    } else {
                        strTreatment = "HPHT";
                    }
                } else {
                    actv_hpht.setTextColor(activity.getResources().getColor(R.color.text));
                    actv_hpht.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                    view.setSelected(false);
                    if(cvd){
                        strTreatment = "CVD";
                    } else {
                        strTreatment = "";
                    }
                }
                break;
        }
    }

    /**
     * Posts a list request chosen by state and opens DiamondSearchResult with the reply. From this
     * form it is only called with 10, the new-arrival list.
     */
    private void getDiamondList(final int state) {


        // The spinner is shown before the request is queued and is dismissed first thing in both
        // callbacks.
        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        String serviceName = "";

        // Only 2, 10 and 11 pick a service; any other value leaves serviceName empty and posts to
        // the bare base URL.
        switch (state) {
            case 2:
                serviceName = StaticDataUtility.FillMyCart;
                break;


            case 10:
                serviceName = StaticDataUtility.FillNewArrival;

                break;
            case 11:
                serviceName = StaticDataUtility.FillPairStones;
                break;

        }

        // The response and error listeners run on the main thread, so they may touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + serviceName, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);

                // Dismissed before the isAdded check, so the spinner never outlives the request.
                if (progress != null)
                    progress.dismiss();
                // The form was left before the reply came: nothing is left to show it on.
                if (!isAdded())
                    return;

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // optString gives "" when the key is missing, which then takes the non-success
                    // branch.
                    String success = jsonObject.optString(StaticDataUtility.SUCCESS);


                    // On success the whole reply is parsed again with Gson into the list model;
                    // only its result list is passed on.
                    if (success.equals("1")) {

                        // A Gson failure throws into the catch below, which shows the generic
                        // error alert.
                        DataListParamsGsonModel dataListModel = new Gson().fromJson(response,
                                DataListParamsGsonModel.class);

                        ArrayList<DataListParamsGsonModel.Result> resultArrayList = dataListModel.getResult();

                        // The shared refresh flag is cleared before the result screen opens.
                        StaticDataUtility.isListRefreshed = false;
                        String strFrom = getString(R.string.new_arrival);

                        // The result fragment gets the new-arrival title and receives the list as
                        // a serializable argument.
                        DiamondSearchResult defineSearch = new DiamondSearchResult(strFrom);
                        Bundle args = new Bundle();
                        args.putSerializable(StaticDataUtility.ResultArrayList, resultArrayList);
                        defineSearch.setArguments(args);


                        onChangeCurrentFragment().onFragmentChangeListener(defineSearch,
                               getString(R.string.new_arrival));
                    } else {
                        // A non-success reply still opens the result screen, with an empty list
                        // and the search titles, rather than showing an alert.
                        ArrayList<DataListParamsGsonModel.Result> resultArrayList = new ArrayList<>();

                        String strFrom = "";

                        strFrom = getString(R.string.Search_type);


                        DiamondSearchResult defineSearch = new DiamondSearchResult(strFrom);
                        Bundle args = new Bundle();
                        args.putSerializable(StaticDataUtility.ResultArrayList, resultArrayList);
                        defineSearch.setArguments(args);


                        onChangeCurrentFragment().onFragmentChangeListener(defineSearch,
                                getString(R.string.search_result));


                    }

                } catch (Exception e) {
                    // Reached for malformed JSON or a failure while opening the result screen.
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Same order as the success path: close the spinner, then give up if the fragment
                // is no longer added.
                if (progress != null)
                    progress.dismiss();
                if (!isAdded())
                    return;

                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);

            }
        }) {
            // Volley calls this when it builds the request body, after queueing. Every state sends
            // the login name and password from the application-wide preferences, and 10 and 11 add
            // an empty code under two different keys.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                // State 3 sends the same parameters as 2, but the service switch above has no case
                // for 3.
                if (state == 2 || state == 3) {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                } else if (state == 11) {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put(StaticDataUtility.S_Code, "");
                } else if (state == 10) {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                    params.put(StaticDataUtility.S_CODE, "");
                } else {
                    params.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                }

                return params;
            }
        };

        // The tag names the request in the shared queue held by the application loader.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "getDetailRequest");
    }

    /**
     * Maps the two radio ids to strExclude the same way the matching onClick cases do.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.acrb_contains:
                if (checked) {
                    strExclude = "0";

                }
                break;
            case R.id.acrb_does_contains:
                if (checked) {
                    strExclude = "1";

                }
                break;
        }
    }

    /**
     * Builds a searchable popup list of RegistrationFillData for milky from or milky to. A tapped
     * row writes the chosen value into the matching field and label and closes the popup.
     */
    private void setPopupForMilkyFromTo(final String title, final ArrayList<RegistrationFillData> fillData) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Popup height is the screen height minus 2.27 toolbar heights. For example, a 1920-pixel
        // screen and a 168-pixel toolbar give 1920 - 381.36 = 1538.64, cut to 1538.
        double height = size.y;
        double toolbarHeight = getBaseToolBar().getHeight();

        int heightPopup = (int) (height - (toolbarHeight * 2.27));


        // Width is five sevenths of the screen, using integer division first: 1080 / 7 = 154, and
        // 154 * 5 = 770.
        int width = (size.x / 7) * 5;

        // The inflated layout goes into the activity's filter container when one exists.
        LinearLayout layout = activity.findViewById(R.id.ll_filter_layout);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.registration_filter_layout, layout);
        // Touches on the popup feed the gesture detector, so a leftward fling can close it.
        inflatedView.setOnTouchListener(this);

        // The adapter receives the popup title, which tells it which list it is showing.
        final RegistrationAdapter filterAdapter = new RegistrationAdapter(activity, title, fillData);

        AppCompatEditText acetSearch = inflatedView.findViewById(R.id.acet_search_country);

        // Every keystroke refilters the adapter with the whole current text.
        acetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.valueOf turns the CharSequence into the filter query; an empty query is
                // passed on like any other.
                filterAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A new PopupWindow replaces the field, so later dismiss calls act on this popup.
        popupWindow = new PopupWindow(activity);

        // The listener is set before the popup is shown, so the first tap already reaches it.
        filterAdapter.setOnClickListener(new RegistrationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String stringFName, String stringFID) {

                // The title chooses the field: milky-from strings write strMilkyFrom and its
                // label; any other title writes strMilkyTo.
                if (title.equals(Specific_Diamond.this.getString(R.string.milkyfrom))) {
                    // An empty ID means the row with no code was tapped; the field is cleared and
                    // the label shows the row name in the unchosen colour.
                    if (TextUtils.isEmpty(stringFID)) {
                        strMilkyFrom = "";
                        actv_milkyfrom.setText(stringFName);
                        actv_milkyfrom.setTextColor(Color.parseColor("#B6BBC6"));

                    } else {
                        // Only the part before the first colon is kept. Example: an ID of "VG:Very
                        // Good" stores and shows "VG". An ID without a colon is kept whole.
                        String value = stringFID.split(":")[0];
                        strMilkyFrom = value;
                        actv_milkyfrom.setText(value);
                        actv_milkyfrom.setTextColor(Color.parseColor("#4C4D73"));
                    }

                } else if (title.equals(Specific_Diamond.this.getString(R.string.milkyto))) {
                    if (TextUtils.isEmpty(stringFID)) {
                        strMilkyTo = "";
                        actv_milkyto.setText(stringFName);
                        actv_milkyto.setTextColor(Color.parseColor("#B6BBC6"));

                    } else {
                        String value = stringFID.split(":")[0];
                        strMilkyTo = value;
                        actv_milkyto.setText(value);
                        actv_milkyto.setTextColor(Color.parseColor("#4C4D73"));
                    }

                }

                // The popup closes on every row tap, so this picker allows a single choice.
                popupWindow.dismiss();
            }
        });


        // The search field becomes visible only when the title is the country hint string.
        if (title.equals(getString(R.string.hintcountry))) acetSearch.setVisibility(View.VISIBLE);

        AppCompatTextView actvTitle = inflatedView.findViewById(R.id.actv_title);

        // Any title other than milky-from gets the milky-to heading.
        if (title.equals(getString(R.string.milkyfrom))) {
            actvTitle.setText(getString(R.string.milkyfrom));
        } else {
            actvTitle.setText(getString(R.string.milkyto));
        }

        final View acivClose = inflatedView.findViewById(R.id.aciv_close);
        // The close icon dismisses the popup stored in the field, which is this one unless another
        // popup has been opened since.
        acivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        RecyclerView rvData = inflatedView.findViewById(R.id.rv_list);

        // The vertical list scrolls freely because onTouch returns false for rv_list.
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setHasFixedSize(true);
        rvData.setAdapter(filterAdapter);
        // The list also feeds the gesture detector, so a fling over the rows closes the popup too.
        rvData.setOnTouchListener(this);


        // Content, animation, size and focus are set before the popup is shown.
        popupWindow.setContentView(inflatedView);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(heightPopup);
        popupWindow.setWidth(width);
        // Focusable lets the search field take keyboard input inside the popup.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // Panning keeps the focused field in view when the keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A background drawable is set so touches outside the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        // Shown at the left edge, 1.42 toolbar heights below the top. For example, a 168-pixel
        // toolbar gives 238.56, cut to 238.
        popupWindow.showAtLocation(inflatedView, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));

        // On close, the activity window is set to keep the soft keyboard hidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

    }

    /**
     * Same popup as the milky picker, but over FillKeyToSymbol rows with a fixed heading. A tapped
     * row sets strKeytoSymbol and its label.
     */
    private void setPopupForKeyToSymbol(final String title, final ArrayList<FillKeyToSymbol> fillData) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double height = size.y;
        double toolbarHeight = getBaseToolBar().getHeight();

        int heightPopup = (int) (height - (toolbarHeight * 2.27));


        int width = (size.x / 7) * 5;

        LinearLayout layout = activity.findViewById(R.id.ll_filter_layout);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.registration_filter_layout, layout);
        inflatedView.setOnTouchListener(this);

        // The symbol adapter filters the same way as the registration adapter above.
        final KeytoSymbolAdapter filterAdapter = new KeytoSymbolAdapter(activity, title, fillData);

        AppCompatEditText acetSearch = inflatedView.findViewById(R.id.acet_search_country);

        acetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Replaces the shared popup field like every other popup method.
        popupWindow = new PopupWindow(activity);

        filterAdapter.setOnClickListener(new KeytoSymbolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String stringFName, String stringFID) {



                // An empty ID clears strKeytoSymbol and shows the tapped row's name in the
                // unchosen colour.
                if (TextUtils.isEmpty(stringFID)) {
                    strKeytoSymbol = "";
                    actv_kettosymbol.setText(stringFName);
                    actv_kettosymbol.setTextColor(Color.parseColor("#B6BBC6"));

                } else {
                    // Keeps the text before the first colon, as in the milky picker.
                    String value = stringFID.split(":")[0];
                    strKeytoSymbol = value;
                    actv_kettosymbol.setText(value);
                    actv_kettosymbol.setTextColor(Color.parseColor("#4C4D73"));
                }

                popupWindow.dismiss();
            }
        });


        // The search field follows the same rule as in the milky picker.
        if (title.equals(getString(R.string.hintcountry))) acetSearch.setVisibility(View.VISIBLE);

        AppCompatTextView actvTitle = inflatedView.findViewById(R.id.actv_title);

        // The heading is a fixed English string, not a resource.
        actvTitle.setText("Key to Symbol");

        final View acivClose = inflatedView.findViewById(R.id.aciv_close);
        acivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        RecyclerView rvData = inflatedView.findViewById(R.id.rv_list);

        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setHasFixedSize(true);
        rvData.setAdapter(filterAdapter);
        // The list feeds the gesture detector like the milky picker's list.
        rvData.setOnTouchListener(this);


        popupWindow.setContentView(inflatedView);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(heightPopup);
        popupWindow.setWidth(width);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        // The same 1.42-toolbar offset as the milky picker.
        popupWindow.showAtLocation(inflatedView, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

    }

    /**
     * Marks every entry in the list as selected and redraws the adapter once at the end; the image
     * argument is not used.
     */
    public void selectparalist(final ArrayList<FillMaster> fillData, final CommonRecyclerViewAdapter commonRecyclerViewAdapter, AppCompatImageView pairdrop) {
        for (int i = 0; i < fillData.size(); i++) {
            FillMaster fillMaster = fillData.get(i);
            fillMaster.setSelection(true);

        }
        commonRecyclerViewAdapter.notifyDataSetChanged();


    }

    /**
     * Puts a picker label back to the default border and text colour without changing its text.
     */
    private void resetTexts(TextView textView) {
        textView.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
        textView.setTextColor(getResources().getColor(R.color.text));
    }

    /**
     * The three reset helpers clear the selection flag on every entry of their list type. None of
     * them notifies an adapter; callers that need a redraw must do it themselves.
     */
    private void resetListsKeytoSymbol(ArrayList<FillKeyToSymbol> fillData) {
        for (int i = 0; i < fillData.size(); i++) {
            FillKeyToSymbol fillMaster = fillData.get(i);
            fillMaster.setSelection(false);

        }
    }

    /**
     * Used by reset and by the reset button inside the KTS popup.
     */
    private void resetListsKTS(ArrayList<FillMasterKTS> fillData) {
        for (int i = 0; i < fillData.size(); i++) {
            FillMasterKTS fillMaster = fillData.get(i);
            fillMaster.setSelection(false);

        }
    }

    /**
     * Throws on a null list, so it needs the master data parsed first, except for milkyFrom, which
     * starts empty.
     */
    private void resetLists(ArrayList<FillMaster> fillData) {
        for (int i = 0; i < fillData.size(); i++) {
            FillMaster fillMaster = fillData.get(i);
            fillMaster.setSelection(false);

        }
    }

    /**
     * Sizes the KTS popup from the screen and toolbar, then hands off to setPopupForKTS.
     */
    private void keyToSymbol(String type, ArrayList<FillMasterKTS> filterData, boolean isSingleSelection) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Taken from the screen width (size.x). For example, 1080 / 7 gives 154
        // with integer division, so the popup width is 770.
        int block_width = size.x / 7;
        // Raw screen height in pixels from the default display.
        int screen_height = size.y;
        int toolbar_height = getBaseToolBar().getHeight();
        // Same height rule as the list popups: screen height minus 2.27 toolbar heights, cut to a
        // whole number.
        double block = (int) (screen_height - (toolbar_height * 2.27));
        // Width is the block width times five, so five sevenths of the screen, using integer
        // division first.
        setPopupForKTS(type, isSingleSelection, filterData, block_width * 5, (int) (block));

    }

    /**
     * Same size rule as keyToSymbol, passed on to the colour, intensity and overtone popup.
     */
    private void ktsOvertoneIntensity(String type, ArrayList<FillMaster> filterData, boolean isSingleSelection) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int block_width = size.x / 7;
        int screen_height = size.y;
        int toolbar_height = getBaseToolBar().getHeight();
        // Example: a 2400-pixel screen with a 150-pixel toolbar gives 2400 - 340.5 = 2059.5, cut
        // to 2059.
        double block = (int) (screen_height - (toolbar_height * 2.27));
        // The single-selection flag is passed on to the adapter; every caller here passes false.
        setPopupForColorIntensityOvertone(type, isSingleSelection, filterData, block_width * 5, (int) (block));
    }

    /**
     * Returns true at the first range pair with only one side filled, after marking the empty side
     * and focusing it. Pairs are checked in a fixed order, price, length, width, height, table,
     * depth, discount, ratio, value, and carat is not checked.
     */
    private boolean checkEmptyOneOff() {
        // Only emptiness is tested; the numbers and their order are not compared.
        if (!edt_from_price_ct.getText().toString().isEmpty() && edt_to_price_ct.getText().toString().isEmpty()) {
            // Any occurrence of the carat label inside the carat error text is swapped for this
            // field's label, so one pair of error strings serves every range.
            edt_to_price_ct.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.price)));
            edt_to_price_ct.requestFocus();
            // Stopping at the first pair means only one error shows at a time.
            return true;
        } else if (!edt_to_price_ct.getText().toString().isEmpty() && edt_from_price_ct.getText().toString().isEmpty()) {
            edt_from_price_ct.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.price)));
            edt_from_price_ct.requestFocus();
            return true;
        } else if (!edt_from_length.getText().toString().isEmpty() && edt_to_length.getText().toString().isEmpty()) {
            edt_to_length.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.length)));
            edt_to_length.requestFocus();
            return true;
        } else if (!edt_to_length.getText().toString().isEmpty() && edt_from_length.getText().toString().isEmpty()) {
            edt_from_length.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.length)));
            edt_from_length.requestFocus();
            return true;
        } else if (!edt_from_width.getText().toString().isEmpty() && edt_to_width.getText().toString().isEmpty()) {
            edt_to_width.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.width)));
            edt_to_width.requestFocus();
            return true;
        } else if (!edt_to_width.getText().toString().isEmpty() && edt_from_width.getText().toString().isEmpty()) {
            edt_from_width.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.width)));
            edt_from_width.requestFocus();
            return true;
        } else if (!edt_from_height.getText().toString().isEmpty() && edt_to_height.getText().toString().isEmpty()) {
            edt_to_height.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.height)));
            edt_to_height.requestFocus();
            return true;
        } else if (!edt_to_height.getText().toString().isEmpty() && edt_from_height.getText().toString().isEmpty()) {
            edt_from_height.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.height)));
            edt_from_height.requestFocus();
            return true;
        } else if (!edt_from_table.getText().toString().isEmpty() && edt_to_table.getText().toString().isEmpty()) {
            edt_to_table.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.table)));
            edt_to_table.requestFocus();
            return true;
        } else if (!edt_to_table.getText().toString().isEmpty() && edt_from_table.getText().toString().isEmpty()) {
            edt_from_table.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.table)));
            edt_from_table.requestFocus();
            return true;
        } else if (!edt_from_totaldepth.getText().toString().isEmpty() && edt_to_totaldepth.getText().toString().isEmpty()) {
            edt_to_totaldepth.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.totaldepth)));
            edt_to_totaldepth.requestFocus();
            return true;
        } else if (!edt_to_totaldepth.getText().toString().isEmpty() && edt_from_totaldepth.getText().toString().isEmpty()) {
            edt_from_totaldepth.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.totaldepth)));
            edt_from_totaldepth.requestFocus();
            return true;
        } else if (!edt_from_discount.getText().toString().isEmpty() && edt_to_discount.getText().toString().isEmpty()) {
            edt_to_discount.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.discount)));
            edt_to_discount.requestFocus();
            return true;
        } else if (!edt_to_discount.getText().toString().isEmpty() && edt_from_discount.getText().toString().isEmpty()) {
            edt_from_discount.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.discount)));
            edt_from_discount.requestFocus();
            return true;
        } else if (!edt_from_ratio.getText().toString().isEmpty() && edt_to_ratio.getText().toString().isEmpty()) {
            edt_to_ratio.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.ratio)));
            edt_to_ratio.requestFocus();
            return true;
        } else if (!edt_to_ratio.getText().toString().isEmpty() && edt_from_ratio.getText().toString().isEmpty()) {
            edt_from_ratio.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.ratio)));
            edt_from_ratio.requestFocus();
            return true;
        } else if (!edt_from_value.getText().toString().isEmpty() && edt_to_value.getText().toString().isEmpty()) {
            edt_to_value.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.value)));
            edt_to_value.requestFocus();
            return true;
        } else if (!edt_to_value.getText().toString().isEmpty() && edt_from_value.getText().toString().isEmpty()) {
            edt_from_value.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.value)));
            edt_from_value.requestFocus();
            return true;
        }
        // false means every pair is either fully filled or fully empty.
        return false;
    }

    /**
     * Toggles one shape. The selected flag is changed on fontView; the name view and the layout
     * only follow it in colour and background.
     */
    private void changeSelectedShapeColor(AppCompatTextView fontView, AppCompatTextView nameView, LinearLayout linearLayout) {
        // The selected flag on the glyph view is the only state; the name view and the layout just
        // follow it in colour and background.
        if (fontView.isSelected()) {
            fontView.getId();
            // The counter is floored at zero, so an extra deselect cannot make it negative.
            shapes_counter--;
            if (shapes_counter < 0) {
                shapes_counter = 0;
            }
            fontView.setSelected(false);
            fontView.setTextColor(getResources().getColor(R.color.text_shape));
            nameView.setTextColor(getResources().getColor(R.color.text_shape));
            linearLayout.setBackgroundResource(R.drawable.shap_background);
        } else {
            // Selection turns the glyph and the name white and swaps in the selected tile
            // background.
            shapes_counter++;
            fontView.getId();
            fontView.setSelected(true);
            fontView.setTextColor(getResources().getColor(R.color.white));
            nameView.setTextColor(getResources().getColor(R.color.white));
            linearLayout.setBackgroundResource(R.drawable.background_shp);
        }

    }

    /**
     * Builds the codes of every selected shape in a fixed order, not in tap order. For example,
     * oval then round selected gives "R,O". The result is also stored in shapes_list.
     */
    private String getSelectedShapesList() {
        // Starts empty each time, so a deselected shape drops out.
        shapes_list = "";
        // getTag() must return a code here: a selected shape whose label never got a tag from
        // setTagsForShapes makes toString throw.
        if (actv_round_font.isSelected()) {
            shapes_list += actv_round.getTag().toString() + ",";
        }
        if (actv_cushion_font.isSelected()) {
            shapes_list += actv_cushion.getTag().toString() + ",";
        }
        if (actv_oval_font.isSelected()) {
            shapes_list += actv_oval.getTag().toString() + ",";
        }
        if (actv_emerald_font.isSelected()) {
            shapes_list += actv_emerald.getTag().toString() + ",";
        }
        if (actv_heart_font.isSelected()) {
            shapes_list += actv_heart.getTag().toString() + ",";
        }
        if (actv_pear_font.isSelected()) {
            shapes_list += actv_pear.getTag().toString() + ",";
        }
        if (actv_princess_font.isSelected()) {
            shapes_list += actv_princess.getTag().toString() + ",";
        }
        if (actv_marquise_font.isSelected()) {
            shapes_list += actv_marquise.getTag().toString() + ",";
        }
        if (actv_sq_emerald_font.isSelected()) {
            shapes_list += actv_sq_emerald.getTag().toString() + ",";
        }
        if (actv_radiant_font.isSelected()) {
            shapes_list += actv_radiant.getTag().toString() + ",";
        }
        if (actv_cu_briliant_font.isSelected()) {
            shapes_list += actv_cu_briliant.getTag().toString() + ",";
        }

        if (actv_l_cusion_font.isSelected()) {
            shapes_list += actv_l_cusion.getTag().toString() + ",";
        }
        if (actv_hexagonal_font.isSelected()) {
            shapes_list += actv_hexagonal.getTag().toString() + ",";
        }
        if (actv_trilliant_font.isSelected()) {
            shapes_list += actv_trilliant.getTag().toString() + ",";
        }
        // Removes the trailing comma left by the last append; with no selection the string stays
        // empty.
        if (!shapes_list.isEmpty()) {
            shapes_list = shapes_list.substring(0, shapes_list.length() - 1);
        }
        // Callers in onClick ignore the return value and rely on the field instead.
        return shapes_list;
    }

    /**
     * Sets the selected flag and text colour of the shape views all at once; every layout gets
     * shap_background in both cases. The counter is assigned directly rather than counted from the
     * views.
     */
    private void selectDisselectAll(boolean isSelected) {
        // The colour is chosen in one of the two branches and then applied to every shape pair in
        // the common steps that follow.
        int color = 0;
        if (isSelected) {
            // Fourteen matches the number of shape pairs the common steps touch.
            this.shapes_counter = 14;
            color = getResources().getColor(R.color.dimiconcolor);
            actv_round_font.setTextColor(color);
            actv_round_font.setSelected(true);
            actv_round.setTextColor(color);
            isSelected = true;

        } else {
            isSelected = false;
            this.shapes_counter = 0;
            color = getResources().getColor(R.color.text_shape);
            actv_round_font.setTextColor(getResources().getColor(R.color.dimiconcolor));
            actv_round_font.setSelected(true);
            actv_round.setTextColor(getResources().getColor(R.color.dimiconcolor));
            ll_round.setBackgroundResource(R.drawable.shap_background);
        }
        // From here the same colour and flag go to each of the fourteen glyph and name pairs that
        // getSelectedShapesList reads.
        actv_round_font.setTextColor(color);
        actv_round_font.setSelected(isSelected);
        actv_round.setTextColor(color);
        if (isSelected) {
            ll_round.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_round.setBackgroundResource(R.drawable.shap_background);
        }

        // Repeats the round pattern for cushion; every following pair does the same.
        actv_cushion_font.setTextColor(color);
        actv_cushion_font.setSelected(isSelected);
        actv_cushion.setTextColor(color);
        if (isSelected) {
            ll_cushion.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_cushion.setBackgroundResource(R.drawable.shap_background);
        }
        actv_oval_font.setTextColor(color);
        actv_oval_font.setSelected(isSelected);
        actv_oval.setTextColor(color);
        if (isSelected) {
            ll_oval.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_oval.setBackgroundResource(R.drawable.shap_background);
        }
        actv_emerald_font.setTextColor(color);
        actv_emerald_font.setSelected(isSelected);
        actv_emerald.setTextColor(color);
        if (isSelected) {
            ll_emerald.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_emerald.setBackgroundResource(R.drawable.shap_background);
        }
        actv_heart_font.setTextColor(color);
        actv_heart_font.setSelected(isSelected);
        actv_heart.setTextColor(color);
        if (isSelected) {
            ll_heart.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_heart.setBackgroundResource(R.drawable.shap_background);
        }
        actv_pear_font.setTextColor(color);
        actv_pear_font.setSelected(isSelected);
        actv_pear.setTextColor(color);
        if (isSelected) {
            ll_pear.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_pear.setBackgroundResource(R.drawable.shap_background);
        }

        actv_princess_font.setTextColor(color);
        actv_princess_font.setSelected(isSelected);
        actv_princess.setTextColor(color);
        if (isSelected) {
            ll_princess.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_princess.setBackgroundResource(R.drawable.shap_background);
        }

        actv_marquise_font.setTextColor(color);
        actv_marquise_font.setSelected(isSelected);
        actv_marquise.setTextColor(color);
        if (isSelected) {
            ll_marquise.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_marquise.setBackgroundResource(R.drawable.shap_background);
        }

        actv_sq_emerald_font.setTextColor(color);
        actv_sq_emerald_font.setSelected(isSelected);
        actv_sq_emerald.setTextColor(color);
        if (isSelected) {
            ll_sq_emerald.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_sq_emerald.setBackgroundResource(R.drawable.shap_background);
        }

        actv_radiant_font.setTextColor(color);
        actv_radiant_font.setSelected(isSelected);
        actv_radiant.setTextColor(color);
        if (isSelected) {
            ll_radiant.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_radiant.setBackgroundResource(R.drawable.shap_background);
        }

        actv_cu_briliant_font.setTextColor(color);
        actv_cu_briliant_font.setSelected(isSelected);
        actv_cu_briliant.setTextColor(color);
        if (isSelected) {
            ll_cu_briliant.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_cu_briliant.setBackgroundResource(R.drawable.shap_background);
        }

        actv_l_cusion_font.setTextColor(color);
        actv_l_cusion_font.setSelected(isSelected);
        actv_l_cusion.setTextColor(color);
        if (isSelected) {
            ll_l_cusion.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_l_cusion.setBackgroundResource(R.drawable.shap_background);
        }

        actv_hexagonal_font.setTextColor(color);
        actv_hexagonal_font.setSelected(isSelected);
        actv_hexagonal.setTextColor(color);
        if (isSelected) {
            ll_l_hexagonal.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_l_hexagonal.setBackgroundResource(R.drawable.shap_background);
        }

        // Trilliant is the last of the fourteen pairs; baguette, cu plasma, l radiant and square
        // radiant are not touched here.
        actv_trilliant_font.setTextColor(color);
        actv_trilliant_font.setSelected(isSelected);
        actv_trilliant.setTextColor(color);
        if (isSelected) {
            ll_l_trilliant.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_l_trilliant.setBackgroundResource(R.drawable.shap_background);
        }
    }

    /**
     * Shows whether a popup picker holds a value: a non-empty key gives the selection border, an
     * empty one the default border. The text colour is the same either way.
     */
    private void FancycolorSelection(String entered_text, TextView editBoxBorder) {
        // The length test repeats the isEmpty test, so only emptiness decides.
        if (!entered_text.isEmpty() && entered_text.length() > 0) {
            editBoxBorder.setBackgroundResource(R.drawable.square_selcetion_round_boarder);
            editBoxBorder.setTextColor(getResources().getColor(R.color.text));
        } else {
            editBoxBorder.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
            editBoxBorder.setTextColor(getResources().getColor(R.color.text));
        }
    }

    /**
     * Shared popup for fancy colour, intensity, overtone and milky. The adapter reports a key and
     * a value, and the title decides which field receives the key.
     */
    private void setPopupForColorIntensityOvertone(final String title, boolean flag, ArrayList<FillMaster> arrayList, int width, int height) {
        // The layout is inflated into the activity's pop-up container when one exists.
        LinearLayout lay_title = activity.findViewById(R.id.ll_pop_up);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.color_intensity_overtone_popup_layout, lay_title);
        // The root feeds the gesture detector so a fling closes the popup.
        view.setOnTouchListener(this);
        ((View) view.findViewById(R.id.aciv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The adapter edits the selection flags of the passed list directly, so the choice
        // survives the next opening of the same picker.
        final FancyColorAdapter adapter = new FancyColorAdapter(activity, arrayList, false, flag);
        // The callback can fire on every tap inside the popup; the field always holds the latest
        // key reported.
        adapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String key, String value) {
                // A size title writes nothing, and a milky-to title matches but writes nothing.
                if (!title.equals(activity.getString(R.string.size))) {
                    if (title.equals(activity.getString(R.string.fancy_color))) {
                        fancy_color = key;
                        FancycolorSelection(key, actv_fancy_color_in);
                    } else if (title.equals(activity.getString(R.string.overtone))) {
                        overtone = key;
                        FancycolorSelection(key, actv_overtone);
                    } else if (title.equals(activity.getString(R.string.intensity))) {
                        intensity = key;
                        FancycolorSelection(key, actv_intensity);
                    } else if (title.equals(activity.getString(R.string.milky))) {
                        strMilkyFrom = key;
                        actv_milkyfrom.setText(strMilkyFrom);
                        FancycolorSelection(key, actv_milkyfrom);
                    } else if (title.equals(activity.getString(R.string.milkyto))) {

                    }
                }
            }
        });
        // Replaces the shared popup field; this popup is not made focusable, unlike the list
        // popups.
        popupWindow = new PopupWindow(getActivity());
        ((AppCompatTextView) view.findViewById(R.id.actv_title)).setText(title);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        // The list scrolls because onTouch returns false for rv_list.
        rv_list.setAdapter(adapter);
        rv_list.setOnTouchListener(this);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        // Touches outside close the popup only together with the background drawable set next.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.background)));
        // Shown 1.42 toolbar heights below the top at the left edge, like the other popups.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        // Logs the computed vertical offset under the tag "Y".
        CommonUtility.Log("Y", String.valueOf((int) (getBaseToolBar().getMeasuredHeight() * 1.42)));
    }

    /**
     * KTS popup: like the colour popup, but with a visible reset button and the true flag passed
     * to KtsAdapter.
     */
    private void setPopupForKTS(final String title, boolean isSingleSelection, ArrayList<FillMasterKTS> arrayList, int width, int height) {
        LinearLayout lay_title = activity.findViewById(R.id.ll_pop_up);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.color_intensity_overtone_popup_layout, lay_title);
        view.setOnTouchListener(this);
        ((View) view.findViewById(R.id.aciv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((AppCompatTextView) view.findViewById(R.id.aciv_reset)).setVisibility(View.VISIBLE);
        // The adapter edits the selection flags of arrayList in place.
        final KtsAdapter adapter = new KtsAdapter(activity, arrayList, true, isSingleSelection);
        adapter.addOnColorChange(new KtsAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String key, String value) {
                // Only the key-to-symbol title writes a field; the key becomes strKeytoSymbol and
                // the label border shows whether it is empty.
                if (title.equals(activity.getString(R.string.kettosymbol))) {
                    strKeytoSymbol = key;
                    FancycolorSelection(key, actv_kettosymbol);
                }
            }
        });
        ((AppCompatTextView) view.findViewById(R.id.aciv_reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flags on the arrayKeyToSym field, not on the list passed in; the only
                // caller passes that same list. The adapter is then redrawn.
                resetListsKTS(arrayKeyToSym);
                adapter.notifyDataSetChanged();
            }
        });
        // Replaces the shared popup field like the other popup methods.
        popupWindow = new PopupWindow(getActivity());
        ((AppCompatTextView) view.findViewById(R.id.actv_title)).setText(title);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(adapter);
        rv_list.setOnTouchListener(this);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.background)));
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        CommonUtility.Log("Y", String.valueOf((int) (getBaseToolBar().getMeasuredHeight() * 1.42)));
    }

    /**
     * Posts the current filter state. On success it opens the result screen; on failure it shows
     * the server text or a generic error. The spinner is dismissed on every path.
     */
    private void searchDiamond(final String key, final boolean flag) {
        // The spinner stays up until one of the callbacks dismisses it.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        // Posts to the versioned search endpoint; the form body comes from getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.SearchDiamondV1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The form was left before the reply came: only the spinner is closed.
                        if (!isAdded()) {
                            progressDialog.dismiss();
                            return;
                        }
                        try {
                            System.out.println("SearchDiamond -- response --> " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when SUCCESS is missing, which ends in the generic
                            // alert in the catch.
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {
                                // The reply is parsed twice: once as JSON for the flag, then with
                                // Gson into the list model.
                                ArrayList<DataListParamsGsonModel.Result> arrayList = new Gson().fromJson(response,
                                        DataListParamsGsonModel.class).getResult();
                                progressDialog.dismiss();
                                // The shared refresh flag is cleared before the result screen
                                // opens, as in getDiamondList.
                                StaticDataUtility.isListRefreshed = false;
                                // The result screen gets the search type and the list as a
                                // serializable argument, then the host swaps it in.
                                DiamondSearchResult frag_search_result = new DiamondSearchResult(getString(R.string.Search_type));
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(StaticDataUtility.ResultArrayList, arrayList);
                                frag_search_result.setArguments(bundle);
                                onChangeCurrentFragment().onFragmentChangeListener(frag_search_result, getString(R.string.search_result));
                            } else {
                                // On any non-success value the server's RESULT text is shown; both
                                // inner branches show the same alert. Without a RESULT key the
                                // spinner closes and no message appears.
                                progressDialog.dismiss();
                                String strResult;
                                // optString returns the stored value as text; has() guards a reply
                                // that carries no text at all.
                                if (jsonObject.has(StaticDataUtility.RESULT)) {
                                    strResult = jsonObject.optString(StaticDataUtility.RESULT);
                                    if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                        CommonUtility.commomAlert(activity,
                                                getString(R.string.ok), strResult, "", false, false);
                                    } else {
                                        CommonUtility.commomAlert(activity,
                                                getString(R.string.ok), strResult, "", false, false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            System.out.println("DiamondSearch -- searchDiamond -- onResponse --> " + e.getMessage());
                            CommonUtility.commomAlert(activity,
                                    getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        // A timeout shows the generic text; every other Volley error goes to the
                        // shared dialog with a log prefix.
                        if (error instanceof TimeoutError) {
                            CommonUtility.commomAlert(activity,
                                    getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                        } else {
                            // The shared dialog receives the Volley error itself.
                            CommonUtility.showSomethingWentWrongDialog(activity, "DiamondSearch -- searchDiamond -- onErrorResponse --> ", error);
                        }
                    }
                }) {
            // Runs when Volley builds the body, so the values sent are those current at that
            // moment. Every adapter is read here, so this needs the master data set up first.
            @Override
            protected Map<String, String> getParams() {
                // A fresh map on every call holds the login, every range field and every picker
                // field.
                Map<String, String> map = new HashMap<>();
                map.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
                map.put(StaticDataUtility.Password, preferenceUtility.getPasssword());
                map.put(StaticDataUtility.SHAPELIST, shapes_list);
                map.put(StaticDataUtility.ISFANCY, is_fancy);
                // Each adapter returns its selected items for the label it was built with.
                map.put(StaticDataUtility.COLORLIST, color_adapter.getSelectedItems(getString(R.string.white_color)));
                map.put(StaticDataUtility.FANCYCOLOR, fancy_color);
                map.put(StaticDataUtility.INTENSITY, intensity);
                map.put(StaticDataUtility.OVERTONE, overtone);
                // Some keys are always sent empty: ColorFancyList, CaratRange and FGeneral.
                map.put("ColorFancyList", "");
                map.put(StaticDataUtility.FCARAT, edt_from_carat.getText().toString());
                map.put(StaticDataUtility.TCARAT, edt_to_carat.getText().toString());
                map.put(StaticDataUtility.CERTILIST, certi_adapter.getSelectedItems(getString(R.string.certificate)));
                map.put(StaticDataUtility.CLARITYLIST, clarity_adapter.getSelectedItems(getString(R.string.clarity)));
                map.put(StaticDataUtility.FPRICE, edt_from_price_ct.getText().toString());
                map.put(StaticDataUtility.TPRICE, edt_to_price_ct.getText().toString());
                map.put(StaticDataUtility.STONEIDLIST, edt_stoneid.getText().toString());
                map.put(StaticDataUtility.CUTLIST, cut_adapter.getSelectedItems(getString(R.string.cut)));
                map.put(StaticDataUtility.POLISHLIST, polish_adapter.getSelectedItems(getString(R.string.polish)));
                map.put(StaticDataUtility.SYMMETRYLIST, symmetry_adapter.getSelectedItems(getString(R.string.sym)));
                map.put(StaticDataUtility.FLOURLIST, flour_adapter.getSelectedItems(getString(R.string.flour)));
                map.put(StaticDataUtility.FromLength, edt_from_length.getText().toString());
                map.put(StaticDataUtility.ToLength, edt_to_length.getText().toString());
                map.put(StaticDataUtility.FromWidth, edt_from_width.getText().toString());
                map.put(StaticDataUtility.ToWidth, edt_to_width.getText().toString());
                map.put(StaticDataUtility.FromHeight, edt_from_height.getText().toString());
                map.put(StaticDataUtility.ToHeight, edt_to_height.getText().toString());
                map.put(StaticDataUtility.FromTablePer, edt_from_table.getText().toString());
                map.put(StaticDataUtility.ToTablePer, edt_to_table.getText().toString());
                map.put(StaticDataUtility.FromDepthPer, edt_from_totaldepth.getText().toString());
                map.put(StaticDataUtility.ToDepthPer, edt_to_totaldepth.getText().toString());
                map.put(StaticDataUtility.FromDiscount, edt_from_discount.getText().toString());
                map.put(StaticDataUtility.ToDiscount, edt_to_discount.getText().toString());
                map.put(StaticDataUtility.FromAmount, edt_from_value.getText().toString());
                map.put(StaticDataUtility.ToAmount, edt_to_value.getText().toString());
                map.put(StaticDataUtility.Location, strLocation);
                // The carat mode flag and the size codes are both sent; the carat range fields are
                // sent too, whatever the mode.
                map.put("IsSimpleCarat", strSimpleCarat);
                // Size codes come from the size chips even when they are hidden in simple mode.
                map.put(StaticDataUtility.SizeCode, size_adapter.getSelectedItems(getString(R.string.size)));
                map.put("CaratRange", "");
                map.put(StaticDataUtility.FRatio, edt_from_ratio.getText().toString());
                map.put(StaticDataUtility.TRatio, edt_to_ratio.getText().toString());
                // The symbol key and the contains or excludes flag travel together.
                map.put(StaticDataUtility.KeyToSymbol, strKeytoSymbol);
                map.put(StaticDataUtility.IsKeyToSymbol, strExclude);
                map.put(StaticDataUtility.EyeCleanList, strEyeclean);
                map.put(StaticDataUtility.FromMilky, strMilkyFrom);
                map.put(StaticDataUtility.ToMilky, strMilkyTo);
                map.put(StaticDataUtility.TableOpenInclusion, strTableOpnInc);
                map.put(StaticDataUtility.SideOpenInclusion, strSideOpnInc);
                map.put(StaticDataUtility.TableWhiteInclusion, strTableWhiteInc);
                map.put(StaticDataUtility.SideWhiteInclusion, strSideWhiteInc);
                map.put(StaticDataUtility.TableBlackInclusion, strTableBlackInc);
                map.put(StaticDataUtility.SideBlackInclusion, strSideBlackInc);
                map.put(StaticDataUtility.FloColor, strColor);
                map.put("FGeneral", "");
                map.put(StaticDataUtility.NOBGM, strBGM);
                // "", "CVD", "HPHT" or "HPHT,CVD", as kept by the treatment toggles.
                map.put("Treatment", strTreatment);
                // the password is kept out of the log
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove(StaticDataUtility.Password);
                System.out.println("SearchDiamond --> " + logMap.toString());
                return map;
            }
        };
        // The search and save requests share one queue tag.
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "search_diamonds");
    }

    /**
     * Posts the current filters and the saved-search name to the save endpoint, showing a spinner
     * until a reply or error arrives. Success and failure are both reported in an alert with the
     * server's RESULT text, unless the form was left before the reply came.
     */
    private void saveSearchDiamond() {

        // Shown before the request is built, as in searchDiamond.
        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f).show();
        // Same body as the search, plus the saved-search name, an empty search ID and the customer
        // code.
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.SaveSearchDiamond), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The form was left before the reply came: only the spinner is closed.
                if (!isAdded()) {
                    progress.dismiss();
                    return;
                }
                try {

                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject object = new JSONObject(response);
                    // On success the alert shows the server's text and then the spinner closes.
                    if (object.getString(StaticDataUtility.SUCCESS).equals("1")) {

                        String Result = object.optString(StaticDataUtility.RESULT);
                        // optString gives "" when RESULT is missing, so the alert may show empty
                        // text.
                        CommonUtility.commomAlert(activity, getString(R.string.ok), Result, "", false, false);

                        progress.dismiss();

                    } else {
                        // A non-success reply without a RESULT key closes the spinner and shows
                        // nothing.
                        progress.dismiss();

                        if (object.has(StaticDataUtility.RESULT)) {
                            String Result = object.optString(StaticDataUtility.RESULT);

                            if (object.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), Result, "", false, false);
                            } else {
                                CommonUtility.commomAlert(activity, getString(R.string.ok), Result, "", false, false);

                            }
                        }
                    }
                } catch (Exception ex) {
                    progress.dismiss();
                    System.out.println("DiamondSearch -- searchDiamond -- onResponse --> " + ex.getMessage());
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progress.dismiss();
                if (!isAdded()) {
                    return;
                }
                // A timeout (Volley gives it no message) shows the generic text. Other failures go
                // to the shared error dialog.
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                } else {
                    CommonUtility.showSomethingWentWrongDialog(activity, "DiamondSearch -- searchDiamond -- onErrorResponse --> ", error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Holds the same keys and values as the search map, then adds the three save keys
                // at the end.
                Map<String, String> params = new HashMap<String, String>();

                params.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
                params.put(StaticDataUtility.Password, preferenceUtility.getPasssword());
                params.put(StaticDataUtility.SHAPELIST, shapes_list);
                params.put(StaticDataUtility.ISFANCY, is_fancy);
                params.put(StaticDataUtility.COLORLIST, color_adapter.getSelectedItems(getString(R.string.white_color)));
                params.put(StaticDataUtility.FANCYCOLOR, fancy_color);
                params.put(StaticDataUtility.INTENSITY, intensity);
                params.put(StaticDataUtility.OVERTONE, overtone);
                params.put("ColorFancyList", "");
                params.put(StaticDataUtility.FCARAT, edt_from_carat.getText().toString());
                params.put(StaticDataUtility.TCARAT, edt_to_carat.getText().toString());
                params.put(StaticDataUtility.CERTILIST, certi_adapter.getSelectedItems(getString(R.string.certificate)));
                params.put(StaticDataUtility.CLARITYLIST, clarity_adapter.getSelectedItems(getString(R.string.clarity)));
                params.put(StaticDataUtility.FPRICE, edt_from_price_ct.getText().toString());
                params.put(StaticDataUtility.TPRICE, edt_to_price_ct.getText().toString());
                params.put(StaticDataUtility.STONEIDLIST, edt_stoneid.getText().toString());
                params.put(StaticDataUtility.CUTLIST, cut_adapter.getSelectedItems(getString(R.string.cut)));
                params.put(StaticDataUtility.POLISHLIST, polish_adapter.getSelectedItems(getString(R.string.polish)));
                params.put(StaticDataUtility.SYMMETRYLIST, symmetry_adapter.getSelectedItems(getString(R.string.sym)));
                params.put(StaticDataUtility.FLOURLIST, flour_adapter.getSelectedItems(getString(R.string.flour)));
                params.put(StaticDataUtility.FromLength, edt_from_length.getText().toString());
                params.put(StaticDataUtility.ToLength, edt_to_length.getText().toString());
                params.put(StaticDataUtility.FromWidth, edt_from_width.getText().toString());
                params.put(StaticDataUtility.ToWidth, edt_to_width.getText().toString());
                params.put(StaticDataUtility.FromHeight, edt_from_height.getText().toString());
                params.put(StaticDataUtility.ToHeight, edt_to_height.getText().toString());
                params.put(StaticDataUtility.FromTablePer, edt_from_table.getText().toString());
                params.put(StaticDataUtility.ToTablePer, edt_to_table.getText().toString());
                params.put(StaticDataUtility.FromDepthPer, edt_from_totaldepth.getText().toString());
                params.put(StaticDataUtility.ToDepthPer, edt_to_totaldepth.getText().toString());
                params.put(StaticDataUtility.FromDiscount, edt_from_discount.getText().toString());
                params.put(StaticDataUtility.ToDiscount, edt_to_discount.getText().toString());
                params.put(StaticDataUtility.FromAmount, edt_from_value.getText().toString());
                params.put(StaticDataUtility.ToAmount, edt_to_value.getText().toString());
                params.put(StaticDataUtility.Location, strLocation);
                params.put("IsSimpleCarat", strSimpleCarat);
                params.put(StaticDataUtility.SizeCode,size_adapter.getSelectedItems(getString(R.string.size)));

                params.put("CaratRange", "");

                params.put(StaticDataUtility.FRatio,edt_from_ratio.getText().toString());
                params.put(StaticDataUtility.TRatio,edt_to_ratio.getText().toString());
                params.put(StaticDataUtility.KeyToSymbol, strKeytoSymbol);
                params.put(StaticDataUtility.IsKeyToSymbol, strExclude);
                params.put(StaticDataUtility.EyeCleanList, strEyeclean);
                params.put(StaticDataUtility.FromMilky, strMilkyFrom);
                params.put(StaticDataUtility.ToMilky, strMilkyTo);
                params.put(StaticDataUtility.TableOpenInclusion, strTableOpnInc);
                params.put(StaticDataUtility.SideOpenInclusion, strSideOpnInc);
                params.put(StaticDataUtility.TableWhiteInclusion, strTableWhiteInc);
                params.put(StaticDataUtility.SideWhiteInclusion, strSideWhiteInc);
                params.put(StaticDataUtility.TableBlackInclusion, strTableBlackInc);
                params.put(StaticDataUtility.SideBlackInclusion, strSideBlackInc);
                params.put(StaticDataUtility.FloColor, strColor);
                params.put("FGeneral","");
                params.put(StaticDataUtility.NOBGM,strBGM);
                params.put("Treatment", strTreatment);
                // An empty search ID goes with every save from this form.
                params.put("SearchId", "");
                // The name set by the save dialog just before this request was queued.
                params.put("SearchName",strSaveSearchName);
                // The customer ID copied from preferences in onCreateView.
                params.put("SalesPersoneCode",strsalesCode);

                // Log the request without the password
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove(StaticDataUtility.Password);
                System.out.println("SearchDiamond --> " + loggedParams.toString());

                return params;
            }
        };

        // Queued under the same tag as the search request.
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "search_diamonds");

    }

    /**
     * Asks for a name and starts the save only once the name is non-blank.
     */
    private void showSaveDialog() {
            final Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, or the dialog call fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_saved_search);

        final EditText edt_search_name = (EditText) dialog.findViewById(R.id.edt_search_name);

        View btn_cancel = dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View btn_ok = dialog.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: the field shows the alert text and the
                // dialog stays open.
                if (edt_search_name.getText().toString().trim().length() == 0) {
                    edt_search_name.requestFocus();
                    edt_search_name.setError(getString(R.string.alert_saved_search));
                } else {
                    dialog.dismiss();
                    // The trimmed name is stored before saveSearchDiamond is called, because that
                    // request's getParams reads the field.
                    strSaveSearchName = edt_search_name.getText().toString().trim();
                    saveSearchDiamond();
                }
            }
        });

        // The rounded-corner drawable replaces the default dialog window background.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
        dialog.show();
    }

    /**
     * Tick-list dialog over the location master. The select-all row toggles every entry, and done
     * joins the ticked entries into location and strLocation and updates the label.
     */
    private void selectLocation() {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // A light holo dialog theme without an action bar; the layout supplies its own header and
        // done button.
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        // The adapter shows the location list and edits its flags in place; its callback does
        // nothing, so nothing changes until done is tapped.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, location_mast, false, false);
        // A no-op listener is still attached, matching the other tick-list dialogs.
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String code, String name) {
                //do nothing
            }
        });

        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // Width is the screen width minus 100 pixels. For example, 1080 gives 980; the height
            // wraps its content.
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

            AppCompatCheckedTextView acct_all_color = (AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location);
            acct_all_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The select-all row's tag holds "0" for off and "1" for on; getTag() must
                    // return a value, since equals is called on it.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");

                        // Every location entry is flagged, and the adapter is redrawn once
                        // afterwards.
                        for (FillMaster master : location_mast) {
                            master.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster master : location_mast) {
                            master.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });

            // The same layout serves every tick-list dialog; only the list and the header text
            // change.
            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);

            rv_location.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);

            AppCompatTextView actv_header = (AppCompatTextView) location_dialog.findViewById(R.id.actv_header);
            actv_header.setText(R.string.location);

            // Done closes the dialog first and then rebuilds the fields from the current flags.
            View actv_done = location_dialog.findViewById(R.id.actv_done);
            actv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    location_dialog.dismiss();
                    // location is rebuilt from nothing, so entries unticked since the last done
                    // drop out.
                    location = "";
                    String strname = "";
                    // Codes and names are joined in list order. For example, entries A/India and
                    // B/Belgium ticked give "A,B" and "India,Belgium".
                    for (FillMaster master : location_mast) {
                        if (master.getSelection()) {

                            location += master.getCode() + ",";
                            strname = strname + master.getName() + ",";
                        }
                    }

                    // Both strings get one comma per ticked entry, so one trim cuts the last comma
                    // from each.
                    if (location.endsWith(",")) {
                        location = location.substring(0, location.length() - 1);
                        strname = strname.substring(0, strname.length() - 1);
                    }

                    // With nothing ticked the label goes back to the literal "select".
                    if (location.length() > 0) {
                        strLocation = strname;
                        actv_location.setText(strname);
                        actv_location.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_location.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_location.setText("select");
                        actv_location.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_location.setTextColor(getResources().getColor(R.color.text));
                    }
                    // strLocation, the field the requests send, receives the names here, not the
                    // codes.
                    strLocation = strname;
                    Log.e("CountryLocation", strname);
                }
            });

            // Any exception while building the dialog is printed and no dialog appears.
            location_dialog.show();
        } catch (Exception e) {
            // The log prefix names selectLocation; the other dialogs reuse this same prefix.
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Tick-list dialog over the simplified colour master. Done writes the joined codes to strColor
     * and the joined names to the colour label.
     */
    private void setColorSimp() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The colour adapter edits colorSimp_mast in place, so ticks persist across openings.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, colorSimp_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        // The dialog steps are wrapped so a failure only prints a message.
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // Same width rule as the location dialog: screen width minus 100 pixels.
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tag "0"/"1" tracks whether "select all" is currently off or on
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : colorSimp_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : colorSimp_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            // A vertical list inside the dialog over the same adapter.
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.color);
            // Done rebuilds strColor from the current flags; codes go to the field and names to
            // the label.
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Reset to empty so unticked colours drop out.
                    strColor = "";
                    String simplificationName = "";
                    for (FillMaster statuse : colorSimp_mast) {
                        if (statuse.getSelection()) {
                            strColor += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    // Trims the last comma from both strings together.
                    if (strColor.endsWith(",")) {
                        strColor = strColor.substring(0, strColor.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    // strColor is sent as FloColor; when it is empty the label reverts to
                    // "select".
                    if (strColor.length() > 0) {
                        actv_color.setText(simplificationName);
                        actv_color.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_color.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_color.setText("select");
                        actv_color.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_color.setTextColor(getResources().getColor(R.color.text));
                    }
                    // The colour codes are written to the error log under the location tag.
                    Log.e("CountryLocation", strColor);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Tick-list dialog over the eye-clean master. Done writes the joined codes to strEyeclean,
     * sent as EyeCleanList, and the names to the label.
     */
    private void selectEyeClean() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // Flags are edited in eyeclean_mast itself, so the ticks stay for the next opening.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, eyeclean_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tag "0" turns every entry on, and anything else turns them all off.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : eyeclean_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : eyeclean_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.eyeclean);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the strings are rebuilt.
                    location_dialog.dismiss();
                    strEyeclean = "";
                    String simplificationName = "";
                    for (FillMaster statuse : eyeclean_mast) {
                        if (statuse.getSelection()) {
                            strEyeclean += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    // A trailing comma exists only when at least one entry is ticked.
                    if (strEyeclean.endsWith(",")) {
                        strEyeclean = strEyeclean.substring(0, strEyeclean.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    // An empty selection puts the literal "select" back on the label.
                    if (strEyeclean.length() > 0) {
                        actv_eyeclean.setText(simplificationName);
                        actv_eyeclean.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_eyeclean.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_eyeclean.setText("select");
                        actv_eyeclean.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_eyeclean.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strEyeclean);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Tick-list dialog over the table-open-inclusion master. Done writes strTableOpnInc, sent as
     * TableOpenInclusion, and the label.
     */
    private void selectTblOpnInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The adapter edits tblOpnInc_mast in place.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, tblOpnInc_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Select-all flips every entry according to the row's current tag, then
                    // redraws once.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : tblOpnInc_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : tblOpnInc_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.tableopeninc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the field from scratch on each done.
                    location_dialog.dismiss();
                    strTableOpnInc = "";
                    String simplificationName = "";
                    for (FillMaster statuse : tblOpnInc_mast) {
                        if (statuse.getSelection()) {
                            strTableOpnInc += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    if (strTableOpnInc.endsWith(",")) {
                        strTableOpnInc = strTableOpnInc.substring(0, strTableOpnInc.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    // Label and border follow whether any code was joined.
                    if (strTableOpnInc.length() > 0) {
                        actv_tableopeninc.setText(simplificationName);
                        actv_tableopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableopeninc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_tableopeninc.setText("select");
                        actv_tableopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableopeninc.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strTableOpnInc);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Tick-list dialog over the table-white-inclusion master. Done writes strTableWhiteInc, sent
     * as TableWhiteInclusion, and the label.
     */
    private void selectTblWhiteInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // tblWhtInc_mast holds the selection flags between openings.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, tblWhtInc_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : tblWhtInc_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : tblWhtInc_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.tablewhiteinc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog, then joins the ticked codes and names.
                    location_dialog.dismiss();
                    strTableWhiteInc = "";
                    String simplificationName = "";
                    for (FillMaster statuse : tblWhtInc_mast) {
                        if (statuse.getSelection()) {
                            strTableWhiteInc += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    if (strTableWhiteInc.endsWith(",")) {
                        strTableWhiteInc = strTableWhiteInc.substring(0, strTableWhiteInc.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    // An empty result puts the literal "select" back.
                    if (strTableWhiteInc.length() > 0) {
                        actv_tablewhiteinc.setText(simplificationName);
                        actv_tablewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tablewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_tablewhiteinc.setText("select");
                        actv_tablewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tablewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strTableWhiteInc);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Tick-list dialog over the table-black-inclusion master. Done writes strTableBlackInc, sent
     * as TableBlackInclusion, and the label.
     */
    private void selectTblBlckInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The adapter edits tblBlck_mast in place.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, tblBlck_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        // The no-title feature is requested before setContentView, as the dialog requires.
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            // Toggles the selection of every entry at once
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's tag decides the direction: "0" ticks everything and becomes "1",
                    // otherwise everything is unticked and the tag becomes "0".
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : tblBlck_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : tblBlck_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }

                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.tableblackinc);
            // Joins the selected codes and names and shows the names on the label
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field starts empty so only entries ticked at this moment are sent.
                    location_dialog.dismiss();
                    strTableBlackInc = "";
                    String strName = "";
                    for (FillMaster country : tblBlck_mast) {
                        if (country.getSelection()) {
                            strTableBlackInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    if (strTableBlackInc.endsWith(",")) {
                        strTableBlackInc = strTableBlackInc.substring(0, strTableBlackInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }

                    // The label shows the names, while the field keeps the codes.
                    if (strTableBlackInc.length() > 0) {
                        actv_tableblackinc.setText(strName);
                        actv_tableblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableblackinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_tableblackinc.setText("select");
                        actv_tableblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableblackinc.setTextColor(getResources().getColor(R.color.text));
                    }

                    Log.e("CountryLocation", strTableBlackInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Tick-list dialog over the side-open-inclusion master. Done writes strSideOpnInc, sent as
     * SideOpenInclusion, and the label.
     */
    private void selectSideOpnInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // sideOpnInc_mast holds the ticks across openings.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, sideOpnInc_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same select-all toggle as the other dialogs, driven by the row's tag.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : sideOpnInc_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : sideOpnInc_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }

                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.sideopeninc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then rebuilds the field from the current flags.
                    location_dialog.dismiss();
                    strSideOpnInc = "";
                    String strName = "";
                    for (FillMaster country : sideOpnInc_mast) {
                        if (country.getSelection()) {
                            strSideOpnInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    // Cuts one trailing comma from both the codes and the names.
                    if (strSideOpnInc.endsWith(",")) {
                        strSideOpnInc = strSideOpnInc.substring(0, strSideOpnInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }
                    if (strSideOpnInc.length() > 0) {
                        actv_sideopeninc.setText(strName);
                        actv_sideopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideopeninc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_sideopeninc.setText("select");
                        actv_sideopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideopeninc.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strSideOpnInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Tick-list dialog over the side-white-inclusion master. Done writes strSideWhiteInc, sent as
     * SideWhiteInclusion, and the label.
     */
    private void selectSideWhiteInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The adapter edits sideWhtInc_mast in place.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, sideWhtInc_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Select-all reads the row's tag to choose between ticking and unticking every
                    // entry.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : sideWhtInc_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : sideWhtInc_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }

                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.sidewhiteinc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is rebuilt from the flags each time done is tapped.
                    location_dialog.dismiss();
                    strSideWhiteInc = "";
                    String strName = "";
                    for (FillMaster country : sideWhtInc_mast) {
                        if (country.getSelection()) {
                            strSideWhiteInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    if (strSideWhiteInc.endsWith(",")) {
                        strSideWhiteInc = strSideWhiteInc.substring(0, strSideWhiteInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }
                    // With nothing ticked the label shows the literal "select".
                    if (strSideWhiteInc.length() > 0) {
                        actv_sidewhiteinc.setText(strName);
                        actv_sidewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sidewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_sidewhiteinc.setText("select");
                        actv_sidewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sidewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    }

                    Log.e("CountryLocation", strSideWhiteInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Tick-list dialog over the side-black-inclusion master. Done writes strSideBlackInc, sent as
     * SideBlackInclusion, and the label.
     */
    private void selectSideBlckInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // sideBlck_mast holds the selection flags between openings.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, sideBlck_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same tag-driven select-all toggle as the other dialogs.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : sideBlck_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : sideBlck_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.sideblackinc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog, then starts the field empty.
                    location_dialog.dismiss();
                    strSideBlackInc = "";
                    String strName = "";

                    for (FillMaster country : sideBlck_mast) {
                        if (country.getSelection()) {
                            strSideBlackInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    // Trims the trailing comma from both joined strings.
                    if (strSideBlackInc.endsWith(",")) {
                        strSideBlackInc = strSideBlackInc.substring(0, strSideBlackInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }
                    if (strSideBlackInc.length() > 0) {
                        actv_sideblackinc.setText(strName);
                        actv_sideblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideblackinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_sideblackinc.setText("select");
                        actv_sideblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideblackinc.setTextColor(getResources().getColor(R.color.text));
                    }

                    Log.e("CountryLocation", strSideBlackInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Tick-list dialog over the BGM master. Done writes strBGM, sent as NOBGM, updates the label,
     * and can disable the milky-from picker.
     */
    private void selectBgm() {
        Display mDisplayObj = activity.getWindowManager().getDefaultDisplay();
        Point mDisplayPoint = new Point();
        mDisplayObj.getSize(mDisplayPoint);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        // The adapter edits bgm_mast in place, so the ticks persist.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, bgm_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String sColor, String sCode) {

            }
        });

        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout(mDisplayPoint.x - 100, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView appCompatCheckedTextView = (AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location);
            appCompatCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckedTextView app = (AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location);
                    // The select-all row is looked up once per click and kept in app for the
                    // toggle.
                    if (app.getTag().equals("0")) {
                        app.setTag("1");
                        for (FillMaster obj : bgm_mast) {
                            obj.setSelection(true);
                        }
                        app.setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        app.setTag("0");
                        for (FillMaster obj : bgm_mast) {
                            obj.setSelection(false);
                        }
                        app.setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }

            });

            final RecyclerView countryRcv = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            countryRcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            countryRcv.setHasFixedSize(true);
            countryRcv.setAdapter(locationAdapter);

            final AppCompatTextView actv_header = (AppCompatTextView) location_dialog.findViewById(R.id.actv_header);
            actv_header.setText(R.string.bgm);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog, then rebuilds strBGM and the name list.
                    location_dialog.dismiss();
                    strBGM = "";
                    // The names are collected in a builder; the codes are joined by string
                    // concatenation.
                    StringBuilder names = new StringBuilder();
                    for (FillMaster fillMaster : bgm_mast) {
                        if (fillMaster.getSelection() == true) {
                            strBGM += fillMaster.getCode() + ",";
                            names.append(fillMaster.getName() + ",");
                        }
                    }
                    // The names are trimmed by building a new builder from the substring.
                    if (strBGM.endsWith(",")) {
                        strBGM = strBGM.substring(0, strBGM.length() - 1);
                        names = new StringBuilder(names.substring(0, names.length() - 1));
                    }
                    // The label shows the joined names, or "select" when nothing is ticked.
                    if (strBGM.length() > 0) {
                        actv_bgm.setText("" + names);
                        actv_bgm.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_bgm.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_bgm.setText("select");
                        actv_bgm.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_bgm.setTextColor(getResources().getColor(R.color.text));
                    }
                    // Only a selection whose names read exactly "NONE" disables the milky-from
                    // label; any other selection, or none at all, makes it clickable again.
                    if (names.toString().equals("NONE")) {
                        actv_milkyfrom.setClickable(false);
                    } else {
                        actv_milkyfrom.setClickable(true);
                    }
                    Log.e("CountryLocation", strBGM);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Closes the popup that is still showing and hides the keyboard when the view goes away;
     * dialogs are not closed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until the first popup opens; afterwards it holds the most recent popup, whether or
        // not it is showing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Hides the keyboard through the activity reference taken in onCreate.
        CommonUtility.hideKeyboard(activity);
    }

    /**
     * The gesture callbacks other than onFling do nothing. onTouch ignores what the detector
     * returns, so their return values have no effect.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not stop the detector from tracking the gesture and reporting
        // a fling.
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

    /**
     * Closes the current popup on a fast leftward swipe that also ends higher than it started. Any
     * exception, including a missing popup or start event, is caught and printed.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        try {
            // The minimum leftward travel in raw pixels.
            float sensitvity = 120;
            float startX = event1.getRawX();
            float endX = event2.getRawX();
            float startY = event1.getRawY();
            float endY = event2.getRawY();
            // Positive when the finger ended higher on screen than it started.
            float yaxis = Math.abs(startY) - Math.abs(endY);

            // Only horizontal speed counts; its sign is dropped.
            float speed = Math.abs(velocityX);
            // Example: x from 900 to 700 travels 200 > 120, y from 800 to 780 gives 20 > 0, and a
            // velocity of -1500 gives 1500 > 200, so the popup closes. A purely level swipe gives
            // 0 and closes nothing.
            if ((Math.abs(startX) - Math.abs(endX)) > sensitvity && yaxis > 0 && speed > 200) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            // A null popupWindow lands here instead of crashing.
            System.out.println("DiamondSearch -- onFling --> " + e.getMessage());
        }
        // false leaves the event unconsumed by the detector.
        return false;
    }

    /**
     * Attached to popup roots and their lists. Every touch goes to the gesture detector, and the
     * return value decides whether the view keeps its own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, including those over the list, so flings over rows also
        // close the popup.
        this.gDetector.onTouchEvent(event);
        // Returns false for the popup list so it can still scroll and take row taps; any other
        // view consumes the event.
        return v.getId() != R.id.rv_list;
    }

}
