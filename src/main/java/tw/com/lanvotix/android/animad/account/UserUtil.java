/*
 * Keeps a list of id/pwd User rows in a Room database and exposes it as LiveData, while writes run
 * on the single-thread executor held by UserRoomDB. Each UserUtil gets the one shared database
 * when it is built, then takes its DAO and the observed list from it once. Callers read
 * getUserList and call clearUserList or saveAccountToDb, which only queue work and return at once.
 */
package tw.com.lanvotix.android.animad.account;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserUtil {

    public static class User {

        public String id;
        public String pwd;

        public User(String id, String pwd) {
            this.id = id;
            this.pwd = pwd;
        }
    }

    public interface UserDao {

        LiveData<List<User>> getUserList();

        void insert(User user);

        void deleteAll();
    }

    public static abstract class UserRoomDB extends RoomDatabase {

        public abstract UserDao userDao();

        private static final String DB_NAME = "user_db";

        private static volatile UserRoomDB instance;
        private static final int THREAD_NUM = 4;
        /**
         * Having one worker thread makes queued writes run one at a time, in the order they were
         * submitted.
         */
        public static final ExecutorService dbWriteExecutor = Executors.newSingleThreadExecutor();

        /**
         * Double-checked locking on the volatile field builds the database at most once per
         * process. Passing the application context keeps the database from holding on to the
         * caller's Context.
         */
        public static UserRoomDB getDatabase(Context context) {
            //真正用的時候才建立
            if (instance == null) {
                synchronized (UserRoomDB.class) {
                    if (instance == null)
                        instance = Room.databaseBuilder(context.getApplicationContext(),
                                UserRoomDB.class, DB_NAME).build();
                }
            }
            return instance;
        }
    }

    //資料層
    private UserDao userDao;
    //資料庫
    private UserRoomDB userDb;

    //資料層 -> 資料庫
    private LiveData<List<User>> userList;

    private void deleteAllNow() {
        userDao.deleteAll();
    }

    private void queueClearUserList() {
        // The delete runs on the write executor, not on the calling thread.
        UserRoomDB.dbWriteExecutor.execute(this::deleteAllNow);
    }

    private void insertAccountNow(User user) {
        userDao.insert(user);
    }

    private void queueAccountSave(User user) {
        // The user is captured by the lambda, so later changes to its fields before the task runs
        // are seen by the insert.
        UserRoomDB.dbWriteExecutor.execute(() -> insertAccountNow(user));
    }

    /**
     * Writes are queued in call order on a single write thread, so a clear followed by a save
     * runs in that order.
     */
    public void clearUserList() {
        //執行緒1
        queueClearUserList();
    }

    public LiveData<List<User>> getUserList() {
        return userList;
    }

    public void saveAccountToDb(User user) {
        //執行緒1
        queueAccountSave(user);
    }

    /**
     * Each initialize call creates a new UserUtil, but all of them share the same database
     * instance.
     */
    private UserUtil(Context context) {
        //資料庫
        userDb = UserRoomDB.getDatabase(context);

        //資料層
        userDao = userDb.userDao();
        //資料層 -> 資料庫
        userList = userDao.getUserList();
    }

    public static UserUtil initialize(Context context) {
        return new UserUtil(context);
    }
}
