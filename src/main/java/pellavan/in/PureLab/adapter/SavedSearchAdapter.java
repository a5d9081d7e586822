/*
 * Lists the user's saved searches in a RecyclerView, one row per FillSaveSearchResponse.Result,
 * and turns taps on each row into Volley POST requests. Tapping the search name or the search icon
 * sends that row's search id to the result endpoint. On success, the raw response is stored in
 * shared preferences, parsed with Gson into DataListParamsGsonModel, and handed in a Bundle to a
 * new DiamondSearchResult fragment through the ChangeCurrentFragment callback. Tapping the delete
 * icon sends the id to the delete endpoint; on success the row is removed from the shared list and
 * its removal is animated. Both requests show a spinner dialog that each response path dismisses.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.fragment.DiamondSearchResult;
import pellavan.in.PureLab.interfaces.ChangeCurrentFragment;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.model.FillSaveSearchResponse;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

public class SavedSearchAdapter extends RecyclerView.Adapter<SavedSearchAdapter.CustomViewHolder> {


    private Context mContext;
    /**
     * Held by reference, not copied, so deleting a row here also removes it from the caller's
     * list. Adapter positions index straight into it.
     */
    private ArrayList<FillSaveSearchResponse.Result> mConfirmList;
    /**
     * Called without a null check when a saved search opens successfully, so it must be supplied.
     */
    private ChangeCurrentFragment changeCurrentFragment;

    public SavedSearchAdapter(Context mContext, ArrayList<FillSaveSearchResponse.Result> mConfirmList, ChangeCurrentFragment changeCurrentFragment) {
        this.mContext = mContext;
        this.mConfirmList = mConfirmList;
        this.changeCurrentFragment = changeCurrentFragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with attachToRoot false takes the parent's layout params but leaves attaching
        // the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_savedsearch_list, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Each line is a localized label, a colon and the raw field, built by string
        // concatenation, so a null field prints as the word null. The carat line joins the from
        // and to values: 0.30 and 1.00 give "<label> : 0.30 - 1.00".
        holder.tv_search_name.setText(mContext.getString(R.string.list_search_name) + " : " + mConfirmList.get(position).getSEARCHNAME());
        holder.tv_clarity.setText(mContext.getString(R.string.clarity1) + " : " + mConfirmList.get(position).getCLARITYLIST());
        holder.tv_color.setText(mContext.getString(R.string.color) + " : " + mConfirmList.get(position).getCOLORLISTNAME());
        holder.tv_shape.setText(mContext.getString(R.string.shape) + " : " + mConfirmList.get(position).getSHPLIST());
        holder.tv_carat.setText(mContext.getString(R.string.carat) + " : " + mConfirmList.get(position).getFCARAT() + " - " + mConfirmList.get(position).getTCARAT());
    }

    /**
     * As an inner class, the holder reads the adapter's mContext and mConfirmList and calls its
     * private request methods directly.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tv_search_name;

        AppCompatTextView tv_clarity;
        AppCompatTextView tv_color;
        AppCompatTextView tv_shape;
        AppCompatTextView tv_carat;
        AppCompatTextView img_delete;
        AppCompatTextView img_search;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_search_name = (AppCompatTextView) itemView.findViewById(R.id.tv_search_name);
            tv_search_name.setOnClickListener(this);
            tv_clarity = (AppCompatTextView) itemView.findViewById(R.id.tv_clarity);

            tv_color = (AppCompatTextView) itemView.findViewById(R.id.tv_color);
            tv_shape = (AppCompatTextView) itemView.findViewById(R.id.tv_shape);
            tv_carat = (AppCompatTextView) itemView.findViewById(R.id.tv_carat);
            img_delete = (AppCompatTextView) itemView.findViewById(R.id.img_delete);
            img_search = (AppCompatTextView) itemView.findViewById(R.id.img_search);
            // Both icons are text views, so the shape font is set once per holder here rather than
            // on every bind.
            CommonUtility.setDiamondsShapesFont(mContext, img_search);
            CommonUtility.setDiamondsShapesFont(mContext, img_delete);
            img_delete.setOnClickListener(this);
            img_search.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The search name and the search icon share one branch, so either one opens the saved
            // search. The position is read at tap time, so it reflects rows that shifted after
            // earlier deletions.
            switch (v.getId()) {
                case R.id.tv_search_name:
                case R.id.img_search:
                    getDiamondListBySearchId(mConfirmList.get(getAdapterPosition()).getSEARCHID());
                    break;
                case R.id.img_delete:
                    // The position goes along with the id so that the success handler removes
                    // exactly the tapped row.
                    deleteSavedSearch(mConfirmList.get(getAdapterPosition()).getSEARCHID(), getAdapterPosition());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mConfirmList.size();
    }

    /**
     * Sends the saved search id with the stored login and password. Only a SUCCESS value of "1"
     * opens the results; any other value shows the no-stone dialog, and a parse failure or network
     * error shows the generic alert.
     */
    private void getDiamondListBySearchId(final String id) {
        final CustomProgressDialog progress = new CustomProgressDialog(mContext).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount
                (0.5f).show();

        // The endpoint name is appended to the shared base URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.GetSaveSearchResultByID),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println(getClass().getSimpleName() + ":Response" + response);
                        if (progress != null) {
                            progress.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString gives an empty value for a missing key rather than
                            // throwing, so a response without SUCCESS takes the no-stone branch.
                            if (json.optString(StaticDataUtility.SUCCESS).equals("1")) {
                                SharedPreferenceUtility spu = new SharedPreferenceUtility(mContext);
                                // The unparsed response is saved before Gson runs, so it stays
                                // stored even if parsing then fails into the catch block.
                                spu.setDiamondList(response);
                                Gson gson = new Gson();
                                final DataListParamsGsonModel searchResultModel = gson.fromJson(response, DataListParamsGsonModel.class);
                                final ArrayList<DataListParamsGsonModel.Result> arrayList = searchResultModel.getResult();
                                progress.dismiss();
                                StaticDataUtility.isListRefreshed = false;
                                DiamondSearchResult diamondSearchResult = new DiamondSearchResult(mContext.getString(R.string.Search_type));
                                Bundle bundle = new Bundle();
                                // The list travels in the fragment's arguments rather than its
                                // constructor, so it is kept with the fragment's saved state when
                                // the fragment is recreated.
                                bundle.putSerializable(StaticDataUtility.ResultArrayList, arrayList);
                                diamondSearchResult.setArguments(bundle);
                                changeCurrentFragment.onFragmentChangeListener(diamondSearchResult, mContext.getString(R.string.search_result));
                            }
                            else {
                                CommonUtility.showSingleButtonDialog(mContext, mContext.getString(R.string.no_stone), mContext.getString(R.string.sorry), mContext.getString(R.string.ok));
                            }

                        } catch (Exception e) {
                            // Any exception ends here with the generic alert, such as malformed
                            // JSON or a Gson type mismatch; the spinner was already dismissed at
                            // the top of onResponse.
                            CommonUtility.commomAlert(mContext, mContext.getString(R.string.ok), mContext.getString(R.string.went_wrong), "", false, false);


                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress != null) {
                    progress.dismiss();
                }
                CommonUtility.commomAlert(mContext, mContext.getString(R.string.ok), mContext.getString(R.string.went_wrong), "", false, false);

            }

        }) {
            // Volley calls getParams when it builds the request body, so the credentials are read
            // from shared preferences at send time, not at queue time.
            @Override
            protected Map<String, String> getParams() {
                SharedPreferenceUtility sharedPreferenceUtility = new SharedPreferenceUtility(mContext);
                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, sharedPreferenceUtility.getLoginID());
                params.put(StaticDataUtility.Password, sharedPreferenceUtility.getPasssword());
                params.put(StaticDataUtility.SEARCH_ID, id);
                CommonUtility.Log("SAVESEARCHID", id);

                // Only the parameter names are printed so the password stays out of the log
                System.out.println(getClass().getSimpleName() + "- params" + params.keySet().toString());
                return params;
            }

        };

        // The tag names the request in the app's shared queue. The spinner stays up until one of
        // the two listeners runs.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "getDetailRequestsavesearch");


    }

    /**
     * Deletes one saved search on the server and mirrors the deletion locally. Here, position is
     * the row index captured when the delete icon was tapped.
     */
    private void deleteSavedSearch(final String id, final int position) {
        final CustomProgressDialog progress = new CustomProgressDialog(mContext).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount
                (0.5f).show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.DeleteSaveSearch),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(getClass().getSimpleName() + ":Response" + response);
                        if (progress != null) {
                            progress.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optString(StaticDataUtility.SUCCESS).equals("1")) {
                                // The list must shrink before notifyItemRemoved, so that
                                // getItemCount already reflects the removal when RecyclerView
                                // animates it.
                                mConfirmList.remove(position);
                                notifyItemRemoved(position);
                                CommonUtility.commomAlert(mContext, mContext.getString(R.string.ok), mContext.getString(R.string.delete_success), "", false, false);
                            } else {
                                // A refusal shows the server's own RESULT text, unlike the fixed
                                // message used for exceptions and network errors.
                                CommonUtility.commomAlert(mContext, mContext.getString(R.string.ok), json.optString(StaticDataUtility.RESULT), "", false, false);

                            }
                        } catch (Exception e) {
                            CommonUtility.commomAlert(mContext, mContext.getString(R.string.ok), mContext.getString(R.string.went_wrong), "", false, false);


                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (progress != null) {
                    progress.dismiss();
                }
                CommonUtility.commomAlert(mContext, mContext.getString(R.string.ok), mContext.getString(R.string.went_wrong), "", false, false);


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the result request, this one starts from the shared common parameters and
                // adds only the id-list key, which here holds a single id.
                Map<String, String> params = CommonUtility.getCommonParameters();
                params.put(StaticDataUtility.SEARCH_ID_LIST, id);
                System.out.println(getClass().getSimpleName() + "- params" + params.keySet().toString());
                return params;


            }
        };
        // Adding request to request queue
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "deletesavesearch_request");
    }
}
