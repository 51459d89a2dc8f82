/*
 * Robolectric tests of DownloadService driven through start intents: an https url leads to a
 * DownloadManager request, a missing or ftp url makes the service stop itself, and an already
 * downloaded file opens the installer instead of downloading.
 */
package com.ew.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import e.w.FileNameUtils;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;

/** A download_url is enqueued, or the installer opens; bad urls stop the service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final String URL = "https://host/app.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so the service's external storage checks see mounted storage.
     */
    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Passing null omits the download_url extra; the service is created, then sent one start
     * command with flags 0 and start id 1.
     */
    private ShadowService start(String url) {
        Intent intent = new Intent(app, DownloadService.class);
        if (url != null) intent.putExtra("download_url", url);
        return shadowOf(Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get());
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void enqueuesApkDownload() {
        assertFalse(start(URL).isStoppedBySelf());
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest r = shadowOf(downloads().getRequest(0));
        assertEquals(URL, r.getUri().toString());
        // The file lands in the public Downloads folder, named FileNameUtils.encode("app.apk")
        // plus .apk.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                FileNameUtils.encode("app.apk") + ".apk").getPath(), r.getDestination().getPath());
        assertEquals("application/vnd.android.package-archive", r.getMimeType());
        // A fresh download must not also launch the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void badUrlsStopTheService() {
        for (String url : new String[] {null, "ftp://host/app.apk"}) {
            assertTrue(url, start(url).isStoppedBySelf());
        }
        // Neither bad url may reach DownloadManager.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void existingFileOpensInstaller() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir, FileNameUtils.encode("app.apk") + ".apk");
        // The non-short-circuit | runs mkdirs and still passes when the folder already existed.
        assertTrue(dir.mkdirs() | dir.isDirectory());
        assertTrue(apk.createNewFile());
        start(URL);
        // An existing file skips the download entirely.
        assertEquals(0, downloads().getRequestCount());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent points at the existing file's path.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
