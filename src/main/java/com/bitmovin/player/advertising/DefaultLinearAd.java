/*
 * Immutable value object describing a linear ad: size, duration, linear flag, id, optional skip
 * offset, media and click-through URLs, and ad data. equals, hashCode and toString cover all nine
 * fields, so two instances built from the same values compare equal and hash alike. A second
 * constructor fills chosen arguments with defaults selected by a bit mask.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdData;
import com.bitmovin.player.model.advertising.LinearAd;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultLinearAd implements LinearAd {
    private final int width;
    private final int height;
    private final double duration;
    private final boolean linear;
    private final String id;
    /**
     * Nullable boxed value, compared with areEqual, so two nulls match.
     */
    private final Double skippableAfter;
    private final String mediaFileUrl;
    private final String clickThroughUrl;
    private final AdData data;

    public DefaultLinearAd(int width, int height, double duration, boolean linear, String id, Double skippableAfter, String mediaFileUrl, String clickThroughUrl, AdData data) {
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.linear = linear;
        this.id = id;
        this.skippableAfter = skippableAfter;
        this.mediaFileUrl = mediaFileUrl;
        this.clickThroughUrl = clickThroughUrl;
        this.data = data;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value
    public DefaultLinearAd(int width, int height, double duration, boolean linear, String id, Double skippableAfter, String mediaFileUrl, String clickThroughUrl, AdData data, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits: 1 sets width to 0, 2 sets height to 0, 8 sets linear to true, and 16, 32, 64, 128
        // and 256 set id, skippableAfter, mediaFileUrl, clickThroughUrl and data to null. Bit 4 is
        // not tested, so duration is always taken as passed. Example: mask 9 (1|8) gives width 0
        // and linear true and keeps every other argument. The marker argument is ignored.
        this((defaultsMask & 1) != 0 ? 0 : width, (defaultsMask & 2) != 0 ? 0 : height, duration, (defaultsMask & 8) != 0 ? true : linear, (defaultsMask & 16) != 0 ? null : id, (defaultsMask & 32) != 0 ? null : skippableAfter, (defaultsMask & 64) != 0 ? null : mediaFileUrl, (defaultsMask & 128) != 0 ? null : clickThroughUrl, (defaultsMask & 256) != 0 ? null : data);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; otherwise the other object must be a
        // DefaultLinearAd (null fails instanceof) with every field equal.
        if (this != obj) {
            if (!(obj instanceof DefaultLinearAd)) {
                return false;
            }
            DefaultLinearAd defaultLinearAd = (DefaultLinearAd) obj;
            // Duration uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0; the
            // nullable fields use areEqual, where two nulls match.
            if (getWidth() != defaultLinearAd.getWidth() || getHeight() != defaultLinearAd.getHeight() || Double.compare(getDuration(), defaultLinearAd.getDuration()) != 0 || isLinear() != defaultLinearAd.isLinear() || !Intrinsics.areEqual(getId(), defaultLinearAd.getId()) || !Intrinsics.areEqual(getSkippableAfter(), defaultLinearAd.getSkippableAfter()) || !Intrinsics.areEqual(getMediaFileUrl(), defaultLinearAd.getMediaFileUrl()) || !Intrinsics.areEqual(getClickThroughUrl(), defaultLinearAd.getClickThroughUrl()) || !Intrinsics.areEqual(getData(), defaultLinearAd.getData())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Accumulates in field order with a multiplier of 31. The running sum is multiplied by 31
        // before each next field is added, and int overflow wraps silently.
        int sizeAndDurationHash = ((((Integer.hashCode(getWidth()) * 31) + Integer.hashCode(getHeight())) * 31) + Double.hashCode(getDuration())) * 31;
        boolean isLinear = isLinear();
        // The flag contributes 1 for true and 0 for false.
        int linearHash = isLinear ? 1 : 0;
        if (isLinear) {
            linearHash = 1;
        }
        int withLinear = (sizeAndDurationHash + linearHash) * 31;
        String id = getId();
        // A null field contributes 0, matching the null handling of areEqual in equals, so equal
        // objects hash alike.
        int withId = (withLinear + (id != null ? id.hashCode() : 0)) * 31;
        Double skippableAfter = getSkippableAfter();
        int withSkippableAfter = (withId + (skippableAfter != null ? skippableAfter.hashCode() : 0)) * 31;
        String mediaFileUrl = getMediaFileUrl();
        int withMediaFileUrl = (withSkippableAfter + (mediaFileUrl != null ? mediaFileUrl.hashCode() : 0)) * 31;
        String clickThroughUrl = getClickThroughUrl();
        int withClickThroughUrl = (withMediaFileUrl + (clickThroughUrl != null ? clickThroughUrl.hashCode() : 0)) * 31;
        AdData data = getData();
        return withClickThroughUrl + (data != null ? data.hashCode() : 0);
    }

    public String toString() {
        return "DefaultLinearAd(width=" + getWidth() + ", height=" + getHeight() + ", duration=" + getDuration() + ", isLinear=" + isLinear() + ", id=" + getId() + ", skippableAfter=" + getSkippableAfter() + ", mediaFileUrl=" + getMediaFileUrl() + ", clickThroughUrl=" + getClickThroughUrl() + ", data=" + getData() + ")";
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public double getDuration() {
        return this.duration;
    }

    @Override
    public boolean isLinear() {
        return this.linear;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Double getSkippableAfter() {
        return this.skippableAfter;
    }

    @Override
    public String getMediaFileUrl() {
        return this.mediaFileUrl;
    }

    @Override
    public String getClickThroughUrl() {
        return this.clickThroughUrl;
    }

    @Override
    public AdData getData() {
        return this.data;
    }

    @Override
    public boolean getSkippable() {
        // Skippability is computed by the LinearAd interface's default implementation and is not
        // stored in this class.
        return LinearAd.DefaultImpls.getSkippable(this);
    }
}
