package es.zenvivex.laligatvott.common.utils.security

/**
 * Carries a message and, where given, its cause.
 */
class EncryptionException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
