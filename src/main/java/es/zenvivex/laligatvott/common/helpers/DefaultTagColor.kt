/*
 * Gives the default tag colour; TagColorSelector returns it for any non-teaser tag.
 */
package es.zenvivex.laligatvott.common.helpers

import es.zenvivex.laligatvott.common.ColorResIds

class DefaultTagColor : TagColorProvider {

    override fun getColorRes() = ColorResIds.tagDefault

}
