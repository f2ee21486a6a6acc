// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (no registry serves it): a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    /** What a message carries. */
    public interface IMediaObject {
    }
}
