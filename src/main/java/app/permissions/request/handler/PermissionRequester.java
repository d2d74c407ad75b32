package app.permissions.request.handler;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runs the callback when the permission is granted; else asks for it, and the activity answers request 2011. */
public class PermissionRequester {
    public static final int REQUEST_CODE = 2011;

    public static void check(Activity activity, String permission, String rationale, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }
}
