/*
 * Implements the shopping-list data access on top of Room: inserts, updates and deletes of
 * ShoppingList rows in the shopping_lists table, plus reads of all lists, one list by id, and the
 * highest position. Each write runs as a suspend call inside its own database transaction, through
 * a prebuilt statement adapter. Reads map cursor rows back into ShoppingList objects. Dates pass
 * through a single Converters instance in both directions, stored as nullable long timestamps.
 * getAllLists returns LiveData that re-queries whenever the table changes, while the other reads
 * run once per call.
 */
package com.gallerix.kaimono.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallerix.kaimono.data.database.Converters;
import com.gallerix.kaimono.data.model.ShoppingList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ShoppingListDao_Impl implements ShoppingListDao {
  private final RoomDatabase __db;
  /**
   * One converter instance is shared by every adapter and reader below, so Date to timestamp
   * mapping is identical on write and read.
   */
  private final Converters __converters = new Converters();
  private final EntityInsertionAdapter<ShoppingList> __insertionAdapterOfShoppingList;
  private final EntityDeletionOrUpdateAdapter<ShoppingList> __deletionAdapterOfShoppingList;
  private final EntityDeletionOrUpdateAdapter<ShoppingList> __updateAdapterOfShoppingList;

  public ShoppingListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShoppingList = new EntityInsertionAdapter<ShoppingList>(__db) {
      protected String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so a new list built with id 0 is
        // inserted without an explicit key and any other id is inserted as given. OR ABORT makes a
        // constraint conflict throw instead of replacing the row.
        return "INSERT OR ABORT INTO `shopping_lists` (`id`,`name`,`position`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      protected void bind(SupportSQLiteStatement statement, ShoppingList entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getPosition());
        // A null timestamp from the converter is bound as SQL NULL, so createdAt and updatedAt
        // columns may hold NULL.
        Long _tmp = ShoppingListDao_Impl.this.__converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        Long _tmp_1 = ShoppingListDao_Impl.this.__converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfShoppingList = new EntityDeletionOrUpdateAdapter<ShoppingList>(__db) {
      protected String createQuery() {
        // Only the id is bound, so a delete removes whichever row has that id regardless of the
        // entity's other fields, and an unknown id deletes nothing.
        return "DELETE FROM `shopping_lists` WHERE `id` = ?";
      }

      protected void bind(SupportSQLiteStatement statement, ShoppingList entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfShoppingList = new EntityDeletionOrUpdateAdapter<ShoppingList>(__db) {
      protected String createQuery() {
        // The id is bound twice, in slot 1 for SET and slot 6 for WHERE, with the same value, so
        // an update never moves a row to a new id. A list whose id is not in the table updates
        // nothing.
        return "UPDATE OR ABORT `shopping_lists` SET `id` = ?,`name` = ?,`position` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      protected void bind(SupportSQLiteStatement statement, ShoppingList entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getPosition());
        Long _tmp = ShoppingListDao_Impl.this.__converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        Long _tmp_1 = ShoppingListDao_Impl.this.__converters.dateToTimestamp(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        // Slot 6 feeds the WHERE clause; without it the statement would have an unbound parameter.
        statement.bindLong(6, entity.getId());
      }
    };
  }

  /**
   * No extra type converters need to be supplied from outside, so an empty list is returned.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  public Object insertList(final ShoppingList list, Continuation<? super Long> $completion) {
    // The true flag asks Room to run this callable in a transaction context off the caller's
    // thread. The coroutine resumes with the returned row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        Long _result;
        // begin, setTransactionSuccessful, then endTransaction in finally: if the insert throws,
        // endTransaction runs without the success mark and the transaction is rolled back.
        ShoppingListDao_Impl.this.__db.beginTransaction();
        try {
          _result = ShoppingListDao_Impl.this.__insertionAdapterOfShoppingList.insertAndReturnId(list);
          ShoppingListDao_Impl.this.__db.setTransactionSuccessful();
          return _result;
        } finally {
          ShoppingListDao_Impl.this.__db.endTransaction();
        }
      }
    }, $completion);
  }

  public Object deleteList(final ShoppingList list, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        ShoppingListDao_Impl.this.__db.beginTransaction();
        try {
          // handle returns the number of rows deleted, but that count is discarded and the caller
          // only gets Unit.
          ShoppingListDao_Impl.this.__deletionAdapterOfShoppingList.handle(list);
          ShoppingListDao_Impl.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          ShoppingListDao_Impl.this.__db.endTransaction();
        }
      }
    }, $completion);
  }

  public Object updateList(final ShoppingList list, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        ShoppingListDao_Impl.this.__db.beginTransaction();
        try {
          ShoppingListDao_Impl.this.__updateAdapterOfShoppingList.handle(list);
          ShoppingListDao_Impl.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          ShoppingListDao_Impl.this.__db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * All lists go through one transaction via handleMultiple, so a reorder that rewrites many
   * positions is committed together or rolled back together if any update throws.
   */
  public Object updateLists(final List<ShoppingList> lists, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        ShoppingListDao_Impl.this.__db.beginTransaction();
        try {
          ShoppingListDao_Impl.this.__updateAdapterOfShoppingList.handleMultiple(lists);
          ShoppingListDao_Impl.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          ShoppingListDao_Impl.this.__db.endTransaction();
        }
      }
    }, $completion);
  }

  public LiveData<List<ShoppingList>> getAllLists() {
    // The query is acquired once and reused for every re-run of the LiveData, which is why it is
    // released in finalize instead of after the first query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM shopping_lists ORDER BY position ASC", 0);
    // The table name array tells the invalidation tracker to re-run call whenever shopping_lists
    // changes, so observers receive the full list again after any insert, update or delete.
    return this.__db.getInvalidationTracker().createLiveData(new String[]{"shopping_lists"}, false, new Callable<List<ShoppingList>>() {
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ShoppingList> call() throws Exception {
        Long _tmp;
        Long _tmp_1;
        Cursor _cursor = DBUtil.query(ShoppingListDao_Impl.this.__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * gives no fixed order; a missing column
          // throws rather than reading the wrong field.
          int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // The list is sized from the row count up front; an empty table yields an empty list,
          // never null.
          List<ShoppingList> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            long _tmpId = _cursor.getLong(_cursorIndexOfId);
            String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // A NULL createdAt is passed to fromTimestamp as a null Long instead of being read as
            // 0 by getLong.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            Date _tmpCreatedAt = ShoppingListDao_Impl.this.__converters.fromTimestamp(_tmp);
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            Date _tmpUpdatedAt = ShoppingListDao_Impl.this.__converters.fromTimestamp(_tmp_1);
            _result.add(new ShoppingList(_tmpId, _tmpName, _tmpPosition, _tmpCreatedAt, _tmpUpdatedAt));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * The coroutine resumes with the matching list, or with null when no row has that id.
   */
  public Object getListById(final long listId, Continuation<? super ShoppingList> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM shopping_lists WHERE id = ?", 1);
    _statement.bindLong(1, listId);
    // The cancellation signal lets cancelling the calling coroutine interrupt the running query.
    CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ShoppingList>() {
      @Override
      public ShoppingList call() throws Exception {
        ShoppingList _result;
        Long _tmp;
        Long _tmp_1;
        Cursor _cursor = DBUtil.query(ShoppingListDao_Impl.this.__db, _statement, false, null);
        try {
          int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // id is the lookup key, so at most the first row is mapped; an empty cursor falls
          // through to a null result.
          if (_cursor.moveToFirst()) {
            long _tmpId = _cursor.getLong(_cursorIndexOfId);
            String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            Date _tmpCreatedAt = ShoppingListDao_Impl.this.__converters.fromTimestamp(_tmp);
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            Date _tmpUpdatedAt = ShoppingListDao_Impl.this.__converters.fromTimestamp(_tmp_1);
            _result = new ShoppingList(_tmpId, _tmpName, _tmpPosition, _tmpCreatedAt, _tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike getAllLists, this statement runs once per call, so it is released as soon as
          // the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  public Object getMaxPosition(Continuation<? super Integer> $completion) {
    // MAX always yields one row; for example positions 0, 1 and 2 give 2, and an empty table gives
    // one row holding NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(position) FROM shopping_lists", 0);
    CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        Integer _result;
        Cursor _cursor = DBUtil.query(ShoppingListDao_Impl.this.__db, _statement, false, null);
        try {
          if (_cursor.moveToFirst()) {
            // The NULL that MAX returns for an empty table becomes a null Integer rather than 0,
            // so callers can tell an empty table from a maximum position of 0.
            if (!_cursor.isNull(0)) {
              _result = _cursor.getInt(0);
            } else {
              _result = null;
            }
          } else {
            // This branch covers a cursor with no rows at all, which also resolves to null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
