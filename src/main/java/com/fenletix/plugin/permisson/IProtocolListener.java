/*
 * GSProtocolDialog calls this only from its agree button.
 */
package com.fenletix.plugin.permisson;

/**
 * Called once the player has agreed to the protocols.
 */
public interface IProtocolListener {
    void onAgreed();
}
