/*
 * A function reference to AdsManager.start bound to one manager, so AdQueueManager can wrap it in
 * FunctionRunnable and start an ad on the main thread.
 */
package com.bitmovin.player.advertising;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

class StartAdsAction extends FunctionReferenceImpl implements Function0 {
    StartAdsAction(AdsManager manager) {
        super(0, manager, AdsManager.class, "start", "start()V", 0);
    }

    @Override
    public Unit invoke() {
        ((AdsManager) receiver).start();
        return Unit.INSTANCE;
    }
}
