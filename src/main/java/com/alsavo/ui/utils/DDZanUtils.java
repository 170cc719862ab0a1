/*
 * Toggles a like on a content item for a web page: gotoZan picks the add or cancel REST call from
 * the current state string, and parseResCallback turns each response into a JSON result for the
 * JavaScript callback and a toast.
 */
package com.alsavo.ui.utils;

import android.content.Context;

import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.rest.DDContentsRest;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.webview.CallBackFunction;
import com.alsavo.ui.webview.DDJsResultBean;
import com.alsavo.user.DDMemberManager;
import com.alsavo.utils.DDJsonUtils;
import com.google.gson.JsonObject;

public class DDZanUtils {

    public static void gotoZan(final Context context, String content_id, String is_like, final CallBackFunction callBack) {
        // Only the exact string "false" means not yet liked and adds a like; any other value
        // cancels.
        if (is_like.equals("false")) {// 点赞
            addZan(context, content_id, callBack);
        } else { // 取消点赞
            cancelZan(context, content_id, callBack);
        }
    }

    /**
     * Builds a data object of is_like and avatar, with code 0 on success and 14 on failure.
     * is_like is the state after the call, so a failed add reports false and a failed cancel
     * reports true. If the member or avatar lookup throws, avatar is an empty string. With a null
     * callback nothing is sent, no toast appears and null is returned.
     */
    private static DDJsResultBean parseResCallback(final Context context, 
            final int code,
            final String msg,
            final boolean is_like, 
            final CallBackFunction callBack) {
        final DDJsResultBean bean;
        if (callBack != null) {
            JsonObject dataObj = new JsonObject();
            dataObj.addProperty("is_like", is_like);
            try {
                dataObj.addProperty("avatar", DDMemberManager.getMember().getAvatar());
            } catch (Exception e) {
                dataObj.addProperty("avatar", "");
            }
            bean = new DDJsResultBean(code, msg, dataObj);
            callBack.onCallBack(DDJsonUtils.toJson(bean));
            DDToast.showToast(context, msg);
        } else {
            bean = null;
        }
        return bean;
    }

    private static void addZan(final Context context, String content_id, final CallBackFunction callBack) {
        DDContentsRest.createZan(content_id, new ObjectRCB<JsonObject>() {

            @Override
            public void onSuccess(JsonObject t) {

                parseResCallback(context, 0, "点赞成功", true, callBack);

            }

            @Override
            public void onError(NetCode code) {
                parseResCallback(context, 14, "点赞失败", false, callBack);
            }
        });
    }

    private static void cancelZan(final Context context, String content_id, final CallBackFunction callBack) {
        DDContentsRest.cancelZan(content_id, new ObjectRCB<JsonObject>() {

            @Override
            public void onSuccess(JsonObject t) {

                parseResCallback(context, 0, "取消点赞", false, callBack);

            }

            @Override
            public void onError(NetCode code) {
                parseResCallback(context, 14, "取消点赞失败", true, callBack);
            }
        });

    }
}
