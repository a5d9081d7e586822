/*
 * Shows a searchable, single-choice list of zip entries in a RecyclerView and passes each tap to a
 * listener. Each row displays its entry's code, while the filter matches on the entry's name text
 * instead. The display list starts out holding the caller's master objects, so a selection flag
 * set on a row lands on the master entry as well. Master entries with a matching code are updated
 * too. After each tap all rows are rebound, and the listener receives the tag with text from the
 * tapped row, or an empty string after a deselection.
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
import pellavan.in.PureLab.model.ZipFillData;

public class ZipAdapter extends RecyclerView.Adapter<ZipAdapter.CustomViewHolder> implements Filterable {

    /**
     * Rows currently shown, and the list that bind and click positions index into. Filtering swaps
     * in a new list, but its elements stay the master's objects.
     */
    private ArrayList<ZipFillData> filteredList = null;

    /**
     * Caller's master list, stored by reference, so selection changes reach the caller's objects.
     * Each filter pass reads from it.
     */
    private ArrayList<ZipFillData> registrationFillData;
    private OnItemClickListener onClickListener = null;
    private CountryFilter countryFilter = null;
    private Context context;
    /**
     * Returned to the listener as given, and compared with the zipcode string resource to choose
     * the reported format.
     */
    private String tag;

    public ZipAdapter(Context context, String tag, ArrayList<ZipFillData> registrationFillData) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = registrationFillData;
        this.filteredList = new ArrayList<>();
        // Only references are copied, so each row starts out as the very object held in the master
        // list.
        this.filteredList.addAll(this.registrationFillData);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fancy_color_list_item, viewGroup, false);
        CustomViewHolder holder = new CustomViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
        // Each row shows the entry's code, although filtering matches against its name.
        viewHolder.acctv_name.setText(filteredList.get(position).getCODE());
        // Both branches set a drawable, so a recycled view never keeps the check mark of the row
        // it showed before.
        if (filteredList.get(position).getSelection()) {
            viewHolder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else
            viewHolder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        if (this.countryFilter == null) {
            this.countryFilter = new CountryFilter(this);
        }
        return this.countryFilter;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatCheckedTextView acctv_name;

        public CustomViewHolder(View convertView) {
            super(convertView);
            acctv_name = (AppCompatCheckedTextView) convertView.findViewById(R.id.acctv_name);

            // Taps are taken only on the text view; the row is found from the adapter position
            // when the tap arrives.
            acctv_name.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();

            switch (view.getId()) {
                case R.id.acctv_name:
                    // Unchecking clears the tapped row and every master entry that has the same
                    // code.
                    if (filteredList.get(pos).getSelection()) {
                        filteredList.get(pos).setSelection(false);
                        String zipCode = filteredList.get(pos).getCODE();
                        for (int k = 0; k < registrationFillData.size(); k++) {
                            if (registrationFillData.get(k).getCODE().equals(zipCode)) {
                                registrationFillData.get(k).setSelection(false);
                            }
                        }
                    } else {
                        // Empty until the tapped row is reached, then holds that row's master
                        // index as decimal text; the other-rows branch tests it as a flag.
                        String strPosition = "";
                        // Single choice. For rows before the tapped one, strPosition is still
                        // empty and every master entry is cleared. At the tapped row, the
                        // code-matched master index is stored and every other master entry,
                        // hidden ones included, is cleared. For later rows, only that index is
                        // set again.
                        for (int i = 0; i < filteredList.size(); i++) {
                            if (i == pos) {
                                filteredList.get(i).setSelection(true);
                                String zipCode = filteredList.get(pos).getCODE();
                                for (int k = 0; k < registrationFillData.size(); k++) {
                                    if (registrationFillData.get(k).getCODE().equals(zipCode)) {
                                        strPosition = String.valueOf(k);
                                        registrationFillData.get(k).setSelection(true);
                                    } else {
                                        registrationFillData.get(k).setSelection(false);
                                    }
                                }
                            } else {
                                filteredList.get(i).setSelection(false);
                                for (int k = 0; k < registrationFillData.size(); k++) {
                                    if (TextUtils.isEmpty(strPosition)) {
                                        registrationFillData.get(k).setSelection(false);
                                    } else {
                                        if (k == Integer.parseInt(strPosition))
                                            registrationFillData.get(k).setSelection(true);
                                    }
                                }
                            }
                        }
                    }
                    // All rows are rebound, since the check mark just removed may sit on any
                    // visible row.
                    notifyDataSetChanged();
                    // For the zipcode tag the code appears twice, each copy followed by a colon;
                    // for example, the code 682001 gives "682001:682001:". For any other tag it is
                    // the code alone, and after a deselection it is an empty string.
                    String selectedData = filteredList.get(pos).getSelection() ? tag.equals(context.getString(R.string.zipcode)) ? filteredList.get(pos).getCODE().concat(":").concat(filteredList.get(pos).getCODE()).concat(":") : filteredList.get(pos).getCODE() : "";
                    // setOnClickListener has to be called before the first tap, since the listener
                    // is used here without a check.
                    onClickListener.onItemClick(tag, selectedData);
                    break;
            }
        }
    }

    public void setOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(String tag, String data);
    }

    public class CountryFilter extends Filter {

        private ZipAdapter adapter;

        private CountryFilter(ZipAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list is built here, on the filter's thread; publishResults puts it in place
            // of filteredList on the UI thread.
            final ArrayList<ZipFillData> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // The raw constraint is tested before trimming. An all-space constraint becomes an
            // empty pattern, which every name contains, so every entry is kept.
            if (constraint.length() == 0) {
                filtered.addAll(registrationFillData);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (final ZipFillData zip : registrationFillData) {
                    // Matching is case-insensitive and works on the name, not on the code that the
                    // rows display.
                    if (zip.getNAME().toLowerCase().contains(filterPattern)) {
                        filtered.add(zip);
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
            System.out.println("Count Number 2 " + ((List<ZipFillData>) results.values).size());
            // The entries are shared with the master list, so selection flags set earlier show in
            // the new rows.
            filteredList = (ArrayList<ZipFillData>) results.values;
            this.adapter.notifyDataSetChanged();
        }
    }
}
