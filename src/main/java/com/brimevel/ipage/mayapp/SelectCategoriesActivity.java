package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brimevel.item.ALLINONENews;
import com.brimevel.item.ItemCat;
import com.brimevel.utils.Constant;
import com.brimevel.utils.SharedPref;

import java.util.ArrayList;

/**
 * Lets the user pick the category shown under "my category" in the drawer. Only real categories are
 * listed (the drawer's action rows have negative cids); the saved one starts checked, and a tap
 * saves the new choice and closes the screen.
 */
public class SelectCategoriesActivity extends BaseActivity {

    ListView listView;
    SharedPref sharedPref;
    /**
     * Index-aligned with the names shown in the list.
     */
    ArrayList<ItemCat> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_categories);
        setTitle(R.string.select_category);

        sharedPref = new SharedPref(this);
        listView = findViewById(R.id.listView_select_cat);

        arrayList = new ArrayList<>();
        ArrayList<String> arrayListName = new ArrayList<>();
        for (ALLINONENews cat : Constant.arrayList_cat) {
            if (!cat.getCid().startsWith("-")) {
                arrayList.add(new ItemCat(cat.getCid(), cat.getCategoryName(), cat.getMtotal_sub_cat(), cat.getCid().equals(sharedPref.getCat())));
                arrayListName.add(cat.getCategoryName());
            }
        }

        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, arrayListName));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                listView.setItemChecked(i, true);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.get(i).setSelected(i == position);
                }
                sharedPref.setCat(arrayList.get(position).getId());
                finish();
            }
        });
    }
}
