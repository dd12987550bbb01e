/*
 * Rebuilds a ParsingLoadable from another one's spec, type, parser and current result, and lets
 * that result be overwritten through setResult.
 */
package com.bitmovin.player.http;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public class ParsedLoadable<T> extends ParsingLoadable<T> {

    public ParsedLoadable(ParsingLoadable<T> loadable) {
        super(loadable.dataSource.a, loadable.dataSpec, loadable.type, loadable.parser);

        result = loadable.getResult();
    }

    public void setResult(T result) {
        this.result = result;
    }
}
