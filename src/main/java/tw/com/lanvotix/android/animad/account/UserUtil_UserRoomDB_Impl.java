/*
 * Builds and opens the SQLite database behind UserUtil.UserRoomDB at schema version 1, with one
 * User table of a text id key and a pwd column, and hands out one shared DAO. Room's open-helper
 * delegate creates or drops the table and forwards create, open and destructive-migration events
 * to any registered callbacks.
 */
package tw.com.lanvotix.android.animad.account;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room database implementation for UserUtil.UserRoomDB: one `User` table keyed by id, whose rows
 * UserUtilUserDao_Impl reads and writes.
 */
public final class UserUtil_UserRoomDB_Impl extends UserUtil.UserRoomDB {
  private volatile UserUtil.UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The number given to the delegate is the schema version; the two hash strings are the schema
    // identity handed to RoomOpenHelper.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `pwd` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `User`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }
    }, "6f4ac3d0b8a1c9e2a7b5d3f1e0c2b4a6", "6f4ac3d0b8a1c9e2a7b5d3f1e0c2b4a6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views, leaving User as the one table whose
    // changes are tracked.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "User");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Once the transaction has ended, a full WAL checkpoint runs, and VACUUM runs only when no
      // outer transaction is still open, since SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserUtil.UserDao userDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside it keeps a single UserUtilUserDao_Impl from being created twice.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized (this) {
        if (_userDao == null) {
          _userDao = new UserUtilUserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
