/*
 * Backs a searchable single-choice list of CountryFillData. It keeps the full list and a filtered
 * list that holds references to the same objects, so a selection flag set through one shows in the
 * other. CountryFilter builds a new filtered list from a case-insensitive substring match on the
 * name and swaps it in, after which every row is rebound. A click selects the tapped item and
 * deselects the rest, or deselects it if it was already chosen. It then reports the result as a
 * string through OnItemClickListener, which must be set before the first click.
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
import pellavan.in.PureLab.model.CountryFillData;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CustomViewHolder> implements Filterable {
    private Context context;
    private ArrayList<CountryFillData> registrationFillData;
    /**
     * The list that rows are drawn from. Positions in onBindViewHolder and onClick index into it,
     * not into the full list.
     */
    private ArrayList<CountryFillData> filteredList = null;
    private OnItemClickListener onClickListener = null;
    private String tag;
    private CountryFilter countryFilter = null;

    public CountryAdapter(Context context, String tag, ArrayList<CountryFillData> registrationFillData) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = registrationFillData;
        // Copies the references so filtering can replace filteredList without losing items from
        // the full list.
        filteredList = new ArrayList<>();
        filteredList.addAll(this.registrationFillData);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.fancy_color_list_item, viewGroup, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.acctv_name.setText(filteredList.get(position).getNAME());

        // Unselected rows get a plain background-coloured drawable in the check mark slot, so a
        // check mark left by a recycled row is covered.
        if (filteredList.get(position).getSelection()) {
            holder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            holder.acctv_name.setCheckMarkDrawable(new ColorDrawable(this.context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatCheckedTextView acctv_name;

        public CustomViewHolder(View itemView) {
            super(itemView);
            acctv_name = (AppCompatCheckedTextView) itemView.findViewById(R.id.acctv_name);
            acctv_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.acctv_name:
                    String value = "";
                    String selectedPos = "";
                    // Deselecting clears the clicked item and every entry of the full list with
                    // the same name, so entries that share a name are cleared together.
                    if (filteredList.get(position).getSelection()) {
                        filteredList.get(position).setSelection(false);
                        String selectedValue = filteredList.get(position).getNAME();
                        for (int m = 0; m < registrationFillData.size(); m++) {
                            if (registrationFillData.get(m).getNAME().equals(selectedValue)) {
                                registrationFillData.get(m).setSelection(false);
                            }
                        }
                    } else {
                        // Selecting an item clears every other visible item, and every entry of
                        // the full list whose name differs, hidden ones included. In the full
                        // list, selectedPos holds the last index whose name matches the clicked
                        // item.
                        int totalRecords = filteredList.size();
                        for (int k = 0; k < totalRecords; k++) {
                            if (k == position) {
                                filteredList.get(k).setSelection(true);
                                String selectedValue = filteredList.get(position).getNAME();
                                for (int m = 0; m < registrationFillData.size(); m++) {
                                    if (registrationFillData.get(m).getNAME().equals(selectedValue)) {
                                        registrationFillData.get(m).setSelection(true);
                                        selectedPos = String.valueOf(m);
                                    } else {
                                        registrationFillData.get(m).setSelection(false);
                                    }
                                }
                            } else {
                                filteredList.get(k).setSelection(false);
                                for (int m = 0; m < registrationFillData.size(); m++) {
                                    // selectedPos is still empty when the clicked item comes later
                                    // in the filtered list, and then this loop clears the whole
                                    // full list. The clicked index's own pass sets the matching
                                    // entries again afterwards.
                                    if (TextUtils.isEmpty(selectedPos)) {
                                        registrationFillData.get(m).setSelection(false);
                                    } else if (m == Integer.parseInt(selectedPos)) {
                                        registrationFillData.get(m).setSelection(true);
                                    }
                                }
                            }
                        }
                    }
                    // Rebinds every visible row, since any number of flags may have flipped.
                    notifyDataSetChanged();

                    // When the item ends up selected and the tag equals the country string, the
                    // value is the name and code, each followed by a colon, e.g. "Kenya:KE:".
                    // Other tags give the bare name, and a deselect gives the empty string.
                    value = filteredList.get(position).getSelection() ? tag.equals(context.getString(R.string.country)) ? filteredList.get(position).getNAME().concat(":").concat(filteredList.get(position).getCODE()).concat(":") : filteredList.get(position).getNAME() : "";
                    onClickListener.onItemClick(tag, value);
                    break;

            }

        }
    }

    /**
     * Creates the filter once and returns the same instance afterwards.
     */
    @Override
    public Filter getFilter() {
        if (countryFilter == null)
            countryFilter = new CountryFilter(this);
        return countryFilter;
    }

    public class CountryFilter extends Filter {
        private CountryAdapter adapter;

        private CountryFilter(CountryAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Builds a new visible list on the filter's thread; publishResults puts it in place on
            // the UI thread. The full list is never changed here.
            final ArrayList<CountryFillData> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query restores every item. Otherwise the trimmed, lower-cased query is
            // matched anywhere in each lower-cased name; for example, " ken" matches "Kenya".
            if (constraint.length() == 0) {
                filtered.addAll(registrationFillData);

            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final CountryFillData dto : registrationFillData) {

                    if (dto.getNAME().toLowerCase().contains(filterPattern)) {
                        filtered.add(dto);
                    }
                }
            }
            System.out.println("Count Number " + filtered.size());
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        /**
         * Replaces filteredList with the new list. Selection flags survive because its items are
         * the same objects as in the full list.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<CountryFillData>) results.values).size());
            filteredList = (ArrayList<CountryFillData>) results.values;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * On Click interface
     */
    public interface OnItemClickListener {
        /**
         * type is the adapter's tag, and value is the string built in onClick.
         */
        void onItemClick(String type, String value);
    }

    /**
     * Must be called before any row is clicked, because onClick calls the listener directly.
     */
    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onClickListener = onItemClickListener;
    }


}
