/*
 * A click callback that carries a position and a type string.
 */
package com.brimevel.interfaces;

public interface InterAdListener {
    void onClick(int position, String type);
}
