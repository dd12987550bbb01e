// Stand-in for androidx.mediarouter's MediaRouteChooserDialogFragment (androidx.mediarouter is not served): the dialog
// that lists the routes matching a selector.
package androidx.mediarouter.app;

import androidx.fragment.app.DialogFragment;
import androidx.mediarouter.media.MediaRouteSelector;

public class MediaRouteChooserDialogFragment extends DialogFragment {
    private MediaRouteSelector routeSelector = MediaRouteSelector.EMPTY;

    public MediaRouteSelector getRouteSelector() {
        return routeSelector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        routeSelector = selector;
    }
}
