/*
 * Distinguishes a container that is a channel from a section.
 */
package es.zenvivex.laligatvott.common.enums

enum class ContainerType {
    CHANNEL, SECTION
}
