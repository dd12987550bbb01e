// Stand-in for ExoPlayer's util.SlidingPercentile (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A percentile of the most recent weighted samples; old samples fall out once the total weight
 * passes the maximum.
 */
public final class SlidingPercentile {
    private static final class Sample {
        final int weight;
        final float value;

        Sample(int weight, float value) {
            this.weight = weight;
            this.value = value;
        }
    }

    private final int maxWeight;
    private final List<Sample> samples = new ArrayList<>();
    private int totalWeight;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    /**
     * Adds a sample of weight 1.
     */
    public void h(int value) {
        a(1, value);
    }

    /**
     * Adds a sample with its weight.
     */
    public void a(int weight, float value) {
        samples.add(new Sample(weight, value));
        totalWeight += weight;
        while (totalWeight > maxWeight && samples.size() > 1) {
            totalWeight -= samples.remove(0).weight;
        }
    }

    /**
     * The percentile (0..1) of the samples by weight, or NaN without samples.
     */
    public float getPercentile(float percentile) {
        if (samples.isEmpty()) {
            return Float.NaN;
        }
        List<Sample> sorted = new ArrayList<>(samples);
        Collections.sort(sorted, (first, second) -> Float.compare(first.value, second.value));
        float desiredWeight = percentile * totalWeight;
        int accumulated = 0;
        for (Sample sample : sorted) {
            accumulated += sample.weight;
            if (accumulated >= desiredWeight) {
                return sample.value;
            }
        }
        return sorted.get(sorted.size() - 1).value;
    }
}
