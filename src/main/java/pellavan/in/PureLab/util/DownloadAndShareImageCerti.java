/*
 * Downloads an image from the URL passed to execute, writes it as a JPEG to the given file, then
 * either shows a saved alert or hands the file to the share helper. The progress dialog is shown
 * in onPreExecute. The network read runs off the main thread in doInBackground. The file write,
 * media scan and follow-up action run on the main thread in onPostExecute.
 */
package pellavan.in.PureLab.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;

public class DownloadAndShareImageCerti extends AsyncTask<String, Void, Bitmap> {
    CustomProgressDialog pDialog;
    Activity activity;
    String type, operation;
    File file;
    String[]details;

    public DownloadAndShareImageCerti(Activity activity, String type, String operation, File file, String[]details) {
        this.activity = activity;
        this.type = type;
        this.operation = operation;
        this.file = file;
        this.details = details;
    }

    @Override
    protected void onPreExecute() {
        pDialog = CustomProgressDialog.create(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        // The label checks for the share string, but onPostExecute checks for the download string,
        // so an operation matching neither is labelled as saving yet still goes to the share
        // branch.
        if(operation.equals(activity.getString(R.string.share))) pDialog.setLabel("Sharing Image...");
        else pDialog.setLabel("Saving Image...");
        pDialog.show();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        try {
            // Only the first URL is read; any exception while opening or decoding leaves the
            // bitmap null.
            String imageURL = urls[0];
            URL url = new URL(imageURL); // Create Image URL
            InputStream inputStream = url.openStream();   // Stream
            bitmap = BitmapFactory.decodeStream(inputStream); // Convert to bitmap
        } catch (Exception e) {
            System.out.println("DownloadAndShareImageCerti -- doInBackground --> " + e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (pDialog != null)
            pDialog.dismiss();
        // A null bitmap ends the task once the dialog is dismissed, with no alert shown.
        if(bitmap != null) {
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                // Quality 100 is the top JPEG quality setting, so the image is compressed as
                // lightly as JPEG allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // Asks the media scanner to rescan the external storage root so the new file can
                // appear in gallery apps.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

                if (operation.equals(activity.getString(R.string.download))) {
                    CommonUtility.commomAlert(activity,activity.getString(R.string.ok),activity.getString(R.string.save_successfully),"",false,false);
                } else {
                    CommonUtility.shareImageOrCerti(activity, type, file,details);
                }
            } catch (Exception e) {
                System.out.println("DownloadAndShareImageCerti -- onPostExecute --> " + e.getMessage());
            }
        }
    }
}
