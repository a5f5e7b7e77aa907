/*
 * Stores download task records in a SQLite table and keeps a copy of them in an in-memory
 * SparseArray keyed by the hash code of each task's download id. The constructor opens a writable
 * database through DownloadDatabaseHelper and loads every row into that cache. After that, lookups
 * such as getTaskById, the existence checks in update and getAllTasks read only the cache, while
 * insert, update, delete and clear write to both the cache and the table. The two stay in step
 * only as long as every change goes through this class.
 */
package com.bratarex.download;

import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_COMPLETED_SIZE;
import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_DOWNLOAD_ID;
import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_DOWNLOAD_STATUS;
import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_FILE_NAME;
import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_SAVE_DIR_PATH;
import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_TOTAL_SIZE;
import static com.bratarex.download.DownloadDatabaseHelper.COLUMN_URL;
import static com.bratarex.download.DownloadDatabaseHelper.TABLE_NAME;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import downloader.model.task.DownloadTask;

public class DownloadDao {

    /**
     * Opened once in the constructor and used by every write; close releases it.
     */
    public SQLiteDatabase database;

    /**
     * The key is String.hashCode of the download id, not the id itself, so a put with a key
     * already present replaces the earlier task.
     */
    public final SparseArray<DownloadTask> tasks = new SparseArray<>();

    public DownloadDao(Context context) {
        DownloadDatabaseHelper downloadDatabaseHelper = new DownloadDatabaseHelper(context);
        database = downloadDatabaseHelper.getWritableDatabase();

        // Runs after the database field is assigned, because loadTasks queries it.
        loadTasks();

    }


    private void loadTasks() {
        long currentTimeMillis = System.currentTimeMillis();
        // Columns are looked up by name, so the column order in the table does not matter.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME,null);
        try {
            while (cursor.moveToNext()) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setDownloadId(cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_ID)));
                downloadTask.setTotalSize(cursor.getLong(cursor.getColumnIndex(COLUMN_TOTAL_SIZE)));
                downloadTask.setCompletedSize(cursor.getLong(cursor.getColumnIndex(COLUMN_COMPLETED_SIZE)));
                downloadTask.setSaveDirPath(cursor.getString(cursor.getColumnIndex(COLUMN_SAVE_DIR_PATH)));
                downloadTask.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
                downloadTask.setFileName(cursor.getString(cursor.getColumnIndex(COLUMN_FILE_NAME)));
                downloadTask.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATUS)));
                // Rows are cached under the same hash-code key used by every other method here.
                tasks.put(downloadTask.getDownloadId().hashCode(), downloadTask);
            }
        } finally {
            // The cursor is closed in finally even if a getter throws, and the elapsed
            // milliseconds since loading began are logged.
            cursor.close();
            Log.i("MDHFJEJKH",String.format("检索时间为：%d 毫秒",System.currentTimeMillis()-currentTimeMillis));
        }
    }


    /**
     * 将DownloadTask对象转化为ContentValues 方便插入或更新
     *
     * @param downloadTask 下载信息对象
     * @return ContentValues对象 {@link ContentValues}
     */
    private ContentValues toContentValues(DownloadTask downloadTask) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_DOWNLOAD_ID, downloadTask.getDownloadId());
        contentValues.put(COLUMN_COMPLETED_SIZE, downloadTask.getCompletedSize());
        contentValues.put(COLUMN_TOTAL_SIZE, downloadTask.getTotalSize());
        contentValues.put(COLUMN_SAVE_DIR_PATH, downloadTask.getSaveDirPath());
        contentValues.put(COLUMN_URL, downloadTask.getUrl());
        contentValues.put(COLUMN_FILE_NAME, downloadTask.getFileName());
        contentValues.put(COLUMN_DOWNLOAD_STATUS, downloadTask.getDownloadStatus());
        return contentValues;
    }


    /**
     * 插入一条DownloadTask到table_download表(下载信息表)
     *
     * @param downloadTask DownloadTask对象 {@link DownloadTask}
     *
     */
    public void insert(DownloadTask downloadTask) {
        // The cache is updated before the row is written, and the return value of database.insert
        // is not checked.
        tasks.put(downloadTask.getDownloadId().hashCode(), downloadTask);
        database.insert(TABLE_NAME, null, toContentValues(downloadTask));
    }


    /**
     * 更新DownloadTask，不存在时插入
     *
     * @param downloadTask DownloadTask对象 {@link DownloadTask}
     */
    public void update(DownloadTask downloadTask) {
        if(downloadTask == null){
            return;
        }
        // Existence is decided from the cache, not the table: a cached task has its row rewritten
        // by DOWNLOAD_ID, and otherwise insert adds it to both.
        if(getTaskById(downloadTask.getDownloadId()) != null){
            tasks.remove(downloadTask.getDownloadId().hashCode());
            tasks.put(downloadTask.getDownloadId().hashCode(),downloadTask);
            // The id is bound as a selection argument rather than joined into the SQL text.
            database.update(TABLE_NAME, toContentValues(downloadTask), COLUMN_DOWNLOAD_ID + " = ? ", new String[]{downloadTask.getDownloadId()});
        }else {
            insert(downloadTask);
        }
    }

    /**
     * Batch form of update that does the same insert-or-update for each task inside one
     * transaction; a null list does nothing.
     */
    public void update(List<DownloadTask> downloadTaskList){
        if(downloadTaskList == null){
            return;
        }
        // If any iteration throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back every row change in this batch, but cache entries already replaced stay replaced.
        database.beginTransaction();
        try {
            // Each element must be non-null with a non-null id, since getDownloadId and hashCode
            // are called on it.
            for (DownloadTask downloadTask : downloadTaskList) {
                if(getTaskById(downloadTask.getDownloadId()) != null){
                    tasks.remove(downloadTask.getDownloadId().hashCode());
                    tasks.put(downloadTask.getDownloadId().hashCode(),downloadTask);
                    database.update(TABLE_NAME, toContentValues(downloadTask), COLUMN_DOWNLOAD_ID + " = ? ", new String[]{downloadTask.getDownloadId()});
                }else {
                    tasks.put(downloadTask.getDownloadId().hashCode(), downloadTask);
                    database.insert(TABLE_NAME,null,toContentValues(downloadTask));
                }
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
    }

    /**
     * 从缓存里取出所有DownloadTask
     * @return 所有下载任务，没有时为null
     */
    public List<DownloadTask> getAllTasks() {
        // Returns null rather than an empty list when nothing is cached, so callers must check for
        // null.
        if (tasks!=null && tasks.size() > 0) {
            List<DownloadTask> downloadTaskList = new ArrayList<>();
            // SparseArray keeps its keys in ascending order, so the list follows the hash codes of
            // the ids, not insertion order.
            for (int i = 0; i < tasks.size(); i++) {
              downloadTaskList.add(tasks.valueAt(i));
            }
            return downloadTaskList;
        }
        return null;
    }

    /**
     * 清空所有下载任务信息
     */
    public void clearAll(){
        // Clears the cache and deletes every row, because a null where clause matches all rows.
        tasks.clear();
        database.delete(TABLE_NAME, null, null);
    }

    /**
     * 从数据库删除一条下载任务DownloadTask信息
     * @param downloadTask DownloadTask对象{@link DownloadTask}
     * @return {@code true} 表示删除成功  {@code false} 表示删除失败
     */
    public boolean removeTask(DownloadTask downloadTask){
        tasks.remove(downloadTask.getDownloadId().hashCode());
        // database.delete returns the number of rows removed, so the result is true when at least
        // one row had this id; the cache entry is removed either way.
        return  database.delete(TABLE_NAME, COLUMN_DOWNLOAD_ID + " = ?", new String[]{downloadTask.getDownloadId()}) != 0;
    }

    /**
     * 根据id删除一条下载任务DownloadTask信息
     * @param downloadId id{@link String}
     * @return {@code true} 表示删除成功  {@code false} 表示删除失败
     */
    public boolean deleteTaskById(String downloadId){
        // Same as removeTask but keyed by the id string, which must not be null.
        tasks.remove(downloadId.hashCode());
        return  database.delete(TABLE_NAME, COLUMN_DOWNLOAD_ID + " = ?", new String[]{downloadId}) != 0;
    }

    /**
     * 关闭数据库
     */
    public void close(){
        // The isOpen check means a second close does nothing.
        if(database!=null&& database.isOpen()){
            database.close();
        }
    }


    /**
     * 根据id从缓存查询下载信息
     * @param downloadId id{@link String}
     * @return 下载信息对象{@link DownloadTask}
     */
    public DownloadTask getTaskById(String downloadId){
        // Reads only the cache and returns null when no task is stored under this id's hash code.
        return  tasks.get(downloadId.hashCode());
    }

}
