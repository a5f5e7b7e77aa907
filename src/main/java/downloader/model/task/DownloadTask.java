/*
 * A plain mutable holder for one download's id, address, save location, byte counts and status,
 * read and written through getters and setters, with getPercent derived from the two counts.
 */
package downloader.model.task;

/**
 * One download: the row that DownloadDao keeps in table_download.
 */
public class DownloadTask {

    private String downloadId;
    private long totalSize;
    /**
     * getPercent divides this by totalSize. For example, 50 of 200 gives 50 × 100f / 200 = 25.
     * Multiplying by 100f first keeps the sum in float, and a total of 0 yields 0 rather than a
     * division by zero.
     */
    private long completedSize;
    private String saveDirPath;
    private String url;
    private String fileName;
    /**
     * Compared against DownloadHelper constants such as STATUS_COMPLETED.
     */
    private int downloadStatus;

    public String getDownloadId() { return downloadId; }

    public void setDownloadId(String downloadId) { this.downloadId = downloadId; }

    public long getTotalSize() { return totalSize; }

    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }

    public long getCompletedSize() { return completedSize; }

    public void setCompletedSize(long completedSize) { this.completedSize = completedSize; }

    public String getSaveDirPath() { return saveDirPath; }

    public void setSaveDirPath(String saveDirPath) { this.saveDirPath = saveDirPath; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public int getDownloadStatus() { return downloadStatus; }

    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }

    /** Share done, 0 to 100 (0 while the size is unknown). */
    public float getPercent() { return totalSize > 0 ? completedSize * 100f / totalSize : 0f; }
}
