/*
 * Holds one decoded cue with its start and end times in microseconds. Ordering compares start
 * times only, so the stable Collections.sort used on these cues keeps cues with equal starts in
 * their original order.
 */
package com.bitmovin.player.subrip;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.text.Cue;

public class SubripCue implements Comparable<SubripCue> {
  private final Cue text;
  private final long startTimeUs;
  private final long endTimeUs;

  public SubripCue(Cue text, long startTimeUs, long endTimeUs) {
    this.text = text;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }

  public Cue getText() {
    return text;
  }

  public long getEndTimeUs() {
    return endTimeUs;
  }

  public long getStartTimeUs() {
    return startTimeUs;
  }

  @Override
  public int compareTo(@NonNull SubripCue other) {
    return Long.compare(startTimeUs, other.startTimeUs);
  }
}
