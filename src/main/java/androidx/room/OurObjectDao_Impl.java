/*
 * Room data-access code for the OBJECTS table: writes rows from OurObject values and reads rows
 * back into OurObject values. Writes go through adapters and shared statements that the
 * constructor builds once. Each write runs inside its own database transaction that commits only
 * when the statement succeeds. Reads bind their arguments to a pooled query and then run it in one
 * of three ways: on the calling thread, as a Kotlin suspend call through CoroutinesRoom, or as
 * LiveData that reruns whenever OBJECTS changes. Every read maps cursor columns to the
 * seven-argument OurObject constructor in the same order, and converts the `raw` column through
 * OurObject.Converter in both directions.
 */
package androidx.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements OurObjectDao against one RoomDatabase. All instance state is final and is set in the
 * constructor, so the adapters and shared statements are reused by every later call on the same
 * instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OurObjectDao_Impl implements OurObjectDao {
  // Database that every adapter, shared statement and query here is bound to; it also supplies the
  // transactions and the invalidation tracker.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for single and batch inserts.
  private final EntityInsertionAdapter<OurObject> __insertionAdapterOfOurObject;

  // Binds only the rowId of each object, so a delete matches rows by rowId alone and ignores every
  // other field.
  private final EntityDeletionOrUpdateAdapter<OurObject> __deletionAdapterOfOurObject;

  // Binds all seven columns plus rowId a second time for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<OurObject> __updateAdapterOfOurObject;

  // Reusable statement with no parameters; used by deleteALL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteALL;

  // Reusable statement with one parameter, the parent id; used by deleteAllChildren.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChildren;

  // Only builds the adapters and statement holders. The SQL text from each createQuery is
  // requested when a statement is first needed, not here.
  public OurObjectDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOurObject = new EntityInsertionAdapter<OurObject>(__db) {
      @Override
      protected String createQuery() {
        // The seventh value goes through nullif, so a rowId of 0 is stored as NULL and the
        // database can assign the id itself. A rowId of 5 is stored as 5, and because of OR
        // REPLACE an existing row with that rowId is replaced rather than causing a conflict.
        return "INSERT OR REPLACE INTO `OBJECTS` (`raw`,`type`,`parentId`,`hash_string`,`dateAdded`,`orderIndex`,`rowId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OurObject value) {
        final String _tmp;
        // The JsonObject in `raw` is turned into text before binding. A null result from the
        // converter is bound as SQL NULL, not as a string.
        _tmp = OurObject.Converter.gsonToString(value.getRaw$OurDatabase_release());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // The placeholders are 1-based and follow the column list in createQuery. Reordering the
        // binds without changing the SQL would write values into the wrong columns.
        stmt.bindLong(2, value.getObjType());
        stmt.bindLong(3, value.getParentId());
        // The hash is the only object field checked for null, because it is bound as a string. The
        // numeric getters are bound directly with bindLong.
        if (value.getHash() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHash());
        }
        stmt.bindLong(5, value.getDateAdded());
        stmt.bindLong(6, value.getOrderIndex());
        // Bound last so that it lands in the nullif slot: a value of 0 becomes NULL in the
        // inserted row.
        stmt.bindLong(7, value.getRowId());
      }
    };
    this.__deletionAdapterOfOurObject = new EntityDeletionOrUpdateAdapter<OurObject>(__db) {
      @Override
      protected String createQuery() {
        // Each object passed to the adapter runs this statement once, so deleting n objects
        // executes n single-row deletes.
        return "DELETE FROM `OBJECTS` WHERE `rowId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OurObject value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfOurObject = new EntityDeletionOrUpdateAdapter<OurObject>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict fail the statement instead of replacing
        // another row. The update runs inside the transaction opened by updateAll, so the failure
        // ends that call without committing.
        return "UPDATE OR ABORT `OBJECTS` SET `raw` = ?,`type` = ?,`parentId` = ?,`hash_string` = ?,`dateAdded` = ?,`orderIndex` = ?,`rowId` = ? WHERE `rowId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OurObject value) {
        final String _tmp;
        // Converts `raw` to text in the same way as the insert binding, so both write paths store
        // the same text for the same JsonObject.
        _tmp = OurObject.Converter.gsonToString(value.getRaw$OurDatabase_release());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getObjType());
        stmt.bindLong(3, value.getParentId());
        if (value.getHash() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHash());
        }
        stmt.bindLong(5, value.getDateAdded());
        stmt.bindLong(6, value.getOrderIndex());
        // Position 7 sets the rowId and position 8 selects the row. Both take the object's current
        // rowId, so the row keeps its id and an object whose rowId matches no row changes nothing.
        stmt.bindLong(7, value.getRowId());
        stmt.bindLong(8, value.getRowId());
      }
    };
    this.__preparedStmtOfDeleteALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        final String _query = "DELETE FROM OBJECTS";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChildren = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the parent id that deleteAllChildren binds before
        // executing.
        final String _query = "DELETE FROM OBJECTS where parentId = ?";
        return _query;
      }
    };
  }

  // Returns the id the database reports for the inserted row. When the object's rowId was 0, this
  // is the id that the database assigned.
  @Override
  public long insert(final OurObject obj) {
    // Room rejects this blocking call when it is made from inside a suspending transaction on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The object is bound and executed inside the open transaction. If it throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back.
      final long _result = __insertionAdapterOfOurObject.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction opened above is closed in both cases.
      __db.endTransaction();
    }
  }

  // Inserts every object in one transaction and returns their ids, boxed, in the same order as the
  // arguments. A failure on any element rolls back the whole batch.
  @Override
  public Long[] insertAll(final OurObject... objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Reuses the single insertion statement for each element in turn; an empty argument array
      // commits nothing and returns an empty array.
      final Long[] _result = __insertionAdapterOfOurObject.insertAndReturnIdsArrayBox(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows whose rowId matches any of the given objects. All deletes share one transaction,
  // so they either all commit or all roll back.
  @Override
  public void delete(final OurObject... objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows that the adapter reports is discarded; objects with no matching
      // row are passed over without an error.
      __deletionAdapterOfOurObject.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row for each object by rowId in a single transaction. The number of rows changed
  // is not returned.
  @Override
  public void updateAll(final OurObject... objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict on any element aborts that statement, and the exception leaves
      // setTransactionSuccessful uncalled, so every earlier update in the batch is rolled back as
      // well.
      __updateAdapterOfOurObject.handleMultiple(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of OBJECTS in one transaction.
  @Override
  public void deleteALL() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement before the transaction starts. The outer finally returns it
    // whether the delete succeeds or fails, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALL.acquire();
    try {
      __db.beginTransaction();
      try {
        // Runs the unfiltered delete; the number of rows removed is ignored.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing the statement is the last step and happens after the transaction has already
      // been ended.
      __preparedStmtOfDeleteALL.release(_stmt);
    }
  }

  // Deletes every row whose parentId equals momId, inside one transaction; when no row has that
  // parent, nothing is removed.
  @Override
  public void deleteAllChildren(final int momId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChildren.acquire();
    int _argIndex = 1;
    // The argument is bound before execution, and on this call it replaces whatever value the
    // shared statement held from an earlier call.
    _stmt.bindLong(_argIndex, momId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllChildren.release(_stmt);
    }
  }

  // Suspend lookup of one row by rowId. Returns the mapped object, or null when no row has that
  // id.
  @Override
  public Object getObjectWithId(final int id, final Continuation<? super OurObject> $completion) {
    final String _sql = "SELECT * FROM OBJECTS where rowId = ? LIMIT 1";
    // Takes a pooled query with one argument slot. The query is released in the finally block of
    // the callable, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Passed to CoroutinesRoom together with the callable so that a cancelled coroutine can also
    // cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the query is run without wrapping it in a transaction. The returned
    // Object follows the Kotlin suspend convention: either the result or a marker that the
    // coroutine has suspended.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OurObject>() {
      @Override
      public OurObject call() throws Exception {
        // The false flag asks DBUtil not to copy the cursor. Rows are read straight from the live
        // cursor, which is why it is closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name, not position, so the mapping still holds if the
          // table's column order changes. A missing column throws before any row is read.
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final OurObject _result;
          // LIMIT 1 returns at most one row, so only the first position is examined.
          if(_cursor.moveToFirst()) {
            final JsonObject _tmpRaw;
            final String _tmp;
            // A NULL `raw` column is passed on to the converter as a null string rather than being
            // read with getString.
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            // The constructor arguments follow the same order as the columns in the insert
            // statement: raw, type, parentId, hash, dateAdded, orderIndex, rowId.
            _result = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
          } else {
            // No matching row gives null; it does not throw.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the pooled query only after the cursor is closed, and does so even when
          // mapping a row throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend read of every row, newest first by dateAdded. An empty table gives an empty list, not
  // null.
  @Override
  public Object getAll(final Continuation<? super List<? extends OurObject>> $completion) {
    final String _sql = "SELECT * FROM OBJECTS ORDER BY dateAdded DESC";
    // The query has no arguments, so it is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends OurObject>>() {
      @Override
      public List<? extends OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          // The list is sized to the cursor's row count up front, so adding each mapped row does
          // not make it grow.
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          // Each row becomes one OurObject in cursor order, so the list keeps the descending
          // dateAdded order from the SQL.
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend read of every row with the given type, newest first. No match gives an empty list.
  @Override
  public Object get(final int type, final Continuation<? super List<? extends OurObject>> $completion) {
    final String _sql = "SELECT * FROM OBJECTS where type = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is bound as a long into the only placeholder.
    _statement.bindLong(_argIndex, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends OurObject>>() {
      @Override
      public List<? extends OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking lookup on the calling thread of the newest row with both the given parent and the
  // given hash. Rows past the first one are not mapped.
  @Override
  public OurObject get(final int momId, final String hash) {
    final String _sql = "SELECT * FROM OBJECTS where parentId = ? AND hash_string = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, momId);
    _argIndex = 2;
    // A null hash is bound as SQL NULL. Under SQL comparison rules, `hash_string = NULL` is true
    // for no row, so this call then returns null.
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    // Made just before the query runs, because this method blocks instead of suspending.
    __db.assertNotSuspendingTransaction();
    // Runs synchronously here, with no cancellation signal and no coroutine wrapper.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
      final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
      final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final OurObject _result;
      // Multiple matches are ordered by dateAdded descending, so moving to the first row picks the
      // most recently added one.
      if(_cursor.moveToFirst()) {
        final JsonObject _tmpRaw;
        final String _tmp;
        _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
        _tmpRaw = OurObject.Converter.stringToGson(_tmp);
        final int _tmpObjType;
        _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        final String _tmpHashString;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHashString = null;
        } else {
          _tmpHashString = _cursor.getString(_cursorIndexOfHash);
        }
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        final int _tmpOrderIndex;
        _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _result = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released when this method returns, unlike the LiveData queries, whose query
      // lives as long as the callable.
      _statement.release();
    }
  }

  // Suspend read filtered on type, parent and hash together, newest first. A null hash binds NULL
  // and, under the same SQL rule, gives an empty list.
  @Override
  public Object get(final int type, final int momId, final String hash,
      final Continuation<? super List<? extends OurObject>> $completion) {
    final String _sql = "SELECT * FROM OBJECTS where type = ? AND parentId = ? AND hash_string = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, momId);
    _argIndex = 3;
    // The three placeholders are filled in the same order as the WHERE clause: type, then parent,
    // then hash.
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends OurObject>>() {
      @Override
      public List<? extends OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns LiveData with the rows of the given type, newest first. The query is bound once here
  // and rerun each time the list is recomputed.
  @Override
  public LiveData<List<OurObject>> getAsLive(final int type) {
    final String _sql = "SELECT * FROM OBJECTS where type = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // Room reruns the callable whenever the OBJECTS table is marked as changed, and again each
    // time the LiveData becomes active. The false flag means each run is done without a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"OBJECTS"}, false, new Callable<List<OurObject>>() {
      @Override
      public List<OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after a run. The bound query is kept so that later
          // invalidations can run it again.
          _cursor.close();
        }
      }

      // The pooled query is handed back only when the callable itself is finalized, since it must
      // outlive every individual run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData with the rows of one parent, newest first, recomputed when OBJECTS changes.
  @Override
  public LiveData<List<OurObject>> getChildrenAsLive(final int momId) {
    final String _sql = "SELECT * FROM OBJECTS where parentId = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, momId);
    // The table is named explicitly, so a write to OBJECTS through any of the write methods above
    // triggers a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"OBJECTS"}, false, new Callable<List<OurObject>>() {
      @Override
      public List<OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData for one parent filtered to one type, newest first.
  @Override
  public LiveData<List<OurObject>> getChildrenAsLive(final int momId, final int type) {
    // Placeholder order is parentId then type, which is the reverse of the method's argument names
    // being grouped as parent first; the binds below follow that same order.
    final String _sql = "SELECT * FROM OBJECTS WHERE parentId = ? AND type = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, momId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"OBJECTS"}, false, new Callable<List<OurObject>>() {
      @Override
      public List<OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspend read of every row under the given parent, newest first; a parent with no rows gives an
  // empty list.
  @Override
  public Object getChildren(final int momId, final Continuation<? super List<? extends OurObject>> $completion) {
    final String _sql = "SELECT * FROM OBJECTS where parentId = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, momId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends OurObject>>() {
      @Override
      public List<? extends OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend read of the rows under one parent that also have the given type, newest first.
  @Override
  public Object getChildren(final int momId, final int type,
      final Continuation<? super List<? extends OurObject>> $completion) {
    final String _sql = "SELECT * FROM OBJECTS WHERE parentId = ? AND type = ? ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, momId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends OurObject>>() {
      @Override
      public List<? extends OurObject> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
          final int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_string");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final List<OurObject> _result = new ArrayList<OurObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OurObject _item;
            final JsonObject _tmpRaw;
            final String _tmp;
            _tmp = _cursor.isNull(_cursorIndexOfRaw) ? null : _cursor.getString(_cursorIndexOfRaw);
            _tmpRaw = OurObject.Converter.stringToGson(_tmp);
            final int _tmpObjType;
            _tmpObjType = _cursor.getInt(_cursorIndexOfObjType);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpHashString;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHashString = null;
            } else {
              _tmpHashString = _cursor.getString(_cursorIndexOfHash);
            }
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item = new OurObject(_tmpRaw,_tmpObjType,_tmpParentId,_tmpHashString,_tmpDateAdded,_tmpOrderIndex,_tmpRowId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports no type converter classes for this DAO; `raw` is converted by calling
  // OurObject.Converter directly in the binding and mapping code above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
