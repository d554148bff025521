// Stand-in for com.vincent.filepicker.activity.ImagePickActivity (filepicker by vincent, not served here): the image
// picker the app starts for result (extras "IsNeedCamera", "MaxNumber"); its result carries the picked images as a
// ParcelableArrayList of ImageFile under "ResultPickImage". No user can pick here, so if it is ever launched it
// finishes at once with RESULT_CANCELED.
// Under Robolectric the pick is supplied by the test: take the started intent (shadowOf(activity)
// .getNextStartedActivityForResult()) and answer it with shadowOf(activity).receiveResult(intent, RESULT_OK,
// ImagePickActivity.resultIntent(files)), each ImageFile with setPath/setName of a real file.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;
import java.util.List;

public class ImagePickActivity extends Activity {

    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";

    /** A result intent carrying these picked images (what the picker returns with RESULT_OK). */
    public static Intent resultIntent(List<ImageFile> images) {
        return new Intent().putParcelableArrayListExtra(RESULT_PICK_IMAGE,
                images == null ? new ArrayList<ImageFile>() : new ArrayList<>(images));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's picker lists the device's images for the user instead.
        setResult(RESULT_CANCELED);
        finish();
    }
}
