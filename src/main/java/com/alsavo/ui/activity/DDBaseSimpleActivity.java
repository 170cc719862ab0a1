package com.alsavo.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity, so containers are support fragments.
 */
public class DDBaseSimpleActivity extends FragmentActivity {
}
