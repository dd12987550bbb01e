/*
 * Callback a host implements to learn that a code login succeeded.
 */
package la.liga.sports.tv.deporte.features.login

interface OnCodeLogin {
    fun onLoginSuccess()
}
