// Stand-in for Google Cast's ExpandedControllerActivity (Google Play services cast framework, not served): the
// full-screen controller shown for a cast session; the player only names its class.
package com.google.android.gms.cast.framework.media.widget;

import android.app.Activity;

public class ExpandedControllerActivity extends Activity {
}
