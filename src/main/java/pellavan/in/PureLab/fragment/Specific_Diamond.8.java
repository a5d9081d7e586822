package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.CommonRecyclerViewAdapter;
import pellavan.in.PureLab.adapter.FancyColorAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Fragment that holds the filter choices of a diamond search and can save them under a name chosen
 * by the user.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * is_fancy starts at "0".
     */
    private String shapes_list = "", is_fancy = "0", fancy_color = "", overtone = "", intensity = "",  location = "";
    private ArrayList<FillMaster> location_mast;

    //Edit Text
    private AppCompatEditText edt_stoneid, edt_from_carat, edt_to_carat, edt_from_price_ct, edt_to_price_ct, edt_from_length, edt_to_length, edt_from_width, edt_to_width;
    private AppCompatEditText edt_from_height, edt_to_height, edt_from_table, edt_to_table, edt_from_totaldepth, edt_to_totaldepth, edt_from_ratio, edt_to_ratio;
    private AppCompatEditText edt_from_discount, edt_to_discount, edt_from_value, edt_to_value;

    //Adapter
    private CommonRecyclerViewAdapter color_adapter, clarity_adapter, cut_adapter, polish_adapter, flour_adapter ,certi_adapter,symmetry_adapter,size_adapter;

    //TextView
    private AppCompatTextView actv_location;


    /**
     * These defaults mean filters the user never touched go out as empty strings rather than
     * nulls. strLocation holds location names, not codes.
     */
    private String strKeytoSymbol = "",strSaveSearchName="",strMilkyFrom="",
    strMilkyTo="",strColor="",strBGM="",strLocation="",strEyeclean="",strTableOpnInc="",strTableBlackInc="",strTableWhiteInc="",strSideOpnInc="",strSideBlackInc="",strSideWhiteInc="";



    private String strsalesCode="";
    private String strSimpleCarat="";


    //Activity or Utility
    private Activity activity = null;
    private SharedPreferenceUtility preferenceUtility = null;



    //Exclude

    private String strExclude="";


    /**
     * Posts the current filters and the saved-search name to the save endpoint, showing a spinner
     * until a reply or error arrives. Success and failure are both reported in an alert with the
     * server's RESULT text.
     */
    private void saveSearchDiamond() {

        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f).show();
        StringRequest change_request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.SaveSearchDiamond), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("SearchDiamond -- response --> " + response);
                    JSONObject object = new JSONObject(response);
                    // getString throws if the SUCCESS key is missing, and the catch below then
                    // shows the generic error.
                    if (object.getString(StaticDataUtility.SUCCESS).equals("1")) {

                        String Result = object.optString(StaticDataUtility.RESULT);
                        CommonUtility.commomAlert(activity, getString(R.string.ok), Result, "", false, false);

                        progress.dismiss();

                    } else {
                        progress.dismiss();

                        // With no RESULT key, the progress dialog closes and no message is shown.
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
                    // The progress dialog is dismissed on every path so the spinner never stays
                    // up.
                    progress.dismiss();
                    System.out.println("DiamondSearch -- searchDiamond -- onResponse --> " + ex.getMessage());
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progress.dismiss();
                // A timeout shows Volley's own message. Other failures go to the shared error
                // dialog.
                if (error instanceof TimeoutError) {
                    CommonUtility.commomAlert(activity, getString(R.string.ok), error.getMessage(), "", false, false);
                } else {
                    CommonUtility.showSomethingWentWrongDialog(activity, "DiamondSearch -- searchDiamond -- onErrorResponse --> ", error);
                }
            }
        }) {
            // Volley calls this when it builds the request body, so every field reflects the form
            // at send time, not when the request was created.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // Login name and password are sent with every save.
                params.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
                params.put(StaticDataUtility.Password, preferenceUtility.getPasssword());
                params.put(StaticDataUtility.SHAPELIST, shapes_list);
                params.put(StaticDataUtility.ISFANCY, is_fancy);
                params.put(StaticDataUtility.COLORLIST, color_adapter.getSelectedItems(getString(R.string.white_color)));
                params.put(StaticDataUtility.FANCYCOLOR, fancy_color);
                params.put(StaticDataUtility.INTENSITY, intensity);
                params.put(StaticDataUtility.OVERTONE, overtone);
                // These keys are sent empty on every save.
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
                // An empty SearchId is sent with every save from this screen.
                params.put("SearchId", "");
                // Must be set before saveSearchDiamond is called, because it is read here.
                params.put("SearchName",strSaveSearchName);
                params.put("SalesPersoneCode",strsalesCode);

                // Log the request without the password
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                // Only the log copy loses the password. The request itself still carries it.
                loggedParams.remove(StaticDataUtility.Password);
                System.out.println("SearchDiamond --> " + loggedParams.toString());

                return params;
            }
        };

        ApplicationLoader.getAppLoader().addRequestToQueue(change_request, "search_diamonds");

    }

    /**
     * Asks for a name for the search. Only a non-blank name triggers the save request.
     */
    private void showSaveDialog() {
            final Dialog dialog = new Dialog(getActivity());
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
                // A name made only of spaces counts as empty. The stored name is trimmed.
                if (edt_search_name.getText().toString().trim().length() == 0) {
                    edt_search_name.requestFocus();
                    edt_search_name.setError(getString(R.string.alert_saved_search));
                } else {
                    // The name dialog closes before the request starts, so only the progress
                    // spinner stays on screen.
                    dialog.dismiss();
                    strSaveSearchName = edt_search_name.getText().toString().trim();
                    saveSearchDiamond();
                }
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
        dialog.show();
    }

    /**
     * Shows a checklist of locations from location_mast with an "all" toggle. On Done it writes
     * the chosen names to strLocation and to the location field.
     */
    private void selectLocation() {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        // The adapter works on location_mast itself, so ticks made in the list and by "all" both
        // land on the same objects read when Done is pressed.
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, location_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String code, String name) {
                //do nothing
            }
        });

        // Any failure while building the dialog is only logged, and the dialog is then not shown.
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // The dialog is 100 pixels narrower than the screen. For example, a 1080 px wide
            // display gives a 980 px dialog.
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

            AppCompatCheckedTextView acct_all_color = (AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location);
            acct_all_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout must give this view a String tag of "0" or "1". The tag records
                    // whether "all" is currently ticked and is flipped on each tap.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");

                        // Selection lives on the shared FillMaster objects, so it persists between
                        // openings of this dialog.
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

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);

            rv_location.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);

            AppCompatTextView actv_header = (AppCompatTextView) location_dialog.findViewById(R.id.actv_header);
            actv_header.setText(R.string.location);

            View actv_done = location_dialog.findViewById(R.id.actv_done);
            actv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    location_dialog.dismiss();
                    location = "";
                    String strname = "";
                    // The codes go into location and the names into strname. The request sends
                    // strLocation, which gets the names.
                    for (FillMaster master : location_mast) {
                        if (master.getSelection()) {

                            location += master.getCode() + ",";
                            strname = strname + master.getName() + ",";
                        }
                    }

                    // Both strings gain one trailing comma per selected item, so one check trims
                    // both. For example, codes "A,B," become "A,B" and names "X,Y," become "X,Y".
                    if (location.endsWith(",")) {
                        location = location.substring(0, location.length() - 1);
                        strname = strname.substring(0, strname.length() - 1);
                    }

                    // An empty selection shows "select" in the field and leaves strLocation as "".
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
                    // Assigned on both branches, so clearing every location also clears the
                    // Location filter sent by saveSearchDiamond.
                    strLocation = strname;
                    Log.e("CountryLocation", strname);
                }
            });

            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }


}
