/*
 * Stores and reads UserSubscription rows in a Room SQLite table, keeping the product rate plan as
 * one text column that ProductRatePlanConverter turns to and from a ProductRatePlan. Writes use a
 * prepared INSERT OR REPLACE adapter, and deletes reuse one shared DELETE statement that empties
 * the whole table. Reads either run the query once on the calling thread or wrap the same query in
 * an RxJava Flowable, which Room runs again whenever the UserSubscription table is reported
 * changed. Both write methods run inside a database transaction that is ended in a finally block.
 */
package es.zenvivex.laligatvott.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.common.models.dto.subscription.ProductRatePlan;
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription;
import es.zenvivex.laligatvott.common.room.typeconverters.ProductRatePlanConverter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserSubscriptionDaoImpl implements UserSubscriptionDao {
  /**
   * Shared by every adapter, statement and query in this class, so all of them compile and run
   * against the same database.
   */
  private final RoomDatabase database;

  /**
   * Compiles the insert once and binds each entity's seven columns by position for every row
   * written.
   */
  private final EntityInsertionAdapter<UserSubscription> insertionAdapter;

  /**
   * One compiled DELETE that is handed out by acquire and taken back by release, so each acquire
   * must be matched by a release.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Used both when binding inserts and when mapping rows back, so stored text must come back as
   * the same plan through planToString and stringToPlan.
   */
  private final ProductRatePlanConverter converter = new ProductRatePlanConverter();

  public UserSubscriptionDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<UserSubscription>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique constraint
        // overwrite it instead of aborting the whole batch.
        return "INSERT OR REPLACE INTO `UserSubscription` (`id`,`sku`,`name`,`effectiveStartDate`,`effectiveEndDate`,`nextRenewalDate`,`productRatePlan`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSubscription value) {
        // Each nullable string is bound as SQL NULL rather than skipped, because positions 1 to 7
        // must line up with the column list in createQuery.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSku() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSku());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getEffectiveStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEffectiveStartDate());
        }
        if (value.getEffectiveEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEffectiveEndDate());
        }
        if (value.getNextRenewalDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNextRenewalDate());
        }
        // The plan is flattened to text before binding, and whatever text the converter returns is
        // stored as is, with a null result stored as NULL.
        final String _tmp = converter.planToString(value.getProductRatePlan());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    // The update adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<UserSubscription>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UserSubscription` SET `id` = ?,`sku` = ?,`name` = ?,`effectiveStartDate` = ?,`effectiveEndDate` = ?,`nextRenewalDate` = ?,`productRatePlan` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSubscription value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSku() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSku());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getEffectiveStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEffectiveStartDate());
        }
        if (value.getEffectiveEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEffectiveEndDate());
        }
        if (value.getNextRenewalDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNextRenewalDate());
        }
        final String _tmp = converter.planToString(value.getProductRatePlan());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The eighth placeholder feeds the WHERE clause, so the row is found by the same id value
        // that is also written as its id.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every subscription row is removed.
        final String _query = "DELETE FROM UserSubscription";
        return _query;
      }
    };
  }

  @Override
  public void insertUserSubscriptions(List<UserSubscription> users) {
    // Room rejects this blocking call if the current thread is inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back, so no part of the list is stored.
    database.beginTransaction();
    try {
      insertionAdapter.insert(users);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllUserSubscriptions() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<UserSubscription> getUserSubscriptions() {
    final String _sql = "SELECT * FROM UserSubscription";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by column name once, so the mapping does not depend on the column
      // order that SELECT * returns, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEffectiveStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveStartDate");
      final int _cursorIndexOfEffectiveEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveEndDate");
      final int _cursorIndexOfNextRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRenewalDate");
      final int _cursorIndexOfProductRatePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlan");
      // Sized to the row count up front, so an empty table yields an empty list and never null.
      final List<UserSubscription> _result = new ArrayList<UserSubscription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSubscription _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpEffectiveStartDate;
        _tmpEffectiveStartDate = _cursor.getString(_cursorIndexOfEffectiveStartDate);
        final String _tmpEffectiveEndDate;
        _tmpEffectiveEndDate = _cursor.getString(_cursorIndexOfEffectiveEndDate);
        final String _tmpNextRenewalDate;
        _tmpNextRenewalDate = _cursor.getString(_cursorIndexOfNextRenewalDate);
        final String _tmpProductRatePlan;
        _tmpProductRatePlan = _cursor.getString(_cursorIndexOfProductRatePlan);
        final ProductRatePlan _tmpProductRatePlan_1;
        // The stored text is turned back into a ProductRatePlan, and a NULL column reaches the
        // converter as null.
        _tmpProductRatePlan_1 = converter.stringToPlan(_tmpProductRatePlan);
        _item = new UserSubscription(_tmpId,_tmpSku,_tmpName,_tmpEffectiveStartDate,_tmpEffectiveEndDate,_tmpNextRenewalDate,_tmpProductRatePlan_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including a throw while
      // a row is being mapped.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<UserSubscription>> observeUserSubscriptions() {
    final String _sql = "SELECT * FROM UserSubscription";
    // The query is acquired once and reused for each re-run of the Flowable, so it is released
    // only when the Callable is finalized, not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room calls the Callable again each time the UserSubscription table is invalidated and emits
    // a fresh list; false means each run is not wrapped in a transaction.
    return RxRoom.createFlowable(database, false, new String[]{"UserSubscription"}, new Callable<List<UserSubscription>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<UserSubscription> call() throws Exception {
        // Each emission opens and closes its own cursor on the shared query, while the query
        // itself stays held.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEffectiveStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveStartDate");
          final int _cursorIndexOfEffectiveEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveEndDate");
          final int _cursorIndexOfNextRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextRenewalDate");
          final int _cursorIndexOfProductRatePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlan");
          final List<UserSubscription> _result = new ArrayList<UserSubscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserSubscription _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEffectiveStartDate;
            _tmpEffectiveStartDate = _cursor.getString(_cursorIndexOfEffectiveStartDate);
            final String _tmpEffectiveEndDate;
            _tmpEffectiveEndDate = _cursor.getString(_cursorIndexOfEffectiveEndDate);
            final String _tmpNextRenewalDate;
            _tmpNextRenewalDate = _cursor.getString(_cursorIndexOfNextRenewalDate);
            final String _tmpProductRatePlan;
            _tmpProductRatePlan = _cursor.getString(_cursorIndexOfProductRatePlan);
            final ProductRatePlan _tmpProductRatePlan_1;
            _tmpProductRatePlan_1 = converter.stringToPlan(_tmpProductRatePlan);
            _item = new UserSubscription(_tmpId,_tmpSku,_tmpName,_tmpEffectiveStartDate,_tmpEffectiveEndDate,_tmpNextRenewalDate,_tmpProductRatePlan_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
