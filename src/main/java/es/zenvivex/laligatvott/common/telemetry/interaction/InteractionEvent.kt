package es.zenvivex.laligatvott.common.telemetry.interaction

/**
 * Events catalog
 */
enum class InteractionEvent (private val interactionName:String) {
    REGISTRO("Registro"),
    REGISTRO_MAIL("Registro_Mail"),
    /**
     * Successful signup
     */
    REGISTRO_OK("Registro_ok"),
    /**
     * Successful sign up from email mail
     */
    REGISTRO_MAIL_OK("Registro_Mail_OK"),
    REGISTRAR_PAIS("Registrar_Pais"),
    /**
     * Successful favourite sports selection
     */
    REGISTRAR_DEPORTES_FAVORITOS("Registrar_DeportesFavoritos"),
    /**
     * Successful favourite teams selection
     */
    REGISTRAR_EQUIPOS_FAVORITOS("Registrar_EquiposFavoritos"),
    /**
     * Activated notifications
     */
    ACTIVAR_NOTIFICACIONES("ActivarNotificaciones"),
    /**
     * Clicked login button
     */
    LOGIN("Login"),
    /**
     * Started login with mail
     */
    LOGIN_MAIL("Login_Mail"),
    /**
     * Successful login with mail
     */
    LOGIN_MAIL_OK("Login_Mail_OK"),
    /**
     * Started login with code generation
     */
    LOGIN_CODE("Login_Codigo"),
    LOGOUT("Logout"),
    CONFIRMAR_MAIL_REENVIAR("ConfirmarMail_Reenviar"),
    /**
     * Edit agreements screen
     */
    CONSENTIMIENTOS("Consentimientos"),
    /**
     * Selected subscription type
     */
    SUSCRIPCION_TIPO("Suscripcion_"),
    /**
     * Appended to the SUSCRIPCION_TIPO label "Suscripcion_", these give "Suscripcion_Mensual" or
     * "Suscripcion_Anual".
     */
    SUSCRIPCION_MENSUAL("Mensual"),
    SUSCRIPCION_ANUAL("Anual"),
    /**
     * Started recover used password on login
     */
    RECUPERAR_PASSWORD("RecuperarPassword"),
    /**
     * Started recover used password on login
     */
    LOGIN_RECUPERAR_PASSWORD("Login_RecuperarContrasena"),
    /**
     * Clicked search icon
     */
    BUSCAR("Buscar"),
    /**
     * Activate program alert
     */
    ALERTA("Alerta_"),
    /**
     * Began favourite adding flow on live program
     */
    ANADIR("Anadir"),
    /**
     * Began favourite removing flow on live program
     */
    QUITAR("Quitar"),
    /**
     * Triggered share dialog from live program
     */
    COMPARTIR_DIRECTO("CompartirDirecto"),
    /**
     * Edit profile country
     */
    EDITAR_PAIS("Editar_Pais"),
    /**
     * Activate SmartTV
     */
    ACTIVAR_SMARTTV("ActivarSmartTV"),
    /**
     * Edit favourite sports list
     */
    EDITAR_DEPORTES("Editar_DeportesFavoritos"),
    /**
     * Edit favourite teams list
     */
    EDITAR_EQUIPOS("Editar_EquiposFavoritos"),
    /**
     * Add attributions to sign up
     */
    ATRIBUCION_REGISTRO("AtribucionRegistro"),
    /**
     * Send video player images to third party devices
     */
    ENVIAR_CHROMECAST("Enviar_Chromecast"),
    /**
     * Show prompt dialog to sign up
     */
    DIALOGO_REGISTRO("DialogoRegistro"),
    ACTIVAR("Activar"),
    /**
     * Add to favourites
     */
    ADD_FAVORITE("AddFavourite"),
    /**
     * Remove from favourites
     */
    REMOVE_FAVORITE("QuitarFavorito"),
    /**
     * Both live labels are Spanish words, while the favourite labels above mix languages, so match
     * the strings exactly rather than by constant name.
     */
    SAVE_LIVE("GuardarDirecto"),
    REMOVE_LIVE("EliminarDirecto"),
    DESACTIVAR("Desactivar"),
    /**
     * Show update app prompt dialog
     */
    ACTUALIZAR_APP("ActualizarApp"),
    /**
     * The label has no underscore, unlike ScreenName.PROGRAMACION_FILTRAR's
     * "Programacion_Filtrar", so the strings of the two enums are not interchangeable.
     */
    PROGRAMACION_FILTRAR("ProgramacionFiltrar"),
    /**
     * Send video player images to third party devices via picture in picture mode
     */
    ENVIAR_PIP("Enviar_PiP");
    /**
     * String conversion yields the label, not the constant name, so LOGIN_CODE prints as
     * "Login_Codigo"; name and valueOf still use the Kotlin constant name.
     */
    override fun toString(): String {
        return this.interactionName
    }
}
