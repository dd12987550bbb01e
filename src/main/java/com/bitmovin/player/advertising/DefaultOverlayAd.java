/*
 * Immutable value object describing an overlay ad: size, linear flag, id, media and click-through
 * URLs, and ad data, with no duration or skip offset. equals, hashCode and toString cover all
 * seven fields. A mask-driven constructor substitutes defaults, and the no-argument constructor
 * uses it to build an ad with every field at its default.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdData;
import com.bitmovin.player.model.advertising.OverlayAd;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultOverlayAd implements OverlayAd {
    private final int width;
    private final int height;
    /**
     * Defaults to false, whereas the default in DefaultLinearAd is true.
     */
    private final boolean linear;
    private final String id;
    private final String mediaFileUrl;
    private final String clickThroughUrl;
    private final AdData data;

    public DefaultOverlayAd() {
        // Mask 127 sets bits 1 through 64, so all seven arguments take their defaults: width and
        // height 0, linear false, and the four references null. The values written here are
        // therefore never used.
        this(0, 0, false, null, null, null, null, 127, null);
    }

    public DefaultOverlayAd(int width, int height, boolean linear, String id, String mediaFileUrl, String clickThroughUrl, AdData data) {
        this.width = width;
        this.height = height;
        this.linear = linear;
        this.id = id;
        this.mediaFileUrl = mediaFileUrl;
        this.clickThroughUrl = clickThroughUrl;
        this.data = data;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value
    public DefaultOverlayAd(int width, int height, boolean linear, String id, String mediaFileUrl, String clickThroughUrl, AdData data, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits: 1 width, 2 height, 4 linear (false), 8 id, 16 mediaFileUrl, 32 clickThroughUrl, 64
        // data. Example: mask 6 keeps width, sets height to 0 and clears linear.
        this((defaultsMask & 1) != 0 ? 0 : width, (defaultsMask & 2) != 0 ? 0 : height, (defaultsMask & 4) != 0 ? false : linear, (defaultsMask & 8) != 0 ? null : id, (defaultsMask & 16) != 0 ? null : mediaFileUrl, (defaultsMask & 32) != 0 ? null : clickThroughUrl, (defaultsMask & 64) != 0 ? null : data);
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal. A null or any other class fails instanceof. Otherwise all
        // seven fields must match, the nullable ones through areEqual.
        if (this != obj) {
            if (!(obj instanceof DefaultOverlayAd)) {
                return false;
            }
            DefaultOverlayAd defaultOverlayAd = (DefaultOverlayAd) obj;
            if (getWidth() != defaultOverlayAd.getWidth() || getHeight() != defaultOverlayAd.getHeight() || isLinear() != defaultOverlayAd.isLinear() || !Intrinsics.areEqual(getId(), defaultOverlayAd.getId()) || !Intrinsics.areEqual(getMediaFileUrl(), defaultOverlayAd.getMediaFileUrl()) || !Intrinsics.areEqual(getClickThroughUrl(), defaultOverlayAd.getClickThroughUrl()) || !Intrinsics.areEqual(getData(), defaultOverlayAd.getData())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash over the fields in declaration order with a multiplier of 31; true counts as 1,
        // false as 0 and a null reference as 0, consistent with equals.
        int sizeHash = ((Integer.hashCode(getWidth()) * 31) + Integer.hashCode(getHeight())) * 31;
        boolean isLinear = isLinear();
        int linearHash = isLinear ? 1 : 0;
        if (isLinear) {
            linearHash = 1;
        }
        int withLinear = (sizeHash + linearHash) * 31;
        String id = getId();
        int withId = (withLinear + (id != null ? id.hashCode() : 0)) * 31;
        String mediaFileUrl = getMediaFileUrl();
        int withMediaFileUrl = (withId + (mediaFileUrl != null ? mediaFileUrl.hashCode() : 0)) * 31;
        String clickThroughUrl = getClickThroughUrl();
        int withClickThroughUrl = (withMediaFileUrl + (clickThroughUrl != null ? clickThroughUrl.hashCode() : 0)) * 31;
        AdData data = getData();
        return withClickThroughUrl + (data != null ? data.hashCode() : 0);
    }

    public String toString() {
        return "DefaultOverlayAd(width=" + getWidth() + ", height=" + getHeight() + ", isLinear=" + isLinear() + ", id=" + getId() + ", mediaFileUrl=" + getMediaFileUrl() + ", clickThroughUrl=" + getClickThroughUrl() + ", data=" + getData() + ")";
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
    public boolean isLinear() {
        return this.linear;
    }

    @Override
    public String getId() {
        return this.id;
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
}
