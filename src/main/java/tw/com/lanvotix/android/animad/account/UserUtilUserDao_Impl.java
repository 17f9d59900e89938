/*
 * Implements the user DAO on Room for a `User` table with `id` and `pwd` text columns. `insert`
 * writes one row with insert-or-replace semantics inside its own transaction, and `deleteAll`
 * empties the table through one reusable shared statement. `getUserList` returns LiveData that
 * queries every row and runs the query again whenever the "user" table is invalidated. The
 * constructor builds the insertion adapter and the delete statement once against the given
 * database, and both writes then reuse them for the life of the instance.
 */
package tw.com.lanvotix.android.animad.account;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserUtilUserDao_Impl implements UserUtil.UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserUtil.User> __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserUtilUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because of INSERT OR REPLACE, a row that conflicts with an existing one replaces it instead
    // of making the insert fail.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<UserUtil.User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `User` (`id`,`pwd`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserUtil.User value) {
        // Placeholders are 1-based: 1 is id and 2 is pwd. A null field binds SQL NULL, because
        // bindString cannot take null.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.pwd == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pwd);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UserUtil.User user) {
    // Writes are refused inside a suspending transaction; otherwise each write opens its own
    // transaction, and only setTransactionSuccessful makes the change commit.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction. This returns it to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<UserUtil.User>> getUserList() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The observer watches only the "user" table, so any write through insert or deleteAll
    // triggers call() again. The false flag means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<List<UserUtil.User>>() {
      @Override
      public List<UserUtil.User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per query, and a missing column throws before any
          // rows are read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
          // The list is sized to the row count, so an empty table gives an empty list, never null.
          final List<UserUtil.User> _result = new ArrayList<UserUtil.User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserUtil.User _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpPwd;
            if (_cursor.isNull(_cursorIndexOfPwd)) {
              _tmpPwd = null;
            } else {
              _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            }
            _item = new UserUtil.User(_tmpId,_tmpPwd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // One RoomSQLiteQuery serves every re-run of call(), so it is handed back to its pool only
      // when the callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The DAO uses no type converters; both columns map straight to String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
