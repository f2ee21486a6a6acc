// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (no registry serves it): sharing reaches no platform, and the
// user is told so.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    /** No platform SDK is present: the share goes nowhere, and the user sees that the platform is unavailable. */
    public void share(ShareParams params) {
        Log.w("ShareSDK", "no platform to share with: " + name + " (" + params + ")");
        if (ShareSDK.context != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(ShareSDK.context, name + " 不可用，暂时不能分享", Toast.LENGTH_LONG).show());
        }
    }

    public static class ShareParams {
        private String title, titleUrl, text, imagePath, url;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "title=" + title + ", titleUrl=" + titleUrl + ", text=" + text + ", shareType=" + shareType
                    + ", imagePath=" + imagePath + ", url=" + url;
        }
    }
}
