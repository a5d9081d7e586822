package pellavan.in.PureLab.fragment;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.CommonRecyclerViewAdapter;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;

/**
 * Diamond search form with shape tiles, carat, colour and advanced filters, and reset, save and
 * submit actions.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Appends to reg without clearing it. A null or empty array adds nothing, not even the "ALL"
     * entry. Any exception is caught and only logged, so entries added before the failure stay in
     * reg.
     */
    private void fillDataToList(JSONArray jArray, ArrayList<FillMaster> reg, String tagerOne) {
        try {
            if (jArray != null && jArray.length() > 0) {
                // The first entry is always the "ALL" option, followed by one entry per JSON object
                for (int i = 0; i < jArray.length() + 1; i++) {
                    // Runs length + 1 times. With 3 objects reg gains 4 entries, "ALL" at the
                    // first position and object i - 1 at position i.
                    FillMaster fillMaster = new FillMaster();
                    if (i == 0) {
                        fillMaster.setName("ALL");
                        fillMaster.setCode("");
                    } else {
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

                        // Only the JSON-backed entries are explicitly unselected. The "ALL" entry
                        // keeps whatever a new FillMaster starts with.
                        fillMaster.setSelection(false);
                    }
                    reg.add(fillMaster);
                }
            }

        } catch (Exception e) {
            // The message goes only to standard output, so the caller gets no sign that filling
            // stopped early.
            System.out.println("CustomLogger -- Dashboard -- fillDataToList -- Exception --> " + e.getMessage());
        }
    }

    /**
     * One click handler serves the whole search form and dispatches on view id. Ids not listed are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // strSimpleCarat records the carat mode. It is "" while the carat range fields are
            // shown and "1" while the size list is shown. The two cases are mirror images and must
            // change together.
            case R.id.actv_simple_carat:
                strSimpleCarat = "";
                actv_carat.setTextColor(getResources().getColor(R.color.text));
                actv_simple_carat.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                ll_carat.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.GONE);
                rvsize.setVisibility(View.GONE);
                break;
            case R.id.actv_carat:
                strSimpleCarat = "1";
                actv_carat.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                actv_simple_carat.setTextColor(getResources().getColor(R.color.text));
                ll_carat.setVisibility(View.GONE);
                rvsize.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_ssave_search:
                // Forwards the click to the inner label first, so its own click handling runs
                // before the form is checked.
                ll_ssave_search.findViewById(R.id.tv_fsave_search).performClick();
                // Continues only when checkEmptyOneOff() returns false. Otherwise nothing further
                // happens on this click.
                if (!checkEmptyOneOff()) {
                    if (NetworkStatus.getConnectivityStatusString(activity)) {
                        // Saving is offered only when strGuestName is non-empty and the stored
                        // password is not "Guest" in any letter case. Everyone else is logged out.
                        // strGuestName must not be null here, or equalsIgnoreCase is called on
                        // null.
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
            case R.id.ll_Reset_Search:
                ll_Reset_Search.findViewById(R.id.tv_fsearch_reset).performClick();
                overtone = "";
                intensity = "";
                fancy_color = "";
                sizeFromList = "";
                // setChecked does not call the OnClickListener, so the radio cases below do not
                // run and strExclude is assigned directly further down.
                acrb_contains.setChecked(true);
                clarity_adapter.resetAll(getString(R.string.clarity));
                color_adapter.resetAll(getString(R.string.white_color));
                cut_adapter.resetAll(getString(R.string.cut));
                polish_adapter.resetAll(getString(R.string.polish));
                symmetry_adapter.resetAll(getString(R.string.sym));
                flour_adapter.resetAll(getString(R.string.flour));
                certi_adapter.resetAll(getString(R.string.certificate));
                size_adapter.resetAll(getString(R.string.size));
                resetLists(fanc_color_mast);
                resetLists(fan_overtone_mast);
                resetLists(fanc_intensity_mast);
                resetLists(fanc_intensity_mast);
                resetListsKTS(arrayKeyToSym);
                // These clicks reuse the handlers above to restore white-colour and simple-carat
                // mode, including is_fancy = "0" and strSimpleCarat = "".
                actv_white_color.performClick();
                actv_simple_carat.performClick();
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
                // Set after resetTexts so these placeholders are what stays visible. Overtone,
                // intensity and fancy colour get none.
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
                strExclude = "";
                shapes_list = "";
                strTreatment = "";
                acrb_contains.setChecked(true);
                press = true;
                actv_cvd.setTextColor(activity.getResources().getColor(R.color.text));
                actv_cvd.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                actv_hpht.setTextColor(activity.getResources().getColor(R.color.text));
                actv_hpht.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                selectedHA="";
                ll_advance_serch.setVisibility(View.GONE);
                // Hiding the panel alone would leave the tag at "1" and the "hide" label showing.
                // Clicking the toggle while the tag is "1" takes its else branch, which hides the
                // panel again, sets the tag back to "0" and restores the label. The tag must
                // already hold a String here, or getTag().equals throws.
                if (actv_advance_search.getTag().equals("1")) {
                    actv_advance_search.performClick();
                }
                nested_scrollview.scrollTo(0, nested_scrollview.getTop());
                break;
            case R.id.ll_Submit_Search:
                // Same order as saving: forward the click, validate, then check connectivity
                // before searching.
                ll_Submit_Search.findViewById(R.id.tv_fsearch_Dimond).performClick();
                if (!checkEmptyOneOff()) {
                    if (NetworkStatus.getConnectivityStatusString(activity)) {
                        CommonUtility.hideKeyboard(activity);
                        searchDiamond("", false);
                    } else {
                        CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
                    }
                }
                break;
            case R.id.ll_heart:
                // Every shape tile takes the same two steps in this order: update the tile's look,
                // then rebuild the selected-shapes list.
                changeSelectedShapeColor(actv_heart_font, actv_heart, ll_heart);
                getSelectedShapesList();
                break;

            case R.id.ll_cushion:
                changeSelectedShapeColor(actv_cushion_font, actv_cushion, ll_cushion);
                getSelectedShapesList();
                break;
            case R.id.ll_baguette:
                changeSelectedShapeColor(actv_baguette_font, actv_baguette, ll_baguette);
                getSelectedShapesList();
                break;

            case R.id.ll_cu_plasma:
                changeSelectedShapeColor(actv_cu_plasma_font, actv_cu_plasma, ll_cu_plasma);
                getSelectedShapesList();
                break;
            case R.id.ll_cu_briliant:
                changeSelectedShapeColor(actv_cu_briliant_font, actv_cu_briliant, ll_cu_briliant);
                getSelectedShapesList();
                break;
            case R.id.ll_calc:
                // Replaces this fragment with a RapCalc fragment through the host's fragment
                // change listener.
                BaseFragment calc = new RapCalc();
                onChangeCurrentFragment().onFragmentChangeListener(calc, getString(R.string.rapcalc));
                break;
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
                    // Showing the panel also moves focus to its discount field.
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
            case R.id.actv_milkyfrom:
                CommonUtility.hideKeyboard(activity);
                ktsOvertoneIntensity(getString(R.string.milky), milkyFrom, false);
                break;
            case R.id.actv_color:
                setColorSimp();
                break;
            case R.id.actv_kettosymbol:
                CommonUtility.hideKeyboard(activity);
                keyToSymbol(getString(R.string.kettosymbol), arrayKeyToSym, true);
                break;
            case R.id.actv_intensity:
                ktsOvertoneIntensity(getString(R.string.intensity), fanc_intensity_mast, false);
                break;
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
            case R.id.actv_bgm:
                selectBgm();
                break;
            case R.id.actv_overtone:
                ktsOvertoneIntensity(getString(R.string.overtone), fan_overtone_mast, false);
                break;
            case R.id.actv_fancy_color_in:
                ktsOvertoneIntensity(getString(R.string.fancy_color), fanc_color_mast, false);
                break;
            case R.id.actv_location:
                selectLocation();
                break;
            case R.id.actv_eyeclean:
                selectEyeClean();
                break;
            // is_fancy mirrors which colour panel is visible: "0" for the white list, "1" for the
            // fancy colour panel.
            case R.id.actv_white_color:
                actv_white_color.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                actv_fancy_color.setTextColor(getResources().getColor(R.color.text));
                ll_fancy_color.setVisibility(View.GONE);
                rv_white_color_list.setVisibility(View.VISIBLE);
                is_fancy = "0";
                break;
            case R.id.actv_fancy_color:
                actv_white_color.setTextColor(getResources().getColor(R.color.text));
                actv_fancy_color.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                rv_white_color_list.setVisibility(View.GONE);
                ll_fancy_color.setVisibility(View.VISIBLE);
                is_fancy = "1";
                break;
            // strExclude changes only when the button ends up checked. It is "0" for this button
            // and "1" for acrb_does_contains.
            case R.id.acrb_contains:
                if (acrb_contains.isChecked()) {
                    strExclude = "0";
                }
                break;

            case R.id.acrb_does_contains:
                if (acrb_does_contains.isChecked()) {
                    strExclude = "1";

                }
                break;
            case R.id.actv_cvd:
                // t is declared in this case and reused by the HPHT case below, because all cases
                // of a switch share one scope, so it must not be declared again there.
                TextView t = (TextView)view;
                // The HPHT state is read before this button toggles, because strTreatment is
                // rebuilt from both flags rather than appended to. HPHT is always listed first:
                // with HPHT selected, clicking CVD gives "HPHT,CVD" and clicking it again gives
                // "HPHT".
                Boolean hpht = actv_hpht.isSelected();
                if(!t.isSelected()) {
                    actv_cvd.setTextColor(activity.getResources().getColor(R.color.divider_selector));
                    actv_cvd.setBackgroundResource(R.drawable.square_selection_border);
                    view.setSelected(true);

                    if(hpht){
                        strTreatment = "HPHT,CVD";

                    } else {
                        strTreatment = "CVD";
                    }
                } else {
                    actv_cvd.setTextColor(activity.getResources().getColor(R.color.text));
                    actv_cvd.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
                    view.setSelected(false);
                    if(hpht){
                        strTreatment = "HPHT";
                    } else {
                        strTreatment = "";
                    }
                }
                break;
            case R.id.actv_hpht:
                t = (TextView)view;
                // Mirror of the CVD case. Both must give the same string for the same pair of
                // selections: "HPHT,CVD" when both are on and "" when neither is.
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

    private CommonRecyclerViewAdapter clarity_adapter, color_adapter, cut_adapter,
            flour_adapter, certi_adapter;
    private AppCompatTextView actv_heart, actv_cushion, actv_marquise, actv_l_radiant,
            actv_emerald, actv_radiant, actv_l_cusion, actv_pear, actv_baguette,
            actv_cu_briliant, actv_cu_plasma, actv_sq_radiant, actv_sq_emerald,
            actv_hexagonal, actv_trilliant, actv_princess, actv_oval, actv_advance_search,
            actv_round, actv_heart_font, actv_cushion_font, actv_l_radiant_font, actv_emerald_font,
            actv_radiant_font, actv_l_cusion_font, actv_pear_font, actv_hexagonal_font,
            actv_cu_briliant_font, actv_cu_plasma_font, actv_sq_radiant_font, actv_trilliant_font,
            actv_princess_font, actv_marquise_font, actv_oval_font, actv_sq_emerald_font,
            actv_baguette_font, actv_round_font, actv_carat, actv_simple_carat, actv_bgm,
            actv_white_color, actv_fancy_color, actv_tableopeninc, actv_tablewhiteinc,
            actv_tableblackinc, actv_sideopeninc, actv_sideblackinc, actv_sidewhiteinc,
            actv_color, actv_location, actv_eyeclean, actv_cvd, actv_hpht, actv_milkyfrom, actv_kettosymbol, actv_overtone, actv_intensity, actv_fancy_color_in;
    private AppCompatRadioButton acrb_contains, acrb_does_contains;
    private LinearLayout ll_advance_serch, ll_fancy_color,
            ll_carat, ll_Submit_Search, ll_Reset_Search, ll_baguette, ll_cu_briliant,
            ll_cu_plasma, ll_cushion, ll_emerald, ll_heart, ll_l_cusion, ll_l_hexagonal,
            ll_l_radiant, ll_l_trilliant, ll_marquise;
    private AppCompatEditText edt_to_length, edt_from_length, edt_to_width, edt_from_width,
            edt_stoneid, edt_from_carat, edt_to_carat, edt_from_price_ct, edt_to_price_ct,
            edt_from_totaldepth, edt_to_totaldepth, edt_from_ratio, edt_to_ratio, edt_from_table,
            edt_to_table, edt_from_value, edt_to_value, edt_from_discount, edt_to_discount,
            edt_from_height, edt_to_height;

}
