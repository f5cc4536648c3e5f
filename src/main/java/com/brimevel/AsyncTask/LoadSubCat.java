package com.brimevel.AsyncTask;

import android.os.AsyncTask;

import com.brimevel.interfaces.SubCatListener;
import com.brimevel.item.ItemSubCat;
import com.brimevel.utils.JsonUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the sub-categories of one category; onEnd gets "1" with the list, or "0" with an empty
 * list on any network or JSON failure.
 */
public class LoadSubCat extends AsyncTask<String, String, String> {

    private SubCatListener subCatListener;
    private ArrayList<ItemSubCat> arrayList = new ArrayList<>();

    public LoadSubCat(SubCatListener subCatListener) {
        this.subCatListener = subCatListener;
    }

    @Override
    protected void onPreExecute() {
        subCatListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JsonUtils.getJSONString(strings[0]);
            JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ItemSubCat.class));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part way through drops the rows read so far.
            arrayList.clear();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        subCatListener.onEnd(s, arrayList);
        super.onPostExecute(s);
    }
}
