package pellavan.in.PureLab.fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.FillMasterKTS;
import pellavan.in.PureLab.model.FillMasterShape;
import pellavan.in.PureLab.util.CommonUtility;

/**
 * Search form for diamonds. It binds the inputs in diamond_search and builds the key-to-symbol and
 * shape lists. It then starts parsing the cached master data and shows or hides save-search
 * depending on the login. Every clickable view registered here reports to this fragment's own
 * onClick.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener
{
    private LinearLayout ll_advance_serch,ll_calc;
    private LinearLayout ll_Submit_Search,ll_Reset_Search,  ll_cushion,ll_newarrival, ll_round, ll_oval, ll_emerald, ll_heart, ll_pear;
    private LinearLayout ll_princess, ll_marquise, ll_radiant, ll_baguette, ll_cu_briliant;
    private LinearLayout ll_cu_plasma, ll_l_radiant, ll_l_cusion, ll_l_hexagonal, ll_l_trilliant,ll_fancy_color,ll_carat;
    private AppCompatTextView actv_round_font, actv_cushion_font, actv_oval_font, actv_emerald_font, actv_heart_font, actv_pear_font;
    private AppCompatTextView actv_princess_font, actv_marquise_font, actv_sq_emerald_font, actv_radiant_font, actv_baguette_font;
    private AppCompatTextView actv_cu_briliant_font, actv_cu_plasma_font, actv_l_radiant_font, actv_sq_radiant_font;
    private AppCompatTextView actv_l_cusion_font, actv_hexagonal_font, actv_trilliant_font;
    private AppCompatTextView actv_simple_carat, actv_overtone, actv_intensity, actv_fancy_color_in, actv_hpht, actv_cvd;
    private AppCompatTextView actv_advance_search, actv_expand,actv_fancy_color, actv_white_color, actv_carat, actv_color, actv_bgm;
    private AppCompatTextView actv_kettosymbol, actv_location, actv_eyeclean, actv_milkyfrom;
    private AppCompatTextView actv_tableopeninc, actv_tablewhiteinc, actv_tableblackinc, actv_sideopeninc, actv_sidewhiteinc, actv_sideblackinc;

    private AppCompatRadioButton acrb_contains,acrb_does_contains;

    private AppCompatTextView actv_round, actv_cushion, actv_oval, actv_emerald, actv_heart, actv_pear;
    private AppCompatTextView actv_princess, actv_marquise, actv_sq_emerald, actv_radiant, actv_baguette;
    private AppCompatTextView actv_cu_briliant, actv_cu_plasma, actv_l_radiant, actv_sq_radiant;
    private AppCompatTextView actv_l_cusion, actv_hexagonal, actv_trilliant;

    private AppCompatEditText edt_from_carat, edt_to_carat, edt_from_price_ct, edt_to_price_ct, edt_stoneid;
    private AppCompatEditText edt_from_length, edt_to_length, edt_from_width, edt_to_width, edt_from_height, edt_to_height;
    private AppCompatEditText edt_from_table, edt_to_table, edt_from_totaldepth, edt_to_totaldepth, edt_from_discount, edt_to_discount;
    private AppCompatEditText edt_from_ratio, edt_to_ratio, edt_from_value, edt_to_value;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because a fragment must return its view unattached; the fragment
        // manager adds it to the container itself.
        View view = inflater.inflate(R.layout.diamond_search, container, false);

        // This is read before the configuration update below. Anything resolved through this
        // reference is only localised if it reflects the updated configuration.
        resources = getResources();
        String language = getBasePreferenceUtility().getLanguage();
        // Locale.setDefault is process-wide. Number and text formatting anywhere in the app
        // follows the stored language from this point on, not only this screen.
        Locale.setDefault(myLocale = new Locale(language));
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        // The locale has to be applied before languageTrans() and before any string resources are
        // read. Otherwise the labels come out in the previous language.
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());

        // "ALL" is created first and added first, so it sits at index 0 of arrayKeyToSym. The
        // remaining entries keep the order in which they are added below.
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


        // A fresh list is assigned on every onCreateView. Recreating the view replaces the entries
        // instead of appending a second copy of all 29.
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


        nested_scrollview = (ScrollView) view.findViewById(R.id.nested_scrollview);

        // Every findViewById below returns null if the id is missing from diamond_search. The
        // setOnClickListener on the next line would then throw, so each id must exist in that
        // layout.
        ll_Submit_Search = (LinearLayout) view.findViewById(R.id.ll_Submit_Search);
        ll_Submit_Search.setOnClickListener(this);

        ll_Reset_Search= (LinearLayout) view.findViewById(R.id.ll_Reset_Search);
        ll_Reset_Search.setOnClickListener(this);

        ll_newarrival = (LinearLayout) view.findViewById(R.id.ll_newarrival);
        ll_newarrival.setOnClickListener(this);

        ll_ssave_search = (LinearLayout) view.findViewById(R.id.ll_ssave_search);
        ll_ssave_search.setOnClickListener(this);

        // Each shape tile reports to the same onClick. Adding a tile here without handling its id
        // there leaves the tap with no effect.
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

        ll_fancy_color = (LinearLayout) view.findViewById(R.id.ll_fancy_color);
        ll_fancy_color.setOnClickListener(this);
        ll_carat = (LinearLayout) view.findViewById(R.id.ll_carat);
        ll_carat.setOnClickListener(this);
        ll_calc = (LinearLayout) view.findViewById(R.id.ll_calc);
        ll_calc.setOnClickListener(this);
        // ll_advance_serch, ll_size and actv_expand are looked up but get no click listener here.
        // Taps on them are not routed to this fragment's onClick.
        ll_advance_serch = (LinearLayout) view.findViewById(R.id.ll_advance_serch);
        ll_size = (LinearLayout) view.findViewById(R.id.ll_size);

        // The four action labels and the shape icons are given the shape font. Their text is shown
        // in that typeface rather than the default one.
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

        // Baguette uses setArjivShapesFont_New instead of setDiamondsShapesFont like its
        // neighbours. Switching helpers changes the typeface its glyph is drawn with.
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
        // Hexagonal likewise uses a different helper, setDiamondsShapesFont_New, than the rest of
        // the shape icons.
        CommonUtility.setDiamondsShapesFont_New(activity, actv_hexagonal_font);


        actv_trilliant_font = (AppCompatTextView) view.findViewById(R.id.actv_trilliant_font);
        CommonUtility.setDiamondsShapesFont(activity, actv_trilliant_font);

        tv_fcalc = (AppCompatTextView) view.findViewById(R.id.tv_fcalc);
        CommonUtility.setBahnschriftFont_New(activity, tv_fcalc);

        // These lists are only bound here; nothing in this method sets an adapter on them.
        rv_clarity = (RecyclerView) view.findViewById(R.id.rv_clarity);
        rv_white_color_list = (RecyclerView) view.findViewById(R.id.rv_white_color_list);
        rv_cut = (RecyclerView) view.findViewById(R.id.rv_cut);
        rv_polish = (RecyclerView) view.findViewById(R.id.rv_polish);
        rv_sym = (RecyclerView) view.findViewById(R.id.rv_sym);
        // The field name and the layout id differ: rv_flourescence is R.id.rv_fluor, and rv_lab on
        // the next line is R.id.rv_gia. Search the layout by the id, not the field name.
        rv_flourescence = (RecyclerView) view.findViewById(R.id.rv_fluor);
        rv_lab = (RecyclerView) view.findViewById(R.id.rv_gia);
        rvsize = (RecyclerView) view.findViewById(R.id.rv_size);

        actv_white_color = (AppCompatTextView) view.findViewById(R.id.actv_white_color);
        actv_white_color.setOnClickListener(this);
        actv_fancy_color = (AppCompatTextView) view.findViewById(R.id.actv_fancy_color);
        actv_fancy_color.setOnClickListener(this);
        actv_carat = (AppCompatTextView) view.findViewById(R.id.actv_carat);
        actv_carat.setOnClickListener(this);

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

        actv_advance_search = (AppCompatTextView) view.findViewById(R.id.actv_advance_search);
        actv_advance_search.setOnClickListener(this);
        actv_expand = (AppCompatTextView) view.findViewById(R.id.actv_expand);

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
        // Each range is a from/to pair of edit texts. This method gives them no initial text, so
        // they start with whatever diamond_search declares.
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

        // The two radio buttons share this fragment's click listener. "Contains" is checked by
        // default each time the view is created.
        acrb_contains =  (AppCompatRadioButton) view.findViewById(R.id.acrb_contains);
        acrb_does_contains =  (AppCompatRadioButton) view.findViewById(R.id.acrb_does_contains);
        // The check is set before the listeners are attached, so it does not pass through onClick.
        acrb_contains.setChecked(true);
        acrb_contains.setOnClickListener(this);
        acrb_does_contains.setOnClickListener(this);

        // Each shape has a display name and a short code. Only these 14 shapes get an entry, while
        // the screen binds more shape tiles than that.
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


        // shp_mast is rebuilt from scratch on each view creation. Its order is the insertion order
        // below: Round first, Trilliant last.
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
        // This is final because the anonymous Runnable below captures it.
        final String master_response = preferenceUtility.getMasterDataResponse();
        // With an empty cached response nothing is parsed. The lists filled by pasreAndFillData
        // then stay as they are for this view.
        if (!master_response.equals("") && master_response.length() > 0)
        {
            // parse the cached master data off the main thread
            Executor myExecutor = Executors.newSingleThreadExecutor();
            // execute returns at once. The rest of onCreateView, including languageTrans(), runs
            // alongside the parse, and the parse may finish after the view has been returned. Any
            // view changes it makes have to be posted to the main thread, because Android views
            // may only be touched there.
            myExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    pasreAndFillData(master_response);
                }
            });
        }

        // is_fancy is a string flag reset to "0" each time the view is created.
        is_fancy = "0";
        strsalesCode = getBasePreferenceUtility().getCustomerID();

        // The login id and password are cached in fields here in addition to being read again on
        // the next line.
        strGuestName = preferenceUtility.getLoginIDGuest();
        strGuestPass = preferenceUtility.getPasssword();

        // Save-search is hidden only when both the login id and the password equal "guest". Any
        // other combination shows it.
        if (preferenceUtility.getLoginIDGuest().equals("guest") && preferenceUtility.getPasssword().equals("guest"))
        {
            tv_fsave_search.setVisibility(View.GONE);
        } else
        {
            tv_fsave_search.setVisibility(View.VISIBLE);
        }

        // This runs after every findViewById above, so all the fields assigned in this method are
        // set when it runs. It also comes after the locale update, so it resolves strings in the
        // stored language.
        languageTrans();
        return view;
    }

}
