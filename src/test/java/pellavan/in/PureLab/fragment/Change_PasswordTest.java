/*
 * Drives the Change Password screen of a signed-in MainActivity: each test opens it from the side
 * menu, fills the three password fields, taps submit and reads the alert shown. Results are
 * checked in the stored preference, in the service's own user record and by a later login. One
 * test holds the service's answer until after the activity was recreated.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.until;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.LoginActivity;
import pellavan.in.PureLab.ui.MainActivity;

public class Change_PasswordTest extends MainActivityTestBase {

    @Test
    public void theNewPasswordIsStoredAndTakesTheNextLogin() {
        open();
        assertEquals("Change Password", main.getToolbarTextView().getText().toString());
        submit("demo123", "demo456", "demo456");
        awaitAlert("Password changed successfully.").findViewById(R.id.acbtn_dialog_ok).performClick();
        assertEquals("demo456", ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content_layout) instanceof DashBoard);

        // A fresh LoginActivity that reaches MainActivity with the new password shows the service
        // stored it too, not only the local preference.
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.acet_login_id)).setText("demo");
        ((TextView) login.findViewById(R.id.acet_password)).setText("demo456");
        login.findViewById(R.id.btn_sign_in).performClick();
        Intent next = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAMismatchAndAWrongCurrentPasswordAreRefused() {
        open();
        // Each refusal is checked before the next submit, in this order: empty current, empty new,
        // empty confirm, a mismatch, then a wrong current password. Each alert is matched by its
        // exact text.
        submit("", "demo456", "demo456");
        awaitAlert(main.getString(R.string.empty_current_password));
        submit("demo123", "", "demo456");
        awaitAlert(main.getString(R.string.empty_new_password));
        submit("demo123", "demo456", "");
        awaitAlert(main.getString(R.string.empty_confirm_password));
        submit("demo123", "demo456", "demo457");
        awaitAlert("Password and Confirm Password do not match");
        submit("wrong", "demo456", "demo456");
        awaitAlert("Current password is incorrect.");
        // Both the stored preference and the service's record still hold demo123, so none of the
        // five refusals changed the password.
        assertEquals("demo123", ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
        assertEquals("demo123", service.user("demo").get("Password"));
    }

    @Test
    public void aChangeThatLandsAfterTheScreenTurnedIsStoredAndOnlyClosesTheSpinner() {
        // The user turns the phone while the change is on its way: the answer lands on the old screen.
        CountDownLatch late = hold("ChangePassword");
        ActivityController<MainActivity> screen = open();
        submit("demo123", "demo456", "demo456");
        Dialog spinner = ShadowDialog.getLatestDialog();
        // recreate replaces the activity while the change is still held, so the answer released by
        // countDown arrives for the old instance.
        screen.recreate();
        late.countDown();
        // Passing means the late answer closed the spinner and was still stored, rather than being
        // lost with the old screen.
        until(() -> !spinner.isShowing());
        assertEquals("demo456", ApplicationLoader.getAppLoader().getPreferencesUtility().getPasssword());
    }

    /** Logs in as demo and opens the drawer's "Change Password". */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> screen = startAsDemo();
        shadowOf(main).clickMenuItem(R.id.toggle_menu);
        idleFor(1000);
        RecyclerView rows = main.findViewById(R.id.recycler_right);
        // Row 1 is asserted to read Change Password before it is clicked, so a reordered menu
        // fails here instead of opening another screen.
        assertEquals("Change Password", ((TextView) rows.getChildAt(1).findViewById(R.id.actv_text)).getText().toString());
        rows.getChildAt(1).performClick();
        assertTrue(top() instanceof Change_Password);
        return screen;
    }

    private void submit(String current, String newPassword, String confirm) {
        ((TextView) main.findViewById(R.id.acet_current_password)).setText(current);
        ((TextView) main.findViewById(R.id.acet_new_password)).setText(newPassword);
        ((TextView) main.findViewById(R.id.acet_confirm_password)).setText(confirm);
        main.findViewById(R.id.acbtn_submit).performClick();
    }

    private static Dialog awaitAlert(String message) {
        // The latest dialog may be absent, or may lack the error text view, hence the null checks
        // before the text is compared.
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View text = dialog == null ? null : dialog.findViewById(R.id.actv_error_string);
            return text != null && dialog.isShowing() && ((TextView) text).getText().toString().equals(message);
        });
        // No looper work runs between the wait and this call, so the dialog returned is the one
        // that matched.
        return ShadowDialog.getLatestDialog();
    }
}
