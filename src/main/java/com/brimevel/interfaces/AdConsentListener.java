/*
 * A single callback with no arguments, for consent updates.
 */
package com.brimevel.interfaces;

public interface AdConsentListener {
    void onConsentUpdate();
}
