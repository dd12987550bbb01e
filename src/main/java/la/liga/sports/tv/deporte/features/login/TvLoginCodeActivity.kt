/*
 * Hosts the code-login screen and reports its outcome to the caller as an activity result. It
 * returns RESULT_OK when anything calls onLoginSuccess on it, for example a fragment that finds it
 * as its activity. It returns RESULT_CANCELED when the back view is clicked.
 */
package la.liga.sports.tv.deporte.features.login

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import la.liga.sports.tv.deporte.binding.LoginPinBinding as TvActivityLoginPinBinding

class TvLoginCodeActivity : AppCompatActivity(), OnCodeLogin {
    private lateinit var binding: TvActivityLoginPinBinding

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun bindClickListeners() {
        binding.back.setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before bindClickListeners, which reads binding.back.
        binding = TvActivityLoginPinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindClickListeners()
    }
    override fun onLoginSuccess() {
        finishWithSuccess()
    }
}
