/*
 * Wraps the app's SQLite file with two tables. The fav table holds saved news keyed by news id.
 * The about table holds one row of ad settings, which is copied to and from the static fields of
 * Constant. Favourites keep only the columns created in onCreate. Items returned by getFav
 * therefore have a null cat id, related content, gallery and weather, and total news 0.
 */
package com.brimevel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimevel.item.NewsItemDao;

import java.util.ArrayList;

/**
 * Local store of the saved (favourite) news, with the fields the lists and sharing show, and of
 * the last app details (ad settings) so they are known offline.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "news.db";
    /**
     * onCreate runs only when no database file exists yet; on an existing install, a higher
     * DB_VERSION calls onUpgrade instead.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_FAV = "fav";
    private static final String TAG_ID = "id";
    private static final String TAG_HEADING = "heading";
    private static final String TAG_DESC = "description";
    private static final String TAG_DATE = "date";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_TYPE = "type";
    private static final String TAG_VIDEO_URL = "video_url";
    private static final String TAG_URL = "url";

    private static final String TABLE_ABOUT = "about";
    private static final String TAG_BANNER_AD = "banner_ad";
    private static final String TAG_BANNER_ID = "banner_ad_id";
    private static final String TAG_INTER_AD = "inter_ad";
    private static final String TAG_INTER_ID = "inter_ad_id";
    private static final String TAG_AD_SHOW = "ad_show";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so each news id can be saved only once.
        db.execSQL("CREATE TABLE " + TABLE_FAV + " (" + TAG_ID + " TEXT PRIMARY KEY, " + TAG_HEADING + " TEXT, "
                + TAG_DESC + " TEXT, " + TAG_DATE + " TEXT, " + TAG_IMAGE + " TEXT, " + TAG_TYPE + " TEXT, "
                + TAG_VIDEO_URL + " TEXT, " + TAG_URL + " TEXT)");
        // The table has no key; addtoAbout keeps it to at most one row by deleting before it
        // inserts.
        db.execSQL("CREATE TABLE " + TABLE_ABOUT + " (" + TAG_BANNER_AD + " INTEGER, " + TAG_BANNER_ID + " TEXT, "
                + TAG_INTER_AD + " INTEGER, " + TAG_INTER_ID + " TEXT, " + TAG_AD_SHOW + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public boolean isFav(String id) {
        // The id is passed as a bound "?" argument rather than joined into the SQL text, so quotes
        // in an id cannot change the query.
        Cursor cursor = getReadableDatabase().query(TABLE_FAV, new String[]{TAG_ID}, TAG_ID + "=?", new String[]{id}, null, null, null);
        // Because id is the primary key, the count is either 0 or 1.
        boolean isFav = cursor.getCount() > 0;
        cursor.close();
        return isFav;
    }

    public void addFav(NewsItemDao newsItemDao) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TAG_ID, newsItemDao.getId());
        contentValues.put(TAG_HEADING, newsItemDao.getNewsHeading());
        contentValues.put(TAG_DESC, newsItemDao.getNewsDescription());
        contentValues.put(TAG_DATE, newsItemDao.getNewsDate());
        contentValues.put(TAG_IMAGE, newsItemDao.getNewsFeaturedImage());
        contentValues.put(TAG_TYPE, newsItemDao.getNews_type());
        contentValues.put(TAG_VIDEO_URL, newsItemDao.getNews_video_url());
        contentValues.put(TAG_URL, newsItemDao.getmUrl());
        // Saving an id that is already stored breaks the primary key. SQLiteDatabase.insert logs
        // the error and returns -1, so the copy saved first stays unchanged.
        getWritableDatabase().insert(TABLE_FAV, null, contentValues);
    }

    public void removeFav(String id) {
        // Removing an id that was never saved deletes no rows and raises no error.
        getWritableDatabase().delete(TABLE_FAV, TAG_ID + "=?", new String[]{id});
    }

    // Saved news in the order they were saved.
    public ArrayList<NewsItemDao> getFav() {
        ArrayList<NewsItemDao> arrayList = new ArrayList<>();
        // A null column list returns every column; the getColumnIndex lookups below depend on the
        // names defined at the top of the class.
        Cursor cursor = getReadableDatabase().query(TABLE_FAV, null, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // Only the stored columns are set; every other field keeps its default of null or 0.
            NewsItemDao newsItemDao = new NewsItemDao();
            newsItemDao.setId(cursor.getString(cursor.getColumnIndex(TAG_ID)));
            newsItemDao.setNewsHeading(cursor.getString(cursor.getColumnIndex(TAG_HEADING)));
            newsItemDao.setNewsDescription(cursor.getString(cursor.getColumnIndex(TAG_DESC)));
            newsItemDao.setNewsDate(cursor.getString(cursor.getColumnIndex(TAG_DATE)));
            newsItemDao.setNewsFeaturedImage(cursor.getString(cursor.getColumnIndex(TAG_IMAGE)));
            newsItemDao.setNews_type(cursor.getString(cursor.getColumnIndex(TAG_TYPE)));
            newsItemDao.setNews_video_url(cursor.getString(cursor.getColumnIndex(TAG_VIDEO_URL)));
            newsItemDao.setmUrl(cursor.getString(cursor.getColumnIndex(TAG_URL)));
            arrayList.add(newsItemDao);
        }
        cursor.close();
        return arrayList;
    }

    // Keeps one row: the ad settings now in Constant replace any stored before.
    public void addtoAbout() {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting every row before the insert keeps a single settings row, however many times
        // this is called.
        db.delete(TABLE_ABOUT, null, null);
        ContentValues contentValues = new ContentValues();
        // ContentValues stores a boolean in the INTEGER column as 1 or 0. For example, isBannerAd
        // true is saved as 1, and getAbout turns 1 back into true with its == 1 test.
        contentValues.put(TAG_BANNER_AD, Constant.isBannerAd);
        contentValues.put(TAG_BANNER_ID, Constant.ad_banner_id);
        contentValues.put(TAG_INTER_AD, Constant.isInterAd);
        contentValues.put(TAG_INTER_ID, Constant.ad_inter_id);
        contentValues.put(TAG_AD_SHOW, Constant.adShow);
        db.insert(TABLE_ABOUT, null, contentValues);
    }

    // Reads the stored ad settings back into Constant; with none stored, Constant keeps its values.
    public void getAbout() {
        Cursor cursor = getReadableDatabase().query(TABLE_ABOUT, null, null, null, null, null, null);
        // Only the first row is read; with the delete in addtoAbout, it is the only row.
        if (cursor.moveToFirst()) {
            Constant.isBannerAd = cursor.getInt(cursor.getColumnIndex(TAG_BANNER_AD)) == 1;
            Constant.ad_banner_id = cursor.getString(cursor.getColumnIndex(TAG_BANNER_ID));
            Constant.isInterAd = cursor.getInt(cursor.getColumnIndex(TAG_INTER_AD)) == 1;
            Constant.ad_inter_id = cursor.getString(cursor.getColumnIndex(TAG_INTER_ID));
            // The stored interval is restored as saved, replacing the default of 5 in Constant.
            Constant.adShow = cursor.getInt(cursor.getColumnIndex(TAG_AD_SHOW));
        }
        cursor.close();
    }
}
