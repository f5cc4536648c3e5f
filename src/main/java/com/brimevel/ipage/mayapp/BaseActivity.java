package com.brimevel.ipage.mayapp;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's activities; it only adds a short toast helper.
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
