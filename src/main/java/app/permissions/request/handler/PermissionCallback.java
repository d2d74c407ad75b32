/*
 * Callback that PermissionRequester.check runs at once when the permission is already held.
 */
package app.permissions.request.handler;

public interface PermissionCallback {
    void onGranted();
}
