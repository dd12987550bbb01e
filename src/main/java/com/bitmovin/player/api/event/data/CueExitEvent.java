package com.bitmovin.player.api.event.data;

import android.graphics.Bitmap;

import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.json.CueExitEventAdapter;
import com.google.gson.annotations.JsonAdapter;

import org.apache.commons.lang3.Validate;

/**
 * This event is fired when a subtitle cue is not displayed anymore
 */
@JsonAdapter(CueExitEventAdapter.class)
public class CueExitEvent extends BitmovinPlayerEvent {
    private Cue cue;

    /**
     * Create a new CueExitEvent
     *
     * @param start the start time of the cue
     * @param end   the end time of the cue
     * @param text  text content of the cue
     * @param html  HTML content of the cue
     */
    public CueExitEvent(double start, double end, String text, String html) {
        this.cue = new Cue(start, end, text, html);
    }

    /**
     * @return the new inactive subtitle cue
     */
    public Cue getCue() {
        return cue;
    }

    /**
     * @return the end time of the inactive cue
     */
    public double getEnd() {
        // Every getter reads through the single cue, so the event keeps no separate copy of start,
        // end, text, html or image.
        return cue.getEnd();
    }

    /**
     * @return the HTML content of the new inactive cue
     */
    public String getHtml() {
        return cue.getHtml();
    }

    /**
     * @return the image of the inactive cue
     */
    public Bitmap getImage() {
        return cue.getImage();
    }

    /**
     * @return the start time of the inactive cue
     */
    public double getStart() {
        return cue.getStart();
    }

    /**
     * @return the text content of the inactive cue
     */
    public String getText() {
        return cue.getText();
    }

    /**
     * Create a new CueExitEvent
     *
     * @param start the start time of the cue
     * @param end   the end time of the cue
     * @param image the image content of the cue
     */
    public CueExitEvent(double start, double end, Bitmap image) {
        this.cue = new Cue(start, end, image);
    }

    /**
     * Keeps the given Cue instance itself instead of building a new one, so later changes to that
     * cue show through the getters.
     */
    public CueExitEvent(Cue cue) {
        Validate.notNull(cue);
        this.cue = cue;
    }
}
