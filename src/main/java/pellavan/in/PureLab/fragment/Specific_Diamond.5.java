package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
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
import pellavan.in.PureLab.adapter.KeytoSymbolAdapter;
import pellavan.in.PureLab.adapter.RegistrationAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.model.FillKeyToSymbol;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.FillMasterKTS;
import pellavan.in.PureLab.model.RegistrationFillData;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener{

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    /**
     * Selected milky-from value; empty means nothing is picked.
     */
    private String strMilkyFrom="";

    /**
     * Selected milky-to value; empty means nothing is picked.
     */
    private String strMilkyTo="";

    /**
     * "0" or "1" once a radio button is checked, empty before that.
     */
    private String strExclude = "";

    private AppCompatTextView actv_milkyfrom, actv_milkyto;

    /**
     * Selected key-to-symbol value; empty means nothing is picked.
     */
    private String strKeytoSymbol = "";
    private AppCompatTextView actv_kettosymbol;


    /**
     * Fires the list request for the given state and opens the result screen. Only states 2, 10
     * and 11 choose a service name; any other state keeps the empty string appended to the base
     * URL.
     */
    private void getDiamondList(final int state) {


        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        String serviceName = "";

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

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + serviceName, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);

                // The dialog is closed before parsing, so it also closes when the body is not
                // valid JSON.
                if (progress != null)
                    progress.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // optString returns an empty string when the flag is missing, so a missing
                    // flag takes the failure branch like any value other than "1".
                    String success = jsonObject.optString(StaticDataUtility.SUCCESS);


                    if (success.equals("1")) {

                        DataListParamsGsonModel fillMasterGsonModel = new Gson().fromJson(response,
                                DataListParamsGsonModel.class);

                        ArrayList<DataListParamsGsonModel.Result> resultArrayList = fillMasterGsonModel.getResult();

                        // Cleared before the result screen is created so that screen sees the new
                        // list as not yet refreshed.
                        StaticDataUtility.isListRefreshed = false;
                        // Every successful state opens the result screen under the new-arrival
                        // title, whichever service was called.
                        String strFrom = getString(R.string.new_arrival);

                        DiamondSearchResult defineSearch = new DiamondSearchResult(strFrom);
                        Bundle args = new Bundle();
                        args.putSerializable(StaticDataUtility.ResultArrayList, resultArrayList);
                        defineSearch.setArguments(args);


                        onChangeCurrentFragment().onFragmentChangeListener(defineSearch,
                               getString(R.string.new_arrival));
                    } else {
                        // On failure the result screen still opens, with an empty list and the
                        // search-result title.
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
                    // Any parse or mapping error ends in a generic alert; no navigation happens.
                    CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.went_wrong), "", false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (progress != null)
                    progress.dismiss();

                CommonUtility.commomAlert(getContext(), getString(R.string.ok), getContext().getString(R.string.went_wrong), "", false, false);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                // Every branch sends the password. State 11 also sends S_Code and state 10 sends
                // S_CODE, both empty; these are separate constants and are not interchangeable.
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

        // Queued under a fixed tag, so every state shares the same tag.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "getDetailRequest");
    }

    /**
     * Records the exclude choice: "0" for contains, "1" for does-not-contain. Unchecking a button
     * leaves the last value in place, and it stays empty until a button is checked.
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
     * Opens the milky from/to picker. The title decides which field a pick writes to, so it must
     * equal the milkyfrom or milkyto string exactly.
     */
    private void setPopupForMilkyFromTo(final String title, final ArrayList<RegistrationFillData> fillData) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double height = size.y;
        double toolbarHeight = getBaseToolBar().getHeight();

        // Leaves room for about 2.27 toolbar heights. With a 1920 px screen and a 168 px toolbar:
        // 1920 - 381.36 = 1538.64, cast to 1538.
        int heightPopup = (int) (height - (toolbarHeight * 2.27));


        // Integer division runs first: 1080 / 7 = 154, times 5 = 770, not 771.
        int width = (size.x / 7) * 5;

        LinearLayout layout = activity.findViewById(R.id.ll_filter_layout);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.registration_filter_layout, layout);
        inflatedView.setOnTouchListener(this);

        final RegistrationAdapter countryFilterAdapter = new RegistrationAdapter(activity, title, fillData);

        AppCompatEditText acetSearch = inflatedView.findViewById(R.id.acet_search_country);

        acetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryFilterAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The field is replaced on every call; the click and close handlers dismiss whatever the
        // field holds when they run.
        popupWindow = new PopupWindow(activity);

        countryFilterAdapter.setOnClickListener(new RegistrationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String stringFName, String stringFID) {

                if (title.equals(Specific_Diamond.this.getString(R.string.milkyfrom))) {
                    // An empty id clears the stored value and shows the label in the grey hint
                    // colour.
                    if (TextUtils.isEmpty(stringFID)) {
                        strMilkyFrom = "";
                        actv_milkyfrom.setText(stringFName);
                        actv_milkyfrom.setTextColor(Color.parseColor("#B6BBC6"));

                    } else {
                        // Only the text before the first colon is stored and shown, so "A:1"
                        // becomes "A"; an id without a colon is used whole.
                        String strCountryName = stringFID.split(":")[0];
                        strMilkyFrom = strCountryName;
                        actv_milkyfrom.setText(strCountryName);
                        actv_milkyfrom.setTextColor(Color.parseColor("#4C4D73"));
                    }

                } else if (title.equals(Specific_Diamond.this.getString(R.string.milkyto))) {
                    if (TextUtils.isEmpty(stringFID)) {
                        strMilkyTo = "";
                        actv_milkyto.setText(stringFName);
                        actv_milkyto.setTextColor(Color.parseColor("#B6BBC6"));

                    } else {
                        String strCountryName = stringFID.split(":")[0];
                        strMilkyTo = strCountryName;
                        actv_milkyto.setText(strCountryName);
                        actv_milkyto.setTextColor(Color.parseColor("#4C4D73"));
                    }

                }

                popupWindow.dismiss();
            }
        });


        if (title.equals(getString(R.string.hintcountry))) acetSearch.setVisibility(View.VISIBLE);

        AppCompatTextView actvTitle = inflatedView.findViewById(R.id.actv_title);

        // Any title other than milkyfrom is shown as milkyto.
        if (title.equals(getString(R.string.milkyfrom))) {
            actvTitle.setText(getString(R.string.milkyfrom));
        } else {
            actvTitle.setText(getString(R.string.milkyto));
        }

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
        rvData.setAdapter(countryFilterAdapter);
        rvData.setOnTouchListener(this);


        popupWindow.setContentView(inflatedView);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        popupWindow.setHeight(heightPopup);
        popupWindow.setWidth(width);
        // Must be focusable for the search box to take the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // On older platform versions, outside touches only dismiss the popup when a background is
        // set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.background)));

        // The popup is placed 1.42 toolbar heights down, e.g. 168 px gives 238 px.
        popupWindow.showAtLocation(inflatedView, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the keyboard for the activity once the popup is gone.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

    }

    /**
     * Opens the key-to-symbol picker. It uses the same sizing and placement as the milky picker,
     * but a pick always writes strKeytoSymbol whatever the title.
     */
    private void setPopupForCountryBusinesstypeKnowus(final String title, final ArrayList<FillKeyToSymbol> fillData) {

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

        final KeytoSymbolAdapter countryFilterAdapter = new KeytoSymbolAdapter(activity, title, fillData);

        AppCompatEditText acetSearch = inflatedView.findViewById(R.id.acet_search_country);

        acetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryFilterAdapter.getFilter().filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        popupWindow = new PopupWindow(activity);

        countryFilterAdapter.setOnClickListener(new KeytoSymbolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String stringFName, String stringFID) {



                // Same rule as the milky picker: an empty id clears the value, otherwise only the
                // part before the first colon is kept.
                if (TextUtils.isEmpty(stringFID)) {
                    strKeytoSymbol = "";
                    actv_kettosymbol.setText(stringFName);
                    actv_kettosymbol.setTextColor(Color.parseColor("#B6BBC6"));

                } else {
                    String strCountryName = stringFID.split(":")[0];
                    strKeytoSymbol = strCountryName;
                    actv_kettosymbol.setText(strCountryName);
                    actv_kettosymbol.setTextColor(Color.parseColor("#4C4D73"));
                }

                popupWindow.dismiss();
            }
        });


        if (title.equals(getString(R.string.hintcountry))) acetSearch.setVisibility(View.VISIBLE);

        AppCompatTextView actvTitle = inflatedView.findViewById(R.id.actv_title);

        // The heading is fixed text here rather than taken from the title argument.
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
        rvData.setAdapter(countryFilterAdapter);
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

        popupWindow.showAtLocation(inflatedView, Gravity.NO_GRAVITY, 0, (int) (getBaseToolBar().getMeasuredHeight() * 1.42));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

    }

    /**
     * Marks every entry selected, then redraws the whole list through the given adapter.
     */
    public void selectparalist(final ArrayList<FillMaster> fillData, final CommonRecyclerViewAdapter commonRecyclerViewAdapter, AppCompatImageView pairdrop) {
        for (int i = 0; i < fillData.size(); i++) {
            FillMaster fillMaster = fillData.get(i);
            fillMaster.setSelection(true);

        }
        commonRecyclerViewAdapter.notifyDataSetChanged();


    }

    /**
     * Restores the default border and text colour of a filter field.
     */
    private void resetTexts(TextView textView) {
        textView.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
        textView.setTextColor(getResources().getColor(R.color.text));
    }

    /**
     * Clears every selection flag. No adapter is notified, so the caller must refresh the list for
     * the change to show.
     */
    private void resetListsKeytoSymbol(ArrayList<FillKeyToSymbol> fillData) {
        for (int i = 0; i < fillData.size(); i++) {
            FillKeyToSymbol fillMaster = fillData.get(i);
            fillMaster.setSelection(false);

        }
    }

    /**
     * Same as the key-to-symbol reset, for FillMasterKTS entries.
     */
    private void resetListsKTS(ArrayList<FillMasterKTS> fillData) {
        for (int i = 0; i < fillData.size(); i++) {
            FillMasterKTS fillMaster = fillData.get(i);
            fillMaster.setSelection(false);

        }
    }

    /**
     * Same as the other resets, for FillMaster entries; no adapter is notified here either.
     */
    private void resetLists(ArrayList<FillMaster> fillData) {
        for (int i = 0; i < fillData.size(); i++) {
            FillMaster fillMaster = fillData.get(i);
            fillMaster.setSelection(false);

        }
    }

}
