// Stand-in for ExoPlayer's upstream.ParsingLoadable (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads what a DataSpec names and hands the bytes to a parser; the parsed object is the result.
 */
public class ParsingLoadable<T> {
    /**
     * Turns the loaded bytes into an object.
     */
    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    public final DataSpec dataSpec;
    public final int type;
    public final StatsDataSource dataSource;
    public final Parser<? extends T> parser;
    protected volatile T result;

    public ParsingLoadable(DataSource dataSource, DataSpec dataSpec, int type, Parser<? extends T> parser) {
        this.dataSource = new StatsDataSource(dataSource);
        this.dataSpec = dataSpec;
        this.type = type;
        this.parser = parser;
    }

    public ParsingLoadable(DataSource dataSource, Uri uri, int type, Parser<? extends T> parser) {
        this(dataSource, new DataSpec(uri), type, parser);
    }

    /**
     * Loads and parses; the result is then available.
     */
    public final void load() throws IOException {
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
        try {
            inputStream.open();
            Uri uri = dataSource.getUri() != null ? dataSource.getUri() : dataSpec.uri;
            result = parser.parse(uri, inputStream);
        } finally {
            inputStream.close();
        }
    }

    public final T getResult() {
        return result;
    }

    public long bytesLoaded() {
        return dataSource.getBytesRead();
    }

    /**
     * Loads the URI and returns what the parser makes of it.
     */
    public static <T> T load(DataSource dataSource, Parser<? extends T> parser, Uri uri, int type) throws IOException {
        ParsingLoadable<T> loadable = new ParsingLoadable<>(dataSource, uri, type, parser);
        loadable.load();
        T result = loadable.getResult();
        if (result == null) {
            throw new IOException("Parser returned nothing for " + uri);
        }
        return result;
    }
}
