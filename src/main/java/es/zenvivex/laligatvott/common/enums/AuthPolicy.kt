/*
 * Authentication policy identifiers, each rendered by toString as its token string.
 */
package es.zenvivex.laligatvott.common.enums

enum class AuthPolicy private constructor(private val token: String) {

    B2C_1A_SignUpSignIn_GL_NL("B2C_1A_SignUpSignIn_GL_NL"),
    B2C_1A_SignUpSignIn_FB_NL("B2C_1A_SignUpSignIn_FB_NL"),
    B2C_1A_ResourceOwnerv2("B2C_1A_ResourceOwnerv2"),
    ANDROID("ANDROID"),
    ANDROIDTV("ANDROIDTV"),
    NONE("none");


    /**
     * NONE renders lowercase as "none"; the others match their constant names.
     */
    override fun toString(): String {
        return token
    }
}
