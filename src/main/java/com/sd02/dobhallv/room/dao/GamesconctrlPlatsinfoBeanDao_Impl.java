/*
 * Stores and reads GamesconctrlPlatsinfoBean rows in the gamesconctrlPlatsinfo table of one
 * RoomDatabase. Each method takes a Continuation and passes its work to CoroutinesRoom.execute,
 * with the flag set to true for the three writes and false for the two reads. The constructor
 * builds one insertion adapter and two shared DELETE statements, all tied to the same database,
 * and the write methods reuse them inside their own transaction. The two reads each acquire a
 * fresh RoomSQLiteQuery, copy every cursor row column by column into a new bean, and release the
 * cursor and query in a finally block.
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

import com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GamesconctrlPlatsinfoBeanDao_Impl implements GamesconctrlPlatsinfoBeanDao {
  /**
   * Database used by every statement, query and transaction in this class; set once in the
   * constructor and never reassigned.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT text and copies a bean's 21 values into it by position; the insert method
   * uses it for each element of a list.
   */
  private final EntityInsertionAdapter<GamesconctrlPlatsinfoBean> __insertionAdapterOfGamesconctrlPlatsinfoBean;

  /**
   * Holder for the unconditional DELETE; callers must acquire a statement before use and release
   * it afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Holder for the DELETE filtered by cid; its single placeholder is bound on each call and the
   * statement is released afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCid;

  /**
   * Builds the three statement holders against the given database; the SQL text for each comes
   * from its createQuery override.
   */
  public GamesconctrlPlatsinfoBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGamesconctrlPlatsinfoBean = new EntityInsertionAdapter<GamesconctrlPlatsinfoBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an error. nullif(?, 0)
        // sends NULL when the bound autoId is 0, so autoId 0 is stored as NULL while autoId 7 is
        // stored as 7. The 21 column names match bind indexes 1 to 21 by position, so this list
        // and the bind order below must always change together.
        return "INSERT OR ABORT INTO `gamesconctrlPlatsinfo` (`autoId`,`a_icon`,`a_icon_desc`,`al_icon`,`animation_style`,`bottom_color`,`cid`,`desc`,`gn_icon`,`is_d`,`is_g`,`is_o`,`maid`,`p_code`,`p_icon`,`p_icon_desc`,`p_name`,`pl_icon`,`w_icon`,`w_icon_desc`,`wl_icon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GamesconctrlPlatsinfoBean value) {
        // Index 1 feeds the nullif(?, 0) placeholder, so a 0 here becomes NULL in the column.
        stmt.bindLong(1, value.getAutoId());
        // Each String field is checked for null first, so a missing value is bound as SQL NULL
        // rather than passed to bindString.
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
        // bottom_color and cid are bound as numbers with no null check, the same as every other
        // field bound with bindLong.
        stmt.bindLong(6, value.getBottom_color());
        stmt.bindLong(7, value.getCid());
        if (value.getDesc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDesc());
        }
        if (value.getGn_icon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGn_icon());
        }
        // The three is_ flags come from is_d(), is_g() and is_o(), not from get-prefixed getters,
        // and are stored as numbers in columns 10 to 12.
        stmt.bindLong(10, value.is_d());
        stmt.bindLong(11, value.is_g());
        stmt.bindLong(12, value.is_o());
        stmt.bindLong(13, value.getMaid());
        if (value.getP_code() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getP_code());
        }
        if (value.getP_icon() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getP_icon());
        }
        if (value.getP_icon_desc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getP_icon_desc());
        }
        if (value.getP_name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getP_name());
        }
        if (value.getPl_icon() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPl_icon());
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
      }
    };
    // The query has no WHERE clause, so executing it removes every row in the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gamesconctrlPlatsinfo";
        return _query;
      }
    };
    // Every row whose cid equals the bound value is removed, which may be none, one or several
    // rows.
    this.__preparedStmtOfDeleteByCid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gamesconctrlPlatsinfo WHERE cid = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, so either all rows are kept or none are. If any
   * row hits an ABORT conflict, the exception skips setTransactionSuccessful and endTransaction
   * rolls back the rows this call had already inserted. An empty list commits a transaction that
   * changes nothing.
   */
  @Override
  public Object insert(final List<GamesconctrlPlatsinfoBean> gameTypes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction has to start before the adapter runs, so all of its inserts become part
        // of a single commit.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGamesconctrlPlatsinfoBean.insert(gameTypes);
          // This is reached only if every insert succeeded; it marks the transaction to commit
          // when it ends.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction always runs, even on failure; without the success mark above it rolls
          // back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes all rows in one transaction and completes with Unit; the number of rows deleted is not
   * returned.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released only after it ends,
        // so an error during the delete still hands the statement back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // If this throws, the success mark is skipped and endTransaction rolls the delete back.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the statement goes back only once the
          // transaction is closed.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row with the given cid in one transaction. If no row matches, the call still
   * completes normally with Unit and nothing changes.
   */
  @Override
  public Object deleteByCid(final int cid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCid.acquire();
        // The cid is bound before the transaction begins; it fills the only placeholder, at index
        // 1.
        _stmt.bindLong(1, cid);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Releasing the statement lets the next call to deleteByCid reuse it, with its new cid
          // bound over this one.
          __preparedStmtOfDeleteByCid.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Reads every row of the table and returns them as a new list, in the order the cursor returns
   * them; an empty table gives an empty list.
   */
  @Override
  public Object getAll(final Continuation<? super List<GamesconctrlPlatsinfoBean>> $completion) {
    final String _sql = "SELECT * FROM gamesconctrlPlatsinfo";
    // The 0 means the SELECT has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to CoroutinesRoom.execute along with the query, so the read is tied to a cancellation
    // signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlPlatsinfoBean>>() {
      @Override
      public List<GamesconctrlPlatsinfoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All column positions are looked up by name once, before the loop.
          // getColumnIndexOrThrow throws if a named column is absent, so renaming a column in the
          // table without changing these names makes every read fail.
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsG = CursorUtil.getColumnIndexOrThrow(_cursor, "is_g");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPName = CursorUtil.getColumnIndexOrThrow(_cursor, "p_name");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          // The list is sized to the cursor's row count, so adding rows does not grow it.
          final List<GamesconctrlPlatsinfoBean> _result = new ArrayList<GamesconctrlPlatsinfoBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GamesconctrlPlatsinfoBean _item;
            final int _tmpAutoId;
            // Integer columns are read with getInt directly; unlike the String columns, they get
            // no isNull check.
            _tmpAutoId = _cursor.getInt(_cursorIndexOfAutoId);
            final String _tmpA_icon;
            // String columns are checked with isNull first, so a SQL NULL comes back as null
            // rather than going through getString.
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
            final int _tmpBottom_color;
            _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final int _tmp_d;
            _tmp_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_g;
            _tmp_g = _cursor.getInt(_cursorIndexOfIsG);
            final int _tmp_o;
            _tmp_o = _cursor.getInt(_cursorIndexOfIsO);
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
            final String _tmpP_name;
            if (_cursor.isNull(_cursorIndexOfPName)) {
              _tmpP_name = null;
            } else {
              _tmpP_name = _cursor.getString(_cursorIndexOfPName);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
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
            // The 21 arguments are passed in the same order as the columns in the INSERT, and must
            // match the order of the bean's constructor parameters.
            _item = new GamesconctrlPlatsinfoBean(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpBottom_color,_tmpCid,_tmpDesc,_tmpGn_icon,_tmp_d,_tmp_g,_tmp_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpP_name,_tmpPl_icon,_tmpW_icon,_tmpW_icon_desc,_tmpWl_icon);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether mapping succeeds or throws, so the cursor is always closed.
          _cursor.close();
          // Releasing returns the query for reuse; it must not be touched after this point.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row whose cid matches, mapped exactly as getAll maps its rows. No match gives an
   * empty list, and a cid that appears in several rows gives one bean per row.
   */
  @Override
  public Object getByCid(final int cid,
      final Continuation<? super List<GamesconctrlPlatsinfoBean>> $completion) {
    final String _sql = "SELECT * FROM gamesconctrlPlatsinfo WHERE cid = ?";
    // The 1 reserves one argument slot for the cid placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The cid is bound when getByCid is called, before the callable runs, so the query already
    // holds its argument when it executes.
    _statement.bindLong(_argIndex, cid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GamesconctrlPlatsinfoBean>>() {
      @Override
      public List<GamesconctrlPlatsinfoBean> call() throws Exception {
        // From here on, the mapping repeats getAll column for column; a change to the bean or the
        // table has to be made in both places.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // As in getAll, every column must be present by name, or the read throws before any row
          // is mapped.
          final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
          final int _cursorIndexOfAIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon");
          final int _cursorIndexOfAIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "a_icon_desc");
          final int _cursorIndexOfAlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "al_icon");
          final int _cursorIndexOfAnimationStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "animation_style");
          final int _cursorIndexOfBottomColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom_color");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfGnIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "gn_icon");
          final int _cursorIndexOfIsD = CursorUtil.getColumnIndexOrThrow(_cursor, "is_d");
          final int _cursorIndexOfIsG = CursorUtil.getColumnIndexOrThrow(_cursor, "is_g");
          final int _cursorIndexOfIsO = CursorUtil.getColumnIndexOrThrow(_cursor, "is_o");
          final int _cursorIndexOfMaid = CursorUtil.getColumnIndexOrThrow(_cursor, "maid");
          final int _cursorIndexOfPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
          final int _cursorIndexOfPIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon");
          final int _cursorIndexOfPIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "p_icon_desc");
          final int _cursorIndexOfPName = CursorUtil.getColumnIndexOrThrow(_cursor, "p_name");
          final int _cursorIndexOfPlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pl_icon");
          final int _cursorIndexOfWIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon");
          final int _cursorIndexOfWIconDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "w_icon_desc");
          final int _cursorIndexOfWlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "wl_icon");
          // Sized from the cursor count, which here is the number of rows with that cid.
          final List<GamesconctrlPlatsinfoBean> _result = new ArrayList<GamesconctrlPlatsinfoBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GamesconctrlPlatsinfoBean _item;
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
            final int _tmpBottom_color;
            _tmpBottom_color = _cursor.getInt(_cursorIndexOfBottomColor);
            final int _tmpCid;
            _tmpCid = _cursor.getInt(_cursorIndexOfCid);
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpGn_icon;
            if (_cursor.isNull(_cursorIndexOfGnIcon)) {
              _tmpGn_icon = null;
            } else {
              _tmpGn_icon = _cursor.getString(_cursorIndexOfGnIcon);
            }
            final int _tmp_d;
            _tmp_d = _cursor.getInt(_cursorIndexOfIsD);
            final int _tmp_g;
            _tmp_g = _cursor.getInt(_cursorIndexOfIsG);
            final int _tmp_o;
            _tmp_o = _cursor.getInt(_cursorIndexOfIsO);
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
            final String _tmpP_name;
            if (_cursor.isNull(_cursorIndexOfPName)) {
              _tmpP_name = null;
            } else {
              _tmpP_name = _cursor.getString(_cursorIndexOfPName);
            }
            final String _tmpPl_icon;
            if (_cursor.isNull(_cursorIndexOfPlIcon)) {
              _tmpPl_icon = null;
            } else {
              _tmpPl_icon = _cursor.getString(_cursorIndexOfPlIcon);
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
            // Same argument order as in getAll: autoId first, wl_icon last.
            _item = new GamesconctrlPlatsinfoBean(_tmpAutoId,_tmpA_icon,_tmpA_icon_desc,_tmpAl_icon,_tmpAnimation_style,_tmpBottom_color,_tmpCid,_tmpDesc,_tmpGn_icon,_tmp_d,_tmp_g,_tmp_o,_tmpMaid,_tmpP_code,_tmpP_icon,_tmpP_icon_desc,_tmpP_name,_tmpPl_icon,_tmpW_icon,_tmpW_icon_desc,_tmpWl_icon);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list, since every column here maps directly to an int or a String with no
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
