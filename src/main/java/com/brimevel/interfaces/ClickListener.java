/*
 * A callback that receives the position of a clicked item.
 */
package com.brimevel.interfaces;

public interface ClickListener {
    void onClick(int position);
}
