/*
 * Serves sports and current seasons to the UI and saves the user's favourite sports. The open
 * initRepositories, called from init, creates three repositories: one for sports, one for
 * competitions and seasons, and one for user settings. Saving favourites writes the sports to the
 * sports repository first, then their IDs to the user's DSP setting.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.repository.CompetitionRepository
import es.zenvivex.laligatvott.common.repository.SportsRepository
import es.zenvivex.laligatvott.common.repository.UserRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.enums.UserSetting

open class SportsViewModel(application: Application,
                           azureApi: AzureApi,
                           subscriptionApi : SubscriptionApi,
                           dspApi: DSPApi,
                           gson: Gson
) : AndroidViewModel(application) {

    /**
     * These three are lateinit and set only by initRepositories. If an override skips one, any
     * method using it throws UninitializedPropertyAccessException.
     */
    private lateinit var sportsRepository: SportsRepository
    private lateinit var competitionRepository: CompetitionRepository
    private lateinit var userRepository: UserRepository

    init {
        initRepositories(application, azureApi, subscriptionApi, dspApi, gson)
    }

    fun getSeasons(): LiveData<List<Season>> {
        // This is an unchecked cast of currentSeasons. The element type of the list is not
        // verified.
        return competitionRepository.currentSeasons as LiveData<List<Season>>
    }

    fun getSports(): LiveData<ApiResult<List<Sport>>> {
        return sportsRepository.getSports()
    }

    @VisibleForTesting
    fun toSportNames(sports: List<Sport?>): List<String> {
        val sportNames = ArrayList<String>()
        for (sport in sports) {
            sportNames.add(sport!!.id)
        }
        return sportNames
    }

    fun getFavouriteSports(): LiveData<List<Sport>> {
        return sportsRepository.loadLocalSports()
    }

    fun saveFavouriteSports(sports: List<Sport>) {
        sportsRepository.saveSports(sports)
        // The same list goes to both stores. Only the IDs are saved as the FAVOURITE_SPORT_IDS
        // setting.
        userRepository.saveDspSetting(UserSetting.FAVOURITE_SPORT_IDS, toSportNames(sports))
    }

    protected open fun initRepositories(application: Application,
                                        azureApi: AzureApi,
                                        subscriptionApi: SubscriptionApi,
                                        dspApi: DSPApi,
                                        gson: Gson) {
        sportsRepository = SportsRepository(application, azureApi)

        competitionRepository = CompetitionRepository(application, azureApi)

        userRepository = UserRepository(application, azureApi, subscriptionApi, dspApi, gson)
    }
}
