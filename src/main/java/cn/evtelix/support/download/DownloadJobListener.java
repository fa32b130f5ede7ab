package cn.evtelix.support.download;

/**
 * What a download reports, on its own thread.
 */
public interface DownloadJobListener {
    /** Bytes arrived; speed in bytes per second. */
    void onDownloading(DownloadJob downloadJob, long speed);

    /** One of DownloadJob's STATE_ values. */
    void onDownloadStateChanged(DownloadJob downloadJob, int state);
}
