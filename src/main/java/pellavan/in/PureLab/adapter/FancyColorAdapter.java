/*
 * Shows FillMaster options as check-marked rows and lets the user pick them: one at a time when
 * isLocation is set, several at once otherwise. Selection lives in each FillMaster's flag inside
 * master_list, which the caller passed in, so the caller's objects reflect the choice too. After
 * each tap the click handler builds comma-joined strings of the selected codes or names through
 * getSelectedColorCodes and passes them to OnColorSelectionListener.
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
import pellavan.in.PureLab.model.FillMaster;

public class FancyColorAdapter extends RecyclerView.Adapter<FancyColorAdapter.CustomViewHolder> {

    private Context context;
    private ArrayList<FillMaster> master_list;
    private OnColorSelectionListener onColorSelectionListener = null;
    /**
     * True gives single selection and makes the first listener argument carry codes; false gives
     * multiple selection and names.
     */
    private boolean isLocation;
    /**
     * When true the second listener argument lists codes, otherwise names.
     */
    private boolean isFromToCarat;

    public FancyColorAdapter(Context context, ArrayList<FillMaster> master_list, boolean isLocation, boolean isFromToCarat) {
        this.context = context;
        this.master_list = master_list;
        this.isLocation = isLocation;
        this.isFromToCarat = isFromToCarat;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fancy_color_list_item, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // The divider is hidden under the last row only; with 4 items that is position 3.
        if (position == master_list.size() - 1) {
            holder.viewseprater.setVisibility(View.GONE);
        } else {
            holder.viewseprater.setVisibility(View.VISIBLE);
        }
        holder.acctv_name.setText(master_list.get(position).getName());
        // Recycled rows need the unchecked case set explicitly, or an old check mark would remain.
        if (master_list.get(position).getSelection()) {
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        }else{
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        if (master_list != null && master_list.size() > 0) {
            return master_list.size();
        }
        return 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatCheckedTextView acctv_name;
        public View viewseprater;
        public LinearLayout ll_selection_layout;
        public AppCompatTextView actv_address_count;
        public AppCompatTextView actv_name;
        public AppCompatTextView actv_company;
        public AppCompatTextView actv_address;
        public AppCompatTextView actv_phone_no;
        public AppCompatTextView actv_fax;
        public AppCompatTextView actv_email;

        public CustomViewHolder(View view) {
            super(view);
            // Views are looked up only when a list exists; with a null list getItemCount returns
            // 0, so no holder is bound.
            if (master_list != null) {
                acctv_name = (AppCompatCheckedTextView) view.findViewById(R.id.acctv_name);
                acctv_name.setOnClickListener(this);
                viewseprater = (View) view.findViewById(R.id.viewseparter);
            }
        }

        @Override
        public void onClick(View v) {
            int itemPosition = getAdapterPosition();
            switch (v.getId()) {
                case R.id.acctv_name:
                    // Single selection: tapping the chosen row clears it, and tapping another row
                    // selects it and clears the rest. That can change several rows, hence the full
                    // refresh.
                    if (isLocation) {
                        int size = master_list.size();
                        if (master_list.get(itemPosition).getSelection()) {
                            master_list.get(itemPosition).setSelection(false);
                        } else {
                            for (int i = 0; i < size; i++) {
                                if (i == itemPosition) {
                                    master_list.get(i).setSelection(true);
                                } else {
                                    master_list.get(i).setSelection(false);
                                }
                            }
                        }
                        notifyDataSetChanged();

                    } else {
                        // Multiple selection toggles only the tapped row, so only that position is
                        // redrawn.
                        if (master_list.get(itemPosition).getSelection()) {
                            master_list.get(itemPosition).setSelection(false);
                        } else {
                            master_list.get(itemPosition).setSelection(true);
                        }
                        notifyItemChanged(itemPosition);
                    }
                    String selectedColorName = isFromToCarat ? getSelectedColorCodes(true) : getSelectedColorCodes(false);
                    // addOnColorChange must be called before the first tap, as the listener is
                    // used without a null check.
                    onColorSelectionListener.onColorSelected(getSelectedColorCodes(isLocation), selectedColorName);
                    break;
            }
        }
    }

    public void addOnColorChange(OnColorSelectionListener onColorSelectionListener) {
        this.onColorSelectionListener = onColorSelectionListener;
    }

    /**
     * Walks the list in order, appending each selected row's code or name plus a comma, then drops
     * the final comma. Selected codes "R" and "G" give "R,G"; with nothing selected the result is
     * an empty string.
     */
    private String getSelectedColorCodes(boolean isSendCode) {
        String selectedColorCodes = "";
        for (int i = 0; i < master_list.size(); i++) {
            if (master_list.get(i).getSelection()) {
                if (isSendCode) {
                    selectedColorCodes = selectedColorCodes.concat(master_list.get(i).getCode()).concat(",");
                } else {
                    selectedColorCodes = selectedColorCodes.concat(master_list.get(i).getName()).concat(",");
                }
            }
        }
        if (selectedColorCodes.length() > 0) {
            selectedColorCodes = selectedColorCodes.substring(0, selectedColorCodes.length() - 1);
        }
        return selectedColorCodes;
    }

    public interface OnColorSelectionListener {
        void onColorSelected(String color, String fromTo);
    }
}
