/*
 * Stores Video objects in the SQLite table `Video` and turns its rows back into Video objects,
 * implementing VideoDao on a RoomDatabase. The constructor sets up four statement objects: an
 * insert-or-replace that writes all 30 columns, a delete that matches id together with storedType,
 * a delete of every row, and a delete by storedType. Fields that SQLite cannot hold directly pass
 * through the converter instances kept in fields, so the write path in bind and the read path in
 * the three query methods must stay inverses of each other column by column. Every write method
 * runs its statement inside a transaction that commits only when no exception escapes. Every read
 * method closes its cursor and releases its pooled query in a finally block.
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

import es.zenvivex.laligatvott.common.models.entities.videos.Video;
import es.zenvivex.laligatvott.common.enums.VideoStatus;
import es.zenvivex.laligatvott.common.room.typeconverters.AdTagListConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.AnalyticsDataConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.CompetitionConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.DateConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.DurationConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.EnumOrdinalConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.LinkTypeConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.VideoStatusConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.LayoutInformationConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.LocalizedStringConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.SinceConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.StringListConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.ThumbnailConverter;
import es.zenvivex.laligatvott.common.room.typeconverters.VideoTypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance wraps one database handle and keeps its own converter objects. Every method runs
 * synchronously and returns only when SQLite has finished. The column list is repeated in five
 * places: the insert SQL, its bind method and the three read methods. A schema change must touch
 * all five.
 */
public final class VideoDaoImpl implements VideoDao {
  /**
   * Database that every adapter, shared statement and query in this class is bound to. All
   * begin/end transaction pairs run on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes Video objects with the insert-or-replace SQL below. Its bind method fixes which getter
   * feeds which 1-based parameter.
   */
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  /**
   * Deletes by the pair (id, storedType), so a Video only removes a row whose id and storedType
   * integer both equal the object's current values.
   */
  private final EntityDeletionOrUpdateAdapter<Video> __deletionAdapterOfVideo;

  /**
   * Reusable statement that empties the whole table. It is acquired and released around each call
   * of deleteAllVideos.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVideos;

  /**
   * Reusable statement that deletes every row with one storedType integer. It is used only by
   * deleteByStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByStoredType;

  /**
   * The converters below turn rich field types into numbers or strings and back. The same instance
   * serves writing in bind and reading in the query methods. textConverter handles three columns
   * (name, description, actionName) and stringListConverter two (teams, metatags). A change to one
   * direction of a converter must be matched in the other, or rows already stored will read back
   * differently.
   */
  private final LinkTypeConverter kindConverter = new LinkTypeConverter();

  private final LocalizedStringConverter textConverter = new LocalizedStringConverter();

  private final VideoTypeConverter typeConverter = new VideoTypeConverter();

  private final EnumOrdinalConverter visibilityConverter = new EnumOrdinalConverter();

  private final DateConverter dateConverter = new DateConverter();

  private final ThumbnailConverter thumbnailsConverter = new ThumbnailConverter();

  private final SinceConverter sinceConverter = new SinceConverter();

  private final AnalyticsDataConverter analyticsConverter = new AnalyticsDataConverter();

  private final StringListConverter stringListConverter = new StringListConverter();

  private final VideoStatusConverter storedTypeConverter = new VideoStatusConverter();

  private final DurationConverter liveDurationConverter = new DurationConverter();

  private final LayoutInformationConverter layoutConverter = new LayoutInformationConverter();

  private final CompetitionConverter competitionConverter = new CompetitionConverter();

  private final AdTagListConverter adTagsConverter = new AdTagListConverter();

  /**
   * Only builds the statement wrappers and does no database work itself. Each wrapper compiles its
   * SQL from createQuery when it is first acquired, not here.
   */
  public VideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with a uniqueness constraint of the table is
        // deleted and the new one inserted whole. Every column is overwritten from the Video
        // object, including ones the caller never set. The 30 column names here must keep the same
        // order as the bind indexes below.
        return "INSERT OR REPLACE INTO `Video` (`kind`,`id`,`name`,`description`,`containerId`,`type`,`visibility`,`createdAt`,`updatedAt`,`thumbnails`,`since`,`enabled`,`featured`,`raw`,`season`,`airDate`,`url`,`actionName`,`analyticsData`,`teams`,`storedType`,`liveDuration`,`metatags`,`layoutInformation`,`storedPlayedTimeInSeconds`,`numChannel`,`competition`,`adTags`,`durationSeconds`,`live`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // The kind is bound as the integer from kindConverter with no null check. Whatever getKind
        // returns goes straight into the converter.
        stmt.bindLong(1, kindConverter.toOrdinal(value.getKind()));
        // Plain string fields bind SQL NULL when absent, because bindString on an Android
        // statement rejects a null value. The same pattern repeats for containerId, raw, season
        // and url.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // name is serialized to a single string by textConverter. A null result is stored as NULL,
        // and reading passes that NULL back through stringToLocalizedString.
        final String _tmp = textConverter.localizedStringToString(value.getName());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = textConverter.localizedStringToString(value.getDescription());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getContainerId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContainerId());
        }
        // type and visibility are stored as integers from their converters. The read side gets
        // them back with getInt and converts them in the reverse direction.
        stmt.bindLong(6, typeConverter.videoTypeToInt(value.getType()));
        stmt.bindLong(7, visibilityConverter.toOrdinal(value.getVisibility()));
        // createdAt and updatedAt are bound as longs from dateConverter, with no null branch. The
        // read side rebuilds them with longToDate.
        stmt.bindLong(8, dateConverter.dateToLong(value.getCreatedAt()));
        stmt.bindLong(9, dateConverter.dateToLong(value.getUpdatedAt()));
        // Thumbnails, since, analytics data, live duration, layout, competition and ad tags are
        // all flattened into text columns by their own converters. Each one can yield NULL.
        final String _tmp_2 = thumbnailsConverter.thumbnailToString(value.getThumbnails());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final String _tmp_3 = sinceConverter.sinceToString(value.getSince());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // Booleans are stored as 1 or 0. For example, enabled=true and featured=false write 1 into
        // parameter 12 and 0 into parameter 13. Reading turns any non-zero value back into true.
        final int _tmp_4 = value.getEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5 = value.getFeatured() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        if (value.getRaw() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRaw());
        }
        if (value.getSeason() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSeason());
        }
        // airDate is bound as a raw long with no conversion, unlike createdAt and updatedAt. It is
        // read back with getLong just as directly.
        stmt.bindLong(16, value.getAirDate());
        if (value.getUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUrl());
        }
        final String _tmp_6 = textConverter.localizedStringToString(value.getActionName());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        final String _tmp_7 = analyticsConverter.analyticsToString(value.getAnalyticsData());
        if (_tmp_7 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_7);
        }
        // teams and metatags share stringListConverter, so both list columns use the same text
        // format.
        final String _tmp_8 = stringListConverter.toDbString(value.getTeams());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_8);
        }
        // This storedType integer is what deleteVideo, deleteByStatus and getVideosByStatus
        // compare against, and what getStoredVideos tests against 0. A status change on an object
        // therefore moves the row between those queries.
        stmt.bindLong(21, storedTypeConverter.toOrdinal(value.getStoredType()));
        final String _tmp_9 = liveDurationConverter.durationToString(value.getLiveDuration());
        if (_tmp_9 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_9);
        }
        final String _tmp_10 = stringListConverter.toDbString(value.getMetatags());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_10);
        }
        final String _tmp_11 = layoutConverter.layoutToString(value.getLayoutInformation());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        // storedPlayedTimeInSeconds and the channel number are bound as raw numbers. The channel
        // number comes from getChannelNumber but lands in the column named numChannel.
        stmt.bindLong(25, value.getStoredPlayedTimeInSeconds());
        stmt.bindLong(26, value.getChannelNumber());
        final String _tmp_12 = competitionConverter.competitionToString(value.getCompetition());
        if (_tmp_12 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_12);
        }
        final String _tmp_13 = adTagsConverter.adTagsToString(value.getAdTags());
        if (_tmp_13 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_13);
        }
        // durationSeconds is a plain long.
        stmt.bindLong(29, value.getDurationSeconds());
        // The getter isLivestream feeds the column `live`, which reads back through setLive.
        // Column and accessor names differ here, so both must be kept in step on a rename.
        final int _tmp_14 = value.isLivestream() ? 1 : 0;
        stmt.bindLong(30, _tmp_14);
      }
    };
    // Delete adapter. Its two parameters are filled from the object passed to handle or
    // handleMultiple.
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. In SQL, `id = NULL` is never true, so a Video with a null id
        // deletes nothing.
        return "DELETE FROM `Video` WHERE `id` = ? AND `storedType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // A null id is bound as NULL rather than passed to bindString, which would reject it.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, storedTypeConverter.toOrdinal(value.getStoredType()));
      }
    };
    // Statement with no parameters that removes every row regardless of storedType.
    this.__preparedStmtOfDeleteAllVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Video";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByStoredType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `==` is SQLite's alias for `=`. The single parameter is the storedType integer bound in
        // deleteByStatus.
        final String _query = "DELETE FROM Video where storedType == ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllVideos() {
    // Room check that this blocking call is not made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in the finally block
    // after endTransaction, so it is always returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVideos.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so an already empty table is not
      // treated as an error.
      _stmt.executeUpdateDelete();
      // Marking success only after the delete means an exception skips this line and
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVideos.release(_stmt);
    }
  }

  @Override
  public List<Video> getVideosByStatus(final VideoStatus type) {
    // `Select *` takes column positions from the table definition, which is why every index below
    // is looked up by name rather than assumed.
    final String _sql = "Select * from Video where storedType == ?";
    // Pooled query object sized for one argument. It must be released in the finally block so the
    // pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status is bound through the same converter bind uses for storedType, so the filter
    // matches exactly the rows written with that status.
    _statement.bindLong(_argIndex, storedTypeConverter.toOrdinal(type));
    __db.assertNotSuspendingTransaction();
    // Runs the query and returns a cursor over the matching rows. No cancellation signal is
    // passed, so the call runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing. Renaming a column in the table
      // without updating these strings fails every read of this method, even on an empty table.
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
      final int _cursorIndexOfSince = CursorUtil.getColumnIndexOrThrow(_cursor, "since");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfAnalyticsData = CursorUtil.getColumnIndexOrThrow(_cursor, "analyticsData");
      final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
      final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
      final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
      final int _cursorIndexOfMetatags = CursorUtil.getColumnIndexOrThrow(_cursor, "metatags");
      final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
      final int _cursorIndexOfStoredPlayedTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "storedPlayedTimeInSeconds");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "numChannel");
      final int _cursorIndexOfCompetition = CursorUtil.getColumnIndexOrThrow(_cursor, "competition");
      final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
      final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
      final int _cursorIndexOfIsLivestream = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
      // The list is presized to the row count. No matching rows gives an empty list, never null.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and returns
      // false after the last.
      while (_cursor.moveToNext()) {
        final Video _item;
        // A fresh Video is created per row and filled only through setters. Any field not mapped
        // below keeps whatever the Video constructor gives it.
        _item = new Video();
        final int _tmpKind;
        _tmpKind = _cursor.getInt(_cursorIndexOfKind);
        _item.setKind(kindConverter.fromOrdinal(_tmpKind));
        // getString yields null for a NULL column, so ids and other plain strings that bind stored
        // as NULL come back as null.
        _item.setId(_cursor.getString(_cursorIndexOfId));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // The name text goes back through the same textConverter that produced it in bind.
        _item.setName(textConverter.stringToLocalizedString(_tmpName));
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(textConverter.stringToLocalizedString(_tmpDescription));
        _item.setContainerId(_cursor.getString(_cursorIndexOfContainerId));
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(typeConverter.intToVideoType(_tmpType));
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(visibilityConverter.fromOrdinal(_tmpVisibility));
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(dateConverter.longToDate(_tmpCreatedAt));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(dateConverter.longToDate(_tmpUpdatedAt));
        final String _tmpThumbnails;
        _tmpThumbnails = _cursor.getString(_cursorIndexOfThumbnails);
        _item.setThumbnails(thumbnailsConverter.stringToThumbnail(_tmpThumbnails));
        final String _tmpSince;
        _tmpSince = _cursor.getString(_cursorIndexOfSince);
        _item.setSince(sinceConverter.stringToSince(_tmpSince));
        final int _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        // Any non-zero integer counts as true, mirroring the 1/0 encoding in bind.
        _item.setEnabled(_tmpEnabled != 0);
        final int _tmpFeatured;
        _tmpFeatured = _cursor.getInt(_cursorIndexOfFeatured);
        _item.setFeatured(_tmpFeatured != 0);
        _item.setRaw(_cursor.getString(_cursorIndexOfRaw));
        _item.setSeason(_cursor.getString(_cursorIndexOfSeason));
        // airDate is read back as the raw long that bind stored.
        _item.setAirDate(_cursor.getLong(_cursorIndexOfAirDate));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        _item.setActionName(textConverter.stringToLocalizedString(_tmpActionName));
        final String _tmpAnalyticsData;
        _tmpAnalyticsData = _cursor.getString(_cursorIndexOfAnalyticsData);
        _item.setAnalyticsData(analyticsConverter.stringToAnalytics(_tmpAnalyticsData));
        final String _tmpTeams;
        _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
        _item.setTeams(stringListConverter.fromDbString(_tmpTeams));
        final int _tmpStoredType;
        _tmpStoredType = _cursor.getInt(_cursorIndexOfStoredType);
        // storedType is turned from its stored integer back into a status by the converter that
        // encoded it.
        _item.setStoredType(storedTypeConverter.fromOrdinal(_tmpStoredType));
        final String _tmpLiveDuration;
        _tmpLiveDuration = _cursor.getString(_cursorIndexOfLiveDuration);
        _item.setLiveDuration(liveDurationConverter.stringToDuration(_tmpLiveDuration));
        final String _tmpMetatags;
        _tmpMetatags = _cursor.getString(_cursorIndexOfMetatags);
        _item.setMetatags(stringListConverter.fromDbString(_tmpMetatags));
        final String _tmpLayoutInformation;
        _tmpLayoutInformation = _cursor.getString(_cursorIndexOfLayoutInformation);
        _item.setLayoutInformation(layoutConverter.stringToLayout(_tmpLayoutInformation));
        _item.setStoredPlayedTimeInSeconds(_cursor.getInt(_cursorIndexOfStoredPlayedTimeInSeconds));
        // The column numChannel feeds setNumChannel, while the write side reads getChannelNumber.
        _item.setNumChannel(_cursor.getInt(_cursorIndexOfChannelNumber));
        final String _tmpCompetition;
        _tmpCompetition = _cursor.getString(_cursorIndexOfCompetition);
        _item.setCompetition(competitionConverter.stringToCompetition(_tmpCompetition));
        final String _tmpAdTags;
        _tmpAdTags = _cursor.getString(_cursorIndexOfAdTags);
        _item.setAdTags(adTagsConverter.stringToAdTags(_tmpAdTags));
        _item.setDurationSeconds(_cursor.getLong(_cursorIndexOfDurationSeconds));
        final int _tmpIsLivestream;
        _tmpIsLivestream = _cursor.getInt(_cursorIndexOfIsLivestream);
        // The `live` column is mapped to setLive, the counterpart of isLivestream in bind.
        _item.setLive(_tmpIsLivestream != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even when mapping a row throws. Then the query object is returned to
      // its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteVideo(final Video vod) {
    // Deletes the single row matching this object's id and storedType inside its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored, so a Video with no stored row passes silently.
      __deletionAdapterOfVideo.handle(vod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertVideos(List<? extends Video> vods) {
    // All videos are written in one transaction. A failure on any one of them rolls back the ones
    // before it in the list. An empty list commits a transaction that writes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn with insert-or-replace, so duplicates within
      // the list leave the last one's values.
      __insertionAdapterOfVideo.insert(vods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Video> getStoredVideos() {
    // Excludes only rows whose storedType integer is 0, whichever status the converter maps to 0.
    // There is no ORDER BY, so the row order is whatever SQLite returns.
    final String _sql = "Select * from Video where storedType != 0";
    // The query has no arguments, so the pooled object is acquired with zero slots and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as getVideosByStatus. Only the WHERE clause differs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
      final int _cursorIndexOfSince = CursorUtil.getColumnIndexOrThrow(_cursor, "since");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfAnalyticsData = CursorUtil.getColumnIndexOrThrow(_cursor, "analyticsData");
      final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
      final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
      final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
      final int _cursorIndexOfMetatags = CursorUtil.getColumnIndexOrThrow(_cursor, "metatags");
      final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
      final int _cursorIndexOfStoredPlayedTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "storedPlayedTimeInSeconds");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "numChannel");
      final int _cursorIndexOfCompetition = CursorUtil.getColumnIndexOrThrow(_cursor, "competition");
      final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
      final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
      final int _cursorIndexOfIsLivestream = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
      // Presized to the match count. The result is an empty list when every stored row has
      // storedType 0.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Video _item;
        // This row mapping is identical to getVideosByStatus and getVideoById. Any column change
        // must be made in all three and in bind.
        _item = new Video();
        final int _tmpKind;
        _tmpKind = _cursor.getInt(_cursorIndexOfKind);
        _item.setKind(kindConverter.fromOrdinal(_tmpKind));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(textConverter.stringToLocalizedString(_tmpName));
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(textConverter.stringToLocalizedString(_tmpDescription));
        _item.setContainerId(_cursor.getString(_cursorIndexOfContainerId));
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(typeConverter.intToVideoType(_tmpType));
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _item.setVisibility(visibilityConverter.fromOrdinal(_tmpVisibility));
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(dateConverter.longToDate(_tmpCreatedAt));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(dateConverter.longToDate(_tmpUpdatedAt));
        final String _tmpThumbnails;
        _tmpThumbnails = _cursor.getString(_cursorIndexOfThumbnails);
        _item.setThumbnails(thumbnailsConverter.stringToThumbnail(_tmpThumbnails));
        final String _tmpSince;
        _tmpSince = _cursor.getString(_cursorIndexOfSince);
        _item.setSince(sinceConverter.stringToSince(_tmpSince));
        final int _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmpEnabled != 0);
        final int _tmpFeatured;
        _tmpFeatured = _cursor.getInt(_cursorIndexOfFeatured);
        _item.setFeatured(_tmpFeatured != 0);
        _item.setRaw(_cursor.getString(_cursorIndexOfRaw));
        _item.setSeason(_cursor.getString(_cursorIndexOfSeason));
        _item.setAirDate(_cursor.getLong(_cursorIndexOfAirDate));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        _item.setActionName(textConverter.stringToLocalizedString(_tmpActionName));
        final String _tmpAnalyticsData;
        _tmpAnalyticsData = _cursor.getString(_cursorIndexOfAnalyticsData);
        _item.setAnalyticsData(analyticsConverter.stringToAnalytics(_tmpAnalyticsData));
        final String _tmpTeams;
        _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
        _item.setTeams(stringListConverter.fromDbString(_tmpTeams));
        final int _tmpStoredType;
        _tmpStoredType = _cursor.getInt(_cursorIndexOfStoredType);
        _item.setStoredType(storedTypeConverter.fromOrdinal(_tmpStoredType));
        final String _tmpLiveDuration;
        _tmpLiveDuration = _cursor.getString(_cursorIndexOfLiveDuration);
        _item.setLiveDuration(liveDurationConverter.stringToDuration(_tmpLiveDuration));
        final String _tmpMetatags;
        _tmpMetatags = _cursor.getString(_cursorIndexOfMetatags);
        _item.setMetatags(stringListConverter.fromDbString(_tmpMetatags));
        final String _tmpLayoutInformation;
        _tmpLayoutInformation = _cursor.getString(_cursorIndexOfLayoutInformation);
        _item.setLayoutInformation(layoutConverter.stringToLayout(_tmpLayoutInformation));
        _item.setStoredPlayedTimeInSeconds(_cursor.getInt(_cursorIndexOfStoredPlayedTimeInSeconds));
        _item.setNumChannel(_cursor.getInt(_cursorIndexOfChannelNumber));
        final String _tmpCompetition;
        _tmpCompetition = _cursor.getString(_cursorIndexOfCompetition);
        _item.setCompetition(competitionConverter.stringToCompetition(_tmpCompetition));
        final String _tmpAdTags;
        _tmpAdTags = _cursor.getString(_cursorIndexOfAdTags);
        _item.setAdTags(adTagsConverter.stringToAdTags(_tmpAdTags));
        _item.setDurationSeconds(_cursor.getLong(_cursorIndexOfDurationSeconds));
        final int _tmpIsLivestream;
        _tmpIsLivestream = _cursor.getInt(_cursorIndexOfIsLivestream);
        _item.setLive(_tmpIsLivestream != 0);
        _result.add(_item);
      }
      // The caller receives a new list of newly built objects on each call.
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query returns to its pool, even if mapping threw.
      _statement.release();
    }
  }

  @Override
  public void insertVideo(final Video vod) {
    // Single-object form of insertVideos. It replaces any row that clashes on a uniqueness
    // constraint.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert-or-replace for this one object inside the transaction opened above.
      __insertionAdapterOfVideo.insert(vod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideos(List<Video> vods) {
    // Removes each listed video by (id, storedType) in one transaction, so either all matching
    // rows go or none do if a statement throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements with no matching row are skipped without error. An empty list deletes nothing.
      __deletionAdapterOfVideo.handleMultiple(vods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByStatus(VideoStatus videoStatus) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and its status integer bound before the transaction starts. It is
    // released only after endTransaction, so it is not handed to another caller while still in
    // use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStoredType.acquire();
    int _argIndex = 1;
    // The status is encoded with the same converter bind uses, so the delete hits exactly the rows
    // stored with that status.
    _stmt.bindLong(_argIndex, storedTypeConverter.toOrdinal(videoStatus));
    __db.beginTransaction();
    try {
      // Every row with this storedType is removed. Rows with other statuses, including the same id
      // under another status, stay.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStoredType.release(_stmt);
    }
  }

  @Override
  public Video getVideoById(final String id) {
    // Looks the row up by id alone, without storedType.
    final String _sql = "Select * FROM Video where id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since `id == NULL` is never true in SQL, the query then finds
    // nothing and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Opens the cursor over every row with this id.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfThumbnails = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnails");
      final int _cursorIndexOfSince = CursorUtil.getColumnIndexOrThrow(_cursor, "since");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "raw");
      final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
      final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfAnalyticsData = CursorUtil.getColumnIndexOrThrow(_cursor, "analyticsData");
      final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
      final int _cursorIndexOfStoredType = CursorUtil.getColumnIndexOrThrow(_cursor, "storedType");
      final int _cursorIndexOfLiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "liveDuration");
      final int _cursorIndexOfMetatags = CursorUtil.getColumnIndexOrThrow(_cursor, "metatags");
      final int _cursorIndexOfLayoutInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "layoutInformation");
      final int _cursorIndexOfStoredPlayedTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "storedPlayedTimeInSeconds");
      final int _cursorIndexOfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "numChannel");
      final int _cursorIndexOfCompetition = CursorUtil.getColumnIndexOrThrow(_cursor, "competition");
      final int _cursorIndexOfAdTags = CursorUtil.getColumnIndexOrThrow(_cursor, "adTags");
      final int _cursorIndexOfDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationSeconds");
      final int _cursorIndexOfIsLivestream = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
      final Video _result;
      // Only the first row is mapped. With no ORDER BY, which row comes first among several with
      // the same id is not fixed by this query.
      if (_cursor.moveToFirst()) {
        // The mapping below matches the one in the two list queries, writing into a single result
        // object.
        _result = new Video();
        final int _tmpKind;
        _tmpKind = _cursor.getInt(_cursorIndexOfKind);
        _result.setKind(kindConverter.fromOrdinal(_tmpKind));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(textConverter.stringToLocalizedString(_tmpName));
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(textConverter.stringToLocalizedString(_tmpDescription));
        _result.setContainerId(_cursor.getString(_cursorIndexOfContainerId));
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(typeConverter.intToVideoType(_tmpType));
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        _result.setVisibility(visibilityConverter.fromOrdinal(_tmpVisibility));
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(dateConverter.longToDate(_tmpCreatedAt));
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(dateConverter.longToDate(_tmpUpdatedAt));
        final String _tmpThumbnails;
        _tmpThumbnails = _cursor.getString(_cursorIndexOfThumbnails);
        _result.setThumbnails(thumbnailsConverter.stringToThumbnail(_tmpThumbnails));
        final String _tmpSince;
        _tmpSince = _cursor.getString(_cursorIndexOfSince);
        _result.setSince(sinceConverter.stringToSince(_tmpSince));
        final int _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        _result.setEnabled(_tmpEnabled != 0);
        final int _tmpFeatured;
        _tmpFeatured = _cursor.getInt(_cursorIndexOfFeatured);
        _result.setFeatured(_tmpFeatured != 0);
        _result.setRaw(_cursor.getString(_cursorIndexOfRaw));
        _result.setSeason(_cursor.getString(_cursorIndexOfSeason));
        _result.setAirDate(_cursor.getLong(_cursorIndexOfAirDate));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        _result.setActionName(textConverter.stringToLocalizedString(_tmpActionName));
        final String _tmpAnalyticsData;
        _tmpAnalyticsData = _cursor.getString(_cursorIndexOfAnalyticsData);
        _result.setAnalyticsData(analyticsConverter.stringToAnalytics(_tmpAnalyticsData));
        final String _tmpTeams;
        _tmpTeams = _cursor.getString(_cursorIndexOfTeams);
        _result.setTeams(stringListConverter.fromDbString(_tmpTeams));
        final int _tmpStoredType;
        _tmpStoredType = _cursor.getInt(_cursorIndexOfStoredType);
        _result.setStoredType(storedTypeConverter.fromOrdinal(_tmpStoredType));
        final String _tmpLiveDuration;
        _tmpLiveDuration = _cursor.getString(_cursorIndexOfLiveDuration);
        _result.setLiveDuration(liveDurationConverter.stringToDuration(_tmpLiveDuration));
        final String _tmpMetatags;
        _tmpMetatags = _cursor.getString(_cursorIndexOfMetatags);
        _result.setMetatags(stringListConverter.fromDbString(_tmpMetatags));
        final String _tmpLayoutInformation;
        _tmpLayoutInformation = _cursor.getString(_cursorIndexOfLayoutInformation);
        _result.setLayoutInformation(layoutConverter.stringToLayout(_tmpLayoutInformation));
        _result.setStoredPlayedTimeInSeconds(_cursor.getInt(_cursorIndexOfStoredPlayedTimeInSeconds));
        _result.setNumChannel(_cursor.getInt(_cursorIndexOfChannelNumber));
        final String _tmpCompetition;
        _tmpCompetition = _cursor.getString(_cursorIndexOfCompetition);
        _result.setCompetition(competitionConverter.stringToCompetition(_tmpCompetition));
        final String _tmpAdTags;
        _tmpAdTags = _cursor.getString(_cursorIndexOfAdTags);
        _result.setAdTags(adTagsConverter.stringToAdTags(_tmpAdTags));
        _result.setDurationSeconds(_cursor.getLong(_cursorIndexOfDurationSeconds));
        final int _tmpIsLivestream;
        _tmpIsLivestream = _cursor.getInt(_cursorIndexOfIsLivestream);
        _result.setLive(_tmpIsLivestream != 0);
      } else {
        // No matching row gives null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when no row matched.
      _cursor.close();
      _statement.release();
    }
  }
}
