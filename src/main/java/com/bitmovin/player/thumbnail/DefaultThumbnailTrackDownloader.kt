/*
 * Fetches a thumbnail track on the scope's dispatcher and parses it with the WebVTT thumbnail
 * parser into a success or error result. The URI's scheme picks the stream source: a network URL
 * opened with a 10-second connect timeout, an Android asset, or a local file. Each open first
 * passes through runInScope, which checks for cancellation. Parse failures map to warning 5002,
 * while load failures, cancellation and empty URIs map to 4006. The stream is closed in all cases
 * once the result is chosen.
 */
package com.bitmovin.player.thumbnail

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.URLUtil
import com.bitmovin.player.api.event.data.WarningEvent
import com.bitmovin.player.offline.thumbnail.WebVttThumbnailParser
import com.bitmovin.player.util.ScopeProvider
import com.google.android.exoplayer2.text.SubtitleDecoderException
import com.google.android.exoplayer2.util.Util
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class DefaultThumbnailTrackDownloader(
    private val assetManager: AssetManager,
    private val scopeProvider: ScopeProvider,
    private val webVttThumbnailParser: WebVttThumbnailParser
) : PlaybackStateStore {

    override suspend fun loadThumbnail(uri: String): ThumbnailTrackResult {
        return withContext(scopeProvider.getScope().getDispatcher()) {
            // An empty URI is rejected before any stream is opened, using the load-failure code.
            if (uri.isEmpty()) return@withContext ThumbnailTrackResult.Error(
                WarningEvent(4006, "Could not load track")
            )

            var inputStream: InputStream? = null
            try {
                // Checks run in order: network, then asset, then local file. Any other scheme
                // throws an IOException that the catch below turns into warning 4006.
                inputStream = when {
                    URLUtil.isNetworkUrl(uri) -> runInScope {
                        (FirebasePerfUrlConnection.instrument(URL(uri).openConnection()) as URLConnection).apply {
                            // 10000 ms, so the connect step gives up after 10 seconds.
                            connectTimeout = 10000
                        }.inputStream
                    }
                    URLUtil.isAssetUrl(uri) -> runInScope { assetManager.open(uri.removePrefix("file:///android_asset/")) }
                    else -> if (Util.isLocalFileUri(Uri.parse(uri))) {
                        runInScope { FileInputStream(Uri.parse(uri).let { if (it.scheme == "file") it.path else uri }) }
                    } else throw IOException("Unable to categorize uri scheme")
                }
                if (inputStream == null) return@withContext ThumbnailTrackResult.Error(
                    WarningEvent(4006, "Thumbnails download has been cancelled")
                )
                // The parser reads the open stream here, and the finally block closes it
                // afterwards.
                return@withContext ThumbnailTrackResult.Success(
                    webVttThumbnailParser.parse(Uri.parse(uri), inputStream)
                )
            } catch (ex: IOException) {
                return@withContext ThumbnailTrackResult.Error(
                    if (ex.cause is SubtitleDecoderException) {
                        createWarning(
                            5002,
                            "Could not parse thumbnail track",
                            ex
                        )
                    } else {
                        createWarning(
                            4006,
                            "Could not load thumbnail track",
                            ex
                        )
                    }
                )
            } catch (e: CancellationException) {
                // Cancellation detected by runInScope is returned as an error result instead of
                // being rethrown.
                logger.error("Thumbnails download has been cancelled", e)
                return@withContext ThumbnailTrackResult.Error(
                    WarningEvent(4006, "Thumbnails download has been cancelled")
                )
            } finally {
                try {
                    // A failure to close is only logged, and the result already chosen is kept.
                    inputStream?.close()
                } catch (ex: IOException) {
                    createWarning(4006, "Could not close input stream", ex)
                }
            }
        }
    }

    // Stops before running the operation if the coroutine was already cancelled
    private fun <T> CoroutineScope.runInScope(operation: () -> T): T {
        // The CancellationException thrown here is caught in loadThumbnail and becomes the
        // cancelled-download warning.
        ensureActive()
        return operation()
    }

    private fun createWarning(code: Int, message: String, cause: Exception): WarningEvent {
        // The cause is only logged, and the returned event carries just the code and message.
        logger.warn(message, cause)
        return WarningEvent(code, message)
    }
}
