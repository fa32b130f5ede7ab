/*
 * Runs DownloadJob end to end against a MockWebServer. The listener forwards only terminal states
 * into a blocking queue, which hands the first one back to the test thread. The server answers in
 * the order its responses were queued, so the first download receives the body and the second
 * receives the 404.
 */
package cn.evtelix.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cn.evtelix.support.download.DownloadJob;
import cn.evtelix.support.download.DownloadJobListener;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Starts one job that fetches /game.apk into the given file and returns its first state at or
     * above STATE_DONE. The last constructor argument, 1, is passed as it stands.
     */
    private int download(MockWebServer server, File file) throws Exception {
        LinkedBlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        DownloadJob job = new DownloadJob(RuntimeEnvironment.getApplication(), server.url("/game.apk").toString(), file, 1);
        job.setDownloadJobListener(new DownloadJobListener() {
            @Override
            public void onDownloading(DownloadJob downloadJob, long speed) {
            }

            @Override
            public void onDownloadStateChanged(DownloadJob downloadJob, int state) {
                // Only states at or above STATE_DONE are queued, so in-progress changes never wake
                // the test. This works because STATE_FAILED also passes the check, as the second
                // download shows.
                if (state >= DownloadJob.STATE_DONE) {
                    states.add(state);
                }
            }
        });
        job.start();
        // Waits up to 10 seconds. On a timeout poll returns null, and comparing that null with an
        // int unboxes it, so a timeout surfaces as a NullPointerException.
        Integer state = states.poll(10, TimeUnit.SECONDS);
        if (state == DownloadJob.STATE_DONE) {
            // Progress is checked only on success, where it must have reached 100.
            assertEquals(100, job.getProgress());
        }
        return state;
    }

    @Test
    public void downloadsIntoTheFileAndFailsOnAnHttpError() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The body is "apk-bytes-" repeated 2000 times (20,000 bytes), and the file must match
            // it byte for byte.
            server.enqueue(new MockResponse.Builder().body("apk-bytes-".repeat(2000)).build());
            server.enqueue(new MockResponse.Builder().code(404).build());
            server.start();
            File file = new File(tmp.getRoot(), "game_.apk");

            assertEquals(DownloadJob.STATE_DONE, download(server, file));
            assertEquals("apk-bytes-".repeat(2000), new String(Files.readAllBytes(file.toPath())));

            File missing = new File(tmp.getRoot(), "missing.apk");
            assertEquals(DownloadJob.STATE_FAILED, download(server, missing));
            // A failed download must leave no file behind at the target path.
            assertFalse(missing.exists());
        }
    }
}
