/*
 * Downloads an APK on a background thread into the app's download directory under a fixed file
 * name, showing a non-cancelable horizontal progress dialog from 0 to 100. downloadApk returns the
 * URL on success or null on any exception. onPostExecute then hands the saved file to the package
 * installer and ends the process. The dialog is created in the constructor from the given context
 * and shown in onPreExecute.
 */
package com.solnetec.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ApkDownloadTask extends AsyncTask<String, String, String> {

    private Context context = null;
    private ProgressDialog progressDialog;


    public ApkDownloadTask(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
    }


    @Override
    protected final void onPostExecute(String result) {
        progressDialog.dismiss();
        // A failed download (null) installs nothing and leaves the app running.
        if (result == null)
            return;
        // The file path repeats the one downloadApk writes to, so the returned string is only a
        // success marker and its value is not read.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(AppUtils.ensureDownloadDir().getAbsolutePath() + File.separator + "MegeBoxHD.apk");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        // The process exits right after launching the installer intent, so no activity of this app
        // stays running behind it.
        System.exit(0);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Downloading new version...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(String[] values) {
        // Each value is a percentage string produced by downloadApk.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    private String downloadApk(String... urls) {
        try {
            URL url = new URL(urls[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // Content length in bytes, used only as the divisor for progress.
            int fileSize = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(AppUtils.ensureDownloadDir().getAbsolutePath() + File.separator + "MegeBoxHD.apk");
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Percent of bytes read so far: 512000 of 1024000 gives (512000*100)/1024000 = 50.
                // Because total is a long, total*100 cannot overflow int range.
                publishProgress("" + (int) ((total * 100) / fileSize));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            return urls[0];
        } catch (Exception e) {
        }
        // Any failure, such as a malformed URL or an I/O error, lands here, and onPostExecute
        // treats null as no download.
        return null;
    }

    @Override
    protected final String doInBackground(String... params) {
        return this.downloadApk(params);
    }
}
