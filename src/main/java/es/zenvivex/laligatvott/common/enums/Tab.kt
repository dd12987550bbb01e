/*
 * App tabs; toString lowercases the name, e.g. MYCHANNEL gives "mychannel".
 */
package es.zenvivex.laligatvott.common.enums

enum class Tab {
    HOME,
    LIVES,
    MYCHANNEL,
    FAVORITE,
    PLAYING;

    override fun toString(): String {
        return this.name.toLowerCase()
    }
}
