/*
 * Runs one resumable HTTP download per job: start spawns a thread running download, which streams
 * into the part file while state stays STATE_DOWNLOADING and reports speed and state to the
 * listener from that thread. pause only flips state, and the loop sees it at its next read. state
 * and progress are volatile so other threads read fresh values, and start and pause lock the job
 * so two starts cannot both see a job that is not running.
 */
package cn.evtelix.support.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file over HTTP on its own thread. The bytes go to "file.part" first and
 * the file appears only when the whole body has arrived; a pause keeps the part, and the next
 * start asks only for the rest.
 */
public class DownloadJob {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    private final Context context;
    private final String url;
    private final File file;
    private final int id;
    private int type;
    private String name;
    private DownloadJobListener listener;
    private volatile int state = STATE_WAITING;
    private volatile int progress;
    private Thread thread;

    public DownloadJob(Context context, String url, File file, int id) {
        this.context = context;
        this.url = url;
        this.file = file;
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDownloadJobListener(DownloadJobListener listener) {
        this.listener = listener;
    }

    /** Percent of the file that has arrived, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public synchronized void start() {
        // A paused or failed job may start again; a running or done one ignores the call.
        if (state == STATE_DOWNLOADING || state == STATE_DONE) {
            return;
        }
        setState(STATE_DOWNLOADING);
        thread = new Thread(this::download, "download-" + id);
        thread.start();
    }

    public synchronized void pause() {
        if (state == STATE_DOWNLOADING) {
            setState(STATE_PAUSED);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onDownloadStateChanged(this, newState);
        }
    }

    private void download() {
        File part = new File(file.getPath() + ".part");
        try {
            long done = part.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // With bytes already kept, only the rest is asked for, e.g. a 4096-byte part asks for
            // bytes=4096-.
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // A 200 answer means the server ignored the range and sends the whole file, so done
            // goes back to 0 and the stream below overwrites the part instead of appending.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            // total is the whole file's size, kept bytes plus this answer's length, or -1 when the
            // length is unknown, which keeps progress at 0.
            long total = length < 0 ? -1 : done + length;
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, done > 0)) {
                for (int n; state == STATE_DOWNLOADING && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    windowBytes += n;
                    // E.g. 512000 of 1024000 bytes gives 50.
                    progress = total > 0 ? (int) (done * 100 / total) : 0;
                    long elapsed = System.currentTimeMillis() - windowStart;
                    if (listener != null) {
                        // Speed is bytes per second over the current window, e.g. 16384 bytes in
                        // 500 ms gives 32768; with no time elapsed the window's bytes are reported
                        // as they are.
                        listener.onDownloading(this, elapsed > 0 ? windowBytes * 1000 / elapsed : windowBytes);
                    }
                    // After a second the window restarts, so the speed follows recent bytes rather
                    // than the whole download.
                    if (elapsed > 1000) {
                        windowStart += elapsed;
                        windowBytes = 0;
                    }
                }
            } finally {
                connection.disconnect();
            }
            // A pause leaves the loop early; the part stays for the next start and no state is
            // reported here.
            if (state != STATE_DOWNLOADING) {
                return;
            }
            // A body shorter than the known total, or a failed rename, fails the job; when the
            // total is unknown only the rename is checked.
            if (total > 0 && done < total || !part.renameTo(file)) {
                throw new IOException("download of " + url + " ended at " + done + " of " + total);
            }
            progress = 100;
            setState(STATE_DONE);
        } catch (IOException e) {
            setState(STATE_FAILED);
        }
    }
}
