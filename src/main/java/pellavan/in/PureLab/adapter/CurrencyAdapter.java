/*
 * Shows a tappable list of FillMaster rows as "name - value" with a check mark, lets the user
 * narrow it by typing, and reports each tap to a listener. The full list passed in is kept as
 * registrationFillData, while filteredList holds what is on screen. Both lists hold the same
 * FillMaster objects, so a selection flag set through either list is seen by the other.
 * CountryFilter builds a new filteredList from the full list on each query. The row click handler
 * walks both lists to keep the selection state in step, then calls onItemClick with the tag given
 * at construction.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.FillMaster;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CustomViewHolder> implements Filterable {

    private Context context;
    /**
     * Rows currently shown; the positions passed to onBindViewHolder and returned by
     * getAdapterPosition index this list, not the full list.
     */
    private ArrayList<FillMaster> filteredList = null;
    private OnItemClickListener onClickListener = null;
    private CountryFilter countryFilter = null;
    /**
     * Complete list as supplied; it is never replaced, so every filter pass starts from all rows.
     */
    private ArrayList<FillMaster> registrationFillData;
    /**
     * Passed back unchanged to the listener, so one callback can tell which list sent the tap.
     */
    private String tag;

    public CurrencyAdapter(Context context, String tag, ArrayList<FillMaster> regestrationfilldata) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = regestrationfilldata;
        // ArrayList.addAll copies references, so both lists share the same FillMaster objects. The
        // filter can replace filteredList without touching the full list.
        filteredList = new ArrayList<>();
        filteredList.addAll(registrationFillData);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fancy_color_list_item, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // An empty code is read as 0.0; any other code must parse as a number, or the Double
        // constructor throws NumberFormatException. For name "USD" and code "82.5" the row reads
        // "USD - 82.50".
        String rate = (filteredList.get(position).getCode().equals("") ? "0.0" : filteredList.get(position).getCode());
        Double conversion_rate = new Double(rate);
        holder.acctv_name.setText(filteredList.get(position).getName() + " - " + String.format("%.2f", conversion_rate));

        // Rows are recycled, so the unselected case must set a plain drawable to wipe a check mark
        // left over from an earlier bind.
        if (filteredList.get(position).getSelection()) {
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Created once on first use and reused for every filter call.
        if (countryFilter == null) {
            countryFilter = new CountryFilter(this);
        }
        return countryFilter;
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatCheckedTextView acctv_name;

        public CustomViewHolder(View view) {
            super(view);
            acctv_name = (AppCompatCheckedTextView) view.findViewById(R.id.acctv_name);
            acctv_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Holds, as text, the full-list index of the row just selected; it stays empty until
            // the loop below reaches the tapped row.
            String changedSelectedIndexlist = "";
            int itemPosition = getAdapterPosition();
            // A tap that lands after a full refresh and before the next layout has no position
            // yet, and is dropped.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {

                case R.id.acctv_name:

                    // Tapping a selected row clears it; the matching full-list row is found by
                    // name, so every full-list row with that name is cleared.
                    if (filteredList.get(itemPosition).getSelection()) {
                        filteredList.get(itemPosition).setSelection(false);
                        String selectedname = filteredList.get(itemPosition).getName();
                        for (int i = 0; i < registrationFillData.size(); i++) {
                            if (registrationFillData.get(i).getName().equals(selectedname)) {
                                registrationFillData.get(i).setSelection(false);
                            }
                        }
                    } else {
                        // Selecting keeps one selected row and clears all the others, in the
                        // filtered list and in the full list.
                        int size = filteredList.size();
                        // Example with rows A, B, C shown and B tapped: at A the saved index is
                        // still empty, so every full-list flag is cleared. At B the full-list row
                        // named B is set and its index saved. At C only that saved index is set
                        // again, which leaves B selected.
                        for (int i = 0; i < size; i++) {
                            if (i == itemPosition) {
                                filteredList.get(i).setSelection(true);
                                String selectedname = filteredList.get(itemPosition).getName();
                                for (int j = 0; j < registrationFillData.size(); j++) {
                                    if (registrationFillData.get(j).getName().equals(selectedname)) {
                                        changedSelectedIndexlist = String.valueOf(j);
                                        registrationFillData.get(j).setSelection(true);
                                    } else {
                                        registrationFillData.get(j).setSelection(false);
                                    }
                                }
                            } else {
                                filteredList.get(i).setSelection(false);
                                for (int j = 0; j < registrationFillData.size(); j++) {
                                    if (TextUtils.isEmpty(changedSelectedIndexlist)) {
                                        registrationFillData.get(j).setSelection(false);
                                    } else {

                                        if (j == Integer.parseInt(changedSelectedIndexlist)) {
                                            registrationFillData.get(j).setSelection(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A full refresh is needed because the selection change can touch any visible
                    // row, not only the tapped one.
                    notifyDataSetChanged();
                    // Every branch of the nested conditional builds the same "name:code:" string,
                    // so the listener gets it whether the tap selected or cleared the row; name
                    // "Euro" with code "90.1" gives "Euro:90.1:".
                    String selectedItemName = filteredList.get(itemPosition).getSelection() ? tag.equals(context.getString(R.string.country)) ?
                            filteredList.get(itemPosition).getName().concat(":").concat(filteredList.get(itemPosition).getCode()).concat(":") : filteredList.get(itemPosition).getName().concat(":").concat(filteredList.get(itemPosition).getCode()).concat(":") :
                            tag.equals(context.getString(R.string.country)) ? filteredList.get(itemPosition).getName().concat(":").concat(filteredList.get(itemPosition).getCode()).concat(":") : filteredList.get(itemPosition).getName().concat(":").concat(filteredList.get(itemPosition).getCode()).concat(":");
                    // setOnClickListener must have been called before the first tap, because the
                    // listener is used here without a null check.
                    onClickListener.onItemClick(tag, selectedItemName);
                    break;

            }


        }
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String tag, String selectedItem);
    }

    public class CountryFilter extends Filter {
        private CurrencyAdapter adapter;

        private CountryFilter(CurrencyAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A new list is built here, on the filter's thread; publishResults puts it in place
            // of filteredList on the UI thread.
            final ArrayList<FillMaster> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query restores every row, still as a new list, so later filtering never
            // alters the full list.
            if (charSequence.length() == 0) {
                filtered.addAll(registrationFillData);
            } else {
                // Matching is a case-insensitive substring test on the name, using the trimmed
                // query; " ind" matches "India" and "Indonesia" but not "Rupee".
                final String filterPattern = charSequence.toString().toLowerCase().trim();
                for (FillMaster currency : registrationFillData) {
                    if (currency.getName().toLowerCase().contains(filterPattern)) {
                        filtered.add(currency);
                    }
                }
            }
            System.out.println("Count Number " + filtered.size());
            results.values = filtered;
            results.count = filtered.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<FillMaster>) results.values).size());
            // Assigns the outer adapter's field, so later binds and taps read the filtered rows;
            // selection flags survive because the objects are shared.
            filteredList = (ArrayList<FillMaster>) results.values;
            this.adapter.notifyDataSetChanged();
        }


    }


}
