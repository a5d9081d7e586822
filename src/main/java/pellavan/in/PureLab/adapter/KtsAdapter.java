/*
 * Multi-select check list over FillMasterKTS items. When isLocation is true, the entry at position
 * 0 acts as "all" and is kept in step with the other entries. A tap toggles the flags, stores a
 * running selected count on the changed items, refreshes one row or all of them, and then reports
 * the comma-joined names of the checked entries after position 0. When isLocation is false, a tap
 * changes no flag but still refreshes and reports. addOnColorChange must be called before the
 * first tap.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.FillMasterKTS;

public class KtsAdapter extends RecyclerView.Adapter<KtsAdapter.CustomViewHolder> {

    private Context context = null;
    private ArrayList<FillMasterKTS> master_list = null;
    /**
     * Only when true does a tap change any selection flag.
     */
    private boolean isLocation;
    /**
     * Chooses the argument for the second string sent to the listener; getSelectedColorCodes does
     * not read its argument, so both strings are the same.
     */
    private boolean isFromToCarat;
    private OnColorSelectionListener onColorSelectionListener = null;
    /**
     * True when the last tap changed rows other than the tapped one, which calls for a full
     * refresh. It is kept between taps and reset to false only when a non-"all" item is checked.
     */
    boolean all_change = false;


    public KtsAdapter(Context context, ArrayList<FillMasterKTS> fillMasters, boolean isLocation, boolean isFromToCarat) {
        this.context = context;
        this.master_list = fillMasters;
        this.isLocation = isLocation;
        this.isFromToCarat = isFromToCarat;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public AppCompatTextView actv_name, actv_company, actv_address, actv_phone_no, actv_email, actv_fax, actv_address_count;
        public AppCompatCheckedTextView acctv_name;
        public LinearLayout ll_selection_layout;
        public View viewseprater;

        public CustomViewHolder(View view) {
            super(view);
            // Views are looked up only when a list was given; with a null list getItemCount is 0
            // and no holder gets bound.
            if (master_list != null) {
                this.acctv_name = (AppCompatCheckedTextView) view.findViewById(R.id.acctv_name);
                this.acctv_name.setOnClickListener(this);
                viewseprater = view.findViewById(R.id.viewseparter);
            }
        }


        /**
         * Counts every checked entry, including the "all" entry at position 0.
         */
        private int getSelectedItemsCount(ArrayList<FillMasterKTS> dataList) {
            int selectedCount = 0;
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (dataList.get(i).getSelection()) {
                    selectedCount++;
                }
            }
            return selectedCount;
        }


        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A tap that lands after a full refresh and before the next layout has no position
            // yet, and is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.acctv_name:
                    if (isLocation) {
                        // Position 0 is the "all" entry and toggles every item
                        if (position == 0) {
                            int size = master_list.size();
                            // If "all" is checked, every entry is cleared and given a count of
                            // size; otherwise every entry is checked and given a count of 0.
                            if (master_list.get(position).getSelection()) {
                                for (int i = 0; i < size; i++) {
                                    master_list.get(i).setSelection(false);
                                    master_list.get(i).setSelectionCount(size);
                                }
                            } else {
                                for (int i = 0; i < size; i++) {
                                    master_list.get(i).setSelection(true);
                                    master_list.get(i).setSelectionCount(0);
                                }
                            }
                            all_change = true;
                        } else {
                            // The count includes entry 0 if it is checked, which the next branch
                            // corrects.
                            int selectedCount = getSelectedItemsCount(master_list);
                            if (master_list.get(position).getSelection()) {
                                // Unchecking one item while "all" is checked also clears "all".
                                // With 5 entries all checked the count is 5, dropping "all" makes
                                // it 4, and the item is stored with 3.
                                if (master_list.get(0).getSelection()) {
                                    master_list.get(0).setSelection(false);
                                    selectedCount--;
                                    all_change = true;
                                }
                                master_list.get(position).setSelection(false);
                                master_list.get(position).setSelectionCount(selectedCount - 1);
                            } else {
                                // With 5 entries, "all" clear and 3 others checked, the count is
                                // 3; checking the last one stores 4, which equals size minus 1.
                                master_list.get(position).setSelection(true);
                                master_list.get(position).setSelectionCount(selectedCount + 1);
                                all_change = false;
                            }

                            // When the stored count equals the number of non-"all" entries, "all"
                            // is checked too, and every row is refreshed.
                            if (master_list.get(position).getSelectionCount() == master_list.size() - 1) {
                                master_list.get(0).setSelection(true);
                                all_change = true;
                            }
                        }
                    }
                    if (!all_change)
                        notifyItemChanged(position);
                    else
                        notifyDataSetChanged();


                    // Either branch yields the same string.
                    String selectedValueOnChangeCodes = isFromToCarat ? getSelectedColorCodes(true) : getSelectedColorCodes(false);
                    // Runs on every tap; the listener must already be set.
                    onColorSelectionListener.onColorSelected(getSelectedColorCodes(isLocation), selectedValueOnChangeCodes);
                    break;
            }
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fancy_color_list_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // The separator under the last row is hidden, and shown again when the holder is reused
        // for another row.
        if (position == master_list.size() - 1) {
            holder.viewseprater.setVisibility(View.GONE);
        } else {
            holder.viewseprater.setVisibility(View.VISIBLE);
        }
        // Each row shows the entry name, with the check image only for selected entries.
        holder.acctv_name.setText(master_list.get(position).getName());
        if (master_list.get(position).getSelection()) {
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            // The light-background drawable replaces the check image, so a reused holder does not
            // keep an earlier check mark.
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (master_list != null && master_list.size() > 0) {
            return master_list.size();
        }
        return 0;
    }

    public interface OnColorSelectionListener {
        void onColorSelected(String colorCodes, String selectedValueOnChangeCodes);
    }

    public void addOnColorChange(OnColorSelectionListener listener) {
        this.onColorSelectionListener = listener;
    }

    // Collects the selected names after the first entry, joined by commas
    private String getSelectedColorCodes(boolean isIncreament) {
        String returnString = "";
        int size = master_list.size();
        // The loop runs size minus 1 times and reads index i+1, so entry 0 is never included;
        // entries [all, A, B, C] with A and C checked give "A,C".
        for (int i = 0; i < size - 1; i++) {
            if (master_list.get(i + 1).getSelection()) {
                returnString = returnString.concat(master_list.get(i + 1).getName()).concat(",");
            }
        }
        // Removes the trailing comma; gives an empty string when nothing after entry 0 is checked.
        return returnString.isEmpty() ? "" : returnString.substring(0, returnString.length() - 1);
    }
}
