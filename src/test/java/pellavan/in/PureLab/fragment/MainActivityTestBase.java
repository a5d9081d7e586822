package pellavan.in.PureLab.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;
import pellavan.in.PureLab.ui.MainActivity;

/** Tests of the screens that MainActivity hosts: the fragment on top and its views. */
public abstract class MainActivityTestBase extends StandInTestBase {

    protected MainActivity main;

    /** The fragment MainActivity shows, once its pending changes have run. */
    static Fragment top(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content_layout);
    }

    protected Fragment top() {
        return top(main);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) top().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** "+" or "-" for each view, as it is visible or not. */
    protected String visible(int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) shown.append(view(id).getVisibility() == View.VISIBLE ? "+" : "-");
        return shown.toString();
    }

    /** Where downloadOrShare saves a stone's image or certificate. */
    protected File downloaded(String name) {
        return new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }
}
