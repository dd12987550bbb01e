package h.c;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands each call on to slf4j's LoggerFactory.
 */
public final class c_2 {
    public static Logger i(Class<?> clazz) {
        return LoggerFactory.getLogger(clazz);
    }

    public static Logger j(String name) {
        return LoggerFactory.getLogger(name);
    }
}
