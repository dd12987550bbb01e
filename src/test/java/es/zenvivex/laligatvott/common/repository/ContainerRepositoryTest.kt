/*
 * Exercises the container side of the app through its view models, against a backend reset before
 * each test and a guest started afresh. Each test builds its view models from the shared factory,
 * blocks on their asynchronous results with await, and compares video ids with the backend's fixed
 * data. The tests cover home sections filled and pruned, channel videos paged up to a size, the
 * related container built from one video, and search hints and results.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.search.SearchAutocompletition
import es.zenvivex.laligatvott.common.models.entities.search.SearchResult
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.viewmodel.ContainerViewModel
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import la.liga.sports.tv.deporte.features.search.SearchViewModel
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Answer
import support.Backend
import support.await
import support.factory
import support.startAsGuest

/** Home sections, channels, paged container videos, the related container and search. */
@RunWith(RobolectricTestRunner::class)
class ContainerRepositoryTest {
    @Before
    fun setUp() {
        // The reset comes before the guest starts, so the sign-in and every later request see the
        // backend's initial data rather than anything an earlier test left.
        Backend.reset()
        startAsGuest()
    }

    /**
     * The !! makes a null list fail with an exception instead of being compared as if it were
     * empty.
     */
    private fun ids(videos: List<Video>?) = videos!!.map { it.id }

    @Test
    fun theHomeKeepsTheSectionsThatGetVideosAndChannelsCarryTheirs() {
        // Puts v3 into the local database as a favourite before the home loads, so the favourites
        // section has exactly one video to show.
        AppDatabase.getOrCreate(LaLigaApplication.instance)!!.videoDao()
            .insertVideo(Video().apply { id = "v3"; storedType = VideoStatus.FAVORITE })
        val content = factory.create(TvContentViewModel::class.java)
        val home = content.getContainer("home").await()
        // getContainer returns all four sections in this order, before any of them is filled or
        // dropped.
        assertEquals(listOf("latest", "recommended", "favourites", "explore"), home.subContainers.map { it.id })

        // The guest has no recommendation group, so that section stays empty and is dropped.
        // The explore section has no videos of its own but holds containers, so it stays.
        val filled = content.getContainerRange(home, 0, 4).await()
        assertEquals(listOf("latest", "favourites", "explore"), filled.subContainers.map { it.id })
        // Latest is filled with v1 to v4, and favourites holds only v3, the row inserted at the
        // start of this test.
        assertEquals(listOf(listOf("v1", "v2", "v3", "v4"), listOf("v3"), listOf()), filled.subContainers.map { ids(it.videos) })

        val channels = content.getContainers().await()
        // ch-2 stays in the channel list with no videos, so an empty channel is kept here, unlike
        // an empty home section.
        assertEquals(listOf("ch-1" to listOf("v7", "v5", "v6"), "ch-2" to listOf()), channels.map { it.id to ids(it.videos) })
    }

    @Test
    fun pagesAreRequestedByTheNumberInThePagerIdUntilThePageSizeIsFilled() {
        val videos = factory.create(VideosViewModel::class.java)
        // Page 0 of ch-1 holds an ended livestream, which is dropped, so page 1 is fetched to fill two places.
        val channel = factory.create(TvContentViewModel::class.java).getContainers().await().first()
        // v7 comes first among the channel's videos above but is missing here: asking for two
        // places yields v5 from one page and v6 from the next.
        assertEquals(listOf("v5", "v6"), ids(videos.getContainerVideos(channel, 2).await()))

        // A direct pager request for page "0" with size 2 returns only v5, and each item carries
        // the channel id as its containerId.
        val page = videos.getVideoPager("ch-1", "0", 2).await()
        assertEquals(listOf("v5" to "ch-1"), page.items.map { it.id to it.containerId })
    }

    @Test
    fun theRelatedContainerListsVideosSharingATeam() {
        val related = factory.create(ContainerViewModel::class.java)
        val container = related.getContainer("v1", "latest").await()
        // The related container's id is built as "related-" followed by the video id.
        assertEquals("related-v1", container.id)
        // The source video v1 is not listed among the videos that share its team.
        assertEquals(listOf("v2", "v3", "v5"), ids(related.getContainerVideos(container.id).await().items))
    }

    @Test
    fun searchSuggestsNamesAndFindsVideos() {
        val search = factory.create(SearchViewModel::class.java)
        // Answer receives the view model's callback, and data.await blocks until a value arrives.
        val hints = Answer<SearchAutocompletition>().also { search.fetchAutocomplete("rojos", it) }.data.await()!!
        assertEquals(listOf("Rojos v Azules: highlights", "Rojos press conference", "Verdes v Rojos: live"), hints.videos)
        val found = Answer<SearchResult>().also { search.fetchSearchResults("rojos", it) }.data.await()!!
        assertEquals(listOf("v1", "v3", "v5"), ids(found.getVideoList()))
        // A query that matches nothing yields an empty result rather than null or a failure.
        assertTrue(Answer<SearchResult>().also { search.fetchSearchResults("nada", it) }.data.await()!!.isEmpty)
    }
}
