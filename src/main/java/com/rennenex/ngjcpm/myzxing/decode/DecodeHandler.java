/*
 * Decodes frames on the decode thread's looper. Each decode message carries the frame bytes in obj
 * and the width and height in arg1 and arg2. The reply to the capture handler is either
 * decode_failed, or decode_succeeded with the Result plus a thumbnail and scale factor stored
 * under the two keys.
 */
package com.rennenex.ngjcpm.myzxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rennenex.lock.R;

import java.util.Map;

/**
 * 在解码线程里解一帧预览数据，结果发回扫描界面的handler
 */
final class DecodeHandler extends Handler {
    /**
     * Bundle keys shared with CaptureActivityHandler, which reads them back from the success
     * message.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final Handler captureHandler;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(Looper looper, Handler captureHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // The crop covers the whole frame and the image is not mirrored; only the leading width x
        // height luminance bytes are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 这一帧没有条码
        } finally {
            // Resetting after every attempt keeps reader state from one frame out of the next.
            multiFormatReader.reset();
        }
        if (rawResult == null) {
            // The failed reply makes the capture handler request another frame.
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
            return;
        }
        // 附上条码的缩略图
        Message message = Message.obtain(captureHandler, R.id.decode_succeeded, rawResult);
        Bundle bundle = new Bundle();
        int[] pixels = source.renderThumbnail();
        int thumbnailWidth = source.getThumbnailWidth();
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth,
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        // Example: a 320-pixel-wide thumbnail of a 640-pixel-wide frame gives 0.5.
        bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }
}
