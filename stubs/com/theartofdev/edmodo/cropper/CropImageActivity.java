// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android-Image-Cropper, not served here): the
// activity CropImage.activity().start(...) opens. No user can pick or crop here, so if it is ever launched it
// finishes at once with RESULT_CANCELED; tests answer the started intent instead (see CropImage).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's activity shows the crop screen instead.
        setResult(RESULT_CANCELED);
        finish();
    }
}
