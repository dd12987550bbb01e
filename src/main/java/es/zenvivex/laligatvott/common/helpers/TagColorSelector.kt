/*
 * An exact, case-sensitive "teaser" gets the teaser colour; anything else, including null, gets
 * the default.
 */
package es.zenvivex.laligatvott.common.helpers

class TagColorSelector {

    private fun isTeaser(tag: String?) = tag == "teaser"

    fun selectTagColor(tag: String?): TagColorProvider {
        return if (isTeaser(tag)) TeaserTagColor() else DefaultTagColor()
    }

}
