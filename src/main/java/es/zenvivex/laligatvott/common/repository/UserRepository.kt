/*
 * Keeps the app's single stored User (guest or registered) in the local database, publishes it
 * through a shared LiveData and syncs it with the Azure, DSP and subscription APIs. Anonymous
 * login gets a token, stores the guest with saveGuest and registers it remotely with
 * createGuestUser. Email login first gets an anonymous token, then logs in; authenticateUser adds
 * a subscription token, saveAuthenticatedUser stores it, and fetchUserData refreshes the profile,
 * then calls checkGuestConverted and fetchGroupId. Settings are read as five zipped DSP fetches,
 * passed to the repository for each setting, and written with a create call that retries as an
 * update on 409. Blocking work runs on new Threads or in Retrofit callbacks, and results reach
 * observers through postValue.
 */
package es.zenvivex.laligatvott.common.repository

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.R
import es.zenvivex.laligatvott.common.core.helpers.AdsIdProvider
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.enums.SocialNetwork
import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.DSPFullSettings
import es.zenvivex.laligatvott.common.models.dspmodels.DSPSettingDto
import es.zenvivex.laligatvott.common.models.dspmodels.Guest
import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.dto.GroupIdDto
import es.zenvivex.laligatvott.common.models.dto.LoginEmailDto
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.LanguageSettingsSelectedDao
import es.zenvivex.laligatvott.common.room.dao.UserDao
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.utils.security.EncryptionException
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.subscription.SubscriptionClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The class is open and initDaos is protected open, so a subclass can supply its own DAOs.
 * azureApi is a var because fetchGroupId replaces it with the application's instance, and later
 * calls keep using that replacement.
 */
open class UserRepository(private val context: Context,
                          private var azureApi: AzureApi,
                          private val subscriptionApi: SubscriptionApi,
                          private val dspApi: DSPApi,
                          private val gson: Gson
) {
    /**
     * Set only by initDaos and dereferenced with !! everywhere. Every call on it blocks the
     * calling thread.
     */
    private var userDao: UserDao? = null
    private var languageSettingsDao: LanguageSettingsSelectedDao? = null
    /**
     * Shared stream: loginAnonymously, loadCurrentUser and resetToGuest return it. saveUser,
     * saveGuest and a successful updateUserWithDetails post to it, so one observer sees user
     * changes from all of these paths.
     */
    private val userLiveData = MutableLiveData<User>()

    /**
     * The DAOs are assigned during construction, before any public method can run.
     */
    init {
        initDaos()
    }

    /**
     * A null user does nothing. The request runs on its own thread because execute() blocks. Only
     * the response is logged; nothing is stored or published.
     */
    fun logGuestToApp(user: User?) {
        user?.also {
            Thread {
                try {
                    // Four values joined by single spaces with no trailing space, in the order
                    // model, brand, Android release, SDK level.
                    val deviceInfo = "" +
                            "${Build.MODEL} " +
                            "${Build.BRAND} " +
                            "${Build.VERSION.RELEASE} " +
                            "${Build.VERSION.SDK_INT}"

                    val isTabletMode = isTabletMode()
                    // The guest call is always built, but only one request executes: registered
                    // users send userToApp with their own authorization header instead.
                    val call = dspApi.guestToApp(
                            it.guestAuthorizationHeader,
                            it.guestId,
                            DspSettings.clientId,
                            it.guestId,
                            true,
                            isTabletMode,
                            deviceInfo)

                    val response = if (!it.isGuest) {
                        dspApi.userToApp(
                                it.authorizationHeader,
                                DspSettings.clientId,
                                it.guestId,
                                true,
                                isTabletMode,
                                deviceInfo)
                    } else {
                        call
                    }.execute()

                    // An error body takes precedence over the body, and an empty response logs
                    // nothing.
                    if (response.errorBody() != null) {
                        Timber.d("TEST - guest to app onFailure: ${response.errorBody()!!.string()}")
                    } else if (response.body() != null) {
                        Timber.d("TEST - guest to app onSuccess: ${response.body()!!.string()}")
                    }
                } catch (e: IOException) {
                    Timber.d(e)
                }
            }.start()
        }
    }

    /**
     * The thread only enqueues the request, and the callbacks run on Retrofit's callback executor.
     * Conversion is requested only when the JSON holds ConvertedToFan set to false. For example,
     * {"ConvertedToFan":true} or a body without the key leaves the user as is.
     */
    fun checkGuestConverted(user: User?) {
        Thread {
            dspApi.checkGuestConverted(
                    user!!.guestAuthorizationHeader,
                    user.guestId).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Timber.e("convertGuestToUser onFailure: ${t.message}")
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.errorBody() == null) {
                        try {
                            val responseString = response.body()!!.string()
                            val responseJson = JSONObject(responseString)
                            if (responseJson.has("ConvertedToFan") && !responseJson.getBoolean("ConvertedToFan")) {
                                // Guest has not been converted to a fan yet
                                convertGuestToUser(user)
                            }
                        } catch (e: JSONException) {
                            Timber.d(e)
                        } catch (e: IOException) {
                            Timber.d(e)
                        }
                    } else {
                        Timber.e("convertGuestToUser onResponse: ${response.errorBody()}")
                    }
                }
            })
        }.start()
    }

    /**
     * Dispatch goes by the setting name of the first entry only, compared case-insensitively, and
     * the whole list goes to the matching repository. A new repository is built on each call.
     * STARTED_VIDEO_IDS and unknown names are ignored, and an empty list is skipped.
     */
    private fun applyDspSettings(setting: List<DSPSettingDto>) {
        if (hasSettings(setting)) {
            when {
                setting[0].setting.equals(UserSetting.COUNTRY.toString(), ignoreCase = true) ->
                    LanguageSettingsRepository(context, dspApi).saveSelectedLanguage(setting)
                setting[0].setting.equals(UserSetting.FAVOURITE_TEAM_IDS.toString(), ignoreCase = true) ->
                    TeamRepository(context, azureApi).syncTeamsFromSettings(setting)
                setting[0].setting.equals(UserSetting.FAVOURITE_SPORT_IDS.toString(), ignoreCase = true) ->
                    SportsRepository(context, azureApi).saveFavouriteSports(setting)
                setting[0].setting.equals(UserSetting.FAVOURITE_VIDEO_IDS.toString(), ignoreCase = true) ->
                    VideoRepository2(context, azureApi, gson).processDspSettings(setting, VideoStatus.FAVORITE)
                setting[0].setting.equals(UserSetting.PROGRAMMED_VIDEO_IDS.toString(), ignoreCase = true) ->
                    VideoRepository2(context, azureApi, gson).processDspSettings(setting, VideoStatus.SCHEDULED)
                setting[0].setting.equals(UserSetting.STARTED_VIDEO_IDS.toString(), ignoreCase = true) -> {}
            }
        }
    }

    /**
     * Returns false for both null and empty lists.
     */
    private fun hasSettings(setting: List<DSPSettingDto>?) = setting != null && setting.isNotEmpty()

    /**
     * The stored user is read on the calling thread, and the shared LiveData is returned before
     * the request finishes. If the network fails, the existing guest, or a new empty Guest, is
     * saved so observers still get a value. An error response posts nothing.
     */
    fun loginAnonymously(): LiveData<User> {
        val user = userDao!!.getUser()

        azureApi.anonymousLogin().enqueue(object : Callback<AuthInfo> {
            override fun onFailure(call: Call<AuthInfo>, t: Throwable) {
                val guest = user?.guest ?: Guest()
                saveGuest(guest)
            }

            override fun onResponse(call: Call<AuthInfo>, response: Response<AuthInfo>) {
                if (response.errorBody() == null) {
                    // This is a new thread because the advertising-id lookup and the DAO writes
                    // block.
                    Thread {
                        val guest = user?.guest ?: Guest()
                        val authInfo = response.body()!!
                        guest.expires = authInfo.expiresOn
                        // A missing access token is stored as an empty string.
                        guest.token = authInfo.accessToken ?: ""
                        val advertisingId = getAdvertisingIdOrNew()
                        // A guest without id takes the advertising id (or a random one) as its id
                        if (guest.idOrEmpty.isEmpty() && advertisingId.isNotEmpty()) {
                            guest.id = advertisingId
                            saveGuest(guest)
                            createGuestUser(guest)
                        } else {
                            createGuestUser(guest)
                            saveGuest(guest)
                        }
                    }.start()
                }
            }
        })

        return userLiveData
    }

    /**
     * Reads the user through a fresh database handle rather than userDao, and throws on a missing
     * row. Saving through saveUser also clears the cache and notifies observers. If encryption
     * fails, the stored user is left unchanged.
     */
    fun updateStoredToken(authInfo: AuthInfo) {
        try {
            val persistedUser = AppDatabase.getDatabase(context)!!.userDao()!!.getUser()!!
            persistedUser.encryptedAuthInfo = encryptAuthInfo(authInfo)
            saveUser(persistedUser)
        } catch (e: EncryptionException) {
            e.printStackTrace()
        }
    }

    /**
     * The row is written before the view-model cache is reset and before observers are notified.
     * The insert blocks the calling thread.
     */
    fun saveUser(user: User?) {
        userDao!!.insertUser(user)
        clearCache()
        userLiveData.postValue(user)
    }

    /**
     * Resets the application-wide view-model factory. Every path that changes the stored user
     * calls it.
     */
    @VisibleForTesting
    fun clearCache() {
        LaLigaApplication.getInstance().ottViewModelFactory.reset()
    }

    /**
     * When no language selection is stored, it falls back to the defaults "es-es", "es", "ESP". A
     * 409 response means the guest already exists, so the same id and language data are sent again
     * as an update. Other error codes and all outcomes are only logged.
     */
    @VisibleForTesting
    fun createGuestUser(guest: Guest?) {
        var languageSettings: LanguageSettingsSelected? = languageSettingsDao!!.getLanguageSettingsSelected()
        if (languageSettings == null) {
            languageSettings = LanguageSettingsSelected("es-es", "es", "ESP")
        }
        dspApi.createGuest(guest!!.bearerToken, DspSettings.clientId, guest.idOrEmpty, languageSettings)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    Timber.d("Guest created failed")
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (response.errorBody() == null) {
                        Timber.d("Guest created OK")
                    } else if (response.code() == 409) {
                        dspApi.updateGuest(guest.bearerToken,
                            guest.idOrEmpty,
                            DspSettings.clientId,
                            languageSettings).enqueue(object : Callback<String> {
                            override fun onFailure(
                                call: Call<String>,
                                t: Throwable
                            ) {
                                Timber.d("Guest updated failed")
                            }

                            override fun onResponse(
                                call: Call<String>,
                                response: Response<String>
                            ) {
                                Timber.d("Guest updated OK")
                            }
                        })
                    }
                }
            })
    }

    /**
     * Values are sent as a JSON array string, for example ["3","7"]. A COUNTRY setting with
     * exactly one value is sent as the bare value, for example ESP, and is also copied to
     * user.country; a registered user's profile is then pushed with updateUser. The create request
     * uses guest or registered endpoints depending on the user.
     */
    fun saveDspSetting(dspSettings: UserSetting, values: List<String?>) {
        Thread {
            val user = userDao!!.getUser()
            val jsonArray = JSONArray()
            for (s in values) {
                jsonArray.put(s)
            }
            var valueSend: String = jsonArray.toString()
            if (dspSettings == UserSetting.COUNTRY && jsonArray.length() == 1) {
                valueSend = values[0]!!
                user!!.country = valueSend
                if (!user.isGuest) {
                    updateUser(user)
                }
            }
            // The request steps run only when a stored user exists.
            if (user != null) {
                // The registered-user request is built first and replaced for guests, so exactly
                // one of the two is executed.
                var call: Call<ResponseBody> = dspApi.setDSPSettingByRegisteredUser(
                    user.authorizationHeader,
                    DspSettings.clientId,
                    dspSettings.toString(),
                    valueSend)
                if (user.isGuest) {
                    call = dspApi.setDSPSettingByGuest(
                        user.guestAuthorizationHeader,
                        user.guestId,
                        DspSettings.clientId,
                        dspSettings.toString(),
                        valueSend)
                }

                try {
                    val rsp: Response<ResponseBody> = call.execute()
                    Timber.d("Response " + rsp.code())
                    // A 409 on create is answered with the matching update endpoint and the same
                    // value. Any other status code is only logged.
                    if (rsp.code() == 409) {
                        var callUpdate: Call<ResponseBody> = dspApi.updateDSPSettingByRegisteredUser(
                            user.authorizationHeader,
                            DspSettings.clientId,
                            dspSettings.toString(),
                            valueSend)
                        if (user.isGuest) {
                            callUpdate = dspApi.updateDSPSettingByGuest(
                                user.guestAuthorizationHeader,
                                user.guestId,
                                DspSettings.clientId,
                                dspSettings.toString(),
                                valueSend)
                        }
                        val respUpdate: Response<ResponseBody> = callUpdate.execute()
                        Timber.d("Response " + respUpdate.code())
                    }
                } catch (e: IOException) {
                    Timber.d(e)
                }
            }
        }.start()
    }

    /**
     * Returns a new LiveData that gets exactly one post of the user on every path: guest,
     * still-valid id, success, empty response or failure. The DAO is read on the calling thread,
     * which throws if there is no stored user.
     */
    fun fetchGroupId(): LiveData<User> {
        val userData = MutableLiveData<User>()
        val user = userDao!!.getUser()!!
        if (user.isGuest) {
            userData.postValue(user)
        } else {
            // The group id is refreshed at most every five hours
            val validityInMillis = 1000 * 60 * 60 * 5
            val currentTimeMillis = System.currentTimeMillis()
            val lastUpdate = user.groupIdLastUpdate
            if (lastUpdate == null || lastUpdate == 0L ||
                    currentTimeMillis - lastUpdate > validityInMillis) {
                // The cache is reset before the AzureApi is taken from the same application
                // factory.
                clearCache()
                azureApi = getGroupApi()
                azureApi.getGroupId().enqueue(object : Callback<GroupIdDto?> {
                    override fun onResponse(call: Call<GroupIdDto?>, response: Response<GroupIdDto?>) {
                        // Only a non-empty group id is stored, together with its timestamp. The
                        // insert runs on a separate thread, so the post below may reach observers
                        // before the row is written.
                        if (response.body() != null && !response.body()!!.groupId.isNullOrEmpty()) {
                            user.groupId = response.body()!!.groupId
                            user.groupIdLastUpdate = System.currentTimeMillis()
                            val thread = Thread {
                                userDao!!.insertUser(user)
                            }
                            thread.priority = Thread.MAX_PRIORITY
                            thread.start()
                        }
                        userData.postValue(user)
                    }

                    override fun onFailure(call: Call<GroupIdDto?>, t: Throwable) {
                        userData.postValue(user)
                    }
                })
            } else {
                userData.postValue(user)
            }
        }
        return userData
    }

    /**
     * Uses the given user, otherwise the stored one. With neither, the returned LiveData never
     * gets a value. zip emits once every one of the five fetches has emitted. Any error posts
     * false, and STARTED_VIDEO_IDS is not fetched here.
     */
    fun loadUserSettings(nullableUser: User?): LiveData<Boolean> {
        val settingsLoaded = MutableLiveData<Boolean>()
        val user = nullableUser ?: userDao!!.getUser()
        if (user != null) {
            Observable.zip<List<DSPSettingDto>, List<DSPSettingDto>, List<DSPSettingDto>, List<DSPSettingDto>, List<DSPSettingDto>, DSPFullSettings>(
                    fetchDspSettings(user, UserSetting.COUNTRY),
                    fetchDspSettings(user, UserSetting.FAVOURITE_TEAM_IDS),
                    fetchDspSettings(user, UserSetting.FAVOURITE_SPORT_IDS),
                    fetchDspSettings(user, UserSetting.FAVOURITE_VIDEO_IDS),
                    fetchDspSettings(user, UserSetting.PROGRAMMED_VIDEO_IDS),
                    Function5 { countrySetting, favoriteTeamsSetting, favoriteSportsSetting, favoriteVideosSetting, programmedVideoSetting ->
                        val list = ArrayList<List<DSPSettingDto>>()
                        // The list order is country, teams, sports, favourite videos, programmed
                        // videos, and the settings are applied in that order.
                        list.add(countrySetting)
                        list.add(favoriteTeamsSetting)
                        list.add(favoriteSportsSetting)
                        list.add(favoriteVideosSetting)
                        list.add(programmedVideoSetting)
                        DSPFullSettings(list) }
            )
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<DSPFullSettings> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(dspFullSettings: DSPFullSettings) {
                            // The flag is posted before the settings are applied, so observers can
                            // react before the other repositories finish saving.
                            settingsLoaded.postValue(dspFullSettings.favoriteSportIdsAvailable)
                            for (setting in dspFullSettings.list) {
                                applyDspSettings(setting)
                            }
                        }

                        override fun onError(e: Throwable) {
                            Timber.d(e)
                            settingsLoaded.postValue(false)
                        }

                        override fun onComplete() {}
                    })
        }
        return settingsLoaded
    }

    /**
     * Fetch setting depending on user type
     */
    private fun fetchDspSettings(user: User, setting: UserSetting): Observable<List<DSPSettingDto>> {
        // Both branches send user.authorizationHeader. Only the guest endpoint also takes the
        // guest id.
        return if (user.isGuest) {
            dspApi.getDSPSettingByGuest(user.authorizationHeader,
                    user.guestId,
                    DspSettings.clientId,
                    setting.toString())
        } else {
            dspApi.getDSPSettingByRegisteredUser(user.authorizationHeader,
                    DspSettings.clientId,
                    setting.toString())
        }
    }

    /**
     * A plain profile update with no avatar or alias.
     */
    fun updateUser(user: User?): LiveData<ApiResult<Array<Any>>?> {
        return updateUserWithDetails(null, user, null)
    }

    @SuppressLint("CheckResult")
    fun updateUserWithDetails(file: File?, user: User?, alias: String?): LiveData<ApiResult<Array<Any>>?> {
        val sourceList = ArrayList<Observable<*>>()
        val apiResult = ApiResult<Array<Any>>()
        val data = MutableLiveData<ApiResult<Array<Any>>?>()
        sourceList.add(dspApi.updateUser(user!!.authorizationHeader, user))

        if (file != null) {
            // The file is sent as a multipart part named tempAvatarStream, using the file's own
            // name.
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val fileMultiPart = MultipartBody.Part.createFormData("tempAvatarStream", file.name, requestFile)
            sourceList.add(dspApi.changeAvatar(user.authorizationHeader, fileMultiPart))
        }
        if (alias != null && alias.isNotEmpty()) {
            sourceList.add(dspApi.updateAlias(user.authorizationHeader, alias))
        }

        Thread {
            Observable.zip(sourceList)
            { objects: Array<Any> ->
                Timber.d("apply: ")
                // The zipper returns a placeholder object; the real results travel through the
                // captured apiResult.
                apiResult.data = objects
                Any()
            }
            .subscribe(
                { _: Any? ->
                    Timber.d("accept: ")
                    userLiveData.postValue(user)
                    data.postValue(apiResult)
                }
            ) { th: Throwable? ->
                Timber.d("accept: ")
                apiResult.error = th
                data.postValue(apiResult)
            }
        }.start()
        return data
    }

    @VisibleForTesting
    fun getAdvertisingIdOrNew(): String {
        var id: String? = ""
        try {
            id = AdsIdProvider().getAdvertisingId(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            if (e.message != null) {
                Timber.d(e)
            }
        } catch (e: IOException) {
            if (e.message != null) {
                Timber.d(e)
            }
        } catch (e: GooglePlayServicesRepairableException) {
            if (e.message != null) {
                Timber.d(e)
            }
        }

        if (id!!.isEmpty()) {
            id = UUID.randomUUID().toString()
        }

        return id
    }

    @VisibleForTesting
    fun getGroupApi(): AzureApi {
        return LaLigaApplication.getInstance().ottViewModelFactory.getAzureApi()
    }

    @VisibleForTesting
    @Throws(EncryptionException::class)
    fun encryptAuthInfo(authInfo: AuthInfo?): String? {
        return CryptoHelper.instance.encryptObject(authInfo)
    }

    /**
     * Gets user from database an publishes it through userLiveData.
     *
     * @return LiveData<[User]>
     */
    fun loadCurrentUser(): LiveData<User> {
        // The read happens on a new thread. Null is posted when no user row exists.
        Thread {
            val user = userDao!!.getUser()
            userLiveData.postValue(user)
        }.start()
        return userLiveData
    }

    /**
     * Refreshes the profile from the server when a token is passed or the stored user has
     * encrypted auth info; otherwise it posts the stored user unchanged. A token given as abc
     * becomes the header "Bearer abc" and overrides the stored credentials.
     */
    fun fetchUserData(token: String? = null): LiveData<ApiResult<User>> {
        val liveData = MutableLiveData<ApiResult<User>>()
        Thread {
            val user = userDao!!.getUser()
            val apiResult = ApiResult<User>().apply { data = user }
            // && binds tighter than ||, so a token alone is enough even when there is no stored
            // user.
            if (user != null && user.hasEncryptedAuthInfo() || token != null) {
                val authHeader = if (token != null) {
                    "Bearer $token"
                } else {
                    user!!.authorizationHeader
                }

                dspApi.getDspUser(authHeader).enqueue(object : Callback<User> {
                    override fun onResponse(call: Call<User>, response: Response<User>) {
                        if (response.errorBody() == null) {
                            val responseUser = response.body()!!
                            // The server user takes over the local guest and encrypted
                            // credentials, which the profile response does not carry.
                            responseUser.guest = user!!.guest
                            responseUser.encryptedAuthInfo = user.encryptedAuthInfo
                            if (!user.groupId.isNullOrEmpty()) {
                                responseUser.groupId = user.groupId
                            }
                            // The timestamp is copied when the local one is null or non-zero. A
                            // local value of 0 keeps whatever the server user holds.
                            if (user.groupIdLastUpdate == null || user.groupIdLastUpdate != 0L) {
                                responseUser.groupIdLastUpdate = user.groupIdLastUpdate
                            }
                            saveUser(responseUser)

                            apiResult.data = responseUser
                            liveData.postValue(apiResult)

                            // These follow-ups run after the save: conversion check, telemetry,
                            // and a group-id refresh whose LiveData is discarded, since it writes
                            // the DAO itself.
                            checkGuestConverted(responseUser)
                            reportUserTelemetry(responseUser)
                            fetchGroupId()
                        } else {
                            // Non-2xx responses are reported as an ApiError with the HTTP code and
                            // error body, and data stays the local user.
                            val apiError = ApiError()
                            apiError.code = response.code()
                            apiError.body = response.errorBody()
                            apiResult.status = apiError
                            liveData.postValue(apiResult)
                        }
                    }

                    override fun onFailure(call: Call<User>, t: Throwable) {
                        apiResult.error = t
                        liveData.value = apiResult
                    }
                })
            } else {
                apiResult.data = user
                liveData.postValue(apiResult)
            }
        }.start()
        return liveData
    }

    @VisibleForTesting
    fun saveGuest(guest: Guest) {
        val user = userDao!!.getUser() ?: User()
        user.guest = guest
        userDao!!.insertUser(user)
        reportUserTelemetry(user)
        userLiveData.postValue(user)
        clearCache()
    }

    @VisibleForTesting
    fun isTabletMode(): Int {
        return if (context.resources.getBoolean(R.bool.isTablet)) 1 else 0
    }

    /**
     * Keeps only the guest part of the stored user; a new User drops all registered-account
     * fields. The user is posted by saveUser and again here. Cached teams, videos and sports are
     * then deleted, and telemetry gets the reset user. Throws on the worker thread when no user is
     * stored.
     */
    fun resetToGuest(): LiveData<User> {
        Thread {
            val user: User? = userDao!!.getUser()
            val guest = user!!.guest
            val guestUser = User()
            guestUser.guest = guest

            saveUser(guestUser)
            userLiveData.postValue(guestUser)
            clearLocalDatabase()
            reportUserTelemetry(guestUser)
        }.start()

        return userLiveData
    }

    /**
     * Deletes the locally stored teams, videos and sports.
     */
    private fun clearLocalDatabase() {
        AppDatabase.getDatabase(context)!!.teamDao()!!.deleteAllTeams()
        AppDatabase.getDatabase(context)!!.videoDao()!!.deleteAllVideos()
        AppDatabase.getDatabase(context)!!.sportDao()!!.deleteAllSports()
    }

    /**
     * Two steps: an anonymous token authorizes the email login, and the resulting AuthInfo goes to
     * authenticateUser. A failure at either network step posts the throwable, an error response
     * posts an ApiError, and a missing anonymous body posts ApiError code 8 with the error body.
     */
    fun loginWithEmail(email: String?, pass: String?): LiveData<ApiResult<User>> {
        val apiResult = ApiResult<User>()
        val data = MutableLiveData<ApiResult<User>>()

        Thread {
            azureApi.anonymousLogin().enqueue(object : Callback<AuthInfo?> {
                override fun onFailure(call2: Call<AuthInfo?>, t: Throwable) {
                    apiResult.error = t
                    data.postValue(apiResult)
                }

                override fun onResponse(call2: Call<AuthInfo?>, response2: Response<AuthInfo?>) {
                    Thread {
                        if (response2.body() != null) {
                            // The stored user is read before the login. If there is none,
                            // authenticateUser does nothing and data never receives a value.
                            val user = userDao!!.getUser()
                            val loginBody = LoginEmailDto(email!!, pass!!)

                            // For example, accessToken xyz gives the header "Bearer xyz".
                            val authHeader = "Bearer " + response2.body()!!.accessToken
                            val call = azureApi.loginEmail(authHeader, loginBody)

                            call.enqueue(object : Callback<AuthInfo?> {
                                override fun onFailure(call1: Call<AuthInfo?>, t1: Throwable) {
                                    apiResult.error = t1
                                    data.postValue(apiResult)
                                }

                                override fun onResponse(call1: Call<AuthInfo?>, response: Response<AuthInfo?>) {
                                    try {
                                        if (response.errorBody() == null) {
                                            val info = response.body()
                                            AppPreferences.saveSocialNetwork(SocialNetwork.MAIL)
                                            // Expiry times are computed on the received AuthInfo
                                            // before it is encrypted and stored.
                                            info!!.computeExpiresOn()
                                            info.computeRefreshTokenExpiresOn()
                                            authenticateUser(apiResult, data, user, info)
                                        } else {
                                            val apiError = ApiError()
                                            apiError.body = response.errorBody()
                                            apiError.code = response.code()
                                            apiResult.status = apiError
                                            data.postValue(apiResult)
                                        }
                                    } catch (t: Throwable) {
                                        // Any throwable raised while handling the success,
                                        // including from expiry computation or authentication, is
                                        // reported through the same failure path.
                                        onFailure(call1, t)
                                    }
                                }
                            })
                        } else {
                            val error = ApiError()
                            error.body = response2.errorBody()
                            error.code = 8
                            apiResult.status = error
                            data.postValue(apiResult)
                        }
                    }.start()
                }
            })
        }.start()
        return data
    }

    @VisibleForTesting
    fun convertGuestToUser(user: User?) {
        dspApi.convertGuestToUser(DspSettings.clientId,
                user!!.guestId,
                user.authorizationHeader).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Timber.d("TEST - guest to User onFailure: " + t.message)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    if (response.errorBody() != null) {
                        Timber.d("TEST - guest to User onResponse: error " + response.errorBody()!!.string())
                    } else {
                        if (response.body() != null) {
                            Timber.d("TEST - guest to User onResponse: OK " + response.body()!!.string())
                        }
                    }
                } catch (e: IOException) {
                    Timber.d(e)
                }
            }
        })
    }

    private fun authenticateUser(apiResult: ApiResult<User>, data: MutableLiveData<ApiResult<User>>, user: User?, info: AuthInfo) {
        // A null user does nothing. Without an access token the info is saved as received;
        // otherwise SubscriptionClient adds its token first and saves in its callback.
        user?.also {
            if (info.accessToken == null) {
                saveAuthenticatedUser(apiResult, data, it, info)
            } else {
                SubscriptionClient(subscriptionApi).fetchCToken(info) { authInfoWithCToken ->
                    saveAuthenticatedUser(apiResult, data, it, authInfoWithCToken)
                }
            }
        }
    }

    /**
     * If encryption fails, the result carries both the user and the error, and nothing is
     * persisted. On success the result is delivered, the user is stored, and fetchUserData then
     * refreshes the profile using the newly stored credentials.
     */
    private fun saveAuthenticatedUser(apiResult: ApiResult<User>, data: MutableLiveData<ApiResult<User>>, user: User, info: AuthInfo) {
        try {
            user.encryptedAuthInfo = encryptAuthInfo(info)
            apiResult.data = user
        } catch (tr: Throwable) {
            apiResult.data = user
            Timber.e("UpdateUser: Error -> %s", tr.message)
            apiResult.error = tr
            data.value = apiResult
            return
        }

        data.value = apiResult
        saveUser(user)
        fetchUserData()
    }

    @VisibleForTesting
    fun reportUserTelemetry(user: User?) {
        Analytics2.setUser(user)
    }


    /**
     * Both DAOs come from the same database instance. A subclass can override this to supply
     * others.
     */
    protected open fun initDaos() {
        val appDatabase = AppDatabase.getDatabase(context)!!
        userDao = appDatabase.userDao()
        languageSettingsDao = appDatabase.languageSettingsSelectedDao()
    }

}
