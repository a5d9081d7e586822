/*
 * Drives the contact screen from the dashboard and checks, tap by tap, the intent each contact
 * control starts, reading it from the activity's record of started activities. openContact signs
 * in, launches the main activity and clicks the ninth tile. tap clicks a view and hands the next
 * recorded intent to next, which flattens it to "action data package" so one string comparison
 * checks all three.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.MainActivity;

public class ContactDetailTest extends MainActivityTestBase {

    @Test
    public void eachContactFiresItsIntent() {
        openContact();
        assertEquals("Contact Us", main.getToolbarTextView().getText().toString());

        // An intent with no package prints it as null, so "null" at the end means the dial intent
        // names no app.
        assertEquals("android.intent.action.DIAL tel:+000000000001 null", tap(R.id.acet_call1));
        assertEquals("android.intent.action.DIAL tel:+000000000002 null", tap(R.id.acet_call2));
        main.findViewById(R.id.acet_email_send).performClick();
        // The e-mail control starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT, not from the started intent itself.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.SEND com.google.android.gm [info@company.example]", mail.getAction() + " "
                + mail.getPackage() + " " + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("android.intent.action.VIEW skype:live:.cid.example0000?chat null", tap(R.id.acet_skype_send));
        assertEquals("android.intent.action.VIEW weixin:examplecontact?chat null", tap(R.id.acet_wechat_send));
        // Only the link's prefix is fixed here; the phone number after it is not compared.
        assertTrue(tap(R.id.acet_whatsapp_send).startsWith("android.intent.action.VIEW https://api.whatsapp.com/send?phone="));
        // Without the Facebook app: the page in a browser.
        assertEquals("android.intent.action.VIEW https://www.facebook.com/examplecompany/ null", tap(R.id.acet_facebook_send));
        assertEquals("android.intent.action.VIEW https://www.instagram.com/examplecompany/ com.instagram.android",
                tap(R.id.acet_instagram_send));
        // LinkedIn opens the page, and again two seconds later.
        assertEquals("android.intent.action.VIEW https://www.linkedin.com/company/examplecompany null", tap(R.id.acet_linkedin_send));
        // Moving the clock two seconds releases the delayed second start. The assertNull below
        // then shows that no third start follows.
        idleFor(2000);
        assertEquals("android.intent.action.VIEW https://www.linkedin.com/company/examplecompany null", next());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingRightAfterFacebookOrLinkedInOpensNothingMore() {
        // With the Facebook app its profile follows the page two seconds later, as LinkedIn's page does.
        PackageInfo facebook = new PackageInfo();
        // Registering this package name with the shadow package manager is what makes the screen
        // see that app as installed.
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        openContact();
        assertEquals("android.intent.action.VIEW https://www.facebook.com/examplecompany/ null", tap(R.id.acet_facebook_send));
        tap(R.id.acet_linkedin_send);
        // Back is pressed before the two-second delay ends, so the delayed starts queued by both
        // taps must not happen once the contact screen has gone.
        main.onBackPressed();
        idleFor(2000);
        assertTrue(top() instanceof DashBoard);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void openContact() {
        storeLogin("demo", "demo123");
        main = launch(MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        // The tiles fill asynchronously, and clicking before all nine children exist would miss
        // the contact tile at position 8.
        await(() -> tiles.getChildCount() == 9);
        tiles.getChildAt(8).performClick();
        assertTrue(top() instanceof ContactDetail);
    }

    private String tap(int id) {
        main.findViewById(id).performClick();
        return next();
    }

    private String next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString() + " " + intent.getPackage();
    }
}
