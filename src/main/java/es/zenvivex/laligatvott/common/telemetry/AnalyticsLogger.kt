package es.zenvivex.laligatvott.common.telemetry

import android.app.Application
import com.facebook.appevents.AppEventsLogger
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.models.dspmodels.User

object AnalyticsLogger {

    /**
     * Reads DspSettings.clientId once, on first access to this object; the value is discarded.
     */
    init {
        // Reads the client id when the logger is first used
        DspSettings.clientId
    }

    /**
     * Returns this so calls can be chained.
     */
    fun initialize(context: Application): AnalyticsLogger {
        AppEventsLogger.newLogger(context)
        return this
    }

    fun setUser(user: User?) {
    }
}
