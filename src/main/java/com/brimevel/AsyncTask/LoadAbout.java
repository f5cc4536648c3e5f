package com.brimevel.AsyncTask;

import android.os.AsyncTask;

import com.brimevel.interfaces.AboutListener;
import com.brimevel.utils.Constant;
import com.brimevel.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Fetches the app details and puts the ad settings into Constant; onEnd gets "1" when they were
 * read and "0" on any network or JSON failure, in which case Constant keeps its values.
 */
public class LoadAbout extends AsyncTask<String, String, String> {

    private AboutListener aboutListener;

    public LoadAbout(AboutListener aboutListener) {
        this.aboutListener = aboutListener;
    }

    @Override
    protected void onPreExecute() {
        aboutListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String json = JsonUtils.getJSONString(strings[0]);
            JSONObject c = new JSONObject(json).getJSONArray("ALL_IN_ONE_NEWS").getJSONObject(0);
            // The flags come as the strings "true"/"false" and the click count as a number string.
            Constant.isBannerAd = Boolean.parseBoolean(c.getString("banner_ad"));
            Constant.ad_banner_id = c.getString("banner_ad_id");
            Constant.isInterAd = Boolean.parseBoolean(c.getString("interstital_ad"));
            Constant.ad_inter_id = c.getString("interstital_ad_id");
            Constant.adShow = Integer.parseInt(c.getString("interstital_ad_click"));
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        aboutListener.onEnd(s);
        super.onPostExecute(s);
    }
}
