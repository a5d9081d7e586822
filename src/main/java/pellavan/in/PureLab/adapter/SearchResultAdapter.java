/*
 * Backs a RecyclerView of stone result rows: each row shows the fields of one
 * DataListParamsGsonModel.Result, a selection tick whose icon depends on the stone's status code,
 * an optional location flag and, on some screens, offer cells. The tag string passed in picks the
 * row layout, which optional views the holder looks up and which bind branches run, so those three
 * places must test the same tag groups. Selection lives in each Result's selection flag, while the
 * adapter keeps a running count for the host's select-all widget and reports each row toggle
 * through OnItemClickListener. Row taps open media or detail fragments through
 * ChangeCurrentFragment, or an offer dialog that derives an offer price, validates it and POSTs it
 * with Volley, after which FillData reloads the list.
 */
package pellavan.in.PureLab.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.fragment.DiamondDetail;
import pellavan.in.PureLab.fragment.MediaView;
import pellavan.in.PureLab.interfaces.ChangeCurrentFragment;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * The adapter keeps one tag for its whole life and shares several mutable fields between methods,
 * such as the running selection count, the last selected-row snapshot and the offer dialogs' terms
 * flag. A change to how one method writes these fields can change what another method sees. The
 * offer dialogs cast the Context to Activity, so the adapter must be built with an Activity
 * context wherever an offer cell can be tapped.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {

    //************************************************Interface************************************************************
    public interface OnItemClickListener {
        /**
         * Receives a list built fresh for each call that holds every selected Result in adapter
         * order. The list object is new each time, but its elements are the adapter's own Result
         * objects, so later taps still change their flags.
         */
        void onItemClick(ArrayList<DataListParamsGsonModel.Result> selected_diamond);

        /**
         * isSelection is the tapped row's flag after the toggle, and status is that row's raw
         * status code, so the host can react to which status group was just ticked or unticked.
         */
        void onCheck(boolean isSelection, String status);
    }

    //****************************************Instance Variables***********************************************************
    private OnItemClickListener onItemClickListener = null;
    /**
     * The backing list that every method reads and mutates. It is the caller's own object rather
     * than a copy, so removals in refreslist and the clear() at the start of FillData's response
     * handling change the list the caller passed in.
     */
    private ArrayList<DataListParamsGsonModel.Result> result_list;
    /**
     * Rows recorded by the last call to getSelectedDiamondsId, getSelectedDiamondsIdConfrim or
     * getSelectedDiamondsIdMemo. refreslist removes exactly these rows, so one of those three
     * methods must run before refreslist, otherwise this field is still null when refreslist loops
     * over it.
     */
    private ArrayList<DataListParamsGsonModel.Result> selecteddiamond;
    /**
     * Reloaded on every bind of an offer-capable row and started on that row's offer label; the
     * field only ever holds the most recently loaded animation.
     */
    private Animation animBlink;
    /**
     * Used for inflating rows and dialogs, reading string resources that tag is compared against,
     * and building alerts; the offer dialogs also cast it to Activity to read the display size.
     */
    private Context context;
    private int type;
    /**
     * Compared with string resources such as myoffer, offeratprice, Search_type, pairstone,
     * new_arrival, my_cart and my_cofirmation. The match chooses the row layout, which optional
     * views the holder finds and which bind branches run, and the same tag is handed on to
     * DiamondDetail.
     */
    private String tag;
    /**
     * selected_diamonds_id holds the comma-joined PIDs from the last id build. strGuestName is the
     * guest login id read from preferences in onCreateViewHolder and compared with "guest" during
     * every bind to decide whether prices are shown.
     */
    private String selected_diamonds_id = "", strGuestName, strGuestPass;
    /**
     * Host callback that receives the MediaView or DiamondDetail fragment together with a title
     * string; the adapter only builds the fragment and its arguments.
     */
    private ChangeCurrentFragment changeCurrentFragment;
    /**
     * Fetched in onCreateViewHolder rather than in the constructor; it is read again on bind for
     * the stored password and in the offer request for the company name.
     */
    private SharedPreferenceUtility preferenceUtility = null;
    /**
     * Select-all icon, its label and the selected-count text that belong to the host screen.
     * compatImageView may be null and is checked before use, and textall is only touched inside
     * those same checks, so it may also be null when compatImageView is.
     */
    private AppCompatImageView compatImageView;
    private AppCompatTextView textall;
    private AppCompatTextView selectedstone;
    /**
     * Running count of ticked rows. Row ticks move it up or down by one, selectDisSelectAll sets
     * it to the row count or zero, and refreslist zeroes it. It is compared with getItemCount to
     * decide whether the select-all widget shows as fully selected.
     */
    private int selectedStonesCount;
    /**
     * straccept is "1" while the terms tick in the currently open offer dialog is set and ""
     * otherwise; both offer dialogs share this one field. strmemo holds the last result of
     * getSelectedDiamondsIdMemo.
     */
    private String straccept, strmemo = "";

    /**
     * Only stores references; no view is touched and nothing is copied. The selection count starts
     * at zero even if some Results in the list already carry a true selection flag, so the
     * select-all comparison counts only ticks made through this adapter.
     */
    public SearchResultAdapter(Context context, ArrayList<DataListParamsGsonModel.Result> result_list,
                               String tag, ChangeCurrentFragment changeCurrentFragment,
                               AppCompatImageView compatImageView, AppCompatTextView textall, AppCompatTextView selectedstone) {
        this.context = context;
        this.result_list = result_list;
        this.tag = tag;
        this.changeCurrentFragment = changeCurrentFragment;
        this.compatImageView = compatImageView;
        this.textall = textall;
        this.selectedstone = selectedstone;
        selectedStonesCount = 0;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag, parent, false);
        // Three layouts are chosen by tag: myoffer gets the layout whose offer status, date,
        // discount, price and amount cells the holder then looks up; offeratprice, Search_type and
        // pairstone get the layout with the clickable offer discount cell and label; any other tag
        // gets the plain row. The SearchViewHolder constructor repeats these tag tests, so a new
        // tag group must be added in both places.
        if (tag.equals(context.getString(R.string.myoffer))) {
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag_offer, parent, false);
        } else if (tag.equals(context.getString(R.string.offeratprice)) || tag.equals(context.getString(R.string.Search_type)) ||
                tag.equals(context.getString(R.string.pairstone))) {
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag_price, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag, parent, false);
        }
        // RecyclerView always creates a holder before binding one, so reading preferences here
        // guarantees preferenceUtility and strGuestName are set before onBindViewHolder or any row
        // click reads them.
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        strGuestName = preferenceUtility.getLoginIDGuest();
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        // The tick icon depends on two things: whether the row is selected, and which of three
        // groups its status code falls in. "A" and any code not listed share one icon family, "N"
        // has its own, and "M", "HL", "H", "O" and "S" share a third. That same five-code group is
        // what getSelectedDiamondsIdConfrim leaves out and getSelectedDiamondsIdMemo looks for.
        // The status must not be null, since equals is called on it.
        if (result_list.get(position).getSelection()) {
            if (result_list.get(position).getStatus().equals("A")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_black);

            } else if (result_list.get(position).getStatus().equals("N")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_new);

            } else if (result_list.get(position).getStatus().equals("M") || result_list.get(position).getStatus().equals("HL") || result_list.get(position).getStatus().equals("H")
                    || result_list.get(position).getStatus().equals("O") || result_list.get(position).getStatus().equals("S")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_memo);
            } else {
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_black);
            }
        } else {
            if (result_list.get(position).getStatus().equals("A")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.ic_ico_uncheckresult_black);

            } else if (result_list.get(position).getStatus().equals("N")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.ico_uncheck_new);

            } else if (result_list.get(position).getStatus().equals("M") || result_list.get(position).getStatus().equals("HL") || result_list.get(position).getStatus().equals("H")
                    || result_list.get(position).getStatus().equals("O") || result_list.get(position).getStatus().equals("S")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.ico_uncheck_memo);
            } else {
                holder.aciv_select_dis_select.setImageResource(R.drawable.ic_ico_uncheckresult_black);
            }
        }

        // Plain text copies from the Result into the row; setText shows each value exactly as the
        // server sent it, with no number formatting.
        holder.actv_stone_id.setText(result_list.get(position).getPID());
        holder.actv_stone_shape.setText(result_list.get(position).getSFULLNAME());
        holder.actv_carat.setText(result_list.get(position).getCARAT());
        holder.actv_qua_c.setText(result_list.get(position).getQNAME());
        // Joins the three codes with dashes, so CTNAME "EX", PLNAME "VG" and SYNAME "G" show as
        // "EX-VG-G". concat needs each getter to return a non-null string.
        holder.actv_cut_pol_sym.setText(result_list.get(position).getCTNAME()
                .concat("-")
                .concat(result_list.get(position).getPLNAME())
                .concat("-")
                .concat(result_list.get(position).getSYNAME()));
        holder.actv_color.setText(result_list.get(position).getCNAME());
        holder.actv_flourescence.setText(result_list.get(position).getFLNAME());
        holder.actv_certi.setText(result_list.get(position).getCRNAME());
        holder.actv_depth.setText(result_list.get(position).getDEPTH());
        holder.actv_table.setText(result_list.get(position).getTABLEPER());
        holder.actv_bgm.setText(result_list.get(position).getBgm());
        // On the confirmation screen the amount is reformatted to two decimals, with an empty
        // string treated as zero: "1234.5" shows as "1234.50" and "" as "0.00". Any other
        // non-numeric text makes Double.valueOf throw. Every other screen shows GAmount unchanged.
        if (tag.equals(context.getString(R.string.my_cofirmation))) {
            String amount = result_list.get(position).getAMOUNT();
            if (amount.equals("")) {
                amount = "0.0";
            }
            double amt = Double.valueOf(amount);
            holder.actv_amt.setText(String.format("%.2f", amt));
        } else {
            holder.actv_amt.setText(result_list.get(position).getGAmount());
        }
        holder.actv_ratio.setText(result_list.get(position).getRATIO());
        holder.actv_treatment.setText(result_list.get(position).getTreatment());
        // These five views exist only when the holder was built for myoffer, so this test must
        // match the one in the holder constructor. The status text gets one colour when it reads
        // exactly "Pending" and another for any other value.
        if (tag.equals(context.getString(R.string.myoffer))) {
            holder.actv_status.setText(result_list.get(position).getOfferStatus());
            if (result_list.get(position).getOfferStatus().equals("Pending")) {
                holder.actv_status.setTextColor(Color.parseColor("#8B9CC5"));
            } else {
                holder.actv_status.setTextColor(Color.parseColor("#36322D"));
            }
            holder.actv_offer_date.setText(result_list.get(position).getOFFERDATETIME());
            holder.actv_off_disc.setText(result_list.get(position).getOFFER());
            holder.actv_offer_price.setText(result_list.get(position).getO_GRATE());
            holder.actv_offer_amt.setText(result_list.get(position).getO_GAmount());
        }
        // Prices stay hidden for guest logins
        if (!strGuestName.equalsIgnoreCase("guest") && !preferenceUtility.getPasssword().equalsIgnoreCase("guest")) {
            holder.actv_rap.setText(result_list.get(position).getRAP());
            holder.actv_off.setText(result_list.get(position).getDISC());
            holder.actv_d_ct.setText(result_list.get(position).getGRATE());
        } else {
            // The amount is cleared here as well, overriding the value bound a few lines above, so
            // this guest check must stay after the amount binding for the amount to stay hidden.
            holder.actv_rap.setText("");
            holder.actv_off.setText("");
            holder.actv_d_ct.setText("");
            holder.actv_amt.setText("");
        }
        if (tag.equals(context.getString(R.string.new_arrival)) || tag.equals(context.getString(R.string.my_cofirmation))
                || tag.equals(context.getString(R.string.my_cart))) {

            holder.actv_mes.setText(result_list.get(position).getMEASUREMENT());

        } else {
            holder.actv_mes.setText(result_list.get(position).getMEASUREMENT());
        }

        // Country flag
        String countryName = result_list.get(position).getCOUNTRY();
        // Two tag groups show the location flag and hide the lab label; tags in neither group
        // leave both views as the layout set them. Several names share one drawable, INDIA, MUMBAI
        // and SURAT in one case and DUBAI and UAE in another. An unmatched name clears the image,
        // so a recycled row does not keep the previous stone's flag. countryName must not be null,
        // since equals is called on it.
        if (tag.equals(context.getString(R.string.Search_type)) || tag.equals(context.getString(R.string.new_arrival))) {

            holder.actv_lab.setText("");
            holder.actv_lab.setVisibility(View.GONE);

            if (countryName.equals("INDIA")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (countryName.equals("MUMBAI")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (countryName.equals("SURAT")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (countryName.equals("HONG KONG")) {
                holder.aciv_country.setImageResource(R.drawable.two);
            } else if (countryName.equals("CHINA")) {
                holder.aciv_country.setImageResource(R.drawable.eighteen);
            } else if (countryName.equals("USA")) {
                holder.aciv_country.setImageResource(R.drawable.six);
            } else if (countryName.equals("DUBAI")) {
                holder.aciv_country.setImageResource(R.drawable.seventeen);
            } else if (countryName.equals("UAE")) {
                holder.aciv_country.setImageResource(R.drawable.seventeen);
            } else if (countryName.equals("UK")) {
                holder.aciv_country.setImageResource(R.drawable.sixteen);
            } else if (countryName.equals("ROMANIA")) {
                holder.aciv_country.setImageResource(R.drawable.fifteen);
            } else if (countryName.equals("JAPAN")) {
                holder.aciv_country.setImageResource(R.drawable.fourteen);
            } else if (countryName.equals("ISRAEL")) {
                holder.aciv_country.setImageResource(R.drawable.thirteen);
            } else if (countryName.equals("SWITZERLAND")) {
                holder.aciv_country.setImageResource(R.drawable.twelve);
            } else if (countryName.equals("GREECE")) {
                holder.aciv_country.setImageResource(R.drawable.eleven);
            } else if (countryName.equals("BANGKOK")) {
                holder.aciv_country.setImageResource(R.drawable.five);
            } else if (countryName.equals("VIETNAM")) {
                holder.aciv_country.setImageResource(R.drawable.nine);
            } else if (countryName.equals("CAMBODIA")) {
                holder.aciv_country.setImageResource(R.drawable.eight);
            } else if (countryName.equals("AUSTRALIA")) {
                holder.aciv_country.setImageResource(R.drawable.seven);
            } else if (countryName.equals("ITALY")) {
                holder.aciv_country.setImageResource(R.drawable.italy);
            } else {
                holder.aciv_country.setImageDrawable(null);
            }
        } else if (tag.equals(context.getString(R.string.pairstone)) || tag.equals(context.getString(R.string.my_cofirmation))
                || tag.equals(context.getString(R.string.my_cart)) || tag.equals(context.getString(R.string.offeratprice)) || tag.equals(context.getString(R.string.myoffer))) {
            holder.actv_lab.setText("");
            holder.actv_lab.setVisibility(View.GONE);
            if (countryName.equals("INDIA")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (countryName.equals("MUMBAI")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (countryName.equals("SURAT")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (countryName.equals("HONG KONG")) {
                holder.aciv_country.setImageResource(R.drawable.two);
            } else if (countryName.equals("CHINA")) {
                holder.aciv_country.setImageResource(R.drawable.eighteen);
            } else if (countryName.equals("USA")) {
                holder.aciv_country.setImageResource(R.drawable.six);
            } else if (countryName.equals("DUBAI")) {
                holder.aciv_country.setImageResource(R.drawable.seventeen);
            } else if (countryName.equals("UAE")) {
                holder.aciv_country.setImageResource(R.drawable.seventeen);
            } else if (countryName.equals("UK")) {
                holder.aciv_country.setImageResource(R.drawable.sixteen);
            } else if (countryName.equals("ROMANIA")) {
                holder.aciv_country.setImageResource(R.drawable.fifteen);
            } else if (countryName.equals("JAPAN")) {
                holder.aciv_country.setImageResource(R.drawable.fourteen);
            } else if (countryName.equals("ISRAEL")) {
                holder.aciv_country.setImageResource(R.drawable.thirteen);
            } else if (countryName.equals("SWITZERLAND")) {
                holder.aciv_country.setImageResource(R.drawable.twelve);
            } else if (countryName.equals("GREECE")) {
                holder.aciv_country.setImageResource(R.drawable.eleven);
            } else if (countryName.equals("BANGKOK")) {
                holder.aciv_country.setImageResource(R.drawable.five);
            } else if (countryName.equals("VIETNAM")) {
                holder.aciv_country.setImageResource(R.drawable.nine);
            } else if (countryName.equals("CAMBODIA")) {
                holder.aciv_country.setImageResource(R.drawable.eight);
            } else if (countryName.equals("AUSTRALIA")) {
                holder.aciv_country.setImageResource(R.drawable.seven);
            } else if (countryName.equals("ITALY")) {
                holder.aciv_country.setImageResource(R.drawable.italy);
            } else {
                holder.aciv_country.setImageDrawable(null);
            }

        }
        // Offer cells exist only for these three tags, matching the holder constructor, so the
        // views used below are non-null only under this same test. All three Result getters read
        // here must return non-null strings.
        if (tag.equals(context.getString(R.string.offeratprice)) || tag.equals(context.getString(R.string.Search_type)) ||
                tag.equals(context.getString(R.string.pairstone))) {

            String isoffer = result_list.get(position).getIsOfferStone();
            String OFFEROPEN1 = result_list.get(position).getOFFEROPEN1();
            String OFFEROPEN = result_list.get(position).getOFFEROPEN();
            if (!isoffer.equals("1") || !isoffer.equals("True")) {
                holder.actv_offer_disc.setClickable(false);
            }
            // A stone counts as an offer stone when IsOfferStone is exactly "1" or "True". A
            // non-offer stone gets blank, non-clickable discount and label cells. An offer stone
            // whose OFFEROPEN is exactly "0.00" gets clickable cells with the label set to "0" and
            // the discount cell showing OFFER; any other OFFEROPEN value shows the label, leaves
            // the discount cell blank and disables both.
            if (!isoffer.equals("1") && !isoffer.equals("True")) {
                holder.actv_offer_disc.setClickable(false);
                holder.actv_offer_dsc_lbl.setTextColor(Color.parseColor("#FFFFFF"));
                holder.actv_offer_dsc_lbl.setClickable(false);
                holder.actv_offer_dsc_lbl.setText("");
                holder.actv_offer_disc.setText("");
            } else {
                if (OFFEROPEN.equals("0.00")) {
                    holder.actv_offer_disc.setClickable(true);
                    holder.actv_offer_disc.setClickable(true);
                    holder.actv_offer_dsc_lbl.setTextColor(Color.parseColor("#008000"));
                    holder.actv_offer_dsc_lbl.setClickable(true);
                    holder.actv_offer_dsc_lbl.setText("0");
                    holder.actv_offer_disc.setText(result_list.get(position).getOFFER());
                } else {
                    holder.actv_offer_disc.setClickable(false);
                    holder.actv_offer_dsc_lbl.setTextColor(Color.parseColor("#1F1FFF"));
                    holder.actv_offer_dsc_lbl.setClickable(false);
                    holder.actv_offer_dsc_lbl.setText("0");
                    holder.actv_offer_disc.setText("");
                }
            }

            // These OFFEROPEN1 checks run after the ones above and override their clickability:
            // "0" makes both cells clickable, even on a non-offer stone whose cells are blank, and
            // any other value disables both and fills the discount cell with OFFER. Because
            // recycled holders keep their old state, every path here sets clickability explicitly.
            if (OFFEROPEN1.equals("0")) {

                holder.actv_offer_disc.setClickable(true);
                holder.actv_offer_dsc_lbl.setClickable(true);
            }
            if (!OFFEROPEN1.equals("0")) {

                holder.actv_offer_disc.setClickable(false);
                holder.actv_offer_dsc_lbl.setClickable(false);
                holder.actv_offer_disc.setText(result_list.get(position).getOFFER());
            }
            // The animation is loaded afresh on each bind and started on the label, so every
            // visible offer row animates on its own instance.
            animBlink = AnimationUtils.loadAnimation(context, R.anim.animation_text);
            holder.actv_offer_dsc_lbl.startAnimation(animBlink);


        }
    }

    /**
     * Stores the value and forces every visible row to rebind.
     */
    public void changeType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return result_list.size();
    }

    /**
     * Replaces the backing list with the caller's new list without copying it and rebinds
     * everything. selectedStonesCount and selecteddiamond keep their previous values, and the new
     * Results keep whatever selection flags they already carry.
     */
    public void setUpNewList(ArrayList<DataListParamsGsonModel.Result> result_list_new) {
        this.result_list = result_list_new;
        notifyDataSetChanged();
    }

    /**
     * Returns as soon as the first selected row is found; an empty list gives false.
     */
    public boolean isAnyDiamondSelected() {
        int size = this.result_list.size();
        for (int i = 0; i < size; i++) {
            if (this.result_list.get(i).getSelection())
                return true;
        }
        return false;
    }

    /**
     * Builds a new list on each call in adapter order, so the order in which rows were ticked is
     * not kept; with nothing selected it returns an empty list rather than null.
     */
    public ArrayList<DataListParamsGsonModel.Result> getSelectedDiamondsList() {
        ArrayList<DataListParamsGsonModel.Result> result = new ArrayList<>();
        int size = this.result_list.size();
        for (int i = 0; i < size; i++) {
            if (this.result_list.get(i).getSelection()) {
                result.add(this.result_list.get(i));
            }
        }
        return result;
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int itemcount() {
        return this.result_list.size();
    }

    /**
     * Joins the PIDs of selected rows with commas and records the same rows in selecteddiamond for
     * a later refreslist. Example: selected PIDs "P1" and "P2" build "P1,P2," and the trailing
     * comma is cut to give "P1,P2". With nothing selected the string stays empty, the cut is
     * skipped and "" is returned while selecteddiamond is left empty.
     */
    public String getSelectedDiamondsId() {
        selecteddiamond = new ArrayList<>();
        selected_diamonds_id = "";
        int size = this.result_list.size();
        for (int i = 0; i < size; i++) {
            if (this.result_list.get(i).getSelection()) {
                this.selected_diamonds_id = this.selected_diamonds_id.concat(this.result_list.get(i).getPID()).concat(",");
                selecteddiamond.add(result_list.get(i));
            }
        }
        // The emptiness test guards substring, which would get an end index of minus one on an
        // empty string.
        if (!this.selected_diamonds_id.isEmpty()) {
            this.selected_diamonds_id = this.selected_diamonds_id.substring(0, this.selected_diamonds_id.length() - 1);
            CommonUtility.Log("AdapterSELECTEDID", this.selected_diamonds_id);
        }
        return this.selected_diamonds_id;
    }


    /**
     * Works like getSelectedDiamondsId, but a selected row whose status is "M", "HL", "H", "O" or
     * "S" is left out of both the id string and selecteddiamond, so a following refreslist keeps
     * it in the list. Example: selected "P1" with status "A" and "P2" with status "H" returns
     * "P1", and only P1 is recorded for removal.
     */
    public String getSelectedDiamondsIdConfrim() {
        selecteddiamond = new ArrayList<>();
        selected_diamonds_id = "";
        int size = this.result_list.size();
        for (int i = 0; i < size; i++) {
            if (this.result_list.get(i).getSelection()) {

                if (!result_list.get(i).getStatus().equals("M") && !result_list.get(i).getStatus().equals("HL") && !result_list.get(i).getStatus().equals("H")
                        && !result_list.get(i).getStatus().equals("O") && !result_list.get(i).getStatus().equals("S")) {
                    this.selected_diamonds_id = this.selected_diamonds_id.concat(this.result_list.get(i).getPID()).concat(",");
                    selecteddiamond.add(result_list.get(i));
                }
            }
        }
        if (!this.selected_diamonds_id.isEmpty()) {
            this.selected_diamonds_id = this.selected_diamonds_id.substring(0, this.selected_diamonds_id.length() - 1);
            CommonUtility.Log("AdapterSELECTEDID", this.selected_diamonds_id);
        }
        return this.selected_diamonds_id;
    }

    /**
     * Returns "1" when any selected row has a status in the "M", "HL", "H", "O", "S" group and ""
     * otherwise. It resets selecteddiamond and selected_diamonds_id to empty without filling them,
     * so a refreslist straight after this call removes no rows.
     */
    public String getSelectedDiamondsIdMemo() {
        selecteddiamond = new ArrayList<>();
        selected_diamonds_id = "";
        strmemo = "";
        int size = this.result_list.size();
        for (int i = 0; i < size; i++) {
            if (this.result_list.get(i).getSelection()) {
                if (result_list.get(i).getStatus().equals("M") || result_list.get(i).getStatus().equals("HL") || result_list.get(i).getStatus().equals("H")
                        || result_list.get(i).getStatus().equals("O") || result_list.get(i).getStatus().equals("S")) {
                    strmemo = "1";
                }
            }
        }
        if (strmemo.isEmpty()) {
            strmemo = "";
        }
        return strmemo;
    }


    /**
     * Removes the rows recorded by the last id-building call, finding each by indexOf, which
     * relies on the Result's equals. The index is looked up again for every row because each
     * removal shifts later positions, and notifyItemRemoved gets the index at the moment of
     * removal so the animation matches. Rows no longer present are skipped. Any removal clears the
     * host's count text, zeroes the running count and resets the select-all widget; a run that
     * removes nothing leaves them as they were.
     */
    public void refreslist() {
        for (int i = 0; i < selecteddiamond.size(); i++) {
            int indexToRemove = result_list.indexOf(selecteddiamond.get(i));
            if (indexToRemove >= 0) {
                result_list.remove(indexToRemove);
                notifyItemRemoved(indexToRemove);
                selectedstone.setText("");
                selected_diamonds_id = "";
                selectedStonesCount = 0;
                if (compatImageView != null) {

                    compatImageView.setSelected(false);
                    compatImageView.setImageResource(R.drawable.ic_ico_uncheckresult);
                    textall.setTextColor(Color.parseColor("#9AAAFE"));
                }
            }
        }
    }

    /**
     * Counts selection flags directly on each call instead of reading selectedStonesCount, so it
     * reflects the list even after setUpNewList or FillData.
     */
    public int getSelectedItemsCount() {
        int size = this.result_list.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (result_list.get(i).getSelection()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets every row's flag and makes selectedStonesCount equal to the row count, so a single
     * later untick leaves the count one below getItemCount and the select-all widget switches off.
     * It neither calls the listener nor changes the select-all widget itself; the host does that.
     */
    public void selectDisSelectAll(boolean isToBeSelected) {
        int size = this.result_list.size();
        if (isToBeSelected) {
            selectedStonesCount = getItemCount();
            for (int i = 0; i < size; i++) {
                this.result_list.get(i).setSelection(true);
            }
        } else {
            selectedStonesCount = 0;
            for (int i = 0; i < size; i++) {
                this.result_list.get(i).setSelection(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Packs six display strings for the media screen: PID, certificate name, SCODE, carat, quality
     * and colour joined by a dash, and cut, polish, symmetry and fluorescence joined by dashes.
     * For example QNAME "VS1" and CNAME "F" give "VS1-F". The fragment is handed to the host under
     * the media_view title; position must index a row that still exists.
     */
    private void startMediaFragment(String media_type, String media_file_name, String StoneId, int position)
    {
        String[] stringArrayfill = {result_list.get(position).getPID(),
                result_list.get(position).getCRNAME(),
                result_list.get(position).getSCODE(),
                result_list.get(position).getCARAT(),
                result_list.get(position).getQNAME().concat("-").concat(result_list.get(position).getCNAME()),
                result_list.get(position).getCTNAME().concat("-")
                        .concat(result_list.get(position).getPLNAME())
                        .concat("-")
                        .concat(result_list.get(position).getSYNAME())
                        .concat("-")
                        .concat(result_list.get(position).getFLNAME())
        };
        Bundle bundle = new Bundle();
        bundle.putString(StaticDataUtility.TYPE, media_type);
        bundle.putString(StaticDataUtility.MEDIAURL, media_file_name);
        bundle.putString(StaticDataUtility.StoneId, StoneId);
        bundle.putStringArray(StaticDataUtility.FillStoneDetail, stringArrayfill);
        MediaView mediaView = new MediaView();
        mediaView.setArguments(bundle);
        changeCurrentFragment.onFragmentChangeListener(mediaView, context.getString(R.string.media_view));
    }


    //Main view Holder Class
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView aciv_select_dis_select,
                aciv_image_diamondgrid, aciv_country, actv_gia;
        private AppCompatTextView actv_stone_shape, actv_stone_id, actv_carat, actv_qua_c,
                actv_cut_pol_sym, actv_color, actv_rap, actv_off, actv_d_ct, actv_amt,
                actv_mes, actv_flourescence, actv_image, actv_video, actv_certificate, actv_certi,
                actv_ratio, actv_lab, actv_bgm;
        private LinearLayout ll_detail, ll_selected_result, ll_detail_stone, ll_detail_comt, ll_detail_flr, ll_dimdetails, ll_dimdetails_list;
        private AppCompatTextView actv_depth, actv_table, actv_status, actv_offer_date, actv_off_disc, actv_offer_price, actv_offer_amt;
        private AppCompatTextView actv_offer_disc, actv_offer_dsc_lbl, actv_treatment;

        public SearchViewHolder(View itemView) {
            super(itemView);

            // The tick is the only view that changes selection; its click runs the toggle case in
            // onClick.
            this.aciv_select_dis_select = (AppCompatImageView) itemView.findViewById(R.id.aciv_select_dis_select);
            this.aciv_select_dis_select.setOnClickListener(this);

            //Initialising TextViews
            this.actv_stone_shape = (AppCompatTextView) itemView.findViewById(R.id.actv_stone_shape);
            // Tapping the stone id opens the detail screen for that stone.
            this.actv_stone_id = (AppCompatTextView) itemView.findViewById(R.id.actv_stone_id);
            this.actv_stone_id.setOnClickListener(this);
            this.actv_carat = (AppCompatTextView) itemView.findViewById(R.id.actv_carat);
            this.actv_qua_c = (AppCompatTextView) itemView.findViewById(R.id.actv_qua_c);
            this.actv_cut_pol_sym = (AppCompatTextView) itemView.findViewById(R.id.actv_cut_pol_sym);
            this.actv_color = (AppCompatTextView) itemView.findViewById(R.id.actv_color);
            this.actv_flourescence = (AppCompatTextView) itemView.findViewById(R.id.actv_flourescence);
            this.actv_certi = (AppCompatTextView) itemView.findViewById(R.id.actv_certi);
            this.actv_rap = (AppCompatTextView) itemView.findViewById(R.id.actv_rap);
            this.actv_off = (AppCompatTextView) itemView.findViewById(R.id.actv_off);
            this.actv_d_ct = (AppCompatTextView) itemView.findViewById(R.id.actv_d_ct);
            this.actv_depth = (AppCompatTextView) itemView.findViewById(R.id.actv_depth);
            this.actv_table = (AppCompatTextView) itemView.findViewById(R.id.actv_table);
            this.actv_bgm = (AppCompatTextView) itemView.findViewById(R.id.actv_bgm);
            this.actv_mes = (AppCompatTextView) itemView.findViewById(R.id.actv_mes);
            this.actv_amt = (AppCompatTextView) itemView.findViewById(R.id.actv_amt);
            this.actv_ratio = (AppCompatTextView) itemView.findViewById(R.id.actv_ratio);
            this.actv_treatment = (AppCompatTextView) itemView.findViewById(R.id.actv_treatment);
            // Only the myoffer layout is searched for the offer status, date, discount, price and
            // amount cells; onBindViewHolder writes to them under the same test.
            if (tag.equals(context.getString(R.string.myoffer))) {
                this.actv_status = (AppCompatTextView) itemView.findViewById(R.id.actv_status);
                this.actv_offer_date = (AppCompatTextView) itemView.findViewById(R.id.actv_offer_date);
                this.actv_off_disc = (AppCompatTextView) itemView.findViewById(R.id.actv_off_disc);
                this.actv_offer_price = (AppCompatTextView) itemView.findViewById(R.id.actv_offer_price);
                this.actv_offer_amt = (AppCompatTextView) itemView.findViewById(R.id.actv_offer_amt);
            }
            // The price layout's offer discount cell and its label both get click listeners, and
            // each opens its own near-identical offer dialog in onClick.
            if (tag.equals(context.getString(R.string.offeratprice)) || tag.equals(context.getString(R.string.Search_type)) ||
                    tag.equals(context.getString(R.string.pairstone))) {
                this.actv_offer_disc = (AppCompatTextView) itemView.findViewById(R.id.actv_offer_disc);
                this.actv_offer_disc.setOnClickListener(this);
                this.actv_offer_dsc_lbl = (AppCompatTextView) itemView.findViewById(R.id.actv_offer_dsc_lbl);
                this.actv_offer_dsc_lbl.setOnClickListener(this);
                CommonUtility.setDiamondsShapesFont(context, actv_offer_dsc_lbl);
            }
            // Image, video and certificate cells are drawn in the shapes font and all route
            // through startMediaFragment with a different media type string.
            this.actv_image = (AppCompatTextView) itemView.findViewById(R.id.actv_image);
            CommonUtility.setDiamondsShapesFont(context, actv_image);
            this.actv_image.setOnClickListener(this);
            this.actv_video = (AppCompatTextView) itemView.findViewById(R.id.actv_video);
            CommonUtility.setDiamondsShapesFont(context, actv_video);
            this.actv_video.setOnClickListener(this);
            this.actv_certificate = (AppCompatTextView) itemView.findViewById(R.id.actv_certificate);
            CommonUtility.setDiamondsShapesFont(context, actv_certificate);
            this.actv_certificate.setOnClickListener(this);
            // Lab and country views are looked up for every tag; onBindViewHolder hides the lab
            // label and sets the flag only for the tag groups it tests.
            this.actv_lab = (AppCompatTextView) itemView.findViewById(R.id.actv_lab);
            aciv_country = (AppCompatImageView) itemView.findViewById(R.id.aciv_country);

        }

        @Override
        public void onClick(View view) {
            // A tap can arrive while the row is being removed or before a pending layout
            // completes; NO_POSITION then means there is no Result to read, so the tap is dropped.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String stoneId = result_list.get(position).getPID();
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                // Each media case opens the viewer only when the path is non-null; a null path
                // shows a not-available alert instead. An empty path string passes this test and
                // is handed on unchanged.
                case R.id.actv_certificate:
                    String certImagePath = result_list.get(position).getCERTPATH();

                    CommonUtility.Log("SEGMAURl", certImagePath);
                    if (certImagePath != null) {
                        startMediaFragment(context.getString(R.string.certificate), certImagePath, stoneId, position);

                    } else {
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.Image_not_available), "", false, false);
                    }
                    break;
                case R.id.actv_image:

                    String stoneImagePath = result_list.get(position).getIMAGEPATH();
                    CommonUtility.Log("SEGMAURl", stoneImagePath);

                    if (stoneImagePath != null) {
                        startMediaFragment(context.getString(R.string.image), stoneImagePath, stoneId, position);
                    } else {
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.Image_not_available), "", false, false);
                    }
                    break;
                case R.id.actv_video:
                    String moviePath = result_list.get(position).getMOVIEPATH();

                    CommonUtility.Log("SEGMAURl", moviePath);
                    if (moviePath != null) {
                        startMediaFragment(context.getString(R.string.movie), moviePath, stoneId, position);

                    } else {
                        // The video case uses its own not-available message; the image and
                        // certificate cases share the image one.
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.Video_not_available), "", false, false);
                    }
                    break;
                // Opens DiamondDetail for this PID; the tag goes both into its constructor and
                // into the arguments bundle.
                case R.id.actv_stone_id:
                    bundle.putString(StaticDataUtility.StoneId, result_list.get(position).getPID());
                    bundle.putString(StaticDataUtility.TAG, tag);
                    DiamondDetail diamondDetail = new DiamondDetail(tag);
                    diamondDetail.setArguments(bundle);
                    changeCurrentFragment.onFragmentChangeListener(diamondDetail, context.getString(R.string.diamond_details));
                    break;
                // Toggles this row's flag, moves the running count with it and rebinds only this
                // row so its tick icon updates. Example: with 5 rows and 4 ticked, ticking the
                // fifth makes the count 5, equal to getItemCount, and the select-all widget
                // switches on; unticking any row then gives 4 and switches it off.
                case R.id.aciv_select_dis_select:
                    if (result_list.get(position).getSelection()) {
                        selectedStonesCount--;
                        result_list.get(position).setSelection(false);
                    } else {
                        selectedStonesCount++;
                        result_list.get(position).setSelection(true);
                    }
                    notifyItemChanged(position);

                    if (compatImageView != null) {
                        if (selectedStonesCount == getItemCount()) {
                            compatImageView.setSelected(true);
                            compatImageView.setImageResource(R.drawable.select);
                            textall.setText("u");
                            CommonUtility.setDiamondsShapesFont(context, textall);
                        } else {
                            compatImageView.setSelected(false);
                            compatImageView.setImageResource(R.drawable.ic_ico_uncheckresult);
                            textall.setText("G");
                            CommonUtility.setDiamondsShapesFont(context, textall);
                        }
                    }

                    // The listener runs after the flag change, so both callbacks see the new state
                    // and onItemClick gets the updated selection list.
                    onItemClickListener.onItemClick(getSelectedDiamondsList());
                    onItemClickListener.onCheck(result_list.get(position).getSelection(), result_list.get(position).getStatus());
                    break;
                // Opens the offer dialog for this row. The dialog is filled from the row's Result,
                // the user types a percentage, a watcher derives the offer price, amount and
                // discount, and submit validates them before posting. The case body sits in braces
                // so its local names do not clash with the label case below.
                case R.id.actv_offer_disc: {
                    int pos = position;
                    LinearLayout.LayoutParams params = null;
                    final View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_offer, null);
                    AppCompatTextView acet_submit = (AppCompatTextView) layout.findViewById(R.id.acet_submit);
                    AppCompatTextView acet_canel = (AppCompatTextView) layout.findViewById(R.id.acet_canel);
                    AppCompatTextView actv_accept = (AppCompatTextView) layout.findViewById(R.id.actv_accept);
                    final AppCompatTextView actv_term = (AppCompatTextView) layout.findViewById(R.id.actv_term);
                    final LinearLayout ll_view = (LinearLayout) layout.findViewById(R.id.ll_view);
                    final AppCompatTextView actv_stone = (AppCompatTextView) layout.findViewById(R.id.actv_stone);
                    final AppCompatTextView actv_shape = (AppCompatTextView) layout.findViewById(R.id.actv_shape);
                    final AppCompatTextView actv_Carrat = (AppCompatTextView) layout.findViewById(R.id.actv_carat);
                    final AppCompatTextView actv_color = (AppCompatTextView) layout.findViewById(R.id.actv_color);
                    final AppCompatTextView actv_clrrity = (AppCompatTextView) layout.findViewById(R.id.actv_clarity);
                    final AppCompatTextView actvrap = (AppCompatTextView) layout.findViewById(R.id.actv_rap);
                    final AppCompatTextView actv_dc = (AppCompatTextView) layout.findViewById(R.id.actv_disc);
                    final AppCompatTextView actv_price_ct = (AppCompatTextView) layout.findViewById(R.id.actv_price_ct);
                    final AppCompatTextView actv_amt = (AppCompatTextView) layout.findViewById(R.id.actv_amount);
                    final AppCompatEditText actv_offer_disc = (AppCompatEditText) layout.findViewById(R.id.actv_offer_disc);
                    final AppCompatTextView actv_offer_price = (AppCompatTextView) layout.findViewById(R.id.actv_offer_price);
                    final AppCompatTextView actv_offer_amt = (AppCompatTextView) layout.findViewById(R.id.actv_offer_amt);
                    final AppCompatTextView actv_off_detail = (AppCompatTextView) layout.findViewById(R.id.actv_off_detail);
                    final AppCompatTextView actv_off_text = (AppCompatTextView) layout.findViewById(R.id.actv_off_text);
                    final AppCompatTextView actv_error = layout.findViewById(R.id.actv_error);

                    final AppCompatEditText offerPctInput = layout.findViewById(R.id.actv_offer_disc_pct);
                    // The shown values are text copies of the Result; the watcher and the
                    // request's getParams read them back from these views, so what the user sees
                    // is what gets parsed and sent.
                    actv_stone.setText(result_list.get(pos).getPID());
                    actv_shape.setText(result_list.get(pos).getSFULLNAME());
                    actv_Carrat.setText(result_list.get(pos).getCARAT());
                    actv_color.setText(result_list.get(pos).getCNAME());
                    actv_clrrity.setText(result_list.get(pos).getQNAME());
                    actvrap.setText(result_list.get(pos).getRAP());
                    actv_dc.setText(result_list.get(pos).getDISC());
                    actv_price_ct.setText(result_list.get(pos).getGRATE());
                    actv_amt.setText(result_list.get(pos).getGAmount());
                    actv_offer_disc.setText("");
                    actv_offer_price.setText("0.00");
                    actv_offer_amt.setText("0.00");
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(10, 10, 10, 0);
                    // Not cancelable, so back presses and outside taps leave it open; only cancel
                    // or a submit that sends the request dismisses it.
                    final Dialog dialog = new Dialog(context);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(layout);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                    dialog.show();
                    // The dialog is sized to 90 percent of the screen width in pixels and a fixed
                    // height of 900 pixels, so a 1080-pixel-wide screen gives 972 by 900. The cast
                    // requires context to be an Activity.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    dialog.getWindow().setLayout((int) (width * .9), 900);
                    // Cancel zeroes the derived fields and closes the dialog; nothing is sent and
                    // the row's Result is left unchanged.
                    acet_canel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            actv_offer_price.setText("0.00");
                            actv_offer_amt.setText("0.00");
                            actv_offer_disc.setText("0.00");
                            dialog.dismiss();
                        }
                    });
                    // The terms link toggles the ll_view section, using the link view's own
                    // selected state as the flag.
                    actv_term.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actv_term.isSelected()) {
                                actv_term.setSelected(false);
                                ll_view.setVisibility(View.GONE);
                            } else {
                                actv_term.setSelected(true);
                                ll_view.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // straccept is shared by both offer dialogs, so it is cleared whenever a
                    // dialog opens; without this a tick from an earlier dialog would let this one
                    // submit without a new tick.
                    straccept = "";
                    actv_accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actv_accept.isSelected()) {
                                actv_accept.setSelected(false);
                                actv_accept.setBackgroundResource(R.drawable.ic_ico_uncheckresult);
                                straccept = "";
                            } else {
                                actv_accept.setSelected(true);
                                actv_accept.setBackgroundResource(R.drawable.select);
                                straccept = "1";
                            }
                        }
                    });


                    // Runs on every edit of the percentage field. The input is taken as a
                    // percentage off the row's price per carat: offer price = rate − rate × pct /
                    // 100, amount = offer price × carat, shown discount = 100 − 100 × offer price
                    // / rap. Example: rate 1000, pct 10, carat 1.5, rap 2000 give 900.00, 1350.00
                    // and 55.00. A value over 15 zeros all three and shows an error, and empty
                    // input zeros them. Unparseable text, such as a lone ".", ends in the empty
                    // catch and leaves the fields unchanged.
                    offerPctInput.addTextChangedListener(new TextWatcher() {

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            offerPctInput.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {

                            offerPctInput.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                            if (s.length() > 0 && !s.equals(".")) {
                                try {
                                    // Carat and rap come straight from the Result, but the rate is
                                    // parsed back from the dialog's price-per-carat view, which
                                    // was filled with GRATE.
                                    double crt = Double.parseDouble(result_list.get(pos).getCARAT());
                                    double rap = Double.parseDouble(result_list.get(pos).getRAP());
                                    double disc = Double.parseDouble(offerPctInput.getText().toString());
                                    double perRate = Double.parseDouble(actv_price_ct.getText().toString());
                                    if (disc > 15.0)

                                    {

                                        actv_offer_price.setText("0.00");
                                        actv_offer_amt.setText("0.00");
                                        actv_offer_disc.setText("0.00");
                                        actv_error.setText("You can only offer up to 15% above the given P/ct.");
                                    } else {
                                        actv_error.setText("");
                                        double pricect = (perRate - (perRate * disc / 100));
                                        actv_offer_price.setText(String.format("%.2f", pricect));
                                        actv_offer_amt.setText(String.format("%.2f", pricect * crt));
                                        // The derived discount overwrites the offer discount
                                        // field, and that field is what submit validates and what
                                        // the request sends as OFFER.
                                        actv_offer_disc.setText(String.format("%.2f", 100 - (100 * (pricect / rap))));
                                    }

                                } catch (NumberFormatException exe) {
                                }

                            } else {
                                actv_offer_price.setText("0.00");
                                actv_offer_amt.setText("0.00");
                                actv_offer_disc.setText("0.0");
                            }
                        }
                    });
                    // Resets the derived fields when the percentage field starts out as "0.00", so
                    // stale figures are not shown before the first edit.
                    if(offerPctInput.getText().toString().equals("0.00")){
                        actv_offer_price.setText("0.00");
                        actv_offer_amt.setText("0.00");
                        actv_offer_disc.setText("0.0");
                    }
                    // Submit runs the checks below in order; each can make actv_off_detail
                    // visible, and the request is sent only when none left it visible and the
                    // terms are ticked.
                    acet_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DISC is parsed outside the try, so it must be numeric. The other
                            // three values are parsed in order inside one try; a failure keeps
                            // zero for every value not yet parsed, which the zero checks below
                            // then reject.
                            double newBasicDisc = Double.parseDouble(result_list.get(position).getDISC());
                            double offrDisc = 0, offrtxt = 0, offerPct = 0;
                            try {
                                offrDisc = actv_offer_disc.getText().toString().isEmpty() ? 0 : Double.parseDouble(actv_offer_disc.getText().toString());
                                offrtxt = Double.parseDouble(actv_offer_amt.getText().toString());
                                offerPct = offerPctInput.getText().toString().isEmpty() ? 0 : Double.parseDouble(offerPctInput.getText().toString().trim());
                            } catch (NumberFormatException exe) {
                            }
                            // The offer discount must lie between DISC and DISC + 5. Example: DISC
                            // 40 allows 40 through 45; 55 gets the above-discount message and 38
                            // the at-least-discount message. Both branches set actv_off_detail's
                            // visibility on every path, so an error from an earlier submit does
                            // not carry into this one.
                            double maxOfferDisc = newBasicDisc + 5;
                            if (newBasicDisc > 0.0) {
                                if (offrDisc <= maxOfferDisc) {
                                    if (offrDisc < newBasicDisc) {
                                        actv_off_detail.setText("Offer discount should be equal or greater than discount");
                                        actv_off_detail.setVisibility(View.VISIBLE);
                                        actv_off_text.setText("Please check your Offer.");
                                    } else {
                                        actv_off_detail.setText("");
                                        actv_off_detail.setVisibility(View.GONE);
                                    }
                                } else {

                                    actv_off_detail.setText("You can only offer 15.00% above the given discount");
                                    actv_off_detail.setVisibility(View.VISIBLE);
                                    actv_off_text.setText("Please check your Offer.");
                                }
                            } else {
                                // For DISC zero or below the same range applies, and an offer
                                // below DISC also clears the offer discount field. Example: DISC
                                // −3 allows −3 through 2.
                                if (offrDisc < newBasicDisc) {
                                    actv_off_detail.setText("Offer discount should be equal or greater than discount.");
                                    actv_off_detail.setVisibility(View.VISIBLE);
                                    actv_offer_disc.setText("");
                                    actv_off_text.setText("Please check your Offer.");
                                } else if (offrDisc > maxOfferDisc) {
                                    actv_off_detail.setText("You can only offer 15.00% above the given discount");
                                    actv_off_detail.setVisibility(View.VISIBLE);
                                    actv_off_text.setText("Please check your Offer.");
                                } else {
                                    actv_off_detail.setText("");
                                    actv_off_detail.setVisibility(View.GONE);
                                }
                            }
                            // Written as a negated greater-than so that zero, negative and NaN
                            // amounts all fail it, since any comparison with NaN is false.
                            if (!(offrtxt > 0.0)) {

                                actv_off_detail.setText(" You can only offer 15.00% above the given discount");
                                actv_off_detail.setVisibility(View.VISIBLE);
                                actv_error.setVisibility(View.GONE);
                                actv_off_text.setVisibility(View.VISIBLE);
                                actv_off_text.setText("Please check your Offer.");

                            }
                            // An empty or zero percentage is rejected and the input box is marked
                            // red.
                            if (offerPct == 0.0) {
                                actv_off_detail.setText(" You can only offer 15.00% above the given discount");
                                actv_off_detail.setVisibility(View.VISIBLE);
                                actv_error.setVisibility(View.GONE);
                                actv_off_text.setVisibility(View.VISIBLE);
                                offerPctInput.setBackgroundResource(R.drawable.edittext_red);
                                actv_off_text.setText("Please check your Offer.");

                            }
                            if (actv_off_detail.getVisibility() == View.VISIBLE) {
                                // An offer with an error shown is not sent, even with the T&C ticked.
                                actv_accept.setBackgroundResource(R.drawable.ic_ico_uncheckresult_red);
                                offerPctInput.setBackgroundResource(R.drawable.edittext_red);
                                // Every error path ends with this same detail text, which replaces
                                // the more specific message set by the range checks.
                                actv_off_detail.setText(" You can only offer 15.00% above the given discount");
                                actv_off_detail.setVisibility(View.VISIBLE);
                                actv_error.setVisibility(View.GONE);
                                actv_off_text.setVisibility(View.VISIBLE);
                                actv_off_text.setText("Please check your Offer.");

                            } else {
                                // Sending also needs the terms tick and non-zero percentage and
                                // discount; otherwise the terms tick and input are marked red with
                                // the generic message.
                                if (straccept.equals("1") && offerPct != 0.0 && offrDisc != 0.0) {
                                    // The offer dialog closes before the request is sent, so a
                                    // failed request leaves only an alert and the user must reopen
                                    // the dialog to try again.
                                    dialog.dismiss();
                                    final CustomProgressDialog progress = new CustomProgressDialog(context).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

                                    // POSTs the offer to the AddToOffer endpoint; the response is
                                    // a JSON object whose SUCCESS string picks the outcome.
                                    StringRequest mRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + "AddToOffer", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                System.out.println("SearchDiamond -- response --> " + response);
                                                JSONObject responseObject = new JSONObject(response);
                                                // The spinner is closed only after SUCCESS is read;
                                                // if parsing or that read throws, the catch closes
                                                // it instead, so every path through onResponse
                                                // closes it.
                                                String succMsg = responseObject.getString(StaticDataUtility.SUCCESS);
                                                progress.dismiss();
                                                // On "1" with a RESULT message a confirmation dialog
                                                // shows that message; "1" without RESULT, or any
                                                // SUCCESS other than "1" and "0", ends with no
                                                // message.
                                                if (succMsg.equals("1")) {
                                                    if (responseObject.has(StaticDataUtility.RESULT)) {
                                                        String result = responseObject.optString(StaticDataUtility.RESULT);
                                                        View layout = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
                                                        AppCompatButton acbtnOk = (AppCompatButton) layout.findViewById(R.id.acbtn_dialog_ok);
                                                        acbtnOk.setText(context.getString(R.string.ok));
                                                        AppCompatTextView tvMsg = (AppCompatTextView) layout.findViewById(R.id.actv_error_string);
                                                        tvMsg.setText(result);
                                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                                        );

                                                        params.setMargins(0, 10, 0, 0);
                                                        final Dialog dialog = new Dialog(context);
                                                        AppCompatTextView actv_thank = (AppCompatTextView) layout.findViewById(R.id.actv_thank_you);
                                                        actv_thank.setVisibility(View.VISIBLE);
                                                        actv_thank.setText(context.getString(R.string.app_name));
                                                        actv_thank.setLayoutParams(params);
                                                        dialog.setCancelable(false);
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(layout);
                                                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                                                        dialog.show();
                                                        acbtnOk.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                // OK reloads the list from the server through
                                                                // FillData; the notifyDataSetChanged here rebinds
                                                                // the current rows before that reload returns.
                                                                FillData();
                                                                notifyDataSetChanged();
                                                            }
                                                        });

                                                    }
                                                } else if (succMsg.equals("0")) {
                                                    // On "0" the server's RESULT text is shown in a
                                                    // plain alert.
                                                    if (responseObject.has(StaticDataUtility.RESULT)) {
                                                        String result = responseObject.optString(StaticDataUtility.RESULT);
                                                        if (responseObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                                            CommonUtility.commomAlert(context, context.getString(R.string.ok), result, "", false, false);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                progress.dismiss();
                                                System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());
                                                CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", false, false);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            progress.dismiss();
                                            // A timeout shows Volley's own error message; any
                                            // other failure shows the generic went_wrong text.
                                            if (error instanceof TimeoutError) {
                                                CommonUtility.commomAlert(context, context.getString(R.string.ok), error.getMessage(), "", false, false);
                                            } else {
                                                CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", false, false);
                                            }
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            // Starts from the shared common parameters and adds
                                            // the offer fields on top of them.
                                            HashMap<String, String> params = CommonUtility.getCommonParameters();
                                            String companyName = preferenceUtility.getCompanyName();
                                            String stoneId = actv_stone.getText().toString();
                                            params.put("STONEID", stoneId);
                                            params.put("OFFER", actv_offer_disc.getText().toString());
                                            params.put("TrackType", CommonUtility.AppsCode);
                                            params.put("TOTRATE", actv_price_ct.getText().toString());
                                            params.put("TOTAMT", actv_amt.getText().toString());
                                            params.put("TOTRAP", actvrap.getText().toString());
                                            params.put("TOTDISC", actv_dc.getText().toString());
                                            params.put("TOTCARAT", actv_Carrat.getText().toString());
                                            params.put("COMPANYNAME", companyName);
                                            params.put("OFFERRATE", actv_offer_price.getText().toString());
                                            params.put("OFFERAMT", actv_offer_amt.getText().toString());
                                            CommonUtility.Log("removecartConf", params.toString());
                                            return params;
                                        }
                                    };
                                    ApplicationLoader.getAppLoader().addRequestToQueue(mRequest, "add_to_basket");
                                } else {
                                    actv_accept.setBackgroundResource(R.drawable.ic_ico_uncheckresult_red);
                                    offerPctInput.setBackgroundResource(R.drawable.edittext_red);
                                    actv_off_detail.setText(" You can only offer 15.00% above the given discount");
                                    actv_off_detail.setVisibility(View.VISIBLE);
                                    actv_error.setVisibility(View.GONE);
                                    actv_off_text.setVisibility(View.VISIBLE);
                                    actv_off_text.setText("Please check your Offer.");

                                }
                            }
                        }
                    });
                    break;
                }
                // Same dialog, checks and request as the discount-cell case, opened from the
                // label. Differences: the offer discount field starts as "0.0" instead of empty,
                // the Result is read through position directly, and the dialog and views carry
                // their own local names.
                case R.id.actv_offer_dsc_lbl: {

                    LinearLayout.LayoutParams params1 = null;
                    final View layout1 = LayoutInflater.from(context).inflate(R.layout.alert_dialog_offer, null);
                    AppCompatTextView acet_submit1 = (AppCompatTextView) layout1.findViewById(R.id.acet_submit);
                    AppCompatTextView acet_canel1 = (AppCompatTextView) layout1.findViewById(R.id.acet_canel);
                    AppCompatTextView actv_accept1 = (AppCompatTextView) layout1.findViewById(R.id.actv_accept);
                    final AppCompatTextView actv_term1 = (AppCompatTextView) layout1.findViewById(R.id.actv_term);
                    final LinearLayout ll_view1 = (LinearLayout) layout1.findViewById(R.id.ll_view);
                    final AppCompatTextView actv_stonedsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_stone);
                    final AppCompatTextView actv_shape = (AppCompatTextView) layout1.findViewById(R.id.actv_shape);
                    final AppCompatTextView actv_caratdsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_carat);
                    final AppCompatTextView actv_color = (AppCompatTextView) layout1.findViewById(R.id.actv_color);
                    final AppCompatTextView actv_clrrity = (AppCompatTextView) layout1.findViewById(R.id.actv_clarity);
                    final AppCompatTextView actvrapdsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_rap);
                    final AppCompatTextView actv_dcdsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_disc);
                    final AppCompatTextView actv_price_ctdsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_price_ct);
                    final AppCompatTextView actv_amtdsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_amount);
                    final AppCompatEditText actv_offer_discdsc_lbl = (AppCompatEditText) layout1.findViewById(R.id.actv_offer_disc);
                    final AppCompatTextView actv_offer_pricedsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_offer_price);
                    final AppCompatTextView actv_offer_amtdsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_offer_amt);
                    final AppCompatTextView actv_off_detaildsc_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_off_detail);
                    final AppCompatTextView actv_off_text_lbl = (AppCompatTextView) layout1.findViewById(R.id.actv_off_text);
                    final AppCompatTextView actv_error_1 = layout1.findViewById(R.id.actv_error);
                    final AppCompatEditText offerPctInput_1 = layout1.findViewById(R.id.actv_offer_disc_pct);

                    actv_stonedsc_lbl.setText(result_list.get(position).getPID());
                    actv_shape.setText(result_list.get(position).getSFULLNAME());
                    actv_caratdsc_lbl.setText(result_list.get(position).getCARAT());
                    actv_color.setText(result_list.get(position).getCNAME());
                    actv_clrrity.setText(result_list.get(position).getQNAME());
                    actvrapdsc_lbl.setText(result_list.get(position).getRAP());
                    actv_dcdsc_lbl.setText(result_list.get(position).getDISC());
                    actv_price_ctdsc_lbl.setText(result_list.get(position).getGRATE());
                    actv_amtdsc_lbl.setText(result_list.get(position).getGAmount());
                    actv_offer_discdsc_lbl.setText("0.0");
                    actv_offer_pricedsc_lbl.setText("0.00");
                    actv_offer_amtdsc_lbl.setText("0.00");
                    params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params1.setMargins(10, 10, 10, 0);
                    final Dialog dialog1 = new Dialog(context);
                    dialog1.setCancelable(false);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(layout1);
                    dialog1.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                    dialog1.show();
                    DisplayMetrics displayMetrics1 = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
                    int height1 = displayMetrics1.heightPixels;
                    int width1 = displayMetrics1.widthPixels;
                    dialog1.getWindow().setLayout((int) (width1 * .9), 900);
                    acet_canel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            actv_offer_pricedsc_lbl.setText("0.00");
                            actv_offer_amtdsc_lbl.setText("0.00");
                            actv_offer_discdsc_lbl.setText("0.00");
                            dialog1.dismiss();
                        }
                    });
                    actv_term1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actv_term1.isSelected()) {
                                actv_term1.setSelected(false);
                                ll_view1.setVisibility(View.GONE);
                            } else {
                                actv_term1.setSelected(true);
                                ll_view1.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Cleared for the same reason as in the other dialog, since straccept is
                    // shared.
                    straccept = "";
                    actv_accept1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actv_accept1.isSelected()) {
                                actv_accept1.setSelected(false);
                                actv_accept1.setBackgroundResource(R.drawable.ic_ico_uncheckresult);
                                straccept = "";
                            } else {
                                actv_accept1.setSelected(true);
                                actv_accept1.setBackgroundResource(R.drawable.select);
                                straccept = "1";
                            }
                        }
                    });

                    // Same derivation as the other dialog's watcher, reading and writing this
                    // dialog's views; for example rate 1000 and percentage 10 again give an offer
                    // price of 900.00.
                    offerPctInput_1.addTextChangedListener(new TextWatcher() {

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            offerPctInput_1.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {

                            offerPctInput_1.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                            if (s.length() > 0 && !s.equals(".")) {
                                try {
                                    double crt = Double.parseDouble(result_list.get(position).getCARAT());
                                    double rap = Double.parseDouble(result_list.get(position).getRAP());
                                    double disc_1 = Double.parseDouble(offerPctInput_1.getText().toString());
                                    double perRate_1 = Double.parseDouble(actv_price_ctdsc_lbl.getText().toString());
                                    if (disc_1 > 15.0)

                                    {

                                        actv_offer_pricedsc_lbl.setText("0.00");
                                        actv_offer_amtdsc_lbl.setText("0.00");
                                        actv_offer_discdsc_lbl.setText("0.00");
                                        actv_error_1.setText("You can only offer up to 15% above the given P/ct.");
                                    } else {
                                        actv_error_1.setText("");
                                        double pricect_1 = (perRate_1 - (perRate_1 * disc_1 / 100));
                                        actv_offer_pricedsc_lbl.setText(String.format("%.2f", pricect_1));
                                        actv_offer_amtdsc_lbl.setText(String.format("%.2f", pricect_1 * crt));
                                        actv_offer_discdsc_lbl.setText(String.format("%.2f", 100 - (100 * (pricect_1 / rap))));
                                    }


                                } catch (NumberFormatException exe) {
                                }

                            } else {
                                actv_offer_pricedsc_lbl.setText("0.00");
                                actv_offer_amtdsc_lbl.setText("0.00");
                                actv_offer_discdsc_lbl.setText("0.0");
                            }
                        }
                    });
                    if(offerPctInput_1.getText().toString().equals("0.00")){
                        actv_offer_pricedsc_lbl.setText("0.00");
                        actv_offer_amtdsc_lbl.setText("0.00");
                        actv_offer_discdsc_lbl.setText("0.0");
                    }
                    acet_submit1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same parse order and zero fallbacks as the other submit; DISC must
                            // again be numeric.
                            double newBasicDisc = Double.parseDouble(result_list.get(position).getDISC());
                            double offrDisc_1 = 0, offrtxt_1 = 0, offerPct = 0;
                            try {
                                offrDisc_1 = actv_offer_discdsc_lbl.getText().toString().isEmpty() ? 0 : Double.parseDouble(actv_offer_discdsc_lbl.getText().toString());
                                offrtxt_1 = Double.parseDouble(actv_offer_amtdsc_lbl.getText().toString());
                                offerPct = offerPctInput_1.getText().toString().isEmpty() ? 0 : Double.parseDouble(offerPctInput_1.getText().toString().trim());
                            } catch (NumberFormatException exe) {
                            }
                            // Same DISC to DISC + 5 range, so DISC 40 again allows offers from 40
                            // through 45.
                            double maxOfferDisc_1 = newBasicDisc + 5;
                            if (newBasicDisc > 0.0) {
                                if (offrDisc_1 <= maxOfferDisc_1) {
                                    if (offrDisc_1 < newBasicDisc) {
                                        actv_off_detaildsc_lbl.setText("Offer discount should be equal or greater than discount");
                                        actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                        actv_off_text_lbl.setText("Please check your Offer.");
                                    } else {
                                        actv_off_detaildsc_lbl.setText("");
                                        actv_off_detaildsc_lbl.setVisibility(View.GONE);
                                    }
                                } else {

                                    actv_off_detaildsc_lbl.setText("You can only offer 15.00% above the given discount");
                                    actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                    actv_off_text_lbl.setText("Please check your Offer.");
                                }
                            } else {
                                if (offrDisc_1 < newBasicDisc) {
                                    actv_off_detaildsc_lbl.setText("Offer discount should be equal or greater than discount.");
                                    actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                    actv_offer_discdsc_lbl.setText("");
                                    actv_off_text_lbl.setText("Please check your Offer.");
                                } else if (offrDisc_1 > maxOfferDisc_1) {
                                    actv_off_detaildsc_lbl.setText("You can only offer 15.00% above the given discount");
                                    actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                    actv_off_text_lbl.setText("Please check your Offer.");
                                } else {
                                    actv_off_detaildsc_lbl.setText("");
                                    actv_off_detaildsc_lbl.setVisibility(View.GONE);
                                }
                            }
                            if (!(offrtxt_1 > 0.0)) {

                                actv_off_detaildsc_lbl.setText(" You can only offer 15.00% above the given discount");
                                actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                actv_error_1.setVisibility(View.GONE);
                                actv_off_text_lbl.setVisibility(View.VISIBLE);
                                actv_off_text_lbl.setText("Please check your Offer.");

                            }
                            if (offerPct == 0.0) {
                                actv_off_detaildsc_lbl.setText(" You can only offer 15.00% above the given discount");
                                actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                actv_error_1.setVisibility(View.GONE);
                                actv_off_text_lbl.setVisibility(View.VISIBLE);
                                offerPctInput_1.setBackgroundResource(R.drawable.edittext_red);
                                actv_off_text_lbl.setText("Please check your Offer.");

                            }
                            if (actv_off_detaildsc_lbl.getVisibility() == View.VISIBLE) {
                                // An offer with an error shown is not sent, even with the T&C ticked.
                                actv_accept1.setBackgroundResource(R.drawable.ic_ico_uncheckresult_red);
                                offerPctInput_1.setBackgroundResource(R.drawable.edittext_red);
                                actv_off_detaildsc_lbl.setText(" You can only offer 15.00% above the given discount");
                                actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                actv_error_1.setVisibility(View.GONE);
                                actv_off_text_lbl.setVisibility(View.VISIBLE);
                                actv_off_text_lbl.setText("Please check your Offer.");

                            } else {
                                // Same send conditions as the other dialog: terms ticked, and
                                // non-zero percentage and discount.
                                if (straccept.equals("1") && offerPct != 0.0 && offrDisc_1 != 0.0) {
                                    dialog1.dismiss();
                                    final CustomProgressDialog progress = new CustomProgressDialog(context).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

                                    // Same request and response handling as the other dialog's
                                    // submit, including the FillData reload after OK.
                                    StringRequest mRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + "AddToOffer", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                System.out.println("SearchDiamond -- response --> " + response);
                                                JSONObject responseObject = new JSONObject(response);
                                                String succMsg = responseObject.getString(StaticDataUtility.SUCCESS);
                                                progress.dismiss();
                                                if (succMsg.equals("1")) {
                                                    if (responseObject.has(StaticDataUtility.RESULT)) {
                                                        String result = responseObject.optString(StaticDataUtility.RESULT);
                                                        View layout = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
                                                        AppCompatButton acbtnOk = (AppCompatButton) layout.findViewById(R.id.acbtn_dialog_ok);
                                                        acbtnOk.setText(context.getString(R.string.ok));
                                                        AppCompatTextView tvMsg = (AppCompatTextView) layout.findViewById(R.id.actv_error_string);
                                                        tvMsg.setText(result);
                                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                                        );

                                                        params.setMargins(0, 10, 0, 0);
                                                        final Dialog dialog = new Dialog(context);
                                                        AppCompatTextView actv_thank = (AppCompatTextView) layout.findViewById(R.id.actv_thank_you);
                                                        actv_thank.setVisibility(View.VISIBLE);
                                                        actv_thank.setText(context.getString(R.string.app_name));
                                                        actv_thank.setLayoutParams(params);
                                                        dialog.setCancelable(false);
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(layout);
                                                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
                                                        dialog.show();
                                                        acbtnOk.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                FillData();
                                                                notifyDataSetChanged();
                                                            }
                                                        });

                                                    }
                                                } else if (succMsg.equals("0")) {
                                                    if (responseObject.has(StaticDataUtility.RESULT)) {
                                                        String result = responseObject.optString(StaticDataUtility.RESULT);
                                                        if (responseObject.getString(StaticDataUtility.SUCCESS).equals("0")) {
                                                            CommonUtility.commomAlert(context, context.getString(R.string.ok), result, "", false, false);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                progress.dismiss();
                                                System.out.println("DiamondSearchResult -- addToBasket -- onResponse --> " + e.getMessage());
                                                CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", false, false);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            progress.dismiss();
                                            if (error instanceof TimeoutError) {
                                                CommonUtility.commomAlert(context, context.getString(R.string.ok), error.getMessage(), "", false, false);
                                            } else {
                                                CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", false, false);
                                            }
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            HashMap<String, String> params = CommonUtility.getCommonParameters();
                                            String companyName = preferenceUtility.getCompanyName();
                                            String stoneId = actv_stonedsc_lbl.getText().toString();
                                            params.put("STONEID", stoneId);
                                            params.put("OFFER", actv_offer_discdsc_lbl.getText().toString());
                                            params.put("TrackType", CommonUtility.AppsCode);
                                            params.put("TOTRATE", actv_price_ctdsc_lbl.getText().toString());
                                            params.put("TOTAMT", actv_amtdsc_lbl.getText().toString());
                                            params.put("TOTRAP", actvrapdsc_lbl.getText().toString());
                                            params.put("TOTDISC", actv_dcdsc_lbl.getText().toString());
                                            params.put("TOTCARAT", actv_caratdsc_lbl.getText().toString());
                                            params.put("COMPANYNAME", companyName);
                                            params.put("OFFERRATE", actv_offer_pricedsc_lbl.getText().toString());
                                            params.put("OFFERAMT", actv_offer_amtdsc_lbl.getText().toString());
                                            CommonUtility.Log("removecartConf", params.toString());
                                            return params;
                                        }
                                    };
                                    ApplicationLoader.getAppLoader().addRequestToQueue(mRequest, "add_to_basket");
                                } else {
                                    offerPctInput_1.setBackgroundResource(R.drawable.edittext_red);
                                    actv_accept1.setBackgroundResource(R.drawable.ic_ico_uncheckresult_red);
                                    actv_off_detaildsc_lbl.setText(" You can only offer 15.00% above the given discount");
                                    actv_off_detaildsc_lbl.setVisibility(View.VISIBLE);
                                    actv_error_1.setVisibility(View.GONE);
                                    actv_off_text_lbl.setVisibility(View.VISIBLE);
                                    actv_off_text_lbl.setText("Please check your Offer.");

                                }
                            }
                        }
                    });
                    break;
                }
            }

        }

    }

    /**
     * Must run before the first row tick, since the tick handler calls the listener without
     * checking for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Reloads the rows from the FillOfferAtYourPrice endpoint using the stored login id and
     * password; it runs after the user confirms a sent offer so the rows show the server's current
     * data.
     */
    private void FillData() {
        final CustomProgressDialog progress = new CustomProgressDialog(context).setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        StringRequest mRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL + StaticDataUtility.FillOfferAtYourPrice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(getClass().getSimpleName() + ":Response" + response);
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                    }
                };
                handler.postDelayed(runnable, 3000);
                // The spinner closes before parsing, so the catch below does not need to close it
                // again.
                progress.dismiss();
                try {
                    JSONObject jObject = new JSONObject(response);
                    String success = jObject.optString(StaticDataUtility.SUCCESS);
                    // The list is emptied and rebound before SUCCESS is checked, so a failed
                    // reload leaves an empty list. clear() acts on the list object the adapter was
                    // given; on success result_list is pointed at the parsed list instead, which
                    // the caller does not hold.
                    result_list.clear();
                    notifyDataSetChanged();
                    if (success.equals("1")) {
                        result_list = new ArrayList<>();
                        Gson gson = new Gson();
                        DataListParamsGsonModel data_list_gson_model = gson.fromJson(response, DataListParamsGsonModel.class);
                        // Gson maps the whole response into DataListParamsGsonModel and its result
                        // list becomes the new backing list. Selection flags come from the parsed
                        // objects, while selectedStonesCount keeps its old value.
                        result_list = data_list_gson_model.getResult();
                        notifyDataSetChanged();
                    } else {
                        String result_desc = jObject.optString(StaticDataUtility.RESULT);
                        progress.dismiss();
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), result_desc, "", true, false);
                    }
                } catch (Exception j) {
                    // Any failure while parsing shows a generic alert; if it happened after the
                    // clear, the list stays empty.
                    CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", true, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner closes and a generic alert is shown; the list is
                // left as it was.
                progress.dismiss();
                CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.went_wrong), "", true, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the login name, the password and an empty S_CODE are sent, not the common
                // parameters that the offer request starts from.
                Map<String, String> mParams = new HashMap<String, String>();
                mParams.put(StaticDataUtility.LoginName, ApplicationLoader.getAppLoader().getPreferencesUtility().getLoginID());
                mParams.put(StaticDataUtility.Password, ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
                mParams.put(StaticDataUtility.S_CODE, "");
                // Only the keys are logged so the password stays out of the log
                System.out.println(getClass().getSimpleName() + "RESULT_params" + mParams.keySet().toString());
                return mParams;
            }

        };
        ApplicationLoader.getAppLoader().addRequestToQueue(mRequest, "getDetailRequest");
    }
}
