// Stand-in for the IMA SDK's companion ad slot (Google Interactive Media Ads SDK, not served): a view group of a given size.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {
    private ViewGroup container;
    private int width;
    private int height;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
