/*
 * Supplies the application's AssetManager to the Koin container by resolving the Context already
 * bound in the scope and returning its assets; no definition parameters are read and nothing new
 * is created.
 */
package com.bitmovin.player.di;

import android.content.Context;
import android.content.res.AssetManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class AssetManagerFactory extends Lambda<AssetManager> implements Function2<Scope, DefinitionParameters, AssetManager> {
    public static final AssetManagerFactory INSTANCE = new AssetManagerFactory();

    @Override
    public final AssetManager invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The Context is fetched by type with no qualifier or parameters, so a Context definition
        // must be resolvable in this scope or the lookup fails before getAssets is reached.
        AssetManager assets = ((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null)).getAssets();
        Intrinsics.checkNotNullExpressionValue(assets, "get<Context>().assets");
        return assets;
    }

    AssetManagerFactory() {
        super(2);
    }
}
