package com.bitmovin.player.util;

import android.content.Context;

import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.e1;

/**
 * Makes the objects the player needs from the platform: the engine's builder.
 */
public class TaskExecutor {
    public e1.b_2 createPlayerBuilder(Context context, c1 renderersFactory) {
        return new e1.b_2(context, renderersFactory);
    }
}
