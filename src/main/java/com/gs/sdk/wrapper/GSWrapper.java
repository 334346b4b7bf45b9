/*
 * Keeps one lazily built instance whose isClassFound probes a class name with Class.forName before
 * any reflective call.
 */
package com.gs.sdk.wrapper;

/**
 * Tells whether a wrapper class can be loaded before it is called by reflection.
 */
public class GSWrapper {
    private static GSWrapper instance;

    public static GSWrapper getInstance() {
        if (instance == null) {
            instance = new GSWrapper();
        }
        return instance;
    }

    /**
     * False for a null or empty name and for a class that cannot be loaded.
     */
    public boolean isClassFound(String className) {
        if (className == null || className.length() == 0) {
            return false;
        }
        try {
            // Catching Throwable turns linkage and initialization errors into false as well, not
            // only ClassNotFoundException; a found class is also initialized here.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
