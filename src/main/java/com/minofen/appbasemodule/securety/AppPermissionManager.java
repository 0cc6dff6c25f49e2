/*
 * Maps fixed integer IDs to single-permission arrays and checks or requests the permission for an
 * ID against one activity. The ID doubles as the request code passed to the system, so a result
 * callback's requestCode tells which entry it answers. Both checks report true without looking at
 * the permission whenever Utils.needSelfControlPermission() returns false.
 */
package com.minofen.appbasemodule.securety;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.minofen.appbasemodule.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppPermissionManager {
    /**
     * Filled once by the static block below; every value holds one permission, and only its first
     * element is checked.
     */
    static Map<Integer, String[]> permissionMap = new HashMap();
    Activity activityBase;

    public AppPermissionManager(Activity activity) {
        this.activityBase = activity;
    }

    public boolean checkAndRequestPermission(int permisionID) {
        if (Utils.needSelfControlPermission()) {
            // The ID must be one of the five constants; any other value gets null from the map and
            // the index access throws NullPointerException.
            String[] permission = permissionMap.get(permisionID);
            int permissionState = ContextCompat.checkSelfPermission(activityBase, permission[0]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // Returns false right after starting the request; the outcome arrives later in the
                // activity's permission result callback, with requestCode equal to the ID.
                ActivityCompat.requestPermissions(activityBase, permission, permisionID);
                return false;
            }
        }

        return true;
    }

    public static boolean checkPermissionGrant(Context c, int permisionID) {
        if (Utils.needSelfControlPermission()) {
            int permissionState = ContextCompat.checkSelfPermission(c, permissionMap.get(permisionID)[0]);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    public static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    public static final int ACCESS_FINE_LOCATION_PERMISSION_REQUEST = 2;
    public static final int READ_EXTERNAL_STORAGE_REQUEST = 3;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST = 4;
    public static final int READ_PHONE_STATE_REQUEST = 5;

    static {
        String[] MANIFEST_CONTACTS = {Manifest.permission.READ_CONTACTS};
        permissionMap.put(READ_CONTACTS_PERMISSIONS_REQUEST, MANIFEST_CONTACTS);

        String[] MANIFEST_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
        permissionMap.put(ACCESS_FINE_LOCATION_PERMISSION_REQUEST, MANIFEST_LOCATION);

        String[] MANIFEST_EXTERNAL_STORAGE_READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionMap.put(READ_EXTERNAL_STORAGE_REQUEST, MANIFEST_EXTERNAL_STORAGE_READ);

        String[] MANIFEST_EXTERNAL_STORAGE_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionMap.put(WRITE_EXTERNAL_STORAGE_REQUEST, MANIFEST_EXTERNAL_STORAGE_WRITE);

        String[] MANIFEST_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
        permissionMap.put(READ_PHONE_STATE_REQUEST, MANIFEST_READ_PHONE_STATE);


    }


}
