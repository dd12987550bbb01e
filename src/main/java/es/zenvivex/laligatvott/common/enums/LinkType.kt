/*
 * Link kinds; lowercase constants, so name yields "video", "deeplink", "url".
 */
package es.zenvivex.laligatvott.common.enums

enum class LinkType {
    video, deeplink, url
}
