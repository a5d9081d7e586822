package pellavan.in.PureLab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class LoginActivityTest extends StandInTestBase {

    /**
     * Gives the stored login id, password and language that the tests check.
     */
    private final SharedPreferenceUtility prefs = ApplicationLoader.getAppLoader().getPreferencesUtility();

    private static void type(LoginActivity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.acet_login_id)).setText(loginId);
        ((EditText) login.findViewById(R.id.acet_password)).setText(password);
    }

    /**
     * Reads the error text of the latest dialog, so the caller must make sure that dialog is an
     * alert with an actv_error_string view.
     */
    static String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.actv_error_string)).getText().toString();
    }

    @Test
    public void signInWithAKnownPairStoresItAndOpensTheMainScreen() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "demo", "demo123");
        login.findViewById(R.id.btn_sign_in).performClick();

        // The answer comes asynchronously, so the test waits for the start instead of reading it
        // at once.
        Intent next = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes after opening the main one.
        assertTrue(login.isFinishing());
        assertEquals("demo", prefs.getLoginID());
        // The pair is stored as typed.
        assertEquals("demo123", prefs.getPasssword());
    }

    @Test
    public void aWrongPairShowsTheServiceMessageAndClearsBothFields() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, "demo", "wrong");
        // Done on the password field signs in as the button does.
        ((EditText) login.findViewById(R.id.acet_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        await(() -> ShadowDialog.getShownDialogs().size() == 2);   // the spinner, then the alert
        assertEquals("Invalid User Name or Password.", alertText());
        assertEquals("", ((EditText) login.findViewById(R.id.acet_login_id)).getText().toString());
        // Both fields are emptied after the refusal.
        assertEquals("", ((EditText) login.findViewById(R.id.acet_password)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing is stored, so the login id reads back as empty text.
        assertEquals("", prefs.getLoginID());
    }

    @Test
    public void aFailingServiceShowsTheGenericErrorAndKeepsTheFields() {
        // A handler that throws makes the request fail, and the app shows its generic error
        // instead of a service message.
        service.handle("CheckLoginInfo", form -> {
            throw new IllegalStateException("database down");
        });
        LoginActivity login = launch(LoginActivity.class);
        type(login, "demo", "demo123");
        login.findViewById(R.id.btn_sign_in).performClick();

        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(login.getString(R.string.went_wrong), alertText());
        // Unlike a refusal, a failure keeps the typed id.
        assertEquals("demo", ((EditText) login.findViewById(R.id.acet_login_id)).getText().toString());
        assertEquals("", prefs.getLoginID());
    }

    @Test
    public void emptyFieldsAndOfflineShowTheirMessagesAndSendNothing() {
        LoginActivity login = launch(LoginActivity.class);
        EditText loginId = login.findViewById(R.id.acet_login_id);
        EditText password = login.findViewById(R.id.acet_password);

        // An empty id is both marked on the field and shown in an alert, with the same text.
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please enter User Name", loginId.getError().toString());
        assertEquals("Please enter User Name", alertText());

        loginId.setText("demo");
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please enter Password", password.getError().toString());
        assertEquals("Please enter Password", alertText());

        password.setText("demo123");
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline, and this check comes after both field checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(login.getString(R.string.no_internet), alertText());

        idleFor(1000);
        // Only the three alerts: no spinner, so no request went out.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guestLoginStoresTheGuestPairAndShowsTheThreeGuestTiles() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_guest).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guest", prefs.getLoginID());
        assertEquals("guest", prefs.getPasssword());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        MainActivity main = launch(MainActivity.class, next);
        // Moving the clock lets the tile list lay out before its count is read.
        idleFor(100);
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        assertEquals(3, tiles.getAdapter().getItemCount());
    }

    @Test
    public void languageSwitchRereadsTheLabelsAndKeepsTheChoice() {
        LoginActivity login = launch(LoginActivity.class);
        TextView signIn = login.findViewById(R.id.btn_sign_in);
        TextView guest = login.findViewById(R.id.tv_guest);
        TextView loginNow = login.findViewById(R.id.tv_login);

        login.findViewById(R.id.tv_chinese).performClick();
        assertEquals("提交", signIn.getText().toString());
        assertEquals("游客登录", guest.getText().toString());
        assertEquals("立即登录", loginNow.getText().toString());
        assertEquals("zh", prefs.getLanguage());

        login.findViewById(R.id.tv_english).performClick();
        assertEquals("Submit", signIn.getText().toString());
        assertEquals("Guest Login", guest.getText().toString());
        assertEquals("Login Now", loginNow.getText().toString());
        assertEquals("en", prefs.getLanguage());
    }
}
