/*
 * Starts DownloadService with a URL in its intent and follows what it does. On success it saves
 * the file under the app's files directory in download/ and starts an install activity for it
 * through the file provider. For a path the server does not have, it shows a failure toast and
 * starts nothing. download builds and starts the service, and waitFor polls until the download
 * thread's outcome appears.
 */
package com.telronex.hhyapp.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telronex.hhyapp.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadServiceTest extends ServerTest {

    private static void download(Application app, String url) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", url);
        // Builds the service, runs onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsThePackageAtTheUrlAndOffersToInstallIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        download(app, server.host() + "hhyapp.apk");
        // peek leaves the intent queued, so it can still be read with getNextStartedActivity
        // below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data is a content URI from the app's file provider, not a file path, and it
        // maps to download/hhyapp.apk under the files directory.
        assertEquals("content://com.telronex.hhyapp.fileprovider/download/hhyapp.apk", install.getData().toString());
        File file = new File(app.getFilesDir(), "download/hhyapp.apk");
        // The saved file must hold exactly the bytes the server serves for that path.
        assertEquals("hhyapp 1.0.2 package (stand-in)", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // A path the server does not have must show the failure toast and start no install
        // activity.
        download(app, server.host() + "no-such.apk");
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
