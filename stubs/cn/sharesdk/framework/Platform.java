// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (no registry serves ShareSDK): a share
// platform that reaches no network. share() checks the params on a background thread, as the SDK
// does, keeps them as the platform's last share and reports to the listener: an error when there is
// nothing to share, else complete with the shared values.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) params.get("imagePath");
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setCustomFlag(String[] customFlag) {
            params.put("customFlag", customFlag);
        }

        public String getText() {
            return (String) params.get("text");
        }
    }

    private final Context context;
    private final String name;
    private PlatformActionListener listener;
    private volatile ShareParams lastShare;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams sp) {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty((String) sp.params.get("titleUrl"))
                        && sp.params.get("imageUrl") == null && sp.params.get("imagePath") == null && sp.params.get("imageData") == null) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException(name + ": nothing to share"));
                    }
                    return;
                }
                lastShare = sp;
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(sp.params));
                }
            }
        }).start();
    }

    /** What this platform shared last, null before its first share. */
    public ShareParams getLastShare() {
        return lastShare;
    }
}
