/*
 * Content tags whose toString gives the exact tag text, e.g. LINEAR_CHANNEL gives "LinealChannel".
 */
package es.zenvivex.laligatvott.common.enums

enum class ContentTag private constructor(private val tag: String) {

    FEATURED("featured"),
    LIVES("lives"),
    LINEAR_CHANNEL("LinealChannel"),
    EXCLUSIVE("exclusives"),
    CIRCULAR("circular");


    override fun toString(): String {
        return tag
    }
}
