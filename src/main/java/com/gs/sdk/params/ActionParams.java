/*
 * Groups empty nested holder types, one per kind of tracked action, which IAction uses as its
 * parameter types.
 */
package com.gs.sdk.params;

/**
 * Parameters of the action-tracking events, passed through GSAction to the plugin the game hands in.
 */
public class ActionParams {
    public static class Role {
    }

    public static class Buy {
    }

    public static class User {
    }

    public static class Product {
    }

    public static class Task {
    }
}
