/*
 * Kinds of items a list can hold, from videos to EPG or linear entries.
 */
package es.zenvivex.laligatvott.common.enums

enum class ItemType {
    CHANNEL, VIDEO, SEE_MORE, PLAYER_EPG, PLAYER_LINEAL, CONTAINER_EPG, CONTAINER_LINEAL
}
