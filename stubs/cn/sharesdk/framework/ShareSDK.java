// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (no registry serves it): hands out platforms that reach nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** The program's context, for telling the user (set by initSDK). */
    static Context context;

    private ShareSDK() {
    }

    /** No platform SDK to set up; keeps the context. */
    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    /** Never null: a platform whose share() reaches no one. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Nothing was set up. */
    public static void stopSDK() {
    }
}
