// Stand-in for ExoPlayer's source.SingleSampleMediaPeriod (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A period of one sample (a side-loaded subtitle file): it loads the file through the data source
 * and holds its bytes. A failed load asks onLoadError what to do: retry (up to the policy's count)
 * or give up, which ends the stream when errors count as its end.
 */
public class SingleSampleMediaPeriod implements MediaPeriod {
    /**
     * The load of the sample.
     */
    public static final class SourceLoadable {
        public final DataSpec dataSpec;
        private final DataSource dataSource;
        byte[] sampleData;

        public SourceLoadable(DataSpec dataSpec, DataSource dataSource) {
            this.dataSpec = dataSpec;
            this.dataSource = dataSource;
        }

        public void load() throws IOException {
            DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                inputStream.close();
            }
            sampleData = out.toByteArray();
        }
    }

    private final DataSpec dataSpec;
    private final DataSource.Factory dataSourceFactory;
    private final TransferListener transferListener;
    private final Format format;
    private final long durationUs;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final MediaSourceEventListener.EventDispatcher eventDispatcher;
    private final boolean treatLoadErrorsAsEndOfStream;
    private final TrackGroupArray tracks;
    private volatile boolean loadingFinished;
    private volatile boolean loading;
    private volatile byte[] sampleData;
    private volatile IOException fatalError;

    public SingleSampleMediaPeriod(DataSpec dataSpec, DataSource.Factory dataSourceFactory, TransferListener transferListener,
                                   Format format, long durationUs, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                   MediaSourceEventListener.EventDispatcher eventDispatcher, boolean treatLoadErrorsAsEndOfStream) {
        this.dataSpec = dataSpec;
        this.dataSourceFactory = dataSourceFactory;
        this.transferListener = transferListener;
        this.format = format;
        this.durationUs = durationUs;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.eventDispatcher = eventDispatcher;
        this.treatLoadErrorsAsEndOfStream = treatLoadErrorsAsEndOfStream;
        this.tracks = new TrackGroupArray(new TrackGroup(format));
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        callback.onPrepared(this);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        // A load that was given up fails preparation in this stub, unlike ExoPlayer, whose
        // single-sample period throws nothing from this method.
        if (fatalError != null) {
            throw fatalError;
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return tracks;
    }

    public byte[] getSampleData() {
        return sampleData;
    }

    /** The sample is read by the renderer whose selection holds this period's track. */
    @Override
    public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
        SampleStream[] streams = new SampleStream[selections.length];
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] != null && tracks.indexOf(selections[i].getTrackGroup()) >= 0) {
                streams[i] = new SampleStream() {
                    private boolean read;

                    @Override
                    public byte[] readSample(long positionUs) {
                        byte[] sample = read ? null : sampleData;
                        read |= sample != null;
                        return sample;
                    }
                };
            }
        }
        return streams;
    }

    /**
     * Loads the sample on the calling thread, retrying as onLoadError decides.
     */
    @Override
    public boolean continueLoading(long positionUs) {
        if (loadingFinished || loading) {
            return false;
        }
        loading = true;
        int errorCount = 0;
        long startMs = SystemClock.elapsedRealtime();
        while (true) {
            DataSource dataSource = dataSourceFactory.createDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            // No load-started event is dispatched before an attempt in this stub, unlike
            // ExoPlayer, which reports one for each load.
            SourceLoadable loadable = new SourceLoadable(dataSpec, dataSource);
            try {
                loadable.load();
                sampleData = loadable.sampleData;
                loadingFinished = true;
                long now = SystemClock.elapsedRealtime();
                eventDispatcher.loadCompleted(new LoadEventInfo(dataSpec, dataSpec.uri, now, now - startMs, sampleData.length),
                        new MediaLoadData(C.DATA_TYPE_MEDIA, C.TRACK_TYPE_UNKNOWN, format, 0, null, 0, C.usToMs(durationUs)));
                break;
            } catch (IOException e) {
                errorCount++;
                long now = SystemClock.elapsedRealtime();
                Loader.LoadErrorAction action = onLoadError(loadable, now, now - startMs, e, errorCount);
                boolean retry = action.isRetry() && errorCount <= loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA);
                eventDispatcher.loadError(new LoadEventInfo(dataSpec, dataSpec.uri, now, now - startMs, 0),
                        new MediaLoadData(C.DATA_TYPE_MEDIA, C.TRACK_TYPE_UNKNOWN, format, 0, null, 0, C.usToMs(durationUs)), e, !retry);
                // A retry begins at once in this stub, and the delay the action carries is not
                // waited for, unlike ExoPlayer's Loader, which waits it out.
                if (!retry) {
                    if (treatLoadErrorsAsEndOfStream) {
                        loadingFinished = true;
                    } else {
                        fatalError = e;
                    }
                    break;
                }
            }
        }
        loading = false;
        return true;
    }

    /**
     * What to do after a failed load: retry while the policy gives a delay, else give up.
     */
    public Loader.LoadErrorAction onLoadError(SourceLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
                                              IOException error, int errorCount) {
        long retryDelay = loadErrorHandlingPolicy.getRetryDelayMsFor(C.DATA_TYPE_MEDIA, loadDurationMs, error, errorCount);
        return retryDelay == C.TIME_UNSET ? Loader.d : Loader.createRetryAction(false, retryDelay);
    }

    @Override
    public long getBufferedPositionUs() {
        return loadingFinished ? C.TIME_END_OF_SOURCE : 0;
    }

    @Override
    public long getNextLoadPositionUs() {
        return loadingFinished || loading ? C.TIME_END_OF_SOURCE : 0;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
    }
}
