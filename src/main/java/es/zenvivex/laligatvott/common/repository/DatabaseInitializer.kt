package es.zenvivex.laligatvott.common.repository

import android.content.Context
import es.zenvivex.laligatvott.common.room.AppDatabase

/**
 * Database initializer. Does nothing but make sure the database is created.
 */
open class DatabaseInitializer(private val appContext: Context) {

    init {
        initDatabase()
    }

    /**
     * Initialize the database.
     */
    open protected fun initDatabase() {
        val database = AppDatabase.getDatabase(appContext)
        // The non-null assertions make construction throw if the database or its DAO is null.
        database!!.userDao!!
    }

}
