/*
 * Downloads one URL into a named file under the TISS folder of external storage, then asks the
 * system to open it. The constructor prepares a horizontal progress dialog that onPreExecute
 * shows, and doInBackground streams the body while publishing percentages. onPostExecute closes
 * the dialog and either toasts a failure or fires an ACTION_VIEW intent typed from the file
 * extension. A null result is the single failure signal, whether it comes from a non-200 status or
 * an I/O error.
 */
package com.galratix.app.helper;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class DownloadTask
 * it downloads a file to <external storage>/TISS and opens it
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {

    Context context;
    String fileName;
    private ProgressDialog mProgressDialog;

    public DownloadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected File doInBackground(String... urls) {
        File directory = new File(Environment.getExternalStorageDirectory() + "/TISS");
        // The result is ignored: if the folder cannot be made, opening the output stream fails
        // below and the task returns null.
        directory.mkdirs();
        File file = new File(directory, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply returns before the file is opened for writing, so nothing is
                // written.
                return null;
            }
            int length = connection.getContentLength();
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        // Progress is only published when the server sent a length; for a length
                        // of 8192, the first 4096-byte read gives 4096*100/8192 = 50.
                        publishProgress(total * 100 / length);
                    }
                }
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so a failed download leaves nothing behind.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        mProgressDialog.dismiss();
        if (file == null) {
            Toast.makeText(context, "Download failed! Please Try Again!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The MIME type comes from the text after the last dot, so TIPS V-3.pdf is looked up
            // as pdf.
            String[] bits = fileName.split("\\.");
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(bits[bits.length - 1]);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "No application found to open PDF file", Toast.LENGTH_SHORT).show();
        }
    }
}
