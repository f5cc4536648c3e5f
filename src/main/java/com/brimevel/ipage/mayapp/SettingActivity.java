/*
 * Shows the settings layout, and a tap on its category entry opens SelectCategoriesActivity with
 * "setting" stored under MainActivity.FROM_TAG as the caller.
 */
package com.brimevel.ipage.mayapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Settings screen; its one entry opens the category chooser.
 */
public class SettingActivity extends BaseActivity {

    TextView tv_choose_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.settings);

        tv_choose_category = findViewById(R.id.tv_choose_category);
        tv_choose_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, SelectCategoriesActivity.class);
                // The value is a plain string, so any code that checks it against "setting" must
                // use exactly the same text.
                intent.putExtra(MainActivity.FROM_TAG, "setting");
                startActivity(intent);
            }
        });
    }
}
