/*
 * Maps rows of the users table to UserBean objects and back for Room. The constructor builds an
 * insert adapter, a delete adapter, an update adapter and a shared delete-all statement, all bound
 * to one database. The write methods run those inside an explicit transaction, while the three
 * queries bind their arguments first and read the cursor inside the callable. Every method returns
 * through CoroutinesRoom.execute with the Continuation, so callers see suspend functions. Pooled
 * statements and cursors are handed back in finally blocks, so they are released on both success
 * and failure.
 */
package com.sd02.dobhallv.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sd02.dobhallv.models.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the users table, keyed by autoId. Every method hands its work to
 * CoroutinesRoom.execute and returns through the Continuation, so Kotlin callers see suspend
 * functions. The single-row lookups return null when no row matches.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that every adapter, shared statement and query runs against; the write methods begin
  // and end their transactions on it directly.
  private final RoomDatabase __db;

  // Writes every column of a bean as a new row; used only by save.
  private final EntityInsertionAdapter<UserBean> __insertionAdapterOfUserBean;

  // Deletes rows matched by autoId alone; used only by delete.
  private final EntityDeletionOrUpdateAdapter<UserBean> __deletionAdapterOfUserBean;

  // Rewrites every column of the row whose autoId matches; used only by update.
  private final EntityDeletionOrUpdateAdapter<UserBean> __updateAdapterOfUserBean;

  // Reusable whole-table DELETE, acquired and released once per deleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the adapters and the shared statement around __db; the DAO methods below use them
  // later.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBean = new EntityInsertionAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an autoId of 0 into NULL, so a bean that was never stored gets its
        // key from SQLite instead of key 0; any other autoId is inserted as given. OR ABORT makes
        // a key clash throw, and save turns that into a rollback of the whole batch.
        return "INSERT OR ABORT INTO `users` (`autoId`,`username`,`password`,`guest`,`nickname`,`birthday`,`realname`,`qq`,`telephone`,`wechat`,`email`,`id`,`isLogin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Positions 1 to 13 follow the column list in createQuery, so reordering one without the
        // other puts values in the wrong columns. Null strings are bound as SQL NULL because
        // bindString does not take null.
        stmt.bindLong(1, value.getAutoId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        // guest and isLogin are primitive ints, so they need no null branch.
        stmt.bindLong(4, value.getGuest());
        if (value.getNickname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickname());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBirthday());
        }
        if (value.getRealname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRealname());
        }
        if (value.getQq() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQq());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTelephone());
        }
        if (value.getWechat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWechat());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
        stmt.bindLong(13, value.isLogin());
      }
    };
    this.__deletionAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // Only the key is compared, so the other fields of the passed bean may differ from the
        // stored row.
        return "DELETE FROM `users` WHERE `autoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // A bean with autoId 0 deletes nothing unless a row with key 0 exists.
        stmt.bindLong(1, value.getAutoId());
      }
    };
    this.__updateAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // autoId appears in both SET and WHERE and gets the same value in each, so an update can
        // change every column except the row it targets. A bean with no matching row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `users` SET `autoId` = ?,`username` = ?,`password` = ?,`guest` = ?,`nickname` = ?,`birthday` = ?,`realname` = ?,`qq` = ?,`telephone` = ?,`wechat` = ?,`email` = ?,`id` = ?,`isLogin` = ? WHERE `autoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Positions 1 to 13 mirror the insert binder; position 14 feeds the WHERE clause.
        stmt.bindLong(1, value.getAutoId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        stmt.bindLong(4, value.getGuest());
        if (value.getNickname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickname());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBirthday());
        }
        if (value.getRealname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRealname());
        }
        if (value.getQq() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQq());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTelephone());
        }
        if (value.getWechat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWechat());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
        stmt.bindLong(13, value.isLogin());
        // This is the same autoId as position 1, so the row is found by the key it already has.
        stmt.bindLong(14, value.getAutoId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every user row is removed.
        final String _query = "delete from users";
        return _query;
      }
    };
  }

  @Override
  public Object save(final UserBean[] user, final Continuation<? super Unit> continuation) {
    // The true flag has Room run the callable on its transaction executor, and the explicit begin
    // and end below wrap all the inserts in one transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts run in array order. If one throws, setTransactionSuccessful is skipped and
          // endTransaction rolls back the earlier ones as well. For example, saving three beans
          // where the second clashes leaves none of them stored. An empty array commits an empty
          // transaction.
          __insertionAdapterOfUserBean.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always runs, and commits only when the success flag was set; otherwise the work is
          // rolled back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final UserBean[] user, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the keyed DELETE once for each bean. Beans with no matching row
          // are passed over without error, and an exception from any bean rolls back the whole
          // batch.
          __deletionAdapterOfUserBean.handleMultiple(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final UserBean[] username, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The array is named username but holds whole beans. Each one rewrites its matching row
          // inside the shared transaction, so a failure on any of them rolls back all of them.
          __updateAdapterOfUserBean.handleMultiple(username);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction so that the finally block hands back this same instance.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Returns the number of deleted rows, which is discarded here.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so the next deleteAll call can reuse the statement.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object findUserByUsername(final String username,
      final Continuation<? super UserBean> continuation) {
    // The argument is bound here, outside the callable, so the query is complete before Room
    // schedules it.
    final String _sql = "SELECT * from users where username=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null username binds NULL, and username=NULL is never true in SQL. The method then returns
    // null even if rows with a NULL username exist.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    // Handed to Room so that cancelling the calling coroutine can cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserBean>() {
      @Override
      public UserBean call() throws Exception {
        // The false flag means the cursor is not copied into memory, so it stays open until the
        // finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name because SELECT * fixes no column order. A column missing
          // from the table throws IllegalArgumentException here.
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "guest");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "realname");
          final int _cursorIndexOfQq = CursorUtil.getColumnIndexOrThrow(_cursor, "qq");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final UserBean _result;
          // Only the first row is read. When several users share a name, SQLite decides which
          // comes first because the query has no ORDER BY. No matching row gives a null result.
          if(_cursor.moveToFirst()) {
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final int _tmpGuest;
            _tmpGuest = _cursor.getInt(_cursorIndexOfGuest);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmpRealname;
            if (_cursor.isNull(_cursorIndexOfRealname)) {
              _tmpRealname = null;
            } else {
              _tmpRealname = _cursor.getString(_cursorIndexOfRealname);
            }
            final String _tmpQq;
            if (_cursor.isNull(_cursorIndexOfQq)) {
              _tmpQq = null;
            } else {
              _tmpQq = _cursor.getString(_cursorIndexOfQq);
            }
            final String _tmpTelephone;
            if (_cursor.isNull(_cursorIndexOfTelephone)) {
              _tmpTelephone = null;
            } else {
              _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            }
            final String _tmpWechat;
            if (_cursor.isNull(_cursorIndexOfWechat)) {
              _tmpWechat = null;
            } else {
              _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpIsLogin;
            _tmpIsLogin = _cursor.getInt(_cursorIndexOfIsLogin);
            // Arguments are passed by position in table column order, so the UserBean constructor
            // must keep that parameter order.
            _result = new UserBean(_tmpAutoId,_tmpUsername,_tmpPassword,_tmpGuest,_tmpNickname,_tmpBirthday,_tmpRealname,_tmpQq,_tmpTelephone,_tmpWechat,_tmpEmail,_tmpId,_tmpIsLogin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query to the RoomSQLiteQuery pool; it must not be used after this.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object findUserById(final int id, final Continuation<? super UserBean> continuation) {
    // Filters on the id column, not on the autoId key, and binds the int argument as a long.
    final String _sql = "SELECT * from users where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserBean>() {
      @Override
      public UserBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "guest");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "realname");
          final int _cursorIndexOfQq = CursorUtil.getColumnIndexOrThrow(_cursor, "qq");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final UserBean _result;
          // As in findUserByUsername, the first row wins and an empty result maps to null.
          if(_cursor.moveToFirst()) {
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final int _tmpGuest;
            _tmpGuest = _cursor.getInt(_cursorIndexOfGuest);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmpRealname;
            if (_cursor.isNull(_cursorIndexOfRealname)) {
              _tmpRealname = null;
            } else {
              _tmpRealname = _cursor.getString(_cursorIndexOfRealname);
            }
            final String _tmpQq;
            if (_cursor.isNull(_cursorIndexOfQq)) {
              _tmpQq = null;
            } else {
              _tmpQq = _cursor.getString(_cursorIndexOfQq);
            }
            final String _tmpTelephone;
            if (_cursor.isNull(_cursorIndexOfTelephone)) {
              _tmpTelephone = null;
            } else {
              _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            }
            final String _tmpWechat;
            if (_cursor.isNull(_cursorIndexOfWechat)) {
              _tmpWechat = null;
            } else {
              _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpIsLogin;
            _tmpIsLogin = _cursor.getInt(_cursorIndexOfIsLogin);
            _result = new UserBean(_tmpAutoId,_tmpUsername,_tmpPassword,_tmpGuest,_tmpNickname,_tmpBirthday,_tmpRealname,_tmpQq,_tmpTelephone,_tmpWechat,_tmpEmail,_tmpId,_tmpIsLogin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<UserBean>> continuation) {
    final String _sql = "SELECT * from users";
    // The query takes no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserBean>>() {
      @Override
      public List<UserBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "guest");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "realname");
          final int _cursorIndexOfQq = CursorUtil.getColumnIndexOrThrow(_cursor, "qq");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          // getCount only sets the starting capacity; an empty table yields an empty list, never
          // null.
          final List<UserBean> _result = new ArrayList<UserBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, in cursor
          // order.
          while(_cursor.moveToNext()) {
            final UserBean _item;
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final int _tmpGuest;
            _tmpGuest = _cursor.getInt(_cursorIndexOfGuest);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmpRealname;
            if (_cursor.isNull(_cursorIndexOfRealname)) {
              _tmpRealname = null;
            } else {
              _tmpRealname = _cursor.getString(_cursorIndexOfRealname);
            }
            final String _tmpQq;
            if (_cursor.isNull(_cursorIndexOfQq)) {
              _tmpQq = null;
            } else {
              _tmpQq = _cursor.getString(_cursorIndexOfQq);
            }
            final String _tmpTelephone;
            if (_cursor.isNull(_cursorIndexOfTelephone)) {
              _tmpTelephone = null;
            } else {
              _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            }
            final String _tmpWechat;
            if (_cursor.isNull(_cursorIndexOfWechat)) {
              _tmpWechat = null;
            } else {
              _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpIsLogin;
            _tmpIsLogin = _cursor.getInt(_cursorIndexOfIsLogin);
            _item = new UserBean(_tmpAutoId,_tmpUsername,_tmpPassword,_tmpGuest,_tmpNickname,_tmpBirthday,_tmpRealname,_tmpQq,_tmpTelephone,_tmpWechat,_tmpEmail,_tmpId,_tmpIsLogin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released only after the cursor is closed, so the pooled query is never reused while
          // its results are still open.
          _statement.release();
        }
      }
    }, continuation);
  }

  // The DAO maps only primitives and Strings, so it needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

