package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.until;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;
import pellavan.in.PureLab.ui.MainActivity;

/**
 * This class extends StandInTestBase rather than MainActivityTestBase, so it keeps its own main
 * and a text helper that searches the whole activity.
 */
public class ProfileTest extends StandInTestBase {

    /**
     * Set by openProfile, or by the rotation test through its own controller.
     */
    private MainActivity main;

    @Test
    public void theProfileShowsTheUserAndDoneSavesTheChange() {
        openProfile("demo", "demo123");
        assertEquals("ravi.mehta@buyer.example", text(R.id.acet_email));
        assertEquals("Ravi", text(R.id.acet_first_name));
        assertEquals("Male", text(R.id.tv_gender));
        assertEquals("India", text(R.id.tv_country));
        assertEquals("Gujarat", text(R.id.tv_state));
        assertEquals("Surat", text(R.id.tv_city));
        assertEquals("395003", text(R.id.acet_zipcode));
        assertEquals("Retailer", text(R.id.tv_businesstype));

        ((TextView) main.findViewById(R.id.acet_last_name)).setText("Shah");
        main.findViewById(R.id.aciv_done).performClick();
        // OK on the success alert takes the user back to the dashboard.
        awaitAlert("Profile updated successfully.").findViewById(R.id.acbtn_dialog_ok).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content_layout) instanceof DashBoard);

        // Reopening loads the profile from the service again, so "Shah" shows only if the save
        // reached it.
        openProfileAgain();
        assertEquals("Shah", text(R.id.acet_last_name));
        assertEquals("Surat", text(R.id.tv_city));
    }

    @Test
    public void thePickersSetTheFieldsAndDoneSendsTheirCodes() {
        openProfile("demo", "demo123");
        pick(R.id.tv_gender, "Gender", "Female");
        // State, city and zip ask the service on each tap and list its answer: first the
        // user's own country's states, then the new country's.
        pick(R.id.tv_state, "State", "Maharashtra");
        pick(R.id.tv_country, "Country", "Belgium");
        pick(R.id.tv_state, "State", "Antwerp Province");
        pick(R.id.tv_city, "City", "Antwerp");
        // The zip picker is tapped on tv_zipcode, but its choice lands in acet_zipcode, which is
        // the field read below.
        pick(R.id.tv_zipcode, "Zip Code", "2018");
        pick(R.id.tv_businesstype, "Business Type", "Wholesaler");
        assertEquals("Female Belgium Antwerp Province Antwerp 2018 Wholesaler", text(R.id.tv_gender) + " " + text(R.id.tv_country)
                + " " + text(R.id.tv_state) + " " + text(R.id.tv_city) + " " + text(R.id.acet_zipcode) + " " + text(R.id.tv_businesstype));

        main.findViewById(R.id.aciv_done).performClick();
        awaitAlert("Profile updated successfully.");
        Map<String, String> user = service.user("demo");
        // Done sends codes, not the shown names: Female goes as F, Belgium as BE, Wholesaler as 3,
        // and so on.
        assertEquals("F BE VAN ANR 2018 3", user.get("Gender") + " " + user.get("Con_Code") + " " + user.get("Reg_Code")
                + " " + user.get("City_Code") + " " + user.get("PinCode") + " " + user.get("BusinessType"));
    }

    @Test
    public void aRowPickedUnderAFilterIsTheOnlyTickSoTheEarlierPickCanBeTakenAgain() {
        openProfile("demo", "demo123");
        pick(R.id.tv_country, "Country", "India");
        // The filter leaves Belgium as the only row, and it is picked while India is still ticked
        // from before.
        pickUnder(R.id.tv_country, "Country", "bel", "Belgium");
        PopupWindow countries = open(R.id.tv_country, "Country");
        // With the filter gone, only the latest pick is ticked, so India is an ordinary row again.
        assertEquals(List.of("Belgium"), ticked(countries));
        tap(countries, "India");

        pick(R.id.tv_businesstype, "Business Type", "Broker");
        pickUnder(R.id.tv_businesstype, "Business Type", "whole", "Wholesaler");
        PopupWindow types = open(R.id.tv_businesstype, "Business Type");
        assertEquals(List.of("Wholesaler"), ticked(types));
        // The same tick rule holds in the business-type list.
        tap(types, "Broker");
        assertEquals("India Broker", text(R.id.tv_country) + " " + text(R.id.tv_businesstype));

        main.findViewById(R.id.aciv_done).performClick();
        awaitAlert("Profile updated successfully.");
        // Taking India and Broker again sends IN and 1.
        assertEquals("IN 1", service.user("demo").get("Con_Code") + " " + service.user("demo").get("BusinessType"));
    }

    @Test
    public void doneChecksTheFieldsInTurn() {
        // The copy keeps demo's fields but has no country, so the country check can be reached.
        Map<String, String> user = new HashMap<>(service.user("demo"));
        user.put("UserId", "mira");
        user.put("Con_Code", "");
        service.addUser(user);
        openProfile("mira", "demo123");
        // An empty country code shows the picker's placeholder.
        assertEquals("Select", text(R.id.tv_country));

        // Each check empties one field while the others stay as loaded, so the error seen is that
        // field's own.
        assertEquals("Please enter User Name", errorAfterDone(R.id.acet_user_name, ""));
        assertEquals("Please enter Email", errorAfterDone(R.id.acet_email, ""));
        assertEquals("Please enter a valid Email", errorAfterDone(R.id.acet_email, "mira@"));
        assertEquals("Please enter First Name", errorAfterDone(R.id.acet_first_name, ""));
        assertEquals("Please enter Last Name", errorAfterDone(R.id.acet_last_name, ""));
        main.findViewById(R.id.aciv_done).performClick();
        // A missing country is reported in a dialog rather than as a field error.
        awaitAlert("Please select Country");

        pick(R.id.tv_country, "Country", "India");
        assertEquals("Please enter Company Name", errorAfterDone(R.id.acet_comapy_name, ""));
        ((TextView) main.findViewById(R.id.acet_whatsapp)).setText("");
        ((TextView) main.findViewById(R.id.acet_wechat)).setText("");
        ((TextView) main.findViewById(R.id.acet_skype)).setText("");
        main.findViewById(R.id.aciv_done).performClick();
        // The social-contact check fails only when WhatsApp, WeChat and Skype are all empty.
        awaitAlert("Social Contact is required.");
        // Every Done here was refused, so the service still holds an empty country code.
        assertEquals("", service.user("mira").get("Con_Code"));
    }

    @Test
    public void aLoadThatFailsAfterTheScreenTurnedIsDropped() {
        // The user turns the phone while the profile loads; then the app gives up on the answer (a timeout).
        CountDownLatch late = hold("FillProfile");
        storeLogin("demo", "demo123");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        tapChangeProfile();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The activity is recreated while the answer is still held, as a turn of the phone would
        // do.
        screen.recreate();
        try {
            // The test waits for the old screen's spinner to close.
            until(() -> !spinner.isShowing());
        } finally {
            // The latch is released in finally so the held answer is let go even when the wait
            // fails.
            late.countDown();
        }
    }

    private void openProfile(String loginName, String password) {
        storeLogin(loginName, password);
        main = launch(MainActivity.class);
        openProfileAgain();
    }

    /** Drawer, "Change Profile"; waits for FillProfile to fill the form. */
    private void openProfileAgain() {
        tapChangeProfile();
        // The user name fills only once FillProfile has answered, so a non-empty name marks the
        // load as done.
        await(() -> !text(R.id.acet_user_name).isEmpty());
    }

    /** Drawer, "Change Profile"; waits for the form. */
    private void tapChangeProfile() {
        // Opens the right drawer through its menu item.
        shadowOf(main).clickMenuItem(R.id.toggle_menu);
        // The clock is moved so the drawer's list can lay out before its rows are read.
        idleFor(1000);
        RecyclerView rows = main.findViewById(R.id.recycler_right);
        // The first row is checked first, so the click below lands on "Change Profile".
        assertEquals("Change Profile", ((TextView) rows.getChildAt(0).findViewById(R.id.actv_text)).getText().toString());
        rows.getChildAt(0).performClick();
        // Waits only for the form to exist, not for its data.
        await(() -> main.findViewById(R.id.acet_user_name) != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Sets the field (the others as loaded), taps Done and returns the field's error; then puts the text back. */
    private String errorAfterDone(int id, String value) {
        TextView field = main.findViewById(id);
        String before = field.getText().toString();
        field.setText(value);
        main.findViewById(R.id.aciv_done).performClick();
        // String.valueOf turns an absent error into "null", so a field with no error shows up
        // plainly in the assertion.
        String error = String.valueOf(field.getError());
        // Text and error are put back so the next check starts from the loaded form.
        field.setText(before);
        field.setError(null);
        return error;
    }

    /** Taps the picker once, waits for its list to show, then picks the row. */
    private void pick(int picker, String title, String row) {
        tap(open(picker, title), row);
    }

    /**
     * Taps the picker once and waits for its list to show, letting the clock move: a popup just
     * closed holds the lookup's answer until its frame has run.
     */
    private PopupWindow open(int picker, String title) {
        main.findViewById(picker).performClick();
        // A one-element array lets the lambda store the popup it found.
        PopupWindow[] popup = new PopupWindow[1];
        Specific_DiamondTest.until(() -> {
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The title must match because the latest popup may still be the previous picker's.
            return popup[0] != null && popup[0].isShowing()
                    && title.equals(((TextView) popup[0].getContentView().findViewById(R.id.actv_title)).getText().toString());
        });
        RecyclerView rows = popup[0].getContentView().findViewById(R.id.rv_list);
        // Rows come from a lookup, so the wait goes on until at least one is laid out.
        Specific_DiamondTest.until(() -> rows.getChildCount() > 0);
        return popup[0];
    }

    /** Opens the picker, types the filter and picks the one row it leaves. */
    private void pickUnder(int picker, String title, String filter, String row) {
        PopupWindow popup = open(picker, title);
        ((TextView) popup.getContentView().findViewById(R.id.acet_search_country)).setText(filter);
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_list);
        // Waits until the filter has cut the list to one row.
        await(() -> rows.getChildCount() == 1);
        tap(popup, row);
    }

    private static void tap(PopupWindow popup, String row) {
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_list);
        // Only laid-out children are searched, so the row must be on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.acctv_name);
            if (name.getText().toString().equals(row)) {
                name.performClick();
                // Picking a row must close the popup.
                assertFalse(popup.isShowing());
                return;
            }
        }
        fail("no row " + row);
    }

    private static Dialog awaitAlert(String message) {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may be missing or may lack the message view (a spinner, for one),
            // so both are checked before the cast.
            View text = dialog == null ? null : dialog.findViewById(R.id.actv_error_string);
            return text != null && dialog.isShowing() && ((TextView) text).getText().toString().equals(message);
        });
        return ShadowDialog.getLatestDialog();
    }
}
