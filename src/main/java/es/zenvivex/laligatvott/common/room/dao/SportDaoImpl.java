/*
 * Persists the Sport list through Room. insertSports writes each Sport's id, localized name and
 * selected flag, deleteAllSports empties the table, and getAllSports reads every row back into
 * Sport objects. The localized name goes through one converter both ways, and the selected flag is
 * stored as 1 or 0 and read back as nonzero. Each write runs in its own transaction.
 */
package es.zenvivex.laligatvott.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.common.models.entities.helpers.Sport;
import es.zenvivex.laligatvott.common.room.typeconverters.LocalizedStringConverter;

import java.util.ArrayList;
import java.util.List;

public final class SportDaoImpl implements SportDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Sport> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final LocalizedStringConverter localizedStringConverter = new LocalizedStringConverter();

  public SportDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Sport>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Sport entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // The localized name is stored as the converter's string; a null result becomes NULL.
        final String target = localizedStringConverter.localizedStringToString(entity.getName());
        if (target == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, target);
        }
        final int tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(3, tmp);
      }

      @Override
      public String createQuery() {
        // REPLACE overwrites an existing row with a conflicting key, so inserting a sport again
        // updates its name and selection.
        return "INSERT OR REPLACE INTO `Sport` (`id`,`name`,`selected`) VALUES (?,?,?)";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM Sport";
        return query;
      }
    };
  }

  @Override
  public void deleteAllSports() {
    database.assertNotSuspendingTransaction();
    // The shared delete statement is released in finally so later calls can reuse it, even after a
    // failure.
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
  public List<Sport> getAllSports() {
    final String sql = "SELECT * FROM Sport";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    // Opens the cursor without copying it and without a cancellation signal; it is closed in
    // finally.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // Presized to the row count; no rows gives an empty list.
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        // Built empty and then filled through setters, one column at a time.
        _item = new Sport();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(localizedStringConverter.stringToLocalizedString(_tmpName));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        // Any nonzero value counts as selected, so a stored 2 would also read as true.
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertSports(List<Sport> sports) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // One transaction covers the whole list, so if any row fails, endTransaction rolls all of
      // them back.
      insertionAdapter.insert(sports);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
