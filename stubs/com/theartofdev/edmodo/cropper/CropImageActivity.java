/* Stand-in (see CropImage): the crop screen, which returns the picked image uncropped. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent().putExtra(CropImage.EXTRA_RESULT, new CropImageView.CropResult(source,
                source == null ? new IllegalArgumentException("no image to crop") : null));
        // This stub shows no crop screen; it finishes at once.
        setResult(source == null ? CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE : RESULT_OK, result);
        finish();
    }
}
