/*
 * Callback with the two outcomes of a permission request: granted or denied.
 */
package com.minofen.appbasemodule.permissions;

public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
