package app.shared.account.recovery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.models.dspmodels.UserDspResetPasswordRequest
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import okhttp3.ResponseBody
import retrofit2.Callback

/**
 * Asks the user platform to mail a password reset link to the given address.
 */
class PasswordRecoveryViewModel(application: Application, private val dspApi: DSPApi) : AndroidViewModel(application) {

    fun requestPasswordReset(email: String, callback: Callback<ResponseBody>) {
        dspApi.resetPassword(UserDspResetPasswordRequest(email), DspSettings.clientId).enqueue(callback)
    }
}
