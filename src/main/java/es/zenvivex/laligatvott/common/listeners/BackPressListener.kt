package es.zenvivex.laligatvott.common.listeners

/**
 * Return true when the press was consumed, false to let the caller handle it.
 */
interface BackPressListener {
    /**
     * Used when we need cancel the back press activity and let it
     * for the origin class (Child fragments)
     */
    fun handleBackPress(): Boolean
}
