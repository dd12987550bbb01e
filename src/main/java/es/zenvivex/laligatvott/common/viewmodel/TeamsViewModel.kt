/*
 * Reads teams and saves a favourite-team selection. Teams are read through a TeamRepository. A
 * chosen selection is stored through that repository and also sent as a list of ids to the user's
 * DSP settings through a UserRepository. Both repositories are built once, from the constructor,
 * by initRepositories.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.repository.TeamRepository
import es.zenvivex.laligatvott.common.repository.UserRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi

/**
 * A subclass can override initRepositories, which runs from this class's init block before any
 * property the subclass declares is initialized.
 */
open class TeamsViewModel(
                application: Application,
                azureApi: AzureApi,
                subscriptionApi: SubscriptionApi,
                dspApi: DSPApi,
                gson: Gson) : AndroidViewModel(application) {

    private val appContext: Context
    private lateinit var userRepository: UserRepository
    private lateinit var teamsRepository: TeamRepository

    /**
     * Each read calls loadTeams again rather than keeping one stream.
     */
    val teams: LiveData<List<Team>>
        get() = teamsRepository.loadTeams()

    /**
     * Keeps input order, duplicates and null ids, and an empty list gives an empty list; teams
     * with ids "1", null, "1" give ["1", null, "1"].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun extractTeamIds(teamList: List<Team>): List<String?> {
        val teamIds = mutableListOf<String?>()
        for (team in teamList) {
            teamIds.add(team.id)
        }
        return teamIds
    }

    protected open fun initRepositories(azureApi: AzureApi,
                                   subscriptionApi: SubscriptionApi,
                                   dspApi: DSPApi,
                                   gson: Gson) {
        teamsRepository = TeamRepository(appContext, azureApi)
        userRepository = UserRepository(appContext, azureApi, subscriptionApi, dspApi, gson)
    }

    /**
     * Stores the full selection locally, then sends only its ids under FAVOURITE_TEAM_IDS.
     */
    fun saveFavouriteTeams(selectedTeams: List<Team>) {
        teamsRepository.saveTeams(selectedTeams)
        userRepository.saveDspSetting(UserSetting.FAVOURITE_TEAM_IDS, extractTeamIds(selectedTeams))
    }

    /**
     * appContext must be assigned before initRepositories, which passes it to both repositories;
     * swapping these lines would pass it before it is set.
     */
    init {
        appContext = application.applicationContext
        initRepositories(azureApi, subscriptionApi, dspApi, gson)
    }
}
