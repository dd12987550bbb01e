/*
 * Builds the Bitmovin player configuration for one video: a source item, Widevine DRM when the
 * manifest is valid, a style with the built-in UI off, and IMA pre-roll ads from
 * DspSettings.adverts. createConfiguration is the entry point and calls buildAdItems and
 * createWidevineConfig. The builder also registers itself as the ads'
 * BeforeInitializationCallback, so the player later calls beforeInitialization to set the IMA
 * language.
 */
package app.player

import android.content.Context
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.StyleConfiguration
import com.bitmovin.player.config.advertising.AdItem
import com.bitmovin.player.config.advertising.AdSource
import com.bitmovin.player.config.advertising.AdSourceType
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.bitmovin.player.config.advertising.BeforeInitializationCallback
import com.bitmovin.player.config.drm.DRMConfiguration
import com.bitmovin.player.config.drm.WidevineConfiguration
import com.bitmovin.player.config.media.SourceConfiguration
import com.bitmovin.player.config.media.SourceItem
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.helpers.supportedLanguage
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import logging.core.Logger

class PlayerConfigBuilder(
    context: Context,
    private val video: Video
) : BeforeInitializationCallback {

    /**
     * Create Widevine config.
     * @param video Video to create the config for.
     * @return DRMConfiguration.
     */
    private fun createWidevineConfig(video: Video): WidevineConfiguration? {
        // Ends up null when building throws UnsupportedDrmException; the exception is printed, not
        // rethrown.
        var config: WidevineConfiguration?
        try {
            // The license request carries an nv-authorizations header whose value is the video's
            // manifest URL.
            config = DRMConfiguration.Builder()
                .uuid(WidevineConfiguration.UUID)
                .licenseUrl(video.getDrmLicenseUrl())
                .putHttpHeader("nv-authorizations", video.getManifestUrl())
                .build() as WidevineConfiguration
        } catch (e: UnsupportedDrmException) {
            e.printStackTrace()
            config = null
        }
        return config
    }

    /**
     * Building Ad Items.
     * @return Array<AdItem> with the pre-roll ads
     */
    private fun buildAdItems(): Array<AdItem> {
        val adItems = ArrayList<AdItem>()
        for (advert in DspSettings.adverts) {
            val position = advert.position
            val url = advert.url
            // Only adverts whose position starts with "pre", in any case, become items; a null
            // position fails the == true check and is skipped.
            if (position?.startsWith("pre", ignoreCase = true) == true) {
                // The video's encoded ad tags are appended straight onto the advert URL, with no
                // separator added.
                val adSource = AdSource(AdSourceType.IMA, url + video.getAdTagsEncoded())
                adItems.add(AdItem(position, arrayOf(adSource)))
            }
        }
        return adItems.toTypedArray()
    }

    /**
     * Sets the IMA SDK language.
     * @param imaSdkSettings ImaSdkSettings
     */
    override fun beforeInitialization(imaSdkSettings: ImaSdkSettings?) {
        // A null settings object is ignored; otherwise the IMA language comes from
        // supportedLanguage.
        if (imaSdkSettings != null) {
            imaSdkSettings.language = supportedLanguage
        }
    }

    /**
     * Create configuration.
     */
    fun createConfiguration(): PlayerConfiguration {
        val playerConfig =
            PlayerConfiguration.fromJSON("{\"key\": \"YOUR_BITMOVIN_LICENSE_KEY\"}")
        val adItems = buildAdItems()
        val adConfig = AdvertisingConfiguration(*adItems)
        // Registering this builder is what makes the advertising setup call beforeInitialization.
        adConfig.beforeInitialization = this
        try {
            val sourceItem: SourceItem
            // Streamable videos get a DASH, HLS or Smooth source from AdaptiveSourceFactory;
            // others use the manifest source directly.
            if (video.isStreamable()) {
                val source = AdaptiveSourceFactory(video).createSource()
                sourceItem = SourceItem(source)
            } else {
                sourceItem = SourceItem(video.getManifestSource())
            }
            // The DRM configuration added here is null if createWidevineConfig caught an
            // exception.
            if (video.isManifestValid()) {
                sourceItem.addDRMConfiguration(
                    createWidevineConfig(video)
                )
            }
            val styleConfig = StyleConfiguration().apply {
                uiEnabled = false
            }
            val sourceConfig = SourceConfiguration()
            sourceConfig.addSourceItem(sourceItem)
            // These assignments come after every piece is built, so an IllegalArgumentException
            // thrown earlier leaves style, source and ads unset; it is logged and the bare config
            // is still returned.
            playerConfig.styleConfiguration = styleConfig
            playerConfig.sourceConfiguration = sourceConfig
            playerConfig.advertisingConfiguration = adConfig
        } catch (e: IllegalArgumentException) {
            Logger.logException(e)
        }
        return playerConfig
    }
}
