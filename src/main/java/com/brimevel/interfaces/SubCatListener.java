/*
 * Start and end callbacks of LoadSubCat; onEnd receives a status and a list.
 */
package com.brimevel.interfaces;

import com.brimevel.item.ItemSubCat;

import java.util.ArrayList;

public interface SubCatListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemSubCat> arrayList);
}
