/*
 * Persists Team rows through Room with three operations. insertTeams writes the teams in one
 * transaction, deleteAllTeams empties the table, and getAllTeams reads every row back into Team
 * objects. Six of the eight columns are text taken straight from the entity, the season is turned
 * into text and rebuilt by a season converter, and the selected flag is stored as 1 or 0. Writing
 * and reading must agree on column names, since bind indexes follow the INSERT column list while
 * reads look columns up by name.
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

import es.zenvivex.laligatvott.common.models.entities.helpers.Team;
import es.zenvivex.laligatvott.common.room.typeconverters.SeasonConverter;

import java.util.ArrayList;
import java.util.List;

public final class TeamDaoImpl implements TeamDao {
  private final RoomDatabase database;

  /**
   * Binds one Team per row to the INSERT OR REPLACE below; inserting a list reuses the same
   * statement for each element.
   */
  private final EntityInsertionAdapter<Team> teamInsertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Converts a single season to and from a string; the same instance serves writing and reading.
   */
  private final SeasonConverter seasonsConverter = new SeasonConverter();

  public TeamDaoImpl(RoomDatabase database) {
    this.database = database;
    this.teamInsertionAdapter = new EntityInsertionAdapter<Team>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Team entity) {
        // Each nullable text field binds NULL instead of a value when absent.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNickname());
        }
        if (entity.getShortname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShortname());
        }
        if (entity.getLogoUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLogoUrl());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSlug());
        }
        // The season becomes a text value; a null conversion result is stored as NULL.
        final String target = seasonsConverter.seasonToString(entity.getSeason());
        if (target == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, target);
        }
        final int tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(8, tmp);
      }

      @Override
      public String createQuery() {
        // The placeholder order must match bind indexes 1 to 8; a row whose key conflicts is
        // replaced rather than rejected.
        return "INSERT OR REPLACE INTO `Team` (`id`,`name`,`nickname`,`shortname`,`logoUrl`,`slug`,`season`,`selected`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM Team";
        return query;
      }
    };
  }

  @Override
  public void deleteAllTeams() {
    database.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally, so acquire pairs with release even
    // if the delete throws.
    final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      // Without this call, the endTransaction below would roll back the delete.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public void insertTeams(List<Team> teams) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All teams share one transaction, so a failure on any element leaves none of the list
      // written.
      teamInsertionAdapter.insert(teams);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Team> getAllTeams() {
    final String sql = "SELECT * FROM Team";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    // The cursor is opened without copying and is closed in finally, where the pooled query is
    // also released.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfShortname = CursorUtil.getColumnIndexOrThrow(_cursor, "shortname");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      // Presized to the row count; an empty table gives an empty list.
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = new Team();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickName);
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortname);
        _item.setShortname(_tmpShortName);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        final String _tmpSeason;
        _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
        // Rebuilds the season object from its stored text with the converter that wrote it.
        _item.setSeason(seasonsConverter.stringToSeason(_tmpSeason));
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        // Any nonzero value reads as selected, which matches the 1 written for true.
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
}
