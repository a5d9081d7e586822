package pellavan.in.PureLab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pellavan.in.PureLab.ui.LoginActivityTest.alertText;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;

public class ForgotPasswordActivityTest extends StandInTestBase {

    /**
     * Launches the screen from the very intent the link started, after checking that it names
     * ForgotPasswordActivity.
     */
    private ForgotPasswordActivity open() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        return launch(ForgotPasswordActivity.class, next);
    }

    private static void submit(ForgotPasswordActivity forgot, String userId, String email) {
        ((EditText) forgot.findViewById(R.id.acet_username)).setText(userId);
        ((EditText) forgot.findViewById(R.id.acet_email)).setText(email);
        forgot.findViewById(R.id.acbtn_submit).performClick();
    }

    @Test
    public void theServiceAnswersByWhetherTheUserHasThatEmail() {
        ForgotPasswordActivity forgot = open();
        EditText userId = forgot.findViewById(R.id.acet_username);
        EditText email = forgot.findViewById(R.id.acet_email);

        submit(forgot, "demo", "ravi.mehta@buyer.example");
        await(() -> ShadowDialog.getShownDialogs().size() == 2);   // the spinner, then the answer
        assertEquals("Your password has been sent to ravi.mehta@buyer.example.", alertText());
        // A successful answer clears both fields.
        assertEquals("", userId.getText().toString());
        assertEquals("", email.getText().toString());

        submit(forgot, "demo", "lena.peeters@trade.example");
        // The second request adds its own spinner and alert, so four dialogs in all.
        await(() -> ShadowDialog.getShownDialogs().size() == 4);
        // An email that does not belong to the user gets the service's mismatch message.
        assertEquals("LoginName and Email Id do not match.", alertText());
    }

    @Test
    public void theChecksStopAtTheFirstFailureAndSendNothing() {
        ForgotPasswordActivity forgot = open();
        EditText userId = forgot.findViewById(R.id.acet_username);
        EditText email = forgot.findViewById(R.id.acet_email);

        submit(forgot, "", "ravi.mehta@buyer.example");
        assertEquals("Enter User Name", userId.getError().toString());
        // Checks stop at the first failure: with no user id, the email, though valid, gets no
        // error.
        assertNull(email.getError());

        submit(forgot, "demo", "");
        assertEquals("Please enter Email ID", email.getError().toString());

        for (String malformed : new String[]{"ravi.mehta", "ravi@", "ravi mehta@buyer.example", "@buyer.example"}) {
            // The error is cleared first so each try shows only its own result; the malformed
            // value serves as the assertion message.
            email.setError(null);
            submit(forgot, "demo", malformed);
            assertEquals(malformed, "Please enter a valid Email", String.valueOf(email.getError()));
        }

        ConnectivityManager cm = (ConnectivityManager) forgot.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(forgot, "demo", "ravi.mehta@buyer.example");
        assertEquals(forgot.getString(R.string.no_internet), alertText());

        idleFor(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());   // the offline alert, no spinner
    }

    @Test
    public void cancelClearsTheFieldsAndLoginOpensTheLoginScreen() {
        ForgotPasswordActivity forgot = open();
        ((EditText) forgot.findViewById(R.id.acet_username)).setText("demo");
        ((EditText) forgot.findViewById(R.id.acet_email)).setText("ravi.mehta@buyer.example");
        // Cancel empties both fields in place, and the login button then starts the login screen.
        forgot.findViewById(R.id.acbtn_cancel).performClick();
        assertEquals("", ((EditText) forgot.findViewById(R.id.acet_username)).getText().toString());
        assertEquals("", ((EditText) forgot.findViewById(R.id.acet_email)).getText().toString());

        forgot.findViewById(R.id.acbtn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }
}
