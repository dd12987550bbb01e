package es.zenvivex.laligatvott.common.telemetry

import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import java.text.Normalizer

class HierarchyBuilder(private val name: ScreenName) {

    /**
     * These section roots are shared by several branches below, so changing one renames every
     * screen under it.
     */
    private val loginSection = "Login"
    private val registerSection = "Registro"
    private val channelsSection = "Canales"
    private val videosSection = "Videos"
    private val livesSection = "Directos"
    private val programmingSection = "Programacion"

    /**
     * Passes an empty value, so CHANNELS, CHANNELS_CATEGORY, VIDEOS and LIVE_PROGRAM_DATE get an
     * empty segment where the value would go.
     */
    fun buildDefaultHierarchy(): AnalyticsHierarchy {
        return this.buildHierarchy("")
    }

    /**
     * NFD splits an accented letter into its base letter and a combining mark, and the final
     * filter removes the mark. Example: "Fútbol sala" becomes "Fútbol_sala", then "Fútbol" and
     * "sala", then "FutbolSala".
     */
    private fun sanitizeName( value: String ): String
    {
        var sanitizedValue = value
        // Spaces and underscores separate words; each word is capitalized and joined without separators
        sanitizedValue = Normalizer.normalize(sanitizedValue, Normalizer.Form.NFD)
            .replace(" ".toRegex(), "_")
            .split('_')
            .joinToString("") { it.replaceFirstChar { c -> c.uppercaseChar() } }.replace("ñ","n")
            .replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
        // Only letters, digits, dots and hyphens remain, because underscores were already consumed
        // by the split.
        return sanitizedValue
    }

    fun buildHierarchy(value: String): AnalyticsHierarchy {
        // Empty input skips sanitizing and is passed through as "". Only the four value-driven
        // screens ever read sanitizedValue.
        val sanitizedValue = if (value.isNotEmpty()) sanitizeName(value) else value
        return when (name) {
            // Root-only screens report the enum constant's own toString() as the single segment.
            ScreenName.SPLASH -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.ONBOARDING -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.LOGIN_HOME -> AnalyticsHierarchy(loginSection, "Home")
            ScreenName.LOGIN_EMAIL -> AnalyticsHierarchy(loginSection, "Mail")
            ScreenName.LOGIN_RESETPASS -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")
            // Both reset-password screens report the same path, so analytics cannot tell them
            // apart.
            ScreenName.LOGIN_EMAILRESETPASS -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")
            ScreenName.REGISTER_START -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.REGISTER_HOME -> AnalyticsHierarchy(registerSection, "Home")
            ScreenName.REGISTER_EMAIL -> AnalyticsHierarchy(registerSection, "Mail")
            ScreenName.REGISTER_CONFIRMMAIL -> AnalyticsHierarchy(registerSection, "ConfirmarMail")
            // Adds a third segment under the ConfirmarMail path, so errors are reported beneath
            // that screen.
            ScreenName.REGISTER_ERROR -> AnalyticsHierarchy(registerSection, "ConfirmarMail", "Error")
            ScreenName.REGISTER_ALREADYCREATED -> AnalyticsHierarchy(registerSection, "CuentaExistente")
            ScreenName.REGISTER_SPORTS -> AnalyticsHierarchy(registerSection, "DeportesFavoritos")
            ScreenName.REGISTER_TEAMS -> AnalyticsHierarchy(registerSection, "EquiposFavoritos")
            ScreenName.REGISTER_TERMS -> AnalyticsHierarchy(registerSection, "CondicionesLegales")
            ScreenName.REGISTER_PRIVACY -> AnalyticsHierarchy(registerSection, "PoliticaDePrivacidad")
            ScreenName.EXPLORAR -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.MIFPF -> AnalyticsHierarchy(rootScreenName = name.toString())
            // Search screens are nested under EXPLORAR's name so they share its root.
            ScreenName.SEARCH -> AnalyticsHierarchy(ScreenName.EXPLORAR.toString(), "Buscar")
            ScreenName.SEARCHRESULT -> AnalyticsHierarchy(ScreenName.EXPLORAR.toString(), "Resultados")
            ScreenName.CHANNELS -> AnalyticsHierarchy(channelsSection, sanitizedValue)
            ScreenName.CHANNELS_CATEGORY -> AnalyticsHierarchy(channelsSection, sanitizedValue, "Categoria")
            ScreenName.VIDEOS -> AnalyticsHierarchy(videosSection, sanitizedValue)
            ScreenName.VIDEOS_SEEAFTER -> AnalyticsHierarchy(videosSection, "SeguirViendo")
            ScreenName.LIVE -> AnalyticsHierarchy(livesSection, "EnDirecto")
            ScreenName.LIVE_PROGRAM -> AnalyticsHierarchy(livesSection, "Programados")
            ScreenName.LIVE_PROGRAM_DATE -> AnalyticsHierarchy(livesSection, "Programados", sanitizedValue)
            ScreenName.PROGRAMMING -> AnalyticsHierarchy(programmingSection)
            ScreenName.PROGRAMMING_FILTER -> AnalyticsHierarchy(programmingSection, "Filtrar")
            ScreenName.ACCOUNT -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.ACCOUNT_HOME -> AnalyticsHierarchy(rootScreenName = name.toString())
            // Profile and settings screens all use PERFIL's name as the root, although PERFIL
            // itself has no branch here.
            ScreenName.REGISTER_USER -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Editar")
            ScreenName.SETTINGS_RECOMMENDATION -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "ContenidoRecomendado")
            ScreenName.SETTINGS_SPORTS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "DeportesFavoritos")
            ScreenName.SETTINGS_TEAMS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "EquiposFavoritos")
            ScreenName.SETTINGS_ACTIVATETV -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "ActivarSmartTV")
            ScreenName.SETTINGS_DEVICES -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "OtrosDispositivos")
            ScreenName.SETTINGS_PUSH -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Notificaciones")
            ScreenName.SETTINGS_COUNTRY -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "EditarPais")
            ScreenName.SETTINGS_CONSENTS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Consentimientos")
            ScreenName.SETTINGS_HELP -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Ayuda")
            ScreenName.SETTINGS_TERMS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "TerminosYCondiciones")
            ScreenName.TERMS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "CondicionesLegales")
            ScreenName.PRIVACY -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "PoliticaDePrivacidad")
            ScreenName.SETTINGS_LOGOUT -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Login", "RegistrarDispositivo")
            ScreenName.SETTINGS_NOLOGIN -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Login")
            ScreenName.SUBS_PAYWALL_MANAGE -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "TuSuscripcion")
            ScreenName.SUBS_PAYWALL_BUY_APPLE -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Suscribete")
            ScreenName.SUSCRIPCION -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.CONFIGPREFERENCES -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.INTERESES -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.CONFIGURACIONCUENTA -> AnalyticsHierarchy(ScreenName.SUSCRIPCION.toString(), "ContenidoExclusivo")
            ScreenName.SUBS_PAYWALL -> AnalyticsHierarchy(ScreenName.SUSCRIPCION.toString(), "Suscribete")
            ScreenName.SUBS_SUSCRIBE_APPLE -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.SUBS_SUSCRIBE_GOOGLE -> AnalyticsHierarchy(rootScreenName = name.toString())
            // LOGIN uses PORTADA's name as its second segment.
            ScreenName.LOGIN -> AnalyticsHierarchy(ScreenName.LOGIN.toString(), ScreenName.PORTADA.toString())
            ScreenName.PLANS -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.PLANS_SUBS -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.PLANS_FRIENDS_FAMILY -> AnalyticsHierarchy(rootScreenName = name.toString())
            ScreenName.FAVORITOS -> AnalyticsHierarchy(rootScreenName = name.toString())
            // These screens report under a different constant's name than their own.
            ScreenName.GLOBAL_SEARCH -> AnalyticsHierarchy(rootScreenName = ScreenName.BUSCADOR.toString())
            ScreenName.VIDEOBLOQUEADO -> AnalyticsHierarchy(rootScreenName = ScreenName.VIDEO_BLOQUEADO.toString())
            else -> AnalyticsHierarchy()
        }
    }

}
