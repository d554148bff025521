// Stand-in for com.wafflecopter.multicontactpicker.MultiContactPickerActivity (multicontactpicker, not served here):
// the activity MultiContactPicker.Builder.showPickerForResult opens. No user can pick here, so if it is ever
// launched it finishes at once with RESULT_CANCELED; tests answer the started intent instead (see
// MultiContactPicker).
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.os.Bundle;

public class MultiContactPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's activity lists contacts to pick instead.
        setResult(RESULT_CANCELED);
        finish();
    }
}
