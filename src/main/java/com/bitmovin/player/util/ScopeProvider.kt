package com.bitmovin.player.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Gives the player's background work its coroutine scopes and the dispatcher blocking work runs on.
 */
interface ScopeProvider {
    fun createScope(): CoroutineScope

    fun getScope(): DispatcherScope
}

/**
 * The dispatcher blocking work (file, asset and network reads) runs on.
 */
interface DispatcherScope {
    fun getDispatcher(): CoroutineDispatcher
}
