package support

import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.Guest
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

val factory get() = LaLigaApplication.instance.ottViewModelFactory

/** Opens the config gate and stores a guest holding an anonymous token, as the first start leaves it. */
fun startAsGuest(): User {
    check(factory.create(ConfigViewModel::class.java).getSerializeFlag("android_tv").await())
    val auth = factory.getOrCreateAzureApi().anonymousLogin().execute().body()!!
    val user = User().apply { guest = Guest().apply { id = UUID.randomUUID().toString(); token = auth.accessToken!!; expires = auth.expiresOn } }
    AppDatabase.getOrCreate(LaLigaApplication.instance)!!.userDao().insertUser(user)
    factory.reset()
    return user
}

/** A user setting of the guest as the app reads it back from the user platform. */
fun storedSetting(guest: User, setting: UserSetting): String? = factory.getOrCreateDspApi()
    .getDSPSettingByGuest(guest.authorizationHeader, guest.guestId, DspSettings.clientId, setting.toString())
    .blockingFirst().singleOrNull()?.appConfiguration

/** A Retrofit callback whose body arrives as LiveData. */
class Answer<T> : Callback<T> {
    val data = MutableLiveData<T?>()
    override fun onResponse(call: Call<T>, response: Response<T>) = data.postValue(response.body())
    override fun onFailure(call: Call<T>, t: Throwable) = throw AssertionError(t)
}
