/*
 * Implements the Room database by hand. It supplies an open helper whose delegate creates,
 * validates and drops table OBJECTS, an invalidation tracker over that table, a full-clear routine
 * and a lazily made DAO. Room calls createOpenHelper and createInvalidationTracker while the
 * database is built. The delegate's callbacks then run as SQLite opens the file, and each forwards
 * to the callbacks registered on the builder (mCallbacks).
 */
package androidx.room;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room's builders load for {@link OurDatabase}, in the form room-compiler 2.6.1
 * generates: it creates and validates table OBJECTS and hands out one {@link OurObjectDao_Impl}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OurDatabase_Impl extends OurDatabase {
  // Volatile so that the unlocked read in ourObjectDao sees a fully built DAO made by another
  // thread.
  private volatile OurObjectDao _ourObjectDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate version 1 must equal the @Database version. Both hash arguments must equal the
    // hash stored in createAllTables, or opening an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags must match onValidateSchema exactly. rowId is the
        // only key and is assigned by SQLite on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `OBJECTS` (`raw` TEXT, `type` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `hash_string` TEXT, `dateAdded` INTEGER NOT NULL, `orderIndex` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so that a later open can tell whether the file was made with
        // this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[] {42, "68f7d5eca3e0ecb6cedd58e42c26195d"});
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the data table is dropped. Listeners hear of the destructive migration afterwards,
        // with the table already gone.
        db.execSQL("DROP TABLE IF EXISTS `OBJECTS`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        // Sets up change tracking for OBJECTS on this connection. The LiveData queries rely on it
        // to refresh after writes.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // There are no FTS tables here, so this finds no triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsOBJECTS = new HashMap<String, TableInfo.Column>(7);
        _columnsOBJECTS.put("raw", new TableInfo.Column("raw", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOBJECTS.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOBJECTS.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOBJECTS.put("hash_string", new TableInfo.Column("hash_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOBJECTS.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOBJECTS.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The 1 is the column's position in the primary key. Every other column has 0, meaning it
        // is not part of the key.
        _columnsOBJECTS.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOBJECTS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOBJECTS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOBJECTS = new TableInfo("OBJECTS", _columnsOBJECTS, _foreignKeysOBJECTS, _indicesOBJECTS);
        final TableInfo _existingOBJECTS = TableInfo.read(db, "OBJECTS");
        // Any difference, such as a column added by hand or a changed type, fails validation, and
        // Room then refuses to open the database, reporting the Expected and Found text.
        if (!_infoOBJECTS.equals(_existingOBJECTS)) {
          return new RoomOpenHelper.ValidationResult(false, "OBJECTS(androidx.room.OurObject).\n"
                  + " Expected:\n" + _infoOBJECTS + "\n"
                  + " Found:\n" + _existingOBJECTS);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "68f7d5eca3e0ecb6cedd58e42c26195d", "68f7d5eca3e0ecb6cedd58e42c26195d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration, so the same code serves file-backed
    // databases and in-memory ones, whose name is null.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Listing OBJECTS lets queries on it be re-run when the table is written. There are no views
    // or FTS shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "OBJECTS");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OBJECTS`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction, so it executes whether or not the delete committed. The
      // checkpoint flushes the write-ahead log before VACUUM rebuilds the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped if the caller holds one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OurObjectDao.class, OurObjectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public OurObjectDao ourObjectDao() {
    // Double-checked locking: the common path reads without a lock, and the second check under the
    // lock stops two racing threads from building two DAOs.
    if (_ourObjectDao != null) {
      return _ourObjectDao;
    } else {
      synchronized(this) {
        if(_ourObjectDao == null) {
          _ourObjectDao = new OurObjectDao_Impl(this);
        }
        return _ourObjectDao;
      }
    }
  }
}
