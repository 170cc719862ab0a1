/*
 * Shows msg as a short Toast on the given context and keeps no state.
 */
package com.alsavo.ui.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user.
 */
public class DDToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
