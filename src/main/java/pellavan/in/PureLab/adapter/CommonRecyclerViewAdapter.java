/*
 * Shows one list of filter options as selectable text chips, choosing at construction which of
 * eight option lists it holds by comparing type with string resources. Each item's selection flag
 * lives in its FillMaster object, and the constructor stores the caller's list reference, so
 * clicks change the caller's list directly. onClick toggles flags through changeSelections and
 * then redraws one row or all rows. A tag of "0" makes every click select or clear the whole list
 * instead of one item. Callers read the result with getSelectedItems, clear it with resetAll, and
 * can mirror the "all selected" state onto an image view's tag with setselection.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.FillMaster;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<CommonRecyclerViewAdapter.CustomViewHolder> {
    /**
     * Only the field matching the constructor's type is ever assigned and the other seven stay
     * null, so getSelectedItems and resetAll need values equal to that same type.
     */
    private ArrayList<FillMaster> clarityList, colorList, cutList, polishList, symmetryList, flourescenceList, labList, sizeList;
    private Context context;
    private String type;
    private String tag;
    private AppCompatImageView imageViewpoolish, imageViewtableBlack, imageViewsideBlack, imageViewtableWhite,
            imageViewsideWhite, imageVieweyeClean, imageViewluster, imageViewfloure, imageViewsym, imageViewcut,
            imageViewclarity, imageViewcolor, imageViewshades, imageViewmilky, imageViewcertificate;

    /**
     * The list argument is stored in the field for the matching type. If type matches no resource,
     * no list is stored and getItemCount returns 0.
     */
    public CommonRecyclerViewAdapter(Context context, ArrayList<FillMaster> list, String type, String tag) {
        this.context = context;
        this.type = type;
        this.tag = tag;
        // The checks run in a fixed order and the first equal resource wins. The same chain is
        // repeated in onBindViewHolder, getItemCount, onClick, getSelectedItems and resetAll, so a
        // new type needs a branch in each of them.
        if (type.equals(context.getString(R.string.clarity))) {
            this.clarityList = list;
        } else if (type.equals(context.getString(R.string.white_color))) {
            this.colorList = list;
        } else if (type.equals(context.getString(R.string.cut))) {
            this.cutList = list;
        } else if (type.equals(context.getString(R.string.polish))) {
            this.polishList = list;
        } else if (type.equals(context.getString(R.string.sym))) {
            this.symmetryList = list;
        } else if (type.equals(context.getString(R.string.flour))) {
            this.flourescenceList = list;
        } else if (type.equals(context.getString(R.string.certificate))) {
            this.labList = list;
        } else if (type.equals(context.getString(R.string.size))) {
            this.sizeList = list;
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row is the common_textview_search layout, whose actv_general_text view the holder
        // looks up and listens on.
        View v = LayoutInflater.from(context).inflate(R.layout.common_textview_search, viewGroup, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Sets the row's text from getName and then restyles it from the selection flag. Restyling
        // on every bind matters because recycled holders keep the colours of whatever row they
        // showed before.
        if (type.equals(context.getString(R.string.clarity))) {
            holder.actv_general_text.setText(clarityList.get(position).getName());
            changeSelection(clarityList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.white_color))) {
            holder.actv_general_text.setText(colorList.get(position).getName());
            changeSelection(colorList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.cut))) {
            holder.actv_general_text.setText(cutList.get(position).getName());
            changeSelection(cutList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.polish))) {
            holder.actv_general_text.setText(polishList.get(position).getName());
            changeSelection(polishList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.sym))) {
            holder.actv_general_text.setText(symmetryList.get(position).getName());
            changeSelection(symmetryList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.certificate))) {
            holder.actv_general_text.setText(labList.get(position).getName());
            changeSelection(labList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.size))) {
            holder.actv_general_text.setText(sizeList.get(position).getName());
            changeSelection(sizeList, position, holder, tag);
        } else if (type.equals(context.getString(R.string.flour))) {
            holder.actv_general_text.setText(flourescenceList.get(position).getName());
            changeSelection(flourescenceList, position, holder, tag);
        }
    }

    @Override
    public int getItemCount() {
        // Resolves the type against string resources on every call. An unmatched type gives 0
        // rows, so nothing is ever bound.
        if (type.equals(context.getString(R.string.clarity)))
            return clarityList.size();
        else if (type.equals(context.getString(R.string.white_color)))
            return colorList.size();
        else if (type.equals(context.getString(R.string.cut)))
            return cutList.size();
        else if (type.equals(context.getString(R.string.polish)))
            return polishList.size();
        else if (type.equals(context.getString(R.string.sym)))
            return symmetryList.size();
        else if (type.equals(context.getString(R.string.flour)))
            return flourescenceList.size();
        else if (type.equals(context.getString(R.string.certificate)))
            return labList.size();
        else if (type.equals(context.getString(R.string.size)))
            return sizeList.size();
        else
            return 0;
    }

    /**
     * Selected items get the divider_selector text colour and the square_selection_border
     * background. Unselected ones get the text colour and the diamond_edittext_square_boarder
     * background. Both branches set both properties, so a reused view never keeps the other
     * state's look. The tag argument does not affect the result.
     */
    private void changeSelection(ArrayList<FillMaster> dataList, int position, CustomViewHolder vh, String tag) {
        if (dataList.get(position).getSelection()) {
            vh.actv_general_text.setTextColor(context.getResources().getColor(R.color.divider_selector));
            vh.actv_general_text.setBackgroundResource(R.drawable.square_selection_border);
        } else {
            vh.actv_general_text.setTextColor(context.getResources().getColor(R.color.text));
            vh.actv_general_text.setBackgroundResource(R.drawable.diamond_edittext_square_boarder);
        }
    }


    // Returns true when the whole list needs to be redrawn
    private boolean changeSelections(ArrayList<FillMaster> dataList, int position, String clickTag, String type) {
        // Counts the selected items before any change. The single-item branch below turns this
        // into the count after the toggle and stores it on the clicked item.
        int selectionSize = 0;
        selectionSize = getSelectedItemsCount(dataList);
        boolean isallclear = false;
        if (clickTag.equals("0")) {//Select all and Deselect all
            isallclear = true;
            selectionSize = dataList.size();
            // The clicked item's current state decides the whole list. If it was selected, every
            // item is cleared and stores the list size as its count. If it was not, every item is
            // selected and stores 0.
            if (dataList.get(position).getSelection()) {//Clear All
                for (int i = 0; i < selectionSize; i++) {
                    dataList.get(i).setSelection(false);
                    dataList.get(i).setSelectionCount(selectionSize);
                }
            } else {
                for (int i = 0; i < selectionSize; i++) {
                    dataList.get(i).setSelection(true);
                    dataList.get(i).setSelectionCount(0);
                }
            }
        } else {
            // Example with four items, two of them selected: clicking an unselected one stores 3,
            // which is not 4, so only that row is redrawn. Clicking the last unselected one stores
            // 4 and triggers a full redraw. Deselecting always returns true.
            if (dataList.get(position).getSelection()) {
                dataList.get(position).setSelection(false);
                dataList.get(position).setSelectionCount(selectionSize -= 1);
                isallclear = true;
            } else {
                dataList.get(position).setSelection(true);
                dataList.get(position).setSelectionCount(selectionSize += 1);
            }

            if (dataList.get(position).getSelectionCount() == dataList.size()) {
                //Select all
                isallclear = true;
            }
        }

        return isallclear;
    }

    /**
     * Scans every flag in turn; an empty list gives 0.
     */
    private int getSelectedItemsCount(ArrayList<FillMaster> dataList) {
        int selectedCount = 0;
        int totalCount = dataList.size();
        for (int i = 0; i < totalCount; i++) {
            if (dataList.get(i).getSelection()) {
                selectedCount = selectedCount + 1;
            }
        }
        return selectedCount;
    }

    /**
     * Holds the single text view of a row. As an inner class, its click handler can reach the
     * adapter's type, tag and lists.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView actv_general_text;


        public CustomViewHolder(View itemView) {
            super(itemView);
            actv_general_text = (AppCompatTextView) itemView.findViewById(R.id.actv_general_text);
            actv_general_text.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The position is read at click time, so it reflects the row's current place in the
            // adapter rather than the one it had when bound.
            int position = getAdapterPosition();
            switch (v.getId()) {

                case R.id.actv_general_text:

                    boolean isallclear = false;

                    // The adapter's own tag is passed as clickTag, so the all-or-nothing behaviour
                    // of "0" is fixed for the adapter's life.
                    if (type.equals(context.getString(R.string.clarity))) {
                        isallclear = changeSelections(clarityList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.white_color))) {
                        isallclear = changeSelections(colorList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.cut))) {
                        isallclear = changeSelections(cutList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.polish))) {
                        isallclear = changeSelections(polishList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.sym))) {
                        isallclear = changeSelections(symmetryList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.flour))) {
                        isallclear = changeSelections(flourescenceList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.certificate))) {
                        isallclear = changeSelections(labList, position, tag, type);
                    } else if (type.equals(context.getString(R.string.size))) {
                        isallclear = changeSelections(sizeList, position, tag, type);
                    }

                    // Rebinding one row is enough unless changeSelections returns true, in which
                    // case every row is rebound.
                    if (!isallclear) {
                        notifyItemChanged(position);
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Joins the getCode value of each selected item, in list order, with commas; for example,
     * codes "A" and "C" selected give "A,C". No selection gives the empty string.
     */
    public String getSelectedItems(String values) {
        ArrayList<FillMaster> dataList = null;
        if (values.equals(context.getString(R.string.white_color)))
            dataList = colorList;
        else if (values.equals(context.getString(R.string.clarity))) {
            dataList = clarityList;
        } else if (values.equals(context.getString(R.string.flour))) {
            dataList = flourescenceList;
        } else if (values.equals(context.getString(R.string.cut))) {
            dataList = cutList;
        } else if (values.equals(context.getString(R.string.polish))) {
            dataList = polishList;
        } else if (values.equals(context.getString(R.string.sym))) {
            dataList = symmetryList;
        } else if (values.equals(context.getString(R.string.certificate))) {
            dataList = labList;
        } else if (values.equals(context.getString(R.string.size)))
            dataList = sizeList;

        int totalCount = dataList.size();
        String updateCommanSeparatedValues = "";
        for (int i = 0; i < totalCount; i++) {
            if (dataList.get(i).getSelection()) {
                updateCommanSeparatedValues = updateCommanSeparatedValues.concat(dataList.get(i).getCode()).concat(",");
            }
        }

        // Drops the comma appended after the last code. The inner length check repeats the
        // emptiness test.
        if (!updateCommanSeparatedValues.isEmpty()) {
            if (updateCommanSeparatedValues.length() > 0) {
                updateCommanSeparatedValues = updateCommanSeparatedValues.substring(0, updateCommanSeparatedValues.length() - 1);
            }
        }
        return updateCommanSeparatedValues;
    }

    /**
     * Clear selected boolean
     */
    public void resetAll(String values) {
        // Clears the selection flags only and leaves the selectionCount stored on each item as it
        // was.
        ArrayList<FillMaster> dataList = null;
        if (values.equals(context.getString(R.string.clarity))) {
            dataList = clarityList;
        } else if (values.equals(context.getString(R.string.white_color))) {
            dataList = colorList;
        } else if (values.equals(context.getString(R.string.cut))) {
            dataList = cutList;
        } else if (values.equals(context.getString(R.string.polish))) {
            dataList = polishList;
        } else if (values.equals(context.getString(R.string.sym))) {
            dataList = symmetryList;
        } else if (values.equals(context.getString(R.string.flour))) {
            dataList = flourescenceList;
        } else if (values.equals(context.getString(R.string.certificate))) {
            dataList = labList;
        } else if (values.equals(context.getString(R.string.size))) {
            dataList = sizeList;
        }
        int totalCount = dataList.size();
        for (int i = 0; i < totalCount; i++) {
            if (dataList.get(i).getSelection()) {
                dataList.get(i).setSelection(false);
            }
        }

        // Redraws every row because any number of items may have changed.
        notifyDataSetChanged();
    }

    /**
     * Sets the view's tag to 1 when every item is selected and to 0 otherwise. An empty list gets
     * 1, since 0 equals 0. Each test recounts the list.
     */
    public void setselection(ArrayList<FillMaster> dataList, AppCompatImageView imageViewcertificate) {
        if (dataList.size() == getSelectedItemsCount(dataList)) {
            imageViewcertificate.setTag(1);
        }
        if (dataList.size() != getSelectedItemsCount(dataList)) {
            imageViewcertificate.setTag(0);
        }
    }
}
