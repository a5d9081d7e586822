/*
 * Spinner adapter that shows each FillMaster as "name - code". Both the closed spinner and its
 * dropdown rows go through getCustomView, so they look the same.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.FillMaster;

public class RateAdapter extends ArrayAdapter<FillMaster> {

    private ArrayList<FillMaster> items = null;
    private Context context = null;
    public Resources res = null;
    /**
     * Holds the item for the row last built; it is read only inside getCustomView.
     */
    FillMaster currRowVal = null;
    LayoutInflater inflater = null;

    public RateAdapter(Context context, int textViewResourceId, ArrayList<FillMaster> items) {
        // The same list is passed to ArrayAdapter, so the item count and positions match items.
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        // Uses the inflater service of the context passed in.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each call
        // returns a fresh view.
        View row = inflater.inflate(R.layout.rate_item, parent, false);
        currRowVal = null;
        currRowVal = items.get(position);
        TextView spinnerItem = (TextView) row.findViewById(R.id.spinnerItem);
        // Name X with code Y shows as "X - Y".
        spinnerItem.setText(currRowVal.getName() + " - " + currRowVal.getCode());
        return row;
    }
}
