/*
 * Implemented by the scan screen to receive a decoded result and to redraw its viewfinder.
 */
package com.rennenex.ngjcpm.myzxing.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 扫描界面（两个程序的CaptureActivity）接收解码结果
 */
public interface DecodeCallback {
    void onDecodeSuccess(Result rawResult, Bitmap barcode, float scaleFactor);

    void drawViewfinder();
}
