/*
 * Loads the current season of every competition for the supported sports and publishes the seasons
 * that have teams through LiveData. Reading currentSeasons starts a background thread that calls
 * loadCompetitions, which requests competitions per sport and zips the results. The merged list
 * goes to fetchSeasons, which requests the current season of each competition and zips those in
 * turn. SeasonsWithTeamsZipper drops seasons without an id, and filterSeasonsWithTeams drops those
 * with no teams before the final post. Each network source turns its own errors into an empty
 * value, so one failing request does not abort its zip.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.models.entities.Competition
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.enums.SportType
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CompetitionRepository(context: Context, private val azureApi: AzureApi) {

    /**
     * Every read starts a new load and returns a new LiveData, so callers should keep the instance
     * they get rather than reading the property again.
     */
    val currentSeasons: LiveData<List<Season?>>
        get() {
            val seasonsLiveData = MutableLiveData<List<Season?>>()
            Thread(CurrentSeasonsTask(seasonsLiveData)).start()
            return seasonsLiveData
        }

    private fun fetchSeasons(competitions: List<Competition>, seasonsLiveData: MutableLiveData<List<Season?>>) {
        val seasonSources: MutableList<Observable<Season>> = ArrayList()
        for (competition in competitions) {
            // The timeout sits before onErrorReturnItem, so a request that takes longer than a
            // minute is also replaced by an empty Season and the zip still gets one item per
            // competition.
            val currentSeasonSource = azureApi.getTeamsByCompetitionForCurrentSeason(competition.id)
                .subscribeOn(Schedulers.io())
                .timeout(1, TimeUnit.MINUTES)
                .onErrorReturnItem(Season())
            seasonSources.add(currentSeasonSource)
        }
        // With no competitions the source list is empty, and Observable.zip over an empty list
        // completes without calling the zipper, so an empty list is posted directly instead.
        if (seasonSources.isEmpty()) {
            seasonsLiveData.postValue(ArrayList())
            return
        }
        // Zipping runs on its own thread, while each source already subscribes on the io
        // scheduler.
        Thread(SeasonsZipTask(seasonSources, seasonsLiveData)).start()
    }

    fun getSports(): List<SportType> {
        // Only football is returned, so loadCompetitions issues a single competitions request.
        return ArrayList(listOf(SportType.FOOTBALL))
    }

    private inner class CurrentSeasonsTask(private val seasonsLiveData: MutableLiveData<List<Season?>>) : Runnable {
        override fun run() {
            loadCompetitions { competitions: List<Competition> -> fetchSeasons(competitions, seasonsLiveData) }
        }
    }

    /**
     * Builds one competitions request per sport, each turning a failed request into an empty list,
     * then zips them on a new thread; onCompetitionsSolved is the continuation that receives the
     * merged competitions.
     */
    @VisibleForTesting
    fun loadCompetitions(onCompetitionsSolved: (List<Competition>) -> Unit) {
        val sports = getSports()
        val competitionsSources: MutableList<Observable<List<Competition>>> = ArrayList()
        for (sportType in sports) {
            val currentSeasonSource = azureApi.getCompetitions(sportType.toString())
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(ArrayList())
                .timeout(1, TimeUnit.MINUTES)
            competitionsSources.add(currentSeasonSource)
        }
        Thread(CompetitionsZipTask(competitionsSources, onCompetitionsSolved)).start()
    }

    /**
     * Nested rather than inner, so it holds no repository reference and reaches the caller only
     * through onCompetitionsSolved.
     */
    private class CompetitionsZipTask(
        private val competitionsSources: List<Observable<List<Competition>>>,
        private val onCompetitionsSolved: (List<Competition>) -> Unit
    ) : Runnable {
        override fun run() {
            // zip waits until every source has emitted and then passes their items as an untyped
            // array in source order.
            Observable.zip(competitionsSources) { objects ->
                val result: MutableList<Competition> = ArrayList()
                for (`object` in objects) {
                    if (`object` != null) {
                        // Each element comes from one competitions source, so the cast to
                        // List<Competition> matches what the sources emit.
                        result.addAll(`object` as List<Competition>)
                    }
                    onCompetitionsSolved(result)
                }
                result
            }.subscribe(object : Observer<List<Competition>> {
                override fun onSubscribe(d: Disposable) {
                    Timber.d("onSubscribe: ")
                }

                override fun onNext(competitions: List<Competition>) {
                    Timber.d("Competitions size: %s", competitions.size)
                }

                override fun onError(e: Throwable) {
                    Timber.d("onError: %s", e.toString())
                    // If the zip fails, the callback still runs with an empty list; from
                    // currentSeasons this reaches the empty-list branch of fetchSeasons, so an
                    // empty list is posted.
                    onCompetitionsSolved(ArrayList())
                }

                override fun onComplete() {
                    Timber.d("onComplete")
                }
            })
        }
    }

    /**
     * Inner so the zipper can post to seasonsLiveData and call filterSeasonsWithTeams on the
     * repository.
     */
    private inner class SeasonsZipTask(
        private val seasonSources: List<Observable<Season>>,
        private val seasonsLiveData: MutableLiveData<List<Season?>>
    ) : Runnable {
        override fun run() {
            val seasonsZipper = SeasonsWithTeamsZipper()
            val seasonsObserver = SeasonsObserver()
            Observable.zip(seasonSources, seasonsZipper)
                .subscribe(seasonsObserver)
        }

        private inner class SeasonsObserver : Observer<List<Season?>> {
            override fun onSubscribe(d: Disposable) {
                Timber.d("onSubscribe: OnSubscribe")
            }

            /**
             * The zipper has already posted the filtered seasons; the list it returns only reaches
             * this log.
             */
            override fun onNext(seasons1: List<Season?>) {
                Timber.d("Current seasons size: %s", seasons1.size)
            }

            override fun onError(e: Throwable) {
                Timber.d("onError: %s", e.toString())
            }

            override fun onComplete() {
                Timber.d("onComplete")
            }
        }

        // Collects the loaded seasons and publishes those that have teams
        private inner class SeasonsWithTeamsZipper : Function<Array<Any?>, List<Season?>> {
            override fun apply(objects: Array<Any?>): List<Season?> {
                val currentSeasons = ArrayList<Season>()
                for (`object` in objects) {
                    // Every source emits a Season, either the fetched one or the fallback, so the
                    // cast holds.
                    val season: Season = `object` as Season
                    // Seasons without an id are not kept.
                    if (season.id != null) {
                        currentSeasons.add(season)
                    }
                }
                // Posting from inside the zip function is what delivers the result, and observers
                // see the team-filtered list, not currentSeasons.
                seasonsLiveData.postValue(filterSeasonsWithTeams(currentSeasons))
                return currentSeasons
            }
        }
    }

    /**
     * Keeps only seasons whose teams list is non-null and non-empty, in input order; for example,
     * seasons with teams [a], [] and null give a one-element list holding the first.
     */
    @VisibleForTesting
    fun filterSeasonsWithTeams(seasons: List<Season>): List<Season> {
        val result: MutableList<Season> = ArrayList()
        for (season in seasons) {
            season.teams?.let {
                if (it.isNotEmpty()) result.add(season)
            }
        }
        return result
    }
}
