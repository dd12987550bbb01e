/*
 * Turns a SourceItem into the parts of a Cast load request: the content ID, content type, media
 * metadata and optional receiver custom data. Every public function hands off to a private
 * builder, and most outputs depend on GoogleCastReceiverVersion. For V3, the content ID is the
 * source item's JSON plus start options, the content type is JSON, and the custom data carries the
 * first DRM configuration. For V2, the content ID is the plain source item JSON string, the
 * content type comes from the source, and there is no custom data.
 */
@file:JvmName("CastMediaMapper")

package com.bitmovin.player.cast

import android.net.Uri
import com.bitmovin.player.ProtectionSystem
import com.bitmovin.player.cast.data.caf.CafDrmConfig
import com.bitmovin.player.cast.data.caf.MediaInfoCustomData
import com.bitmovin.player.config.drm.ClearKeyConfiguration
import com.bitmovin.player.config.drm.DRMConfiguration
import com.bitmovin.player.config.drm.DRMSystems
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.config.media.TimelineReferencePoint
import com.bitmovin.player.json.JsonConverter
import com.bitmovin.player.util.ClearKeyUtil
import com.bitmovin.player.util.MimeType
import com.bitmovin.player.util.encodeBase64
import com.bitmovin.player.util.toContentType
import com.bitmovin.player.util.toSourceItemJsonString
import com.google.android.exoplayer2.C
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Creates [MediaInfoCustomData] for a [GoogleCastReceiverVersion.V3] source item, or `null` for
 * other receiver versions.
 */
fun createMediaInfoCustomData(
    sourceItem: SourceItem,
    castReceiverVersion: GoogleCastReceiverVersion,
): MediaInfoCustomData? = buildCustomData(sourceItem, castReceiverVersion)

/**
 * Returns the version-specific content type string for a source item.
 */
fun createCustomDataJson(
    sourceItem: SourceItem,
    castReceiverVersion: GoogleCastReceiverVersion,
): String = buildCustomDataJson(sourceItem, castReceiverVersion)

/**
 * Creates [MediaMetadata] for [sourceItem].
 */
fun createMediaMetadata(sourceItem: SourceItem): MediaMetadata =
    buildMediaMetadata(sourceItem)

/**
 * Creates the Cast content ID for this source item.
 */
fun SourceItem.createContentId(
    googleCastReceiverVersion: GoogleCastReceiverVersion,
    timeOffset: Double,
    timelineReferencePoint: TimelineReferencePoint?,
): String = when (googleCastReceiverVersion) {
    // V3 nests the start position inside the serialized source item, so timeOffset 10.0 with END
    // gives options {"startOffset":10.0,"startOffsetTimelineReference":"end"}. A null reference
    // point leaves only startOffset.
    GoogleCastReceiverVersion.V3 -> {
        val sourceItemJson = JsonConverter.getInstance().toJsonTree(this).asJsonObject
        val options = JsonObject().apply {
            addProperty("startOffset", timeOffset)
            timelineReferencePoint?.let {
                when (it) {
                    TimelineReferencePoint.START -> addProperty(
                        "startOffsetTimelineReference",
                        "start",
                    )

                    TimelineReferencePoint.END -> addProperty(
                        "startOffsetTimelineReference",
                        "end",
                    )
                }
            }
        }
        // Gson's add replaces any "options" member already present in the serialized source item.
        sourceItemJson.add("options", options)

        JsonConverter.getInstance().toJson(sourceItemJson)
    }

    // V2 ignores timeOffset and timelineReferencePoint entirely.
    GoogleCastReceiverVersion.V2 -> toSourceItemJsonString()
}

/**
 * Serializes [mediaInfoCustomData] into a [JSONObject], or returns `null` when [mediaInfoCustomData]
 * is `null`.
 */
private fun serializeCustomData(mediaInfoCustomData: MediaInfoCustomData?): JSONObject? =
    mediaInfoCustomData?.let { JSONObject(JsonConverter.getInstance().toJson(it)) }

/**
 *  Converts [MediaInfoCustomData] into a [JSONObject].
 */
fun MediaInfoCustomData?.toJsonObject(): JSONObject? = serializeCustomData(this)

private fun buildMediaMetadata(sourceItem: SourceItem): MediaMetadata =
    MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC).apply {
        // orEmpty turns a missing title or description into an empty string, so the key is still
        // stored.
        putString(MediaMetadata.KEY_TITLE, sourceItem.title.orEmpty())
        putString(MediaMetadata.KEY_SUBTITLE, sourceItem.description.orEmpty())
        // A poster adds one image, and no poster leaves the image list empty.
        sourceItem.posterSource?.let {
            addImage(WebImage(Uri.parse(it.url)))
        }
    }

private fun buildCustomData(
    sourceItem: SourceItem,
    castReceiverVersion: GoogleCastReceiverVersion,
): MediaInfoCustomData? = when (castReceiverVersion) {
    // Only the first DRM configuration is forwarded, and an empty list gives drm = null. An
    // unrecognised DRM UUID throws from toCafDrmConfig and escapes createMediaInfoCustomData.
    GoogleCastReceiverVersion.V3 -> MediaInfoCustomData(
        drm = sourceItem.drmConfigurations.firstOrNull()?.toCafDrmConfig(),
        metadata = sourceItem.metadata,
    )

    else -> null
}

private fun buildCustomDataJson(
    sourceItem: SourceItem,
    castReceiverVersion: GoogleCastReceiverVersion,
): String = when (castReceiverVersion) {
    // The V3 content ID is JSON, so its content type is the JSON MIME type.
    GoogleCastReceiverVersion.V3 -> MimeType.Json.value
    GoogleCastReceiverVersion.V2 -> sourceItem.toContentType()
}

private fun DRMConfiguration.toCafDrmConfig(): CafDrmConfig {
    // The UUID is matched against three known systems, and any other UUID fails with
    // IllegalArgumentException.
    val protectionSystem = when {
        uuid == DRMSystems.WIDEVINE_UUID -> ProtectionSystem.Widevine
        uuid == DRMSystems.CLEARKEY_UUID -> ProtectionSystem.Clearkey
        uuid == C.PLAYREADY_UUID -> ProtectionSystem.Playready
        else -> throw IllegalArgumentException("Unknown DRM system: $uuid")
    }

    val castReceiverLicenseUrl = if (this is ClearKeyConfiguration) {
        // ClearKey keys are handed to the receiver as a data: URI in place of a license URL.
        toClearKeyDataUri()
    } else {
        // CafDrmConfig needs a non-null licenseUrl, so a missing URL becomes an empty string.
        licenseUrl.orEmpty()
    }

    // Header entries with null keys are dropped and null values become empty strings. A null
    // header map stays null.
    return CafDrmConfig(
        protectionSystem = protectionSystem,
        licenseUrl = castReceiverLicenseUrl,
        headers = httpHeaders
            ?.filterKeys { it != null }
            ?.mapValues { (_, value) ->
                value.orEmpty()
            },
    )
}

/**
 * Builds {"keys":[...]} with one element per ClearKey entry, then wraps the JSON in a base64 data
 * URI.
 */
private fun ClearKeyConfiguration.toClearKeyDataUri(): String {
    val clearKeyJson = JSONObject().apply {
        put("keys", JSONArray().apply {
            entries.forEach { entry ->
                put(ClearKeyUtil.createDrmClearKeysJson(entry, ""))
            }
        })
    }.toString()
    // Kotlin's toByteArray encodes the JSON as UTF-8 before it is base64-encoded.
    return "data:application/json;base64," + encodeBase64(clearKeyJson.toByteArray())
}
