/*
 * Shows a filterable, single-choice list of RegistrationFillData entries in a RecyclerView. The
 * given list stays the source for every filter pass; filteredList holds the rows on screen and is
 * what adapter positions index. Both lists share the same item objects, so selection flags set
 * through either are seen in both. A tap updates the flags in both lists, redraws, and calls the
 * listener with the tag and a value built from the tapped row. The listener must be set through
 * setOnClickListener before the first tap.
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
import pellavan.in.PureLab.model.RegistrationFillData;

public class RegistrationAdapter extends RecyclerView.Adapter<RegistrationAdapter.CustomViewHolder> implements Filterable {

    private Context context = null;
    /**
     * Sent back to the listener as given; when it equals the hintcountryone string, the code is
     * added to the value.
     */
    private String tag = null;
    /**
     * The caller's list, held by reference: filtering reads from it and taps write selection flags
     * into its entries.
     */
    private ArrayList<RegistrationFillData> registrationFillData = null;
    /**
     * Starts as a shallow copy of the full list and is replaced whenever a filter result is
     * published.
     */
    private ArrayList<RegistrationFillData> filteredList = null;
    private OnItemClickListener onClickListener = null;
    /**
     * Built on the first getFilter call and reused after that.
     */
    private CountryFilter countryFilter = null;

    public RegistrationAdapter(Context context, String tag, ArrayList<RegistrationFillData> registrationFillData) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = registrationFillData;
        this.filteredList = new ArrayList<>();
        // A new ArrayList, so replacing filteredList never alters the caller's list; the entries
        // themselves are shared.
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
                    // Unchecking clears the tapped row and every full-list entry whose NAME
                    // matches it.
                    if (isSelected) {
                        filteredList.get(position).setSelection(false);
                        String name = filteredList.get(position).getNAME();
                        for (int i = 0; i < registrationFillData.size(); i++) {
                            String gridName = registrationFillData.get(i).getNAME();
                            if (gridName.equals(name)) {
                                registrationFillData.get(i).setSelection(false);
                            }
                        }
                    } else {
                        // Checking makes the tapped row the only checked row, on screen and in the
                        // full list.
                        int size = filteredList.size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                filteredList.get(i).setSelection(true);
                                String name = filteredList.get(position).getNAME();
                                // Each full-list entry is checked if its NAME matches the tapped
                                // row and cleared otherwise; selectedPosition keeps the index of
                                // the last match.
                                for (int x = 0; x < registrationFillData.size(); x++) {
                                    String gridName = registrationFillData.get(x).getNAME();
                                    if (gridName.equals(name)) {
                                        selectedPosition = String.valueOf(x);
                                        registrationFillData.get(x).setSelection(true);
                                    } else {
                                        registrationFillData.get(x).setSelection(false);
                                    }
                                }
                            } else {
                                filteredList.get(i).setSelection(false);
                                // Rows before the tapped one find selectedPosition empty and clear
                                // the full list; rows after it only set the stored index true
                                // again. For a tap on shown row 1 of 3, row 0 clears all, row 1
                                // checks its match, row 2 rechecks it.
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
                    // Several check marks can change on one tap, so every row is redrawn.
                    notifyDataSetChanged();
                    // After an uncheck the flag is false and the value stays empty, which tells
                    // the listener it was a deselection.
                    if (filteredList.get(position).getSelection()) {
                        // With the hintcountryone tag the value is NAME, colon, CODE, colon, so
                        // NAME A with CODE 1 gives "A:1:"; any other tag gives the NAME alone.
                        value = tag.equals(context.getString(R.string.hintcountryone))
                                ? filteredList.get(position).getNAME().concat(":").concat(filteredList.get(position).getCODE()).concat(":")
                                : filteredList.get(position).getNAME();
                    }
                    // Called on every tap; the listener field is not null-checked.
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
        holder.acctv_name.setText(filteredList.get(position).getNAME());
        if (filteredList.get(position).getSelection()) {
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            // A plain drawable in the light background color takes the place of the check image,
            // so a reused holder loses any earlier check mark.
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return filteredList != null ? filteredList.size() : 0;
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
        private RegistrationAdapter registrationAdapter = null;

        private CountryFilter(RegistrationAdapter registrationAdapter) {
            super();
            this.registrationAdapter = registrationAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // A new list is built here, on the filter's thread; publishResults puts it in place
            // of filteredList on the UI thread.
            final ArrayList<RegistrationFillData> filtered = new ArrayList<>();
            final FilterResults filterResults = new FilterResults();
            // An empty query gives back every entry. Otherwise the query is lowercased and trimmed
            // and kept if it is a substring of the lowercased NAME, so " ab" matches a NAME
            // containing "AB".
            if (query.length() == 0) {
                filtered.addAll(registrationFillData);
            } else {
                String filterPattern = query.toString().toLowerCase().trim();
                for (RegistrationFillData fillCountryData : registrationFillData) {
                    String name = fillCountryData.getNAME();
                    if (name.toLowerCase().contains(filterPattern)) {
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
            System.out.println("Count Number 2 " + ((List<RegistrationFillData>) results.values).size());
            // Puts the new list in place and redraws the rows from it.
            filteredList = (ArrayList<RegistrationFillData>) results.values;
            this.registrationAdapter.notifyDataSetChanged();
        }
    }
}
