package pellavan.in.PureLab.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the host activity. Fragments and adapters call it to show another fragment.
 */
public interface ChangeCurrentFragment {

    void onFragmentChangeListener(Fragment fragmentInstance, String tag);

    void onFancyColorSelected(String colorHex, String name);
}
