/*
 * Lists navigation drawer entries, each showing an item's name beside an icon drawn as a text
 * glyph in a shape font. A tapped entry's ID is forwarded to the OnItemsClickListener passed to
 * the constructor. Every row uses the single menu layout and view type.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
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
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class DrawerItemAdapter extends RecyclerView.Adapter<DrawerItemAdapter.ViewHolder> {

    private OnItemSelecteListener mListener;
    private ArrayList<DashBoarditem> itemlist;
    private OnItemsClickListener onItemsClickListener;
    public static final int TYPE_HEADER = 0;  // View type constants
    public static final int TYPE_MENU = 1;
    Context context;
    private SharedPreferenceUtility preferenceUtility = null;

    public DrawerItemAdapter(Context context, ArrayList<DashBoarditem> itemList, OnItemsClickListener onItemsClickListener) {
        this.context = context;
        this.itemlist = itemList;
        this.onItemsClickListener = onItemsClickListener;
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
    }

    @Override
    public DrawerItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is not consulted here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.actv_text.setText(itemlist.get(position).getItenname());
        // The icon is text from getImgfont; setDiamondsShapesFont applies the font that renders it
        // as a shape. It runs on every bind, because holders are reused.
        holder.actv_icon.setText(itemlist.get(position).getImgfont());
        CommonUtility.setDiamondsShapesFont(context, holder.actv_icon);

    }

    @Override
    public int getItemCount() {
        return itemlist.size();

    }


    public void setOnItemClickLister(OnItemSelecteListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Always TYPE_MENU, so TYPE_HEADER rows are never produced by this adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_MENU;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView actv_text, actv_icon;
        private LinearLayout ll_my_basket;

        public ViewHolder(View itemView) {
            super(itemView);
            actv_icon = (AppCompatTextView) itemView.findViewById(R.id.actv_icon);
            actv_text = (AppCompatTextView) itemView.findViewById(R.id.actv_text);
            ll_my_basket = (LinearLayout) itemView.findViewById(R.id.ll_my_basket);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Position is read when the tap happens, so the ID matches the item currently
                    // shown in that row.
                    int itemPosition = getAdapterPosition();
                    onItemsClickListener.onClick(itemlist.get(itemPosition).getID());


                }
            });


        }
    }


    public interface OnItemSelecteListener {
        void onItemSelected(View v, int pos);
    }

    public interface OnItemsClickListener {
        void onClick(String ID);
    }
}
