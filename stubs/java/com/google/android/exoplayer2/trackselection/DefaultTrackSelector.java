// Stand-in for ExoPlayer's trackselection.DefaultTrackSelector (ExoPlayer is not served).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Selects, per renderer, the overridden tracks or else the first group (all its tracks; text
 * renderers select nothing by default); disabled renderers select nothing.
 */
public class DefaultTrackSelector extends MappingTrackSelector {
    /**
     * Which tracks of a group to play: f the group index, j the number of tracks (the callers
     * name them so), and the track indices.
     */
    public static final class SelectionOverride {
        public final int f;
        public final int[] tracks;
        public final int j;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.f = groupIndex;
            this.tracks = tracks.clone();
            this.j = tracks.length;
        }

        /**
         * An override of the group with the tracks, the selection reason and its data (the
         * callers' 4-argument form; reason and data are not kept).
         */
        public SelectionOverride(int groupIndex, int[] tracks, int reason, int data) {
            this(groupIndex, tracks);
        }

        public boolean containsTrack(int track) {
            for (int t : tracks) {
                if (t == track) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The selection settings: disabled renderers and overrides per renderer and group set.
     */
    public static final class Parameters {
        final Set<Integer> disabledRenderers;
        final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides;

        Parameters(Set<Integer> disabledRenderers, Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides) {
            this.disabledRenderers = disabledRenderers;
            this.overrides = overrides;
        }

        /** A builder starting from these parameters (buildUpon). */
        public ParametersBuilder f() {
            return new ParametersBuilder(this);
        }

        /** The override of the renderer for these groups, or null (getSelectionOverride). */
        public SelectionOverride i(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> rendererOverrides = overrides.get(rendererIndex);
            return rendererOverrides != null ? rendererOverrides.get(groups) : null;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return disabledRenderers.contains(rendererIndex);
        }
    }

    /**
     * Builds parameters.
     */
    public static final class ParametersBuilder {
        private final Set<Integer> disabledRenderers;
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides;

        ParametersBuilder(Parameters parameters) {
            this.disabledRenderers = new HashSet<>(parameters.disabledRenderers);
            this.overrides = new HashMap<>();
            for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> entry : parameters.overrides.entrySet()) {
                overrides.put(entry.getKey(), new HashMap<>(entry.getValue()));
            }
        }

        /** Disables or enables the renderer (setRendererDisabled). */
        public ParametersBuilder k(int rendererIndex, boolean disabled) {
            if (disabled) {
                disabledRenderers.add(rendererIndex);
            } else {
                disabledRenderers.remove(rendererIndex);
            }
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            Map<TrackGroupArray, SelectionOverride> rendererOverrides = overrides.get(rendererIndex);
            if (rendererOverrides == null) {
                rendererOverrides = new HashMap<>();
                overrides.put(rendererIndex, rendererOverrides);
            }
            rendererOverrides.put(groups, override);
            return this;
        }

        public ParametersBuilder clearSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> rendererOverrides = overrides.get(rendererIndex);
            if (rendererOverrides != null) {
                rendererOverrides.remove(groups);
            }
            return this;
        }

        public Parameters build() {
            return new Parameters(new HashSet<>(disabledRenderers), overrides);
        }
    }

    private final TrackSelection.Factory trackSelectionFactory;
    private volatile Parameters parameters = new Parameters(new HashSet<Integer>(), new HashMap<Integer, Map<TrackGroupArray, SelectionOverride>>());
    private Runnable invalidationListener;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        setParameters(parametersBuilder.build());
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.f();
    }

    /**
     * Told when the parameters change, so the player selects again.
     */
    public void setInvalidationListener(Runnable invalidationListener) {
        this.invalidationListener = invalidationListener;
    }

    @Override
    protected TrackSelection selectTracksForRenderer(int rendererIndex, int trackType, TrackGroupArray groups) {
        if (parameters.getRendererDisabled(rendererIndex) || groups.length == 0) {
            return null;
        }
        SelectionOverride override = parameters.i(rendererIndex, groups);
        if (override != null) {
            if (override.f < 0 || override.f >= groups.length) {
                return null;
            }
            return createSelection(groups.get(override.f), override.tracks);
        }
        if (trackType == C.TRACK_TYPE_TEXT) {
            return null;
        }
        int[] tracks = new int[groups.get(0).length];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = i;
        }
        return createSelection(groups.get(0), tracks);
    }

    private TrackSelection createSelection(com.google.android.exoplayer2.source.TrackGroup group, int[] tracks) {
        if (trackSelectionFactory != null) {
            return trackSelectionFactory.createTrackSelection(group, tracks);
        }
        return tracks.length == 1 ? new FixedTrackSelection(group, tracks[0]) : new BaseTrackSelection(group, tracks) {
        };
    }
}
