/*
 * Exercises the main activity's dashboard: the screen and toolbar title each tile opens, how many
 * tiles a user or a guest gets, the update dialog driven by the Version answer, sign-out when the
 * stored login is refused, and answers that land after the screen has gone. Tests first seed the
 * service's method handlers, then launch through dashboard. dashboard clears the dialog record and
 * stores the login before launching, so dialog lookups see only that launch. Finished requests are
 * observed through a listener that finishedTags puts on the application's request queue.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.AboutUs;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.ui.TermsAndCondition;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import standin.StandInService;

public class DashBoardTest extends MainActivityTestBase {

    /**
     * Reached through the application loader, the same object the app's code gets, so values the
     * app caches during a test can be read here.
     */
    private final SharedPreferenceUtility prefs = ApplicationLoader.getAppLoader().getPreferencesUtility();

    @Test
    public void eachTileOpensWhatItNames() {
        // The list methods are the result-list area's; here each answers an empty list and notes the call.
        List<String> asked = new CopyOnWriteArrayList<>();
        for (String method : List.of("FillNewArrival", "FillPairStones", "FillOfferAtYourPrice",
                "FillOfferFillResultUser", "FillMyCart", "FillMyConfirm")) {
            // Each handler records its method and the credentials sent, so the loop below can
            // check both the order of the calls and that the stored login went with them.
            service.handle(method, form -> {
                asked.add(method + " " + form.get("LoginName") + "/" + form.get("Password"));
                return StandInService.ok(List.of());
            });
        }
        MainActivity main = dashboard("demo", "demo123");
        // The tiles are clicked only after master data is cached, so no click takes the
        // fetch-first path that the guest test exercises.
        await(() -> !prefs.getMasterDataResponse().isEmpty());

        assertEquals("Specific_Diamond Search Diamond", clickTile(main, 0));
        String[][] lists = {{"FillNewArrival", "New Arrival"}, {"FillPairStones", "Pair Stone"},
                {"FillOfferAtYourPrice", "Offer At Your Price"}, {"FillOfferFillResultUser", "My Offer"},
                {"FillMyCart", "My Cart"}, {"FillMyConfirm", "My Confirmation"}};
        // Tile i + 1 must open the i-th list and make the i-th recorded call. For example, tile 3
        // opens Offer At Your Price and asked.get(2) must read "FillOfferAtYourPrice
        // demo/demo123".
        for (int i = 0; i < lists.length; i++) {
            assertEquals("DiamondSearchResult " + lists[i][1], clickTile(main, i + 1));
            assertEquals(lists[i][0] + " demo/demo123", asked.get(i));
        }
        assertEquals("Savesearch_fragment Search Diamond", clickTile(main, 7));
        assertEquals("ContactDetail Contact Us", clickTile(main, 8));

        main.findViewById(R.id.ac_calc).performClick();
        assertTrue(top(main) instanceof RapCalc);
        // Back returns to the dashboard so that the about and terms icons can be reached again.
        main.onBackPressed();
        main.findViewById(R.id.ac_aboutus).performClick();
        assertEquals(AboutUs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ac_termncondition).performClick();
        assertEquals(TermsAndCondition.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserSeesNineTilesAGuestThree() {
        MainActivity user = dashboard("demo", "demo123");
        assertEquals(9, ((RecyclerView) user.findViewById(R.id.rv_dashborditem)).getAdapter().getItemCount());
        user.finish();

        MainActivity guest = dashboard("guest", "guest");
        assertEquals(3, ((RecyclerView) guest.findViewById(R.id.rv_dashborditem)).getAdapter().getItemCount());
        // With no cached masters the search tile fetches them first, then opens the search form.
        await(() -> !prefs.getMasterDataResponse().isEmpty());
        // The cache is emptied after the launch has filled it, which forces the search tile to
        // fetch the masters again before it opens the form.
        prefs.setMasterDataResponse("");
        RecyclerView tiles = guest.findViewById(R.id.rv_dashborditem);
        tiles.getChildAt(0).performClick();
        await(() -> top(guest) instanceof Specific_Diamond);
        assertTrue(prefs.getMasterDataResponse().contains("SIZEMAST"));
    }

    @Test
    public void theUpdateDialogShowsOnlyForAnotherVersionAndIsForcedWhenAsked() throws IOException {
        // Same version as the app (the data file's 2.2): no dialog.
        List<String> versions = answerVersion("2.2", "False");
        dashboard("demo", "demo123");
        await(() -> !versions.isEmpty());
        // With no dialog expected there is nothing to await, so settle gives a late reply time to
        // show one before the assertNull.
        settle();
        assertNull(updateDialog());

        // 2.3 differs from the app's 2.2, so the dialog shows. Not Now dismisses it and starts
        // nothing.
        answerVersion("2.3", "False");
        MainActivity main = dashboard("demo", "demo123");
        await(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("Not Now", ((TextView) dialog.findViewById(R.id.acbtn_delete)).getText().toString());
        dialog.findViewById(R.id.acbtn_delete).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        answerVersion("2.3", "True");
        main = dashboard("demo", "demo123");
        await(() -> updateDialog() != null);
        dialog = updateDialog();
        // When the update is forced, the dismiss button is hidden and only the button that opens
        // the store page remains.
        assertEquals(View.GONE, dialog.findViewById(R.id.acbtn_delete).getVisibility());
        dialog.findViewById(R.id.acbtn_dialog_ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=pellavan.in.PureLab", store.getDataString());
    }

    @Test
    public void aStoredLoginTheServiceRefusesSignsOut() {
        // The password was changed elsewhere: FillMaster and FillProfile answer the refusal.
        MainActivity main = dashboard("demo", "old-password");
        // The refusal is recognised by the text of the latest shown alert. Waiting on that text,
        // not on any dialog, skips other dialogs the launch may show first.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "Invalid User Name or Password.".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.actv_error_string)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.acbtn_dialog_ok).performClick();
        // Confirming the refusal clears the stored login id, starts the login screen and finishes
        // the dashboard.
        assertEquals("", prefs.getLoginID());
        assertEquals("pellavan.in.PureLab.ui.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCountThatFailsAfterTheUserLeftIsDropped() {
        // The count gets no answer in time: the app gives up on it (a timeout) after the user has
        // left the dashboard with back, closing the app.
        CountDownLatch over = hold("UserpanelCount");
        try {
            ActivityController<MainActivity> screen = startAsDemo();
            List<Object> finished = finishedTags();
            main.onBackPressed();
            screen.pause().stop().destroy();
            await(() -> finished.contains("get_dashboardCount"));
        } finally {
            // The latch is released in finally, so the held reply is not left blocked after the
            // test even when the await fails.
            over.countDown();
        }
    }

    @Test
    public void aListThatLandsAfterTheAppWasClosedIsDropped() {
        // The user leaves the app (home) while the new arrivals load and the system closes it.
        CountDownLatch closed = hold("FillNewArrival");
        // The tile click sends FillNewArrival, whose answer the latch holds back until
        // closeThenAnswer has the screen closed.
        ActivityController<MainActivity> screen = startAsDemo();
        Specific_DiamondTest.tile(main, 1);
        closeThenAnswer(screen, closed);
    }

    @Test
    public void masterDataThatLandsAfterTheAppWasClosedIsKept() {
        // The user leaves the app (home) while the dashboard loads and the system closes it.
        CountDownLatch closed = hold("FillMaster");
        ActivityController<MainActivity> screen = startAsDemo();
        List<Object> finished = finishedTags();
        // The activity is destroyed before the latch is released, so the FillMaster answer arrives
        // with no screen. Its data must still reach the cache.
        screen.pause().stop().destroy();
        closed.countDown();
        Specific_DiamondTest.until(() -> finished.contains("fill_master"));
        assertFalse(prefs.getMasterDataResponse().isEmpty());
    }

    /** The tags of the app's requests, each added as the request finishes. */
    private static List<Object> finishedTags() {
        // A copy-on-write list, because the listener adds from the queue's delivery while the test
        // thread reads it in await.
        List<Object> finished = new CopyOnWriteArrayList<>();
        // The private requestQueue field is read by reflection to get the very queue the app sends
        // its requests through.
        RequestQueue queue = ReflectionHelpers.getField(ApplicationLoader.getAppLoader(), "requestQueue");
        // The listener must be in place before the awaited requests finish, or their tags are
        // never recorded.
        queue.addRequestFinishedListener(request -> finished.add(request.getTag()));
        return finished;
    }

    /** The Version method answers the data file's row with these values, and notes each call. */
    private List<String> answerVersion(String version, String forceUpdate) throws IOException {
        // Row 0 of the version table is edited in place and then returned by the handler, so the
        // values set here are the ones the app receives.
        Map<String, String> row = service.tables("version").get("version").get(0);
        row.put("VERSION", version);
        row.put("ForceUpdate", forceUpdate);
        List<String> asked = new CopyOnWriteArrayList<>();
        service.handle("Version", form -> {
            // The list fills on the first call. The first case waits on this to know that the
            // version check has been answered.
            asked.add(form.get("Version"));
            return StandInService.ok(List.of(row));
        });
        return asked;
    }

    private MainActivity dashboard(String loginName, String password) {
        // Without this, dialogs of an earlier launch would still be found by updateDialog and
        // ShadowDialog.getLatestDialog.
        ShadowDialog.reset();
        storeLogin(loginName, password);
        return launch(MainActivity.class);
    }

    /** Clicks the tile, waits for the screen it opens, goes back to the dashboard and returns "Screen title". */
    private static String clickTile(MainActivity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        await(() -> tiles.getChildCount() > position);
        tiles.getChildAt(position).performClick();
        // Waiting until the dashboard is no longer on top also covers tiles that fetch data before
        // they open their screen.
        await(() -> !(top(main) instanceof DashBoard));
        String opened = top(main).getClass().getSimpleName() + " " + main.getToolbarTextView().getText();
        // Back returns to the dashboard, so the next call finds the tiles again.
        main.onBackPressed();
        return opened;
    }

    /** The showing dialog that offers the update, or null. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.actv_error_string);
            // The update dialog is told apart from other alerts that use the same message view by
            // its text, and only while it shows.
            if (dialog.isShowing() && message != null && message.getText().toString().equals("New Update Available")) {
                return dialog;
            }
        }
        return null;
    }

    /** Lets replies already on their way arrive. */
    private static void settle() {
        // Fifty rounds of 20 ms on the looper clock plus 20 ms of real time, about one second of
        // each. This lets both background replies and posted work run.
        for (int i = 0; i < 50; i++) {
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
