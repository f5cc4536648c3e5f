package com.brimevel.utils;

import com.brimevel.item.ALLINONENews;
import com.brimevel.item.ItemNews;
import com.brimevel.item.ItemSubCat;
import com.brimevel.item.NewsItemDao;
import com.brimevel.item.WeatherInfo;

import java.util.ArrayList;

/**
 * App-wide settings and shared state. Both server bases can be set with the system properties
 * "news.server" and "weather.server"; every news URL is built from SERVER_URL.
 */
public class Constant {

    public static String SERVER_URL = System.getProperty("news.server", "https://news.example/api/");
    public static String WEATHER_URL = System.getProperty("weather.server", "https://api.openweathermap.org/");

    public static String URL_HOME = SERVER_URL + "home";
    public static String URL_SUB_CAT = SERVER_URL + "subcatglist?cid=";
    public static String URL_UPLOAD = SERVER_URL + "ireporter";
    public static String APP_DETAILS_URL = SERVER_URL + "appdetails";
    public static String POPUP_URL = SERVER_URL + "popup";

    // landing data
    public static String NAMASKAR_TEXT = "";
    public static int POPUP_ACTIVE = 0;
    public static int STICKY_ACTIVE = 0;
    public static String STICKY_TEXT = "";
    public static String STICKY_ID = "";

    // ads: an interstitial is tried on every adShow-th click
    public static int adCount = 0;
    public static int adShow = 5;
    public static String ad_banner_id = "", ad_inter_id = "";
    public static boolean isBannerAd = false, isInterAd = false;

    public static ArrayList<ALLINONENews> arrayList_cat = new ArrayList<>();
    public static ArrayList<ItemSubCat> arrayList_home_subcat = new ArrayList<>();
    public static ArrayList<ItemSubCat> arrayList_sub_subcat = new ArrayList<>();
    public static ArrayList<ItemSubCat> arrayList_subcat = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_topstories = new ArrayList<>();

    public static String isPage = "";
    public static NewsItemDao itemCurrentNews;
    public static ItemNews itemNewsCurrent;
    // id of a news item to open directly; "0" when none
    public static String pushNID = "0";
    public static String search_text = "";
    public static int selected_news_pos = 0;
    public static WeatherInfo weatherInfo;
}
