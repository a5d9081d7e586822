/*
 * Shows a searchable, single-choice list of business-type entries in a RecyclerView, with a check
 * mark on each row that follows the entry's selection flag. Two lists are kept:
 * registrationFillData, the caller's full list, and filteredList, the rows on screen. Both hold
 * the same entry objects, so a flag set through one list shows through the other. CountryFilter
 * rebuilds filteredList from the full list by name. A row tap updates flags in both lists, redraws
 * the rows and reports the outcome to the listener from setOnClickListener, which has to be set
 * before the first tap.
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
import pellavan.in.PureLab.model.BusinesstypeFillData;

public class BusinessTypeAdapter extends RecyclerView.Adapter<BusinessTypeAdapter.CustomViewHolder> implements Filterable {

    private Context context;
    private String tag;
    /**
     * The full list as the caller passed it; it is never replaced, filtering reads from it and
     * taps change its flags.
     */
    private ArrayList<BusinesstypeFillData> registrationFillData;
    /**
     * Rows currently shown. Only the constructor and publishResults assign it, so positions in
     * every other method are positions in this list.
     */
    private ArrayList<BusinesstypeFillData> filteredList = null;
    private OnItemClickListener onClickListener = null;
    private CountryFilter countryFilter = null;

    /**
     * st_name_code_value is "" when the tap cleared the row; otherwise it holds the name, or the
     * name and code as described at the tag check below.
     */
    public interface OnItemClickListener {
        void onItemClick(String st_tag, String st_name_code_value);
    }

    public BusinessTypeAdapter(Context context, String tag, ArrayList<BusinesstypeFillData> registrationFillData) {
        this.context = context;
        this.tag = tag;
        this.registrationFillData = registrationFillData;
        // A separate list, so filtering can replace it without changing the caller's list. The
        // elements are shared, not copied.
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

        // p_Pos indexes the filtered list, so with a query active it does not match the entry's
        // index in the full list.
        p_ViewHolder.acctv_name.setText(filteredList.get(p_Pos).getNAME());

        if (filteredList.get(p_Pos).getSelection()) {
            p_ViewHolder.acctv_name.setCheckMarkDrawable(R.drawable.check);
        } else {
            // Unchecked rows get a solid drawable in the platform light background colour in place
            // of the check image.
            p_ViewHolder.acctv_name.setCheckMarkDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
        }
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public Filter getFilter() {

        // The filter is made on the first call and reused, so every later call returns the same
        // instance.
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

            // The row's position in filteredList at the moment of the tap.
            int st_pos_value = this.getAdapterPosition();

            if (p_View.getId() == R.id.acctv_name) {
                String st_name_code_value = "";
                // A tap on a selected row deselects it. The shown entry is cleared, then every
                // full-list entry with an equal name. Example: names "A", "B", "A" and a tap on
                // "A" clear indices 0 and 2.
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
                    // Selecting one row clears every other row on screen. In the full list, the
                    // tapped row selects its match and clears every other entry, hidden ones
                    // included; rows on screen before it clear the list while st_count is still
                    // empty, and later rows only set the match again. Example: three rows shown
                    // and index 1 tapped. Row 0 clears the whole full list, row 1 selects the
                    // match, and row 2 sets index st_count again.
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

                // All rows are rebound because check marks on rows other than the tapped one may
                // have changed.
                notifyDataSetChanged();


                // Read after the toggle, so this is true only when this tap selected the row.
                if (filteredList.get(st_pos_value).getSelection()) {

                    // For the business-type tag the result is name, colon, code, colon. Example:
                    // name "Retail" and code "R1" give "Retail:R1:". Any other tag gets the bare
                    // name.
                    if (tag.equals(context.getString(R.string.businesstype))) {
                        st_name_code_value = filteredList.get(st_pos_value).getNAME().concat(":")
                                .concat(filteredList.get(st_pos_value).getCODE()).concat(":");
                    } else {
                        st_name_code_value = filteredList.get(st_pos_value).getNAME();
                    }
                }

                // Called on every tap on the text view, for selection and deselection alike.
                onClickListener.onItemClick(tag, st_name_code_value);
            }
        }
    }

    /**
     * Case-insensitive substring filter over entry names.
     */
    public class CountryFilter extends Filter {
        private BusinessTypeAdapter adapter;

        private CountryFilter(BusinessTypeAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence p_Charsquence) {

            // A new list is built here, on the filter's thread; publishResults puts it in place
            // of filteredList on the UI thread.
            final ArrayList<BusinesstypeFillData> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query restores every entry of the full list in its original order.
            if (p_Charsquence.length() == 0) {
                filtered.addAll(registrationFillData);
            } else {
                // The query is lowercased and trimmed, the names only lowercased. Example: " RET "
                // becomes "ret", which matches "Retail".
                String filterPattern = p_Charsquence.toString().toLowerCase().trim();

                for (BusinesstypeFillData data : registrationFillData) {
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
            System.out.println("Count Number 2 " + ((List<BusinesstypeFillData>) results.values).size());
            // The reference is swapped rather than the old list refilled; selection flags carry
            // over because the entries are the same objects.
            filteredList = (ArrayList<BusinesstypeFillData>) results.values;
            this.adapter.notifyDataSetChanged();
        }
    }
}
