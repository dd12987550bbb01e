/*
 * Analytics event names, where each constant carries the exact string sent as the event
 * identifier.
 */
package es.zenvivex.laligatvott.common.enums

enum class AnalyticsEvent private constructor(private val event: String) {

    APP_INSTALL("App_Install"),
    LOGIN("LaLiga_LaLigaSportsTV_App_Login"),
    LOGIN_SMARTTV("LoginOnSmartTV"),
    APP_FIRST_OPEN("App_FirstOpen"),
    REGISTRO_PORTADA("Registro_Portada"),
    REGISTRO_OK("Registro_Ok"),
    UNINSTALL("App_Uninstall  "),
    FIRST_VIDEO_OPEN("LaLiga_LaLigaSportsTV_App_PrimerVideoVisto"),
    REGISTER_CREATE_ACCOUNT("LaLiga_LaLigaSportsTV_App_Registro-BotonCrearCuenta"),
    LEGAL_CONDITIONS("LaLiga_LaLigaSportsTV_App_Registro-CondicionesLegales"),
    REGISTER_CONFIRMATION("LaLiga_LaLigaSportsTV_App_Registro-Confirmacion"),
    SPORTS_SELECTION("LaLiga_LaLigaSportsTV_App_Registro-SeleccionDeportes"),
    FAVORITE_SPORT_SET("FavoriteSportSet"),
    TEAMS_SELECTION("LaLiga_LaLigaSportsTV_App_Registro-SeleccionEquipos"),
    FIRST_VIDEO_WATCHED("FirstVideoWatched"),
    FAVORITE_VIDEO_SAVED("FavoriteVideoSaved"),
    ALERT_CREATED("AlertCreated");

    /**
     * Returns the wire name rather than the constant name, e.g. REGISTRO_OK gives "Registro_Ok"
     * and FIRST_VIDEO_OPEN gives "LaLiga_LaLigaSportsTV_App_PrimerVideoVisto", so callers can pass
     * the enum straight into string APIs.
     */
    override fun toString() = event
}
