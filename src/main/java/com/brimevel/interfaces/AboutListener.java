/*
 * Start and end callbacks of LoadAbout; onEnd receives "1" or "0".
 */
package com.brimevel.interfaces;

public interface AboutListener {
    void onStart();

    void onEnd(String success);
}
