/* Stand-in (see CropImage): the crop result type. */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

import java.io.Serializable;

public class CropImageView {
    /** A crop's result: g() its image, c() its error. */
    public static class b_2 implements Serializable {
        private final String uri;
        private final Exception error;

        b_2(Uri uri, Exception error) {
            this.uri = uri == null ? null : uri.toString();
            this.error = error;
        }

        public Uri g() {
            return uri == null ? null : Uri.parse(uri);
        }

        public Exception c() {
            return error;
        }
    }
}
