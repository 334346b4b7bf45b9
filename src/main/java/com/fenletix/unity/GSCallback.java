/*
 * Single-method callback through which the game's script receives each SDK result as an id, a
 * method name and text.
 */
package com.fenletix.unity;

/**
 * Implemented by the game's script: receives every SDK result as (id, method, text), see
 * GSCore.setCallback.
 */
public interface GSCallback {
    void onResult(int id, String method, String result);
}
