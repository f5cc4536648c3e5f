package com.brimevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the category the user chose under "cat"; "" until one is saved.
 */
public class SharedPref {

    private SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public String getCat() {
        return sharedPreferences.getString("cat", "");
    }

    public void setCat(String cid) {
        sharedPreferences.edit().putString("cat", cid).apply();
    }
}
