package com.bitmovin.player.subrip;

import android.util.LongSparseArray;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Subtitle whose cues may overlap. Each cue runs from its own entry time to the next entry's time,
 * and a lookup returns every cue still running at the query time.
 */
public class OverlappingSubripSubtitle implements Subtitle {

  private final LongSparseArray<List<SubripCue>> cuesByTime;
  private final long[] eventTimesUs;

  public OverlappingSubripSubtitle(com.bitmovin.player.subrip.SubripSubtitle exoSubRipSubtitle) {
    this(exoSubRipSubtitle.f, exoSubRipSubtitle.g);
  }

  public OverlappingSubripSubtitle(Cue[] cueArray, long[] cueTimesUs) {
    List<SubripCue> cuesList = createCueList(cueArray, cueTimesUs);
    cuesByTime = buildCueMap(cuesList);
    eventTimesUs = buildEventTimes(cuesList);
  }

  private static void addCue(LongSparseArray<List<SubripCue>> cues, long timeUs, SubripCue cue) {
    List<SubripCue> cueList = cues.get(timeUs);
    if (cueList == null) {
      cueList = new ArrayList<>();
    }
    cueList.add(cue);
    cues.put(timeUs, cueList);
  }

  /**
   * Cue i runs from cueTimesUs[i] to cueTimesUs[i + 1]. A null entry yields no cue, but its time
   * still ends the cue before it. For example, times [0, 2000000, 5000000] with cues [A, null, B]
   * give A = 0..2000000 and B = 5000000..Long.MAX_VALUE. An empty array gives an empty list.
   */
  private static List<SubripCue> createCueList(Cue[] cues, long[] cueTimesUs) {
    List<SubripCue> cuesList = new ArrayList<>();

    if (cues.length == 0) {
      return cuesList;
    }

    if (cues[0] == null) {
      throw new IllegalArgumentException("A cue list is not allowed to start with a null entry");
    }

    if (cues.length != cueTimesUs.length) {
      throw new IllegalArgumentException("The cue list and the cueTimes list must have the same length");
    }

    for (int i = 0; i < cues.length - 1; ++i) {
      Cue cue = cues[i];
      if (cue == null) {
        continue;
      }

      long startTimeUs = cueTimesUs[i];
      long endTimeUs = cueTimesUs[i + 1];

      cuesList.add(new SubripCue(cue, startTimeUs, endTimeUs));
    }

    // The last cue has no following time, so it never ends.
    Cue cue = cues[cues.length - 1];
    if (cue != null) {
      cuesList.add(new SubripCue(cue, cueTimesUs[cues.length - 1], Long.MAX_VALUE));
    }

    // buildCueMap relies on this order by start time. The sort is stable, so cues with equal
    // starts keep their input order.
    Collections.sort(cuesList);
    return cuesList;
  }

  /**
   * Builds a {@link LongSparseArray} where the key is the start time of the cue in microseconds,
   * and the value all cues that occur at or are overlapping with the start time.
   */
  private static LongSparseArray<List<SubripCue>> buildCueMap(List<SubripCue> cues) {
    LongSparseArray<List<SubripCue>> cuesByTime = new LongSparseArray<>();

    for (int i = 0; i < cues.size(); ++i) {
      SubripCue cue = cues.get(i);
      long startTimeUs = cue.getStartTimeUs();

      // add the current cue to the list
      addCue(cuesByTime, startTimeUs, cue);

      if (i == 0) {
        continue;
      }

      // add all previous cues still active at the start time of the current cue
      // to the current list
      SubripCue lastSubripCue = cues.get(i - 1);
      if (lastSubripCue.getStartTimeUs() == startTimeUs) {
        // cues starting at the same time already share this list
        continue;
      }
      // This list is never null, because the previous cue has already added itself under its own
      // start. Checking only this list is enough: any earlier cue still running now was also
      // running at the previous start, so it was carried into this list.
      List<SubripCue> activeCues = cuesByTime.get(lastSubripCue.getStartTimeUs());
      for (SubripCue activeCue : activeCues) {
        if (activeCue.getEndTimeUs() > startTimeUs) {
          addCue(cuesByTime, startTimeUs, activeCue);
        }
      }
    }

    return cuesByTime;
  }

  /**
   * Builds a list of all event times (start and end times), sorted and ready to be used by binary search
   *
   * @param cues list of all cues that should be searched
   * @return a sorted list of all start & end events that should be searched
   */
  private static long[] buildEventTimes(List<SubripCue> cues) {
    // There are two events per cue. Duplicate times are kept, and a last cue adds Long.MAX_VALUE.
    long[] eventTimesUs = new long[cues.size() * 2];
    int eventIndex = 0;
    for (int i = 0; i < cues.size(); ++i) {
      eventTimesUs[eventIndex++] = cues.get(i).getStartTimeUs();
      eventTimesUs[eventIndex++] = cues.get(i).getEndTimeUs();
    }
    Arrays.sort(eventTimesUs);
    return eventTimesUs;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    int index = Util.binarySearchFloor(eventTimesUs, timeUs, true, false);
    if (index == -1) {
      return Collections.emptyList();
    }

    // The found event may be only an end time with no list under it. In that case step back to
    // the latest start time at or before timeUs, whose list holds every cue still running.
    List<SubripCue> cues = null;
    while (index >= 0 && (cues = cuesByTime.get(eventTimesUs[index])) == null) {
      index--;
    }
    if (cues == null || cues.isEmpty()) {
      return Collections.emptyList();
    }

    List<Cue> result = new ArrayList<>();
    for (SubripCue cue : cues) {
      // End times are exclusive, so a cue ending exactly at timeUs is no longer shown.
      if (cue.getEndTimeUs() <= timeUs) {
        continue;
      }
      result.add(cue.getText());
    }

    return result;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < eventTimesUs.length);
    return eventTimesUs[index];
  }

  @Override
  public int getEventTimeCount() {
    return eventTimesUs.length;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    int index = Util.binarySearchCeil(eventTimesUs, timeUs, false, false);
    // An index past the end means there is no later event, and the interface expects -1 then.
    return index < eventTimesUs.length ? index : -1;
  }

}
