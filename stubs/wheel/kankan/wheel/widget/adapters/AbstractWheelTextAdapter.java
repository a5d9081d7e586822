/*
 * Stand-in for the android-wheel library's AbstractWheelTextAdapter, which no package registry
 * serves. It holds only the members adapter/WheelAdapter uses: the constructor it calls,
 * NO_RESOURCE, setItemTextResource, getItem, getItemsCount and getItemText.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    /** No resource: the item view itself is the text view. */
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Inflates itemResource unless a view is given, and writes getItemText(index) into its
     * itemTextResource text view (or into the view itself with NO_RESOURCE).
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResource, parent, false);
        }
        TextView textView = (TextView) (itemTextResource == NO_RESOURCE
                ? convertView : convertView.findViewById(itemTextResource));
        textView.setText(getItemText(index));
        return convertView;
    }
}
