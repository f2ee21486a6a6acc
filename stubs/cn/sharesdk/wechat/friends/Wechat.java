// Stand-in for ShareSDK's Wechat platform (no registry serves it): only its name.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
