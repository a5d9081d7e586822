/*
 * Drives MainActivity through Robolectric against the `service` handlers. It covers signing in
 * through LoginActivity, the toolbar's drawer toggle, the sign-out confirmation, the IP address
 * sent with the login check, and bringing back a stone detail after recreation and after a restart
 * from saved state. Most tests begin with signedIn, which stores credentials and launches the main
 * screen directly, and read stored values back through prefs. The drawer only moves when slide
 * pumps computeScroll, and clickDrawerRow builds on slide and drawerRows.
 */
package pellavan.in.PureLab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;
import pellavan.in.PureLab.fragment.DashBoard;
import pellavan.in.PureLab.fragment.DiamondDetail;
import pellavan.in.PureLab.util.StaticDataUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import standin.StandInService;

public class MainActivityTest extends StandInTestBase {

    /**
     * The app writes these preferences during login and data loading, and each test checks the
     * handlers' answers through its getters.
     */
    private final SharedPreferenceUtility prefs = ApplicationLoader.getAppLoader().getPreferencesUtility();

    @Test
    public void afterLoginTheMainScreenShowsTheDashboardAndLoadsTheUsersData() {
        // One item in the demo user's cart is why the dashboard count later reads "1", since
        // UserpanelCount answers with the cart's size.
        service.cart("demo").add("PL1001");
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.acet_login_id)).setText("demo");
        ((EditText) login.findViewById(R.id.acet_password)).setText("demo123");
        login.findViewById(R.id.btn_sign_in).performClick();
        // awaitStarted gives back the intent the sign-in started, so the main screen launches with
        // exactly what the login screen asked for.
        MainActivity main = launch(MainActivity.class, awaitStarted(login));

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content_layout) instanceof DashBoard);
        assertEquals("Dashboard", main.getToolbarTextView().getText().toString());
        assertEquals("2.2", ((TextView) main.findViewById(R.id.ac_version)).getText().toString());
        // FillProfile stores the sales code, company, business type and view-only flag.
        await(() -> prefs.getCustomerID().equals("S101"));
        assertEquals("Mehta Gems", prefs.getCompanyName());
        assertEquals("Retailer", prefs.getBusinessType());
        assertEquals("False", prefs.getOnlyView());
        // FillMaster is cached for the search form; UserpanelCount gives the cart count.
        await(() -> prefs.getMasterDataResponse().contains("SIZEMAST"));
        await(() -> prefs.getDashboardCount().equals("1"));
    }

    @Test
    public void theMenuActionOpensAndClosesTheRightDrawer() {
        MainActivity main = signedIn();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar shows only the drawer toggle; sign-out is reached through the drawer rows
        // instead.
        assertTrue(toolbar.getMenu().findItem(R.id.toggle_menu).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.sign_out).isVisible());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View right = main.findViewById(R.id.recycler_right);

        // Each click of the same action flips the drawer, and slide pumps enough frames for it to
        // finish opening or closing before isDrawerOpen is checked.
        shadowOf(main).clickMenuItem(R.id.toggle_menu);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(right));
        assertEquals(List.of("Change Profile", "Change Password", "Sign Out"), drawerRows(main));
        shadowOf(main).clickMenuItem(R.id.toggle_menu);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(right));
    }

    @Test
    public void signOutAsksFirstThenClearsTheLoginAndOpensTheLoginScreen() {
        MainActivity main = signedIn();
        // The first pass takes the dialog's other button, acbtn_delete, which closes the dialog,
        // keeps the stored login and starts nothing.
        clickDrawerRow(main, "Sign Out");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to sign out?",
                ((TextView) confirm.findViewById(R.id.actv_error_string)).getText().toString());
        confirm.findViewById(R.id.acbtn_delete).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("demo", prefs.getLoginID());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The second pass confirms with acbtn_dialog_ok, which empties both stored credentials,
        // opens LoginActivity and finishes the main screen.
        clickDrawerRow(main, "Sign Out");
        ShadowDialog.getLatestDialog().findViewById(R.id.acbtn_dialog_ok).performClick();
        assertEquals("", prefs.getLoginID());
        assertEquals("", prefs.getPasssword());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTrackingRequestSendsTheAddressThatTheIpLookupAnswers() throws IOException {
        HttpServer checkIp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        checkIp.createContext("/", exchange -> {
            byte[] body = "203.0.113.7\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        checkIp.start();
        try {
            // A thread-safe list, since the handler's add and the test's reads need not run on the
            // same thread.
            List<String> sent = new CopyOnWriteArrayList<>();
            // The original handler is kept so the wrapper can record the form's IP field and still
            // return the normal login answer.
            StandInService.Handler check = service.handler("CheckLoginInfo");
            service.handle("CheckLoginInfo", form -> {
                sent.add(form.get("IP"));
                return check.answer(form);
            });
            signedIn();
            await(() -> !sent.isEmpty());
            // trim drops the trailing newline in case the app passes the body on unchanged.
            assertEquals("203.0.113.7", sent.get(0).trim());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            checkIp.stop(0);
        }
    }

    @Test
    public void aRecreatedMainScreenComesBackOnTheStoneItShowed() {
        storeLogin("demo", "demo123");
        // setup runs the full create, start and resume sequence, and the controller is kept so the
        // same activity can later be recreated and torn down.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle stone = new Bundle();
        stone.putString(StaticDataUtility.StoneId, "PL1003");
        stone.putString(StaticDataUtility.TAG, screen.get().getString(R.string.new_arrival));
        DiamondDetail detail = new DiamondDetail(screen.get().getString(R.string.new_arrival));
        detail.setArguments(stone);
        // The detail fragment is switched in the way the app changes screens, with the stone ID
        // and the tab tag in its arguments.
        screen.get().onFragmentChangeListener(detail, screen.get().getString(R.string.diamond_details));
        await(() -> stoneShown(screen.get()));
        // The phone is turned, then the system closes the app in the background and restores it.
        screen.recreate();
        await(() -> stoneShown(screen.get()));
        Bundle saved = new Bundle();
        // pause, stop and saveInstanceState write the state a killed process would keep, and a
        // fresh activity is then built from that bundle alone.
        screen.pause().stop().saveInstanceState(saved).destroy();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        await(() -> stoneShown(restored));
    }

    private static boolean stoneShown(MainActivity main) {
        // True only when the content frame holds a DiamondDetail whose stone ID label reads
        // PL1003, so callers poll it until loading finishes.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content_layout) instanceof DiamondDetail
                && ((TextView) main.findViewById(R.id.actv_stone_id)).getText().toString().equals("PL1003");
    }

    private MainActivity signedIn() {
        // Storing the credentials first lets MainActivity start signed in without passing through
        // LoginActivity.
        storeLogin("demo", "demo123");
        return launch(MainActivity.class);
    }

    /** Runs the drawer's slide as the frames of a second would (Robolectric draws no frames). */
    private static void slide(DrawerLayout drawer) {
        // 60 steps of 17 ms advance the clock by 1020 ms, and computeScroll after each step moves
        // the drawer's scroller to its next position.
        for (int i = 0; i < 60; i++) {
            idleFor(17);
            drawer.computeScroll();
        }
    }

    private static List<String> drawerRows(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.recycler_right);
        List<String> texts = new ArrayList<>();
        // getChildCount counts only the row views the RecyclerView has laid out, not every item of
        // its adapter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.actv_text)).getText().toString());
        }
        return texts;
    }

    /** Opens the drawer with the menu action and clicks the row. */
    private static void clickDrawerRow(MainActivity main, String text) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        RecyclerView rows = main.findViewById(R.id.recycler_right);
        // Lets any slide already under way settle, so the menu action starts from a resting
        // drawer.
        slide(drawer);
        shadowOf(main).clickMenuItem(R.id.toggle_menu);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(rows));
        // The row is found by the position of its text; a text that is not shown gives index -1,
        // getChildAt returns null and the click throws.
        rows.getChildAt(drawerRows(main).indexOf(text)).performClick();
    }
}
