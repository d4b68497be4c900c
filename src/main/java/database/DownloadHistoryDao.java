/*
 * Keeps download records in a single SQLite table and exposes static insert, query and delete
 * calls. Each call opens a fresh helper on the application context, does one operation and closes
 * the helper in a finally block, so no connection is held between calls. A record's identity is a
 * UUID stored as text in history_id, which is separate from the autoincrement _id used only for
 * ordering.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordabex.AssistantApp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import model.DownloadHistoryRecord;

/**
 * The download history store (SQLite). history.HistoryManager writes through it; the history
 * screens read and delete through it.
 */
public class DownloadHistoryDao extends SQLiteOpenHelper {
    private static final String TABLE = "download_history";

    private DownloadHistoryDao(Context context) {
        super(context, "download_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id only orders rows. history_id carries the record's identity but has no unique
        // constraint, so several rows can share one id.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, history_id TEXT,"
                + " url TEXT, title TEXT, cover_url TEXT, file_size INTEGER, file_path TEXT,"
                + " create_time INTEGER, media_type INTEGER)");
    }

    /**
     * The schema version is 1 and nothing migrates, so raising the version would leave the
     * existing table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates a new helper on each call. Every caller closes it after its single operation.
     */
    private static DownloadHistoryDao open() {
        return new DownloadHistoryDao(AssistantApp.getApp());
    }

    public static void insert(DownloadHistoryRecord record) {
        ContentValues values = new ContentValues();
        // record.id must be non-null, because String.valueOf would store the text "null", which
        // UUID.fromString rejects when the row is read back.
        values.put("history_id", String.valueOf(record.id));
        values.put("url", record.url);
        values.put("title", record.title);
        values.put("cover_url", record.coverUrl);
        values.put("file_size", record.fileSize);
        values.put("file_path", record.filePath);
        values.put("create_time", record.createTime);
        values.put("media_type", record.mediaType);
        DownloadHistoryDao dao = open();
        try {
            dao.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            dao.close();
        }
    }

    /**
     * The records saved under id, newest first; a null id gives every record.
     */
    public static List<DownloadHistoryRecord> getRecords(UUID id) {
        List<DownloadHistoryRecord> records = new ArrayList<>();
        DownloadHistoryDao dao = open();
        // Newest first comes from sorting on the autoincrement _id in descending order, which
        // reverses insertion order rather than using create_time. The cursor closes through
        // try-with-resources before the finally block closes the helper.
        try (Cursor c = dao.getReadableDatabase().query(TABLE, null, id == null ? null : "history_id = ?",
                id == null ? null : new String[]{id.toString()}, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                DownloadHistoryRecord record = new DownloadHistoryRecord();
                // Throws if a stored history_id is not a valid UUID string, and that aborts the
                // whole query.
                record.id = UUID.fromString(c.getString(c.getColumnIndexOrThrow("history_id")));
                record.url = c.getString(c.getColumnIndexOrThrow("url"));
                record.title = c.getString(c.getColumnIndexOrThrow("title"));
                record.coverUrl = c.getString(c.getColumnIndexOrThrow("cover_url"));
                record.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                record.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
                record.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
                record.mediaType = c.getInt(c.getColumnIndexOrThrow("media_type"));
                records.add(record);
            }
        } finally {
            dao.close();
        }
        return records;
    }

    /**
     * Removes the record. Its file is the caller's to delete (DownloadHistoryDetailActivity does it
     * when deleteFile is set), so deleteFile is not used here.
     */
    public static void delete(DownloadHistoryRecord record, boolean deleteFile) {
        DownloadHistoryDao dao = open();
        try {
            // Both columns must match, so rows that share the id but have a different file path
            // stay in the table.
            dao.getWritableDatabase().delete(TABLE, "history_id = ? AND file_path = ?",
                    new String[]{String.valueOf(record.id), String.valueOf(record.filePath)});
        } finally {
            dao.close();
        }
    }
}
