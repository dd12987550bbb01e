package com.bitmovin.player;

/**
 * Lets the IMA ads manager play its ads on the video ad player.
 */
public final class ImaPlayerAdapter implements com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer {
    private final VideoAdPlayer player;

    public ImaPlayerAdapter(VideoAdPlayer player) {
        this.player = player;
    }

    @Override
    public void loadAd(String mediaUrl) {
        player.load(mediaUrl);
    }

    @Override
    public void playAd() {
        player.play();
    }

    @Override
    public void pauseAd() {
        player.pause();
    }

    @Override
    public void stopAd() {
        player.unload();
    }

    @Override
    public void release() {
        player.unload();
    }

    /** The ad player's position; its duration is -1 while unknown (a progressive file tells none). */
    @Override
    public com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate getAdProgress() {
        double duration = player.getDuration();
        return new com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate((float) player.getCurrentTime(),
                duration > 0 && !Double.isInfinite(duration) ? (float) duration : -1f);
    }
}
