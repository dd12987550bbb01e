package es.zenvivex.laligatvott.utils.security

/**
 * Carries no message or cause.
 */
class EncryptionException : Exception()
