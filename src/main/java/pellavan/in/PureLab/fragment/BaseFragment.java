package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.interfaces.ChangeCurrentFragment;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

/**
 * Base of the fragments hosted by MainActivity. The getters reach the host's toolbar, title view
 * and fragment switcher; they are valid once the fragment is attached (from onCreate on).
 */
public class BaseFragment extends Fragment {

    /**
     * The host activity, or null when the fragment is not attached.
     */
    public Activity getBaseActivity() {
        return getActivity();
    }

    /**
     * The process-wide preferences helper, the same instance MainActivity holds.
     */
    public SharedPreferenceUtility getBasePreferenceUtility() {
        return ApplicationLoader.getAppLoader().getPreferencesUtility();
    }

    public ActionBar getBaseSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public Toolbar getBaseToolBar() {
        return ((MainActivity) getActivity()).getToolbar();
    }

    /**
     * The toolbar title view, for the caller to set its text.
     */
    public TextView setToolBarText() {
        return ((MainActivity) getActivity()).getToolbarTextView();
    }

    public ChangeCurrentFragment onChangeCurrentFragment() {
        return (ChangeCurrentFragment) getActivity();
    }
}
