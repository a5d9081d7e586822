/*
 * Drives the media screen (MediaView) that MainActivity shows for a stone's image, video or
 * certificate. Tests reach it in two ways: by tapping an icon on the first new-arrival row, or by
 * handing the screen a Bundle directly. Each test signs in as demo and launches a fresh
 * MainActivity. The shadowed PDF core collects the bytes it is handed in opened, so certificate
 * tests can compare them with the served file. Visibility is checked as a "+"/"-" string, one
 * character per view in the order the ids are given.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static pellavan.in.PureLab.fragment.DiamondDetailTest.MEDIA;
import static pellavan.in.PureLab.fragment.DiamondDetailTest.MEDIA_FILES;
import static pellavan.in.PureLab.fragment.DiamondDetailTest.message;
import static pellavan.in.PureLab.fragment.DiamondDetailTest.press;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.fragment.DiamondDetailTest.ShadowPdfiumCore;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * The pdfium package is instrumented so that ShadowPdfiumCore takes the place of its calls while
 * the certificate viewer runs.
 */
@Config(shadows = ShadowPdfiumCore.class, instrumentedPackages = "com.shockwave.pdfium")
public class MediaViewTest extends MainActivityTestBase {

    @Before
    public void signIn() {
        // opened is static and outlives a test, so it is emptied first; otherwise an earlier
        // test's certificate would satisfy the await at once.
        ShadowPdfiumCore.opened.clear();
        // Reset so that the latest dialog read by message() belongs to this test.
        ShadowDialog.reset();
        storeLogin("demo", "demo123");
        main = launch(MainActivity.class);
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void theImageIconOfAResultRowShowsTheImage() {
        fromNewArrivals(R.id.actv_image);
        assertEquals("Media", main.getToolbarTextView().getText().toString());
        ImageView image = view(R.id.aciv_dimaond_image);
        // The image arrives only after its load finishes, so the test waits for a drawable before
        // reading its width.
        await(() -> image.getDrawable() != null);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
        // For an image, download and share show and the not-available text stays hidden.
        assertEquals("++-", visible(R.id.actv_download, R.id.actv_share, R.id.actv_not_available));
    }

    @Test
    public void theVideoIconShowsTheVideoPage() {
        fromNewArrivals(R.id.actv_video);
        WebView video = view(R.id.cwv_digital_diamond);
        assertEquals(MEDIA + "/video.html", shadowOf(video).getLastLoadedUrl());
        // While the page loads, the web view and spinner show; download and share stay hidden for
        // a video.
        assertEquals("++--", visible(R.id.cwv_digital_diamond, R.id.progress_view, R.id.actv_download, R.id.actv_share));
        // The browser engine finishes the page.
        shadowOf(video).getWebViewClient().onPageFinished(video, MEDIA + "/video.html");
        // Once the client has heard the page finish, it hides the spinner.
        assertEquals("-", visible(R.id.progress_view));
    }

    @Test
    public void theCertificateIconHandsThePdfToTheViewer() throws IOException {
        fromNewArrivals(R.id.actv_certificate);
        // The PDF bytes reach the viewer only after the download, so the test waits until the
        // shadow has been handed something.
        await(() -> !ShadowPdfiumCore.opened.isEmpty());
        assertArrayEquals(Files.readAllBytes(MEDIA_FILES.resolve("cert.pdf")), ShadowPdfiumCore.opened.get(0));
        // Here the spinner is already hidden and download and share show.
        assertEquals("+-++", visible(R.id.certi_pdf, R.id.progress_view, R.id.actv_download, R.id.actv_share));
    }

    // ---------------------------------------------------------------- the rules

    @Test
    public void shareSendsTheSavedFileWithTheStonesDetailsDownloadOnlySavesIt() throws IOException {
        fromNewArrivals(R.id.actv_image);
        click(R.id.actv_share);
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser does.
        Intent send = awaitStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The file is shared through the app's provider authority under its downloads path, named
        // after the stone id.
        assertEquals("content://pellavan.in.PureLab.provider/downloads/PL1003.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("PureLab\nStone ID : PL1003\nLab : GIA\nShape : R\nCarat : 2.03\nClarity-Color : VS2-F\n"
                + "Cut-Polish-Symmetry-Fluorescence : EX-VG-VG-FNT", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(downloaded("PL1003.jpg").length() > 0);
        // Sharing saves the file as well, but no success message is shown; only download shows
        // one.
        assertEquals("", message());

        main.onBackPressed();
        // The result list is still on top after back, so fromNewArrivals skips the dashboard tap
        // this time.
        fromNewArrivals(R.id.actv_certificate);
        click(R.id.actv_download);
        await(() -> message().equals("PDF saved successfully."));
        byte[] certificate = Files.readAllBytes(MEDIA_FILES.resolve("cert.pdf"));
        assertArrayEquals(certificate, Files.readAllBytes(downloaded("PL1003.pdf").toPath()));
        // Download only saves the file and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The success dialog is dismissed before share is tapped.
        press(R.id.acbtn_dialog_ok);
        click(R.id.actv_share);
        send = awaitStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("content://pellavan.in.PureLab.provider/downloads/PL1003.pdf", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void notAvailableShowsForAnEmptyPathAndForACertificateTheServiceLacks() {
        // An empty URL is enough to show the not-available text, without any request.
        open(R.string.image, "");
        assertEquals("Image not available.", text(R.id.actv_not_available));
        // Besides the text, the image and both buttons are hidden.
        assertEquals("+---", visible(R.id.actv_not_available, R.id.aciv_dimaond_image, R.id.actv_download, R.id.actv_share));
        open(R.string.movie, "");
        assertEquals("Video not available.", text(R.id.actv_not_available));
        assertEquals("+-", visible(R.id.actv_not_available, R.id.cwv_digital_diamond));

        // The service has no file at this path, so the screen turns to not-available only after
        // the failed load; hence the await.
        open(R.string.certificate, MEDIA + "/PL1040.pdf");
        await(() -> visible(R.id.actv_not_available).equals("+"));
        // The certificate case reuses the image's not-available text.
        assertEquals("Image not available.", text(R.id.actv_not_available));
        assertEquals("--", visible(R.id.certi_pdf, R.id.progress_view));
        assertTrue(ShadowPdfiumCore.opened.isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks the icon on the first new arrival (PL1003, which has all three files). */
    private void fromNewArrivals(int icon) {
        // The dashboard is needed only on a test's first call; after back, the result list is
        // already on top.
        if (!(top() instanceof DiamondSearchResult)) {
            RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
            // Child 1 is tapped, so the wait is for at least two tiles.
            await(() -> tiles.getChildCount() > 1);
            tiles.getChildAt(1).performClick();
            await(() -> top() instanceof DiamondSearchResult);
        }
        RecyclerView rows = top().getView().findViewById(R.id.rv_diamonds_list);
        await(() -> rows.getChildCount() > 0);
        // Row 0 is found by adapter position rather than by child index, so the icon clicked
        // belongs to PL1003.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(icon).performClick();
        assertTrue(top() instanceof MediaView);
    }

    /** Opens the media screen with the Bundle a result row builds, for PL1040. */
    private void open(int type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(StaticDataUtility.TYPE, main.getString(type));
        bundle.putString(StaticDataUtility.MEDIAURL, url);
        bundle.putString(StaticDataUtility.StoneId, "PL1040");
        // These fields are in the order the share text uses: id, lab, shape, carat, clarity-color,
        // then cut-polish-symmetry-fluorescence.
        bundle.putStringArray(StaticDataUtility.FillStoneDetail, new String[]{"PL1040", "GIA", "R", "5.21", "VS1-E", "EX-EX-EX-NON"});
        MediaView mediaView = new MediaView();
        mediaView.setArguments(bundle);
        // The screen is shown the same way the app changes fragments, with the media title.
        main.onFragmentChangeListener(mediaView, main.getString(R.string.media_view));
        // This confirms the new fragment, not an older one, is the one on top.
        assertSame(mediaView, top());
    }
}
