/*
 * Gives the teaser tag colour; TagColorSelector returns it only for "teaser".
 */
package es.zenvivex.laligatvott.common.helpers

import es.zenvivex.laligatvott.common.ColorResIds

class TeaserTagColor : TagColorProvider {

    override fun getColorRes() = ColorResIds.tagTeaser

}
