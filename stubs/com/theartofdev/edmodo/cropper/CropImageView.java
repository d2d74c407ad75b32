/* Stand-in (see CropImage): the crop result type. */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

import java.io.Serializable;

public class CropImageView {
    /** A crop's result: its image and its error. */
    public static class CropResult implements Serializable {
        private final String uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri == null ? null : uri.toString();
            this.error = error;
        }

        public Uri getUri() {
            return uri == null ? null : Uri.parse(uri);
        }

        public Exception getError() {
            return error;
        }
    }
}
