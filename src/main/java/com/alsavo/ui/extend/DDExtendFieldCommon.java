/*
 * Concrete text field that keeps all of the base text view's behaviour, with no overrides.
 */
package com.alsavo.ui.extend;

import android.content.Context;

import com.alsavo.commons.config.DDExtendFeild;

public class DDExtendFieldCommon extends DDExtendFieldBaseTextView {
    public DDExtendFieldCommon(Context context, DDExtendFeild fieldConfig) {
        super(context, fieldConfig);
    }
}
