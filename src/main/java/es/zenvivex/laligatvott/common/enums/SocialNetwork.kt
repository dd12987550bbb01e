/*
 * Social login providers, each with a lowercase lookup name returned by toString and a separate
 * telemetry label.
 */
package es.zenvivex.laligatvott.common.enums

enum class SocialNetwork private constructor(var socialNetworkName: String, var telemetryName: String) {

    GOOGLE("google", "Google"),
    UNKNOW("unknow", "UnknowSocial"),
    FACEBOOK("facebook", "Facebook"),
    APPLE("apple", "Apple"),
    MAIL("mail", "Mail");

    override fun toString(): String {
        return socialNetworkName
    }

    companion object {

        /**
         * Linear scan with an exact, case-sensitive match on socialNetworkName: "google" gives
         * GOOGLE, "Google" gives null, as does any unlisted name.
         */
        @JvmStatic
        fun getSocialNetwork(socialNetworkName: String): SocialNetwork? {
            for (socialNetwork in SocialNetwork.values()) {
                if (socialNetwork.socialNetworkName == socialNetworkName) {
                    return socialNetwork
                }
            }
            return null
        }
    }
}
