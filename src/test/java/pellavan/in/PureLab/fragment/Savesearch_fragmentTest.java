package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.alert;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.results;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.tapRow;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.tile;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.until;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.MainActivity;

public class Savesearch_fragmentTest extends MainActivityTestBase {

    @Before
    public void pauseFrames() {
        // The offer rows of the result list blink for ever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void theUsersSavedSearchesAreListed() throws Exception {
        // Clarity and colour are stored as code lists and ISFANCY picks between FANCYCOLOR and
        // COLORLIST.
        save("demo", "demo123", "Pinks", "SHAPELIST", "R,PE", "ISFANCY", "1", "FANCYCOLOR", "Pink",
                "CLARITYLIST", "5,6", "FCARAT", "0.5", "TCARAT", "1.5");
        save("demo", "demo123", "Whites", "SHAPELIST", "O", "ISFANCY", "0", "COLORLIST", "1,2", "CLARITYLIST", "3");
        // Another user's search must not appear in demo's list.
        save("lena", "lena2024", "Lena's");
        open("demo", "demo123");
        // Codes show as names ("5,6" as VS1,VS2), a fancy search shows its colour, and a search
        // without carats shows " - ".
        assertEquals(List.of("Search Name : Pinks|Clarity : VS1,VS2|Color : Pink|Shape : R,PE|Carat : 0.5 - 1.5",
                "Search Name : Whites|Clarity : VVS1|Color : D,E|Shape : O|Carat :  - "), rows());
    }

    @Test
    public void aSavedSearchShowsTheSameMatchesAsTheSearch() {
        main = Specific_DiamondTest.openSearch("demo", "demo123");
        main.findViewById(R.id.ll_round).performClick();
        main.findViewById(R.id.actv_cvd).performClick();
        tapRow(main.findViewById(R.id.rv_clarity), R.id.actv_general_text, "VS1");
        tapRow(main.findViewById(R.id.rv_clarity), R.id.actv_general_text, "VS2");
        main.findViewById(R.id.ll_Submit_Search).performClick();
        List<String> found = results(main);
        // These are the results the saved search must reproduce.
        assertEquals(List.of("PL1003", "PL1038"), found);

        main.onBackPressed();
        main.findViewById(R.id.ll_ssave_search).performClick();
        // The save button opens a dialog asking for the search's name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_search_name)).setText("Round CVD");
        dialog.findViewById(R.id.btn_ok).performClick();
        alert();
        // The confirmation alert is dismissed before going back.
        ShadowDialog.getLatestDialog().findViewById(R.id.acbtn_dialog_ok).performClick();
        main.onBackPressed();
        openSavedSearches();
        // Tapping a row's name runs that search.
        row(0).findViewById(R.id.tv_search_name).performClick();
        assertEquals(found, results(main));
    }

    @Test
    public void deleteTakesTheSearchAway() throws Exception {
        save("demo", "demo123", "Pinks");
        save("demo", "demo123", "Whites");
        open("demo", "demo123");
        row(0).findViewById(R.id.img_delete).performClick();
        assertEquals("Saved search deleted.", alert());
        // The list drops the row at once, before any reload.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_listing)).getAdapter().getItemCount());
        main.onBackPressed();
        openSavedSearches();
        // The reopened list comes from the service, so Pinks must be gone there too.
        assertEquals(List.of("Whites"), names());
    }

    @Test
    public void withoutSavedSearchesTheMessageShows() {
        open("demo", "demo123");
        // With no rows, an alert is shown along with the on-screen message below.
        assertEquals("No saved search found.", alert());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_nostone).getVisibility());
    }

    @Test
    public void anAnswerAfterTheAppWasClosedIsDropped() {
        // The user leaves the app (home) while the list loads and the system closes it: the
        // list's answer lands after the screen has gone.
        CountDownLatch closed = hold("FillSavedSearch");
        // Reset so that the latest dialog taken by closeThenAnswer is this load's spinner.
        ShadowDialog.reset();
        ActivityController<MainActivity> screen = startAsDemo();
        tile(main, 7);
        until(() -> top() instanceof Savesearch_fragment);
        closeThenAnswer(screen, closed);
    }

    /** Saves a search for the user at the service, as the search form's save does. */
    private void save(String loginName, String password, String name, String... fields) throws Exception {
        // Copied into a HashMap because Map.of is immutable and the fields are added next.
        Map<String, String> form = new HashMap<>(Map.of("LoginName", loginName, "Password", password, "SearchName", name));
        // Fields come in key/value pairs, so their count must be even.
        for (int i = 0; i < fields.length; i += 2) form.put(fields[i], fields[i + 1]);
        service.handler("SaveSearchDiamond").answer(form);
    }

    private void open(String loginName, String password) {
        ShadowDialog.reset();
        storeLogin(loginName, password);
        main = launch(MainActivity.class);
        openSavedSearches();
    }

    /** Taps the dashboard tile "Saved search" and waits for the screen's reply. */
    private void openSavedSearches() {
        tile(main, 7);
        until(() -> top(main) instanceof Savesearch_fragment);
        RecyclerView list = main.findViewById(R.id.rv_listing);
        // Either rows or the empty message marks the screen's reply.
        until(() -> list.getChildCount() > 0 || main.findViewById(R.id.tv_nostone).getVisibility() == View.VISIBLE);
    }

    private View row(int position) {
        return ((RecyclerView) main.findViewById(R.id.rv_listing)).getChildAt(position);
    }

    /** Each row's texts: name, clarity, colour, shape and carat. */
    private List<String> rows() {
        // Frames are paused, so the clock is moved to let the rows lay out before they are read.
        idleFor(100);
        List<String> rows = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.rv_listing);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_search_name) + "|" + text(row, R.id.tv_clarity) + "|" + text(row, R.id.tv_color)
                    + "|" + text(row, R.id.tv_shape) + "|" + text(row, R.id.tv_carat));
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // The name is the text after the "Search Name : " prefix, up to the first '|'.
        for (String row : rows()) names.add(row.substring("Search Name : ".length(), row.indexOf('|')));
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
