/*
 * Streams a file from the URL passed to execute into the given file in 1 KB chunks. It then shows
 * an error alert on failure or a saved alert for a download, or passes the file to the share
 * helper. doInBackground returns the URL on success and null on any exception, and onPostExecute
 * chooses its action from that value and the operation string.
 */
package pellavan.in.PureLab.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;

public class Downloadpdf extends AsyncTask<String, String, String> {
    CustomProgressDialog pDialog;
    Activity activity;
    String type, operation;
    File file;
    String[]details;

    public Downloadpdf(Activity activity, String type, String operation, File file,String[]details) {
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
        pDialog.setLabel("Saving PDF...");
        pDialog.show();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(f_url[0]);

            // This connection is used only to read the content length; the bytes themselves come
            // from a second stream opened on the same URL.
            URLConnection conection = url.openConnection();
            conection.connect();

            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();
            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            long total = 0;

            // read returns -1 at end of stream, and each pass writes exactly count bytes, so a
            // short final read is not padded.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                // writing data to file
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // Returning the URL rather than null is what tells onPostExecute the download
            // succeeded.
            return f_url[0];
        } catch (Exception e) {
            CommonUtility.Log("Error: ", e.getMessage());
        }

        return null;
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {
        if (pDialog != null)
            pDialog.dismiss();

        // The scan request is sent before the result is checked, so it also runs after a failed
        // download.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        if (file_url == null) {
            CommonUtility.commomAlert(activity,activity.getString(R.string.ok),activity.getString(R.string.went_wrong),"",false,false);
        } else if(operation.equals(activity.getString(R.string.download))) {
            CommonUtility.commomAlert(activity,activity.getString(R.string.ok),activity.getString(R.string.pdfsave),"",false,false);
        }else{
            // Any operation other than the download string is treated as a share.
            CommonUtility.shareImageOrCerti(activity,type,file,details);
        }
    }
}
