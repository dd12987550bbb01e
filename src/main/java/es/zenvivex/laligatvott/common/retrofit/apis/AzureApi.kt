/*
 * Retrofit description of one backend's media, teams, login, TV pairing and search endpoints.
 * Retrofit builds the implementation from these annotations. Call-returning methods run only when
 * executed or enqueued. Observable-returning ones need an RxJava 2 call adapter registered on the
 * Retrofit instance, and they send the request on subscription. Path values are URL-encoded into
 * the route, and each list-valued query expands into one repeated parameter per element.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import io.reactivex.Observable

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.Guest
import es.zenvivex.laligatvott.common.models.dto.GroupIdDto
import es.zenvivex.laligatvott.common.models.dto.LoginEmailDto
import es.zenvivex.laligatvott.common.models.dto.LoginEmailRefreshDto
import es.zenvivex.laligatvott.common.models.dto.LoginSocialDto
import es.zenvivex.laligatvott.common.models.dto.LoginSocialRefreshDto
import es.zenvivex.laligatvott.common.models.entities.Competition
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.InfoLoginTv
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.models.entities.search.SearchAutocompletition
import es.zenvivex.laligatvott.common.models.entities.search.SearchResult
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AzureApi {

    @GET("/api/media/channels")
    fun getChannels(): Call<List<Container>>

    @GET("/api/user/info")
    fun getContextInfo(): Call<Any>

    /**
     * Retrofit encodes customRoute, so a slash inside it becomes %2F instead of a path separator.
     * Each list adds one pair per element, so favoriteVideosId of [a, b] produces
     * favoriteVideoIds=a&favoriteVideoIds=b. An empty list adds nothing.
     */
    @GET("/api/{customRoute}")
    fun getCustomRouteData(
        @Path("customRoute") customRoute: String,
        @Query("favoriteVideoIds") favoriteVideosId: List<String>,
        @Query("watchLaterVideoIds") watchLater: List<String>,
        @Query("program") programmedLivesIds: List<String>,
        @Query("sportsIds") sportsIds: List<String>,
        @Query("teamsIds") teamsIds: List<String>,
    ): Call<List<Video>>

    @GET("/api/media/container/{id}")
    fun getContainers(@Path("id") containerId: String): Call<Container>

    /**
     * The page number goes into the path as a string. No size query is sent, so the page size is
     * whatever the server applies.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainer(
        @Path("id") containerId: String,
        @Path("page") numberPage: String
    ): Call<VideoPager>

    /**
     * Same route as getVideosForContainer, with an explicit size query, returned as an Observable.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainerObservable(
        @Path("id") containerId: String,
        @Path("page") numberPage: String,
        @Query("size") pageSize: Int
    ): Observable<VideoPager>

    @GET("/api/v4/media/item/{id}")
    fun getVideoInfo(@Path("id") videoId: String): Call<Video>

    @GET("/api/v4/media/item/{id}")
    fun getVideoInfoObservable(@Path("id") videoId: String): Observable<Video>

    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainerWithSize(
        @Path("id") containerId: String,
        @Path("page") numberPage: String,
        @Query("size") pageSize: Int
    ): Call<VideoPager>

    /**
     * Overload of the previous method that adds a sportType query. Kotlin picks between the two by
     * the number of arguments.
     */
    @GET("/api/v2/media/container/{id}/videos/{page}")
    fun getVideosForContainerWithSize(
        @Path("id") containerId: String,
        @Path("page") numberPage: String,
        @Query("size") pageSize: Int, @Query("sportType") sportId: String
    ): Call<VideoPager>

    /**
     * The argument bound as containerId fills the id segment of the video URL route.
     */
    @GET("/api/v2/media/video/{id}/url")
    fun getVideoUrl(@Path("id") containerId: String): Call<Manifest>

    /**
     * The path takes videoId, while containerId is sent as a query parameter.
     */
    @GET("/api/media/container/video-related/{id}")
    fun getContainerRelated(
        @Path("id") videoId: String,
        @Query("containerId") containerId: String
    ): Call<Container>

    @GET("/api/teams/sports")
    fun getSports(
        @Query("language") lang: String
    ): Call<List<Sport>>

    @GET("/api/teams/competition/{competitionId}/current-season")
    fun getTeamsByCompetitionForCurrentSeason(@Path("competitionId") id: String): Observable<Season>

    @GET("/api/teams/team/{id}")
    fun getTeamInfo(@Path("id") id: String): Observable<Team>

    @GET("/api/teams/competitions/")
    fun getCompetitions(
        @Query("sportType") sportId: String,
    ): Observable<List<Competition>>

    @GET("/api/dsp/token")
    fun getGuestToken(@Query("type") type: String): Call<Guest>

    @POST("/api/authn/login/anonymous")
    fun anonymousLogin(
    ): Call<AuthInfo>

    /**
     * Retrofit omits the Authorization header when tokenMobile is null. The body is serialized by
     * the converter registered on Retrofit, matching the fixed JSON content type.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/social")
    fun loginSocial(
        @Header("Authorization") tokenMobile: String?,
        @Body loginSocialDto: LoginSocialDto
    ): Call<AuthInfo>

    /**
     * Follows the same header and body rules as loginSocial; here the Authorization value is the
     * previous login token.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/social/refresh")
    fun refreshSocialToken(
        @Header("Authorization") oldLoginToken: String?,
        @Body loginSocialDto: LoginSocialRefreshDto
    ): Call<AuthInfo>

    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/email")
    fun loginEmail(
        @Header("Authorization") tokenMobile: String?,
        @Body loginEmailDto: LoginEmailDto
    ): Call<AuthInfo>

    @Headers("Content-Type: application/json")
    @POST("/api/authn/login/email/refresh")
    fun refreshEmailToken(
        @Header("Authorization") oldLoginToken: String?,
        @Body loginEmailRefreshDto: LoginEmailRefreshDto
    ): Call<AuthInfo>

    /**
     * This route has no leading slash, so it resolves relative to the base URL's path, while
     * slash-prefixed routes resolve from the host root. The same applies to the routes from here
     * through setTvLoginInfo.
     */
    @GET("api/media/videos-recommended/{recommendedGroupId}")
    fun getRecommendedByGroup(@Path("recommendedGroupId") recommendedGroupId: String): Call<List<Video>>

    @GET("api/user/recommended-group")
    fun getGroupId(): Call<GroupIdDto>

    /**
     * Returns the raw ResponseBody, which the caller has to read and close.
     */
    @GET("api/conf/tv/code")
    fun getTVLoginCode(): Call<ResponseBody>

    @GET("api/conf/tv/token/{code}")
    fun getTVLoginInfo(@Path("code") code: String): Call<InfoLoginTv>

    /**
     * Same path as getTVLoginInfo but with PUT, sending InfoLoginTv as the body.
     */
    @PUT("api/conf/tv/token/{code}")
    fun setTvLoginInfo(
        @Path("code") code: String,
        @Body infoLoginTv: InfoLoginTv
    ): Call<ResponseBody>

    @GET("/api/search/autocomplete")
    fun makeAutocompletition(@Query("text") text: String): Call<SearchAutocompletition>

    /**
     * Versioned search route, separate from the unversioned autocomplete route above it.
     */
    @GET("/api/v3/search/search")
    fun makeSearch(@Query("text") text: String): Call<SearchResult>
}
