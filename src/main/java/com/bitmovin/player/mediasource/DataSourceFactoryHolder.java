package com.bitmovin.player.mediasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.upstream.DataSource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper class to store multiple instances of {@link DataSource.Factory}.
 */
@VisibleForTesting
public final class DataSourceFactoryHolder {

    @NonNull
    private DataSource.Factory manifestDataSourceFactory;
    @NonNull
    private DataSource.Factory dataDataSourceFactory;
    /**
     * The only optional factory: the constructor and setter both accept null. Callers must handle
     * a null from the getter.
     */
    @Nullable
    private DataSource.Factory variantDataSourceFactory;

    /**
     * Instantiates a new data source factory holder.
     *
     * @param manifestDataSourceFactory The manifest {@link DataSource.Factory}
     * @param dataDataSourceFactory     The data {@link DataSource.Factory}
     * @param variantDataSourceFactory  The optional variant {@link DataSource.Factory}
     */
    public DataSourceFactoryHolder(@NonNull DataSource.Factory manifestDataSourceFactory,
                                   @NonNull DataSource.Factory dataDataSourceFactory,
                                   @Nullable DataSource.Factory variantDataSourceFactory) {
        Intrinsics.checkNotNullParameter(manifestDataSourceFactory, "manifestDataSourceFactory");
        Intrinsics.checkNotNullParameter(dataDataSourceFactory, "dataDataSourceFactory");
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.dataDataSourceFactory = dataDataSourceFactory;
        this.variantDataSourceFactory = variantDataSourceFactory;
    }

    /**
     * Gets the data {@link DataSource.Factory}.
     *
     * @return The data {@link DataSource.Factory}.
     */
    @NonNull
    public DataSource.Factory getDataDataSourceFactory() { return dataDataSourceFactory; }

    /**
     * Gets the manifest {@link DataSource.Factory}.
     *
     * @return The manifest {@link DataSource.Factory}.
     */
    @NonNull
    public DataSource.Factory getManifestDataSourceFactory() { return manifestDataSourceFactory; }

    /**
     * Gets the variant {@link DataSource.Factory}.
     *
     * @return The variant {@link DataSource.Factory}, or null if none is set.
     */
    @Nullable
    public DataSource.Factory getVariantDataSourceFactory() { return variantDataSourceFactory; }

    /**
     * Sets the data {@link DataSource.Factory}.
     *
     * @param dataDataSourceFactory The data {@link DataSource.Factory}.
     */
    public void setDataDataSourceFactory(@NonNull DataSource.Factory dataDataSourceFactory) {
        // The holder is mutable, and each setter changes equals and hashCode. An instance used as
        // a hash key must not be changed while it is stored.
        Intrinsics.checkNotNullParameter(dataDataSourceFactory, "<set-?>");
        this.dataDataSourceFactory = dataDataSourceFactory;
    }

    /**
     * Sets the manifest {@link DataSource.Factory}.
     *
     * @param manifestDataSourceFactory The manifest {@link DataSource.Factory}.
     */
    public void setManifestDataSourceFactory(@NonNull DataSource.Factory manifestDataSourceFactory) {
        Intrinsics.checkNotNullParameter(manifestDataSourceFactory, "<set-?>");
        this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    /**
     * Sets the variant {@link DataSource.Factory}.
     *
     * @param variantDataSourceFactory The variant {@link DataSource.Factory}.
     */
    public void setVariantDataSourceFactory(@Nullable DataSource.Factory variantDataSourceFactory) {
        // Passing null clears the variant factory.
        this.variantDataSourceFactory = variantDataSourceFactory;
    }

    /**
     * Value equality over all three factories. Intrinsics.areEqual treats two null variant
     * factories as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DataSourceFactoryHolder) {
            DataSourceFactoryHolder other = (DataSourceFactoryHolder) obj;
            return (Intrinsics.areEqual(manifestDataSourceFactory, other.manifestDataSourceFactory) &&
                    Intrinsics.areEqual(dataDataSourceFactory, other.dataDataSourceFactory) &&
                    Intrinsics.areEqual(variantDataSourceFactory, other.variantDataSourceFactory));
        } else {
            return false;
        }
    }

    /**
     * Kept consistent with equals: every field equals compares feeds the hash, and a null variant
     * factory contributes 0. Example: with hashes manifest=1, data=2 and a null variant, the
     * result is (31*1 + 2)*31 + 0 = 1023.
     */
    @Override
    public int hashCode() {
        int result = manifestDataSourceFactory != null ? manifestDataSourceFactory.hashCode() : 0;
        result = 31 * result + (dataDataSourceFactory != null ? dataDataSourceFactory.hashCode() : 0);
        result = 31 * result + (variantDataSourceFactory != null ? variantDataSourceFactory.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "DataSourceFactoryHolder(manifestDataSourceFactory=" + manifestDataSourceFactory
                + ", dataDataSourceFactory=" + dataDataSourceFactory
                + ", variantDataSourceFactory=" + variantDataSourceFactory + ")";
    }
}
