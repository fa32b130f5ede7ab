/*
 * Streams a download's body into a file under the given folder on the OkHttp thread and posts
 * progress, then success or failure, to the main thread. A non-2xx status, a folder that cannot be
 * made and any read or write error all end in onFailure.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.listener;

import com.syronor.sdk.oversea.library.okhttp.plus.OkHttpProxy;
import com.syronor.sdk.oversea.library.okhttp.plus.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Writes a download into destPath/destName; outcome and progress on the main thread. */
public abstract class DownloadListener implements Callback {
    private final String mDestPath;
    private final String mDestName;

    public DownloadListener(String destPath, String destName) {
        mDestPath = destPath;
        mDestName = destName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        OkHttpProxy.runOnUi(() -> onFailure(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            File dir = new File(mDestPath);
            // mkdirs makes missing parents too; it fails e.g. when a plain file has the folder's
            // name.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            final File file = new File(dir, mDestName);
            // -1 when the length is unknown, so finish then stays false on every update.
            long total = r.body().contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // Each read posts an update, e.g. 20000 bytes read 8192 at a time gives 8192,
                // 16384 and 20000, the last finished.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    final Progress progress = new Progress(current, total, current == total);
                    OkHttpProxy.runOnUi(() -> onUIProgress(progress));
                }
            }
            // Posted after both streams close, so the file is complete when onSuccess gets it.
            OkHttpProxy.runOnUi(() -> onSuccess(file));
        } catch (IOException e) {
            OkHttpProxy.runOnUi(() -> onFailure(e));
        }
    }

    public abstract void onSuccess(File file);

    public abstract void onFailure(Exception e);

    public abstract void onUIProgress(Progress progress);
}
