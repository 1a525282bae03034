// Stand-in for dmcbig MediaPicker's com.dmcbig.mediapicker.PreviewActivity (not served by Maven
// Central). The preview closes at once with RESULT_CANCELED, leaving the caller's selection as it
// was, as when the user backs out of the preview.
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.os.Bundle;

public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
