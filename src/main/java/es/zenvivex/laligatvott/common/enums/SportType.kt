/*
 * Sports a piece of content can belong to; OTHERS covers the rest.
 */
package es.zenvivex.laligatvott.common.enums

enum class SportType {
    FOOTBALL, FUTSAL, BADMINTON, BASKET, HANDBALL, WATER_POLO, HOCKEY, GYMNASTICS, PINGPONG, AMERICAN_FOOTBALL, ESPORTS, OTHERS
}
