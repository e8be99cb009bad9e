// Stand-in for the PictureSelector library (not served in the form the code needs): request codes
// and the result extra that carries the chosen media.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
    /** Result Intent extra: an ArrayList of LocalMedia (Parcelable). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
