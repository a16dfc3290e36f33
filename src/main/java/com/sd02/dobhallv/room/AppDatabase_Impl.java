/*
 * Implements the Room database that stores four tables: users, gameType, gamesconctrlGamesinfoNew
 * and gamesconctrlPlatsinfo. Room calls createOpenHelper to get an open helper whose delegate
 * creates, drops and validates those tables for schema version 18, and calls
 * createInvalidationTracker to watch the same four table names. When the file opens, the delegate
 * stores the database and starts the tracker before any user callbacks run. The DAO accessors each
 * build their implementation once, passing this instance. A table name or column added in one
 * place must be mirrored in the create, drop, validate, tracker and clear code.
 */
package com.sd02.dobhallv.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sd02.dobhallv.room.dao.GameTypeDao;
import com.sd02.dobhallv.room.dao.GameTypeDao_Impl;
import com.sd02.dobhallv.room.dao.GamesconctrlGamesinfoNewDao;
import com.sd02.dobhallv.room.dao.GamesconctrlGamesinfoNewDao_Impl;
import com.sd02.dobhallv.room.dao.GamesconctrlPlatsinfoBeanDao;
import com.sd02.dobhallv.room.dao.GamesconctrlPlatsinfoBeanDao_Impl;
import com.sd02.dobhallv.room.dao.UserDao;
import com.sd02.dobhallv.room.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the users, gameType, gamesconctrlGamesinfoNew and gamesconctrlPlatsinfo
 * tables, version 18. The table schemas follow the checked-in DAO Impl files.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once by its accessor. It is volatile so that the
  // unlocked first read in the accessor sees a fully built instance that another thread published
  // inside the lock.
  private volatile UserDao _userDao;

  private volatile GameTypeDao _gameTypeDao;

  private volatile GamesconctrlGamesinfoNewDao _gamesconctrlGamesinfoNewDao;

  private volatile GamesconctrlPlatsinfoBeanDao _gamesconctrlPlatsinfoBeanDao;

  // Wraps the schema delegate in a RoomOpenHelper, puts that callback and the database name into a
  // SQLite configuration, and lets the configured factory build the helper that Room then uses for
  // all reads and writes.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares version 18. When the file holds another version, Room runs the
    // configured migrations, or calls dropAllTables then createAllTables if destructive fallback
    // is allowed. The two trailing hash arguments must equal the hash written into
    // room_master_table below, or the open is treated as a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // autoId is the only key column. The id column here is plain nullable TEXT. It is not the
        // key, so duplicate or null values are allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `guest` INTEGER NOT NULL, `nickname` TEXT, `birthday` TEXT, `realname` TEXT, `qq` TEXT, `telephone` TEXT, `wechat` TEXT, `email` TEXT, `id` TEXT, `isLogin` INTEGER NOT NULL)");
        // Unlike the other tables, the key here is id. The columns desc and select are SQL
        // keywords, so every name stays in backticks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gameType` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `a_icon` TEXT, `a_icon_desc` TEXT, `al_icon` TEXT, `bg_style` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `ctype` TEXT, `desc` TEXT, `is_d` INTEGER NOT NULL, `is_o` INTEGER NOT NULL, `list_style` INTEGER NOT NULL, `maid` INTEGER NOT NULL, `name` TEXT, `p_icon` TEXT, `p_icon_desc` TEXT, `pl_icon` TEXT, `show_p` INTEGER NOT NULL, `title_icon` TEXT, `w_icon` TEXT, `w_icon_desc` TEXT, `wl_icon` TEXT, `select` INTEGER NOT NULL)");
        // bottom_color is nullable in this table but NOT NULL in gamesconctrlPlatsinfo. The
        // validation maps below follow each table's own definition, so the two must not be unified
        // in one place only.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gamesconctrlGamesinfoNew` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `a_icon` TEXT, `a_icon_desc` TEXT, `al_icon` TEXT, `animation_style` TEXT, `app_corner_icon` TEXT, `bottom_color` INTEGER, `desc` TEXT, `gc` TEXT, `gn_icon` TEXT, `gt` TEXT, `gtn` TEXT, `icon_s` INTEGER NOT NULL, `id` INTEGER NOT NULL, `is_collect` INTEGER NOT NULL, `is_d` INTEGER NOT NULL, `is_o` INTEGER NOT NULL, `maid` INTEGER NOT NULL, `p_code` TEXT, `p_icon` TEXT, `p_icon_desc` TEXT, `pc_corner_icon` TEXT, `pl_icon` TEXT, `screen` INTEGER NOT NULL, `w_icon` TEXT, `w_icon_desc` TEXT, `wap_corner_icon` TEXT, `wl_icon` TEXT, `star_level` INTEGER NOT NULL, `cid` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gamesconctrlPlatsinfo` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `a_icon` TEXT, `a_icon_desc` TEXT, `al_icon` TEXT, `animation_style` TEXT, `bottom_color` INTEGER NOT NULL, `cid` INTEGER NOT NULL, `desc` TEXT, `gn_icon` TEXT, `is_d` INTEGER NOT NULL, `is_g` INTEGER NOT NULL, `is_o` INTEGER NOT NULL, `maid` INTEGER NOT NULL, `p_code` TEXT, `p_icon` TEXT, `p_icon_desc` TEXT, `p_name` TEXT, `pl_icon` TEXT, `w_icon` TEXT, `w_icon_desc` TEXT, `wl_icon` TEXT)");
        // Room keeps one row, always with id 42, holding the schema identity hash. On later opens
        // the stored hash is compared with the hash arguments passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b4062030cb8ca12be6d3890e1c0e8ac1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same four tables that createAllTables creates. A table left out here would
        // survive a destructive migration and make the following CREATE IF NOT EXISTS keep its old
        // columns.
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `gameType`");
        _db.execSQL("DROP TABLE IF EXISTS `gamesconctrlGamesinfoNew`");
        _db.execSQL("DROP TABLE IF EXISTS `gamesconctrlPlatsinfo`");
        // mCallbacks is null when the builder registered no callbacks. The loop goes by index over
        // the size captured once, calling each callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables. It lets registered callbacks
        // seed data into the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the tracker installs
        // its bookkeeping through this same database. Callbacks run last so they see a fully
        // set-up instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so that migrations changing tables do not trip over
        // leftover full-text sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table read back from the file must equal the schema created above; a difference
        // makes Room fail the open instead of reading shifted columns.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(13);
        // TableInfo.Column takes the name, SQL type, NOT NULL flag, primary-key position, default
        // and origin. For example, autoId is INTEGER, not null, key position 1 and no default,
        // which matches INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL. A position of 0 marks a
        // non-key column. The map is sized 13, the column count of users.
        _columnsUsers.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("guest", new TableInfo.Column("guest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("realname", new TableInfo.Column("realname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("qq", new TableInfo.Column("qq", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("telephone", new TableInfo.Column("telephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("wechat", new TableInfo.Column("wechat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isLogin", new TableInfo.Column("isLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so both sets are empty. Adding an index needs
        // both a CREATE INDEX statement above and a matching entry here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the columns, foreign keys and indices that the table has in the open file. The
        // read value is compared with the expected one by equals.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          // The message names the table and its model class and prints both descriptions for
          // diagnosis. Returning at the first mismatch means the tables after it are not checked
          // on that open.
          return new RoomOpenHelper.ValidationResult(false, "users(com.sd02.dobhallv.models.UserBean).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Sized 22, the number of columns in gameType. Key position 1 goes to id rather than
        // autoId.
        final HashMap<String, TableInfo.Column> _columnsGameType = new HashMap<String, TableInfo.Column>(22);
        _columnsGameType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("a_icon", new TableInfo.Column("a_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("a_icon_desc", new TableInfo.Column("a_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("al_icon", new TableInfo.Column("al_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("bg_style", new TableInfo.Column("bg_style", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("ctype", new TableInfo.Column("ctype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("is_d", new TableInfo.Column("is_d", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("is_o", new TableInfo.Column("is_o", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("list_style", new TableInfo.Column("list_style", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("maid", new TableInfo.Column("maid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("p_icon", new TableInfo.Column("p_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("p_icon_desc", new TableInfo.Column("p_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("pl_icon", new TableInfo.Column("pl_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("show_p", new TableInfo.Column("show_p", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("title_icon", new TableInfo.Column("title_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("w_icon", new TableInfo.Column("w_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("w_icon_desc", new TableInfo.Column("w_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("wl_icon", new TableInfo.Column("wl_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameType.put("select", new TableInfo.Column("select", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameType = new TableInfo("gameType", _columnsGameType, _foreignKeysGameType, _indicesGameType);
        final TableInfo _existingGameType = TableInfo.read(_db, "gameType");
        if (! _infoGameType.equals(_existingGameType)) {
          return new RoomOpenHelper.ValidationResult(false, "gameType(com.sd02.dobhallv.models.GamesconctrlTypesinfoBean).\n"
                  + " Expected:\n" + _infoGameType + "\n"
                  + " Found:\n" + _existingGameType);
        }
        // Sized 30, matching the thirty columns of gamesconctrlGamesinfoNew.
        final HashMap<String, TableInfo.Column> _columnsGamesconctrlGamesinfoNew = new HashMap<String, TableInfo.Column>(30);
        _columnsGamesconctrlGamesinfoNew.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("a_icon", new TableInfo.Column("a_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("a_icon_desc", new TableInfo.Column("a_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("al_icon", new TableInfo.Column("al_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("animation_style", new TableInfo.Column("animation_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("app_corner_icon", new TableInfo.Column("app_corner_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The NOT NULL flag is false here to match the nullable bottom_color in this table's
        // CREATE statement.
        _columnsGamesconctrlGamesinfoNew.put("bottom_color", new TableInfo.Column("bottom_color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("gc", new TableInfo.Column("gc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("gn_icon", new TableInfo.Column("gn_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("gt", new TableInfo.Column("gt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("gtn", new TableInfo.Column("gtn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("icon_s", new TableInfo.Column("icon_s", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is NOT NULL with key position 0. It is an ordinary column, and autoId remains the
        // only key.
        _columnsGamesconctrlGamesinfoNew.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("is_d", new TableInfo.Column("is_d", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("is_o", new TableInfo.Column("is_o", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("maid", new TableInfo.Column("maid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("p_code", new TableInfo.Column("p_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("p_icon", new TableInfo.Column("p_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("p_icon_desc", new TableInfo.Column("p_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("pc_corner_icon", new TableInfo.Column("pc_corner_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("pl_icon", new TableInfo.Column("pl_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("screen", new TableInfo.Column("screen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("w_icon", new TableInfo.Column("w_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("w_icon_desc", new TableInfo.Column("w_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("wap_corner_icon", new TableInfo.Column("wap_corner_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("wl_icon", new TableInfo.Column("wl_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("star_level", new TableInfo.Column("star_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlGamesinfoNew.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamesconctrlGamesinfoNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamesconctrlGamesinfoNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGamesconctrlGamesinfoNew = new TableInfo("gamesconctrlGamesinfoNew", _columnsGamesconctrlGamesinfoNew, _foreignKeysGamesconctrlGamesinfoNew, _indicesGamesconctrlGamesinfoNew);
        final TableInfo _existingGamesconctrlGamesinfoNew = TableInfo.read(_db, "gamesconctrlGamesinfoNew");
        if (! _infoGamesconctrlGamesinfoNew.equals(_existingGamesconctrlGamesinfoNew)) {
          return new RoomOpenHelper.ValidationResult(false, "gamesconctrlGamesinfoNew(com.sd02.dobhallv.models.GamesconctrlGamesinfoNewItem).\n"
                  + " Expected:\n" + _infoGamesconctrlGamesinfoNew + "\n"
                  + " Found:\n" + _existingGamesconctrlGamesinfoNew);
        }
        // Sized 21, matching the gamesconctrlPlatsinfo columns.
        final HashMap<String, TableInfo.Column> _columnsGamesconctrlPlatsinfo = new HashMap<String, TableInfo.Column>(21);
        _columnsGamesconctrlPlatsinfo.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("a_icon", new TableInfo.Column("a_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("a_icon_desc", new TableInfo.Column("a_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("al_icon", new TableInfo.Column("al_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("animation_style", new TableInfo.Column("animation_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Here bottom_color is flagged NOT NULL, mirroring this table's CREATE statement and
        // differing from gamesconctrlGamesinfoNew.
        _columnsGamesconctrlPlatsinfo.put("bottom_color", new TableInfo.Column("bottom_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("gn_icon", new TableInfo.Column("gn_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("is_d", new TableInfo.Column("is_d", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("is_g", new TableInfo.Column("is_g", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("is_o", new TableInfo.Column("is_o", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("maid", new TableInfo.Column("maid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("p_code", new TableInfo.Column("p_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("p_icon", new TableInfo.Column("p_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("p_icon_desc", new TableInfo.Column("p_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("p_name", new TableInfo.Column("p_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("pl_icon", new TableInfo.Column("pl_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("w_icon", new TableInfo.Column("w_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("w_icon_desc", new TableInfo.Column("w_icon_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesconctrlPlatsinfo.put("wl_icon", new TableInfo.Column("wl_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamesconctrlPlatsinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamesconctrlPlatsinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGamesconctrlPlatsinfo = new TableInfo("gamesconctrlPlatsinfo", _columnsGamesconctrlPlatsinfo, _foreignKeysGamesconctrlPlatsinfo, _indicesGamesconctrlPlatsinfo);
        final TableInfo _existingGamesconctrlPlatsinfo = TableInfo.read(_db, "gamesconctrlPlatsinfo");
        if (! _infoGamesconctrlPlatsinfo.equals(_existingGamesconctrlPlatsinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "gamesconctrlPlatsinfo(com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean).\n"
                  + " Expected:\n" + _infoGamesconctrlPlatsinfo + "\n"
                  + " Found:\n" + _existingGamesconctrlPlatsinfo);
        }
        // Reached only when all four tables matched. A true result with no message lets the open
        // continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b4062030cb8ca12be6d3890e1c0e8ac1", "b4062030cb8ca12be6d3890e1c0e8ac1");
    // The name comes from the Room configuration. A null name gives an in-memory database that
    // disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one set on the Room builder. It opens the framework SQLite helper by
    // default unless another factory was supplied.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables and no views. The tracker
    // therefore observes only the four named tables directly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must equal the real table names. A write to any of them notifies observers
    // registered for that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","gameType","gamesconctrlGamesinfoNew","gamesconctrlPlatsinfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because deleting every row can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs all four deletes in one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      // DELETE empties rows but keeps the AUTOINCREMENT counters. New autoId values continue after
      // the highest one ever issued rather than starting again at 1.
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `gameType`");
      _db.execSQL("DELETE FROM `gamesconctrlGamesinfoNew`");
      _db.execSQL("DELETE FROM `gamesconctrlPlatsinfo`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed and rolled back even if a
      // delete throws.
      super.endTransaction();
      // A full checkpoint moves the logged changes into the main file before VACUUM. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller still holds an outer transaction, the
      // compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports. Room uses this
    // to check that the builder supplied every needed converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GameTypeDao.class, GameTypeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GamesconctrlGamesinfoNewDao.class, GamesconctrlGamesinfoNewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GamesconctrlPlatsinfoBeanDao.class, GamesconctrlPlatsinfoBeanDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are required, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list, so upgrades depend only on migrations added to the builder or on
    // destructive fallback.
    return Arrays.asList();
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // All four accessors lock on this database instance, so building one DAO briefly blocks
      // first-time creation of the others.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public GameTypeDao gameTypeDao() {
    if (_gameTypeDao != null) {
      return _gameTypeDao;
    } else {
      synchronized(this) {
        if(_gameTypeDao == null) {
          _gameTypeDao = new GameTypeDao_Impl(this);
        }
        return _gameTypeDao;
      }
    }
  }

  @Override
  public GamesconctrlGamesinfoNewDao gamesconctrlGamesinfoNewDao() {
    if (_gamesconctrlGamesinfoNewDao != null) {
      return _gamesconctrlGamesinfoNewDao;
    } else {
      synchronized(this) {
        if(_gamesconctrlGamesinfoNewDao == null) {
          _gamesconctrlGamesinfoNewDao = new GamesconctrlGamesinfoNewDao_Impl(this);
        }
        return _gamesconctrlGamesinfoNewDao;
      }
    }
  }

  @Override
  public GamesconctrlPlatsinfoBeanDao gamesconctrlPlatsinfoBeanDao() {
    if (_gamesconctrlPlatsinfoBeanDao != null) {
      return _gamesconctrlPlatsinfoBeanDao;
    } else {
      synchronized(this) {
        if(_gamesconctrlPlatsinfoBeanDao == null) {
          _gamesconctrlPlatsinfoBeanDao = new GamesconctrlPlatsinfoBeanDao_Impl(this);
        }
        return _gamesconctrlPlatsinfoBeanDao;
      }
    }
  }
}

