/*
 * A host screen that shows a browse fragment for the row id passed in its intent and forwards
 * video callbacks to a navigator. It reports results back to its caller: a removed video is
 * returned as an extra, and a successful result from the request coded 666 is passed upward.
 * createIntent builds the only intent shape that onCreate reads.
 */
package la.liga.sports.tv.deporte.features.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.heartbeat.VideoCallback

import es.zenvivex.laligatvott.common.models.entities.videos.Video

import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.dialogs.ErrorDialogs

import timber.log.Timber

class TvContainerActivity : AppCompatActivity(), VideoCallback {
    /**
     * Set in onCreate; any callback that arrives earlier would fail on this uninitialised
     * property.
     */
    private lateinit var tvActionsDelegate: VideoNavigator
    override fun onVideo(video: Video) {
        tvActionsDelegate.openRegistration(video)
    }

    override fun onVideoAdded(video: Video) {
        tvActionsDelegate.onVideoAdded(video)
    }

    /**
     * The caller receives the removed video under the "video" key with RESULT_OK, and this screen
     * closes.
     */
    override fun onVideoRemoved(video: Video) {
        val returnIntent = Intent()
        returnIntent.putExtra("video", video)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onVideoClicked(video: Video) {
        tvActionsDelegate.onVideoClicked(video)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the exact pairs 666 with RESULT_OK and 1254 with result 23 are handled; any other
        // result is ignored.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == 1254 && resultCode == 23) {
            ErrorDialogs.showError(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_container)
        tvActionsDelegate = VideoNavigator(this)
        // The fragment is added only when extras with an id exist. On recreation it is replaced
        // again under the same tag.
        intent.extras?.let {
            // A bundle without this key, or one holding a null id, adds no fragment and leaves the
            // container empty.
            val id = it.getString(ROW_ID) ?: return@let
            Timber.d("ID: $id")
            val fragment = ContainerBrowseFragment.newInstance(id)
            supportFragmentManager.beginTransaction().replace(
                R.id.container_fragment,
                fragment,
                "container_fragment"
            ).commit()
        }
    }

    companion object {
        private const val ROW_ID = "id"
        /**
         * The id is stored even when null; onCreate then treats it as absent.
         */
        fun createIntent(activity: Activity?, id: String?): Intent {
            val intent = Intent(activity, TvContainerActivity::class.java)
            val extras = Bundle()
            extras.putString(ROW_ID, id)
            intent.putExtras(extras)
            return intent
        }
    }
}
