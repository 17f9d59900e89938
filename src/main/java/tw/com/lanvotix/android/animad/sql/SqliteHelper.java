/*
 * Gives one shared SQLiteOpenHelper for the app database, built on first request from the
 * application context so no activity is retained. Creating and upgrading the schema are both
 * handed to HistoryTable, and getInstance is synchronized so concurrent first calls build a single
 * instance.
 */
package tw.com.lanvotix.android.animad.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "animad.db";
    private static final int DATABASE_VERSION = 1;

    private static SqliteHelper instance;

    public static synchronized SqliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    private SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        HistoryTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        HistoryTable.onUpgrade(db, oldVersion, newVersion);
    }
}
