/*
 * Answers whether the configured source is VR content, and gives the viewing direction from the
 * orientation sensor, which starts and stops together with this component.
 */
package com.bitmovin.player.service.vr;

import android.content.Context;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.vr.VRContentType;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.vr.orientation.OrientationSensor;

/**
 * VR content is a source whose VR content type is not NONE; the viewing direction follows the
 * orientation sensor, which runs while this component runs.
 */
public class VrComponentImpl extends AbstractStartable implements VrComponent {
    private final Context context;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final OrientationSensor orientationSensor;

    public VrComponentImpl(Context context, EventEmitter eventEmitter, ConfigService configService, OrientationSensor orientationSensor) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.orientationSensor = orientationSensor;
    }

    @Override
    public void start() {
        super.start();
        // The sensor starts after super.start and stops before super.stop, so it runs only while
        // the component is running.
        orientationSensor.start();
    }

    @Override
    public void stop() {
        orientationSensor.stop();
        super.stop();
    }

    @Override
    public boolean isVrContent() {
        SourceItem item = configService.getPlayerConfiguration() != null ? configService.getPlayerConfiguration().getSourceItem() : null;
        // True only when the configuration, source item, VR configuration and content type are all
        // set and the type is not NONE. It is read anew on each call.
        return item != null && item.getVrConfiguration() != null && item.getVrConfiguration().getVrContentType() != null
                && item.getVrConfiguration().getVrContentType() != VRContentType.NONE;
    }

    @Override
    public float[] getViewingDirection() {
        // Whatever array the sensor returns goes to the caller as is.
        return orientationSensor.getOrientation();
    }
}
