/*
 * Profile menu entry pairing an image, optional icon, name and deep-link path with a navigation
 * fragment.
 */
package es.zenvivex.laligatvott.common.models.profile

import es.zenvivex.laligatvott.common.fragment.BaseNavigationFragment

class ProfileItem {

    private var image: Int = 0
    private var icon: Int? = null
    private var name: String? = null
    private var deeplinkPath: String? = null
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: BaseNavigationFragment
}
