package es.zenvivex.laligatvott.common.telemetry.interaction

/**
 * Screen labels for telemetry. Labels are not unique, so a label cannot be mapped back to a single
 * constant.
 */
enum class ScreenName (private val sreenName: String){
    SPLASH("Splash"),
    PORTADA("Portada"),
    LOGIN_HOME("Login_Home"),
    /**
     * Login with email screen
     */
    LOGIN_MAIL("Login_Mail"),
    /**
     * Same label as LOGIN_RECUPERAR_PASSWORD below; either constant prints
     * "Login_RecuperarContrasena".
     */
    RECUPERAR_CONTRASENA("Login_RecuperarContrasena"),
    CONDICIONES_USO("CondicionesUso"),
    /**
     * Screen with signup buttons
     */
    REGISTRO_HOME("Registro_Home"),
    /**
     * Screen with email signup data
     */
    REGISTRO_MAIL("Registro_Mail"),
    /**
     * Screen to confirm email after signup
     */
    REGISTRO_CONFIRMAR_MAIL("Registro_ConfirmarMail"),
    /**
     * Screen for error while confirming email
     */
    REGISTRO_CONFIRMAR_MAIL_ERROR("Registro_ConfirmarMail_Error"),
    /**
     * Screen warning more than one account with same email
     */
    REGISTRO_CUENTA_EXISTENTE("Registro_CuentaExistente"),
    /**
     * Screen to select favourite sports
     */
    REGISTRO_DEPORTES_FAVORITOS("Registro_DeportesFavoritos"),
    /**
     * Screen to select favourite teams
     */
    REGISTRO_EQUIPOS_FAVORITOS("Registro_EquiposFavoritos"),
    REGISTRO_CONDICIONESLEGALES("Registro_CondicionesLegales"),
    REGISTRO_POLITICA_PRIVACIDAD("Registro_PoliticaDePrivacidad"),
    INICIO("Inicio"),
    EXPLORAR("Explorar"),
    EXPLORAR_BUSCAR("Explorar_Buscar"),
    EXPLORAR_RESULTADOS("Explorar_Resultados"),
    /**
     * Shares the label "Canales_" with the next constant, so both print identically and cannot be
     * told apart from the string. The trailing '_' reads as a prefix: "Canales_" + "X" gives
     * "Canales_X".
     */
    CANALES_NOMBRE_CANAL("Canales_"),
    CANALES_NOMBRE_CANAL_CATEGORIA("Canales_"),
    /**
     * Also ends in '_', as does DIRECTOS_PROGRAMADOS_ID, so on its own it prints only the prefix.
     */
    VIDEOS_NOMBRE("Videos_"),
    VIDEO_SEGUIRVIENDO("Videos_SeguirViendo"),
    DIRECTOS_EN_DIRECTO("Directos_EnDirecto"),
    DIRECTOS_PROGRAMADOS("Directos_Programados"),
    DIRECTOS_PROGRAMADOS_ID("Directos_Programados_"),
    PROGRAMACION("Programacion"),
    PROGRAMACION_FILTRAR("Programacion_Filtrar"),
    MI_CANAL("MiCanal"),
    PERFIL("Perfil"),
    /**
     * Profile edit screen
     */
    PERFIL_EDITAR("Perfil_Editar"),
    /**
     * Content suggestion screen
     */
    PERFIL_CONTENIDO_RECOMENDADO("Perfil_ContenidoRecomendado"),
    /**
     * Edit favourite sports screen
     */
    PERFIL_DEPORTES_FAVORITOS("Perfil_DeportesFavoritos"),
    /**
     * Edit favourite teams screen
     */
    PERFIL_EQUIPOS_FAVORITOS("Perfil_EquiposFavoritos"),
    /**
     * Activate SmartTV screen
     */
    PERFIL_ACTIVAR_SMART_TV("Perfil_ActivarSmartTV"),
    /**
     * Other devices screen
     */
    PERFIL_OTROS_DISPOSITIVOS("Perfil_OtrosDispositivos"),
    /**
     * Edit notifications screen
     */
    PERFIL_NOTIFICACIONES("Perfil_Notificaciones"),
    /**
     * Edit country screen
     */
    PERFIL_PAIS("Perfil_EditarPais"),
    /**
     * Agreements screen
     */
    PERFIL_CONSENTIMIENTOS("Perfil_Consentimientos"),
    PERFIL_AYUDA("Perfil_Ayuda"),
    PERFIL_TERMINOS_Y_CONDICIONES("Perfil_TerminosYCondiciones"),
    PERFIL_CONDICIONES_LEGALES("Perfil_CondicionesLegales"),
    PERFIL_POLITICA_PRIVACIDAD("Perfil_PoliticaDePrivacidad"),
    /**
     * Login screen with generated PIN
     */
    PERFIL_LOGIN_CODE("Perfil_Login_RegistrarDispositivo"),
    /**
     * Login screen buttons
     */
    PERFIL_LOGIN("Perfil_Login"),
    /**
     * Subscription management screen
     */
    PERFIL_TU_SUSCRIPCION("Perfil_TuSuscripcion"),
    /**
     * Profile subscription screen
     */
    PERFIL_SUSCRIBETE("Perfil_Suscribete"),
    /**
     * Prompt dialog to update app
     */
    ACTUALIZAR_APP("ActualizarApp"),
    /**
     * This label and ACTUALIZAR_APP's match the InteractionEvent constants of the same names.
     */
    DIALOGO_REGISTRO("DialogoRegistro"),
    /**
     * Payment summary screen
     */
    SUSCRIPCION("Suscripcion"),
    RATING("Rating"),
    LOGIN("Login"),
    LOGIN_PORTADA("Login_Portada"),
    /**
     * Edit favourite sports
     */
    PERFIL_DEPORTES_FAVORITOS_SELECCIONAR("Perfil_DeportesFavoritos_Seleccionar"),
    /**
     * Edit favourite teams
     */
    PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR("Perfil_EquiposFavoritos_Seleccionar"),
    /**
     * Search screen
     */
    BUSCADOR("Buscador"),
    VIDEO("Video"),
    /**
     * Started login with mail on profile
     */
    PERFIL_LOGIN_MAIL("Perfil_LoginMail"),
    EMPTY(""),
    /**
     * Subscription screen
     */
    SUSCRIPCION_SUSCRIBETE("Suscripcion_Suscribete"),
    /**
     * Screen for exclusive content
     */
    SUSCRIPCION_CONTENIDO_EXCLUSIVO("Suscripcion_ContenidoExclusivo"),
    /**
     * Screen for content blocked on exclusive status
     */
    VIDEO_BLOQUEADO("VideoBloqueado"),
    REGISTRO_PORTADA("Registro_Portada"),
    /**
     * Buttons for sign up
     */
    REGISTRO("Registro"),
    /**
     * Used password recovery
     */
    LOGIN_RECUPERAR_PASSWORD("Login_RecuperarContrasena"),
    SUSCRIPCION_PORTADA("Suscripcion_Portada"),
    CANALES("Canales");


    /**
     * Only string conversion uses the label; name and valueOf still work with the Kotlin constant
     * name.
     */
    override fun toString(): String {
        return this.sreenName
    }
}
