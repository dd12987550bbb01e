/*
 * Bridges the player to a Cast receiver in both directions. After start, JSON messages from the
 * receiver arrive through the callback registered with BitmovinCastManager, are parsed into
 * CallbackResult values and are re-emitted as player events on the shared eventEmitter. Outgoing
 * method calls and the receiver configuration are wrapped in RemoteControlMessage, serialized to
 * JSON and posted to the main thread, where they are sent only if a Cast session is connected.
 * stop unregisters the callback and stops the emitter, and all listener methods hand on to that
 * same emitter.
 */
package com.bitmovin.player.cast.state

import android.os.Handler
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.cast.BitmovinCastManager
import com.bitmovin.player.cast.PlayerState
import com.bitmovin.player.cast.data.RemoteControlCustomData
import com.bitmovin.player.cast.data.RemoteControlMessage
import com.bitmovin.player.cast.data.RemoteControlMethodCallMessageData
import com.bitmovin.player.cast.data.callback.CallbackResult
import com.bitmovin.player.cast.data.callback.EventCallback
import com.bitmovin.player.cast.data.callback.CastEventRegistry
import com.bitmovin.player.cast.data.callback.MethodCallback
import com.bitmovin.player.config.RemoteControlConfiguration
import com.bitmovin.player.event.PlayerEventEmitter
import com.bitmovin.player.event.PlayerEventListener
import com.bitmovin.player.json.JsonConverter
import com.bitmovin.player.lifecycle.AbstractStartable
import com.bitmovin.player.service.config.ConfigService
import com.bitmovin.player.events.EventEmitter
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent
import com.bitmovin.player.util.helpers.Util
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.gson.JsonSyntaxException
import kotlin.reflect.KClass

internal class CastPlayer2(private val castContext: CastContext, private val mainHandler: Handler, private val eventEmitter: EventEmitter, private val configService: ConfigService) : AbstractStartable(), CastEventEmitter, PlayerEventEmitter {

    // Dispatches custom messages from the receiver by their callback type: 0 = player state, 1 = event, 2 = method call result
    private val messageCallback = object : Cast.MessageReceivedCallback {
        override fun onMessageReceived(device: CastDevice?, namespace: String?, message: String?) {
            val callback = try {
                // Only malformed JSON is logged and dropped here; any other exception from the
                // converter propagates to the Cast framework.
                JsonConverter.getInstance().fromJson<CallbackResult<*>>(message, CallbackResult::class.java)
            } catch (e: JsonSyntaxException) {
                CastLogger.getLogger().error("unexpected custom cast messageReceivedCallback")
                return
            }

            when (callback.id) {
                0 -> {
                    // A state message with a null result emits nothing; otherwise the result is
                    // assumed to already be a PlayerState.
                    callback.result?.let {
                        emitPlayerState(it as PlayerState)
                    }
                }
                1 -> {
                    val eventCallback = callback.result as EventCallback<*>
                    val eventType = CastEventRegistry.eventHandlers[eventCallback.eventName]
                    eventEmitter.emit(eventCallback.event)
                }
                2 -> {
                    val methodCallback = callback.result as MethodCallback<*>
                    val methodCall = methodCallback.methodCall
                    // Looks up the event class and result type registered for the remote method
                    // name, used to build the local event by reflection.
                    val typeInformation = CastEventRegistry.methodHandlers[methodCall.methodName]

                    val event: BitmovinPlayerEvent = try {
                        // If no handler is registered for the method name, the non-null assertion
                        // throws inside this try, so the message is dropped the same way as a
                        // missing constructor.
                        val constructor = typeInformation!!.eventClass.getConstructor(typeInformation.resultType)
                        // The event class must have a public constructor taking exactly the
                        // registered result type; for example, a registered String result type
                        // needs a constructor taking a single String.
                        constructor.newInstance(methodCallback.result) as BitmovinPlayerEvent
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }

                    eventEmitter.emit(event)
                }
                else -> CastLogger.getLogger().error("Could not detect messageReceivedCallback type: " + callback.id)
            }
        }
    }

    override fun sendReceiverConfig() {
        if (!configService.isCastEnabled) {
            return
        }

        val castConfiguration = configService.config.castConfiguration
        // Without a remote control configuration, a default one is created, so the message is
        // still sent.
        val config = configService.config.remoteControlConfiguration ?: RemoteControlConfiguration()

        // A stylesheet URL set on the remote control configuration wins; the Cast configuration's
        // URL is used only when it is null.
        config.receiverStylesheetUrl = config.receiverStylesheetUrl ?: castConfiguration?.receiverStylesheetUrl

        val customDataMessage = RemoteControlCustomData("customReceiverConfig", config).run {
            // Type 2 marks a configuration payload, as opposed to type 1 used for method calls in
            // the public sendMessage.
            RemoteControlMessage(2, this)
        }

        val message = JsonConverter.getInstance().toJson(customDataMessage)
        sendMessage(message)
    }

    override fun start() {
        super.start()
        // The emitter is started before the receive callback is registered, and stop undoes both
        // in reverse order.
        eventEmitter.start()
        BitmovinCastManager.getInstance().addMessageReceivedCallback(messageCallback)
    }

    override fun stop() {
        BitmovinCastManager.getInstance().removeMessageReceivedCallback(messageCallback)
        eventEmitter.stop()
        super.stop()
    }

    override fun isConnected(): Boolean = Util.isCastSessionConnected(castContext.sessionManager.currentCastSession)

    override fun sendMessage(methodName: String?, vararg arguments: Any?) {
        // The arguments array is serialized as is, so the receiver sees them in call order.
        val methodCall = RemoteControlMethodCallMessageData(methodName, arguments)
        val remoteMessage = RemoteControlMessage(1, methodCall)
        val message = JsonConverter.getInstance().toJson(remoteMessage)
        sendMessage(message)
    }

    private fun sendMessage(message: String) {
        // Session lookup and sending happen on the main thread, so the connection is checked when
        // the task runs, not when it is queued.
        Util.runOnMainThread(mainHandler, {
            val castSession = castContext.sessionManager.currentCastSession
            if (!Util.isCastSessionConnected(castSession)) {
                return@runOnMainThread
            }

            val namespace = BitmovinCastManager.getInstance().messageNamespace
            // Without a namespace from the Cast manager there is nowhere to address the message,
            // so it is silently dropped.
            if (namespace != null) {
                castSession.sendMessage(namespace, message)
            }
        })
    }

    private fun emitPlayerState(state: PlayerState) {
        eventEmitter.emit(PlayerStateEvent(state))
    }

    /**
     * Listener registration and removal are not tied to start or stop; they go straight to the
     * shared emitter.
     */
    override fun <E : BitmovinPlayerEvent> addEventListener(eventClass: Class<E>, eventListener: PlayerEventListener<E>) {
        eventEmitter.addEventListener(eventClass, eventListener)
    }

    override fun <E : BitmovinPlayerEvent> addKotlinEventListener(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.addKotlinEventListener(eventClass, action)
    }

    override fun <E : BitmovinPlayerEvent> removeEventListener(eventClass: Class<E>, eventListener: PlayerEventListener<E>) {
        eventEmitter.removeEventListener(eventClass, eventListener)
    }

    override fun <E : BitmovinPlayerEvent> removeKotlinEventListener(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.removeKotlinEventListener(eventClass, action)
    }

    override fun <E : BitmovinPlayerEvent> addAnyEventListener(action: (E) -> Unit) {
        eventEmitter.addAnyEventListener(action)
    }
}
