// Stand-in for Hyphenate easeui's com.hyphenate.easeui.ui.EaseBaseActivity (not served by Maven
// Central): the base of the chat screens, a support FragmentActivity.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
