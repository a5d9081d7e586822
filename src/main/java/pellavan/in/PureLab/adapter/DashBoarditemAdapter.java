/*
 * Fills the dashboard grid, giving each DashBoarditem tile a background image chosen by matching
 * its display name against string resources. A separate set of images is used when the stored
 * language is "zh". Only the cart tile shows a badge, whose text is the dashboard count read from
 * SharedPreferenceUtility on every bind, so a refresh after the stored count changes updates it. A
 * tap on any tile passes that item's ID to the OnItemClickListener given to the constructor.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.DashBoarditem;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class DashBoarditemAdapter extends RecyclerView.Adapter<DashBoarditemAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<DashBoarditem> itemlist;
    OnItemClickListener onItemClickListener;
    DashBoarditem currentItem;
    /**
     * Filled in onCreateViewHolder rather than in the constructor; RecyclerView creates a holder
     * before binding one, so the field is set by the time onBindViewHolder reads it.
     */
    private SharedPreferenceUtility preferenceUtility;
    private String count;

    public DashBoarditemAdapter(Context context, ArrayList<DashBoarditem> dashBoarditems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.itemlist = dashBoarditems;
        this.onItemClickListener = onItemClickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Fetched again for each new holder; each call reads the app-wide SharedPreferenceUtility
        // from ApplicationLoader.
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        currentItem = itemlist.get(position);
        // Read on every bind rather than cached, so the badge shows the count stored at the time
        // the cart tile is drawn.
        count = preferenceUtility.getDashboardCount();
        // The language code picks between the two image sets; any value other than "zh" uses the
        // default set.
        String lang = preferenceUtility.getLanguage();

        // Items are told apart by comparing their name with localized strings from the same
        // context. A tile whose name matches none of these keeps whatever background the recycled
        // view had before.
        if (itemlist.get(position).getItenname().equals(context.getString(R.string.search))) {

            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_search_diamond_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_search_diamond);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.new_arrival))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_new_arrival_stones_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_new_arrival_stones);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.pairstone))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_pair_stone_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_pair_stone);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.mycart))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_my_cart_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_my_cart);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.myconfrimation))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_my_confirmation_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_my_confirmation);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.savesearch))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_saved_search_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_saved_search);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.changeprofile))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_change_profile_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_change_profile);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.changepassword))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_change_password_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_change_password);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.contact_detail1))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_contact_detail_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_contact_detail);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.myoffer))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_offer_list_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_offer_list);
            }

        } else if (itemlist.get(position).getItenname().equals(context.getString(R.string.offeratprice))) {
            if (lang.equals("zh")) {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_offer_ch);
            } else {
                holder.ll_my_basket.setBackgroundResource(R.drawable.ic_offer);
            }

        }

        // The badge must be hidden explicitly on other tiles, or a recycled cart view would carry
        // its count onto another tile.
        if (itemlist.get(position).getItenname().equals(context.getString(R.string.mycart))) {
            holder.actv_text_count.setText(count);
            holder.actv_text_count.setVisibility(View.VISIBLE);

        } else {
            holder.actv_text_count.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {


        private TextView actv_name, actv_font, actv_round, actv_text_count;
        private LinearLayout ll_my_basket;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are cast to AppCompatTextView but kept as TextView; binding uses only
            // actv_text_count and ll_my_basket.
            actv_name = (AppCompatTextView) itemView.findViewById(R.id.actv_text);
            actv_font = (AppCompatTextView) itemView.findViewById(R.id.actv_font);
            actv_round = (AppCompatTextView) itemView.findViewById(R.id.actv_round);
            actv_text_count = (AppCompatTextView) itemView.findViewById(R.id.actv_text_count);

            ll_my_basket = (LinearLayout) itemView.findViewById(R.id.ll_my_basket);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at tap time rather than captured at bind time, so the
                    // ID belongs to the item now in that slot.
                    onItemClickListener.onClick(itemlist.get(getAdapterPosition()).getID());


                }
            });


            // Places the tile's content at the bottom centre, over its background image.
            ll_my_basket.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    /**
     * Receives the tapped item's ID as returned by DashBoarditem.getID().
     */
    public interface OnItemClickListener {
        void onClick(String ID);
    }
}
