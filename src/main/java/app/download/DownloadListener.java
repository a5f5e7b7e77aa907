/*
 * Callback contract of DownloadHelper.downloadUrl. A fetched URL sees onPrepare, then onStart,
 * repeated onDownloading and finally onCompleted or onError.
 */
package app.download;

import downloader.model.task.DownloadTask;

/** Callbacks of DownloadHelper.downloadUrl: onAlreadyDownload on the caller's thread, the others on the download thread. */
public interface DownloadListener {
    void onAlreadyDownload();

    void onPrepare(DownloadTask downloadTask);

    void onStart(DownloadTask downloadTask);

    void onDownloading(DownloadTask downloadTask);

    void onPause(DownloadTask downloadTask);

    void onCancel(DownloadTask downloadTask);

    void onCompleted(DownloadTask downloadTask);

    void onError(DownloadTask downloadTask, int errorCode);
}
