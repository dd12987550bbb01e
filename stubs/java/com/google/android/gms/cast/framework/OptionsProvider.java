// Stand-in for Google Cast's OptionsProvider (Google Play services cast framework, not served): the app's class,
// named in the manifest's meta-data, that gives the cast options.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
