/*
 * Fetches one WebVTT file through a cache-backed data source and writes it to a file, reporting
 * progress after each chunk. cancel() may come from another thread: the volatile flag is read
 * between chunks, and a cancelled or interrupted download deletes its partial file. remove()
 * deletes both the local file and the cached copy.
 */
package com.bitmovin.player.offline.subtitle;

import android.net.Uri;

import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Downloads one WebVTT file into the content's subtitle folder, under the last segment of its URI.
 */
public class WebVttDownloader implements Downloader {
    private final Uri uri;
    private final File file;
    private final CacheDataSource.Factory dataSourceFactory;
    private volatile boolean canceled;

    public WebVttDownloader(Uri uri, File subtitleDirectory, CacheDataSource.Factory dataSourceFactory) {
        this.uri = uri;
        String name = uri.getLastPathSegment();
        // getName keeps only the last name part of the segment, so a name cannot carry folder
        // parts.
        if (name != null) name = new File(name).getName();
        // An empty, "." or ".." name falls back to "subtitle.vtt", which keeps the file inside the
        // subtitle folder.
        this.file = new File(subtitleDirectory, name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..") ? name : "subtitle.vtt");
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void download(ProgressListener progressListener) throws IOException, InterruptedException {
        File directory = file.getParentFile();
        // The subtitle folder is created on first use; a failure to create it aborts before any
        // network access.
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        DataSource dataSource = dataSourceFactory.createDataSource();
        try (OutputStream output = new FileOutputStream(file)) {
            long length = dataSource.open(new DataSpec(uri));
            long bytes = 0;
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                if (canceled || Thread.interrupted()) throw new InterruptedIOException();
                output.write(buffer, 0, read);
                bytes += read;
                // With 4096 of 8192 bytes read, the percent is 50; when the length is unknown
                // (-1), the percent is reported as -1.
                progressListener.onProgress(length, bytes, length > 0 ? bytes * 100f / length : -1f);
            }
            // A closing report uses the byte count actually read as the length, so listeners end
            // at 100 even when the length was unknown.
            progressListener.onProgress(bytes, bytes, 100f);
        } catch (InterruptedIOException e) {
            // The partial file is deleted before the I/O interruption is turned into the
            // InterruptedException that download declares.
            file.delete();
            throw new InterruptedException();
        } finally {
            // Runs on every exit path, including errors, so the data source is always closed.
            dataSource.close();
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void remove() {
        file.delete();
        // It was read through the cache, so it is dropped there too.
        if (dataSourceFactory.getCache() instanceof SimpleCache) ((SimpleCache) dataSourceFactory.getCache()).removeResource(uri.toString());
    }
}
