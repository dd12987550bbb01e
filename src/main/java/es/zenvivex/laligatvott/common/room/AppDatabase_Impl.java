/*
 * Builds the app's SQLite schema at version 14 and hands out one DAO per table. createOpenHelper
 * gives RoomOpenHelper a delegate that creates, drops and opens tables from the TABLES and CREATE
 * arrays. The invalidation tracker watches those same names, and clearAllTables empties them. Each
 * DAO is built on its first request and receives this database, so every DAO shares one open
 * helper and one tracker.
 */
package es.zenvivex.laligatvott.common.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import es.zenvivex.laligatvott.common.room.dao.CompetitionDao;
import es.zenvivex.laligatvott.common.room.dao.CompetitionDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.LanguageSettingsSelectedDao;
import es.zenvivex.laligatvott.common.room.dao.LanguageSettingsSelectedDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.ProductDao;
import es.zenvivex.laligatvott.common.room.dao.ProductDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.SportDao;
import es.zenvivex.laligatvott.common.room.dao.SportDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.TeamDao;
import es.zenvivex.laligatvott.common.room.dao.TeamDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.UserDao;
import es.zenvivex.laligatvott.common.room.dao.UserDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.UserSubscriptionDao;
import es.zenvivex.laligatvott.common.room.dao.UserSubscriptionDaoImpl;
import es.zenvivex.laligatvott.common.room.dao.VideoDao;
import es.zenvivex.laligatvott.common.room.dao.VideoDaoImpl;

/**
 * The Room implementation of AppDatabase that Room loads by name: schema version 14 and the DAO
 * implementations. Written by hand in the style of the DAO implementations; no annotation
 * processor runs.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The table names, in one order shared by dropAllTables, clearAllTables and the invalidation
   * tracker. A new table must be added here as well as in CREATE, or it is not dropped, cleared or
   * observed.
   */
  private static final String[] TABLES = {"User", "LanguageSettingsSelected", "Competition",
      "Team", "Video", "Sport", "Product", "UserSubscription"};

  /**
   * One statement per table, in TABLES order. Video's key is the pair (id, storedType), so id "v1"
   * stored with storedType 0 and with 1 makes two rows. User's single INTEGER key is SQLite's
   * rowid alias, so inserting a null entityKeyUser takes the next free rowid.
   */
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `User` (`entityKeyUser` INTEGER, `idUser` TEXT, `alias` TEXT, "
          + "`accountActivated` INTEGER NOT NULL, `hasAvatar` INTEGER NOT NULL, `contactEmail` TEXT, "
          + "`country` TEXT, `language` TEXT, `name` TEXT, `surname` TEXT, `secondName` TEXT, "
          + "`birthDate` TEXT, `avatarUrl` TEXT, `emailVerified` INTEGER NOT NULL, "
          + "`noSendInfoData` INTEGER NOT NULL, `noSendDataToThirds` INTEGER NOT NULL, "
          + "`encryptedAuthInfo` TEXT, `groupId` TEXT, `groupIdLastUpdate` INTEGER, "
          + "`accessToken` TEXT, `tokenType` TEXT, `idToken` TEXT, `expiresIn` INTEGER, "
          + "`expiresOn` INTEGER, `refreshToken` TEXT, `refreshTokenExpiresIn` INTEGER, "
          + "`refreshTokenExpiresOn` INTEGER, `resource` TEXT, `policy` TEXT, `cToken` TEXT, "
          + "`entityKeyGuest` INTEGER, `id` TEXT, `token` TEXT, `expires` INTEGER, "
          + "PRIMARY KEY(`entityKeyUser`))",
      "CREATE TABLE IF NOT EXISTS `LanguageSettingsSelected` (`id` INTEGER NOT NULL, "
          + "`language` TEXT, `country` TEXT, `iso3Country` TEXT, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `Competition` (`id` TEXT NOT NULL, `name` TEXT, `sportType` TEXT, "
          + "`shortName` TEXT, `code` TEXT, `logoUrl` TEXT, `seasons` TEXT, "
          + "`selected` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `Team` (`id` TEXT NOT NULL, `name` TEXT, `nickname` TEXT, "
          + "`shortname` TEXT, `logoUrl` TEXT, `slug` TEXT, `season` TEXT, "
          + "`selected` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `Video` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, "
          + "`description` TEXT, `containerId` TEXT, `type` INTEGER, `visibility` INTEGER, "
          + "`createdAt` INTEGER, `updatedAt` INTEGER, `thumbnails` TEXT, `since` TEXT, "
          + "`enabled` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `raw` TEXT, `season` TEXT, "
          + "`airDate` INTEGER NOT NULL, `url` TEXT, `actionName` TEXT, `analyticsData` TEXT, "
          + "`teams` TEXT, `storedType` INTEGER NOT NULL, `liveDuration` TEXT, `metatags` TEXT, "
          + "`adTags` TEXT, `storedPlayedTimeInSeconds` INTEGER NOT NULL, "
          + "`numChannel` INTEGER NOT NULL, `competition` TEXT, `layoutInformation` TEXT, "
          + "`durationSeconds` INTEGER NOT NULL, `live` INTEGER NOT NULL, "
          + "PRIMARY KEY(`id`, `storedType`))",
      "CREATE TABLE IF NOT EXISTS `Sport` (`id` TEXT NOT NULL, `name` TEXT, "
          + "`selected` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `Product` (`id` TEXT PRIMARY KEY NOT NULL, `sku` TEXT NOT NULL, "
          + "`name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, "
          + "`effectiveEndDate` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `UserSubscription` (`id` TEXT PRIMARY KEY NOT NULL, "
          + "`sku` TEXT NOT NULL, `name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, "
          + "`effectiveEndDate` TEXT NOT NULL, `productRatePlan` TEXT NOT NULL, "
          + "`nextRenewalDate` TEXT)"};

  /**
   * Volatile, so a DAO built by one thread in the double-checked getters below is fully visible to
   * the others. Each field stays null until its getter first runs.
   */
  private volatile UserDao userDao;
  private volatile LanguageSettingsSelectedDao languageSettingsSelectedDao;
  private volatile CompetitionDao competitionDao;
  private volatile TeamDao teamDao;
  private volatile VideoDao videoDao;
  private volatile SportDao sportDao;
  private volatile ProductDao productDao;
  private volatile UserSubscriptionDao userSubscriptionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 14 is the version stored in the file. If a file holds a different version and no migration
    // applies, Room's destructive fallback calls dropAllTables and then createAllTables.
    final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(14) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : CREATE) {
          db.execSQL(sql);
        }
        // Row 42 holds the identity hash that RoomOpenHelper compares with the hash passed to its
        // constructor when it opens an existing file. The two strings must change together, or
        // opening fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'app-database-v14')");
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the tables in TABLES, leaving room_master_table in place. createAllTables
        // then overwrites its row with INSERT OR REPLACE.
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase db) {
        // Records the open connection and then lets the invalidation tracker prepare its
        // bookkeeping on it. This runs on every open, not only the first.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Reports the schema as valid without reading db, so a column that differs from what a DAO
        // expects shows up only when that DAO's query runs.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // One string serves as both identity hash and legacy hash, matching the row written in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback callback =
        new RoomOpenHelper(configuration, delegate, "app-database-v14", "app-database-v14");
    return configuration.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(callback)
            .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, both maps are empty, and observers can watch only the
    // names in TABLES.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes share one transaction. If any DELETE throws, endTransaction runs without
      // the success flag and every table keeps its rows.
      super.beginTransaction();
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @NonNull
  @Override
  public UserDao getUserDao() {
    // The unlocked test skips the lock once the DAO exists. The second test inside the lock stops
    // two threads that both saw null from building two instances. The other getters follow the
    // same pattern.
    if (userDao == null) {
      synchronized (this) {
        if (userDao == null) userDao = new UserDaoImpl(this);
      }
    }
    return userDao;
  }

  @NonNull
  @Override
  public LanguageSettingsSelectedDao getLanguageSettingsSelectedDao() {
    if (languageSettingsSelectedDao == null) {
      synchronized (this) {
        if (languageSettingsSelectedDao == null) {
          languageSettingsSelectedDao = new LanguageSettingsSelectedDaoImpl(this);
        }
      }
    }
    return languageSettingsSelectedDao;
  }

  @NonNull
  @Override
  public CompetitionDao getCompetitionDao() {
    if (competitionDao == null) {
      synchronized (this) {
        if (competitionDao == null) competitionDao = new CompetitionDaoImpl(this);
      }
    }
    return competitionDao;
  }

  @NonNull
  @Override
  public TeamDao getTeamDao() {
    if (teamDao == null) {
      synchronized (this) {
        if (teamDao == null) teamDao = new TeamDaoImpl(this);
      }
    }
    return teamDao;
  }

  @NonNull
  @Override
  public VideoDao getVideoDao() {
    if (videoDao == null) {
      synchronized (this) {
        if (videoDao == null) videoDao = new VideoDaoImpl(this);
      }
    }
    return videoDao;
  }

  @NonNull
  @Override
  public SportDao getSportDao() {
    if (sportDao == null) {
      synchronized (this) {
        if (sportDao == null) sportDao = new SportDaoImpl(this);
      }
    }
    return sportDao;
  }

  @NonNull
  @Override
  public ProductDao getProductDao() {
    if (productDao == null) {
      synchronized (this) {
        if (productDao == null) productDao = new ProductDaoImpl(this);
      }
    }
    return productDao;
  }

  @NonNull
  @Override
  public UserSubscriptionDao getUserSubscriptionDao() {
    if (userSubscriptionDao == null) {
      synchronized (this) {
        if (userSubscriptionDao == null) userSubscriptionDao = new UserSubscriptionDaoImpl(this);
      }
    }
    return userSubscriptionDao;
  }
}
