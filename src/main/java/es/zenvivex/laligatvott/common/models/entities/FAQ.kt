/*
 * Holds a private question and answer, neither exposed through any accessor.
 */
package es.zenvivex.laligatvott.common.models.entities

class FAQ {
    private val question: String? = null

    private val answer: String? = null
}
