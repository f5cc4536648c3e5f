package com.brimevel.utils;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    // Body of a GET as UTF-8 text; "" when the request fails or the server answers with an error.
    public static String getJSONString(String url) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            try {
                return IOUtils.toString(urlConnection.getInputStream(), "UTF-8");
            } finally {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
