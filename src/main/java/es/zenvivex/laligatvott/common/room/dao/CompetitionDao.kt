package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao

/** Competitions are read from the API only; the table is kept but nothing is queried. */
@Dao
interface CompetitionDao
