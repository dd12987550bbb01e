/*
 * A base view model that keeps the application context and then, from init, builds a
 * DatabaseInitializer with it.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.repository.DatabaseInitializer

open class ContextViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext: Context

    init {
        // appContext must be set before initRepository runs, because the default implementation
        // reads it.
        appContext = application.applicationContext
        initRepository()
    }

    protected open fun initRepository() {
        DatabaseInitializer(appContext)
    }
}
