// Stand-in for ExoPlayer's scheduler.RequirementsWatcher (ExoPlayer is not served): tells its listener when the
// set of unmet requirements changes, by listening to the device broadcasts that can change it.
package com.google.android.exoplayer2.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

public class RequirementsWatcher {
    public interface Listener {
        void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements);
    }

    protected final Context context;
    private final Listener listener;
    private final Requirements requirements;
    private final Handler handler;
    private BroadcastReceiver receiver;
    private int notMetRequirements;

    public RequirementsWatcher(Context context, Listener listener, Requirements requirements) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.requirements = requirements;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Starts watching and returns the requirements not met now. */
    public int start() {
        notMetRequirements = requirements.getNotMetRequirements(context);
        IntentFilter filter = new IntentFilter();
        int flags = requirements.getRequirements();
        // Always listens for the connectivity broadcast, unlike ExoPlayer, which on API 24 and up
        // registers a network callback instead.
        if ((flags & Requirements.NETWORK) != 0) filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if ((flags & Requirements.DEVICE_CHARGING) != 0) {
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        }
        // Added at every API level, unlike ExoPlayer, which below API 23 watches for the screen
        // turning on and off instead.
        if ((flags & Requirements.DEVICE_IDLE) != 0) filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        if ((flags & Requirements.DEVICE_STORAGE_NOT_LOW) != 0) {
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (receiver != null) recheck();
            }
        };
        context.registerReceiver(receiver, filter, null, handler);
        return notMetRequirements;
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public Requirements getRequirements() {
        return requirements;
    }

    private void recheck() {
        int notMet = requirements.getNotMetRequirements(context);
        if (notMet != notMetRequirements) {
            notMetRequirements = notMet;
            listener.onRequirementsStateChanged(this, notMet);
        }
    }
}
