/*
 * Shows a selectable list of master shapes, each row with a glyph drawn in a shape font and a
 * checkable name, and reports the current selection to a registered listener after each tap on a
 * name. In location mode, a tap selects only the tapped row and clears the others, or clears the
 * row if it was already selected; otherwise each tap toggles just that row. The selection is
 * stored in the FillMasterShape items themselves, so binding reads it back and the listener
 * receives comma-joined codes of the selected items. addOnColorChange must be called before the
 * first tap, because onClick calls the listener directly.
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
import pellavan.in.PureLab.model.FillMasterShape;
import pellavan.in.PureLab.util.CommonUtility;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.CustomViewHolder> {
    private Context context;
    private ArrayList<FillMasterShape> master_list;
    /**
     * Set only through addOnColorChange, and null until then.
     */
    private OnColorSelectionListener onColorSelectionListener = null;
    /**
     * isLocation chooses single-choice over toggle selection and also feeds the first listener
     * argument; isFromToCarat feeds the second.
     */
    private boolean isLocation, isFromToCarat;

    public ShapeAdapter(Context context, ArrayList<FillMasterShape> list, boolean isLocation, boolean isFromToCarat) {
        this.context = context;
        this.master_list = list;
        this.isLocation = isLocation;
        this.isFromToCarat = isFromToCarat;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.shape_list_item, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // The last row hides its separator so the list ends without a trailing divider.
        if (position == (master_list.size() - 1)) {
            holder.viewseprater.setVisibility(View.GONE);
        } else if (holder.viewseprater != null) {
            // recycled holders may still carry the hidden separator of the last row
            holder.viewseprater.setVisibility(View.VISIBLE);
        }
        // Each known name maps to one glyph character and the font that draws it, and several
        // names share a glyph. Matching is exact and case-sensitive, so a name that differs only
        // in case or spacing falls through to the empty-text branch.
        if (master_list.get(position).getName().equals("Round")) {
            holder.acctv_shape.setText("O");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Cushion")) {
            holder.acctv_shape.setText("b");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Oval")) {
            holder.acctv_shape.setText("T");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Emerald")) {
            holder.acctv_shape.setText("Z");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Heart")) {
            holder.acctv_shape.setText("V");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Pear")) {
            holder.acctv_shape.setText("S");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Princess")) {
            holder.acctv_shape.setText("R");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Marquise")) {
            holder.acctv_shape.setText("U");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("SQ.Emerald")) {
            holder.acctv_shape.setText("Q");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Radiant")) {
            holder.acctv_shape.setText("b");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("CU Briliant")) {
            holder.acctv_shape.setText("b");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("L-Cushion")) {
            holder.acctv_shape.setText("b");
            CommonUtility.setDiamondsShapesFont(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Hexagonal")) {
            // These last two shapes draw their glyphs with other font setters than the rows above.
            holder.acctv_shape.setText("\u0101");
            CommonUtility.setDiamondsShapesFont_New(context, holder.acctv_shape);
        } else if (master_list.get(position).getName().equals("Trilliant")) {
            holder.acctv_shape.setText("a");
            CommonUtility.setArjivShapesFont_New(context, holder.acctv_shape);
        } else {
            // A name with no glyph shows none, not the glyph a recycled holder still carries.
            holder.acctv_shape.setText("");
        }

        // The check mark mirrors the item's stored selection. Unselected rows get a plain drawable
        // in the light background color instead of the check image.
        holder.acctv_name.setText(master_list.get(position).getName());
        if (master_list.get(position).getSelection())
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        else {
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color
                    .background_light)));
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, so the adapter can be built before
        // its data is ready.
        return (master_list != null && master_list.size() > 0) ? master_list.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {     // init the item view's


        public LinearLayout ll_selection_layout;
        public AppCompatTextView actv_name;
        public AppCompatCheckedTextView acctv_shape;
        public AppCompatCheckedTextView acctv_name;

        public AppCompatTextView actv_company;
        public AppCompatTextView actv_address;
        public AppCompatTextView actv_address_count;
        public AppCompatTextView actv_email;
        public AppCompatTextView actv_phone_no;
        public View viewseprater;
        public AppCompatTextView actv_fax;


        public CustomViewHolder(View itemView) {
            super(itemView);
            acctv_shape = (AppCompatCheckedTextView) itemView.findViewById(R.id.acctv_shape);


            // The name view and separator are looked up only when the adapter has a list. Binding
            // runs only when getItemCount is positive, which itself needs a non-null list.
            if (master_list != null) {
                acctv_name = (AppCompatCheckedTextView) itemView.findViewById(R.id.acctv_name);
                acctv_name.setOnClickListener(this);
                viewseprater = (View) itemView.findViewById(R.id.viewseparter);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap that lands after a full refresh and before the next layout has no position
            // yet, and is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            switch (v.getId()) {
                case R.id.acctv_name:
                    // Tapping the selected row clears it and leaves nothing selected; tapping any
                    // other row selects it and clears every other row, so at most one stays
                    // selected. For three rows with row 0 selected, tapping row 2 leaves false,
                    // false, true.
                    if (isLocation) {

                        int size = master_list.size();
                        if (master_list.get(position).getSelection()) {
                            master_list.get(position).setSelection(false);
                        } else {
                            for (int i = 0; i < size; i++) {
                                if (i == position) {
                                    master_list.get(i).setSelection(true);
                                } else {
                                    master_list.get(i).setSelection(false);
                                }
                            }
                        }
                        // Any row may have changed, so the whole list is rebound rather than one
                        // item.
                        notifyDataSetChanged();

                    } else {
                        // A plain toggle changes only the tapped row, so only that row is rebound.
                        if (master_list.get(position).getSelection()) {
                            master_list.get(position).setSelection(false);
                        } else {
                            master_list.get(position).setSelection(true);
                        }
                        notifyItemChanged(position);

                    }

                    String selected_color_code = "";

                    if (isFromToCarat) {
                        selected_color_code = getSelectedColorCodes(true);
                    } else {
                        selected_color_code = getSelectedColorCodes(false);
                    }
                    // Both strings are built after the selection change above, so they already
                    // include this tap. The first uses the isLocation flag and the second the
                    // isFromToCarat flag.
                    onColorSelectionListener.onColorSelected(getSelectedColorCodes(isLocation), selected_color_code);
                    break;

            }


        }


    }


    public void addOnColorChange(OnColorSelectionListener onColorSelectionListener) {
        this.onColorSelectionListener = onColorSelectionListener;
    }

    /**
     * Walks the list in order, appends each selected item's code plus a comma, then trims the
     * final comma. For codes A, B and C with A and C selected, the loop builds "A,C," and the
     * method returns "A,C". With nothing selected, it returns an empty string.
     */
    private String getSelectedColorCodes(boolean fromattocaret) {
        String selected_color_code = "";
        for (int i = 0; i < master_list.size(); i++) {
            if (master_list.get(i).getSelection()) {
                if (fromattocaret) {
                    selected_color_code = selected_color_code.concat(master_list.get(i).getCode()).concat(",");

                } else {
                    selected_color_code = selected_color_code.concat(master_list.get(i).getCode()).concat(",");
                }
            }
        }

        if (selected_color_code.length() > 0)
            selected_color_code = selected_color_code.substring(0, selected_color_code.length() - 1);
        return selected_color_code;
    }


    /**
     * Called after each tap on a name, with the two comma-joined strings built in onClick.
     */
    public interface OnColorSelectionListener {
        void onColorSelected(String selectedColorCodes, String selectedColorNames);
    }
}
