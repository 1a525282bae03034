// Stand-in for dmcbig MediaPicker's com.dmcbig.mediapicker.PickerActivity (not served by Maven
// Central). There is no gallery to pick from: the screen closes at once with RESULT_CANCELED and no
// selection, as when the user backs out of the picker.
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.os.Bundle;

public class PickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
