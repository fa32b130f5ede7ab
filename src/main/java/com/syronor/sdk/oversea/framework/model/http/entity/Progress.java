/*
 * Reuses the library's progress value in the SDK's own package and adds a readable toString, e.g.
 * Progress{512/2048, finish=false}.
 */
package com.syronor.sdk.oversea.framework.model.http.entity;

/** Bytes moved so far of an upload or download, as the SDK's callbacks get it. */
public class Progress extends com.syronor.sdk.oversea.library.okhttp.plus.model.Progress {

    public Progress(long currentBytes, long totalBytes, boolean finish) {
        super(currentBytes, totalBytes, finish);
    }

    @Override
    public String toString() {
        return "Progress{" + getCurrentBytes() + "/" + getTotalBytes() + ", finish=" + isFinish() + '}';
    }
}
