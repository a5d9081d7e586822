/*
 * Shows the signed-in user's saved searches in a vertical list. onCreateView builds the list and,
 * if NetworkStatus reports a connection, calls getSavedSearchList; with no connection it shows a
 * no-internet alert instead. getSavedSearchList posts the stored login ID and password and fills
 * the list from the reply through a SavedSearchAdapter. onResume sets the toolbar title and a back
 * arrow that pops the host's fragment back stack. Both network callbacks check isAdded before
 * touching views, because a reply can arrive after the fragment has left.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.SavedSearchAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.model.FillSaveSearchResponse;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.NetworkStatus;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

public class Savesearch_fragment extends BaseFragment {
    private RecyclerView rvSavedSearchList;
    boolean tabletSize;
    private AppCompatTextView img_delete,tv_nostone;
    private AppCompatTextView img_search;

    private SavedSearchAdapter savedSearchAdapter;
    /**
     * Set from getBaseActivity in onCreateView. The layout manager, the no-internet alert and the
     * back handler all use it, so it stays null until the view is first created.
     */
    private Activity activity = null;
    private SharedPreferenceUtility preferenceUtility = null;
    private CustomProgressDialog progress = null;
    private String refreshList = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to include this fragment in its options-menu callbacks.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Both are assigned before any request is queued, because getParams reads
        // preferenceUtility when Volley builds the request body.
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
        View inflate = layoutInflater.inflate(R.layout.save_search_layout, viewGroup, false);
        this.rvSavedSearchList = (RecyclerView) inflate.findViewById(R.id.rv_listing);
        this.tv_nostone=inflate.findViewById(R.id.tv_nostone);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.rvSavedSearchList.setLayoutManager(linearLayoutManager);
        // The request is sent only when there is a connection. Otherwise the list keeps no
        // adapter, and onResume does not retry the load.
        if (NetworkStatus.getConnectivityStatusString(this.activity)) {
            getSavedSearchList();
        } else {
            CommonUtility.commomAlert(this.activity, getString(R.string.ok), getString(R.string.no_internet), "", false, false);
        }

        return inflate;
    }

    @Override
    public void onResume() {
        // The host must be an AppCompatActivity whose support action bar is set, because the next
        // line calls show() on it directly.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        this.setToolBarText().setText(this.getString(R.string.search));
        this.getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getBaseSupportActionBar().setHomeAsUpIndicator(this.getResources()
                .getDrawable(R.drawable.ic_back));
        this.getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This runs on every resume, so the listener is replaced each time rather than added
        // again. A tap casts the stored activity to MainActivity and pops the top fragment
        // synchronously.
        this.getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("click","click");
                ((MainActivity) Savesearch_fragment.this.activity).getSupportFragmentManager().popBackStackImmediate();

            }
        });


    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A success field of "1" builds the list and hides tv_nostone. Any other value shows the
     * no_saved_search dialog and makes tv_nostone visible. A reply that cannot be parsed shows the
     * went_wrong alert.
     */
    public void getSavedSearchList() {
        // Both callbacks capture this local dialog and dismiss it first. That way the spinner
        // closes on success, on a "no results" reply and on a network error alike, also when the
        // screen has gone meanwhile; then they show nothing.
        CustomProgressDialog progress = new CustomProgressDialog(this.activity).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        // The request is a POST, so the credentials from getParams travel as form fields.
        StringRequest request = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.FillSavedSearch), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);
                if (progress != null) {
                    progress.dismiss();
                }
                if (!Savesearch_fragment.this.isAdded()) {
                    return;
                }
                try {
                    // A reply without the success field counts as a failure, because optString
                    // then returns something other than "1".
                    if (new JSONObject(response).optString(StaticDataUtility.SUCCESS).equals("1")) {
                        FillSaveSearchResponse fillSaveSearchResponse = new Gson().fromJson(response,FillSaveSearchResponse.class);
                        // Each load builds a new adapter from getResult() and replaces any adapter
                        // set on the list before.
                        Savesearch_fragment.this.savedSearchAdapter = new SavedSearchAdapter(Savesearch_fragment.this.getContext(), fillSaveSearchResponse.getResult(), Savesearch_fragment.this.onChangeCurrentFragment());
                        Savesearch_fragment.this.rvSavedSearchList.setAdapter(Savesearch_fragment.this.savedSearchAdapter);
                        Savesearch_fragment.this.tv_nostone.setVisibility(View.GONE);
                        return;
                    }
                    CommonUtility.showSingleButtonDialog(Savesearch_fragment.this.getContext(), Savesearch_fragment.this.getString(R.string.no_saved_search), "", Savesearch_fragment.this.getString(R.string.ok));
                    Savesearch_fragment.this.tv_nostone.setVisibility(View.VISIBLE);
                        return;
                } catch (Exception unused) {
                    CommonUtility.commomAlert(Savesearch_fragment.this.getContext(), Savesearch_fragment.this.getString(R.string.ok), Savesearch_fragment.this.getContext().getString(R.string.went_wrong), "", false, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progress != null) {
                    progress.dismiss();
                }
                if (!Savesearch_fragment.this.isAdded()) {
                    return;
                }
                // Timeouts, lost connections and HTTP error statuses all reach this listener and
                // show the same alert.
                CommonUtility.commomAlert(Savesearch_fragment.this.getContext(), Savesearch_fragment.this.getContext().getString(R.string.ok), Savesearch_fragment.this.getContext().getString(R.string.went_wrong), "", false, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the key names are printed below, so the login ID and password values stay
                // out of the log.
                HashMap hashMap = new HashMap();
                hashMap.put(StaticDataUtility.LoginName, Savesearch_fragment.this.preferenceUtility.getLoginID());
                hashMap.put(StaticDataUtility.Password, Savesearch_fragment.this.preferenceUtility.getPasssword());
                System.out.println(getClass().getSimpleName() + "- params" + hashMap.keySet().toString());
                return hashMap;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(request, "Requestsavesearch");
    }

}
