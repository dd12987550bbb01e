/*
 * Gathers the TV screens' analytics names in one object, with each value read from ScreenName or
 * InteractionEvent when the object is first used. Nested objects group a second set of screens and
 * events.
 */
package es.zenvivex.laligatvott.common.telemetry

import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent as Events
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName as Screens

/** Screen and interaction names for the TV screens, taken from ScreenName and InteractionEvent. */
object AnalyticsScreens {
    /**
     * Top-level names are mostly screens. PERFIL also appears in the nested ScreenName with the
     * same source value.
     */
    val CANALES = Screens.CANALES
    val DIRECTOS_EN_DIRECTO = Screens.DIRECTOS_EN_DIRECTO
    val LOGIN_PORTADA = Screens.LOGIN_PORTADA
    val LOGIN_RECUPERAR_PASSWORD = Screens.LOGIN_RECUPERAR_PASSWORD
    val PERFIL = Screens.PERFIL
    val PERFIL_LOGIN_CODE = Screens.PERFIL_LOGIN_CODE
    val PERFIL_TU_SUSCRIPCION = Screens.PERFIL_TU_SUSCRIPCION
    val SUSCRIPCION_CONTENIDO_EXCLUSIVO = Screens.SUSCRIPCION_CONTENIDO_EXCLUSIVO
    val SUSCRIPCION_PORTADA = Screens.SUSCRIPCION_PORTADA
    /**
     * An interaction event rather than a screen, although it sits among the screen names.
     */
    val LOGIN_CODE = Events.LOGIN_CODE

    /**
     * Screen names under the same object name as the imported ScreenName, which is aliased to
     * Screens to avoid the clash.
     */
    object ScreenName {
        val PERFIL = Screens.PERFIL
        val PERFIL_AYUDA = Screens.PERFIL_AYUDA
        val PERFIL_DEPORTES_FAVORITOS = Screens.PERFIL_DEPORTES_FAVORITOS
        val PERFIL_EQUIPOS_FAVORITOS = Screens.PERFIL_EQUIPOS_FAVORITOS
        val PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR = Screens.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR
        val PERFIL_SUSCRIBETE = Screens.PERFIL_SUSCRIBETE
        val VIDEOS_NOMBRE = Screens.VIDEOS_NOMBRE
    }

    /**
     * Likewise shadows the imported InteractionEvent, which is reached here as Events.
     */
    object InteractionEvent {
        val EDITAR_DEPORTES = Events.EDITAR_DEPORTES
        val EDITAR_EQUIPOS = Events.EDITAR_EQUIPOS
        val LOGOUT = Events.LOGOUT
        val REGISTRAR_EQUIPOS_FAVORITOS = Events.REGISTRAR_EQUIPOS_FAVORITOS
    }
}
