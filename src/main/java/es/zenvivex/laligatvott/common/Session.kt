package es.zenvivex.laligatvott.common

/** The app version (name and code) that the user agent reports. */
object Session {
    val instance: Session
        get() = this

    private var sessionToken: String = ""
    private var sessionState: Int = 0

    fun getSessionToken(): String = sessionToken

    fun setSessionToken(token: String) {
        sessionToken = token
    }

    fun getSessionState(): Int = sessionState

    fun setSessionState(state: Int) {
        sessionState = state
    }
}
