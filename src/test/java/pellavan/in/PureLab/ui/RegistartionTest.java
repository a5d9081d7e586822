/*
 * Exercises the Registartion screen against the service handlers. It opens the form from the login
 * screen, tries the country picker with its search filter and single tick, and checks the
 * user-name availability test that runs when focus leaves the field. It also covers the ordered
 * validations, the Chinese language option, a full registration with a business-proof picture, a
 * picture result after recreation and the reset button. openPicker, rows and tapRow turn the
 * picker popups into lists of row texts, and fill sets every required text field so a test can
 * vary just the country. Field errors are read with error; alerts are read through alertText from
 * LoginActivityTest and counted with ShadowDialog.
 */
package pellavan.in.PureLab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pellavan.in.PureLab.ui.LoginActivityTest.alertText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;

public class RegistartionTest extends StandInTestBase {

    /** A 4 x 4 red PNG, as a gallery would hand it over. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==");

    private Registartion open() {
        // Opens the form the way a user does, from the login screen's new-registration link, and
        // checks that the link targets Registartion before launching it with the same intent.
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_new_registration).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Registartion.class.getName(), next.getComponent().getClassName());
        return launch(Registartion.class, next);
    }

    private static PopupWindow latestPopup() {
        // Robolectric records each popup window shown in the application, so the latest one is the
        // picker just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the picker until its list has loaded and the popup opens. */
    private static PopupWindow openPicker(Registartion reg, int picker) {
        // The popup present before the tap is remembered so that a new one can be told apart from
        // an older picker.
        PopupWindow before = latestPopup();
        await(() -> {
            // Taps only while no new popup has appeared, so the picker is not tapped again once it
            // opens.
            if (latestPopup() == before) reg.findViewById(picker).performClick();
            return latestPopup() != before;
        });
        // Lets 100 ms of pending work run so the popup's rows are in place when the caller reads
        // them.
        idleFor(100);
        return latestPopup();
    }

    private static List<String> rows(PopupWindow popup) {
        // As with drawerRows in MainActivityTest, only rows the list has laid out are read.
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.acctv_name)).getText().toString());
        }
        return names;
    }

    private static void tapRow(PopupWindow popup, String name) {
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The click goes to the name view inside the row, matched on its exact text.
            View row = list.getChildAt(i).findViewById(R.id.acctv_name);
            if (((TextView) row).getText().toString().equals(name)) {
                row.performClick();
                idleFor(100);
                return;
            }
        }
        // A missing name fails the test and lists the rows that were showing.
        throw new AssertionError("no row " + name + " in " + rows(popup));
    }

    private static void pickCountry(Registartion reg, String name) {
        tapRow(openPicker(reg, R.id.tv_country), name);
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(Activity screen, int id) {
        CharSequence error = field(screen, id).getError();
        // No error set gives null, so assertNull can check that a later field has not been flagged
        // yet.
        return error == null ? null : error.toString();
    }

    /** Fills every field the validations ask for, except the country. */
    private static void fill(Registartion reg, String userName) {
        // The caller supplies the user name so a test can choose one that is free or taken.
        field(reg, R.id.acet_user_name).setText(userName);
        field(reg, R.id.acet_email).setText("mei.lin@buyer.example");
        field(reg, R.id.acet_password).setText("mei2025");
        field(reg, R.id.acet_conf_password).setText("mei2025");
        field(reg, R.id.acet_first_name).setText("Mei");
        field(reg, R.id.acet_last_name).setText("Lin");
        field(reg, R.id.acet_comapy_name).setText("Lin Gems");
        field(reg, R.id.acet_mobile_no).setText("61000009");
        // WeChat serves as the social contact, so with it set the social-contact check passes.
        field(reg, R.id.acet_wechat).setText("mei_lin");
    }

    @Test
    public void theListsLoadAtStartAndTheCountryPickerListsFiltersAndPicks() {
        Registartion reg = open();
        PopupWindow countries = openPicker(reg, R.id.tv_country);
        assertEquals("Country", text(countries.getContentView().findViewById(R.id.actv_title)));
        // Countries come back in the order the list holds them, not sorted by name.
        assertEquals(List.of("India", "Belgium", "Hong Kong", "United States"), rows(countries));

        ((EditText) countries.getContentView().findViewById(R.id.acet_search_country)).setText("KONG");
        // "KONG" matches "Hong Kong", so the filter ignores case, and the wait lets the filtered
        // list refresh.
        await(() -> rows(countries).size() == 1);
        assertEquals(List.of("Hong Kong"), rows(countries));
        tapRow(countries, "Hong Kong");
        assertEquals("Hong Kong", text(reg, R.id.tv_country));
        // Picking a row both fills the field and closes the popup.
        assertFalse(countries.isShowing());

        // The business types load too, though their row stays hidden like the other code-hidden rows.
        assertEquals(List.of("Broker", "Retailer", "Wholesaler", "Manufacturer", "Jeweller"),
                rows(openPicker(reg, R.id.tv_businesstype)));
        // Business type is among these rows, so the list loaded above is never shown on the form.
        for (int row : new int[]{R.id.ll_gender, R.id.ll_state, R.id.ll_city, R.id.ll_zipcode, R.id.ll_companyadd,
                R.id.ll_phoneno, R.id.ll_businesstype, R.id.ll_qq}) {
            assertEquals(View.GONE, reg.findViewById(row).getVisibility());
        }
    }

    private static String text(View view) {
        // Overload for views that are not looked up on an activity, such as the picker title and
        // dialog labels.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aCountryPickedUnderAFilterIsTheOnlyTickSoTheEarlierOneCanBeTakenAgain() {
        Registartion reg = open();
        // India is ticked first, and the filtered pick of Belgium must then clear that tick even
        // though India is not among the visible rows.
        pickCountry(reg, "India");
        PopupWindow countries = openPicker(reg, R.id.tv_country);
        ((EditText) countries.getContentView().findViewById(R.id.acet_search_country)).setText("bel");
        await(() -> rows(countries).equals(List.of("Belgium")));
        tapRow(countries, "Belgium");

        PopupWindow again = openPicker(reg, R.id.tv_country);
        // Only Belgium is ticked, so the next tap on India selects it; a tap on a ticked country
        // deselects it instead, as the Chinese-language test shows.
        assertEquals(List.of("Belgium"), ticked(again));
        tapRow(again, "India");
        assertEquals("India", text(reg, R.id.tv_country));
    }

    @Test
    public void leavingTheUserNameFieldWithATakenNameAlertsAndClearsIt() {
        Registartion reg = open();
        EditText userName = field(reg, R.id.acet_user_name);

        // Focus has to enter the field and then move away, because leaving the field is what sends
        // the availability check.
        userName.requestFocus();
        // The spaces around the name do not stop it from matching a taken account.
        userName.setText(" Lena ");
        field(reg, R.id.acet_email).requestFocus();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("UserName is Already Available.", alertText());
        // A taken name is cleared from the field when the alert shows.
        assertEquals("", userName.getText().toString());

        userName.requestFocus();
        userName.setText("meilin");
        field(reg, R.id.acet_email).requestFocus();
        // A free name gives no alert: after a second of idling the count stays at the one earlier
        // dialog and the text is kept.
        idleFor(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("meilin", userName.getText().toString());
    }

    @Test
    public void theValidationsStopAtTheFirstFailureInFormOrder() {
        Registartion reg = open();
        // Each press is made with exactly one more field corrected, so each message is the first
        // failure in form order; null on the email field shows that checking stopped at the user
        // name.
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter User Name", error(reg, R.id.acet_user_name));
        assertNull(error(reg, R.id.acet_email));

        field(reg, R.id.acet_user_name).setText("meilin");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter Email", error(reg, R.id.acet_email));

        field(reg, R.id.acet_email).setText("mei.lin@buyer");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter a valid Email", error(reg, R.id.acet_email));

        // The padded address passes, so spaces around the email are trimmed before the format
        // check.
        field(reg, R.id.acet_email).setText(" mei.lin@buyer.example ");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter Password", error(reg, R.id.acet_password));

        field(reg, R.id.acet_password).setText("mei2025");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter Confirm Password", error(reg, R.id.acet_conf_password));

        field(reg, R.id.acet_conf_password).setText("mei2026");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        // A mismatch marks both password fields.
        assertEquals("Password and Confirm Password do not match", error(reg, R.id.acet_password));
        assertEquals("Password and Confirm Password do not match", error(reg, R.id.acet_conf_password));

        field(reg, R.id.acet_conf_password).setText("mei2025");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter First Name", error(reg, R.id.acet_first_name));

        field(reg, R.id.acet_first_name).setText("Mei");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter Last Name", error(reg, R.id.acet_last_name));

        field(reg, R.id.acet_last_name).setText("Lin");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        // A missing country is reported in an alert dialog rather than as a field error.
        assertEquals("Please select Country", alertText());

        pickCountry(reg, "Hong Kong");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter Company Name", error(reg, R.id.acet_comapy_name));

        field(reg, R.id.acet_comapy_name).setText("Lin Gems");
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Please enter Mobile No.", error(reg, R.id.acet_mobile_no));

        field(reg, R.id.acet_mobile_no).setText("61000009");
        field(reg, R.id.acet_qq).setText("800009");   // QQ does not count as a social contact
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals("Social Contact is required.", alertText());
        idleFor(500);
        // The two are the country alert and the social-contact alert; the idle gives any request
        // time to put up its spinner dialog, which would raise the count.
        assertEquals(2, ShadowDialog.getShownDialogs().size());   // the two alerts, no request
    }

    @Test
    public void noCountryIsRefusedInChineseAndADeselectedCountryCountsAsNotChosen() {
        // Tapping the Chinese option on a login screen switches the language before the form
        // opens.
        launch(LoginActivity.class).findViewById(R.id.tv_chinese).performClick();
        Registartion reg = open();
        fill(reg, "meilin");
        // The country label starts as the Chinese placeholder.
        assertEquals("请选择", text(reg, R.id.tv_country));
        reg.findViewById(R.id.aciv_done_reg).performClick();
        // Compared through the string resource, so the expected text follows the active language.
        assertEquals(reg.getString(R.string.select_country), alertText());

        pickCountry(reg, "India");
        pickCountry(reg, "India");   // the second tap deselects it
        assertEquals("Select", text(reg, R.id.tv_country));
        reg.findViewById(R.id.aciv_done_reg).performClick();
        assertEquals(reg.getString(R.string.select_country), alertText());
        idleFor(500);
        assertEquals(2, ShadowDialog.getShownDialogs().size());   // the two alerts, no request
        // No account exists afterwards, so neither alert let a Registration request through.
        assertNull(service.user("meilin"));
    }

    @Test
    public void registerSendsTheFormAndThePictureAndTheNewLoginWorks() {
        Registartion reg = open();
        fill(reg, "meilin");
        pickCountry(reg, "Hong Kong");

        // Tapping the proof image starts a chooser whose inner intent is a pick action.
        reg.findViewById(R.id.aciv_business_proof).performClick();
        Intent chooser = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picture = Uri.parse("content://media/external/images/media/42");
        // The content resolver is given the picture's bytes for this URI, and the chooser's result
        // hands back that URI as a gallery would.
        shadowOf(reg.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PICTURE));
        shadowOf(reg).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // The picture was decoded and is shown in place of the placeholder.
        assertTrue(((ImageView) reg.findViewById(R.id.aciv_business_proof)).getDrawable() instanceof BitmapDrawable);

        reg.findViewById(R.id.aciv_done_reg).performClick();
        await(() -> ShadowDialog.getShownDialogs().size() == 2);   // the spinner, then the result
        assertEquals("Thank you for registering, meilin. You can sign in now.", alertText());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("PureLab", text(done.findViewById(R.id.actv_thank_you)));
        // The result dialog cannot be dismissed with back or an outside tap, so its OK button is
        // the way on.
        assertFalse(shadowOf(done).isCancelable());

        Map<String, String> user = service.user("meilin");
        // The picked country is stored as its code, HK, not as its name.
        assertEquals("HK", user.get("Con_Code"));
        assertEquals("mei.lin@buyer.example", user.get("EMailId"));
        assertEquals("mei_lin", user.get("WeChat"));
        // The file name sent is 42, the last path segment of the picked URI.
        assertEquals("42", user.get("BussinessFilename"));
        // The MIME decoder skips line breaks, so the check holds whether or not the app wraps its
        // Base64 text, and any non-empty result means picture bytes arrived.
        assertTrue(Base64.getMimeDecoder().decode(user.get("BussinessProof")).length > 0);

        // OK leads back to LoginActivity, where the new credentials pass CheckLoginInfo and start
        // MainActivity.
        done.findViewById(R.id.acbtn_dialog_ok).performClick();
        Intent next = awaitStarted(reg);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = launch(LoginActivity.class, next);
        field(login, R.id.acet_login_id).setText("meilin");
        field(login, R.id.acet_password).setText("mei2025");
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void aPictureChosenWhileTheScreenWasRecreatedShowsAsTheBusinessProof() {
        // Built directly rather than from the login screen, since only this activity's own
        // lifecycle matters here.
        ActivityController<Registartion> screen = Robolectric.buildActivity(Registartion.class).setup();
        screen.get().findViewById(R.id.aciv_business_proof).performClick();
        // recreate replaces the instance while the picker is still open, as a rotation would.
        Registartion reg = screen.recreate().get();
        Uri picture = Uri.parse("content://media/external/images/media/42");
        shadowOf(reg.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PICTURE));
        // The result goes straight to onActivityResult with request code 1, because receiveResult
        // looks for an intent that this new instance started, and it started none.
        shadowOf(reg).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(((ImageView) reg.findViewById(R.id.aciv_business_proof)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void resetClearsTheForm() {
        Registartion reg = open();
        fill(reg, "meilin");
        pickCountry(reg, "Belgium");
        // Reset is pressed with every text field and the country set.
        reg.findViewById(R.id.aciv_reset_reg).performClick();

        for (int id : new int[]{R.id.acet_user_name, R.id.acet_email, R.id.acet_password, R.id.acet_conf_password,
                R.id.acet_first_name, R.id.acet_last_name, R.id.acet_comapy_name, R.id.acet_mobile_no, R.id.acet_wechat}) {
            assertEquals("", text(reg, id));
        }
        assertEquals("Select", text(reg, R.id.tv_country));
        // The picker opens again with nothing ticked (a plain colour where the tick goes).
        PopupWindow countries = openPicker(reg, R.id.tv_country);
        RecyclerView list = countries.getContentView().findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView row = list.getChildAt(i).findViewById(R.id.acctv_name);
            // The message names any row that kept its tick.
            assertTrue(row.getText() + " still ticked", row.getCheckMarkDrawable() instanceof ColorDrawable);
        }
    }
}
