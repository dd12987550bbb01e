/*
 * Covers the user's life through UserViewModel and the Users helpers. It checks guest sign-in and
 * the guest's record on the DSP, a second registration after the language changes, and device
 * registration. It also checks email login converting the guest and importing DSP settings into
 * the local database, the group id's refresh, and log-out back to the guest. Each test starts from
 * a backend reset and an opened gate, and reads the user the app stored in its database.
 */
package es.zenvivex.laligatvott.common.repository

import com.google.gson.JsonParser
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import support.Backend
import support.Users
import support.Users.db
import support.Users.factory
import support.Users.stored
import support.await
import support.waitUntil

/** Guest sign-in, device registration, email login with settings import, group id and log-out. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    /**
     * Kept from the reset so that tests can read the devices the backend recorded.
     */
    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        server = Backend.reset()
        Users.openGate()
    }

    @Test
    fun firstRunSignsInAGuestRegistersItOnTheDspAndRegistersTheDevice() {
        // After the reset no user is stored, so this is a first run.
        assertNull(stored)
        val vm = factory.create(UserViewModel::class.java)
        val guest = Users.signInGuest(vm)
        assertTrue(stored!!.isGuest)
        assertEquals(guest.guestId, stored!!.guestId)
        val record = JsonParser.parseString(Users.guestRecord(guest)).asJsonObject
        assertEquals("es", record["Country"].asString)
        assertFalse(record["ConvertedToFan"].asBoolean)

        // A second run registers the same guest again: the DSP answers 409 and the app updates it.
        db.languageSettingsSelectedDao().insertLanguageSettingsSelected(LanguageSettingsSelected("en", "GB", "GBR"))
        // Waits for the view model to publish a guest whose token differs from the first one,
        // which shows the guest was registered again.
        vm.userState.await { it?.guest?.token?.let { t -> t != guest.guest!!.token } == true }
        waitUntil { Users.guestRecord(guest)!!.contains("\"Country\":\"GB\"") }

        vm.saveUser(stored)
        // The backend keys a device by the guest id, then the client id, then the guest id again.
        val key = "guest:${guest.guestId}|${DspSettings.clientId}|${guest.guestId}"
        waitUntil { server.devices().containsKey(key) }
        // Each device value is a list of strings, so enabled push notifications show up as
        // ["true"].
        assertEquals(listOf("true"), server.devices()[key]!!["EnablePushNotifications"])
    }

    @Test
    fun emailLoginConvertsTheGuestFetchesTheFanAndImportsTheSettings() {
        val vm = factory.create(UserViewModel::class.java)
        val guest = Users.signInGuest(vm)
        val dsp = factory.getOrCreateDspApi()
        // Writes these settings on the DSP before login, so the import after login has something
        // to copy.
        mapOf("country" to "ES", "favouriteTeamIds" to "[\"t1\",\"t3\"]", "favouriteSportIds" to "[\"BASKET\"]",
            "favouriteVideoIds" to "[\"v3\"]").forEach { (k, v) ->
            dsp.setDSPSettingByGuest(guest.guestAuthorizationHeader, guest.guestId, DspSettings.clientId, k, v).execute()
        }

        val wrong = vm.login("fan@example.com", "wrong").await()
        // A wrong password comes back as status 400 and leaves the stored user a guest.
        assertEquals(400, wrong.status!!.code)
        assertTrue(stored!!.isGuest)

        val fan = Users.loginFan(vm)
        assertFalse(fan.isGuest)
        assertEquals("Alex", fan.name)
        // The fan keeps the guest's id, so the account is linked to the guest rather than
        // replacing it.
        assertEquals(guest.guestId, fan.guestId)
        assertTrue(Users.authInfo(fan).cToken.startsWith("ct-"))
        waitUntil { Users.guestRecord(guest)!!.contains("\"ConvertedToFan\":true") }

        // updateSettingsFromDSP resolves to true before its database writes finish, so the polls
        // that follow are needed.
        assertTrue(vm.updateSettingsFromDSP().await())
        waitUntil { db.videoDao().getVideosByStatus(VideoStatus.FAVORITE).isNotEmpty() && db.teamDao().getAllTeams().size == 2 }
        // The imported country "ES" is stored with the three-letter code ESP.
        assertEquals("ESP", db.languageSettingsSelectedDao().getLanguageSettingsSelected()!!.iso3Country)
        assertEquals(setOf("t1", "t3"), db.teamDao().getAllTeams().map { it.id }.toSet())
        waitUntil { db.sportDao().allSports.map { it.id } == listOf("BASKET") }
        assertEquals("v3", db.videoDao().getVideosByStatus(VideoStatus.FAVORITE).single().id)
    }

    @Test
    fun theStoredUsersGroupIdIsFetchedForFansAndKeptForFiveHours() {
        val vm = factory.create(UserViewModel::class.java)
        Users.signInGuest(vm)
        // A guest's group id is the empty string.
        assertEquals("", vm.observeStoredUser().await().groupId)
        Users.loginFan(vm)

        // Marks the stored group id as fetched just now, so the next observation keeps "old"
        // instead of asking the backend.
        val fan = stored!!.apply { groupId = "old"; groupIdLastUpdate = System.currentTimeMillis() }
        db.userDao().insertUser(fan)
        assertEquals("old", vm.observeStoredUser().await().groupId)

        // A timestamp six hours old counts as stale, so the next observation returns grp-fans from
        // the backend.
        db.userDao().insertUser(fan.apply { groupIdLastUpdate = System.currentTimeMillis() - 6 * 3600_000L })
        assertEquals("grp-fans", vm.observeStoredUser().await().groupId)
        waitUntil { stored!!.groupId == "grp-fans" }
        // A timestamp within one minute of now shows that the fetch also wrote a fresh update
        // time.
        assertTrue(System.currentTimeMillis() - stored!!.groupIdLastUpdate!! < 60_000)
    }

    @Test
    fun loggingOutKeepsTheGuestAndClearsTheLocalLists() {
        val guest = Users.signInGuest()
        Users.loginFan()
        // Seeds the local team and sport lists after login, so that returning to the guest has
        // something to clear.
        db.teamDao().insertTeams(listOf(Team().apply { id = "t1" }))
        db.sportDao().insertSports(listOf(Sport().apply { id = "BASKET" }))

        // Waits until the view model reports a guest user again.
        val user = factory.create(UserViewModel::class.java).userData.await { it.isGuest }
        assertEquals(guest.guestId, user.guestId)
        assertEquals(guest.guestId, stored!!.guestId)
        assertTrue(stored!!.isGuest)
        // The fan id is cleared to the empty string, not to null.
        assertEquals("", stored!!.idUser)
        waitUntil { db.teamDao().getAllTeams().isEmpty() && db.sportDao().allSports.isEmpty() }
    }
}
