/*
 * Runs MapInitializer against a local CaServer. The CA file is fetched into the app's files
 * directory before the engine is asked. A failed fetch ends initialisation with code 1 and leaves
 * any existing file as it was.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bratetor.android.zms.stubs.CaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MapInitializerTest {
    private CaServer ca;
    private final Context context = RuntimeEnvironment.getApplication();
    private final File caFile = new File(context.getFilesDir(), "ca/cacert.pem");

    @Before
    public void startServer() throws Exception {
        ca = CaServer.start(0);
    }

    @After
    public void stopServer() {
        ca.stop();
    }

    @Test
    public void downloadsTheCaThenTheLicenceIsRefused() throws Exception {
        int code = MapInitializer.initialize(context, "localhost", "YOUR_CLIENT_ID", "YOUR_PRIVATE_KEY");
        // The file holds exactly the PEM the server serves, and the engine then refuses the given
        // credentials with ZDCMAP_FAILED_AUTH.
        assertEquals(ca.pem, new String(Files.readAllBytes(caFile.toPath()), "US-ASCII"));
        assertEquals(ErrorCode.ZDCMAP_FAILED_AUTH, code);
    }

    @Test
    public void aFailedDownloadStopsBeforeTheEngine() throws Exception {
        // With a CA file present the engine would answer ZDCMAP_FAILED_AUTH.
        caFile.getParentFile().mkdirs();
        Files.write(caFile.toPath(), "old".getBytes());
        // The zms.ca.url property points the download at a path the server does not serve.
        System.setProperty("zms.ca.url", ca.url("/missing.pem.gz"));
        assertEquals(1, MapInitializer.initialize(context, "localhost", "YOUR_CLIENT_ID", "YOUR_PRIVATE_KEY"));
        assertEquals("old", new String(Files.readAllBytes(caFile.toPath())));
    }
}
