/*
 * Decides two moments for a scheduled ad from its trigger time under a given duration: preloading
 * begins ten seconds early, playback once the media time reaches the trigger.
 */
package com.bitmovin.player.advertising;

public final class AdTimeChecks
{
    public static final boolean isPreloadDue(ScheduledAdItem $this$isPreloadDue, double mediaTime, double adPoolDuration)
    {
        return isWithinTenSeconds($this$isPreloadDue, mediaTime, adPoolDuration);
    }

    public static final boolean isDue(ScheduledAdItem $this$isDue, double mediaTime, double adPoolDuration)
    {
        return isReached($this$isDue, mediaTime, adPoolDuration);
    }

    private static final boolean isWithinTenSeconds(final ScheduledAdItem $this$isWithinTenSeconds, final double mediaTime, final double adPoolDuration)
    {
        // Example: trigger 30 gives threshold 20, so time 25 preloads but is not yet due; trigger
        // 5 gives -5, due for preload from time 0.
        final double triggerTime = $this$isWithinTenSeconds.getTriggerTime(adPoolDuration) - 10.0;
        return mediaTime >= triggerTime;
    }

    private static final boolean isReached(final ScheduledAdItem $this$isReached, final double mediaTime, final double adPoolDuration)
    {
        final double triggerTime = $this$isReached.getTriggerTime(adPoolDuration);
        return mediaTime >= triggerTime;
    }
}
