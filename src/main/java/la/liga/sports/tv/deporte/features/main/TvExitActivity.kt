/*
 * A full-screen exit prompt with two buttons: exit closes the whole stack of this affinity, and
 * cancel only closes the prompt.
 */
package la.liga.sports.tv.deporte.features.main

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import la.liga.sports.tv.deporte.R

class TvExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_exit_dialog)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        val btnClose = findViewById<FrameLayout>(R.id.btn_exit)
        val btnClick = findViewById<FrameLayout>(R.id.btn_cancel)
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes this activity and all those below it in the same affinity, ending the
                // app's visible screens.
                finishAffinity()
            }
        })
        btnClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes only the prompt and returns to the screen that opened it.
                finish()
            }
        })
    }
}
