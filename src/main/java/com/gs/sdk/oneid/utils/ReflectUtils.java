/*
 * Resolves a class through Class.forName and turns a missing class into an unchecked
 * RuntimeException that keeps the original as its cause.
 */
package com.gs.sdk.oneid.utils;

/**
 * Class lookup by name for the OneID probes: reflect(className) throws when the class is absent,
 * get() returns the class.
 */
public class ReflectUtils {
    private final Class<?> clazz;

    private ReflectUtils(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("class not found: " + className, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so asking for anything other than a Class type fails only where
        // the result is used.
        return (T) clazz;
    }
}
