// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (no registry serves ShareSDK): hands out the
// platforms by their ShareSDK names (one instance per name and app), null for a name it does not know.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {
    private static final int SDK_VERSION_CODE = 67;
    private static final List<String> NAMES = Arrays.asList("Wechat", "WechatMoments", "SinaWeibo",
            "TencentWeibo", "QZone", "QQ", "ShortMessage", "Email");
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(Context context, String name) {
        if (!NAMES.contains(name)) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null || platform.getContext() != context.getApplicationContext()) {
            platform = new Platform(context.getApplicationContext(), name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * This value is fixed here; the real ShareSDK reports the code of the library in use.
     */
    public static int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }
}
