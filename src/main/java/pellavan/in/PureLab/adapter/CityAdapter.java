/*
 * Shows a searchable, single-choice list of city entries in a RecyclerView, with a check mark on
 * each row drawn from the entry's selection flag. The caller's full list and a separate on-screen
 * list share the same entry objects, so a flag set through either list is seen in both. The nested
 * filter builds a new on-screen list by name match. A tap on a row rewrites flags in both lists,
 * rebinds all rows and passes a result string to the listener from setOnClickListener, which needs
 * to be set before any tap.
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
import pellavan.in.PureLab.model.CityFillData;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CustomViewHolder> implements Filterable {

    private Context context;
    private String tag;
    /**
     * Full list from the caller; it stays the same object, the filter reads it and taps write its
     * flags.
     */
    private ArrayList<CityFillData> registrationFillData;
    /**
     * Rows on screen. The constructor and publishResults are its only writers, so adapter
     * positions are positions in this list.
     */
    private ArrayList<CityFillData> filteredList = null;
    private OnItemClickListener onClickListener = null;
    private CountryFilter countryFilter = null;

    /**
     * Receives the adapter's tag and either "" after a deselect, or the chosen name, with the code
     * added for the city tag.
     */
    public interface OnItemClickListener {
        void onItemClick(String st_tag, String st_name_code_value);
    }

    public CityAdapter(Context context, String tag, ArrayList<CityFillData> registrationFillData) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = registrationFillData;
        // The caller's list is copied into a new list so the filter can replace it. The element
        // objects stay shared.
        filteredList = new ArrayList<>();
        filteredList.addAll(registrationFillData);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup p_ViewGroup, int p_EntryTypeId) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fancy_color_list_item, p_ViewGroup, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder p_ViewHolder, int p_Pos) {

        // The entry comes from the filtered list, so its position can differ from its index in the
        // full list.
        p_ViewHolder.acctv_name.setText(filteredList.get(p_Pos).getNAME());

        if (filteredList.get(p_Pos).getSelection()) {
            p_ViewHolder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            // An unchecked row shows a plain drawable in the light background colour instead of
            // the check image.
            p_ViewHolder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public Filter getFilter() {

        // Created once on demand; later calls get the same filter back.
        if (countryFilter == null) {
            countryFilter = new CountryFilter(this);
        }
        return countryFilter;
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatCheckedTextView acctv_name;

        public CustomViewHolder(View p_ButtonContainerVG) {

            super(p_ButtonContainerVG);
            acctv_name = (AppCompatCheckedTextView) p_ButtonContainerVG.findViewById(R.id.acctv_name);
            acctv_name.setOnClickListener(this);

        }

        @Override
        public void onClick(View p_View) {

            // Index into filteredList when the tap happened.
            int st_pos_value = this.getAdapterPosition();

            if (p_View.getId() == R.id.acctv_name)
            {
                String st_name_code_value = "";
                // When the row is already selected, the tap unselects it, along with every entry
                // in the full list whose name equals it. Example: full list "X", "Y", "X" and a
                // tap on "X" unset indices 0 and 2.
                if (filteredList.get(st_pos_value).getSelection()) {
                    filteredList.get(st_pos_value).setSelection(false);

                    String st_list_value = filteredList.get(st_pos_value).getNAME();

                    for (int i = 0; i < registrationFillData.size(); i++) {
                        String st_actual_list_value = registrationFillData.get(i).getNAME();

                        if (st_actual_list_value.equals(st_list_value)) {
                            registrationFillData.get(i).setSelection(false);
                        }
                    }

                } else {
                    // Every other row on screen is cleared. The tapped row selects its match in
                    // the full list and clears every other entry there, hidden ones included;
                    // rows before it also clear the full list while st_count is empty. Example:
                    // tap index 2 of three rows. Rows 0 and 1 each clear the full list, then row 2
                    // selects its match.
                    int st_list_size = filteredList.size();
                    String st_count = "";
                    for (int i = 0; i < st_list_size; i++) {
                        if (i == st_pos_value) {
                            filteredList.get(i).setSelection(true);
                            String st_list_value = filteredList.get(st_pos_value).getNAME();
                            for (int j = 0; j < registrationFillData.size(); j++) {
                                String st_actual_list_value = registrationFillData.get(j).getNAME();
                                if (st_actual_list_value.equals(st_list_value)) {
                                    st_count = String.valueOf(j);
                                    registrationFillData.get(j).setSelection(true);
                                } else {
                                    registrationFillData.get(j).setSelection(false);
                                }
                            }
                        } else {
                            filteredList.get(i).setSelection(false);
                            for (int j = 0; j < registrationFillData.size(); j++) {
                                if (TextUtils.isEmpty(st_count)){
                                    registrationFillData.get(j).setSelection(false);
                                } else {
                                    if(j == Integer.parseInt(st_count)) {
                                        registrationFillData.get(j).setSelection(true);
                                    }
                                }
                            }
                        }
                    }
                }

                // A full rebind is used since selecting one row may uncheck others.
                notifyDataSetChanged();

                // Checked after the flags were changed, so it is true only when this tap selected
                // the row.
                if (filteredList.get(st_pos_value).getSelection()) {

                    // The city tag yields "name:code:". Example: name "Pune" and code "P01" give
                    // "Pune:P01:". For other tags the name alone is passed.
                    if (tag.equals(context.getString(R.string.city))) {
                        st_name_code_value = filteredList.get(st_pos_value).getNAME().concat(":")
                                .concat(filteredList.get(st_pos_value).getCODE()).concat(":");
                    } else {
                        st_name_code_value = filteredList.get(st_pos_value).getNAME();
                    }
                }

                // Runs after both selecting and deselecting; after a deselect the value is "".
                onClickListener.onItemClick(tag, st_name_code_value);
            }
        }
    }

    /**
     * Filters city names by case-insensitive substring.
     */
    public class CountryFilter extends Filter {
        private CityAdapter adapter;

        private CountryFilter(CityAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence p_Charsquence) {

            // A new list is built here, on the filter's thread; publishResults puts it in place
            // of filteredList on the UI thread.
            final ArrayList<CityFillData> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query gives back the whole full list in order.
            if (p_Charsquence.length() == 0) {
                filtered.addAll(registrationFillData);
            } else {
                // Only the query is trimmed; names are compared lowercased but untrimmed. Example:
                // "  pu" becomes "pu" and matches "Pune".
                String filterPattern = p_Charsquence.toString().toLowerCase().trim();

                for (CityFillData data : registrationFillData) {
                    if (data.getNAME().toLowerCase().contains(filterPattern)) {
                        filtered.add(data);
                    }
                }
            }
            System.out.println("Count Number " + filtered.size());
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<CityFillData>) results.values).size());
            // Takes the new list by reference; selection flags carry over because the entries are
            // shared objects.
            filteredList = (ArrayList<CityFillData>) results.values;
            this.adapter.notifyDataSetChanged();
        }
    }
}
