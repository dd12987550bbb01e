// Stand-in for the video-analytics plugin used by the player screen (com.video.tracking.lib; vendor library, not on Maven
// Central). It is the same plugin as c.b.a.a.n.b_2, which it extends; it keeps the activity and adapter it is given.
package com.video.tracking.lib.plugin;

import android.app.Activity;
import c.b.a.a.n.b_2;
import com.video.tracking.lib.adapter.PlayerAdapter;

public class CastPlugin extends b_2 {
    private Activity activity;
    private PlayerAdapter adapter;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdapter(PlayerAdapter adapter) {
        this.adapter = adapter;
    }

    public void release() {
        adapter = null;
        activity = null;
    }
}
