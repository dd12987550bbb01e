/*
 * Base for repositories that, on construction, looks up the shared app database and its daoK,
 * throwing a NullPointerException if either is null.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.room.AppDatabase

open class BaseRepository(
    private val context: Context,
    private val dspApi: DSPApi
) {

    init {
        initDatabase()
    }

    protected open fun initDatabase() {
        val db = AppDatabase.getInstance(context)!!
        val daoK = db.daoK!!
    }

}
