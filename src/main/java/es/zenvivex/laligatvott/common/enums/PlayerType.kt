/*
 * Player identifiers; the single constant renders as "NAT_AND".
 */
package es.zenvivex.laligatvott.common.enums

enum class PlayerType private constructor(private val player: String) {

    NAT_AND("NAT_AND");


    override fun toString(): String {
        return player
    }
}
