/*
 * Shows the media-route dialog for a context. It picks the chooser dialog when the selected route
 * is the default or Bluetooth route, or does not match the current selector, and the controller
 * dialog otherwise. Both dialogs are shown through the support FragmentManager of the Activity
 * found by unwrapping the context. setRouteSelector keeps one router callback registered for the
 * current selector whenever that selector is non-empty. The callback holds the launcher only
 * weakly and unregisters itself on the next route or provider event after the launcher has been
 * collected.
 */
package com.bitmovin.player.cast;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class CastDialogLauncher {
    /**
     * Starts as MediaRouteDialogFactory.getDefault() and creates both the chooser and the
     * controller fragments.
     */
    private MediaRouteDialogFactory dialogFactory;
    private final Context context;
    /**
     * Starts as MediaRouteSelector.EMPTY, so no callback is registered until setRouteSelector
     * receives a non-empty selector.
     */
    private MediaRouteSelector selector;
    private final MediaRouterAdapter routerAdapter;
    /**
     * A single instance is created once, so removeCallback in setRouteSelector gets the same
     * object that addCallback registered.
     */
    private final CastDialogLauncher.RouterCallback callback;

    /**
     * Returns null when the chain of base contexts reaches a context that is not a ContextWrapper
     * before any Activity turns up; the Activity check must come first in the loop because an
     * Activity is itself a ContextWrapper.
     */
    private final Activity findActivity() {
        Context current = this.context;

        // Unwrap the context chain until an Activity is found
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }

            current = ((ContextWrapper) current).getBaseContext();
        }

        return null;
    }

    /**
     * Returns null both when no Activity is found and when the Activity is not a FragmentActivity;
     * showRouteDialog turns that null into an IllegalStateException.
     */
    private final FragmentManager findFragmentManager() {
        Activity activity = this.findActivity();
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            return null;
        }
    }

    /**
     * Returns true when a dialog was shown and false when a fragment with the same tag is already
     * attached, so repeated calls do not stack duplicate dialogs.
     */
    public final boolean showRouteDialog() {
        Context context = this.context;
        // Only a context that is itself an Activity is checked for finishing; an Activity reached
        // through a wrapper is not checked here.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                throw new IllegalStateException(("Invalid Context! Ensure to call BitmovinCastManager.getInstance().updateContext(\u2026) before").toString());
            }
        }

        FragmentManager fm = this.findFragmentManager();
        if (fm != null) {
            MediaRouteChooserDialogFragment chooserFragment;
            DialogFragment controllerFragment;
            MediaRouter.RouteInfo routeInfo = this.routerAdapter.getSelectedRoute();
            // Shows the chooser when there is no usable route to control: the selected route is
            // the default or Bluetooth route, or it falls outside the current selector.
            if (routeInfo.isDefaultOrBluetooth() || !routeInfo.matchesSelector(this.selector)) {
                if (fm.findFragmentByTag("MediaRouteChooserDialogFragment") != null) {
                    return false;
                }

                chooserFragment = this.dialogFactory.onCreateChooserDialogFragment();
                Intrinsics.checkNotNullExpressionValue(chooserFragment, "mDialogFactory.onCreateChooserDialogFragment()");
                // The chooser lists only routes that match the stored selector.
                chooserFragment.setRouteSelector(this.selector);
                chooserFragment.show(fm, "MediaRouteChooserDialogFragment");
            } else {
                if (fm.findFragmentByTag("MediaRouteControllerDialogFragment") != null) {
                    return false;
                }

                controllerFragment = this.dialogFactory.onCreateControllerDialogFragment();
                Intrinsics.checkNotNullExpressionValue(controllerFragment, "mDialogFactory.onCreateControllerDialogFragment()");
                controllerFragment.show(fm,"MediaRouteControllerDialogFragment");
            }

            return true;
        } else {
            throw new IllegalStateException("The activity must be a subclass of FragmentActivity");
        }
    }

    /**
     * Does nothing when the new selector equals the stored one; otherwise it moves the callback
     * registration to the new selector.
     */
    public final void setRouteSelector(MediaRouteSelector selector) {
        Intrinsics.checkNotNullParameter(selector, "selector");

        if (!Intrinsics.areEqual(this.selector, selector)) {
            MediaRouteSelector currentSelector = this.selector;
            Intrinsics.checkNotNullExpressionValue(currentSelector, "mSelector");
            // Empty selectors are never registered, so the callback is removed only when the old
            // selector was non-empty.
            if (!currentSelector.isEmpty()) {
                this.routerAdapter.removeCallback(this.callback);
            }

            if (!selector.isEmpty()) {
                this.routerAdapter.addCallback(selector, this.callback);
            }

            // The selector is stored even when it is empty, so a later call knows there is no
            // registration to remove.
            this.selector = selector;
        }
    }

    public CastDialogLauncher(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The router adapter is built from the same context that is later searched for an
        // Activity.
        this.routerAdapter = MediaRouterAdapterKt.createRouterAdapter(this.context);
        this.selector = MediaRouteSelector.EMPTY;
        MediaRouteDialogFactory f = MediaRouteDialogFactory.getDefault();
        Intrinsics.checkNotNullExpressionValue(f, "MediaRouteDialogFactory.getDefault()");
        this.dialogFactory = f;
        this.callback = new CastDialogLauncher.RouterCallback(this);
    }

    /**
     * Holds the launcher through a WeakReference so that the router's registration does not keep
     * the launcher alive.
     */
    private static final class RouterCallback extends MediaRouter.Callback {
        private final WeakReference<CastDialogLauncher> handlerRef;

        // Unregisters this callback once the launcher has been garbage collected
        private final void removeIfHandlerGone(MediaRouter router) {
            CastDialogLauncher handler = (CastDialogLauncher) this.handlerRef.get();
            if (handler == null) {
                router.removeCallback(this);
            }

        }

        /**
         * Route and provider events trigger nothing except the check for a collected launcher.
         */
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            Intrinsics.checkNotNullParameter(router, "router");
            Intrinsics.checkNotNullParameter(info, "info");
            this.removeIfHandlerGone(router);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            Intrinsics.checkNotNullParameter(router, "router");
            Intrinsics.checkNotNullParameter(info, "info");
            this.removeIfHandlerGone(router);
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            Intrinsics.checkNotNullParameter(router, "router");
            Intrinsics.checkNotNullParameter(info, "info");
            this.removeIfHandlerGone(router);
        }

        @Override
        public void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Intrinsics.checkNotNullParameter(router, "router");
            Intrinsics.checkNotNullParameter(provider, "provider");
            this.removeIfHandlerGone(router);
        }

        @Override
        public void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Intrinsics.checkNotNullParameter(router, "router");
            Intrinsics.checkNotNullParameter(provider, "provider");
            this.removeIfHandlerGone(router);
        }

        @Override
        public void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Intrinsics.checkNotNullParameter(router, "router");
            Intrinsics.checkNotNullParameter(provider, "provider");
            this.removeIfHandlerGone(router);
        }

        public RouterCallback(CastDialogLauncher handler) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            this.handlerRef = new WeakReference<>(handler);
        }
    }
}
