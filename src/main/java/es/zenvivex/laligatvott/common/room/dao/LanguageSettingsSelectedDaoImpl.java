/*
 * Stores and reads the chosen language and region in the LanguageSettingsSelected table through
 * Room. Writes go through an insertion adapter that binds id, language, country and ISO3 country
 * to an INSERT OR REPLACE inside a transaction. Reads run SELECT * and map only the first row back
 * to an object.
 */
package es.zenvivex.laligatvott.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected;

public final class LanguageSettingsSelectedDaoImpl implements LanguageSettingsSelectedDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<LanguageSettingsSelected> insertionAdapter;

  public LanguageSettingsSelectedDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<LanguageSettingsSelected>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, LanguageSettingsSelected entity) {
        // The id is bound as a number and is never null; the three text columns bind NULL when
        // absent.
        statement.bindLong(1, entity.getId());
        if (entity.getLanguage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLanguage());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCountry());
        }
        if (entity.getIso3Country() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIso3Country());
        }
      }

      @Override
      public String createQuery() {
        // REPLACE means that writing an entity with an existing id overwrites that row, so
        // repeated saves with the same id keep one row.
        return "INSERT OR REPLACE INTO `LanguageSettingsSelected` (`id`,`language`,`country`,`iso3Country`) VALUES (?,?,?,?)";
      }
    };
  }

  @Override
  public LanguageSettingsSelected getLanguageSettingsSelected() {
    final String sql = "SELECT * FROM LanguageSettingsSelected";
    // Takes a pooled query with zero arguments; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfIso3Country = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3Country");
      final LanguageSettingsSelected _result;
      // Only the first row is read; with an empty table the method returns null, so callers must
      // handle that.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCountry);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfIso3Country);
        // The constructor takes only the three text fields; the id is set afterwards from the row.
        _result = new LanguageSettingsSelected(_tmp,_tmp_1,_tmp_2);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertLanguageSettingsSelected(LanguageSettingsSelected languageSettings) {
    database.assertNotSuspendingTransaction();
    // The transaction rolls back unless setTransactionSuccessful is reached, so a failed insert
    // leaves the table unchanged.
    database.beginTransaction();
    try {
      insertionAdapter.insert(languageSettings);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
