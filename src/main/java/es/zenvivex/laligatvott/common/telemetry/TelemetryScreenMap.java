/*
 * Builds a lookup table from each ScreenName constant's ordinal to a fixed case number from 1 to
 * 62, so that a switch can branch on screens by a plain int. The array is sized to the whole enum
 * and filled once in the static initializer, when the class is first loaded. Readers index it as
 * map[screen.ordinal()] and switch on the int found there. A ScreenName that is not assigned here
 * keeps the array default of 0.
 */
package es.zenvivex.laligatvott.common.telemetry;

import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName;

/** Maps each telemetry screen to its case number in a switch. */
public final class TelemetryScreenMap {
  /**
   * Indexed by ordinal and holding case numbers; its length always equals the number of ScreenName
   * constants when the class loads.
   */
  public static final int[] $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen = new int[ScreenName.values().length];

  static {
    // The case numbers are literals tied to constants, not to positions, so a switch using this
    // table must use exactly these values.
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.SPLASH.ordinal()] = 1;
    // For example, map[ScreenName.PORTADA.ordinal()] reads 2 whatever ordinal PORTADA has, so the
    // switch still picks the right case if the enum's constants are reordered.
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PORTADA.ordinal()] = 2;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.LOGIN_HOME.ordinal()] = 3;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.LOGIN_MAIL.ordinal()] = 4;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.LOGIN_RECUPERAR_PASSWORD.ordinal()] = 5;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.RECUPERAR_CONTRASENA.ordinal()] = 6;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.CONDICIONES_USO.ordinal()] = 7;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_HOME.ordinal()] = 8;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_MAIL.ordinal()] = 9;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_CONFIRMAR_MAIL.ordinal()] = 10;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_CONFIRMAR_MAIL_ERROR.ordinal()] = 11;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_CUENTA_EXISTENTE.ordinal()] = 12;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_DEPORTES_FAVORITOS.ordinal()] = 13;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_EQUIPOS_FAVORITOS.ordinal()] = 14;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_CONDICIONESLEGALES.ordinal()] = 15;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.REGISTRO_POLITICA_PRIVACIDAD.ordinal()] = 16;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.INICIO.ordinal()] = 17;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.EXPLORAR.ordinal()] = 18;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.EXPLORAR_BUSCAR.ordinal()] = 19;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.EXPLORAR_RESULTADOS.ordinal()] = 20;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.CANALES_NOMBRE_CANAL.ordinal()] = 21;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.CANALES_NOMBRE_CANAL_CATEGORIA.ordinal()] = 22;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.VIDEOS_NOMBRE.ordinal()] = 23;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.VIDEO_SEGUIRVIENDO.ordinal()] = 24;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.DIRECTOS_EN_DIRECTO.ordinal()] = 25;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.DIRECTOS_PROGRAMADOS.ordinal()] = 26;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.DIRECTOS_PROGRAMADOS_ID.ordinal()] = 27;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PROGRAMACION.ordinal()] = 28;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PROGRAMACION_FILTRAR.ordinal()] = 29;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.MI_CANAL.ordinal()] = 30;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL.ordinal()] = 31;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_EDITAR.ordinal()] = 32;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_CONTENIDO_RECOMENDADO.ordinal()] = 33;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_DEPORTES_FAVORITOS.ordinal()] = 34;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_EQUIPOS_FAVORITOS.ordinal()] = 35;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_ACTIVAR_SMART_TV.ordinal()] = 36;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_OTROS_DISPOSITIVOS.ordinal()] = 37;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_NOTIFICACIONES.ordinal()] = 38;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_PAIS.ordinal()] = 39;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_CONSENTIMIENTOS.ordinal()] = 40;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_AYUDA.ordinal()] = 41;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_TERMINOS_Y_CONDICIONES.ordinal()] = 42;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_CONDICIONES_LEGALES.ordinal()] = 43;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_POLITICA_PRIVACIDAD.ordinal()] = 44;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_LOGIN_CODE.ordinal()] = 45;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_LOGIN.ordinal()] = 46;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_TU_SUSCRIPCION.ordinal()] = 47;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.PERFIL_SUSCRIBETE.ordinal()] = 48;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.ACTUALIZAR_APP.ordinal()] = 49;
    $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen[ScreenName.DIALOGO_REGISTRO.ordinal()] = 50;
    // This local alias points at the same public array, so writes through it fill the field and
    // continue the numbering at 51.
    int[] switchMap = $SwitchMap$es$lfp$laligatvott$common$telemetry$Telemetry$Screen;
    switchMap[ScreenName.SUSCRIPCION.ordinal()] = 51;
    switchMap[ScreenName.SUSCRIPCION_CONTENIDO_EXCLUSIVO.ordinal()] = 52;
    switchMap[ScreenName.SUSCRIPCION_SUSCRIBETE.ordinal()] = 53;
    switchMap[ScreenName.RATING.ordinal()] = 54;
    switchMap[ScreenName.VIDEO.ordinal()] = 55;
    switchMap[ScreenName.LOGIN_PORTADA.ordinal()] = 56;
    switchMap[ScreenName.CANALES.ordinal()] = 57;
    switchMap[ScreenName.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR.ordinal()] = 58;
    switchMap[ScreenName.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR.ordinal()] = 59;
    switchMap[ScreenName.LOGIN.ordinal()] = 60;
    switchMap[ScreenName.BUSCADOR.ordinal()] = 61;
    // 62 is the highest case; a ScreenName not assigned here reads 0, which matches none of these
    // numbered cases.
    switchMap[ScreenName.VIDEO_BLOQUEADO.ordinal()] = 62;
  }
}
