/*
 * Gives a tag's colour resource id; TagColorSelector chooses the implementation.
 */
package es.zenvivex.laligatvott.common.helpers

interface TagColorProvider {

    fun getColorRes(): Int

}
