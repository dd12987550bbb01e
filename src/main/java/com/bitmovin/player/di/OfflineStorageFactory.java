package com.bitmovin.player.di;

import com.bitmovin.player.offline.thumbnail.WebVttThumbnailParser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Uses nothing from the scope or parameters. Each invocation creates an WebVttThumbnailParser
 * with no dependencies and no start call.
 */
final class OfflineStorageFactory extends Lambda<WebVttThumbnailParser> implements Function2<Scope, DefinitionParameters, WebVttThumbnailParser> {
    public static final OfflineStorageFactory INSTANCE = new OfflineStorageFactory();

    @Override
    public final WebVttThumbnailParser invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new WebVttThumbnailParser();
    }

    OfflineStorageFactory() {
        super(2);
    }
}
