/*
 * Keeps the Product table in step with subscription products through Room by inserting a list,
 * reading all rows back and deleting every row. An insertion adapter binds each product's six
 * columns, with the rate plan list turned into a string by a converter and rebuilt by the same
 * converter on read. Each write runs in its own transaction, and each read opens a cursor over
 * SELECT * that is closed before returning. Nothing here ties deleteAllProducts and insertProducts
 * into one transaction, so a caller that replaces the list with both gets two separate commits.
 */
package es.zenvivex.laligatvott.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.common.models.dto.subscription.Product;
import es.zenvivex.laligatvott.common.models.dto.subscription.ProductRatePlans;
import es.zenvivex.laligatvott.common.room.typeconverters.ProductRatePlansConverter;

import java.util.ArrayList;
import java.util.List;

public final class ProductDaoImpl implements ProductDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Product> insertionAdapter;

  /**
   * Compiled once and reused across calls; acquire and release must pair so the next call can
   * reuse it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Turns ProductRatePlans lists into one text column and back, and serves both writing and
   * reading.
   */
  private final ProductRatePlansConverter ratePlansConverter = new ProductRatePlansConverter();

  public ProductDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Product>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Product entity) {
        // Each text field binds SQL NULL when absent rather than an empty string, so reads get
        // null back.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getSku() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSku());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getEffectiveStartDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEffectiveStartDate());
        }
        if (entity.getEffectiveEndDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEffectiveEndDate());
        }
        final String target = ratePlansConverter.plansToString(entity.getProductRatePlans());
        if (target == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, target);
        }
      }

      @Override
      public String createQuery() {
        // The placeholder order must match bind indexes 1 to 6 above; REPLACE overwrites a row
        // with a conflicting key.
        return "INSERT OR REPLACE INTO `Product` (`id`,`sku`,`name`,`effectiveStartDate`,`effectiveEndDate`,`productRatePlans`) VALUES (?,?,?,?,?,?)";
      }
    };
    new EntityDeletionOrUpdateAdapter<Product>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Product entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getSku() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSku());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getEffectiveStartDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEffectiveStartDate());
        }
        if (entity.getEffectiveEndDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEffectiveEndDate());
        }
        final String target = ratePlansConverter.plansToString(entity.getProductRatePlans());
        if (target == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, target);
        }
        if (entity.getId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getId());
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Product` SET `id` = ?,`sku` = ?,`name` = ?,`effectiveStartDate` = ?,`effectiveEndDate` = ?,`productRatePlans` = ? WHERE `id` = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM Product";
        return query;
      }
    };
  }

  @Override
  public void deleteAllProducts() {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, even when the delete throws.
    final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public void insertProducts(List<Product> products) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All products go in within one transaction, so if any insert throws, the endTransaction
      // below rolls back the whole list; an empty list commits nothing.
      insertionAdapter.insert(products);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Product> getAllProducts() {
    final String sql = "SELECT * FROM Product";
    // A pooled query with no bound arguments, returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name, and the call throws if one is missing, so a renamed column
      // fails here rather than reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfEffectiveStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveStartDate");
      final int _cursorIndexOfEffectiveEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveEndDate");
      final int _cursorIndexOfProductRatePlans = CursorUtil.getColumnIndexOrThrow(_cursor, "productRatePlans");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpEffectiveEndDate;
        _tmpEffectiveEndDate = _cursor.getString(_cursorIndexOfEffectiveEndDate);
        final String _tmpProductRatePlans;
        _tmpProductRatePlans = _cursor.getString(_cursorIndexOfProductRatePlans);
        final List<ProductRatePlans> _tmpProductRatePlans_1;
        // Rate plans come back as a list rebuilt from the stored string by the same converter that
        // wrote them.
        _tmpProductRatePlans_1 = ratePlansConverter.stringToPlans(_tmpProductRatePlans);
        final String _tmpEffectiveStartDate;
        _tmpEffectiveStartDate = _cursor.getString(_cursorIndexOfEffectiveStartDate);
        final Product _item;
        // The constructor argument order is id, sku, name, start date, end date, plans, whatever
        // order the columns were read in above.
        _item = new Product(_tmpId,_tmpSku,_tmpName,_tmpEffectiveStartDate,_tmpEffectiveEndDate,_tmpProductRatePlans_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
