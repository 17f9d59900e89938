/*
 * Carries out UserDao on DatabaseBase: insert and deleteAll each run a single statement inside a
 * transaction. getUserList wraps a SELECT over the user table in a Callable and hands it, together
 * with the checked table names, to ny2. Insert uses INSERT OR REPLACE, so a row whose key matches
 * an existing one replaces that row and raises no error.
 */
package tw.com.lanvotix.android.animad.account;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import tw.com.lanvotix.android.animad.account.UserUtil.User;
import tw.com.lanvotix.android.animad.account.UserUtil.UserDao;
import unnamed.DatabaseBase;
import unnamed.IllegalStateHelper;
import unnamed.InsertionAdapter;
import unnamed.PropertyBase;
import unnamed.SharedStatement;
import unnamed.SqliteStatement;
import unnamed.TrackingContainer;
import unnamed.ky2;
import unnamed.ny2;
import unnamed.zk1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserUtil_UserDao_Impl implements UserDao {
  private final DatabaseBase __db;

  // Binds a User's fields to the two positional parameters of the INSERT statement.
  private final InsertionAdapter<User> __insertionAdapterOfUser;

  private final SharedStatement __preparedStmtOfDeleteAll;

  public UserUtil_UserDao_Impl(DatabaseBase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new InsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so `User` here and `user` in the other queries name the
        // same table.
        return "INSERT OR REPLACE INTO `User` (`id`,`pwd`) VALUES (?,?)";
      }

      @Override
      public void bind(SqliteStatement stmt, User value) {
        // Indexes 1 and 2 follow the order of the (`id`,`pwd`) placeholders.
        stmt.bindString(1, value.id);
        stmt.bindString(2, value.pwd);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public void insert(final User user) {
    // If the insert throws, setTransactionSuccessful is never reached, so endTransaction rolls the
    // transaction back.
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
    // The statement is acquired before the transaction starts and released in the outer finally,
    // so it is returned even if the delete or the commit fails.
    final SqliteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<User>> getUserList() {
    final String _sql = "SELECT * FROM user";
    final ky2 _statement = ky2.i(0, _sql);
    final zk1 _invalidationTracker = __db.getInvalidationTracker();
    final Callable<List<User>> _callable = new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // The query runs again on every call, so each result reflects the table at that moment.
        final Cursor _cursor = __db.query(_statement, null);
        try {
          // Looking up columns by name means the column order of SELECT * does not matter.
          final int _cursorIndexOfId = PropertyBase.columnIndex(_cursor, "id");
          final int _cursorIndexOfPwd = PropertyBase.columnIndex(_cursor, "pwd");
          // The list is given the cursor's row count as its initial capacity.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item = new User(_tmpId,_tmpPwd);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the statement once the callable is garbage collected.
        _statement.release();
      }
    };
    final TrackingContainer _container = _invalidationTracker.j;
    final String[] _tableNames = _invalidationTracker.b(new String[]{"user"});
    // every observed table has to be known to the invalidation tracker
    for (String _tableName : _tableNames) {
      // Lowercasing with Locale.US keeps the lookup from depending on the device's default locale.
      // For example, a Turkish locale would otherwise turn "I" into a dotless ı. A name that is
      // not found fails and returns null.
      if (!_invalidationTracker.d.containsKey(_tableName.toLowerCase(Locale.US))) {
        IllegalStateHelper.fail("There is no table with name ".concat(_tableName));
        return null;
      }
    }
    return new ny2((DatabaseBase) _container.database, _container, _callable, _tableNames);
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters.
    return Collections.emptyList();
  }
}
