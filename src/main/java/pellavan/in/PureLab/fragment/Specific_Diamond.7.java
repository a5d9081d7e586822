package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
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
import java.util.Map;
import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.CommonRecyclerViewAdapter;
import pellavan.in.PureLab.adapter.FancyColorAdapter;
import pellavan.in.PureLab.adapter.KtsAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.FillMasterKTS;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Diamond search form. It holds range fields, multi-select adapters and popup pickers, and posts
 * every filter to the search endpoint. It listens for clicks, touches and gestures itself.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private AppCompatTextView actv_fancy_color_in, actv_intensity, actv_kettosymbol, actv_milkyfrom, actv_overtone;
    private CommonRecyclerViewAdapter certi_adapter, clarity_adapter, color_adapter, cut_adapter;
    private AppCompatEditText edt_from_carat, edt_from_discount, edt_from_height, edt_from_length, edt_from_price_ct,
            edt_from_ratio, edt_from_table, edt_from_totaldepth, edt_from_value, edt_from_width, edt_stoneid;
    private AppCompatEditText edt_to_carat, edt_to_discount, edt_to_height, edt_to_length, edt_to_price_ct,
            edt_to_ratio, edt_to_table, edt_to_totaldepth, edt_to_value, edt_to_width;
    private CommonRecyclerViewAdapter flour_adapter, polish_adapter, size_adapter, symmetry_adapter;
    /**
     * Defaults are empty strings and is_fancy "0", so a filter that is never set is still sent
     * with a defined value.
     */
    private String shapes_list = "", is_fancy = "0", fancy_color = "", overtone = "", intensity = "";
    private String strKeytoSymbol = "", strMilkyFrom = "", strMilkyTo = "";
    private String strColor = "", strBGM = "", strLocation = "";
    private String strEyeclean = "";
    private String strTableOpnInc = "", strTableBlackInc = "", strTableWhiteInc = "";
    private String strSideOpnInc = "", strSideBlackInc = "", strSideWhiteInc = "";
    private String strSimpleCarat = "", strExclude = "", strTreatment = "";

    ArrayList<FillMasterKTS> arrayKeyToSym = null;
    private Activity activity = null;
    private SharedPreferenceUtility preferenceUtility = null;
    private PopupWindow popupWindow = null;

    /**
     * Opens a list popup for fancy color, overtone, intensity or milky. The title string chooses
     * which filter field a selection writes to.
     */
    private void setPopupForColorIntensityOvertone(final String title, boolean flag, ArrayList<FillMaster> arrayList, int width, int height) {
        LinearLayout lay_title = activity.findViewById(R.id.ll_pop_up);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.color_intensity_overtone_popup_layout, lay_title);
        // Touches on the content and on the list go to this fragment's touch handler.
        view.setOnTouchListener(this);
        ((View) view.findViewById(R.id.aciv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final FancyColorAdapter adapter = new FancyColorAdapter(activity, arrayList, false, flag);
        adapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String key, String value) {
                // A selection is ignored when the popup is titled with the size string. Every
                // other title stores the key in the matching filter field and marks the matching
                // text view.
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
                        // Milky stores the key and also shows it as text, which the other titles
                        // do not do.
                        strMilkyFrom = key;
                        actv_milkyfrom.setText(strMilkyFrom);
                        FancycolorSelection(key, actv_milkyfrom);
                    } else if (title.equals(activity.getString(R.string.milkyto))) {

                    }
                }
            }
        });
        // Each call replaces the popupWindow field. The close listener reads that field on click,
        // so it always dismisses the popup opened last.
        popupWindow = new PopupWindow(getActivity());
        ((AppCompatTextView) view.findViewById(R.id.actv_title)).setText(title);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The list size does not depend on its contents, so setHasFixedSize lets RecyclerView skip
        // relayout on item changes.
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(adapter);
        rv_list.setOnTouchListener(this);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setOutsideTouchable(true);
        // On older platform levels a PopupWindow needs a background drawable before a touch
        // outside it will dismiss it, so this line goes with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.background)));
        // Y offset is 1.42 times the toolbar's measured height, cut to an int; for example a 56 px
        // toolbar puts the popup at y = 79. Before the toolbar is laid out its measured height is
        // 0, so the popup opens at y = 0.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));
        CommonUtility.Log("Y", String.valueOf((int) (getBaseToolBar().getMeasuredHeight() * 1.42)));
    }

    /**
     * Key-to-symbol popup. It works like the color popup but also shows a reset control that
     * clears the key-to-symbol list in place.
     */
    private void setPopupForKTS(final String title, boolean isLinkedHashMap, ArrayList<FillMasterKTS> arrayList, int width, int height) {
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
        final KtsAdapter adapter = new KtsAdapter(activity, arrayList, true, isLinkedHashMap);
        adapter.addOnColorChange(new KtsAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String key, String value) {
                // Only a popup titled with the key-to-symbol string updates strKeytoSymbol.
                if (title.equals(activity.getString(R.string.kettosymbol))) {
                    strKeytoSymbol = key;
                    FancycolorSelection(key, actv_kettosymbol);
                }
            }
        });
        ((AppCompatTextView) view.findViewById(R.id.aciv_reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset works on the arrayKeyToSym field, not on the list handed in. The adapter
                // shows the cleared state only when the popup was opened with that same list.
                resetListsKTS(arrayKeyToSym);
                adapter.notifyDataSetChanged();
            }
        });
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
     * the server text, a timeout message or a generic error. The spinner is dismissed on every
     * path.
     */
    private void searchDiamond(final String key, final boolean flag) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.SearchDiamondV1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("SearchDiamond -- response --> " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Only SUCCESS equal to "1" counts as a hit. A missing SUCCESS key
                            // throws inside getString, and the catch below shows the generic
                            // went_wrong alert.
                            if (jsonObject.getString(StaticDataUtility.SUCCESS).equals("1")) {
                                ArrayList<DataListParamsGsonModel.Result> arrayList = new Gson().fromJson(response,
                                        DataListParamsGsonModel.class).getResult();
                                // The spinner is dismissed before switching fragments so it does
                                // not stay over the result screen.
                                progressDialog.dismiss();
                                // The refresh flag is cleared before the result fragment is
                                // created, so that fragment starts from the list passed in the
                                // bundle.
                                StaticDataUtility.isListRefreshed = false;
                                DiamondSearchResult frag_search_result = new DiamondSearchResult(getString(R.string.Search_type));
                                Bundle bundle = new Bundle();
                                // The results travel as a Serializable ArrayList in the arguments
                                // bundle, so the Result model has to stay serializable.
                                bundle.putSerializable(StaticDataUtility.ResultArrayList, arrayList);
                                frag_search_result.setArguments(bundle);
                                onChangeCurrentFragment().onFragmentChangeListener(frag_search_result, getString(R.string.search_result));
                            } else {
                                progressDialog.dismiss();
                                String strResult;
                                // If the reply has no RESULT key, the spinner closes and nothing
                                // is shown to the user.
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
                            // Any parse failure, including a bad Gson mapping, ends with the
                            // spinner closed and a generic alert.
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
                        // The spinner is closed before either error dialog is shown.
                        progressDialog.dismiss();
                        if (error instanceof TimeoutError) {
                            CommonUtility.commomAlert(activity,
                                    getString(R.string.ok), error.getMessage(), "", false, false);
                        } else {
                            CommonUtility.showSomethingWentWrongDialog(activity, "DiamondSearch -- searchDiamond -- onErrorResponse --> ", error);
                        }
                    }
                }) {
            // Volley calls getParams when it builds the request body, not when searchDiamond runs,
            // so the fields and edit texts are read at send time. Untouched text fields and string
            // filters go out as empty strings.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
                map.put(StaticDataUtility.Password, preferenceUtility.getPasssword());
                map.put(StaticDataUtility.SHAPELIST, shapes_list);
                map.put(StaticDataUtility.ISFANCY, is_fancy);
                // Each multi-select adapter is read with its own label string, and the adapter
                // builds the value that is sent.
                map.put(StaticDataUtility.COLORLIST, color_adapter.getSelectedItems(getString(R.string.white_color)));
                map.put(StaticDataUtility.FANCYCOLOR, fancy_color);
                map.put(StaticDataUtility.INTENSITY, intensity);
                map.put(StaticDataUtility.OVERTONE, overtone);
                // ColorFancyList, CaratRange and FGeneral are always sent empty from this screen.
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
                map.put("IsSimpleCarat", strSimpleCarat);
                map.put(StaticDataUtility.SizeCode, size_adapter.getSelectedItems(getString(R.string.size)));
                map.put("CaratRange", "");
                map.put(StaticDataUtility.FRatio, edt_from_ratio.getText().toString());
                map.put(StaticDataUtility.TRatio, edt_to_ratio.getText().toString());
                map.put(StaticDataUtility.KeyToSymbol, strKeytoSymbol);
                // The exclude flag is sent under IsKeyToSymbol, next to the key-to-symbol
                // selection it qualifies.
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
                map.put("Treatment", strTreatment);
                // the password is kept out of the log
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove(StaticDataUtility.Password);
                System.out.println("SearchDiamond --> " + logMap.toString());
                return map;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "search_diamonds");
    }
}
