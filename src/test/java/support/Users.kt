package support

import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import org.junit.Assert.assertTrue

/** Sign-in steps the user tests start from, taken through the app's own view models. */
object Users {
    val factory get() = LaLigaApplication.instance.ottViewModelFactory
    val db get() = AppDatabase.getOrCreate(LaLigaApplication.instance)!!
    val stored: User? get() = db.userDao().getUser()

    /** Opens the config gate so DspSettings holds the stand-in's URLs. */
    fun openGate() = assertTrue(factory.create(ConfigViewModel::class.java).getSerializeFlag("android_tv").await())

    /** First run: a guest with an anonymous token, stored and known to the DSP. */
    fun signInGuest(vm: UserViewModel = factory.create(UserViewModel::class.java)): User {
        val user = vm.userState.await { it?.guest?.id != null && it.guest!!.token.isNotEmpty() }!!
        waitUntil { guestRecord(user) != null }
        return user
    }

    /** GET api/v1/guests/{id} through the app's DSPApi: the guest the DSP holds, or null. */
    fun guestRecord(user: User): String? =
        factory.getOrCreateDspApi().checkGuestConverted(user.guestAuthorizationHeader, user.guestId).execute().body()?.string()

    /** Email login of the stand-in's fan (a guest first if none is stored); returns the stored fan. */
    fun loginFan(vm: UserViewModel = factory.create(UserViewModel::class.java)): User {
        if (stored == null) signInGuest(vm)
        val result = vm.login("fan@example.com", "secret1").await()
        check(result.data != null) { "login failed: ${result.status?.code} ${result.error}" }
        waitUntil { stored?.idUser == "u-1001" && stored?.groupId == "grp-fans" } // the login ends with the group fetch
        return stored!!
    }

    fun authInfo(user: User?): AuthInfo = CryptoHelper.instance.decryptAs(user!!.encryptedAuthInfo, AuthInfo::class.java)
}
