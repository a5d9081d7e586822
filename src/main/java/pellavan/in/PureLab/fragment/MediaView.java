/*
 * onCreateView reads the type, URL, stone id and detail array from the arguments. showMedia then
 * hides every view and reveals only those for that type, starting the image load, the page load or
 * the background PDF fetch. The progress circle is hidden again by the web view's finish or error
 * callback, or by RetrivePDFfromUrl's onPostExecute. Download and share both go through
 * checkForPermission, which passes the stored type, id, tapped operation, URL and details to
 * CommonUtility.downloadOrShare.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.otaliastudios.zoom.ZoomImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomWebView;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

/**
 * Shows one medium of a stone full screen, as DiamondDetail's media pane does: the image zoomable,
 * the movie in a web view, the certificate as a PDF; "not available" for an empty URL. Image and
 * certificate can be downloaded or shared.
 */
public class MediaView extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private SharedPreferenceUtility preferenceUtility = null;
    private ZoomImageView aciv_dimaond_image;
    private WebView cwv_digital_diamond;
    private PDFView certi_pdf;
    private CircularProgressView progressView = null;
    private AppCompatTextView actv_not_available, actv_download, actv_share;
    /**
     * These fields default to empty strings, so with no arguments showMedia shows the "not
     * available" text.
     */
    private String type = "", url = "", stone_id = "", operation = "";
    /**
     * The detail array stays null when the bundle lacks it and is passed on to downloadOrShare as
     * it is.
     */
    private String[] details = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getBaseActivity();
        preferenceUtility = getBasePreferenceUtility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // TYPE is the image, movie or certificate string; details has the fixed order that
            // downloadOrShare reads.
            type = bundle.getString(StaticDataUtility.TYPE, "");
            url = bundle.getString(StaticDataUtility.MEDIAURL, "");
            stone_id = bundle.getString(StaticDataUtility.StoneId, "");
            details = bundle.getStringArray(StaticDataUtility.FillStoneDetail);
        }
        View mediaView = inflater.inflate(R.layout.media_view, container, false);
        // The root is clickable so taps do not reach the fragments stacked below.
        mediaView.setOnClickListener(this);
        aciv_dimaond_image = (ZoomImageView) mediaView.findViewById(R.id.aciv_dimaond_image);
        certi_pdf = (PDFView) mediaView.findViewById(R.id.certi_pdf);
        progressView = (CircularProgressView) mediaView.findViewById(R.id.progress_view);
        actv_not_available = (AppCompatTextView) mediaView.findViewById(R.id.actv_not_available);
        actv_download = (AppCompatTextView) mediaView.findViewById(R.id.actv_download);
        actv_download.setText(getString(R.string.download));
        actv_download.setOnClickListener(this);
        actv_share = (AppCompatTextView) mediaView.findViewById(R.id.actv_share);
        actv_share.setText(getString(R.string.share));
        actv_share.setOnClickListener(this);

        cwv_digital_diamond = (CustomWebView) mediaView.findViewById(R.id.cwv_digital_diamond);
        cwv_digital_diamond.getSettings().setLoadsImagesAutomatically(true);
        // A wide viewport with overview mode fits the page's width to the screen.
        cwv_digital_diamond.getSettings().setUseWideViewPort(true);
        cwv_digital_diamond.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is enabled for the movie page, while file access is turned off below.
        cwv_digital_diamond.getSettings().setJavaScriptEnabled(true);
        cwv_digital_diamond.getSettings().setDisplayZoomControls(false);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        cwv_digital_diamond.getSettings().setBuiltInZoomControls(true);
        cwv_digital_diamond.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Compatibility mode lets a secure page load some insecure subresources, as a browser
        // would.
        cwv_digital_diamond.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        cwv_digital_diamond.getSettings().setAllowFileAccess(false);
        // Links load in the same view, keeping the movie page inside the app.
        cwv_digital_diamond.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressView.setVisibility(View.GONE);
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the navigation was handled, since loadUrl was
                // already called on the same view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }
        });

        showMedia();
        return mediaView;
    }

    /**
     * Only the view of the current type is shown. Download and share are offered for the image
     * and the certificate, not for the movie.
     */
    private void showMedia() {
        aciv_dimaond_image.setVisibility(View.GONE);
        cwv_digital_diamond.setVisibility(View.GONE);
        certi_pdf.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        actv_not_available.setVisibility(View.GONE);
        actv_download.setVisibility(View.GONE);
        actv_share.setVisibility(View.GONE);
        // A null or empty URL shows Video_not_available for the movie type and Image_not_available
        // for any other type.
        if (url == null || url.isEmpty()) {
            actv_not_available.setText(type.equals(getString(R.string.movie)) ? getString(R.string.Video_not_available) : getString(R.string.Image_not_available));
            actv_not_available.setVisibility(View.VISIBLE);
        } else if (type.equals(getString(R.string.image))) {
            actv_download.setVisibility(View.VISIBLE);
            actv_share.setVisibility(View.VISIBLE);
            aciv_dimaond_image.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously into the zoom view, so no progress circle is
            // shown for it.
            Picasso.get().load(url).into(aciv_dimaond_image);
        } else if (type.equals(getString(R.string.movie))) {
            progressView.setVisibility(View.VISIBLE);
            cwv_digital_diamond.setVisibility(View.VISIBLE);
            cwv_digital_diamond.loadUrl(url);
        } else if (type.equals(getString(R.string.certificate))) {
            actv_download.setVisibility(View.VISIBLE);
            actv_share.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            certi_pdf.setVisibility(View.VISIBLE);
            // Each certificate showMedia call starts a new background task that fills certi_pdf
            // when it finishes.
            new RetrivePDFfromUrl().execute(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        setToolBarText().setText(getString(R.string.media_view));
        getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actv_download:
            case R.id.actv_share:
                // The operation name is the tapped view's content description: the download or
                // share string that downloadOrShare compares.
                operation = v.getContentDescription().toString();
                checkForPermission();
                break;
            default:
                break;
        }
    }

    /**
     * As in DiamondDetail: without the granted storage marker on M and above, permission is asked
     * with code 2 first; otherwise the download or share starts.
     */
    private void checkForPermission() {
        // Runtime storage permission applies only from Android M (API 23) on; below it, the action
        // starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both an empty marker and the false_true value lead to the permission request instead
            // of the action.
            if (preferenceUtility.getString(StaticDataUtility.STORAGE).isEmpty() || preferenceUtility.getString(StaticDataUtility.STORAGE).equals(getString(R.string.false_true))) {
                // On this path the download or share does not start on this tap.
                CommonUtility.checkPermission(activity, 2, preferenceUtility);
            } else {
                CommonUtility.downloadOrShare(activity, type, stone_id, operation, url, details);
            }
        } else {
            CommonUtility.downloadOrShare(activity, type, stone_id, operation, url, details);
        }
    }

    /**
     * Fetches the certificate over HTTPS as DiamondDetail does, reads it whole and hands the bytes
     * to certi_pdf. Any code but 200, or an IOException, gives null and shows "not available".
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... strings) {
            try {
                // The URL must be HTTPS for the cast to HttpsURLConnection below to hold.
                URL url = new URL(strings[0]);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // getResponseCode sends the request and waits for the status; only 200 is read,
                // and anything else returns null.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int length;
                    // The body is read in 4096-byte chunks until read returns -1, e.g. a
                    // 10000-byte file takes at least three reads.
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    return outputStream.toByteArray();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            // onPostExecute runs on the main thread and hides the circle for both outcomes.
            progressView.setVisibility(View.GONE);
            if (bytes != null) {
                // The whole PDF is held in memory and rendered from the byte array.
                certi_pdf.fromBytes(bytes).load();
            } else {
                certi_pdf.setVisibility(View.GONE);
                // A failed certificate fetch reuses the image "not available" text, read through
                // the cached activity.
                actv_not_available.setText(activity.getString(R.string.Image_not_available));
                actv_not_available.setVisibility(View.VISIBLE);
            }
        }
    }
}
