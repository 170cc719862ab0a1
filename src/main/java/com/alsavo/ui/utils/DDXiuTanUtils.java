package com.alsavo.ui.utils;

import android.content.Context;

import com.alsavo.commons.bean.DDXiutanBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.http.DDHttp;
import com.alsavo.http.DDUrlBuilder;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.utils.DDJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 嗅探: resolves a video page url into its streams through the content server
 * (GET xiutan?url=..., answer {"download": [[encrypted part, ...], one list per stream]}).
 */
public class DDXiuTanUtils {

    public interface XiuTan {
        void onSuccess(DDXiutanBean data);

        /** The server knows no video on the page or answered nothing usable. */
        void onFail();

        /** The server could not be reached. */
        void onConnectFail();
    }

    public static void parseViodeUrl(Context context, String pageUrl, final XiuTan xiuTan) {
        String url;
        try {
            // The page url is encoded so that its own "?" and "&" stay inside the url parameter.
            url = new DDUrlBuilder(DDConfig.appConfig.api.clientApiV3).add(DDConfig.appConfig.appInfo.guid).add("xiutan")
                    + "?url=" + URLEncoder.encode(pageUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        DDHttp.request("GET", url, null, null, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String t) {
                DDXiutanBean bean = DDJsonUtils.parseBean(t, DDXiutanBean.class);
                // An answer with no download list counts as a failure, even though the request
                // itself succeeded.
                if (bean == null || bean.download == null) {
                    xiuTan.onFail();
                } else {
                    xiuTan.onSuccess(bean);
                }
            }

            @Override
            public void onError(NetCode code) {
                // Code 0 means the server was not reached. Any other code is the server's answer.
                if (code.code == 0) {
                    xiuTan.onConnectFail();
                } else {
                    xiuTan.onFail();
                }
            }
        });
    }
}
