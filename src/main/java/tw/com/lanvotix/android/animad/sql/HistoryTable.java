/*
 * Keeps one playback record per video in the SQLite "history" table: the position, the duration
 * and when the record was written. insert writes a record, and the UNIQUE rule on video_sn makes a
 * second insert for the same video replace the first. get reads a record back as a long[3].
 * getInfo and the getWatchedTime overloads build on get to produce a label or a [watched, total]
 * pair in seconds. cleanExpiredData removes records older than EXPIRY, and onCreate and onUpgrade
 * build or rebuild the schema.
 */
package tw.com.lanvotix.android.animad.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.HistoryData;
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeMeta;

public class HistoryTable {

    // Table Info
    public static final String NAME = "history";
    public static final String COL_ID = "_id";
    public static final String COL_VIDEO_SN = "video_sn";
    public static final String COL_CURRENT_POSITION = "current_position";
    public static final String COL_DURATION = "duration";
    public static final String COL_TIMESTAMP = "timestamp";

    /**
     * Thirty days in milliseconds: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000. That is above
     * Integer.MAX_VALUE, so the leading 30L keeps the product in long arithmetic and stops it from
     * wrapping.
     */
    private static final long EXPIRY = 30L * 24 * 60 * 60 * 1000;

    /**
     * ON CONFLICT REPLACE means an insert with an existing video_sn deletes the old row and adds a
     * new one, so _id changes while video_sn stays unique.
     */
    private static final String CREATE_TABLE =
        "CREATE TABLE " + NAME + " (" +
        COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        COL_VIDEO_SN + " INTEGER NOT NULL DEFAULT 0, " +
        COL_CURRENT_POSITION + " INTEGER NOT NULL DEFAULT 0, " +
        COL_DURATION + " INTEGER NOT NULL DEFAULT 0, " +
        COL_TIMESTAMP + " INTEGER NOT NULL DEFAULT 0, " +
        "UNIQUE(" + COL_VIDEO_SN + ") ON CONFLICT REPLACE)";

    /**
     * Returns the number of rows deleted. Timestamps are epoch milliseconds from insert, and rows
     * exactly at the cutoff are kept because the test is a strict less-than.
     */
    public static int cleanExpiredData(SqliteHelper sqLiteHelper) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();

        long now = new Date().getTime();
        long expiredTimestamp = now - EXPIRY;
        return db.delete(NAME, COL_TIMESTAMP + " < ?", new String[] { String.valueOf(expiredTimestamp) });
    }

    /**
     * Returns null when the video has no row; otherwise returns {position, duration, timestamp}
     * exactly as insert stored them. The callers below treat position and duration as
     * milliseconds.
     */
    public static long[] get(SqliteHelper sqLiteHelper, long videoSn) {
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        Cursor cursor = db.query(NAME,
            new String[]{ COL_CURRENT_POSITION, COL_DURATION, COL_TIMESTAMP }, COL_VIDEO_SN + " = ?",
            new String[]{ String.valueOf(videoSn) }, null, null, null);

        // The UNIQUE constraint allows at most one row, so only the first row is read.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        long[] record = new long[3];
        record[0] = cursor.getLong(cursor.getColumnIndex(COL_CURRENT_POSITION));
        record[1] = cursor.getLong(cursor.getColumnIndex(COL_DURATION));
        record[2] = cursor.getLong(cursor.getColumnIndex(COL_TIMESTAMP));
        cursor.close();

        return record;
    }

    /**
     * Returns an empty string when there is no record or the stored position is 0. When the
     * position has reached the duration (including a stored duration of 0), it returns the
     * finished message. Otherwise it returns the "viewed to" message, for example 95000 ms becomes
     * 95 seconds before formatting.
     */
    public static String getInfo(Context context, SqliteHelper sqLiteHelper, long videoSn) {
        long[] record = get(sqLiteHelper, videoSn);

        if (record != null && record[0] != 0) {
            long elapsedTime = record[0];
            long duration = record[1];

            if (elapsedTime >= duration) {
                return context.getString(R.string.info_history_end);
            } else {
                String timeStr = Static.getTimeString(context, (int) elapsedTime / 1000);
                return context.getString(R.string.info_history_view_to, timeStr);
            }
        } else {
            return "";
        }
    }

    /**
     * Returns {watchedSeconds, totalSeconds}, choosing between the local record and the breakpoint
     * in historyData. The local record wins only if its timestamp is later. Otherwise the
     * breakpoint is converted from ms and duration is multiplied by 60: breakpoint 754000 and
     * duration 24 give {754, 1440}.
     */
    public static int[] getWatchedTime(SqliteHelper sqLiteHelper, HistoryData historyData) {
        int elapsedTime = 0;
        int duration = 0;
        String timestampStr = "";
        long[] record = get(sqLiteHelper, historyData.videoSn);

        if (record != null) {
            elapsedTime = (int) (record[0] / 1000);
            duration = (int) (record[1] / 1000);

            // 先將時間轉成字串再比較
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
            // The format has fixed-width, most-significant-first fields, so plain string
            // comparison orders these texts in time order. It uses the device's default time zone.
            timestampStr = sdf.format(new Date(record[2]));
        }

        // 使用記錄的時戳判斷是否抓取最新 History
        boolean isAfterBreakpoint = timestampStr.compareTo(historyData.breakpointTimeStamp) > 0;

        // With no local record timestampStr stays empty, which never compares greater, so the
        // values from historyData are used.
        return new int[] { isAfterBreakpoint ? elapsedTime : historyData.breakpoint / 1000,
            isAfterBreakpoint ? duration : historyData.duration * 60 };
    }

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails. The timestamp is the current
     * epoch millisecond, which cleanExpiredData and getWatchedTime later read.
     */
    public static long insert(SqliteHelper sqLiteHelper, long videoSn, long currentPosition, long duration) {
        // Gets the data repository in write mode
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_VIDEO_SN, videoSn);
        values.put(COL_CURRENT_POSITION, currentPosition);
        values.put(COL_DURATION, duration);
        values.put(COL_TIMESTAMP, new Date().getTime());

        return db.insert(NAME, null, values);
    }

    public static void onCreate(SQLiteDatabase db) { db.execSQL(CREATE_TABLE); }

    /**
     * Ignores both version numbers: every upgrade discards all stored history and recreates an
     * empty table.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Copies the phone-side meta into a HistoryData so both overloads share one comparison path.
     */
    public static int[] getWatchedTime(SqliteHelper sqLiteHelper, HistoryAnimeMeta historyAnimeMeta) {
        HistoryData historyData = new HistoryData();
        historyData.videoSn = historyAnimeMeta.getVideoSn();
        historyData.breakpoint = historyAnimeMeta.getBreakpoint();
        historyData.breakpointTimeStamp = historyAnimeMeta.getBreakpointTimeStamp();
        historyData.duration = historyAnimeMeta.getDuration();
        return getWatchedTime(sqLiteHelper, historyData);
    }

    /**
     * The TV meta keeps position and timestamp inside a breakpoint object, so both are unpacked
     * here before delegating.
     */
    public static int[] getWatchedTime(SqliteHelper sqLiteHelper,
                                       tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeMeta historyAnimeMeta) {
        HistoryData historyData = new HistoryData();
        historyData.videoSn = historyAnimeMeta.getVideoSn();
        historyData.breakpoint = historyAnimeMeta.getBreakpoint().getPosition();
        historyData.breakpointTimeStamp = historyAnimeMeta.getBreakpoint().getTimestamp();
        historyData.duration = historyAnimeMeta.getDuration();
        return getWatchedTime(sqLiteHelper, historyData);
    }
}
