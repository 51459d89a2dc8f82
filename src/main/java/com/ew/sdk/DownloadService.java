/*
 * Starts a download of the package at the "download_url" extra, or opens the installer for it if a
 * matching file already exists. onStartCommand checks the URL, takes its last path segment as the
 * name and encodes it with FileNameUtils. downloadApk then turns that name into a local .apk path.
 * It enqueues a DownloadManager request into the public Downloads directory, or launches the
 * installer if the file is already there. onStartCommand fills the downloadUrl and apkName fields
 * before it calls downloadApk, which reads them, so the calls must keep that order.
 */
package com.ew.sdk;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import e.w.StorageUtils;
import e.w.FileNameUtils;

import java.io.File;

public class DownloadService extends Service {

    private String downloadUrl;
    private String apkName;
    private DownloadManager downloadManager;
    private long downloadId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            downloadUrl = intent.getStringExtra("download_url");
            // The URL must be non-empty and contain "http" somewhere in it, not only as a prefix;
            // otherwise the service stops itself.
            if (TextUtils.isEmpty(downloadUrl) || downloadUrl.indexOf("http") == -1) {
                stopSelf();
            } else {
                int nameStart = downloadUrl.lastIndexOf("/");
                if (nameStart == -1) {
                    nameStart = 0;
                } else {
                    nameStart = nameStart + 1;
                }
                String urlFileName = downloadUrl.substring(nameStart);
                apkName = FileNameUtils.encode(urlFileName);

                downloadApk();
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed. That restart
        // delivers a null intent, which the first branch above stops.
        return START_STICKY;
    }

    private void downloadApk() {
        String filePath;
        // This path is used only to check whether the file already exists. The download request
        // below always targets the public Downloads directory with the same name plus ".apk".
        if (StorageUtils.isExternalStorageAvailable()) {
            filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + apkName + ".apk";
        } else {
            filePath = getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator + "download" + File.separator + apkName + ".apk";
        }

        File file = new File(filePath);
        if (!file.exists()) {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

            request.setTitle("apk download success");
            // Notification visibility can only be set from Honeycomb on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName + ".apk");

            downloadId = downloadManager.enqueue(request);
        } else {
            // already downloaded: open the installer
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the installer activity is started from a Service
            // context, not an Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(installIntent);
        }
    }
}
