/*
 * Maps a ScreenName to the ordered segments of an AnalyticsHierarchy, which trackScreen later
 * turns into a screen name. Most screens get fixed segments: either a section word such as the
 * login or register section followed by a subpage, or just the ScreenName's own text. Only
 * CANALES_NOMBRE_CANAL, CANALES_NOMBRE_CANAL_CATEGORIA, VIDEOS_NOMBRE and DIRECTOS_PROGRAMADOS_ID
 * use the caller's value, which sanitizeName first compacts into a single CamelCase token. Screens
 * not matched fall to an AnalyticsHierarchy built with no arguments.
 */
package es.zenvivex.laligatvott.common.telemetry

import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import java.text.Normalizer

/**
 * The screen is fixed per builder, so one instance can build hierarchies for different values of
 * the same screen.
 */
class HierarchyBuilder(private val name: ScreenName) {

    /**
     * Section roots shared by groups of screens; screens with their own root use the ScreenName's
     * toString instead.
     */
    private val loginSection = "Login"
    private val registerSection = "Registro"
    private val channelsSection = "Canales"
    private val videosSection = "Videos"
    private val livesSection = "Directos"
    private val programmingSection = "Programacion"

    /**
     * Passes an empty value, so CANALES_NOMBRE_CANAL(_CATEGORIA), VIDEOS_NOMBRE and
     * DIRECTOS_PROGRAMADOS_ID get an empty segment where the value would go.
     */
    fun buildDefaultHierarchy(): AnalyticsHierarchy {
        return this.buildHierarchy("")
    }

    /**
     * NFD splits accented letters into a base letter plus a combining mark, and the final regex
     * drops those marks along with anything outside letters, digits, dot, hyphen and underscore.
     * Words split on spaces and underscores are joined with their first letters uppercased, e.g.
     * "real madrid_b" becomes "RealMadridB" and "Málaga" becomes "Malaga". A tab is not a
     * separator: the last regex deletes it, so the words around it join without capitalization.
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
        return sanitizedValue
    }

    fun buildHierarchy(value: String): AnalyticsHierarchy {
        // Empty values skip sanitizing, which is how buildDefaultHierarchy yields an empty
        // segment. A value that sanitizes to nothing, such as pure punctuation, also leaves an
        // empty segment.
        val sanitizedValue = if (value.isNotEmpty()) sanitizeName(value) else value
        return when (name) {
            // Branches passing name.toString() use the ScreenName's own text as the single
            // segment.
            ScreenName.SPLASH -> AnalyticsHierarchy(name.toString())
            ScreenName.PORTADA -> AnalyticsHierarchy(name.toString())
            ScreenName.LOGIN_HOME -> AnalyticsHierarchy(loginSection, "Home")
            ScreenName.LOGIN_MAIL -> AnalyticsHierarchy(loginSection, "Mail")
            ScreenName.LOGIN_RECUPERAR_PASSWORD -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")
            // Shares its hierarchy with LOGIN_RECUPERAR_PASSWORD, so reports cannot tell these two
            // screens apart.
            ScreenName.RECUPERAR_CONTRASENA -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")
            ScreenName.CONDICIONES_USO -> AnalyticsHierarchy(name.toString())
            ScreenName.REGISTRO_HOME -> AnalyticsHierarchy(registerSection, "Home")
            ScreenName.REGISTRO_MAIL -> AnalyticsHierarchy(registerSection, "Mail")
            ScreenName.REGISTRO_CONFIRMAR_MAIL -> AnalyticsHierarchy(registerSection, "ConfirmarMail")
            ScreenName.REGISTRO_CONFIRMAR_MAIL_ERROR -> AnalyticsHierarchy(registerSection, "ConfirmarMail", "Error")
            ScreenName.REGISTRO_CUENTA_EXISTENTE -> AnalyticsHierarchy(registerSection, "CuentaExistente")
            ScreenName.REGISTRO_DEPORTES_FAVORITOS -> AnalyticsHierarchy(registerSection, "DeportesFavoritos")
            ScreenName.REGISTRO_EQUIPOS_FAVORITOS -> AnalyticsHierarchy(registerSection, "EquiposFavoritos")
            ScreenName.REGISTRO_CONDICIONESLEGALES -> AnalyticsHierarchy(registerSection, "CondicionesLegales")
            ScreenName.REGISTRO_POLITICA_PRIVACIDAD -> AnalyticsHierarchy(registerSection, "PoliticaDePrivacidad")
            ScreenName.INICIO -> AnalyticsHierarchy(name.toString())
            ScreenName.EXPLORAR -> AnalyticsHierarchy(name.toString())
            ScreenName.EXPLORAR_BUSCAR -> AnalyticsHierarchy(ScreenName.EXPLORAR.toString(), "Buscar")
            ScreenName.EXPLORAR_RESULTADOS -> AnalyticsHierarchy(ScreenName.EXPLORAR.toString(), "Resultados")
            // The sanitized channel name is the second segment, and the category variant adds
            // Categoria after it.
            ScreenName.CANALES_NOMBRE_CANAL -> AnalyticsHierarchy(channelsSection, sanitizedValue)
            ScreenName.CANALES_NOMBRE_CANAL_CATEGORIA -> AnalyticsHierarchy(channelsSection, sanitizedValue, "Categoria")
            ScreenName.VIDEOS_NOMBRE -> AnalyticsHierarchy(videosSection, sanitizedValue)
            ScreenName.VIDEO_SEGUIRVIENDO -> AnalyticsHierarchy(videosSection, "SeguirViendo")
            ScreenName.DIRECTOS_EN_DIRECTO -> AnalyticsHierarchy(livesSection, "EnDirecto")
            ScreenName.DIRECTOS_PROGRAMADOS -> AnalyticsHierarchy(livesSection, "Programados")
            // The sanitized id becomes the third segment after Programados.
            ScreenName.DIRECTOS_PROGRAMADOS_ID -> AnalyticsHierarchy(livesSection, "Programados", sanitizedValue)
            // Uses the section word, not the ScreenName text, as the only segment.
            ScreenName.PROGRAMACION -> AnalyticsHierarchy(programmingSection)
            ScreenName.PROGRAMACION_FILTRAR -> AnalyticsHierarchy(programmingSection, "Filtrar")
            ScreenName.MI_CANAL -> AnalyticsHierarchy(name.toString())
            ScreenName.PERFIL -> AnalyticsHierarchy(name.toString())
            // Profile and settings screens all use PERFIL's name as the root.
            ScreenName.PERFIL_EDITAR -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Editar")
            ScreenName.PERFIL_CONTENIDO_RECOMENDADO -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "ContenidoRecomendado")
            ScreenName.PERFIL_DEPORTES_FAVORITOS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "DeportesFavoritos")
            ScreenName.PERFIL_EQUIPOS_FAVORITOS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "EquiposFavoritos")
            ScreenName.PERFIL_ACTIVAR_SMART_TV -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "ActivarSmartTV")
            ScreenName.PERFIL_OTROS_DISPOSITIVOS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "OtrosDispositivos")
            ScreenName.PERFIL_NOTIFICACIONES -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Notificaciones")
            ScreenName.PERFIL_PAIS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "EditarPais")
            ScreenName.PERFIL_CONSENTIMIENTOS -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Consentimientos")
            ScreenName.PERFIL_AYUDA -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Ayuda")
            ScreenName.PERFIL_TERMINOS_Y_CONDICIONES -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "TerminosYCondiciones")
            ScreenName.PERFIL_CONDICIONES_LEGALES -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "CondicionesLegales")
            ScreenName.PERFIL_POLITICA_PRIVACIDAD -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "PoliticaDePrivacidad")
            ScreenName.PERFIL_LOGIN_CODE -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Login", "RegistrarDispositivo")
            ScreenName.PERFIL_LOGIN -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Login")
            ScreenName.PERFIL_TU_SUSCRIPCION -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "TuSuscripcion")
            ScreenName.PERFIL_SUSCRIBETE -> AnalyticsHierarchy(ScreenName.PERFIL.toString(), "Suscribete")
            ScreenName.ACTUALIZAR_APP -> AnalyticsHierarchy(name.toString())
            ScreenName.DIALOGO_REGISTRO -> AnalyticsHierarchy(name.toString())
            ScreenName.SUSCRIPCION -> AnalyticsHierarchy(name.toString())
            ScreenName.SUSCRIPCION_CONTENIDO_EXCLUSIVO -> AnalyticsHierarchy(ScreenName.SUSCRIPCION.toString(), "ContenidoExclusivo")
            ScreenName.SUSCRIPCION_SUSCRIBETE -> AnalyticsHierarchy(ScreenName.SUSCRIPCION.toString(), "Suscribete")
            ScreenName.RATING -> AnalyticsHierarchy(name.toString())
            ScreenName.VIDEO -> AnalyticsHierarchy(name.toString())
            // Combines two ScreenName texts, LOGIN then PORTADA, as two segments.
            ScreenName.LOGIN_PORTADA -> AnalyticsHierarchy(ScreenName.LOGIN.toString(), ScreenName.PORTADA.toString())
            ScreenName.CANALES -> AnalyticsHierarchy(name.toString())
            // These selection screens use their own full names rather than the PERFIL root used by
            // the other profile screens.
            ScreenName.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR -> AnalyticsHierarchy(name.toString())
            ScreenName.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR -> AnalyticsHierarchy(name.toString())
            ScreenName.LOGIN -> AnalyticsHierarchy(name.toString())
            // Naming the constant explicitly gives the same result as name.toString(). Any
            // ScreenName not matched by a branch gets an AnalyticsHierarchy built with no
            // arguments.
            ScreenName.BUSCADOR -> AnalyticsHierarchy(ScreenName.BUSCADOR.toString())
            ScreenName.VIDEO_BLOQUEADO -> AnalyticsHierarchy(ScreenName.VIDEO_BLOQUEADO.toString())
            else -> AnalyticsHierarchy()
        }
    }

}
