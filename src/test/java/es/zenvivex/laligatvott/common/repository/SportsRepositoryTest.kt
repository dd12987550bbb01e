/*
 * Drives the sports and teams view models as a guest. It lists the sports, saves one as a
 * favourite, and lists them again to see that sport marked. It then reads the current seasons and
 * saves two teams from the first one. Saves are asynchronous, so each read that depends on one is
 * polled.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.viewmodel.SportsViewModel
import es.zenvivex.laligatvott.common.viewmodel.TeamsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.await
import support.factory
import support.startAsGuest
import support.waitUntil

/** Sports with the locally chosen ones marked, the current seasons with their teams, and the chosen teams. */
@RunWith(RobolectricTestRunner::class)
class SportsRepositoryTest {

    @Test
    fun chosenSportsAreMarkedAndChosenTeamsOfTheCurrentSeasonAreKept() {
        Backend.reset()
        startAsGuest()
        val sports = factory.create(SportsViewModel::class.java)
        val all = sports.getSports().await().data!!
        // Before any save, no sport is marked as selected.
        assertEquals(listOf("FOOTBALL" to false, "BASKET" to false), all.map { it.id to it.isSelected })
        sports.saveFavouriteSports(listOf(all[1]))
        waitUntil { sports.getFavouriteSports().await().map { it.id } == listOf("BASKET") }
        // The second listing marks BASKET from the saved favourites, and getPreferredString yields
        // the Spanish names here.
        assertEquals(listOf("Fútbol" to false, "Baloncesto" to true), sports.getSports().await().data!!.map { it.name!!.getPreferredString() to it.isSelected })

        val seasons = sports.getSeasons().await()
        assertEquals(listOf("c1-2024" to listOf("t1", "t2", "t3"), "c2-2024" to listOf("t4", "t5")), seasons.map { s -> s.id to s.teams!!.map { it.id } })
        val season = seasons[0]
        // take(2) saves only t1 and t2 of the three teams in c1-2024.
        factory.create(TeamsViewModel::class.java).saveFavouriteTeams(season.teams!!.take(2))
        // A new view model is built on each poll, and the check covers team names as well as ids.
        waitUntil { factory.create(TeamsViewModel::class.java).teams.await().map { it.id to it.name } == listOf("t1" to "Rojos CF", "t2" to "Azules CF") }
    }
}
