package com.bitmovin.player.cast;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

/**
 * Cast options provider that builds the cast options from the configuration of the
 * {@link BitmovinCastManager}.
 */
public class BitmovinCastOptionsProvider implements OptionsProvider {
    /**
     * getInstance initializes with the default V2 settings if nothing else has, so initialize must
     * run before the cast framework asks for options.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        String controllerTarget = null;
        Class controllerActivity = BitmovinCastManager.getInstance().getCastControllerActivityClass();
        // Without an activity class, the notification and media options get a null target name.
        if (controllerActivity  != null) {
            controllerTarget = controllerActivity.getName();
        }

        NotificationOptions.Builder optionsBuilder = new NotificationOptions.Builder();
        // The int array holds indices into the action list, picking the actions shown in the
        // compact notification view.
        optionsBuilder.setActions(Arrays.asList(
            "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
            "com.google.android.gms.cast.framework.action.STOP_CASTING"
        ), new int[] {
            0,  // Toggle Playback
            1  // Stop casting
        });
        optionsBuilder.setTargetActivityClassName(controllerTarget);

        NotificationOptions notificationOptions = optionsBuilder.build();

        CastMediaOptions.Builder mediaOptionsBuilder = new CastMediaOptions.Builder();
        mediaOptionsBuilder.setNotificationOptions(notificationOptions);
        mediaOptionsBuilder.b(controllerTarget);
        CastMediaOptions mediaOptions = mediaOptionsBuilder.build();

        LaunchOptions.Builder launchOptionsBuilder = new LaunchOptions.Builder();
        launchOptionsBuilder.b(true);
        LaunchOptions launchOptions = launchOptionsBuilder.build();

        CastOptions.Builder castOptionsBuilder = new CastOptions.Builder();
        castOptionsBuilder.setReceiverApplicationId(BitmovinCastManager.getInstance().getApplicationId());
        castOptionsBuilder.setCastMediaOptions(mediaOptions);
        castOptionsBuilder.setLaunchOptions(launchOptions);
        CastOptions castOptions = castOptionsBuilder.build();

        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No session providers beyond the default cast session.
        return null;
    }
}
