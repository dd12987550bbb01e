package net.openid.appauth;

/**
 * Hands each call on to AppAuth's Preconditions.
 */
public final class i_2 {
    public static <T> T d(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
