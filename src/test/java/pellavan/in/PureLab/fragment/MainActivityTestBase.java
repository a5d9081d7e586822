package pellavan.in.PureLab.fragment;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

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

    /** Starts MainActivity for demo as the system does and keeps its controller, to turn or close it. */
    protected ActivityController<MainActivity> startAsDemo() {
        storeLogin("demo", "demo123");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        return screen;
    }

    /** Closes the app as the system does while the held answer waits, lets it land and waits for the spinner to close. */
    protected static void closeThenAnswer(ActivityController<MainActivity> screen, CountDownLatch held) {
        Dialog spinner = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        held.countDown();
        Specific_DiamondTest.until(() -> !spinner.isShowing());
    }
}
