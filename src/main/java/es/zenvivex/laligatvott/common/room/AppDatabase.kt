/*
 * Defines the app's Room database over eight entity tables at schema version 14 and hands out one
 * shared instance of it. The @TypeConverters list tells Room how to store field types it cannot
 * save directly, and Room's generated subclass implements each abstract DAO member. Callers get
 * the database through getOrCreate or its two aliases, which build it once under a lock and then
 * return the cached object. DAOs are reached from that object, either as properties or through the
 * matching methods.
 */
package es.zenvivex.laligatvott.common.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.dto.subscription.Product
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription
import es.zenvivex.laligatvott.common.models.entities.Competition
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.room.dao.CompetitionDao
import es.zenvivex.laligatvott.common.room.dao.LanguageSettingsSelectedDao
import es.zenvivex.laligatvott.common.room.dao.ProductDao
import es.zenvivex.laligatvott.common.room.dao.SportDao
import es.zenvivex.laligatvott.common.room.dao.TeamDao
import es.zenvivex.laligatvott.common.room.dao.UserDao
import es.zenvivex.laligatvott.common.room.dao.UserSubscriptionDao
import es.zenvivex.laligatvott.common.room.dao.VideoDao
import es.zenvivex.laligatvott.common.room.migration.AuthInfoEncryptionMigration
import es.zenvivex.laligatvott.common.room.migration.Migration6To7
import es.zenvivex.laligatvott.common.room.migration.Migration7To8
import es.zenvivex.laligatvott.common.room.migration.Migration8To9
import es.zenvivex.laligatvott.common.room.migration.Migration9To10
import es.zenvivex.laligatvott.common.room.migration.SubscriptionStoreMigration
import es.zenvivex.laligatvott.common.room.migration.SubscriptionTablesMigration
import es.zenvivex.laligatvott.common.room.migration.UserAuthInfoMigration
import es.zenvivex.laligatvott.common.room.migration.UserGroupMigration
import es.zenvivex.laligatvott.common.room.migration.UserSubscriptionRenewalMigration
import es.zenvivex.laligatvott.common.room.migration.VideoKindMigration
import es.zenvivex.laligatvott.common.room.migration.VideoMatchdayMigration
import es.zenvivex.laligatvott.common.room.migration.VideoPrimaryKeyMigration
import es.zenvivex.laligatvott.common.room.typeconverters.AdTagListConverter
import es.zenvivex.laligatvott.common.room.typeconverters.AnalyticsDataConverter
import es.zenvivex.laligatvott.common.room.typeconverters.CompetitionConverter
import es.zenvivex.laligatvott.common.room.typeconverters.DateConverter
import es.zenvivex.laligatvott.common.room.typeconverters.DurationConverter
import es.zenvivex.laligatvott.common.room.typeconverters.EnumOrdinalConverter
import es.zenvivex.laligatvott.common.room.typeconverters.LayoutInformationConverter
import es.zenvivex.laligatvott.common.room.typeconverters.LocalizedStringConverter
import es.zenvivex.laligatvott.common.room.typeconverters.ProductRatePlanConverter
import es.zenvivex.laligatvott.common.room.typeconverters.ProductRatePlansConverter
import es.zenvivex.laligatvott.common.room.typeconverters.SeasonConverter
import es.zenvivex.laligatvott.common.room.typeconverters.SinceConverter
import es.zenvivex.laligatvott.common.room.typeconverters.StringListConverter
import es.zenvivex.laligatvott.common.room.typeconverters.ThumbnailConverter
import es.zenvivex.laligatvott.common.room.typeconverters.LinkTypeConverter
import es.zenvivex.laligatvott.common.room.typeconverters.VideoTypeConverter

/**
 * These are the Room converters from the room.typeconverters package, not the Gson deserializers
 * with the same names such as DateConverter and LocalizedStringConverter; the imports decide which
 * class each name refers to.
 */
@TypeConverters(
    LinkTypeConverter::class,
    SeasonConverter::class,
    LocalizedStringConverter::class,
    DateConverter::class,
    VideoTypeConverter::class,
    EnumOrdinalConverter::class,
    SinceConverter::class,
    ThumbnailConverter::class,
    DurationConverter::class,
    StringListConverter::class,
    CompetitionConverter::class,
    AnalyticsDataConverter::class,
    AdTagListConverter::class,
    LayoutInformationConverter::class,
    ProductRatePlansConverter::class,
    ProductRatePlanConverter::class,

    )
/**
 * Raising version needs a migration path from every version already installed, or the destructive
 * fallback set in getOrCreate wipes the stored data.
 */
@Database(
    entities = [
        User::class,
        LanguageSettingsSelected::class,
        Competition::class,
        Team::class,
        Video::class,
        Sport::class,
        Product::class,
        UserSubscription::class,
    ],
    version = 14,
)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        /**
         * dbName is the file name Room opens in the app's database directory, so changing it
         * starts from an empty database instead of the existing file.
         */
        val dbName = "db"
        /**
         * Written only inside the synchronized getOrCreate, so at most one AppDatabase is built
         * per process.
         */
        private var instance: AppDatabase? = null

        /**
         * getInstance and getDatabase both delegate to getOrCreate, so every caller shares the
         * same instance.
         */
        fun getInstance(context: Context): AppDatabase? = getOrCreate(context)

        fun getDatabase(context: Context): AppDatabase? = getOrCreate(context)

        @Synchronized
        fun getOrCreate(context: Context): AppDatabase? {
            if (instance == null) {
                // The application context is used so the cached database does not keep a reference
                // to the Activity or Service that first asked for it. Room picks migrations by
                // each Migration's start and end versions, not by their order in addMigrations.
                // allowMainThreadQueries lets DAO calls run on the main thread without Room's
                // check throwing.
                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    dbName,
                )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addMigrations(
                        UserAuthInfoMigration(),
                        VideoKindMigration(),
                        VideoMatchdayMigration(),
                        SubscriptionStoreMigration(),
                        AuthInfoEncryptionMigration(),
                        Migration6To7(),
                        Migration7To8(),
                        Migration8To9(),
                        Migration9To10(),
                        VideoPrimaryKeyMigration(),
                        UserGroupMigration(),
                        SubscriptionTablesMigration(),
                        UserSubscriptionRenewalMigration(),
                    )
                // build() only configures the database; Room opens the file and runs any needed
                // migrations on first access, such as the first DAO query.
                instance = builder.build()
            }

            return instance
        }
    }

    /**
     * Room generates the getter for each abstract DAO property, and the plain method beside it
     * returns the same object for callers that use method syntax.
     */
    abstract val languageSettingsSelectedDao: LanguageSettingsSelectedDao

    fun languageSettingsSelectedDao(): LanguageSettingsSelectedDao = languageSettingsSelectedDao

    abstract val teamDao: TeamDao

    fun teamDao(): TeamDao = teamDao

    abstract val videoDao: VideoDao

    fun videoDao(): VideoDao = videoDao

    abstract val sportDao: SportDao

    fun sportDao(): SportDao = sportDao

    /**
     * Only the competition DAO is exposed as an abstract function instead of a property.
     */
    abstract fun getCompetitionDao(): CompetitionDao

    abstract val userDao: UserDao

    fun userDao(): UserDao = userDao

    /**
     * Returns the same UserDao as userDao, typed as nullable.
     */
    val daoK: UserDao?
        get() = userDao

    abstract val productDao: ProductDao

    fun productDao(): ProductDao = productDao

    abstract val userSubscriptionDao: UserSubscriptionDao

    fun userSubscriptionDao(): UserSubscriptionDao = userSubscriptionDao

    override fun close() {
        instance?.let { instance -> instance.getCompetitionDao() }
    }
}
