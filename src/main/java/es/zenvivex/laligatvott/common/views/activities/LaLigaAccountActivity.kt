/*
 * Shows a static account screen: it inflates la_liga_account, renders the
 * laliga_account_description string resource as HTML into text_description through fromHtml, and
 * makes buttonBack behave like the system back press.
 */
package es.zenvivex.laligatvott.common.views.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import es.zenvivex.laligatvott.common.R
import es.zenvivex.laligatvott.common.helpers.fromHtml

class LaLigaAccountActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.la_liga_account)

    val descriptionTV = findViewById<TextView>(R.id.text_description)
    val descriptionText = getString(R.string.laliga_account_description)
    descriptionTV.text = descriptionText.fromHtml()

    findViewById<View>(R.id.buttonBack).setOnClickListener { onBackPressed() }
  }

}
