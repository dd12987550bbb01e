/*
 * Telemetry action codes; each constant carries the exact string reported, and toString returns
 * that string.
 */
package es.zenvivex.laligatvott.common.enums

enum class TelemetryAction private constructor(private val action: String) {

    ADD_AS_FAVORITE("APP_LALIGA_TV_ADD_AS_FAVORITE"),
    REMOVE_AS_FAVORITE("APP_LALIGA_TV_REMOVE_AS_FAVORITE"),
    OPEN_APP("APP_LALIGA_TV_OPEN_APP"),
    NOTIFY_GDPR_EMAIL("NOTIFY_GDPR_EMAIL"),
    UPDATE_PREFERRED_SPORT("UPDATE_PREFERRED_SPORT"),
    LOGIN_TRUSTED_APP("LOGIN_TRUSTED_APP"),
    APP_LALIGA_TV_NOTIFICACION_DIRECTO_ACTIVADO("APP_LALIGA_TV_NOTIFICACION_DIRECTO_ACTIVADO"),
    APP_LALIGA_TV_NOTIFICACION_DIRECTO_DESACTIVADO("APP_LALIGA_TV_NOTIFICACION_DIRECTO_DESACTIVADO");

    /**
     * Returned value equals the constructor string, e.g. OPEN_APP gives "APP_LALIGA_TV_OPEN_APP",
     * not the shorter constant name.
     */
    override fun toString(): String {
        return action
    }
}
