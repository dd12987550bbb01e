// Stand-in for ExoPlayer's scheduler.Requirements (ExoPlayer is not served): conditions (network, charging, idle, storage) a download waits for.
package com.google.android.exoplayer2.scheduler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

public final class Requirements {
    public static final int NETWORK = 1;
    public static final int NETWORK_UNMETERED = 1 << 1;
    public static final int DEVICE_IDLE = 1 << 2;
    public static final int DEVICE_CHARGING = 1 << 3;
    public static final int DEVICE_STORAGE_NOT_LOW = 1 << 4;

    private final int requirements;

    public Requirements(int requirements) {
        // Unmetered network implies network.
        this.requirements = (requirements & NETWORK_UNMETERED) != 0 ? requirements | NETWORK : requirements;
    }

    public int getRequirements() {
        return requirements;
    }

    /** The subset of these requirements the device does not meet now; 0 when all are met. */
    public int getNotMetRequirements(Context context) {
        int notMet = 0;
        if ((requirements & NETWORK) != 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // Checks only isConnected, unlike ExoPlayer, which on API 24 and up also counts a
            // network without validated internet as unmet.
            if (info == null || !info.isConnected()) {
                notMet |= requirements & (NETWORK | NETWORK_UNMETERED);
            } else if ((requirements & NETWORK_UNMETERED) != 0 && cm.isActiveNetworkMetered()) {
                notMet |= NETWORK_UNMETERED;
            }
        }
        if ((requirements & DEVICE_CHARGING) != 0) {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
            if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                notMet |= DEVICE_CHARGING;
            }
        }
        if ((requirements & DEVICE_IDLE) != 0) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Calls isDeviceIdleMode at every API level, unlike ExoPlayer, which does so only from
            // API 23 and below that counts a non-interactive screen as idle.
            if (pm == null || !pm.isDeviceIdleMode()) {
                notMet |= DEVICE_IDLE;
            }
        }
        if ((requirements & DEVICE_STORAGE_NOT_LOW) != 0
                && context.registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null) {
            notMet |= DEVICE_STORAGE_NOT_LOW;
        }
        return notMet;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Requirements && ((Requirements) o).requirements == requirements;
    }

    @Override
    public int hashCode() {
        return requirements;
    }
}
