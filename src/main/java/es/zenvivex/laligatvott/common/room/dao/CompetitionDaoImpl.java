/*
 * Defines how a Competition entity is written to the Competition table. An insertion adapter binds
 * its eight fields to an INSERT OR REPLACE statement, using converters to turn the localized
 * names, sport type and season list into storable values. A shared statement holds a query that
 * empties the table. Both are created against the database passed to the constructor.
 */
package es.zenvivex.laligatvott.common.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.common.models.entities.Competition;
import es.zenvivex.laligatvott.common.room.typeconverters.LocalizedStringConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.SeasonConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.SportTypeConverter;

public final class CompetitionDaoImpl implements CompetitionDao {

  /**
   * The name and short name bindings share this one converter instance.
   */
  private final LocalizedStringConverter localizedStringConverter = new LocalizedStringConverter();

  private final SportTypeConverter sportTypeConverter = new SportTypeConverter();

  private final SeasonConverter seasonsConverter = new SeasonConverter();

  public CompetitionDaoImpl(RoomDatabase database) {
    new EntityInsertionAdapter<Competition>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites an existing row whose key conflicts instead of failing; the
        // eight placeholders follow the column list, and bind's indexes must match that order.
        return "INSERT OR REPLACE INTO `Competition` (`id`,`name`,`sportType`,`shortName`,`code`,`logoUrl`,`seasons`,`selected`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Competition entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // The name is stored as the converter's string form; a null result is bound as SQL NULL.
        String target = localizedStringConverter.localizedStringToString(entity.getName());
        if (target == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, target);
        }
        // The sport type is stored as the integer the converter returns, so this column has no
        // null branch.
        statement.bindLong(3, sportTypeConverter.toOrdinal(entity.getSportType()));
        String target_1 = localizedStringConverter.localizedStringToString(entity.getShortName());
        if (target_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, target_1);
        }
        if (entity.getCode() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCode());
        }
        if (entity.getLogoUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLogoUrl());
        }
        String target_2 = seasonsConverter.seasonListToString(entity.getSeasons());
        if (target_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, target_2);
        }
        // SQLite has no boolean type, so selected is stored as 1 or 0.
        final int tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(8, tmp);
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Competition";
        return _query;
        }
    };
  }
}
