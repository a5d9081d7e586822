/*
 * Feeds a list of strings to a wheel picker. The item count is the list size, and each item's text
 * is the string at that index. That text is placed in the view with id txt_item inside the layout
 * passed to the constructor.
 */
package pellavan.in.PureLab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import pellavan.in.PureLab.R;

public class WheelAdapter extends AbstractWheelTextAdapter {

    private ArrayList<String> item_arraylist = new ArrayList<>();

    /**
     * The list is kept by reference, so the count and the texts follow later changes the caller
     * makes to it.
     */
    public WheelAdapter(Context context, ArrayList<String> item_arraylist, int itemResource) {
        super(context, itemResource, NO_RESOURCE);
        this.item_arraylist = item_arraylist;
        setItemTextResource(R.id.txt_item);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return item_arraylist.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return item_arraylist.get(index);
    }

}
