package com.alsavo.user;

import android.content.Context;

import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.utils.DDJsonUtils;

/**
 * The signed-in member, kept by the sign-in as JSON in the "dd_member" preferences (key "member").
 * This app has no sign-in of its own, so there is a member only when one was stored.
 */
public class DDMemberManager {
    private static final String SP_NAME = "dd_member";
    private static final String KEY_MEMBER = "member";

    public static DDMember getMember() {
        // Read on every call, so a member stored or removed later shows at once.
        String json = DDUIApplication.getUIApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_MEMBER, null);
        // null when nothing is stored, the text is empty or it is not valid JSON.
        return json == null ? null : DDJsonUtils.parseBean(json, DDMember.class);
    }
}
