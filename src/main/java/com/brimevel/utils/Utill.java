/*
 * Static helpers for grid column counts, MIME lookup by URL extension, an installed-version check
 * and a two-button dialog, plus one instance method for file size in whole megabytes.
 */
package com.brimevel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class Utill {

    //Get no of columns with respect to width
    public static int calculateNoOfColumns(Context context, float colmnWidthdp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Divides the screen width in dp by the column width and rounds half up: 411 dp over 180
        // dp is 2.28, plus 0.5, truncated to 2.
        return (int) ((screenWidthDp / colmnWidthdp) + 0.5);
    }

    //Get Mime type of file
    public static String getMimeType(String url) {
        String type = null;
        // An unmapped or empty extension leaves the result null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns true only when updatedVersion exceeds the installed versionCode. If the lookup
     * fails, the current version stays 0, so any positive updatedVersion reports expired.
     */
    public static boolean isExpired(Context context, int updatedVersion) {
        boolean isExpired = false;
        int currentVersion = 0;
        // Get current version code
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (updatedVersion > currentVersion) {
            isExpired = true;
        }
        return isExpired;
    }

    /**
     * Shows the dialog at once; the buttons carry fixed English labels, and each listener runs
     * when its button is tapped.
     */
    public static void showAlert(final Context mContext, String titel, String message,
                                 DialogInterface.OnClickListener mPosilListener,
                                 DialogInterface.OnClickListener mNegaListener){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(titel)
                .setMessage(message)
                .setPositiveButton("With Permission", mPosilListener)
                .setNegativeButton("Without Permission", mNegaListener);

        AlertDialog dialog = alertDialog.create();

        dialog.show();
    }

    /**
     * Integer division floors the size: a 1.9 MB file gives 1, and a missing file, whose length is
     * 0, gives 0.
     */
    public long getfileSizeInMB(String path){
        File file = new File(path);
        return file.length() / (1024*1024);
    }
}
