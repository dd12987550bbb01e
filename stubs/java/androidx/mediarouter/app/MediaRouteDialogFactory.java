// Stand-in for androidx.mediarouter's MediaRouteDialogFactory (androidx.mediarouter is not served): makes the route
// chooser and route controller dialogs.
package androidx.mediarouter.app;

import androidx.fragment.app.DialogFragment;

public class MediaRouteDialogFactory {
    private static final MediaRouteDialogFactory DEFAULT = new MediaRouteDialogFactory();

    public static MediaRouteDialogFactory getDefault() {
        return DEFAULT;
    }

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public DialogFragment onCreateControllerDialogFragment() {
        return new DialogFragment();
    }
}
