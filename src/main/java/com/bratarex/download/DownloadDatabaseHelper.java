/*
 * Defines the database file name, the download table and its column names, and creates that table
 * when SQLiteOpenHelper first opens a database that does not exist yet. DownloadDao statically
 * imports these constants for its queries, so renaming a column here changes both the schema and
 * the queries. The version is 1 and onUpgrade is empty, so raising DATABASE_VERSION would run
 * onUpgrade without changing the table.
 */
package com.bratarex.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载信息数据库Helper
 */

public class DownloadDatabaseHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "file_download.db";

    public static final String TABLE_NAME = "table_download";

    public static final String COLUMN_DOWNLOAD_ID = "DOWNLOAD_ID";

    public static final String COLUMN_TOTAL_SIZE = "TOTAL_SIZE";

    public static final String COLUMN_COMPLETED_SIZE = "COMPLETED_SIZE";

    public static final String COLUMN_SAVE_DIR_PATH = "SAVE_DIR_PATH";

    public static final String COLUMN_URL = "URL";

    public static final String COLUMN_FILE_NAME = "FILE_NAME";

    public static final String COLUMN_DOWNLOAD_STATUS = "DOWNLOAD_STATUS";

    public static final int DATABASE_VERSION = 1;

    public DownloadDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate runs only for a new database file, so the plain CREATE TABLE without IF NOT
        // EXISTS cannot meet an existing table here.
        createTable(sqLiteDatabase, TABLE_NAME, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * With ifExistFlag true, IF NOT EXISTS is added so repeating the call is harmless; with false,
     * an existing table makes execSQL throw.
     */
    public void createTable(SQLiteDatabase db, String tableName, boolean ifExistFlag) {
         // DOWNLOAD_ID is the primary key and NOT NULL, so the table holds at most one row per id.
         db.execSQL("CREATE TABLE " + (ifExistFlag ? "IF NOT EXISTS " : "") + tableName +
                 "("
                 + COLUMN_DOWNLOAD_ID + " TEXT PRIMARY KEY NOT NULL "+ ","
                 + COLUMN_TOTAL_SIZE +" INTEGER" +","
                 + COLUMN_COMPLETED_SIZE + " INTEGER" + ","
                 + COLUMN_URL + " TEXT" + ","
                 + COLUMN_SAVE_DIR_PATH +" TEXT" + ","
                 + COLUMN_FILE_NAME + " TEXT" + ","
                 + COLUMN_DOWNLOAD_STATUS + " INTEGER" + ");");

    }

}
