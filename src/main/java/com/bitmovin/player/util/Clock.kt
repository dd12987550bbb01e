package com.bitmovin.player.util

import android.os.SystemClock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The player's time source and the provider of its coroutine scopes: each scope created runs on
 * the default dispatcher with a supervisor job, and blocking work goes to the IO dispatcher.
 */
class Clock : ScopeProvider {
    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    override fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun getScope(): DispatcherScope = object : DispatcherScope {
        override fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO
    }
}
