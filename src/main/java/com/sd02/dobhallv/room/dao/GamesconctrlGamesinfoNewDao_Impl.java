/*
 * Stores and reads rows of the gamesconctrlGamesinfoNew table through Room, turning each row into
 * a GamesconctrlGamesinfoNewItem whose thirty columns always appear in one fixed order. Writes
 * (bulk insert, deletes and is_collect updates) use statement objects built once in the
 * constructor and run inside an explicit transaction. Reads bind their arguments on the calling
 * thread, then walk a cursor and copy every column into a new item. Each overridden method takes a
 * Continuation and passes its work to CoroutinesRoom.execute, so Kotlin callers see it as a
 * suspending call. The only shared state is the database handle and the reusable write statements,
 * which are acquired and released around each use.
 */
package com.sd02.dobhallv.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every field is final and is set only in the constructor, so one instance can serve concurrent
 * callers as long as each statement is acquired and released as the methods below do.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GamesconctrlGamesinfoNewDao_Impl implements GamesconctrlGamesinfoNewDao {
  // Single database handle behind every transaction, compiled statement and cursor query in this
  // class; each helper object below is bound to it at construction.
  private final RoomDatabase __db;

  // Holds the INSERT text and the mapping from an item's getters to the thirty bind slots;
  // insert() passes a whole list to it inside one transaction.
  private final EntityInsertionAdapter<GamesconctrlGamesinfoNewItem> __insertionAdapterOfGamesconctrlGamesinfoNewItem;

  // Reusable DELETE statement with no arguments. SharedSQLiteStatement compiles it on the first
  // acquire and hands the same compiled statement back while no other caller holds it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable DELETE statement with one argument, cid, bound as a long at index 1.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCid;

  // Reusable DELETE statement with two arguments, cid at index 1 and p_code at index 2; both must
  // match for a row to be removed.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCidAndPCode;

  // Reusable UPDATE statement taking the new is_collect value at index 1 and the gt value to match
  // at index 2.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollect;

  // Reusable UPDATE statement with no arguments that clears is_collect on the whole table.
  private final SharedSQLiteStatement __preparedStmtOfSeAllDataUntCollect;

  // Only builds the helper objects; no SQL runs here, so constructing the DAO is cheap and cannot
  // fail on a missing table. Any error in a statement's text surfaces on its first use.
  public GamesconctrlGamesinfoNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter object stays bound to __db and is used only from insert(), which owns the
    // surrounding transaction.
    this.__insertionAdapterOfGamesconctrlGamesinfoNewItem = new EntityInsertionAdapter<GamesconctrlGamesinfoNewItem>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders must stay in the same order as the bind indexes below (autoId
        // is slot 1, cid slot 30). nullif(?, 0) stores NULL instead of an autoId of 0, so for an
        // INTEGER PRIMARY KEY column SQLite assigns a fresh key. For example, an item built with
        // autoId 0 gets the next rowid, while autoId 42 is stored as 42. OR ABORT makes a
        // constraint clash throw instead of replacing a row.
        return "INSERT OR ABORT INTO `gamesconctrlGamesinfoNew` (`autoId`,`a_icon`,`a_icon_desc`,`al_icon`,`animation_style`,`app_corner_icon`,`bottom_color`,`desc`,`gc`,`gn_icon`,`gt`,`gtn`,`icon_s`,`id`,`is_collect`,`is_d`,`is_o`,`maid`,`p_code`,`p_icon`,`p_icon_desc`,`pc_corner_icon`,`pl_icon`,`screen`,`w_icon`,`w_icon_desc`,`wap_corner_icon`,`wl_icon`,`star_level`,`cid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the thirty slots for one item, using the same index order as the column list in
      // createQuery. Moving a column in either place without the other would write values into the
      // wrong columns without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt,
          GamesconctrlGamesinfoNewItem value) {
        // autoId is a primitive and is always bound. The nullif in the SQL is what turns 0 into
        // NULL, so no null check is needed here.
        stmt.bindLong(1, value.getAutoId());
        // Nullable string columns follow one pattern: a null getter result binds SQL NULL, and
        // anything else binds the text as given.
        if (value.getA_icon() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getA_icon());
        }
        if (value.getA_icon_desc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getA_icon_desc());
        }
        if (value.getAl_icon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAl_icon());
        }
        if (value.getAnimation_style() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAnimation_style());
        }
        if (value.getApp_corner_icon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApp_corner_icon());
        }
        // bottom_color is the only nullable numeric column. A boxed value is unboxed and bound as
        // a long, while null keeps the column NULL, so absent stays distinct from 0 when read
        // back.
        if (value.getBottom_color() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getBottom_color());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDesc());
        }
        if (value.getGc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGc());
        }
        if (value.getGn_icon() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGn_icon());
        }
        if (value.getGt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGt());
        }
        if (value.getGtn() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGtn());
        }
        // icon_s, id, is_collect, is_d, is_o and maid (slots 13 to 18) come from primitive getters
        // and are always bound as longs with no null branch.
        stmt.bindLong(13, value.getIcon_s());
        stmt.bindLong(14, value.getId());
        // is_collect is written here at insert time and changed later only by the two
        // updateCollect methods and seAllDataUntCollect.
        stmt.bindLong(15, value.is_collect());
        // is_d and is_o are later used as filters: searchGameByName and randomGames return only
        // rows where both are 0.
        stmt.bindLong(16, value.is_d());
        stmt.bindLong(17, value.is_o());
        stmt.bindLong(18, value.getMaid());
        // p_code together with cid is the key used by deleteByCidAndPCode, getByCidAndPCode and
        // count, so a row inserted with a null p_code is never matched by those equality tests.
        if (value.getP_code() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getP_code());
        }
        if (value.getP_icon() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getP_icon());
        }
        if (value.getP_icon_desc() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getP_icon_desc());
        }
        if (value.getPc_corner_icon() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPc_corner_icon());
        }
        if (value.getPl_icon() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPl_icon());
        }
        // screen sits between the p-prefixed and w-prefixed string groups and is always bound,
        // even when it is 0.
        stmt.bindLong(24, value.getScreen());
        if (value.getW_icon() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getW_icon());
        }
        if (value.getW_icon_desc() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getW_icon_desc());
        }
        if (value.getWap_corner_icon() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getWap_corner_icon());
        }
        if (value.getWl_icon() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getWl_icon());
        }
        // star_level and cid take the last two slots, 29 and 30, matching the final two columns of
        // the INSERT list.
        stmt.bindLong(29, value.getStar_level());
        stmt.bindLong(30, value.getCid());
      }
    };
    // Built here but compiled only when deleteAll first acquires it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Having no WHERE clause, it removes every row, including any that have is_collect set.
        final String _query = "DELETE FROM gamesconctrlGamesinfoNew";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single cid can match many rows; all of them are removed in one statement.
        final String _query = "DELETE FROM gamesconctrlGamesinfoNew WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCidAndPCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Narrower than the cid-only delete: rows with the same cid but a different p_code are
        // kept.
        final String _query = "DELETE FROM gamesconctrlGamesinfoNew WHERE cid = ? AND p_code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on gt rather than on a key, so every row sharing that gt value receives the new
        // is_collect value.
        final String _query = "UPDATE gamesconctrlGamesinfoNew SET is_collect = ? WHERE gt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSeAllDataUntCollect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets is_collect to 0 on every row whatever its current value; the affected count is not
        // returned.
        final String _query = "UPDATE gamesconctrlGamesinfoNew SET is_collect = 0";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row fails the OR ABORT check, the exception
  // leaves the transaction unmarked and every row of this call is rolled back, not just the
  // failing one. The Object return plus the Continuation parameter is how a Kotlin suspend
  // function appears in Java.
  @Override
  public Object insert(final List<GamesconctrlGamesinfoNewItem> gameTypes,
      final Continuation<? super Unit> continuation) {
    // Passing true runs the callable as a transaction on Room's transaction dispatcher, off the
    // caller's thread, and the coroutine resumes with Unit when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction groups all per-item inserts into one commit, so readers never
        // see half of a list.
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per element. An empty list executes
          // nothing and still commits an empty transaction.
          __insertionAdapterOfGamesconctrlGamesinfoNewItem.insert(gameTypes);
          // Marks success only after every insert returned; if insert throws, this line is skipped
          // and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both paths: it commits when marked successful and otherwise rolls back, then
          // lets any exception reach the coroutine.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empties the table in a write transaction and returns Unit, discarding how many rows were
  // deleted.
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction starts and released only in the finally block, so the
        // shared statement is never handed to another caller while this one runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows; this method ignores it.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction and runs even when the delete throws, so the shared
          // statement is handed back on every path.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes every row whose cid equals the argument. A cid with no rows is not an error; zero rows
  // change and the call still returns Unit.
  @Override
  public Object deleteByCid(final int cid, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCid.acquire();
        int _argIndex = 1;
        // Bound before the transaction begins; the shared statement keeps this binding until it is
        // released and reused.
        _stmt.bindLong(_argIndex, cid);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByCid.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes rows matching both cid and p_code in one write transaction, with the same acquire,
  // bind, execute and release order as deleteByCid.
  @Override
  public Object deleteByCidAndPCode(final int cid, final String p_code,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCidAndPCode.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cid);
        _argIndex = 2;
        // A null p_code binds SQL NULL, and because p_code = NULL is never true in SQL, the call
        // then deletes nothing.
        if (p_code == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, p_code);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByCidAndPCode.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns how many rows had is_collect set. For example, if three rows share the given gt, the
  // result is 3; a gt with no rows, or a null gt, gives 0.
  @Override
  public Object updateCollect(final int collect, final String gt,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollect.acquire();
        int _argIndex = 1;
        // The new value is bound as given, with no range check, so any int can be stored in
        // is_collect.
        _stmt.bindLong(_argIndex, collect);
        _argIndex = 2;
        if (gt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, gt);
        }
        __db.beginTransaction();
        try {
          // The count from executeUpdateDelete is boxed and returned through the coroutine after
          // the commit is marked.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollect.release(_stmt);
        }
      }
    }, continuation);
  }

  // Resets is_collect to 0 across the whole table using the shared statement, in a write
  // transaction, and returns Unit.
  @Override
  public Object seAllDataUntCollect(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSeAllDataUntCollect.acquire();
        __db.beginTransaction();
        try {
          // Every row is touched, including ones already at 0; the count is not kept.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSeAllDataUntCollect.release(_stmt);
        }
      }
    }, continuation);
  }

  // Reads every row into a new list in whatever order SQLite returns them, since there is no ORDER
  // BY. An empty table yields an empty list, never null.
  @Override
  public Object getAll(
      final Continuation<? super List<GamesconctrlGamesinfoNewItem>> continuation) {
    final String _sql = "SELECT * FROM gamesconctrlGamesinfoNew";
    // Takes a pooled query object sized for zero arguments; the finally block inside the callable
    // gives it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to CoroutinesRoom.execute, which cancels the signal if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false marks a plain read, so no transaction is opened around the cursor work.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlGamesinfoNewItem>>() {
      @Override
      public List<GamesconctrlGamesinfoNewItem> call() throws Exception {
        // maybeCopy is false, so the rows are read straight from the live cursor rather than
        // copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop, and reused for every row.
          // getColumnIndexOrThrow throws if a column is missing, so a table without any of these
          // thirty columns fails here instead of returning half-filled items.
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfAppCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_corner_icon");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGc = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfGt = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
          final int _cursorIndexOfGtn = CursorUtil.getColumnIndexOrThrow(_cursor, "gtn");
          final int _cursorIndexOfIconS = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_s");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPcCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_corner_icon");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWapCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wap_corner_icon");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "star_level");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          // getCount sizes the list to the exact row count, so adding the items never has to grow
          // the backing array.
          final List<GamesconctrlGamesinfoNewItem> _result = new ArrayList<GamesconctrlGamesinfoNewItem>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty cursor skips the loop and the
          // empty list is returned.
          while(_cursor.moveToNext()) {
            final GamesconctrlGamesinfoNewItem _item;
            final int _tmpAutoId;
            // Primitive columns are read with getInt and no NULL check, unlike the string columns
            // and bottom_color that follow.
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            // Each nullable string column is tested with isNull first, so a NULL column becomes a
            // Java null rather than whatever getString would return for it.
            if (_cursor.isNull(_cursorIndexOfAIcon)) {
              _tmpA_icon = null;
            } else {
              _tmpA_icon = _cursor.getString(_cursorIndexOfAIcon);
            }
            final String _tmpA_icon_desc;
            if (_cursor.isNull(_cursorIndexOfAIconDesc)) {
              _tmpA_icon_desc = null;
            } else {
              _tmpA_icon_desc = _cursor.getString(_cursorIndexOfAIconDesc);
            }
            final String _tmpAl_icon;
            if (_cursor.isNull(_cursorIndexOfAlIcon)) {
              _tmpAl_icon = null;
            } else {
              _tmpAl_icon = _cursor.getString(_cursorIndexOfAlIcon);
            }
            final String _tmpAnimation_style;
            if (_cursor.isNull(_cursorIndexOfAnimationStyle)) {
              _tmpAnimation_style = null;
            } else {
              _tmpAnimation_style = _cursor.getString(_cursorIndexOfAnimationStyle);
            }
            final String _tmpApp_corner_icon;
            if (_cursor.isNull(_cursorIndexOfAppCornerIcon)) {
              _tmpApp_corner_icon = null;
            } else {
              _tmpApp_corner_icon = _cursor.getString(_cursorIndexOfAppCornerIcon);
            }
            // Read into an Integer, so a NULL bottom_color stays null on the item instead of
            // turning into 0, mirroring the null check at insert.
            final Integer _tmpBottom_color;
            if (_cursor.isNull(_cursorIndexOfBottomColor)) {
              _tmpBottom_color = null;
            } else {
              _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGc;
            if (_cursor.isNull(_cursorIndexOfGc)) {
              _tmpGc = null;
            } else {
              _tmpGc = _cursor.getString(_cursorIndexOfGc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final String _tmpGt;
            if (_cursor.isNull(_cursorIndexOfGt)) {
              _tmpGt = null;
            } else {
              _tmpGt = _cursor.getString(_cursorIndexOfGt);
            }
            final String _tmpGtn;
            if (_cursor.isNull(_cursorIndexOfGtn)) {
              _tmpGtn = null;
            } else {
              _tmpGtn = _cursor.getString(_cursorIndexOfGtn);
            }
            // icon_s through maid are read as plain ints, in the same order they were bound at
            // insert (slots 13 to 18).
            final int _tmpIcon_s;
            _tmpIcon_s = _cursor.getInt(_cursorIndexOfIconS);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_is_collect;
            // is_collect comes back as the stored int, so values written by the updateCollect
            // methods show up here unchanged.
            _tmp_is_collect = _cursor.getInt(_cursorIndexOfIsCollect);
            final int _tmp_is_d;
            _tmp_is_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_is_o;
            _tmp_is_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpP_code;
            if (_cursor.isNull(_cursorIndexOfPCode)) {
              _tmpP_code = null;
            } else {
              _tmpP_code = _cursor.getString(_cursorIndexOfPCode);
            }
            final String _tmpP_icon;
            if (_cursor.isNull(_cursorIndexOfPIcon)) {
              _tmpP_icon = null;
            } else {
              _tmpP_icon = _cursor.getString(_cursorIndexOfPIcon);
            }
            final String _tmpP_icon_desc;
            if (_cursor.isNull(_cursorIndexOfPIconDesc)) {
              _tmpP_icon_desc = null;
            } else {
              _tmpP_icon_desc = _cursor.getString(_cursorIndexOfPIconDesc);
            }
            final String _tmpPc_corner_icon;
            if (_cursor.isNull(_cursorIndexOfPcCornerIcon)) {
              _tmpPc_corner_icon = null;
            } else {
              _tmpPc_corner_icon = _cursor.getString(_cursorIndexOfPcCornerIcon);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpScreen;
            _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
            final String _tmpW_icon;
            if (_cursor.isNull(_cursorIndexOfWIcon)) {
              _tmpW_icon = null;
            } else {
              _tmpW_icon = _cursor.getString(_cursorIndexOfWIcon);
            }
            final String _tmpW_icon_desc;
            if (_cursor.isNull(_cursorIndexOfWIconDesc)) {
              _tmpW_icon_desc = null;
            } else {
              _tmpW_icon_desc = _cursor.getString(_cursorIndexOfWIconDesc);
            }
            final String _tmpWap_corner_icon;
            if (_cursor.isNull(_cursorIndexOfWapCornerIcon)) {
              _tmpWap_corner_icon = null;
            } else {
              _tmpWap_corner_icon = _cursor.getString(_cursorIndexOfWapCornerIcon);
            }
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final int _tmpStar_level;
            _tmpStar_level = _cursor.getInt(_cursorIndexOfStarLevel);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            // Arguments follow the exact column order of the INSERT list, autoId first and cid
            // last; the constructor's parameter order must keep matching it.
            _item = new GamesconctrlGamesinfoNewItem(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpApp_corner_icon,_tmpBottom_color,_tmpDesc,_tmpGc,_tmpGn_icon,_tmpGt,_tmpGtn,_tmpIcon_s,_tmpId,_tmp_is_collect,_tmp_is_d,_tmp_is_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpPc_corner_icon,_tmpPl_icon,_tmpScreen,_tmpW_icon,_tmpW_icon_desc,_tmpWap_corner_icon,_tmpWl_icon,_tmpStar_level,_tmpCid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query both sit in finally, so they run
          // even if a column lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the first row whose gt matches, or null when none does. When several rows share a gt,
  // which one comes first is up to SQLite, since there is no ORDER BY.
  @Override
  public Object getByGt(final String gt,
      final Continuation<? super GamesconctrlGamesinfoNewItem> continuation) {
    final String _sql = "SELECT * FROM gamesconctrlGamesinfoNew WHERE gt = ?";
    // Pooled query sized for one argument; binding happens here on the caller's thread, before the
    // work is dispatched.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gt binds SQL NULL, and since gt = NULL never matches, the result is null.
    if (gt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gt);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GamesconctrlGamesinfoNewItem>() {
      @Override
      public GamesconctrlGamesinfoNewItem call() throws Exception {
        // Same cursor read as getAll, but only the first row is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfAppCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_corner_icon");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGc = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfGt = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
          final int _cursorIndexOfGtn = CursorUtil.getColumnIndexOrThrow(_cursor, "gtn");
          final int _cursorIndexOfIconS = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_s");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPcCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_corner_icon");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWapCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wap_corner_icon");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "star_level");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final GamesconctrlGamesinfoNewItem _result;
          // moveToFirst returns false on an empty result, which takes the branch that returns
          // null.
          if(_cursor.moveToFirst()) {
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            if (_cursor.isNull(_cursorIndexOfAIcon)) {
              _tmpA_icon = null;
            } else {
              _tmpA_icon = _cursor.getString(_cursorIndexOfAIcon);
            }
            final String _tmpA_icon_desc;
            if (_cursor.isNull(_cursorIndexOfAIconDesc)) {
              _tmpA_icon_desc = null;
            } else {
              _tmpA_icon_desc = _cursor.getString(_cursorIndexOfAIconDesc);
            }
            final String _tmpAl_icon;
            if (_cursor.isNull(_cursorIndexOfAlIcon)) {
              _tmpAl_icon = null;
            } else {
              _tmpAl_icon = _cursor.getString(_cursorIndexOfAlIcon);
            }
            final String _tmpAnimation_style;
            if (_cursor.isNull(_cursorIndexOfAnimationStyle)) {
              _tmpAnimation_style = null;
            } else {
              _tmpAnimation_style = _cursor.getString(_cursorIndexOfAnimationStyle);
            }
            final String _tmpApp_corner_icon;
            if (_cursor.isNull(_cursorIndexOfAppCornerIcon)) {
              _tmpApp_corner_icon = null;
            } else {
              _tmpApp_corner_icon = _cursor.getString(_cursorIndexOfAppCornerIcon);
            }
            final Integer _tmpBottom_color;
            if (_cursor.isNull(_cursorIndexOfBottomColor)) {
              _tmpBottom_color = null;
            } else {
              _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGc;
            if (_cursor.isNull(_cursorIndexOfGc)) {
              _tmpGc = null;
            } else {
              _tmpGc = _cursor.getString(_cursorIndexOfGc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final String _tmpGt;
            if (_cursor.isNull(_cursorIndexOfGt)) {
              _tmpGt = null;
            } else {
              _tmpGt = _cursor.getString(_cursorIndexOfGt);
            }
            final String _tmpGtn;
            if (_cursor.isNull(_cursorIndexOfGtn)) {
              _tmpGtn = null;
            } else {
              _tmpGtn = _cursor.getString(_cursorIndexOfGtn);
            }
            final int _tmpIcon_s;
            _tmpIcon_s = _cursor.getInt(_cursorIndexOfIconS);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_is_collect;
            _tmp_is_collect = _cursor.getInt(_cursorIndexOfIsCollect);
            final int _tmp_is_d;
            _tmp_is_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_is_o;
            _tmp_is_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpP_code;
            if (_cursor.isNull(_cursorIndexOfPCode)) {
              _tmpP_code = null;
            } else {
              _tmpP_code = _cursor.getString(_cursorIndexOfPCode);
            }
            final String _tmpP_icon;
            if (_cursor.isNull(_cursorIndexOfPIcon)) {
              _tmpP_icon = null;
            } else {
              _tmpP_icon = _cursor.getString(_cursorIndexOfPIcon);
            }
            final String _tmpP_icon_desc;
            if (_cursor.isNull(_cursorIndexOfPIconDesc)) {
              _tmpP_icon_desc = null;
            } else {
              _tmpP_icon_desc = _cursor.getString(_cursorIndexOfPIconDesc);
            }
            final String _tmpPc_corner_icon;
            if (_cursor.isNull(_cursorIndexOfPcCornerIcon)) {
              _tmpPc_corner_icon = null;
            } else {
              _tmpPc_corner_icon = _cursor.getString(_cursorIndexOfPcCornerIcon);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpScreen;
            _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
            final String _tmpW_icon;
            if (_cursor.isNull(_cursorIndexOfWIcon)) {
              _tmpW_icon = null;
            } else {
              _tmpW_icon = _cursor.getString(_cursorIndexOfWIcon);
            }
            final String _tmpW_icon_desc;
            if (_cursor.isNull(_cursorIndexOfWIconDesc)) {
              _tmpW_icon_desc = null;
            } else {
              _tmpW_icon_desc = _cursor.getString(_cursorIndexOfWIconDesc);
            }
            final String _tmpWap_corner_icon;
            if (_cursor.isNull(_cursorIndexOfWapCornerIcon)) {
              _tmpWap_corner_icon = null;
            } else {
              _tmpWap_corner_icon = _cursor.getString(_cursorIndexOfWapCornerIcon);
            }
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final int _tmpStar_level;
            _tmpStar_level = _cursor.getInt(_cursorIndexOfStarLevel);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            // Any further rows in the cursor are left unread and are discarded when it closes.
            _result = new GamesconctrlGamesinfoNewItem(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpApp_corner_icon,_tmpBottom_color,_tmpDesc,_tmpGc,_tmpGn_icon,_tmpGt,_tmpGtn,_tmpIcon_s,_tmpId,_tmp_is_collect,_tmp_is_d,_tmp_is_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpPc_corner_icon,_tmpPl_icon,_tmpScreen,_tmpW_icon,_tmpW_icon_desc,_tmpWap_corner_icon,_tmpWl_icon,_tmpStar_level,_tmpCid);
          } else {
            // No match gives null rather than an exception, so callers must handle a missing row.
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

  // Returns every row with the given cid, in no guaranteed order, or an empty list when the cid
  // has no rows.
  @Override
  public Object getByCid(final int cid,
      final Continuation<? super List<GamesconctrlGamesinfoNewItem>> continuation) {
    final String _sql = "SELECT * FROM gamesconctrlGamesinfoNew WHERE cid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // cid is an int bound as a long. Because there is no null case, every call filters on a
    // concrete value.
    _statement.bindLong(_argIndex, cid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlGamesinfoNewItem>>() {
      @Override
      public List<GamesconctrlGamesinfoNewItem> call() throws Exception {
        // The row-to-item mapping below repeats getAll's, column for column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfAppCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_corner_icon");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGc = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfGt = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
          final int _cursorIndexOfGtn = CursorUtil.getColumnIndexOrThrow(_cursor, "gtn");
          final int _cursorIndexOfIconS = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_s");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPcCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_corner_icon");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWapCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wap_corner_icon");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "star_level");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          // The list is sized to the number of rows matching this cid only.
          final List<GamesconctrlGamesinfoNewItem> _result = new ArrayList<GamesconctrlGamesinfoNewItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GamesconctrlGamesinfoNewItem _item;
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            if (_cursor.isNull(_cursorIndexOfAIcon)) {
              _tmpA_icon = null;
            } else {
              _tmpA_icon = _cursor.getString(_cursorIndexOfAIcon);
            }
            final String _tmpA_icon_desc;
            if (_cursor.isNull(_cursorIndexOfAIconDesc)) {
              _tmpA_icon_desc = null;
            } else {
              _tmpA_icon_desc = _cursor.getString(_cursorIndexOfAIconDesc);
            }
            final String _tmpAl_icon;
            if (_cursor.isNull(_cursorIndexOfAlIcon)) {
              _tmpAl_icon = null;
            } else {
              _tmpAl_icon = _cursor.getString(_cursorIndexOfAlIcon);
            }
            final String _tmpAnimation_style;
            if (_cursor.isNull(_cursorIndexOfAnimationStyle)) {
              _tmpAnimation_style = null;
            } else {
              _tmpAnimation_style = _cursor.getString(_cursorIndexOfAnimationStyle);
            }
            final String _tmpApp_corner_icon;
            if (_cursor.isNull(_cursorIndexOfAppCornerIcon)) {
              _tmpApp_corner_icon = null;
            } else {
              _tmpApp_corner_icon = _cursor.getString(_cursorIndexOfAppCornerIcon);
            }
            final Integer _tmpBottom_color;
            if (_cursor.isNull(_cursorIndexOfBottomColor)) {
              _tmpBottom_color = null;
            } else {
              _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGc;
            if (_cursor.isNull(_cursorIndexOfGc)) {
              _tmpGc = null;
            } else {
              _tmpGc = _cursor.getString(_cursorIndexOfGc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final String _tmpGt;
            if (_cursor.isNull(_cursorIndexOfGt)) {
              _tmpGt = null;
            } else {
              _tmpGt = _cursor.getString(_cursorIndexOfGt);
            }
            final String _tmpGtn;
            if (_cursor.isNull(_cursorIndexOfGtn)) {
              _tmpGtn = null;
            } else {
              _tmpGtn = _cursor.getString(_cursorIndexOfGtn);
            }
            final int _tmpIcon_s;
            _tmpIcon_s = _cursor.getInt(_cursorIndexOfIconS);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_is_collect;
            _tmp_is_collect = _cursor.getInt(_cursorIndexOfIsCollect);
            final int _tmp_is_d;
            _tmp_is_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_is_o;
            _tmp_is_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpP_code;
            if (_cursor.isNull(_cursorIndexOfPCode)) {
              _tmpP_code = null;
            } else {
              _tmpP_code = _cursor.getString(_cursorIndexOfPCode);
            }
            final String _tmpP_icon;
            if (_cursor.isNull(_cursorIndexOfPIcon)) {
              _tmpP_icon = null;
            } else {
              _tmpP_icon = _cursor.getString(_cursorIndexOfPIcon);
            }
            final String _tmpP_icon_desc;
            if (_cursor.isNull(_cursorIndexOfPIconDesc)) {
              _tmpP_icon_desc = null;
            } else {
              _tmpP_icon_desc = _cursor.getString(_cursorIndexOfPIconDesc);
            }
            final String _tmpPc_corner_icon;
            if (_cursor.isNull(_cursorIndexOfPcCornerIcon)) {
              _tmpPc_corner_icon = null;
            } else {
              _tmpPc_corner_icon = _cursor.getString(_cursorIndexOfPcCornerIcon);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpScreen;
            _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
            final String _tmpW_icon;
            if (_cursor.isNull(_cursorIndexOfWIcon)) {
              _tmpW_icon = null;
            } else {
              _tmpW_icon = _cursor.getString(_cursorIndexOfWIcon);
            }
            final String _tmpW_icon_desc;
            if (_cursor.isNull(_cursorIndexOfWIconDesc)) {
              _tmpW_icon_desc = null;
            } else {
              _tmpW_icon_desc = _cursor.getString(_cursorIndexOfWIconDesc);
            }
            final String _tmpWap_corner_icon;
            if (_cursor.isNull(_cursorIndexOfWapCornerIcon)) {
              _tmpWap_corner_icon = null;
            } else {
              _tmpWap_corner_icon = _cursor.getString(_cursorIndexOfWapCornerIcon);
            }
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final int _tmpStar_level;
            _tmpStar_level = _cursor.getInt(_cursorIndexOfStarLevel);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            // Built with the same thirty arguments as in getAll, so an item read by cid matches
            // one read from the full table.
            _item = new GamesconctrlGamesinfoNewItem(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpApp_corner_icon,_tmpBottom_color,_tmpDesc,_tmpGc,_tmpGn_icon,_tmpGt,_tmpGtn,_tmpIcon_s,_tmpId,_tmp_is_collect,_tmp_is_d,_tmp_is_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpPc_corner_icon,_tmpPl_icon,_tmpScreen,_tmpW_icon,_tmpW_icon_desc,_tmpWap_corner_icon,_tmpWl_icon,_tmpStar_level,_tmpCid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns rows matching both cid and p_code, or an empty list. For example, cid 5 with p_code
  // "x" leaves out rows with cid 5 and p_code "y".
  @Override
  public Object getByCidAndPCode(final int cid, final String p_code,
      final Continuation<? super List<GamesconctrlGamesinfoNewItem>> continuation) {
    final String _sql = "SELECT * FROM gamesconctrlGamesinfoNew WHERE cid = ? AND p_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    _argIndex = 2;
    // A null p_code binds NULL, and the equality test then matches no rows, so the list comes back
    // empty.
    if (p_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_code);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlGamesinfoNewItem>>() {
      @Override
      public List<GamesconctrlGamesinfoNewItem> call() throws Exception {
        // The cursor covers only rows that passed both conditions; the mapping below matches the
        // other list readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfAppCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_corner_icon");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGc = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfGt = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
          final int _cursorIndexOfGtn = CursorUtil.getColumnIndexOrThrow(_cursor, "gtn");
          final int _cursorIndexOfIconS = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_s");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPcCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_corner_icon");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWapCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wap_corner_icon");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "star_level");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          // Sized from the count of filtered rows, which is zero when either condition misses.
          final List<GamesconctrlGamesinfoNewItem> _result = new ArrayList<GamesconctrlGamesinfoNewItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GamesconctrlGamesinfoNewItem _item;
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            if (_cursor.isNull(_cursorIndexOfAIcon)) {
              _tmpA_icon = null;
            } else {
              _tmpA_icon = _cursor.getString(_cursorIndexOfAIcon);
            }
            final String _tmpA_icon_desc;
            if (_cursor.isNull(_cursorIndexOfAIconDesc)) {
              _tmpA_icon_desc = null;
            } else {
              _tmpA_icon_desc = _cursor.getString(_cursorIndexOfAIconDesc);
            }
            final String _tmpAl_icon;
            if (_cursor.isNull(_cursorIndexOfAlIcon)) {
              _tmpAl_icon = null;
            } else {
              _tmpAl_icon = _cursor.getString(_cursorIndexOfAlIcon);
            }
            final String _tmpAnimation_style;
            if (_cursor.isNull(_cursorIndexOfAnimationStyle)) {
              _tmpAnimation_style = null;
            } else {
              _tmpAnimation_style = _cursor.getString(_cursorIndexOfAnimationStyle);
            }
            final String _tmpApp_corner_icon;
            if (_cursor.isNull(_cursorIndexOfAppCornerIcon)) {
              _tmpApp_corner_icon = null;
            } else {
              _tmpApp_corner_icon = _cursor.getString(_cursorIndexOfAppCornerIcon);
            }
            final Integer _tmpBottom_color;
            if (_cursor.isNull(_cursorIndexOfBottomColor)) {
              _tmpBottom_color = null;
            } else {
              _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGc;
            if (_cursor.isNull(_cursorIndexOfGc)) {
              _tmpGc = null;
            } else {
              _tmpGc = _cursor.getString(_cursorIndexOfGc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final String _tmpGt;
            if (_cursor.isNull(_cursorIndexOfGt)) {
              _tmpGt = null;
            } else {
              _tmpGt = _cursor.getString(_cursorIndexOfGt);
            }
            final String _tmpGtn;
            if (_cursor.isNull(_cursorIndexOfGtn)) {
              _tmpGtn = null;
            } else {
              _tmpGtn = _cursor.getString(_cursorIndexOfGtn);
            }
            final int _tmpIcon_s;
            _tmpIcon_s = _cursor.getInt(_cursorIndexOfIconS);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_is_collect;
            _tmp_is_collect = _cursor.getInt(_cursorIndexOfIsCollect);
            final int _tmp_is_d;
            _tmp_is_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_is_o;
            _tmp_is_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpP_code;
            if (_cursor.isNull(_cursorIndexOfPCode)) {
              _tmpP_code = null;
            } else {
              _tmpP_code = _cursor.getString(_cursorIndexOfPCode);
            }
            final String _tmpP_icon;
            if (_cursor.isNull(_cursorIndexOfPIcon)) {
              _tmpP_icon = null;
            } else {
              _tmpP_icon = _cursor.getString(_cursorIndexOfPIcon);
            }
            final String _tmpP_icon_desc;
            if (_cursor.isNull(_cursorIndexOfPIconDesc)) {
              _tmpP_icon_desc = null;
            } else {
              _tmpP_icon_desc = _cursor.getString(_cursorIndexOfPIconDesc);
            }
            final String _tmpPc_corner_icon;
            if (_cursor.isNull(_cursorIndexOfPcCornerIcon)) {
              _tmpPc_corner_icon = null;
            } else {
              _tmpPc_corner_icon = _cursor.getString(_cursorIndexOfPcCornerIcon);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpScreen;
            _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
            final String _tmpW_icon;
            if (_cursor.isNull(_cursorIndexOfWIcon)) {
              _tmpW_icon = null;
            } else {
              _tmpW_icon = _cursor.getString(_cursorIndexOfWIcon);
            }
            final String _tmpW_icon_desc;
            if (_cursor.isNull(_cursorIndexOfWIconDesc)) {
              _tmpW_icon_desc = null;
            } else {
              _tmpW_icon_desc = _cursor.getString(_cursorIndexOfWIconDesc);
            }
            final String _tmpWap_corner_icon;
            if (_cursor.isNull(_cursorIndexOfWapCornerIcon)) {
              _tmpWap_corner_icon = null;
            } else {
              _tmpWap_corner_icon = _cursor.getString(_cursorIndexOfWapCornerIcon);
            }
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final int _tmpStar_level;
            _tmpStar_level = _cursor.getInt(_cursorIndexOfStarLevel);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            // Same field order as the other readers. Adding a column to the item means updating
            // this call and the other five identical ones.
            _item = new GamesconctrlGamesinfoNewItem(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpApp_corner_icon,_tmpBottom_color,_tmpDesc,_tmpGc,_tmpGn_icon,_tmpGt,_tmpGtn,_tmpIcon_s,_tmpId,_tmp_is_collect,_tmp_is_d,_tmp_is_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpPc_corner_icon,_tmpPl_icon,_tmpScreen,_tmpW_icon,_tmpW_icon_desc,_tmpWap_corner_icon,_tmpWl_icon,_tmpStar_level,_tmpCid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Counts rows matching cid and p_code without building items, which is cheaper than
  // getByCidAndPCode(...).size for the same filter.
  @Override
  public Object count(final int cid, final String p_code,
      final Continuation<? super Integer> continuation) {
    // count(*) with no GROUP BY always yields exactly one row, so a filter that matches nothing
    // gives 0 rather than an empty cursor.
    final String _sql = "SELECT count(*) FROM gamesconctrlGamesinfoNew WHERE cid = ? AND p_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    _argIndex = 2;
    // A null p_code binds NULL, so nothing matches and the count is 0.
    if (p_code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_code);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The count sits in column 0 of the only row, so no column lookup by name is needed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Because count(*) returns one row, this branch is the one taken and _result holds the
          // number.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // count(*) is never NULL, so in practice this reads the integer at column 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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

  // Finds rows whose gtn contains the given text, leaving out any row with a nonzero is_d or is_o.
  // For example, "ball" matches a gtn of "Football" but not "Foot ball".
  @Override
  public Object searchGameByName(final String name,
      final Continuation<? super List<GamesconctrlGamesinfoNewItem>> continuation) {
    // The bound text is wrapped in % on both sides, so it matches anywhere in gtn. SQLite's LIKE
    // ignores case for ASCII letters by default, and any % or _ inside the name acts as a wildcard
    // rather than a literal character.
    final String _sql = "SELECT * FROM gamesconctrlGamesinfoNew WHERE is_d = 0 AND is_o = 0 AND gtn LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name makes the concatenated pattern NULL, LIKE NULL is never true, and the result is
    // an empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlGamesinfoNewItem>>() {
      @Override
      public List<GamesconctrlGamesinfoNewItem> call() throws Exception {
        // Rows come back in SQLite's default order; no ranking by match quality is applied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfAppCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_corner_icon");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGc = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfGt = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
          final int _cursorIndexOfGtn = CursorUtil.getColumnIndexOrThrow(_cursor, "gtn");
          final int _cursorIndexOfIconS = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_s");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPcCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_corner_icon");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWapCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wap_corner_icon");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "star_level");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          // Sized to the number of matching rows, which is zero for an empty match.
          final List<GamesconctrlGamesinfoNewItem> _result = new ArrayList<GamesconctrlGamesinfoNewItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GamesconctrlGamesinfoNewItem _item;
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            if (_cursor.isNull(_cursorIndexOfAIcon)) {
              _tmpA_icon = null;
            } else {
              _tmpA_icon = _cursor.getString(_cursorIndexOfAIcon);
            }
            final String _tmpA_icon_desc;
            if (_cursor.isNull(_cursorIndexOfAIconDesc)) {
              _tmpA_icon_desc = null;
            } else {
              _tmpA_icon_desc = _cursor.getString(_cursorIndexOfAIconDesc);
            }
            final String _tmpAl_icon;
            if (_cursor.isNull(_cursorIndexOfAlIcon)) {
              _tmpAl_icon = null;
            } else {
              _tmpAl_icon = _cursor.getString(_cursorIndexOfAlIcon);
            }
            final String _tmpAnimation_style;
            if (_cursor.isNull(_cursorIndexOfAnimationStyle)) {
              _tmpAnimation_style = null;
            } else {
              _tmpAnimation_style = _cursor.getString(_cursorIndexOfAnimationStyle);
            }
            final String _tmpApp_corner_icon;
            if (_cursor.isNull(_cursorIndexOfAppCornerIcon)) {
              _tmpApp_corner_icon = null;
            } else {
              _tmpApp_corner_icon = _cursor.getString(_cursorIndexOfAppCornerIcon);
            }
            final Integer _tmpBottom_color;
            if (_cursor.isNull(_cursorIndexOfBottomColor)) {
              _tmpBottom_color = null;
            } else {
              _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGc;
            if (_cursor.isNull(_cursorIndexOfGc)) {
              _tmpGc = null;
            } else {
              _tmpGc = _cursor.getString(_cursorIndexOfGc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final String _tmpGt;
            if (_cursor.isNull(_cursorIndexOfGt)) {
              _tmpGt = null;
            } else {
              _tmpGt = _cursor.getString(_cursorIndexOfGt);
            }
            final String _tmpGtn;
            if (_cursor.isNull(_cursorIndexOfGtn)) {
              _tmpGtn = null;
            } else {
              _tmpGtn = _cursor.getString(_cursorIndexOfGtn);
            }
            final int _tmpIcon_s;
            _tmpIcon_s = _cursor.getInt(_cursorIndexOfIconS);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_is_collect;
            _tmp_is_collect = _cursor.getInt(_cursorIndexOfIsCollect);
            final int _tmp_is_d;
            _tmp_is_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_is_o;
            _tmp_is_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpP_code;
            if (_cursor.isNull(_cursorIndexOfPCode)) {
              _tmpP_code = null;
            } else {
              _tmpP_code = _cursor.getString(_cursorIndexOfPCode);
            }
            final String _tmpP_icon;
            if (_cursor.isNull(_cursorIndexOfPIcon)) {
              _tmpP_icon = null;
            } else {
              _tmpP_icon = _cursor.getString(_cursorIndexOfPIcon);
            }
            final String _tmpP_icon_desc;
            if (_cursor.isNull(_cursorIndexOfPIconDesc)) {
              _tmpP_icon_desc = null;
            } else {
              _tmpP_icon_desc = _cursor.getString(_cursorIndexOfPIconDesc);
            }
            final String _tmpPc_corner_icon;
            if (_cursor.isNull(_cursorIndexOfPcCornerIcon)) {
              _tmpPc_corner_icon = null;
            } else {
              _tmpPc_corner_icon = _cursor.getString(_cursorIndexOfPcCornerIcon);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpScreen;
            _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
            final String _tmpW_icon;
            if (_cursor.isNull(_cursorIndexOfWIcon)) {
              _tmpW_icon = null;
            } else {
              _tmpW_icon = _cursor.getString(_cursorIndexOfWIcon);
            }
            final String _tmpW_icon_desc;
            if (_cursor.isNull(_cursorIndexOfWIconDesc)) {
              _tmpW_icon_desc = null;
            } else {
              _tmpW_icon_desc = _cursor.getString(_cursorIndexOfWIconDesc);
            }
            final String _tmpWap_corner_icon;
            if (_cursor.isNull(_cursorIndexOfWapCornerIcon)) {
              _tmpWap_corner_icon = null;
            } else {
              _tmpWap_corner_icon = _cursor.getString(_cursorIndexOfWapCornerIcon);
            }
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final int _tmpStar_level;
            _tmpStar_level = _cursor.getInt(_cursorIndexOfStarLevel);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            // Each matching row becomes a full item, including its is_d and is_o, which are always
            // 0 here because of the filter.
            _item = new GamesconctrlGamesinfoNewItem(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpApp_corner_icon,_tmpBottom_color,_tmpDesc,_tmpGc,_tmpGn_icon,_tmpGt,_tmpGtn,_tmpIcon_s,_tmpId,_tmp_is_collect,_tmp_is_d,_tmp_is_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpPc_corner_icon,_tmpPl_icon,_tmpScreen,_tmpW_icon,_tmpW_icon_desc,_tmpWap_corner_icon,_tmpWl_icon,_tmpStar_level,_tmpCid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns up to six rows picked at random from those where both is_d and is_o are 0. With fewer
  // than six such rows, all of them come back in shuffled order, and with none the list is empty.
  @Override
  public Object randomGames(
      final Continuation<? super List<GamesconctrlGamesinfoNewItem>> continuation) {
    // ORDER BY RANDOM() gives each row a fresh random key on every call, so repeated calls usually
    // return different sets. LIMIT 6 caps the list size.
    final String _sql = "SELECT * FROM gamesconctrlGamesinfoNew WHERE is_d = 0 AND is_o = 0 ORDER BY RANDOM() LIMIT 6";
    // Takes no arguments; the filter and the limit are fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlGamesinfoNewItem>>() {
      @Override
      public List<GamesconctrlGamesinfoNewItem> call() throws Exception {
        // SQLite has to sort all qualifying rows by their random key before taking six, so the
        // cost grows with the number of rows that pass the filter.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfAppCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "app_corner_icon");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGc = CursorUtil.getColumnIndexOrThrow(_cursor, "gc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfGt = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
          final int _cursorIndexOfGtn = CursorUtil.getColumnIndexOrThrow(_cursor, "gtn");
          final int _cursorIndexOfIconS = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_s");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_collect");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPcCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pc_corner_icon");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWapCornerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wap_corner_icon");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "star_level");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          // getCount is at most 6 here because of the LIMIT.
          final List<GamesconctrlGamesinfoNewItem> _result = new ArrayList<GamesconctrlGamesinfoNewItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GamesconctrlGamesinfoNewItem _item;
            final int _tmpAutoId;
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            if (_cursor.isNull(_cursorIndexOfAIcon)) {
              _tmpA_icon = null;
            } else {
              _tmpA_icon = _cursor.getString(_cursorIndexOfAIcon);
            }
            final String _tmpA_icon_desc;
            if (_cursor.isNull(_cursorIndexOfAIconDesc)) {
              _tmpA_icon_desc = null;
            } else {
              _tmpA_icon_desc = _cursor.getString(_cursorIndexOfAIconDesc);
            }
            final String _tmpAl_icon;
            if (_cursor.isNull(_cursorIndexOfAlIcon)) {
              _tmpAl_icon = null;
            } else {
              _tmpAl_icon = _cursor.getString(_cursorIndexOfAlIcon);
            }
            final String _tmpAnimation_style;
            if (_cursor.isNull(_cursorIndexOfAnimationStyle)) {
              _tmpAnimation_style = null;
            } else {
              _tmpAnimation_style = _cursor.getString(_cursorIndexOfAnimationStyle);
            }
            final String _tmpApp_corner_icon;
            if (_cursor.isNull(_cursorIndexOfAppCornerIcon)) {
              _tmpApp_corner_icon = null;
            } else {
              _tmpApp_corner_icon = _cursor.getString(_cursorIndexOfAppCornerIcon);
            }
            final Integer _tmpBottom_color;
            if (_cursor.isNull(_cursorIndexOfBottomColor)) {
              _tmpBottom_color = null;
            } else {
              _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGc;
            if (_cursor.isNull(_cursorIndexOfGc)) {
              _tmpGc = null;
            } else {
              _tmpGc = _cursor.getString(_cursorIndexOfGc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final String _tmpGt;
            if (_cursor.isNull(_cursorIndexOfGt)) {
              _tmpGt = null;
            } else {
              _tmpGt = _cursor.getString(_cursorIndexOfGt);
            }
            final String _tmpGtn;
            if (_cursor.isNull(_cursorIndexOfGtn)) {
              _tmpGtn = null;
            } else {
              _tmpGtn = _cursor.getString(_cursorIndexOfGtn);
            }
            final int _tmpIcon_s;
            _tmpIcon_s = _cursor.getInt(_cursorIndexOfIconS);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_is_collect;
            _tmp_is_collect = _cursor.getInt(_cursorIndexOfIsCollect);
            final int _tmp_is_d;
            _tmp_is_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_is_o;
            _tmp_is_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpP_code;
            if (_cursor.isNull(_cursorIndexOfPCode)) {
              _tmpP_code = null;
            } else {
              _tmpP_code = _cursor.getString(_cursorIndexOfPCode);
            }
            final String _tmpP_icon;
            if (_cursor.isNull(_cursorIndexOfPIcon)) {
              _tmpP_icon = null;
            } else {
              _tmpP_icon = _cursor.getString(_cursorIndexOfPIcon);
            }
            final String _tmpP_icon_desc;
            if (_cursor.isNull(_cursorIndexOfPIconDesc)) {
              _tmpP_icon_desc = null;
            } else {
              _tmpP_icon_desc = _cursor.getString(_cursorIndexOfPIconDesc);
            }
            final String _tmpPc_corner_icon;
            if (_cursor.isNull(_cursorIndexOfPcCornerIcon)) {
              _tmpPc_corner_icon = null;
            } else {
              _tmpPc_corner_icon = _cursor.getString(_cursorIndexOfPcCornerIcon);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpScreen;
            _tmpScreen = _cursor.getInt(_cursorIndexOfScreen);
            final String _tmpW_icon;
            if (_cursor.isNull(_cursorIndexOfWIcon)) {
              _tmpW_icon = null;
            } else {
              _tmpW_icon = _cursor.getString(_cursorIndexOfWIcon);
            }
            final String _tmpW_icon_desc;
            if (_cursor.isNull(_cursorIndexOfWIconDesc)) {
              _tmpW_icon_desc = null;
            } else {
              _tmpW_icon_desc = _cursor.getString(_cursorIndexOfWIconDesc);
            }
            final String _tmpWap_corner_icon;
            if (_cursor.isNull(_cursorIndexOfWapCornerIcon)) {
              _tmpWap_corner_icon = null;
            } else {
              _tmpWap_corner_icon = _cursor.getString(_cursorIndexOfWapCornerIcon);
            }
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final int _tmpStar_level;
            _tmpStar_level = _cursor.getInt(_cursorIndexOfStarLevel);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            // Same thirty-argument construction as the other readers; the random pick affects only
            // which rows arrive, not how they are mapped.
            _item = new GamesconctrlGamesinfoNewItem(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpApp_corner_icon,_tmpBottom_color,_tmpDesc,_tmpGc,_tmpGn_icon,_tmpGt,_tmpGtn,_tmpIcon_s,_tmpId,_tmp_is_collect,_tmp_is_d,_tmp_is_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpPc_corner_icon,_tmpPl_icon,_tmpScreen,_tmpW_icon,_tmpW_icon_desc,_tmpWap_corner_icon,_tmpWl_icon,_tmpStar_level,_tmpCid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Sets is_collect on rows whose gt is in the given list and returns the number of rows changed.
  @Override
  public Object updateCollect(final int collect, final List<String> gtList,
      final Continuation<? super Integer> continuation) {
    // Runs as a transaction on Room's transaction dispatcher, like the other writes, but builds
    // its SQL inside the callable because the text depends on the list length.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The SQL is assembled fresh on every call. For example, a list of three gt values yields
        // "UPDATE gamesconctrlGamesinfoNew SET is_collect = ? WHERE gt IN (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE gamesconctrlGamesinfoNew SET is_collect = ");
        _stringBuilder.append("?");
        // The list values are matched against the gt column, and each one is bound as a
        // string. One placeholder is appended per element.
        _stringBuilder.append(" WHERE gt IN (");
        // A null gtList throws a NullPointerException here, inside the callable, and the coroutine
        // receives it before any transaction starts.
        final int _inputSize = gtList.size();
        // Writes one comma-separated ? per element. An empty list gives "IN ()", which SQLite
        // accepts as an always-false test, so zero rows change.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database rather than through a SharedSQLiteStatement, because
        // each list length produces different SQL text.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Slot 1 always holds the new is_collect value, so the list values start at slot 2.
        _stmt.bindLong(_argIndex, collect);
        _argIndex = 2;
        // Binds the list in order to slots 2 through size + 1. For the three-element example, the
        // values go to slots 2, 3 and 4.
        for (String _item : gtList) {
          // A null element binds NULL, and since gt IN (NULL) never matches, that element changes
          // no row while the others still apply.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          // Moves to the next placeholder, so duplicates in the list take separate slots; a row
          // whose gt appears twice is still counted once in the result.
          _argIndex ++;
        }
        // The transaction starts only after all values are bound, so a binding error never leaves
        // a transaction open.
        __db.beginTransaction();
        try {
          // Returns the number of rows changed. Rows whose gt is not in the list keep their
          // is_collect value.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Commits when marked successful and otherwise rolls back. The statement compiled for
          // this call is not a shared one and is not handed back to any pool.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Every column maps straight to an int, an Integer or a String, so no type converters are needed
  // and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
