/*
 * Shows a searchable, single-choice list of FillKeyToSymbol rows in a RecyclerView. The adapter
 * holds the full list it was given and a second list, filteredList, of the rows now on screen;
 * every adapter position indexes filteredList. Both lists hold the same item objects, so a
 * selection flag set through one is seen through the other. CountryFilter rebuilds filteredList
 * from the full list by a case-insensitive name match. A tap updates the flags, redraws every row,
 * then sends the listener the tag and a value built from the tapped row; setOnClickListener must
 * be called before the first tap.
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
import pellavan.in.PureLab.model.FillKeyToSymbol;

public class KeytoSymbolAdapter extends RecyclerView.Adapter<KeytoSymbolAdapter.CustomViewHolder> implements Filterable {

    private Context context = null;
    /**
     * Compared in onClick with the hintcountryone string to choose the value format, and passed
     * back unchanged to the listener.
     */
    private String tag = null;
    /**
     * The caller's list, kept by reference: filtering always starts from it, and onClick writes
     * selection flags into its entries.
     */
    private ArrayList<FillKeyToSymbol> registrationFillData = null;
    /**
     * Starts as a shallow copy of the full list and is swapped for a new list each time a filter
     * result is published.
     */
    private ArrayList<FillKeyToSymbol> filteredList = null;
    private OnItemClickListener onClickListener = null;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private CountryFilter countryFilter = null;

    public KeytoSymbolAdapter(Context context, String tag, ArrayList<FillKeyToSymbol> registrationFillData) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = registrationFillData;
        // A separate ArrayList, so swapping filteredList later never changes the caller's list;
        // the items inside are shared.
        this.filteredList = new ArrayList<>();
        this.filteredList.addAll(this.registrationFillData);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatCheckedTextView acctv_name;

        public CustomViewHolder(View view) {
            super(view);
            this.acctv_name = (AppCompatCheckedTextView) view.findViewById(R.id.acctv_name);
            this.acctv_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            String value = "";
            switch (view.getId()) {
                case R.id.acctv_name:
                    boolean isSelected = filteredList.get(position).getSelection();
                    String selectedPosition = "";
                    // Unchecking clears the flag on the tapped row and on every full-list entry
                    // with the same name, duplicates included.
                    if (isSelected) {
                        filteredList.get(position).setSelection(false);
                        String name = filteredList.get(position).getName();
                        for (int i = 0; i < registrationFillData.size(); i++) {
                            String gridName = registrationFillData.get(i).getName();
                            if (gridName.equals(name)) {
                                registrationFillData.get(i).setSelection(false);
                            }
                        }
                    } else {
                        // A tap on an unchecked row makes it the only checked row. Every other shown
                        // row is cleared, and so is every other full-list entry, hidden ones
                        // included.
                        int size = filteredList.size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                filteredList.get(i).setSelection(true);
                                String name = filteredList.get(position).getName();
                                // Scans the whole full list: entries whose name matches the tapped
                                // row are checked, all others cleared, and the index of the last
                                // match is stored in selectedPosition.
                                for (int x = 0; x < registrationFillData.size(); x++) {
                                    String gridName = registrationFillData.get(x).getName();
                                    if (gridName.equals(name)) {
                                        selectedPosition = String.valueOf(x);
                                        registrationFillData.get(x).setSelection(true);
                                    } else {
                                        registrationFillData.get(x).setSelection(false);
                                    }
                                }
                            } else {
                                filteredList.get(i).setSelection(false);
                                // Shown rows before the tapped one run while selectedPosition is
                                // still empty, so each clears the full list; rows after it only
                                // set the stored index true again. Tapping shown row 2 of 4: rows
                                // 0 and 1 clear everything, row 2 checks its match, row 3 rechecks
                                // it.
                                for (int j = 0; j < registrationFillData.size(); j++) {
                                    if (TextUtils.isEmpty(selectedPosition)) {
                                        registrationFillData.get(j).setSelection(false);
                                    } else {
                                        if (j == Integer.parseInt(selectedPosition)) {
                                            registrationFillData.get(j).setSelection(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A full refresh, because one tap can change the check mark on several rows.
                    notifyDataSetChanged();
                    // After an uncheck the flag is false, so the listener gets an empty value;
                    // that marks a deselection.
                    if (filteredList.get(position).getSelection()) {
                        // With the hintcountryone tag the value is name, colon, code, colon, so
                        // name A with code 1 gives "A:1:"; any other tag gives only the name.
                        value = tag.equals(context.getString(R.string.hintcountryone))
                                ? filteredList.get(position).getName().concat(":").concat(filteredList.get(position).getCode()).concat(":")
                                : filteredList.get(position).getName();
                    }
                    // Called on every tap, select or deselect, with no null check on the listener.
                    onClickListener.onItemClick(tag, value);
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
        holder.acctv_name.setText(filteredList.get(position).getName());
        if (filteredList.get(position).getSelection()) {
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            // Unchecked rows get a plain drawable in the light background color in place of the
            // check image, so a reused holder drops an earlier check mark.
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        int listCount = 0;
        // A null or empty list gives zero rows.
        if (filteredList != null && filteredList.size() > 0) {
            listCount = filteredList.size();
        }
        return listCount;
    }

    public interface OnItemClickListener {
        void onItemClick(String tag, String value);
    }

    @Override
    public Filter getFilter() {
        if (countryFilter == null) {
            countryFilter = new CountryFilter(this);
        }
        return countryFilter;
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onClickListener = onItemClickListener;
    }

    public class CountryFilter extends Filter {
        private KeytoSymbolAdapter keytoSymbolAdapter = null;

        private CountryFilter(KeytoSymbolAdapter keytoSymbolAdapter) {
            super();
            this.keytoSymbolAdapter = keytoSymbolAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // A new list is built here, on the filter's thread; publishResults puts it in place
            // of filteredList on the UI thread.
            final ArrayList<FillKeyToSymbol> filtered = new ArrayList<>();
            final FilterResults filterResults = new FilterResults();
            // An empty query restores every entry. Otherwise the query is lowercased and trimmed
            // and matched as a substring of each lowercased name, so "  Ab " keeps any name
            // containing "ab".
            if (query.length() == 0) {
                filtered.addAll(registrationFillData);
            } else {
                String filterPattern = query.toString().toLowerCase().trim();
                for (FillKeyToSymbol fillCountryData : registrationFillData) {
                    String symbolName = fillCountryData.getName();
                    if (symbolName.toLowerCase().contains(filterPattern)) {
                        filtered.add(fillCountryData);
                    }
                }
            }
            // Prints the match count to standard output.
            System.out.println("Count Number " + filtered.size());
            filterResults.values = filtered;
            filterResults.count = filtered.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<FillKeyToSymbol>) results.values).size());
            // Puts the new list in place and redraws the rows from it.
            filteredList = (ArrayList<FillKeyToSymbol>) results.values;
            this.keytoSymbolAdapter.notifyDataSetChanged();
        }
    }
}
