/*
 * Keeps the teams in Room and exposes them through one LiveData. loadTeams and saveTeams each run
 * on a new thread and post their result to that LiveData. fetchTeamsInfo requests every id from
 * AzureApi in parallel on the io scheduler, zips the answers into one list and passes it to a
 * callback. syncTeamsFromSettings reads team ids from the JSON array in the first setting's
 * appConfiguration, fetches those teams and replaces the stored teams with them.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.models.dspmodels.DSPSettingDto
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.TeamDao
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

class TeamRepository(
    private val context: Context,
    private val azureApi: AzureApi
) {

    /**
     * Shared by loadTeams and saveTeams; syncTeamsFromSettings writes to the database without
     * posting here.
     */
    private var teamsLiveData = MutableLiveData<List<Team>>()

    fun loadTeams(): LiveData<List<Team>> {

        Thread(Runnable {
            val teamList = getTeamDao().getAllTeams()

            // A null result from the DAO becomes an empty list, so observers always receive a
            // non-null list.
            if (teamList != null){
                teamsLiveData.postValue(teamList)
            }else{
                teamsLiveData.postValue(ArrayList())
            }

        }).start()

        return teamsLiveData
    }

    /**
     * Gets Team Dao Object by app Database
     */
    fun getTeamDao(): TeamDao {
        val appDatabase: AppDatabase = AppDatabase.getOrCreate(context)!!

        return appDatabase.teamDao()!!
    }

    /**
     * Gets teams by the TeamsId list
     */
    fun fetchTeamsInfo(teamsId: MutableList<String?>?, onTeamsSolved: (MutableList<Team>) -> Unit) {
        // With no ids, the callback runs synchronously with an empty list and no request is made.
        if (teamsId == null || teamsId.isEmpty()){
            onTeamsSolved(ArrayList())
            return
        }

        val teamsObs = ArrayList<Observable<Team>>()

        teamsId.forEach{

            // A null id throws here before anything is subscribed; each request fails with a
            // TimeoutException after one minute.
            val tObs = azureApi.getTeamInfo(it!!)
                .subscribeOn(Schedulers.io())
                .timeout(1, TimeUnit.MINUTES)

            teamsObs.add(tObs)
        }

        // Zip emits only after every source has emitted. The result keeps the order of the ids,
        // and the callback runs on the io thread that finished last. If any request fails, the
        // stream errors and onTeamsSolved is never called.
        val sources = Observable.zip(teamsObs){
            val result: MutableList<Team> = ArrayList()
            it.forEach {
                obj -> result.add(obj as Team)
            }
            onTeamsSolved(result)

            return@zip result
        }

        sources.subscribe(object : Observer<List<Team>> {
            override fun onSubscribe(d: Disposable) {
                Timber.i("onSubscribe: ")
            }

            override fun onNext(videos: List<Team>) {
                Timber.i("onNext: ")
            }

            override fun onError(e: Throwable) {
                // Errors are only logged, and only their cause, which gives an empty string when
                // there is no cause.
                Timber.e("onError: %s", if (e.cause == null) "" else e.cause.toString())
            }

            override fun onComplete() {
                Timber.i("Container - End: " + Date().time)
                Timber.i("onNext: ")
            }
        })
    }

    /**
     * Save teams
     */
    fun saveTeams(teams: List<Team>){
        Thread(Runnable {
            val teamDao = getTeamDao()
            // Removed old teams
            teamDao.deleteAllTeams()

            teamDao.insertTeams(teams)

            teamsLiveData.postValue(teams)
        }).start()
    }

    fun syncTeamsFromSettings(dspSettingDtoList: List<DSPSettingDto>){

        try {
            val appDatabase: AppDatabase = AppDatabase.getOrCreate(context)!!
            val teamDao = appDatabase.teamDao()

            // Only the first setting is read, and an empty list throws IndexOutOfBoundsException,
            // which this catch does not handle. An appConfiguration of ["12","34"] yields the ids
            // 12 and 34.
            val teams = JSONArray(dspSettingDtoList[0].appConfiguration)

            val teamsId = mutableListOf<String?>()
            for (j in 0 until teams.length()) {
                teamsId.add(teams.getString(j))
            }

            val teamRepository = TeamRepository(context, azureApi)
            teamRepository.fetchTeamsInfo(teamsId){
                // Runs on an io thread, so Room access here stays off the main thread; the stored
                // teams are replaced only after every fetch has succeeded.
                teamDao!!.deleteAllTeams()

                teamDao.insertTeams(it)

            }

            // Gets full team objects by id list
        } catch (e: JSONException) {
            // Malformed JSON leaves the stored teams unchanged.
            e.printStackTrace()
        }
    }

}
