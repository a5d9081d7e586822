package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.CommonRecyclerViewAdapter;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.FillMasterShape;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Diamond search form: range inputs, picker labels and horizontal lists of master values filled
 * from one JSON response.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    private AppCompatEditText edt_from_price_ct, edt_to_price_ct, edt_from_length, edt_to_length,
            edt_from_width, edt_to_width, edt_from_table, edt_to_table, edt_from_discount,
            edt_to_discount, edt_from_ratio, edt_to_ratio, edt_from_height, edt_to_height,
            edt_from_totaldepth, edt_to_totaldepth, edt_from_value, edt_to_value;

    private AppCompatTextView actv_cushion, actv_emerald, actv_heart, actv_bgm,
            actv_cu_briliant, actv_hexagonal, actv_simple_carat, actv_color, actv_kettosymbol, actv_location, actv_eyeclean,
            actv_milkyfrom, actv_tableopeninc, actv_tablewhiteinc, actv_tableblackinc, actv_sideopeninc,
            actv_sidewhiteinc, actv_sideblackinc, actv_white_color, actv_fancy_color, actv_fancy_color_in,
            actv_intensity, actv_overtone, actv_carat;

    private AppCompatTextView actv_advance_search;
    private Activity activity=null;

    /*    -- Local  Variable   --     */
    private Resources resources;
    /**
     * Shape master used only to map shape labels to codes. pasreAndFillData does not refill it.
     */
    private ArrayList<FillMasterShape> shp_mast = null;
    private ArrayList<FillMaster> size_mast = null ;
    private ArrayList<FillMaster> qua_mast =  null ;
    private ArrayList<FillMaster> color_mast = null ;
    private ArrayList<FillMaster> fanc_color_mast = null ;
    private ArrayList<FillMaster> fanc_intensity_mast = null;
    private ArrayList<FillMaster> fan_overtone_mast = null ;
    private ArrayList<FillMaster> cut_mast = null ;
    private ArrayList<FillMaster> polish_mast = null ;
    private ArrayList<FillMaster> sym_mast = null ;
    private ArrayList<FillMaster> flo_mast = null ;
    private ArrayList<FillMaster> cert_mast = null ;
    /**
     * Unlike the other masters, these two start as empty lists rather than null.
     */
    private ArrayList<FillMaster> milkyFrom = new ArrayList<>();
    private ArrayList<FillMaster> milkyTo = new ArrayList<>();
    private ArrayList<FillMaster> colorSimp_mast = null ;
    private ArrayList<FillMaster> bgm_mast = null ;
    private ArrayList<FillMaster> location_mast = null ;
    private ArrayList<FillMaster> eyeclean_mast = null ;
    private ArrayList<FillMaster> tblOpnInc_mast = null ;
    private ArrayList<FillMaster> tblWhtInc_mast = null ;
    private ArrayList<FillMaster> tblBlck_mast = null ;
    private ArrayList<FillMaster> sideOpnInc_mast = null ;
    private ArrayList<FillMaster> sideWhtInc_mast = null ;
    private ArrayList<FillMaster> sideBlck_mast = null ;

    private AppCompatTextView tv_Color1;

    private AppCompatTextView tv_milkyfrom,tv_gia,tv_shape,tv_stone,tv_lenght,tv_table,
            tv_totaldepth,tv_discount,tv_kts,tv_ratio,tv_value,tv_width,tv_height,
            tv_location,tv_eyeclean,tv_clarity,tv_tblopninc,tv_tblwhtinc,
            tv_tblblckinc,tv_sideopeninc,tv_sidewhiteinc,tv_sideblackinc,tv_cut,tv_polish,
            tv_sym,tv_flour,tv_price,tv_bgm;

    /**
     * Sets every label and hint from resources. Picker texts are reset to the "select" text, so
     * calling this after a choice was shown overwrites that choice on screen. All views must
     * already be bound.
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

    @Override
    public void onResume() {
        super.onResume();
        // resources is read here and in languageTrans, so it must be assigned before the fragment
        // resumes. It starts out null.
        setToolBarText().setText(resources.getString(R.string.search));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /*---  UTILITY METHODS    ---*/
    private void setTagsForShapes(TextView tv){
        // Holds a NullPointerException risk until shp_mast is assigned, since size() is read
        // before the loop.
        int SIZE = shp_mast.size();
        for(int i=0;i<SIZE;i++){
            // Matches the view's displayed text against shape names without regard to case. If
            // several names match, the last code wins. If none match, the view keeps its previous
            // tag.
            if(tv.getText().toString().toUpperCase().equalsIgnoreCase(shp_mast.get(i).getName()))
                tv.setTag(shp_mast.get(i).getCode());
        }
    }

    /**
     * Parses the master-data response, fills every list, then wires the RecyclerViews. Any
     * exception, whether from malformed JSON, a missing key or an empty list, is only printed.
     * Whatever was set up before the failure stays in place.
     */
    private void pasreAndFillData(String resp){
        try{
            JSONObject jsonObject = new JSONObject(resp);
            // SUCCESS must read "1". Any other value skips parsing, and a missing key throws into
            // the catch below.
            if(jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")){
                // From here on, every master key is read from the RESULT object rather than the
                // top-level response.
                jsonObject = jsonObject.getJSONObject(StaticDataUtility.RESULT);

                // Fresh lists on every successful response keep a repeated load from appending
                // onto old entries. shp_mast is not reset here.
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

                parseOrSetupRecyclerView(jsonObject);
            }
            // Runs after a successful parse as well as after a non-success response. In the latter
            // case the lists still hold their earlier contents, or null, and setUpRecyclerView
            // skips attaching an adapter for null or empty lists.
            parseOrSetupRecyclerView(null);
        }catch (Exception e){
            // Only the message is printed. The stack trace and the failing key are not kept.
            System.out.println("CustomLogger -- DiamondSearch -- pasreAndFillData -- "+e.getMessage());
        }
    }

    private void parseOrSetupRecyclerView(JSONObject jsonObject){
        // A null or empty result object takes the setup branch, so an empty RESULT parses nothing.
        if(jsonObject != null && jsonObject.length() > 0){ // parsing data
            // Tags are assigned on a fresh single-thread executor, so they may land after the list
            // filling below, and nothing here waits for them. setTagsForShapes reads shp_mast,
            // which this class never assigns, so it must be non-null by then.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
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

            // Each list drops its first entry after being filled

            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.SIZEMAST), size_mast, getString(R.string.size));
            // remove(0) throws IndexOutOfBoundsException on an empty list. The exception reaches
            // the catch in pasreAndFillData, so the remaining masters stay empty and the setup
            // call after the parse is skipped.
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
            milkyFrom.remove(0);

            //Fill Data to milkyto
            fillDataToList(jsonObject.optJSONArray(StaticDataUtility.MILKY),milkyTo, getString(R.string.milkyto));
            milkyTo.remove(0);
        }else { // setting Recycler views
            size_adapter = new CommonRecyclerViewAdapter(activity, size_mast, getString(R.string.size), "1");
            setUpRecyclerView(rvsize, size_adapter,qua_mast);

            clarity_adapter = new CommonRecyclerViewAdapter(activity, qua_mast, getString(R.string.clarity), "1");
            setUpRecyclerView(rv_clarity, clarity_adapter,qua_mast);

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
        // Each filter row scrolls horizontally.
        view.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        view.setHasFixedSize(true);
        // With a null or empty list, no adapter is attached. The view keeps any adapter it had,
        // and the layout manager is replaced on every call.
        if(array != null  && array.size() > 0)
            view.setAdapter(adapter);
    }
}
