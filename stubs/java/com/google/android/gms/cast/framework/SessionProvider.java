// Stand-in for Google Cast's SessionProvider (Google Play services cast framework, not served): a further kind of session.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
