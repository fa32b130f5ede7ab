/*
 * Holds an immutable snapshot of a transfer: bytes done, total bytes and a finish flag that the
 * upload and download code set when current equals total, so an unknown total of -1 never
 * finishes.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.model;

/** Bytes moved so far of an upload or download. */
public class Progress {
    private final long currentBytes;
    private final long totalBytes;
    private final boolean finish;

    public Progress(long currentBytes, long totalBytes, boolean finish) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.finish = finish;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isFinish() {
        return finish;
    }
}
