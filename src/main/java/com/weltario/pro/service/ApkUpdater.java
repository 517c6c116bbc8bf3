/*
 * Downloads an APK from a given URL into the app's external Downloads folder and hands it to the
 * system package installer. startDownload stores the URL in a static field and runs
 * ApkDownloadTask. That task's onPreExecute shows a shared progress dialog. Its doInBackground
 * streams the HTTP body into Weltario.apk, publishes percentages and then calls installApk. Its
 * onPostExecute dismisses the dialog and shows a toast with the outcome. getApkUri picks a file
 * URI or a FileProvider URI depending on the Android version, and the constructor must run first
 * because the task reads the context and activity it stores.
 */
package com.weltario.pro.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkUpdater extends Activity {
    private static String logTag = "DownloadApk";
    private static String apkUrl;
    /**
     * Static, so one dialog is shared by all instances; onPreExecute only builds it when it is
     * null, and onPostExecute sets it back to null.
     */
    private static ProgressDialog progressDialog;
    private Context context;
    private static Activity activity; // Finished once the installer has been started

    /**
     * The given context must be an Activity, or the cast below throws; it is kept both for UI work
     * and for finishing the activity once the installer starts.
     */
    public ApkUpdater(Context pContext) {
        context = pContext;
        activity = (Activity) pContext;
    }

    /**
     * A null URL does nothing: no dialog appears and no task runs.
     */
    public void startDownload(String url) {
        apkUrl = url;
        if (apkUrl != null) {
            new ApkDownloadTask().execute();
        }
    }

    /**
     * Builds a view intent with the APK MIME type so the system installer opens the downloaded
     * file, then finishes the stored activity; the URI is derived from path alone and the File
     * argument is not read.
     */
    private void installApk(String path, File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Log.i("uriis", getApkUri(path, context).toString());
        intent.setDataAndType(getApkUri(path, context), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.grantUriPermission(context.getPackageName(), getApkUri(path, context), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // setFlags replaces the whole flag set, so these flags, including the read and write
        // grants for the receiving installer, are the ones the intent carries.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        context.startActivity(intent);
        activity.finish();
    }

    /**
     * The expected path form differs by version and matches what doInBackground passes: below
     * Android P it is the Downloads directory ending in a slash, so the file name is appended, and
     * from P on it is already the full APK path. Before N a plain file URI is used; from N on the
     * file goes through a FileProvider whose authority is the package name plus .provider.
     */
    private static Uri getApkUri(String path, Context context) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            uri = Uri.fromFile(new File(path + "Weltario.apk"));

        }
        else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){

                uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                        .getPackageName() + ".provider", new File(path));
            }
            else{
                uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                        .getPackageName() + ".provider", new File( path + "Weltario.apk"));

            }
        }
        return uri;
    }

    private class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Runs on the UI thread for each publishProgress call, and the first call switches the
         * dialog from indeterminate to a 0 to 100 bar; for example 42 shows Downloading... 42%,
         * while 100 shows Finishing...
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
            String msg = "";
            if (progress[0] > 99) {
                msg = "Finishing... ";
            } else {
                msg = "Downloading... " + progress[0] + "%";
            }
            progressDialog.setMessage(msg);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        /**
         * Dismissing and nulling the dialog lets the next download's onPreExecute build a fresh
         * one; result is true only if the whole stream was written and installApk returned.
         */
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (result) {
                Toast.makeText(context, "Update finished", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Error: Try Again", Toast.LENGTH_SHORT).show();
            }
        }

        protected Boolean doInBackground(String... params) {
            Boolean flag = false;

            try {
                Log.i("Download url", apkUrl);
                URL url = new URL(apkUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // The target is Weltario.apk in the app-specific Downloads directory, and an
                // existing copy is deleted first so each download starts from an empty file.
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
                File file = new File(path);
                file.mkdirs();
                File outputFile = new File(file, "Weltario.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // From P on, path becomes the file's absolute path, which is the same file as
                // outputFile; that is why getApkUri uses it without appending the name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Weltario.apk");
                    path = file.getAbsolutePath();
                    Log.i("path",path);
                    File outFile = new File(path);
                    outFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);


                InputStream is = connection.getInputStream();

                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published, so the dialog stays indeterminate. total is a long so
                // total * 100 cannot overflow an int; for example 5,120 of 10,240 bytes gives
                // 512,000 / 10,240 = 50 percent.
                int totalSize = connection.getContentLength();
                byte[] buffer = new byte[1024];
                int length = 0;
                long total = 0;


                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                    total += length;
                    if (totalSize > 0) {
                        int percent = (int) ((total * 100) / totalSize);
                        publishProgress(percent);
                    }
                }
                fos.close();
                is.close();

                installApk(path, file);
                flag = true;
            } catch (MalformedURLException e) {
                Log.e(logTag, "Update Error: " + e.getMessage());
                Log.i("Download_url", "soja" + apkUrl);
            } catch (IOException e) {
                e.printStackTrace();

            }
            return flag;
        }
    }

}
