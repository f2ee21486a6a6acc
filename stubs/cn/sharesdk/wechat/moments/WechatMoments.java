// Stand-in for ShareSDK's WechatMoments platform (no registry serves it): only its name.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
