package org.apache.commons.lang3;

/**
 * Hands each call on to commons-lang3's Validate.
 */
public class d_2 {
    public static <T> T a(T object) {
        return Validate.notNull(object);
    }
}
