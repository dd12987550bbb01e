/*
 * Sends screen views to Krux with one bundle of page attributes and one of user attributes,
 * reading the user from the Room database on each call. init must run first because context is
 * lateinit.
 */
package es.zenvivex.laligatvott.common.telemetry

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.krux.androidsdk.aggregator.KruxEventAggregator
import es.zenvivex.laligatvott.common.helpers.toFileSafeName
import es.zenvivex.laligatvott.common.room.AppDatabase

@SuppressLint("LogNotTimber")
object KruxTelemetry {
    private lateinit var context: Context

    fun init(context: Application): KruxTelemetry {
        this.context = context
        return this
    }

    fun trackPageView(analyticsHierarchy: AnalyticsHierarchy) {
        val screenName = toFileSafeName(analyticsHierarchy.buildScreenName())
        val db = AppDatabase.getOrCreate(context)!!
        val user = db.daoK!!.getUser()
        // When no user is stored, no page view is sent.
        if (user != null) {
            var bundle = Bundle()
            val bundleUSEname = Bundle()

            bundle.putString("sportstv_screenname", screenName)
            // The flag is the string true only for non-guest users.
            if (user.isGuest) {
                bundle.putString("sportstv_logado", "false")
            } else {
                bundle.putString("sportstv_logado", "true")
            }
            bundleUSEname.putString("user_info.guest_id", user.guestId)
            bundleUSEname.putString("user_info.mpd_registered_user_id", user.idUser)
            Log.d("Krux Event", "$screenName\n" + c.b.a.a.j.a.i(bundle) + "\n" + c.b.a.a.j.a.i(bundleUSEname))
            KruxEventAggregator.trackPageView(screenName, bundle, bundleUSEname)
        }
    }
}
