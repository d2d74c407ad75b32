/*
 * requestPermission either shows a dialog with the rationale, whose OK button makes the system
 * request, or requests at once. The answer arrives in the activity's onRequestPermissionsResult
 * under requestCode, and Cancel requests nothing.
 */
package com.drarivel.smokegraffitynameart;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/** The editor's base: asks for a permission, explaining why first where Android says to. */
public class BaseActivity extends AppCompatActivity {

    public void requestPermission(final String permission, String rationale, final int requestCode) {
        // Android returns false on the first request and after the user chose not to be asked
        // again, so then the request goes straight out.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
