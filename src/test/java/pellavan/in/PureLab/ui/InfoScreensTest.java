/*
 * Tests click the links of the About Us, Contact Us and Terms screens and check the intents they
 * start, read one by one from Robolectric's record of started activities. The assert helpers check
 * the action, data and package of view, dial and mail-chooser intents. Some tests install a
 * package or register a resolver for a web page to steer a screen between its app and browser
 * paths, and count shown dialogs to see which paths raised alerts.
 */
package pellavan.in.PureLab.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pellavan.in.PureLab.ui.LoginActivityTest.alertText;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.StandInTestBase;

public class InfoScreensTest extends StandInTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so each click's intent is read once;
     * null means the click started nothing.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * A null pkg asserts that the intent names no package.
     */
    private static void assertView(Intent intent, String uri, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }

    /** The intent inside the "Send mail..." chooser: a Gmail compose to the company address. */
    private static void assertMail(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"info@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    private static void assertDial(Intent intent, String number) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
    }

    /** The dashboard of a signed-in user, with its About Us and T&C links. */
    private MainActivity dashboard() {
        storeLogin("demo", "demo123");
        MainActivity main = launch(MainActivity.class);
        // The clock moves so the dashboard lays out its views before they are clicked.
        idleFor(100);
        return main;
    }

    @Test
    public void aboutUsFromLoginAndDashboardLoadsTheAboutPageAndCloses() {
        // Both the login screen and the dashboard lead to the About Us screen.
        Intent fromLogin = click(launch(LoginActivity.class), R.id.tv_font_aboutUs);
        assertEquals(AboutUs.class.getName(), fromLogin.getComponent().getClassName());
        Intent fromDashboard = click(dashboard(), R.id.ac_aboutus);
        assertEquals(AboutUs.class.getName(), fromDashboard.getComponent().getClassName());

        AboutUs about = launch(AboutUs.class, fromLogin);
        WebView page = about.findViewById(R.id.cwv_digital_diamond);
        // The web view loads the about page over https.
        assertEquals("https://company.example/aboutus.aspx", shadowOf(page).getLastLoadedUrl());
        // The secure page loads no part over plain http.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        about.findViewById(R.id.aciv_close).performClick();
        // The close icon finishes the activity.
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactUsCallsMailsAndOpensTheChatAndSocialLinks() {
        Intent next = click(launch(LoginActivity.class), R.id.tv_font_contact);
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());
        ContactDetailActivity contact = launch(ContactDetailActivity.class, next);

        // Both call rows open the dialer with their numbers; ACTION_DIAL places no call by itself.
        assertDial(click(contact, R.id.acet_call1), "+000000000001");
        assertDial(click(contact, R.id.acet_call2), "+000000000002");
        assertMail(click(contact, R.id.acet_email_send));
        assertView(click(contact, R.id.acet_skype_send), "skype:live:.cid.0000000000000000?chat", null);
        assertView(click(contact, R.id.acet_wechat_send), "weixin:example_user?chat", null);
        // For the chat link only the target package is checked.
        assertEquals("com.whatsapp", click(contact, R.id.acet_whatsapp_send).getPackage());
        assertView(click(contact, R.id.acet_instagram_send), "https://www.instagram.com/examplecompany/", "com.instagram.android");

        // LinkedIn: the company page, and the same page again 2 s later.
        assertView(click(contact, R.id.acet_linkedin_send), "https://www.linkedin.com/company/examplecompany", null);
        // The first start was taken by click, so once the clock passes 2 s the next intent is the
        // delayed second start.
        idleFor(2000);
        assertView(shadowOf(contact).getNextStartedActivity(), "https://www.linkedin.com/company/examplecompany", null);

        // Facebook with its app installed: the web page, then the profile in the app 2 s later.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // With the package installed, the screen takes its app path.
        shadowOf(contact.getPackageManager()).installPackage(facebook);
        assertView(click(contact, R.id.acet_facebook_send), "https://www.facebook.com/examplecompany/", null);
        idleFor(2000);
        assertView(shadowOf(contact).getNextStartedActivity(), "fb://profile/examplecompany", null);
        // No alerts show when the apps are reachable.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutTheAppsContactUsAlertsOrFallsBackToTheBrowser() {
        ContactDetailActivity contact = launch(ContactDetailActivity.class);
        // With this flag Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves, so a missing app takes the screen's error path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // No Skype: the alert shows the ActivityNotFoundException's text, which names the intent.
        assertNull(click(contact, R.id.acet_skype_send));
        assertTrue(alertText(), alertText().contains(Intent.ACTION_VIEW));

        // No Facebook app: the web page still opens, and the missing package is named in the alert.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        Intent facebookPage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany/"));
        // Only the web page resolves, to the fake browser, while the app package stays missing.
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(facebookPage, browser);
        assertView(click(contact, R.id.acet_facebook_send), "https://www.facebook.com/examplecompany/", null);
        assertEquals("com.facebook.katana", alertText());

        // No Instagram app: the same page in the browser, without an alert.
        Intent instagramPage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplecompany/"));
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(instagramPage, browser);
        // The intent here names no package, unlike the case with the app installed.
        assertView(click(contact, R.id.acet_instagram_send), "https://www.instagram.com/examplecompany/", null);
        // Two alerts in all, from the Skype and Facebook paths; the Instagram path added none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void termsFromTheDashboardCallMailAndClose() {
        Intent next = click(dashboard(), R.id.ac_termncondition);
        assertEquals(TermsAndCondition.class.getName(), next.getComponent().getClassName());
        TermsAndCondition terms = launch(TermsAndCondition.class, next);

        // The terms screen offers the same call and mail actions as the contact screen.
        assertDial(click(terms, R.id.acet_call1), "+000000000001");
        assertDial(click(terms, R.id.acet_call2), "+000000000002");
        assertMail(click(terms, R.id.acet_email_send));
        terms.findViewById(R.id.aciv_close).performClick();
        assertTrue(terms.isFinishing());
    }
}
