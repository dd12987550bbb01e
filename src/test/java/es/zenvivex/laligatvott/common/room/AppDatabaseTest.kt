/*
 * Checks the Room database that AppDatabase.getOrCreate opens, starting from a backend reset
 * before each test. On a first run, the database starts empty, and a user and a video written
 * through the DAOs read back field for field. In the second case, a version-1 file written by hand
 * at the same path is upgraded through the registered migrations to version 14. The old rows are
 * kept and the later columns and tables are added. That test must write the file before anything
 * opens the database, so that getOrCreate finds version 1 and migrates it.
 */
package es.zenvivex.laligatvott.common.room

import android.database.sqlite.SQLiteDatabase
import es.zenvivex.laligatvott.common.enums.LinkType
import es.zenvivex.laligatvott.common.enums.VideoCategory
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.Guest
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.factory

/** Opening the app's database on a first run, and upgrading a version-1 file to version 14. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * A getter, so each use reads the application instance current at that moment.
     */
    private val app get() = LaLigaApplication.instance

    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun aFirstRunOpensAnEmptyDatabaseWhereAUserAndAVideoRoundTrip() {
        val db = AppDatabase.getOrCreate(app)!!
        // A first run starts with no stored user.
        assertNull(db.userDao().getUser())
        db.userDao().insertUser(User().apply {
            idUser = "u-1"; alias = "fan"; emailVerified = true
            guest = Guest().apply { id = "g-1"; token = "tok"; expires = 42 }
        })
        val user = db.userDao().getUser()!!
        // The nested Guest is stored with the user: its id comes back as guestId, its token as the
        // header "Bearer tok", and expires as 42L.
        assertEquals(listOf("u-1", "fan", true, "g-1", "Bearer tok", 42L),
            listOf(user.idUser, user.alias, user.emailVerified, user.guestId, user.guestAuthorizationHeader, user.guest!!.expires))

        val gson = factory.createGsonInstance()
        // The video is parsed with the app's own Gson, which maps JSON names such as metaTags,
        // tags and layout onto metatags, adTags and layoutInformation.
        val video = gson.fromJson(VIDEO, Video::class.java)
        db.videoDao().insertVideo(video.apply { storedType = VideoStatus.SCHEDULED })
        // single() fails if the insert produced no SCHEDULED row or more than one.
        val stored = db.videoDao().getVideosByStatus(VideoStatus.SCHEDULED).single()
        // Collects one value from each converted column, including localised text, lists,
        // thumbnails, the live window, layout and competition, so one equality covers them all.
        fun Video.fields() = listOf(id, name!!.englishString, description!!.getPreferredString(), type, kind, visibility, enabled, featured,
            durationSeconds, airDate, teams, metatags, adTags!!.map { it.tag }, thumbnails!!.getLandscape(), containerId, liveDuration!!.start,
            liveDuration!!.end, layoutInformation!!.getTagInfo().getName().englishString, layoutInformation!!.subscriptions!!.size, competition!!.id)
        // Compares the parsed video with the stored one rather than with literals, so each field
        // must survive the write and read unchanged.
        assertEquals(video.fields(), stored.fields())
        // The row is found only under the status it was stored with.
        assertTrue(db.videoDao().getVideosByStatus(VideoStatus.FAVORITE).isEmpty())
    }

    @Test
    fun aVersionOneFileIsMigratedToFourteenKeepingItsRows() {
        // Opens a plain SQLite file at the path Room will use, creating its folder first, and
        // closes it before Room touches it.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(AppDatabase.dbName).apply { parentFile!!.mkdirs() }, null).use { v1 ->
            V1_SCHEMA.forEach(v1::execSQL)
            // Fills the flat version-1 user row, with the guest's id and token in its own columns.
            v1.execSQL("INSERT INTO user (entityKeyUser, idUser, alias, accountActivated, hasAvatar, emailVerified, noSendInfoData, noSendDataToThirds, entityKeyGuest, id, token, expires) VALUES (1, ?, ?, 1, 0, 1, 0, 0, 1, ?, ?, 99)",
                arrayOf("u-1", "oldfan", "g-1", "tok"))
            // The integers type 2 and storedType 1 are checked after migration, and the name is
            // stored as a JSON text map.
            v1.execSQL("INSERT INTO Video (id, name, type, visibility, enabled, featured, durationSeconds, airDate, storedType, storedPlayedTimeInSeconds, numChannel, live) VALUES (?, ?, 2, 0, 1, 0, 60, 5, 1, 0, 0, 0)",
                arrayOf("v-old", "{\"en\":\"Old\",\"es\":\"Viejo\"}"))
            // Recording version 1 makes Room run the migrations from version 1 on open, instead of
            // creating a new database.
            v1.version = 1
        }
        // This first Room open of the file performs the upgrade.
        val db = AppDatabase.getOrCreate(app)!!
        val user = db.userDao().getUser()!!
        // The flat guest columns of version 1 come back as guestId and the bearer header.
        assertEquals(listOf("u-1", "oldfan", "g-1", "Bearer tok"), listOf(user.idUser, user.alias, user.guestId, user.guestAuthorizationHeader))
        val video = db.videoDao().getVideosByStatus(VideoStatus.FAVORITE).single()
        // 2->3 gives old rows the video kind, 8->9 shifts the stored category ordinal up by one.
        assertEquals(listOf("v-old", "Viejo", LinkType.video, VideoCategory.values()[3]),
            listOf(video.id, video.name!!.getPreferredString(), video.kind, video.type))

        // Reads the schema directly, without the DAOs.
        val sql = db.openHelper.readableDatabase
        fun columns(table: String) = sql.query("PRAGMA table_info(`$table`)").use { c -> List(c.count) { c.moveToNext(); c.getString(1) } }
        // None of these columns is in the version-1 user table, so the migrations must have added
        // them.
        assertTrue(columns("User").containsAll(listOf("encryptedAuthInfo", "groupId", "groupIdLastUpdate", "cToken")))
        assertTrue(columns("Video").containsAll(listOf("kind", "url", "actionName", "metatags", "adTags", "layoutInformation")))
        // UserSubscription is not among the version-1 tables, so the migrations created it.
        assertTrue(columns("UserSubscription").contains("nextRenewalDate"))
        assertEquals(14, sql.version)
        // Tables that the migrations add start with no rows.
        assertTrue(db.productDao().getAllProducts().isEmpty())
        assertTrue(db.userSubscriptionDao().getUserSubscriptions().isEmpty())
    }

    private companion object {
        /**
         * One video with every field that fields() compares, including a single layout
         * subscription and a competition.
         */
        const val VIDEO = """{"id":"v9","name":{"en":"Derby","es":"Derbi"},"description":{"en":"D","es":"D"},"type":"LIVESTREAM",
            "kind":"video","visibility":"PUBLIC","enabled":true,"featured":true,"durationSeconds":60,"airDate":1717243200000,
            "teams":["t1","t2"],"metaTags":["m"],"tags":[{"name":"pre"}],"thumbnails":{"low":"l","medium":"m","high":"h","landscape":"w"},
            "layout":{"category":{"en":"Live","es":"Directo"},"stage":{"longname":{"en":"Matchday 1","es":"Jornada 1"},"name":{"en":"MD1","es":"J1"},"id":1},"tag_info":{"name":{"en":"full","es":"completo"}},"subscriptions":[{"id":"plus","name":"plus"}]},
            "competition":{"id":"c1","name":{"en":"First","es":"Primera"},"code":"D1","sportType":"FOOTBALL"},
            "liveDuration":{"start":4102444800000,"end":4102452000000},"containerId":"ch-1"}"""

        /** The version-1 tables the registered migrations start from. */
        val V1_SCHEMA = listOf(
            "CREATE TABLE `user` (`entityKeyUser` INTEGER, `idUser` TEXT, `alias` TEXT, `accountActivated` INTEGER NOT NULL, `hasAvatar` INTEGER NOT NULL, " +
                "`contactEmail` TEXT, `country` TEXT, `language` TEXT, `name` TEXT, `surname` TEXT, `secondName` TEXT, `birthDate` TEXT, `avatarUrl` TEXT, " +
                "`emailVerified` INTEGER NOT NULL, `noSendInfoData` INTEGER NOT NULL, `noSendDataToThirds` INTEGER NOT NULL, `accessToken` TEXT, `tokenType` TEXT, " +
                "`idToken` TEXT, `expiresIn` INTEGER, `expiresOn` INTEGER, `refreshToken` TEXT, `refreshTokenExpiresIn` INTEGER, `refreshTokenExpiresOn` INTEGER, " +
                "`resource` TEXT, `policy` TEXT, `entityKeyGuest` INTEGER, `id` TEXT, `token` TEXT, `expires` INTEGER, PRIMARY KEY(`entityKeyUser`))",
            "CREATE TABLE `Video` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `containerId` TEXT, `type` INTEGER, `visibility` INTEGER, " +
                "`createdAt` INTEGER, `updatedAt` INTEGER, `thumbnails` TEXT, `matchday` TEXT, `since` TEXT, `enabled` INTEGER NOT NULL, `featured` INTEGER NOT NULL, " +
                "`raw` TEXT, `manifest` TEXT, `liveDuration` TEXT, `season` TEXT, `license` TEXT, `competition` TEXT, `durationSeconds` INTEGER NOT NULL, " +
                "`airDate` INTEGER NOT NULL, `analyticsData` TEXT, `teams` TEXT, `storedType` INTEGER NOT NULL, `storedPlayedTimeInSeconds` INTEGER NOT NULL, " +
                "`numChannel` INTEGER NOT NULL, `live` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `Suscription` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `LanguageSettingsSelected` (`id` INTEGER NOT NULL, `language` TEXT, `country` TEXT, `iso3Country` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE `Competition` (`id` TEXT NOT NULL, `name` TEXT, `sportType` TEXT, `shortName` TEXT, `code` TEXT, `logoUrl` TEXT, `seasons` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `Team` (`id` TEXT NOT NULL, `name` TEXT, `nickname` TEXT, `shortname` TEXT, `logoUrl` TEXT, `slug` TEXT, `season` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `Sport` (`id` TEXT NOT NULL, `name` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}
