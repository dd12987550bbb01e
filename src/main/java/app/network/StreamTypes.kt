/*
 * Holds the link types this code treats as streams, deeplink and video, in that order.
 */
package app.network

import es.zenvivex.laligatvott.common.enums.AuthPolicy
import es.zenvivex.laligatvott.common.enums.LinkType

object StreamTypes {

    private val androidTV = AuthPolicy.ANDROIDTV.toString()

    /**
     * The list is built once, when the object is first used.
     */
    val types =
        listOf(LinkType.deeplink, LinkType.video)

}
