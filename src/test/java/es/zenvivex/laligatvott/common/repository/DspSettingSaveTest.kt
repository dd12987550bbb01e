/*
 * Checks that favourite sports and teams saved through their view models end up as user settings
 * on the backend for the signed-in guest. Each value is stored as a JSON array of ids. The saves
 * return nothing to await, so every check polls the stored setting with waitUntil instead of
 * reading it once.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.viewmodel.SportsViewModel
import es.zenvivex.laligatvott.common.viewmodel.TeamsViewModel
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.factory
import support.startAsGuest
import support.storedSetting
import support.waitUntil

/** A guest's favourite sports and teams saved as user settings: POST first, PUT once the setting exists. */
@RunWith(RobolectricTestRunner::class)
class DspSettingSaveTest {
    private lateinit var guest: User

    @Before
    fun setUp() {
        Backend.reset()
        // Keeps the guest that startAsGuest returns, so stored() can look up that guest's
        // settings.
        guest = startAsGuest()
    }

    private fun stored(setting: UserSetting) = storedSetting(guest, setting)

    @Test
    fun favouritesArePostedAndASecondSaveReplacesThem() {
        val sports = factory.create(SportsViewModel::class.java)
        sports.saveFavouriteSports(listOf(Sport().apply { id = "FOOTBALL" }))
        waitUntil { stored(UserSetting.FAVOURITE_SPORT_IDS) == """["FOOTBALL"]""" }
        sports.saveFavouriteSports(listOf(Sport().apply { id = "BASKET" }, Sport().apply { id = "FOOTBALL" }))
        // The second save replaces the whole value instead of appending to it, and the ids keep
        // the order they were given in, BASKET before FOOTBALL.
        waitUntil { stored(UserSetting.FAVOURITE_SPORT_IDS) == """["BASKET","FOOTBALL"]""" }

        factory.create(TeamsViewModel::class.java).saveFavouriteTeams(listOf(Team().apply { id = "t2" }))
        // Team favourites go under their own setting, next to the sport favourites.
        waitUntil { stored(UserSetting.FAVOURITE_TEAM_IDS) == """["t2"]""" }
    }
}
