package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;
import pellavan.in.PureLab.adapter.CommonRecyclerViewAdapter;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.FillMasterKTS;
import pellavan.in.PureLab.model.FillMasterShape;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

/**
 * Diamond search screen.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private int shapes_counter = 0;
    /**
     * The selection strings start as "" rather than null, so they can be concatenated or compared
     * before any selection is made.
     */
    private String shapes_list = "";
    private String sizeFromList = "";
    /**
     * A string flag that starts at "0", not a boolean. Test it with equals, not ==.
     */
    private String is_fancy = "0";
    private String fancy_color = "";
    private String overtone = "";
    private String intensity = "";
    private String location = "";
    private String selectedHA = "";
    private String searchname = "";
    private String strKeytoSymbol = "";
    private String strSaveSearchName = "";
    private String strMilkyFrom = "";
    private String strMilkyTo = "";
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
    private String strsalesCode = "";
    private String strSimpleCarat = "";
    private String strExclude = "";
    private String strTreatment = "";

    /**
     * These master lists stay null until assigned, and reading one before then throws
     * NullPointerException. Check for null before iterating them.
     */
    private ArrayList<FillMasterShape> shp_mast = null;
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
     * Created empty at construction, unlike the other master lists. Items can be added to them, or
     * they can be iterated, without a null check.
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
     * Package-private, unlike the other lists, so other classes in this package can read or
     * replace it directly.
     */
    ArrayList<FillMasterKTS> arrayKeyToSym = null;

    private Activity activity = null;
    private SharedPreferenceUtility preferenceUtility = null;

    /**
     * Null until a popup is created, so check it before calling methods on it.
     */
    private PopupWindow popupWindow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are fetched from the base class here, so any code that runs before
        // onCreate sees them as null.
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
        // The fragment itself is passed as the listener, so the detector delivers its gesture
        // callbacks to this instance.
        gDetector = new GestureDetectorCompat(getBaseActivity(), this);
    }

    //Widget
    private ScrollView nested_scrollview = null;
    /**
     * View references start null and hold nothing until they are assigned.
     */
    private AppCompatImageView aciv_select_dis_select = null;
    private AppCompatRadioButton acrb_contains = null,
            acrb_does_contains = null;
    /**
     * Locale and resources stay null until assigned.
     */
    private Locale myLocale = null;
    private Resources resources = null;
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

    private AppCompatTextView tv_fsearch_Dimond = null,
            tv_fnewarrival = null,
            tv_fsave_search = null,
            tv_fsearch_reset = null;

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
     * These two have no initializer, so they start as null, unlike the string fields above that
     * start as "". A check for "" alone will not catch them.
     */
    private String strGuestName;
    private String strGuestPass;

    private boolean press = true;

    /**
     * Declared after onCreate in the source, but this null initializer runs during construction,
     * before onCreate. The detector built in onCreate is therefore never overwritten. It is null
     * only until onCreate runs.
     */
    private GestureDetectorCompat gDetector = null;

}
