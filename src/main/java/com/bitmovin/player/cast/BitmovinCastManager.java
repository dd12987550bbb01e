package com.bitmovin.player.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.cast.data.MetadataMessage;
import com.bitmovin.player.cast.listener.CastSessionAdapter;
import com.bitmovin.player.json.JsonConverter;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cast manager that controls and configures the Google Cast options and provides methods
 * to send messages to the cast receiver as well as to check the casting state.
 * <p>
 * Initialize the manager with one of the {@code initialize} methods and pass the current
 * {@link Context} via {@link #updateContext(Context)}:
 * <pre>{@code
 * BitmovinCastManager.initialize();
 * BitmovinCastManager.getInstance().updateContext(this);
 * }</pre>
 */
public class BitmovinCastManager {
    /**
     * Assigned only in the four-argument initialize and never reset, so the first initialization
     * fixes the configuration for the rest of the process.
     */
    private static BitmovinCastManager instance;

    private GoogleCastReceiverVersion googleCastReceiverVersion;
    // Cast state reported by the cast context: 1 = no devices available, 3 = connecting, 4 = connected
    private int castState = 1;
    private CastStateListener sessionListener;
    private CastSessionAdapter sessionStartedListener;
    private Cast.MessageReceivedCallback messageListener;
    private CastContext castContext;
    private CastDialogLauncher castDialog;
    private String applicationId;
    private String messageNamespace;
    private Class castControllerActivityClass;
    private List<Cast.MessageReceivedCallback> messageCallbacks;

    /**
     * Listeners are created once per instance, so every updateContext call hands the same listener
     * objects to the cast context.
     */
    private BitmovinCastManager(String applicationId, String messageNamespace, GoogleCastReceiverVersion googleCastReceiverVersion, Class castControllerActivityClass) {
        messageListener = (d, n, m) -> dispatchMessage(d, n, m);
        sessionListener = state -> setCastState(state);
        sessionStartedListener = new CastSessionAdapter() {
            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                attachMessageChannel(session);
            }
        };

        this.applicationId = applicationId;
        this.messageNamespace = messageNamespace;
        this.castControllerActivityClass = castControllerActivityClass;
        this.googleCastReceiverVersion = googleCastReceiverVersion;
        // Copy-on-write list: dispatchMessage iterates a snapshot, so a callback can add or remove
        // callbacks while a message is being delivered.
        messageCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns the shared instance of the manager. If the manager is not initialized yet,
     * it is initialized with the default receiver.
     */
    public static BitmovinCastManager getInstance() {
        // Falls back to initialize(): the V2 default receiver with ExpandedControllerActivity. Any
        // initialize call after that is ignored.
        if (instance == null) {
            initialize();
        }

        return instance;
    }

    /**
     * Initialize the manager provided the application id and the message namespace.
     * It is important to have the same application ID and the message namespace in your receiver app
     * in order to connect with your custom receiver.
     * @param applicationId The cast application id of the custom receiver.
     * @param messageNamespace The custom message namespace as specified in your custom receiver.
     */
    @Deprecated
    public static void initialize(String applicationId, String messageNamespace) {
        // Deprecated overloads always select the V2 receiver.
        initialize(applicationId, GoogleCastReceiverVersion.V2, messageNamespace, ExpandedControllerActivity.class);
    }

    /**
     * Initialize the manager for the default receiver of the given version.
     *
     * @param receiverVersion The version of the default receiver.
     */
    public static void initialize(GoogleCastReceiverVersion receiverVersion) {
        // A null application id selects the default receiver for this version, and the namespace
        // is then taken from the defaults too.
        initialize(null, receiverVersion, null);
    }

    /**
     * Initialize the manager by providing a controller activity.
     * @param controllerActivityClass  the activity class to be started for viewing the media info
     */
    public static void initialize(Class controllerActivityClass) {
        initialize(null, GoogleCastReceiverVersion.V2, null, controllerActivityClass);
    }

    /**
     * Initializes the manager with the default receiver.
     */
    public static void initialize() {
        initialize(ExpandedControllerActivity.class);
    }

    /**
     * Initialize the manager provided the application id, and the message namespace set within
     * the custom receiver.
     * It is important to have the same application ID and the message namespace in your receiver app
     * in order to connect with your custom receiver.
     *
     * @param applicationId   The cast application id of the custom receiver.
     * @param receiverVersion The version of the receiver that is used by the player
     * @param messageNamespace The custom message namespace as specified in your custom receiver.
     */
    public static void initialize(String applicationId, GoogleCastReceiverVersion receiverVersion, String messageNamespace) {
        initialize(applicationId, receiverVersion, messageNamespace, ExpandedControllerActivity.class);
    }

    /**
     * Initialize the manager provided the application id, and the message namespace set within
     * the custom receiver.
     * It is important to have the same application ID and the message namespace in your receiver app
     * in order to connect with your custom receiver.
     *
     * @param applicationId   The cast application id of the custom receiver.
     * @param messageNamespace The custom message namespace as specified in your custom receiver.
     * @param controllerActivity  the activity class to be started for viewing the media info
     */
    @Deprecated
    public static synchronized void initialize(@Nullable String applicationId,
                                               String messageNamespace,
                                               Class controllerActivity) {
        initialize(applicationId, GoogleCastReceiverVersion.V2, messageNamespace, controllerActivity);
    }

    /**
     * Initialize all the required parameters for the cast service to be able to send messages to the
     * receiver device.
     *
     * @param applicationId   The cast application id of the custom receiver. In case null is passed the appropriate
     *                        default receiver application ID is used.
     * @param receiverVersion The version of the default receiver that is used by the player
     * @param messageNamespace The custom message namespace. In case null is passed as application id,
     * the default namespace for the specified receiver version is chosen.
     *
     * @param controllerActivity The activity class to be started for viewing the media info
     */
    public static synchronized void initialize(@Nullable String applicationId,
                                               GoogleCastReceiverVersion receiverVersion,
                                               String messageNamespace,
                                               Class controllerActivity) {
        // Later calls are no-ops, even with different arguments.
        if (isInitialized()) {
            return ;
        }

        // If no application ID is given we will fall back to the default receivers
        if (applicationId == null) {
            // Any version other than V3 lands in default and becomes V2. A namespace passed by the
            // caller is overwritten here; only a custom application id keeps its own namespace.
            switch (receiverVersion) {
                default:
                    applicationId = "YOUR_CAST_RECEIVER_V2_APP_ID";
                    receiverVersion = GoogleCastReceiverVersion.V2;
                    messageNamespace = "urn:x-cast:com.bitmovin.player.cast2";
                    break;
                // receiverVersion is already V3, so only the id and namespace change.
                case V3:
                    applicationId = "YOUR_CAST_RECEIVER_V3_APP_ID";
                    messageNamespace = "urn:x-cast:com.bitmovin.player.caf";
            }
        }

        // With a custom application id and a null namespace, messageNamespace stays null and
        // sendMessage(String) returns false.
        instance = new BitmovinCastManager(applicationId, messageNamespace, receiverVersion, controllerActivity);
    }

    /**
     * @return True in case the manager is initialized
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * @param googleCastSessionMessageCallback The callback to add in order to receive
     *                                         the messages sent by the custom receiver device.
     */
    public void addMessageReceivedCallback(Cast.MessageReceivedCallback googleCastSessionMessageCallback) {
        messageCallbacks.add(googleCastSessionMessageCallback);
    }

    public void disconnect() {
        castContext.e().c(true);
    }

    /**
     * @return The provided or the default application id of the receiver according to the given
     * receiver version.
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * @return The activity class to be started for viewing the media info.
     */
    public Class getCastControllerActivityClass() {
        return castControllerActivityClass;
    }

    /**
     * @return The receiver version (V2/V3) to determine based on this if default or custom receiver is used.
     */
    public GoogleCastReceiverVersion getGoogleCastReceiverVersion() {
        return googleCastReceiverVersion;
    }

    /**
     * @return The provided or the default namespace of the receiver according to the given
     * receiver version.
     * The namespace is used for receiver messaging and can be retrieved at any time. However, in case you changed
     * the message namespace of the default receiver you need to provide the namespace using
     * the initialization method to be able to use the message functionality.
     */
    public String getMessageNamespace() {
        return messageNamespace;
    }

    /**
     * Tells whether cast devices are available.
     */
    public boolean isCastAvailable() {
        // Any state other than 1, including connecting and connected, counts as available.
        return castState != 1;
    }

    /**
     * Tells whether a cast device is connected to the local device.
     */
    public boolean isConnected() {
        return castState == 4;
    }

    /**
     * Tells whether this sender is connecting to a receiver.
     * */
    public boolean isConnecting() {
        return castState == 3;
    }

    /**
     * Remove the callback for receiving messages from the custom receiver.
     *
     * @param googleCastSessionMessageCallback The callback to remove.
     */
    public void removeMessageReceivedCallback(Cast.MessageReceivedCallback googleCastSessionMessageCallback) {
        messageCallbacks.remove(googleCastSessionMessageCallback);
    }

    /**
     * Sends a message to the cast device using the <code>messageNamespace</code>
     * provided during the initialization of this manager.
     *
     * @param message The message to be sent to the receiver.
     */
    public boolean sendMessage(String message) {
        return sendMessage(message, getMessageNamespace());
    }

    /**
     * Sends a metadata map to the cast device as a metadata message.
     * @see #sendMessage(String)
     */
    public boolean sendMetadata(
        @NonNull final Map<String, ?> metadata) {
        Object action;
        // V3 carries the action as the string "METADATA" and V2 as the number 2; any other version
        // falls back to the V2 form.
        switch(googleCastReceiverVersion) {
            case V3:
                action = "METADATA";
                break;
            case V2:
            default:
                action = 2;
                break;
        }
        MetadataMessage metadataMessage = new MetadataMessage(action, metadata);

        // Sent on the namespace from initialization, so a null namespace makes this return false.
        String metadataJson = JsonConverter.getInstance().toJson(metadataMessage);
        return sendMessage(metadataJson);
    }


    /**
     * Shows the Google Cast dialog to manage the cast discovery process.
     */
    public boolean showDialog() {
        return castDialog.showRouteDialog();
    }

    /**
     * Update the {@link Context} of the application.
     *
     * @param context current context which at this point the sender is
     */
    public void updateContext(Context context) {
        // This must run before any send, since sendMessage throws while castContext is still null.
        configureCastContext(context);

        // A new dialog launcher is created on each call, bound to the latest context.
        castDialog = new CastDialogLauncher(context);
        castDialog.setRouteSelector(castContext.d());

        CastSession currentSession = castContext.e().e();
        // A session already connected before this call does not pass through onSessionStarted of
        // the listener set up now, so its channel is attached here.
        if (Util.isCastSessionConnected(currentSession)) {
            attachMessageChannel(currentSession);
        }
    }

    public boolean sendMessage(String message, @Nullable String messageNamespace) {
        // A missing context throws before the message is checked. Both of these throw; the
        // remaining failures return false.
        if (castContext == null) {
            throw new IllegalStateException("updateContext must be called before messages can be send");
        }

        if (message == null) {
            throw new IllegalArgumentException("message might not be null");
        }

        // Null means the namespace from initialization; if that is null too, there is nowhere to
        // send.
        if (messageNamespace == null) {
            messageNamespace = getMessageNamespace();
            if (messageNamespace == null) {
                return false;
            }
        }

        CastSession session = castContext.e().e();
        // Not being connected is a normal case and is reported as false, not as an exception.
        if (!Util.isCastSessionConnected(session)) {
            return false;
        }

        session.sendMessage(messageNamespace, message);
        return true;
    }

    private void configureCastContext(Context context) {
        // Runs on every updateContext call, each time with the same listener objects.
        castContext = CastContext.getSharedInstance(context);
        castContext.e().h(sessionStartedListener, CastSession.class);
        castContext.e().b(sessionStartedListener, CastSession.class);
        castContext.h(sessionListener);
        castContext.a(sessionListener);

        // Stores the context's current value as castState right away, so the state queries don't
        // wait for a listener callback.
        setCastState(castContext.c());
    }

    private void setCastState(int castState) {
        this.castState = castState;
    }

    private void attachMessageChannel(CastSession castSession) {
        // Any exception is printed and swallowed, so session start and updateContext carry on
        // regardless.
        try {
            castSession.setMessageReceivedCallbacks(messageNamespace, messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchMessage(CastDevice d, String n, String m) {
        // Callbacks run in registration order; an exception thrown by one skips the remaining
        // ones.
        for (Cast.MessageReceivedCallback eachcall : messageCallbacks) {
            eachcall.onMessageReceived(d, n, m);
        }
    }
}
