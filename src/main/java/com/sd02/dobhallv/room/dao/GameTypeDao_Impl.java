/*
 * Stores GamesconctrlTypesinfoBean rows in the gameType table and reads them back through
 * suspend-style calls. Each call takes a Continuation and passes its work to
 * CoroutinesRoom.execute. The constructor builds one insert adapter and one shared delete
 * statement, both tied to the same RoomDatabase. insert and deleteAll run inside a transaction,
 * while getAll, getCount and getByCtype run cancellable read queries. A row is always 22 columns
 * in one fixed order: bind writes a bean's getters in that order, and the read methods rebuild a
 * bean by passing the same 22 values, in the same order, to its constructor.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameTypeDao_Impl implements GameTypeDao {
  // Every statement, query and transaction in this class runs against this database, and the
  // adapter and delete statement built in the constructor are bound to it.
  private final RoomDatabase __db;

  // Compiles the insert SQL once and rebinds it for each bean, so inserting a list reuses one
  // statement instead of preparing one per row.
  private final EntityInsertionAdapter<GamesconctrlTypesinfoBean> __insertionAdapterOfGamesconctrlTypesinfoBean;

  // Pooled DELETE statement: each acquire must be paired with a release, as deleteAll does in its
  // finally block, or later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GameTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGamesconctrlTypesinfoBean = new EntityInsertionAdapter<GamesconctrlTypesinfoBean>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a constraint conflict such as a duplicate key makes the statement
        // throw instead of replacing or skipping the row. nullif(?, 0) stores an id of 0 as NULL
        // and keeps any other id as given, e.g. 0 becomes NULL and 15 stays 15. The 22
        // placeholders follow the column list exactly.
        return "INSERT OR ABORT INTO `gameType` (`id`,`a_icon`,`a_icon_desc`,`al_icon`,`bg_style`,`cid`,`ctype`,`desc`,`is_d`,`is_o`,`list_style`,`maid`,`name`,`p_icon`,`p_icon_desc`,`pl_icon`,`show_p`,`title_icon`,`w_icon`,`w_icon_desc`,`wl_icon`,`select`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GamesconctrlTypesinfoBean value) {
        // Placeholder indexes start at 1 and must match the column order in createQuery, from 1
        // for id to 22 for select. Adding or moving a column means changing the SQL, this method
        // and both read loops together.
        stmt.bindLong(1, value.getId());
        // Each String field binds SQL NULL when it is absent, because bindString does not accept a
        // null value.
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
        // int fields such as bg_style and cid are bound as longs with no null check, since they
        // cannot be null.
        stmt.bindLong(5, value.getBg_style());
        stmt.bindLong(6, value.getCid());
        if (value.getCtype() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCtype());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDesc());
        }
        // is_d and is_o are stored as the plain integers returned by their getters, with no
        // conversion.
        stmt.bindLong(9, value.is_d());
        stmt.bindLong(10, value.is_o());
        stmt.bindLong(11, value.getList_style());
        stmt.bindLong(12, value.getMaid());
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        if (value.getP_icon() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getP_icon());
        }
        if (value.getP_icon_desc() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getP_icon_desc());
        }
        if (value.getPl_icon() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPl_icon());
        }
        stmt.bindLong(17, value.getShow_p());
        if (value.getTitle_icon() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTitle_icon());
        }
        if (value.getW_icon() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getW_icon());
        }
        if (value.getW_icon_desc() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getW_icon_desc());
        }
        if (value.getWl_icon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getWl_icon());
        }
        final int _tmp;
        // SQLite has no boolean type, so select is stored as 1 for true and 0 for false, and the
        // read methods turn it back into a boolean.
        _tmp = value.getSelect() ? 1 : 0;
        stmt.bindLong(22, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table. Because the text never changes, one
        // compiled statement can serve every call.
        final String _query = "DELETE FROM gameType";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final List<GamesconctrlTypesinfoBean> gameTypes,
      Continuation<? super Unit> continuation) {
    // Passing true has Room run this write through its transaction dispatcher; the Callable
    // result, Unit, is what the suspended caller resumes with.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list goes in one transaction. If any row fails, for instance on an INSERT OR
        // ABORT conflict, the exception skips setTransactionSuccessful, and endTransaction rolls
        // back the rows this call already inserted. An empty list commits nothing and returns
        // normally.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGamesconctrlTypesinfoBean.insert(gameTypes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure so the transaction is closed either way; it commits
          // only if setTransactionSuccessful was reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before the transaction opens and handed back in finally after it
        // ends, so a failing delete still returns it to the pool.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Deleting from an already empty table is not an error; the call simply affects zero
          // rows.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<GamesconctrlTypesinfoBean>> continuation) {
    final String _sql = "SELECT * FROM gameType";
    // Takes a pooled query with 0 bind arguments. It has to be released once the cursor has been
    // read, which the finally block inside the callable does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without a transaction. The cancellation signal lets Room stop the
    // query if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlTypesinfoBean>>() {
      @Override
      public List<GamesconctrlTypesinfoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so reading does not
          // depend on the table's physical column order. A missing column throws here instead of
          // producing a misread bean.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfBgStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_style");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfCtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ctype");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfListStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "list_style");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfShowP = CursorUtil.getColumnIndexOrThrow(_cursor, "show_p");
          final int _cursorIndexOfTitleIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "title_icon");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          // Presized to the cursor's row count. An empty table gives an empty list, never null.
          final List<GamesconctrlTypesinfoBean> _result = new ArrayList<GamesconctrlTypesinfoBean>(_cursor.getCount());
          // The query has no ORDER BY, so rows arrive in whatever order SQLite returns them.
          while(_cursor.moveToNext()) {
            final GamesconctrlTypesinfoBean _item;
            final int _tmpId;
            // Only the String columns are checked with isNull; the int columns are read directly
            // with getInt.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpA_icon;
            // A stored NULL becomes a Java null explicitly, which keeps it distinct from any text
            // value for the bean's nullable fields.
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
            final int _tmpBg_style;
            _tmpBg_style = _cursor.getInt(_cursorIndexOfBgStyle);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final String _tmpCtype;
            if (_cursor.isNull(_cursorIndexOfCtype)) {
              _tmpCtype = null;
            } else {
              _tmpCtype = _cursor.getString(_cursorIndexOfCtype);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final int _tmp_d;
            _tmp_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_o;
            _tmp_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpList_style;
            _tmpList_style = _cursor.getInt(_cursorIndexOfListStyle);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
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
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpShow_p;
            _tmpShow_p = _cursor.getInt(_cursorIndexOfShowP);
            final String _tmpTitle_icon;
            if (_cursor.isNull(_cursorIndexOfTitleIcon)) {
              _tmpTitle_icon = null;
            } else {
              _tmpTitle_icon = _cursor.getString(_cursorIndexOfTitleIcon);
            }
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
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final boolean _tmpSelect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelect);
            // Any nonzero value reads as true, e.g. 1 gives true, 0 gives false and 2 gives true.
            _tmpSelect = _tmp != 0;
            // Arguments must stay in the bean constructor's parameter order, which is the same
            // order bind uses for the columns.
            _item = new GamesconctrlTypesinfoBean(_tmpId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpBg_style,_tmpCid,_tmpCtype,_tmpDesc,_tmp_d,_tmp_o,_tmpList_style,_tmpMaid,_tmpName,_tmpP_icon,_tmpP_icon_desc,_tmpPl_icon,_tmpShow_p,_tmpTitle_icon,_tmpW_icon,_tmpW_icon_desc,_tmpWl_icon,_tmpSelect);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when mapping throws, for
          // example on a missing column.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCount(Continuation<? super Integer> continuation) {
    // COUNT(*) always returns exactly one row, so an empty table yields 0 rather than no row.
    final String _sql = "SELECT COUNT(*) FROM gameType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The null result applies only when no row comes back or the value is NULL. For this
          // query the single row holds the count, e.g. 0 for an empty table or 12 for twelve rows.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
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
          // Releasing the statement returns it to Room's query pool; it must not be used after
          // this.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByCtype(final String ctype,
      Continuation<? super List<GamesconctrlTypesinfoBean>> continuation) {
    // The table is written gametype here but `gameType` elsewhere. SQLite matches table names
    // without regard to case, so both refer to the same table.
    final String _sql = "SELECT * From gametype WHERE ctype = ?";
    // One bind argument is filled at index 1 before execution, so the statement is fully bound by
    // the time the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ctype binds SQL NULL, and ctype = NULL is never true in SQL. Passing null therefore
    // returns an empty list, even when rows store NULL in ctype.
    if (ctype == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ctype);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Like getAll, this is a read without a transaction that can be cancelled together with the
    // calling coroutine.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlTypesinfoBean>>() {
      @Override
      public List<GamesconctrlTypesinfoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mapping below matches getAll column for column, so a schema change has to be
          // applied in both places.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfBgStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_style");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfCtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ctype");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfListStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "list_style");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfShowP = CursorUtil.getColumnIndexOrThrow(_cursor, "show_p");
          final int _cursorIndexOfTitleIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "title_icon");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
          // With no match the list is simply empty, and the caller receives it rather than null.
          final List<GamesconctrlTypesinfoBean> _result = new ArrayList<GamesconctrlTypesinfoBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GamesconctrlTypesinfoBean _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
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
            final int _tmpBg_style;
            _tmpBg_style = _cursor.getInt(_cursorIndexOfBgStyle);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final String _tmpCtype;
            if (_cursor.isNull(_cursorIndexOfCtype)) {
              _tmpCtype = null;
            } else {
              _tmpCtype = _cursor.getString(_cursorIndexOfCtype);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final int _tmp_d;
            _tmp_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_o;
            _tmp_o = _cursor.getInt(_cursorIndexOfIsO);
            final int _tmpList_style;
            _tmpList_style = _cursor.getInt(_cursorIndexOfListStyle);
            final int _tmpMaid;
            _tmpMaid = _cursor.getInt(_cursorIndexOfMaid);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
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
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
            }
            final int _tmpShow_p;
            _tmpShow_p = _cursor.getInt(_cursorIndexOfShowP);
            final String _tmpTitle_icon;
            if (_cursor.isNull(_cursorIndexOfTitleIcon)) {
              _tmpTitle_icon = null;
            } else {
              _tmpTitle_icon = _cursor.getString(_cursorIndexOfTitleIcon);
            }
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
            final String _tmpWl_icon;
            if (_cursor.isNull(_cursorIndexOfWlIcon)) {
              _tmpWl_icon = null;
            } else {
              _tmpWl_icon = _cursor.getString(_cursorIndexOfWlIcon);
            }
            final boolean _tmpSelect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelect);
            // Any nonzero select value reads as true, exactly as in getAll.
            _tmpSelect = _tmp != 0;
            // Same constructor argument order as in getAll and bind; a mismatch would silently
            // swap fields of the same type.
            _item = new GamesconctrlTypesinfoBean(_tmpId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpBg_style,_tmpCid,_tmpCtype,_tmpDesc,_tmp_d,_tmp_o,_tmpList_style,_tmpMaid,_tmpName,_tmpP_icon,_tmpP_icon_desc,_tmpPl_icon,_tmpShow_p,_tmpTitle_icon,_tmpW_icon,_tmpW_icon_desc,_tmpWl_icon,_tmpSelect);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs whether mapping succeeds or throws, so neither the cursor nor the pooled
          // statement is left open.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because no TypeConverter classes are involved: every field maps directly
  // to an integer or text column, and the boolean is converted inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
