/*
 * Room access to cached videos, sorted by a storedType status column. Inserts replace rows with
 * the same key, and reads and deletes can target one id, one status or the whole table.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.VideoStatus

@Dao
interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideos(videos: List<Video>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(video: Video)

    /**
     * Returns null when no row matches. If the same id is stored under more than one storedType,
     * only the first row read is returned.
     */
    @Query("Select * FROM Video where id == :videoId")
    fun getVideoById(videoId: String): Video?

    @Query("Select * from Video where storedType == :storedType")
    fun getVideosByStatus(storedType: VideoStatus): List<Video>

    /**
     * Compares the raw column value with 0, so the result depends on how VideoStatus values are
     * written to that column.
     */
    @get:Query("Select * from Video where storedType != 0")
    val storedVideos: List<Video>

    /**
     * Delete matches rows by the entity's primary key. JvmSuppressWildcards keeps the parameter
     * type as List<Video> rather than a wildcard type that Room could not map.
     */
    @Delete
    fun deleteVideos(videos: List<@JvmSuppressWildcards Video>)

    @Delete
    fun deleteVideo(video: Video)

    @Query("DELETE FROM Video where storedType == :storedType")
    fun deleteByStatus(storedType: VideoStatus?)

    @Query("DELETE FROM Video")
    fun deleteAllVideos()

}
