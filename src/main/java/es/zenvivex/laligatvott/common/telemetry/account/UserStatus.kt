/*
 * Maps the three account states to the status text that setUserState reports.
 */
package es.zenvivex.laligatvott.common.telemetry.account

enum class UserStatus(val type: String) {
    UNREGISTERED(type = "Unregistered"),
    REGISTERED(type = "Registered"),
    SUBSCRIBED(type = "Subscribed")
}
