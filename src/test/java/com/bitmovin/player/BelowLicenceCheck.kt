package com.bitmovin.player

import android.content.Context
import app.player.PlayerConfigBuilder
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.metadata.hls.MetadataSink
import com.bitmovin.player.cast.BitmovinCastManager
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.http.SlidingBandwidthMeter
import com.bitmovin.player.service.config.ConfigServiceImpl
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import support.await
import support.factory
import support.startAsGuest
import kotlin.reflect.KClass

/**
 * One player's services as the player module builds them, driven below the licence check: the
 * source loads as BitmovinPlayer.setup loads it, and no licence service is asked for, so nothing
 * is granted and nothing is refused.
 */
class BelowLicenceCheck(private val context: Context) {
    private val koin = BitmovinPlayer.createKoinApplication(context, BitmovinCastManager.isInitialized())
    val services = koin.koin.get<PlayerConfig>(PlayerConfig::class, null, null).also {
        koin.koin.get<MetadataSink>(MetadataSink::class, null, null) // as the player asks for it
    }
    /** The bandwidth meter the player's data sources report their transfers to. */
    val bandwidthMeter = koin.koin.get<SlidingBandwidthMeter>(SlidingBandwidthMeter::class, null, null)
    /** The cast side, when cast is initialised. */
    val core: PlayerCore? = if (BitmovinCastManager.isInitialized()) koin.koin.get<PlayerCore>(PlayerCore::class, null, null) else null

    /** Loads the app's configuration for the stand-in's video, without its pre-rolls, as [edit] changes it. */
    fun loadVideo(id: String, edit: (PlayerConfiguration) -> Unit = {}) = load(
        PlayerConfigBuilder(context, videoWithManifest(id)).createConfiguration().apply { advertisingConfiguration = AdvertisingConfiguration() }.also(edit))

    fun load(configuration: PlayerConfiguration) {
        (services.configService as ConfigServiceImpl).setPlayerConfiguration(configuration)
        BitmovinPlayer.loadSource(services, configuration.sourceItem)
    }

    fun <E : BitmovinPlayerEvent> on(type: KClass<E>, action: (E) -> Unit) = services.eventEmitter.addKotlinEventListener(type, action)

    fun close() {
        services.playerAdapter.release()
        koin.close()
    }
}

/** The video with its manifest, as the player screen fetches them from the stand-in for a guest. */
fun videoWithManifest(id: String): Video {
    startAsGuest()
    val videos = factory.create(VideosViewModel::class.java)
    return videos.getVideo(id).await { it.data != null }.data!!.apply { manifest = videos.getManifest(id).await() }
}
