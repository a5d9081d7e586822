/*
 * Shows a list of diamond search results as RecyclerView rows and tracks which rows the user has
 * selected. The selection itself is stored in each Result's selection flag. The adapter also keeps
 * a running count of selected rows, which it uses to update a select-all header supplied by the
 * host screen. The screen tag picks the row layout and decides which extra columns get filled. To
 * act on a selection, the host calls getSelectedDiamondsId or getSelectedDiamondsIdConfrim, which
 * record the matching rows, and then calls refreslist to drop those rows. Taps on parts of a row
 * open detail or media fragments through ChangeCurrentFragment.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.fragment.DiamondDetail;
import pellavan.in.PureLab.fragment.MediaView;
import pellavan.in.PureLab.interfaces.ChangeCurrentFragment;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Every row reads its data straight from result_list by adapter position, so whatever list the
 * host passes in is the one that gets mutated by selection changes and removals.
 */
public class SearchResultAdapterOffer extends RecyclerView.Adapter<SearchResultAdapterOffer.SearchViewHolder> {
    /**
     * This count is changed by row toggles and by selectDisSelectAll, and is compared with
     * getItemCount to decide whether the header shows all rows as checked.
     */
    private int selectedStonesCount;
    private ChangeCurrentFragment changeCurrentFragment; // to change fragment
    private Context context;
    private ArrayList<DataListParamsGsonModel.Result> result_list;
    private OnItemClickListener onItemClickListener = null;
    /**
     * The screen tag is compared with string resources to choose the layout, to choose whether
     * offer columns are filled, and to choose whether the country flag is set; it is also passed
     * on to DiamondDetail.
     */
    private String tag = null;
    private String strGuestName, strGuestPass;
    private SharedPreferenceUtility preferenceUtility = null;

    /**
     * Holds the comma-joined PIDs built by the getSelectedDiamondsId methods; refreslist resets it
     * to empty.
     */
    private String selected_diamonds_id = "";
    /**
     * Holds the rows captured by the last getSelectedDiamondsId* call; refreslist removes exactly
     * these rows from result_list.
     */
    private ArrayList<DataListParamsGsonModel.Result> selecteddiamond;
    private int type;

    /**
     * These are header views owned by the host screen; when compatImageView is null, every header
     * update is skipped, and textall is touched only inside those checks.
     */
    private AppCompatImageView compatImageView;
    private AppCompatTextView textall;
    private AppCompatTextView selectedstone;
    /**
     * Set to "1" or "" by getSelectedDiamondsIdMemo on each call.
     */
    private String strmemo = "";

    public SearchResultAdapterOffer(Context context, ArrayList<DataListParamsGsonModel.Result> result_list, String tag, ChangeCurrentFragment changeCurrentFragment, AppCompatImageView compatImageView, AppCompatTextView textall, AppCompatTextView selectedstone) {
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
        // The view is inflated again in every branch below, so the tag alone decides which layout
        // is used.
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag, parent, false);
        // The my-offer tag gets the offer layout and the offer-at-price tag gets the price layout;
        // every other tag falls back to the default flag layout.
        if (tag.equals( context.getString(R.string.myoffer))){
             view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag_offer, parent, false);

        } else if (tag.equals(context.getString(R.string.offeratprice))) {
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag_price, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item_view_flag, parent, false);

        }
        // The guest login ID is read here, when holders are created; since creation always comes
        // before binding, strGuestName is already set by the time onBindViewHolder checks it.
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        strGuestName = preferenceUtility.getLoginIDGuest();

        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // The checkbox icon depends on two things: whether the row is selected, and its status
        // code. A, N and the group M, HL, H, O, S each get their own icon pair, and any other
        // status uses the same icons as A.
        if (result_list.get(position).getSelection()) {


            if (result_list.get(position).getStatus().equals("A")){
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_black);
            }else if (result_list.get(position).getStatus().equals("N")){
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_new);
            }else if (result_list.get(position).getStatus().equals("M") ||result_list.get(position).getStatus().equals("HL")|| result_list.get(position).getStatus().equals("H") || result_list.get(position).getStatus().equals("O")||result_list.get(position).getStatus().equals("S")) {
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_memo);
            }else{
                holder.aciv_select_dis_select.setImageResource(R.drawable.select_black);
            }

        } else {
            if (result_list.get(position).getStatus().equals("A")){
                holder.aciv_select_dis_select.setImageResource(R.drawable.ic_ico_uncheckresult_black);
            }else if (result_list.get(position).getStatus().equals("N")){
                holder.aciv_select_dis_select.setImageResource(R.drawable.ico_uncheck_new);
            } else if (result_list.get(position).getStatus().equals("M")||result_list.get(position).getStatus().equals("HL")|| result_list.get(position).getStatus().equals("H") || result_list.get(position).getStatus().equals("O") ||result_list.get(position).getStatus().equals("S")){
                holder.aciv_select_dis_select.setImageResource(R.drawable.ico_uncheck_memo);
            }else{
                holder.aciv_select_dis_select.setImageResource(R.drawable.ic_ico_uncheckresult_black);
            }

        }

        // The following fields are copied as strings without formatting, so each column shows
        // exactly what the Result model holds.
        holder.actv_stone_id.setText(result_list.get(position).getPID());
        holder.actv_stone_shape.setText(result_list.get(position).getSFULLNAME());
        holder.actv_carat.setText(result_list.get(position).getCARAT());
        holder.actv_qua_c.setText(result_list.get(position).getQNAME());
        // Cut, polish and symmetry are joined with dashes; for example EX, VG and G display as
        // EX-VG-G. A null part here would throw during binding.
        holder.actv_cut_pol_sym.setText(result_list.get(position).getCTNAME().concat("-").concat(result_list.get(position).getPLNAME()).concat("-").concat(result_list.get(position).getSYNAME()));
        holder.actv_color.setText(result_list.get(position).getCNAME());
        holder.actv_flourescence.setText(result_list.get(position).getFLNAME());
        holder.actv_certi.setText(result_list.get(position).getCRNAME());
        holder.actv_depth.setText(result_list.get(position).getDEPTH());
        holder.actv_table.setText(result_list.get(position).getTABLEPER());
        holder.actv_bgm.setText(result_list.get(position).getBgm());
        holder.actv_amt.setText(result_list.get(position).getGAmount());
        holder.actv_mes.setText(result_list.get(position).getMEASUREMENT());
        holder.actv_ratio.setText(result_list.get(position).getRATIO());
        holder.actv_treatment.setText(result_list.get(position).getTreatment());
        // Offer columns are filled only for the my-offer tag, whose layout was inflated in
        // onCreateViewHolder for that same tag.
        if(tag.equals(context.getString(R.string.myoffer))){


            holder.actv_status.setText(result_list.get(position).getOfferStatus());
            // Only the exact value "Pending" gets the first colour; every other offer status,
            // including different capitalisation, gets the second.
            if (result_list.get(position).getOfferStatus().equals("Pending")){
                holder.actv_status.setTextColor(Color.parseColor("#8B9CC5"));
            }else{

                holder.actv_status.setTextColor(Color.parseColor("#36322D"));
            }
            holder.actv_offer_date.setText(result_list.get(position).getOFFERDATETIME());
            holder.actv_off_disc.setText(result_list.get(position).getOFFER());
            holder.actv_offer_price.setText(result_list.get(position).getO_GRATE());
            holder.actv_offer_amt.setText(result_list.get(position).getO_GAmount());


        }

        // prices are hidden for guest logins
        if (strGuestName.equalsIgnoreCase("guest")||preferenceUtility.getPasssword().equalsIgnoreCase("guest")){
            holder.actv_rap.setText("");
            holder.actv_off.setText("");
            holder.actv_d_ct.setText("");

        }else{
            holder.actv_rap.setText(result_list.get(position).getRAP());
            holder.actv_off.setText(result_list.get(position).getDISC());
            holder.actv_d_ct.setText(result_list.get(position).getGRATE());
        }

        String country = result_list.get(position).getCOUNTRY();

        // The lab label and country flag are set only for these five tags. For other tags they are
        // left as inflated or as a recycled holder last set them.
        if (tag.equals(context.getString(R.string.Search_type)) || tag.equals(context.getString(R.string.new_arrival)) || tag.equals(context.getString(R.string.pairstone)) || tag.equals(context.getString(R.string.my_cofirmation)) || tag.equals(context.getString(R.string.my_cart))) {

            holder.actv_lab.setText("");
            holder.actv_lab.setVisibility(View.GONE);
            // Country values are matched exactly and are case-sensitive. INDIA, MUMBAI and SURAT
            // share one flag, DUBAI and UAE share another, and any value not listed clears the
            // image so a recycled row shows no stale flag.
            if (country.equals("INDIA")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (country.equals("MUMBAI")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (country.equals("SURAT")) {
                holder.aciv_country.setImageResource(R.drawable.one);
            } else if (country.equals("HONG KONG")) {
                holder.aciv_country.setImageResource(R.drawable.two);
            } else if (country.equals("CHINA")) {
                holder.aciv_country.setImageResource(R.drawable.eighteen);
            } else if (country.equals("USA")) {
                holder.aciv_country.setImageResource(R.drawable.six);
            } else if (country.equals("DUBAI")) {
                holder.aciv_country.setImageResource(R.drawable.seventeen);
            } else if (country.equals("UAE")) {
                holder.aciv_country.setImageResource(R.drawable.seventeen);
            } else if (country.equals("UK")) {
                holder.aciv_country.setImageResource(R.drawable.sixteen);
            } else if (country.equals("ROMANIA")) {
                holder.aciv_country.setImageResource(R.drawable.fifteen);
            } else if (country.equals("JAPAN")) {
                holder.aciv_country.setImageResource(R.drawable.fourteen);
            } else if (country.equals("ISRAEL")) {
                holder.aciv_country.setImageResource(R.drawable.thirteen);
            } else if (country.equals("SWITZERLAND")) {
                holder.aciv_country.setImageResource(R.drawable.twelve);
            } else if (country.equals("GREECE")) {
                holder.aciv_country.setImageResource(R.drawable.eleven);
            } else if (country.equals("BANGKOK")) {
                holder.aciv_country.setImageResource(R.drawable.five);
            } else if (country.equals("VIETNAM")) {
                holder.aciv_country.setImageResource(R.drawable.nine);
            } else if (country.equals("CAMBODIA")) {
                holder.aciv_country.setImageResource(R.drawable.eight);
            } else if (country.equals("AUSTRALIA")) {
                holder.aciv_country.setImageResource(R.drawable.seven);
            } else if (country.equals("ITALY")) {
                holder.aciv_country.setImageResource(R.drawable.italy);
            } else {
                holder.aciv_country.setImageDrawable(null);
            }
        }
    }

    /**
     * This stores the type and rebinds every row.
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
     * The adapter switches to the given list object instead of copying it, then redraws all rows;
     * later selection changes and removals therefore act on the caller's list.
     */
    public void setUpNewList(ArrayList<DataListParamsGsonModel.Result> result_list) {
        this.result_list = result_list;
        notifyDataSetChanged();
    }

    /**
     * The loop stops at the first selected row; an empty list returns false.
     */
    public boolean isAnyDiamondSelected() {
        boolean isSelected = false;
        for (int i = 0, l = result_list.size(); i < l; i++) {
            if (result_list.get(i).getSelection()) {
                isSelected = true;
                break;
            } else {
                isSelected = false;
            }
        }
        return isSelected;
    }

    /**
     * Builds a new list of the selected rows in display order. It does not change the
     * selecteddiamond field, so refreslist is unaffected.
     */
    public ArrayList<DataListParamsGsonModel.Result> getSelectedDiamondsList() {
        ArrayList<DataListParamsGsonModel.Result> selectedList = new ArrayList<>();
        for (int i = 0, l = result_list.size(); i < l; i++) {
            if (result_list.get(i).getSelection()) {
                selectedList.add(result_list.get(i));
            }
        }
        return selectedList;
    }

    /**
     * Returns the same value as getItemCount.
     */
    public int itemcount() {
        return result_list.size();
    }

    /**
     * Each call rebuilds both selecteddiamond and the ID string from the current flags. For
     * example, if rows with PIDs A1 and B2 are selected, the loop builds "A1,B2," and the trailing
     * comma is then cut to give "A1,B2"; with nothing selected it returns "".
     */
    public String getSelectedDiamondsId() {

        selecteddiamond = new ArrayList<>();

        selected_diamonds_id = "";
        for (int i = 0, l = result_list.size(); i < l; i++) {
            if (result_list.get(i).getSelection()) {
                selected_diamonds_id += result_list.get(i).getPID() + ",";
                selecteddiamond.add(result_list.get(i));
            }
        }
        // The trim is guarded because calling substring with length minus one on an empty string
        // would throw.
        if (!selected_diamonds_id.isEmpty()) {
            selected_diamonds_id = selected_diamonds_id.substring(0, selected_diamonds_id.length() - 1);
            CommonUtility.Log("AdapterSELECTEDID", selected_diamonds_id);
        }
        return selected_diamonds_id;
    }
    /**
     * This works like getSelectedDiamondsId, except that selected rows whose status is M, HL, H, O
     * or S are skipped. They are left out of both the returned IDs and selecteddiamond, so a later
     * refreslist keeps those rows.
     */
    public String getSelectedDiamondsIdConfrim() {

        selecteddiamond = new ArrayList<>();
        selected_diamonds_id = "";
        for (int i = 0, l = result_list.size(); i < l; i++) {
            if (result_list.get(i).getSelection()) {
                if (!(result_list.get(i).getStatus().equals("M")||result_list.get(i).getStatus().equals("HL")|| result_list.get(i).getStatus().equals("H") || result_list.get(i).getStatus().equals("O") ||result_list.get(i).getStatus().equals("S"))) {
                    selected_diamonds_id += result_list.get(i).getPID() + ",";
                    selecteddiamond.add(result_list.get(i));
                }

            }
        }
        if (!selected_diamonds_id.isEmpty()) {
            selected_diamonds_id = selected_diamonds_id.substring(0, selected_diamonds_id.length() - 1);
            CommonUtility.Log("AdapterSELECTEDID", selected_diamonds_id);
        }
        return selected_diamonds_id;
    }

    /**
     * Returns "1" when any selected row has a memo-group status, else "".
     * selecteddiamond is reset to empty here, so a refreslist right after this call removes
     * nothing.
     */
    public String getSelectedDiamondsIdMemo() {

        selecteddiamond = new ArrayList<>();

        selected_diamonds_id = "";
        strmemo = "";
        // The loop does not stop at the first match; it only sets the flag, so any number of
        // matching rows gives the same "1".
        for (int i = 0, l = result_list.size(); i < l; i++) {
            if (result_list.get(i).getSelection()) {
                if (result_list.get(i).getStatus().equals("M") ||result_list.get(i).getStatus().equals("HL")||result_list.get(i).getStatus().equals("H") || result_list.get(i).getStatus().equals("O") ||result_list.get(i).getStatus().equals("S")){

                    strmemo = "1";
                }

            }
        }
        return strmemo;
    }

    /**
     * This must follow a call that fills selecteddiamond. Each captured row is found again with
     * indexOf and removed, and notifyItemRemoved is told the index it had at that moment, so
     * indexes stay correct as earlier removals shift the list.
     */
    public void refreslist() {
        for (int i = 0; i < selecteddiamond.size(); i++) {
            int index = result_list.indexOf(selecteddiamond.get(i));
            // A captured row that is no longer in the list is skipped, and for that row the header
            // is not reset.
            if (index >= 0) {
                result_list.remove(index);
                notifyItemRemoved(index);
                // Each successful removal clears the selected-stone text, the ID string and the
                // running count, and also unchecks the header if one was supplied.
                selectedstone.setText("");
                selected_diamonds_id = "";
                selectedStonesCount=0;
                if (compatImageView != null) {
                    compatImageView.setSelected(false);
                    compatImageView.setImageResource(R.drawable.ic_ico_uncheckresult);
                    textall.setTextColor(Color.parseColor("#9AAAFE"));
                }
            }

        }
    }

    /**
     * The count is taken from the selection flags each time, not from selectedStonesCount.
     */
    public int getSelectedItemsCount() {
        int count = 0;
        for (int i = 0, l = result_list.size(); i < l; i++) {
            if (result_list.get(i).getSelection()) {
                count += 1;
            }
        }
        return count;

    }

    /**
     * Sets every row's flag and makes the running count match: all rows when selecting, zero when
     * clearing. A full rebind then redraws every checkbox icon.
     */
    public void selectDisSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            selectedStonesCount = getItemCount();
            for (int i = 0, l = result_list.size(); i < l; i++) {
                result_list.get(i).setSelection(true);
            }
        } else {
            selectedStonesCount = 0;
            for (int i = 0, l = result_list.size(); i < l; i++) {
                result_list.get(i).setSelection(false);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * The mediaUrl passed in is already non-null because onClick checks it; this method adds a
     * six-entry summary of the row for the media screen.
     */
    private void startMediaFragment(String type, String mediaUrl, String stoneId, int position) {
        MediaView mediaView = new MediaView();
        // The entries are, in order: PID, certificate name, SCODE, carat, quality-colour, and
        // cut-polish-symmetry-fluorescence. For example, quality VS1 with colour D gives VS1-D.
        String[] fillStoneDetail = {result_list.get(position).getPID(),
                result_list.get(position).getCRNAME(),
                result_list.get(position).getSCODE(),
                result_list.get(position).getCARAT(),
                result_list.get(position).getQNAME().concat("-").concat(result_list.get(position).getCNAME()),
                result_list.get(position).getCTNAME().concat("-").concat(result_list.get(position).getPLNAME()).concat("-").concat(result_list.get(position).getSYNAME()).concat("-").concat(result_list.get(position).getFLNAME())
        };

        Bundle bundle = new Bundle();
        bundle.putString(StaticDataUtility.TYPE, type);
        bundle.putString(StaticDataUtility.MEDIAURL, mediaUrl);
        bundle.putString(StaticDataUtility.StoneId, stoneId);
        bundle.putStringArray(StaticDataUtility.FillStoneDetail, fillStoneDetail);
        mediaView.setArguments(bundle);

        changeCurrentFragment.onFragmentChangeListener(mediaView, context.getString(R.string.media_view));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick receives the full current selection, and onCheck receives the toggled row's new
     * state and status. Both are called from the checkbox tap.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<DataListParamsGsonModel.Result> selectedList);
        void onCheck(boolean isChecked,String status);
    }

    /**
     * Views are looked up once per holder. Only the checkbox, stone ID, image, video and
     * certificate views receive this holder as their click listener.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView aciv_select_dis_select, actv_gia, aciv_country, aciv_image_diamondgrid;
        private LinearLayout ll_detail, ll_detail_comt, ll_detail_flr, ll_detail_stone, ll_selected_result, ll_dimdetails, ll_dimdetails_list;
        private AppCompatTextView actv_stone_shape, actv_qua_c, actv_stone_id, actv_cut_pol_sym,actv_ratio,actv_treatment,
                actv_carat, actv_color, actv_flourescence, actv_certi, actv_rap, actv_off, actv_d_ct, actv_depth, actv_table, actv_bgm,
                actv_mes, actv_amt, actv_certificate, actv_image, actv_video, actv_lab,
                actv_status,actv_offer_date,actv_off_disc,actv_offer_price,actv_offer_amt;

        public SearchViewHolder(View itemView) {
            super(itemView);
            aciv_select_dis_select = itemView.findViewById(R.id.aciv_select_dis_select);
            aciv_select_dis_select.setOnClickListener(this);
            actv_stone_shape = itemView.findViewById(R.id.actv_stone_shape);
            actv_stone_id = itemView.findViewById(R.id.actv_stone_id);
            actv_stone_id.setOnClickListener(this);
            actv_carat = itemView.findViewById(R.id.actv_carat);
            actv_qua_c = itemView.findViewById(R.id.actv_qua_c);
            actv_cut_pol_sym = itemView.findViewById(R.id.actv_cut_pol_sym);
            actv_color = itemView.findViewById(R.id.actv_color);
            actv_flourescence = itemView.findViewById(R.id.actv_flourescence);
            actv_certi = itemView.findViewById(R.id.actv_certi);
            actv_rap = itemView.findViewById(R.id.actv_rap);
            actv_off = itemView.findViewById(R.id.actv_off);
            actv_d_ct = itemView.findViewById(R.id.actv_d_ct);
            actv_depth = itemView.findViewById(R.id.actv_depth);
            actv_table = itemView.findViewById(R.id.actv_table);
            actv_bgm = itemView.findViewById(R.id.actv_bgm);
            actv_mes = itemView.findViewById(R.id.actv_mes);
            actv_status = itemView.findViewById(R.id.actv_status);
            actv_offer_date = itemView.findViewById(R.id.actv_offer_date);
            actv_off_disc = itemView.findViewById(R.id.actv_off_disc);
            actv_offer_price = itemView.findViewById(R.id.actv_offer_price);
            actv_offer_amt = itemView.findViewById(R.id.actv_offer_amt);

            actv_amt = itemView.findViewById(R.id.actv_amt);
            actv_ratio = itemView.findViewById(R.id.actv_ratio);
            actv_treatment = itemView.findViewById(R.id.actv_treatment);
            actv_image = itemView.findViewById(R.id.actv_image);
            // The image, video and certificate views are drawn in the diamond-shapes font, so
            // their text works as icon glyphs.
            CommonUtility.setDiamondsShapesFont(context, actv_image);
            actv_image.setOnClickListener(this);
            actv_video = itemView.findViewById(R.id.actv_video);
            CommonUtility.setDiamondsShapesFont(context, actv_video);
            actv_video.setOnClickListener(this);
            actv_certificate = itemView.findViewById(R.id.actv_certificate);
            CommonUtility.setDiamondsShapesFont(context, actv_certificate);
            actv_certificate.setOnClickListener(this);
            actv_lab = itemView.findViewById(R.id.actv_lab);

            aciv_country = itemView.findViewById(R.id.aciv_country);


        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder whose row has been removed or is still being laid out has no adapter
            // position, so the tap is ignored instead of indexing result_list with it.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The PID is read before the switch so that all three media branches can pass it to
            // startMediaFragment.
            String stoneId = result_list.get(position).getPID();
            Bundle bundle = new Bundle();


            switch (view.getId()) {
                case R.id.aciv_select_dis_select:


                    // Toggling changes the running count by one in the same direction as the flag.
                    // notifyItemChanged then rebinds only this row so its icon updates.
                    if (result_list.get(position).getSelection()) {
                        selectedStonesCount-=1;
                        // deselect the diamond
                        result_list.get(position).setSelection(false);
                    } else {
                        selectedStonesCount+=1;
                        // select the diamond
                        result_list.get(position).setSelection(true);
                    }
                    notifyItemChanged(position);
                    if (compatImageView != null) {
                        // "u" and "G" are checked / unchecked glyphs of the diamond shapes font
                        if (selectedStonesCount==getItemCount()) {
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

                    // The listener is invoked directly, so setOnItemClickListener has to be called
                    // before the user can tap a checkbox.
                    onItemClickListener.onItemClick(getSelectedDiamondsList());
                    onItemClickListener.onCheck(result_list.get(position).getSelection(),result_list.get(position).getStatus());

                    break;
                case R.id.actv_stone_id:
                    // The stone ID and the screen tag go both into the arguments bundle and, for
                    // the tag, into the fragment constructor.
                    bundle.putString(StaticDataUtility.StoneId, result_list.get(position).getPID());
                    bundle.putString(StaticDataUtility.TAG, tag);
                    DiamondDetail diamondDetail = new DiamondDetail(tag);
                    diamondDetail.setArguments(bundle);
                    changeCurrentFragment.onFragmentChangeListener(diamondDetail, context.getString(R.string.diamond_details));
                    break;
                case R.id.actv_image:

                    String imageUrl = result_list.get(position).getIMAGEPATH();
                    CommonUtility.Log("SEGMAURl", imageUrl);

                    // Only a null path is treated as missing and shows an alert; any non-null
                    // path, including an empty one, opens the media screen.
                    if (imageUrl != null) {
                        startMediaFragment(context.getString(R.string.image), imageUrl, stoneId, position);
                    } else {
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.Image_not_available), "", false, false);
                    }
                    break;
                case R.id.actv_video:
                    String videoUrl = result_list.get(position).getMOVIEPATH();
                    CommonUtility.Log("SEGMAURl", videoUrl);

                    if (videoUrl != null) {
                        startMediaFragment(context.getString(R.string.movie), videoUrl, stoneId, position);
                    } else {
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.Video_not_available), "", false, false);
                    }
                    break;
                case R.id.actv_certificate:

                    String certUrl = result_list.get(position).getCERTPATH();
                    CommonUtility.Log("SEGMAURl", certUrl);

                    // A missing certificate path shows the same image-not-available alert that the
                    // image branch uses.
                    if (certUrl != null) {
                        startMediaFragment(context.getString(R.string.certificate), certUrl, stoneId, position);
                    } else {
                        CommonUtility.commomAlert(context, context.getString(R.string.ok), context.getString(R.string.Image_not_available), "", false, false);
                    }
                    break;
            }
        }
    }
}
