/*
 * A two-step wrapper: reflect loads a class, and newInstance returns a new wrapper holding an
 * object made with the no-argument constructor. get then casts that object to whatever type the
 * caller assigns it to.
 */
package com.ralrotix.module.utils;

import java.lang.reflect.Constructor;

/**
 * Loads a class by name and makes an instance with its no-argument constructor:
 * reflect(name).newInstance().get(). Failures are thrown as RuntimeException.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Throws when the class is not there.
     */
    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(className + " not found", e);
        }
    }

    public ReflectUtils newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            // Lets a private or package-private constructor be used.
            constructor.setAccessible(true);
            return new ReflectUtils(type, constructor.newInstance());
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
    }

    /**
     * The instance made by newInstance (null before).
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong target type fails only where the caller uses the
        // result, with a ClassCastException.
        return (T) object;
    }
}
