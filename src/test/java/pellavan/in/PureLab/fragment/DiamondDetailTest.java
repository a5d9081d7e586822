/*
 * Opens the stone detail screen for a chosen stone and checks its fields, media tabs, downloads,
 * sharing and recreation, for a member and for a guest. open builds a fresh main activity, hands
 * it a detail fragment carrying the stone id and the new-arrival tag, and waits until that id
 * shows, so each test starts from a loaded stone. The PDF renderer is replaced by
 * ShadowPdfiumCore, whose static list keeps the certificate bytes the viewer received. reset
 * empties that list and the dialog record before each test. restored is also used by the list
 * tests to rebuild a fragment as the system would.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.until;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.StaticDataUtility;

@Config(shadows = DiamondDetailTest.ShadowPdfiumCore.class, instrumentedPackages = "com.shockwave.pdfium")
public class DiamondDetailTest extends MainActivityTestBase {

    /**
     * The media base URL comes from a system property with a default, so the expected URLs follow
     * whatever location the service is given.
     */
    static final String MEDIA = System.getProperty("service.media.url", "https://files.example:18443/media");
    /**
     * These are local copies of the media files. The certificate bytes and the downloaded PDF are
     * compared against cert.pdf here.
     */
    static final Path MEDIA_FILES = Paths.get("stubs/service/data/media");

    /** PDFView hands the certificate's bytes to the native renderer, which the JVM lacks: they are kept here. */
    @Implements(PdfiumCore.class)
    public static class ShadowPdfiumCore {
        /**
         * The list is static because the framework, not the test, creates the shadow. reset
         * empties it so one test's certificate does not count for the next.
         */
        static final List<byte[]> opened = new CopyOnWriteArrayList<>();

        @Implementation
        protected PdfDocument newDocument(byte[] data, String password) throws IOException {
            opened.add(data);
            // Throwing after recording means the viewer receives its bytes but opens no document.
            // The tests then check only the recorded bytes and the state of the surrounding views.
            throw new IOException("no native renderer on the JVM");
        }
    }

    @Before
    public void reset() {
        ShadowPdfiumCore.opened.clear();
        ShadowDialog.reset();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void theStoneIdOnANewArrivalRowOpensItsDetails() {
        storeLogin("demo", "demo123");
        main = launch(MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        await(() -> tiles.getChildCount() > 1);
        tiles.getChildAt(1).performClick();
        await(() -> top() instanceof DiamondSearchResult);
        RecyclerView rows = top().getView().findViewById(R.id.rv_diamonds_list);
        await(() -> rows.getChildCount() > 0);
        // The stone id cell of the first row, not the row as a whole, is what opens the details.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.actv_stone_id).performClick();

        // The screen is checked only once this stone's answer has arrived, which the id text
        // shows.
        await(() -> text(R.id.actv_stone_id).equals("PL1003"));
        assertTrue(top() instanceof DiamondDetail);
        assertEquals("Diamond Details", main.getToolbarTextView().getText().toString());
        // The fields are joined with single spaces, so one string checks all of them in this
        // order.
        assertEquals("Round 2.03 GIA VS2 F EX VG VG FNT 8.20 x 8.14 x 5.06 CVD", texts(R.id.actv_shape, R.id.actv_carat,
                R.id.actv_lab, R.id.actv_clarity, R.id.actv_color, R.id.actv_cut, R.id.actv_polish, R.id.actv_symm,
                R.id.actv_flour, R.id.actv_measure, R.id.actv_treatment));
        // Worked numbers: rap 10800.00 less 53.50% gives 5022.00 per carat, and 5022.00 times 2.03
        // carats gives the amount 10194.66.
        assertEquals("53.50 10800.00 5022.00 10194.66", texts(R.id.actv_rap_disc, R.id.actv_rap_rate, R.id.actv_price_carat,
                R.id.actv_amount));
    }

    @Test
    public void aGuestSeesTheStoneWithoutPrices() {
        storeLogin("guest", "guest");
        open("PL1001");
        assertEquals("Round 1.01 IGI", texts(R.id.actv_shape, R.id.actv_carat, R.id.actv_lab));
        // For a guest all four price texts are empty, and four empty strings joined by single
        // spaces make the three spaces expected here.
        assertEquals("   ", texts(R.id.actv_rap_disc, R.id.actv_rap_rate, R.id.actv_price_carat, R.id.actv_amount));
    }

    @Test
    public void theImageTabShowsTheStonesImage() {
        storeLogin("demo", "demo123");
        open("PL1001");
        // The image tab is chosen once the details arrive.
        ImageView image = view(R.id.aciv_dimaond_image);
        await(() -> image.getDrawable() != null);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
        // Each character stands for one view, in the order given, with + shown and - hidden. Here
        // the image, download and share show, while the not-available image and the progress are
        // hidden.
        assertEquals("+--++", visible(R.id.aciv_dimaond_image, R.id.aciv_image_not_available, R.id.progress_view,
                R.id.aciv_download, R.id.aciv_share));
    }

    @Test
    public void theVideoTabLoadsTheVideoPage() {
        storeLogin("demo", "demo123");
        open("PL1001");
        WebView video = view(R.id.cwv_digital_diamond);
        // The page loads as a browser engine would load it: the client hears that it finished.
        shadowOf(video).performSuccessfulPageLoadClientCallbacks();
        click(R.id.aciv_360movie);
        // The video tab must load the media base plus /video.html into the web view.
        await(() -> (MEDIA + "/video.html").equals(shadowOf(video).getLastLoadedUrl()));
        // The progress view hides only after the page-finished callback, which the line above
        // primed the shadow web view to deliver.
        await(() -> visible(R.id.progress_view).equals("-"));
        assertEquals("+--", visible(R.id.cwv_digital_diamond, R.id.aciv_dimaond_image, R.id.aciv_download));
    }

    @Test
    public void theCertificateTabHandsThePdfToTheViewer() throws IOException {
        storeLogin("demo", "demo123");
        open("PL1001");
        click(R.id.aciv_certifi);
        await(() -> !ShadowPdfiumCore.opened.isEmpty());
        // The viewer must receive exactly the bytes of the service's file.
        assertArrayEquals(Files.readAllBytes(MEDIA_FILES.resolve("cert.pdf")), ShadowPdfiumCore.opened.get(0));
        await(() -> visible(R.id.progress_view).equals("-"));
        // Once the bytes have been handed over, the PDF view and the download icon show, and the
        // share icon stays hidden on this tab.
        assertEquals("++-", visible(R.id.certi_pdf, R.id.aciv_download, R.id.aciv_share));
    }

    @Test
    public void downloadSavesTheImageAndTheCertificateInTheAppsStorage() throws IOException {
        storeLogin("demo", "demo123");
        open("PL1001");
        await(() -> ((ImageView) view(R.id.aciv_dimaond_image)).getDrawable() != null);
        click(R.id.aciv_download);
        // An image can be saved only once the image tab has a drawable, which is why the wait
        // comes first.
        await(() -> message().equals("Image saved successfully."));
        assertTrue(downloaded("PL1001.jpg").length() > 0);

        // The success alert is dismissed first, so the next message awaited is the PDF one and not
        // the stale image one.
        press(R.id.acbtn_dialog_ok);
        click(R.id.aciv_certifi);
        await(() -> !ShadowPdfiumCore.opened.isEmpty());
        click(R.id.aciv_download);
        await(() -> message().equals("PDF saved successfully."));
        // The saved PDF must match the media file byte for byte.
        assertArrayEquals(Files.readAllBytes(MEDIA_FILES.resolve("cert.pdf")), Files.readAllBytes(downloaded("PL1001.pdf").toPath()));
    }

    @Test
    public void shareSendsTheStoneWithTheLinkOfItsSpreadsheetAndTheIconSendsTheImage() throws IOException {
        storeLogin("demo", "demo123");
        open("PL1003");
        click(R.id.tv_fshare);
        Intent chooser = awaitStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = "https://files.example/assets/DownloadExcel/";
        assertTrue(text, text.contains("[PL1003] : " + MEDIA + "/video.html\n"));
        // The spreadsheet link sits in the share text right after an "ExcelFile" line, and the
        // file name follows the link.
        assertTrue(text, text.contains("ExcelFile : -  \n" + link + "DiamondResult_"));
        // The text after the link is the spreadsheet's file name, read from the directory the
        // service writes to. Its first line comes before the single row for the shared stone.
        List<String> csv = Files.readAllLines(Paths.get(System.getProperty("service.excel.dir", "target/standin-excel"),
                text.substring(text.indexOf(link) + link.length())));
        assertEquals(2, csv.size());
        assertTrue(csv.get(1).startsWith("PL1003,Round,2.03,"));

        // The share icon on the image sends the saved file with the stone's caption.
        await(() -> ((ImageView) view(R.id.aciv_dimaond_image)).getDrawable() != null);
        // The share icon on the image needs the image saved as a file, which is why the wait for
        // the drawable comes first.
        click(R.id.aciv_share);
        Intent send = awaitStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is shared through the app's content provider under downloads, named after the
        // stone id.
        assertEquals("content://pellavan.in.PureLab.provider/downloads/PL1003.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Stone ID : PL1003\nLab : GIA"));
    }

    @Test
    public void aShareThatLandsAfterTheScreenTurnedIsDropped() {
        // The user turns the phone while the spreadsheet is made: the answer lands on the old screen.
        storeLogin("demo", "demo123");
        ActivityController<MainActivity> screen = open("PL1003");
        CountDownLatch late = hold("DownloadDiamondResultExcel");
        click(R.id.tv_fshare);
        // The latest dialog at this point is the spinner shown while the spreadsheet is made. It
        // is captured before the recreation replaces the activity.
        Dialog spinner = ShadowDialog.getLatestDialog();
        screen.recreate();
        late.countDown();
        // The released answer reaches the old screen, which must still take its spinner down.
        until(() -> !spinner.isShowing());
    }

    @Test
    public void aGuestWhoSharesIsAskedToSignInFirst() {
        storeLogin("guest", "guest");
        open("PL1003");
        click(R.id.tv_fshare);
        // A guest who shares gets the sign-out question, and confirming it starts the login
        // screen.
        assertEquals("Are you sure you want to sign out?", message());
        press(R.id.acbtn_dialog_ok);
        assertEquals("pellavan.in.PureLab.ui.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSystemRecreatesTheScreenOnTheSameStone() {
        storeLogin("demo", "demo123");
        open("PL1003");
        // The copy is taken while the original is still on top, so its saved state holds the
        // loaded stone.
        Fragment again = restored(main, top());
        main.onBackPressed();
        // The restored instance goes through the same change listener the app uses, and it must
        // load the same stone from its arguments and state.
        main.onFragmentChangeListener(again, main.getString(R.string.diamond_details));
        await(() -> top() == again && text(R.id.actv_stone_id).equals("PL1003"));
        assertEquals("Round 2.03 GIA", texts(R.id.actv_shape, R.id.actv_carat, R.id.actv_lab));
    }

    @Test
    public void theCalculatorLinkOpensTheCalculator() {
        storeLogin("demo", "demo123");
        open("PL1001");
        click(R.id.ll_calc);
        assertTrue(top() instanceof RapCalc);
    }

    // ---------------------------------------------------------------- the rules

    @Test
    public void mediaIsNotAvailableWithoutAPathOrWhenTheServiceHasNoFile() {
        storeLogin("demo", "demo123");
        // No paths at all.
        open("PL1004");
        // For PL1004 only the not-available image shows, since with no paths there is nothing to
        // download or share.
        assertEquals("+---", visible(R.id.aciv_image_not_available, R.id.aciv_dimaond_image, R.id.aciv_download, R.id.aciv_share));

        // Paths, but the service has no files: each tab asks and shows "not available", the certificate is not fetched.
        open("PL1040");
        // PL1040 has paths, so each tab asks the service first and shows the not-available image
        // only after the answer.
        await(() -> visible(R.id.aciv_image_not_available).equals("+"));
        assertEquals("--", visible(R.id.aciv_dimaond_image, R.id.progress_view));
        click(R.id.aciv_360movie);
        await(() -> visible(R.id.aciv_image_not_available).equals("+"));
        assertEquals("--", visible(R.id.cwv_digital_diamond, R.id.progress_view));
        click(R.id.aciv_certifi);
        await(() -> visible(R.id.aciv_image_not_available).equals("+"));
        assertEquals("--", visible(R.id.certi_pdf, R.id.progress_view));
        // Half a second more lets a late certificate fetch show up; the record must still be
        // empty.
        idleFor(500);
        assertTrue(ShadowPdfiumCore.opened.isEmpty());
    }

    @Test
    public void aCertificateThatCannotBeDownloadedIsNotReportedAsSaved() {
        storeLogin("demo", "demo123");
        open("PL1040");
        click(R.id.aciv_certifi);
        await(() -> visible(R.id.aciv_image_not_available).equals("+"));
        // The download icon stays after the check said no.
        click(R.id.aciv_download);
        // The click on the still-shown download icon must end in the generic failure alert, not a
        // saved message.
        await(() -> !message().isEmpty());
        assertEquals("Something went wrong. Please try again.", message());
        // The failed download must leave no file behind.
        assertTrue(!downloaded("PL1040.pdf").exists());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A new instance of the screen as the system makes it after a rotation or a restart: through
     * the fragment factory, with the old one's arguments and saved state.
     */
    static Fragment restored(MainActivity main, Fragment old) {
        FragmentManager manager = main.getSupportFragmentManager();
        // saveFragmentInstanceState needs the old fragment still held by this manager, so callers
        // take the copy before they go back.
        Fragment.SavedState state = manager.saveFragmentInstanceState(old);
        // The factory builds the fragment by class name through its no-argument constructor, as
        // the system does, so the arguments and saved state are set separately afterwards.
        Fragment again = manager.getFragmentFactory().instantiate(main.getClassLoader(), old.getClass().getName());
        again.setArguments(old.getArguments());
        again.setInitialSavedState(state);
        return again;
    }

    /** Opens the detail screen as a result row's stone id does, and waits for the stone. */
    private ActivityController<MainActivity> open(String stoneId) {
        // Each call builds and sets up a new activity, so a second open in the same test replaces
        // main.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        Bundle bundle = new Bundle();
        bundle.putString(StaticDataUtility.StoneId, stoneId);
        // The tag names the list the stone came from, here new arrivals, as a result row would
        // pass it.
        bundle.putString(StaticDataUtility.TAG, main.getString(R.string.new_arrival));
        DiamondDetail detail = new DiamondDetail(main.getString(R.string.new_arrival));
        detail.setArguments(bundle);
        main.onFragmentChangeListener(detail, main.getString(R.string.diamond_details));
        // Waiting on the id text as well as the fragment type makes sure this stone's answer has
        // arrived, not an earlier screen's.
        await(() -> top() instanceof DiamondDetail && text(R.id.actv_stone_id).equals(stoneId));
        return screen;
    }

    private String texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(text(id));
        return String.join(" ", texts);
    }

    /** The message of the latest alert if it shows, else "". */
    static String message() {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only while it shows. A dismissed alert yields
        // "" rather than its old text.
        TextView message = alert == null || !alert.isShowing() ? null : alert.findViewById(R.id.actv_error_string);
        return message == null ? "" : message.getText().toString();
    }

    static void press(int button) {
        // The button is looked up in the latest dialog, so an alert must be showing when this is
        // called.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }
}
