/*
 * Holds static helpers that request and check two permission groups: location (fine, coarse and
 * network state) and storage (read and write external storage). The request methods only open the
 * system dialog. Its outcome arrives in the activity's onRequestPermissionsResult under the
 * request code, so callers then confirm with the matching check method. Each check method tests
 * exactly the permissions its request method asks for.
 */
package com.brimevel.permission_manager;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHandler {


    private Context _context;
    /**
     * This order is the order the location permissions are passed to the dialog.
     * checkIfAlreadyhaveLocationPermission tests the same three.
     */
    private static String[] requestingPermission = {ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, ACCESS_NETWORK_STATE};
    private static String[] requestingStoragePermission = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /**
     * The activity argument is ignored; all useful members are static.
     */
    public PermissionHandler(Activity activity) {
    }

    /**
     * The request code is fixed at 101, so the activity must match results on that value.
     */
    public static void requestForLocationPermission(final Activity activity) {

        ActivityCompat.requestPermissions(activity, requestingPermission, 101);
    }

    /**
     * Unlike the location request, the caller picks the code, so several screens can tell their
     * storage results apart.
     */
    public static void requestForStoragePermission(final Activity activity, int permisisonCode) {

        ActivityCompat.requestPermissions(activity, requestingStoragePermission, permisisonCode);
    }


    public static boolean checkIfAlreadyhaveLocationPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(context, ACCESS_NETWORK_STATE);

        // The result is true only when all three are granted; a single denial gives false.
        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkAlreadyhaveStoragePermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        // Both read and write must be granted. For example, read granted and write denied returns
        // false.
        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


}
