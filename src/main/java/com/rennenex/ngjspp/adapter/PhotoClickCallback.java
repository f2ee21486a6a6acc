package com.rennenex.ngjspp.adapter;

/**
 * 图片单击回调接口
 *
 */
public interface PhotoClickCallback {

    /**
     * 图片单击回调
     */
    void onPhotoClick();
}
