package org.apache.commons.lang3;

/**
 * Hands each call on to commons-lang3's ObjectUtils.
 */
public class b_2 {
    public static boolean a(Object first, Object second) {
        return ObjectUtils.equals(first, second);
    }
}
