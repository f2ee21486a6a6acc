/*
 * Static Android helpers for screen width, saving and Base64-encoding images, placing a phone
 * call, hiding the keyboard and naming new photo files. encodeImageBase64 first decodes only the
 * image bounds. It uses them to pick a starting sample factor and a scaling target, then
 * compresses to JPEG and encodes. saveBitmap writes a quality-100 JPEG under the tmp folder of the
 * StorageManager external path. getFileUri wraps createImageFile, which builds a time-stamped name
 * in an app-named folder under the public Pictures directory but does not create the file.
 */
package com.rennenex.ngjcpm.global;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.StorageManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <b>类描述：</b>APP辅助类
 */
public class AppHelper {
    /**
     * 取得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Nothing is cached here, so each call queries WindowManager again.
        return wm.getDefaultDisplay().getWidth();
    }
    /**
     * 保存图片文件
     * @param bitmap 图片
     * @param filePath 文件路径
     */
    public static String saveBitmap(Bitmap bitmap, String filePath) {
        // Stays null when bitmap is null; if writing throws IOException the exception is only
        // printed and the path is still returned.
        String path = null;
        if (bitmap != null) {
            byte[] bytes = BitmapUtils.compressBitmap(bitmap,
                    Bitmap.CompressFormat.JPEG, 100);

            StringBuffer sb = new StringBuffer();
            // Result is <external path>/ngjcpm/tmp/<filePath>, e.g. "a.jpg" gives
            // .../ngjcpm/tmp/a.jpg.
            sb.append(StorageManager.getInstance().getExternalPath()).append("/")
                    .append("ngjcpm/").append("tmp/").append(filePath);
            path = sb.toString();
            try {
                FileUtils.writeFile(path, bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * 编码base64
     *
     * @param filePath
     * @return
     */
    public static String encodeImageBase64(String filePath) {
        String result = null;
        Bitmap compressImage = null;
        Bitmap decodeSampledBitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels, so the size
        // can steer sampling before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        //根据图片大小，计算压缩百分比
        int divNum = 0;
        // Either side over 1620 starts sampling at 2; smaller images start at 0.
        if (opts.outWidth > 1620 || opts.outHeight > 1620)
            divNum = 2;

        //解码失败时增大采样参数重试
        while (decodeSampledBitmap == null && divNum <= Math.max(opts.outWidth, opts.outHeight)) {
            decodeSampledBitmap = BitmapUtils.decodeSampledBitmap(filePath, divNum++);
        }

        // Tests use the original size, not the sampled bitmap, and width wins: 2000x1500 is scaled
        // to 960 wide, 800x1200 to 960 high.
        if (decodeSampledBitmap != null && opts.outWidth > 960) {
            compressImage = BitmapUtils.scaleBitmapByWidth(decodeSampledBitmap, 960);
            // The source is recycled only once a scaled copy exists; if scaling returns null the
            // sampled bitmap is encoded instead.
            if (compressImage != null) {
                decodeSampledBitmap.recycle();
                decodeSampledBitmap = compressImage;
            }
        } else if (decodeSampledBitmap != null && opts.outHeight > 960) {
            compressImage = BitmapUtils.scaleBitmapByHeight(decodeSampledBitmap, 960);
            if (compressImage != null) {
                decodeSampledBitmap.recycle();
                decodeSampledBitmap = compressImage;
            }
        }

        byte[] bytes = null;

        if (decodeSampledBitmap != null) {
            // Quality 80 here, against 100 in saveBitmap; Base64.DEFAULT inserts line breaks in
            // the output.
            bytes = BitmapUtils.compressBitmap(decodeSampledBitmap, Bitmap.CompressFormat.JPEG, 80);

            if (bytes != null) {
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        }

        if (compressImage != null && !compressImage.isRecycled()) {
            compressImage.recycle();
            compressImage = null;
        }
        // After scaling both variables point to the same bitmap, so the isRecycled check keeps it
        // from being recycled twice.
        if (decodeSampledBitmap != null && !decodeSampledBitmap.isRecycled()) {
            decodeSampledBitmap.recycle();
            decodeSampledBitmap = null;
        }

        // Null covers every failure: unreadable bounds, all decode tries failing, or compression
        // returning null.
        if (TextUtils.isEmpty(result)) {
            LogUtils.logVerbose("getOutImageBase64FromFilePath", "无法取得图片内容，请返回重试");
        }

        return result;
    }

    /**
     * 拨打电话
     * @param context
     * @param phone
     */
    public static void callPhone(Context context, String phone) {
        if(!TextUtils.isEmpty(phone)) {
            // ACTION_CALL dials at once instead of opening the dialer; NEW_TASK lets a
            // non-Activity context start it.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            Toast.makeText(context, "电话号码为空",Toast.LENGTH_LONG).show();
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static Uri getFileUri(Context context, String photoExtension) {
        return Uri.fromFile(createImageFile(context, photoExtension));
    }

    public static File createImageFile(Context context, String photoExtension) {
        File mediaStorageDir = null;

        // 获得文件的保存路径
        try {
            // Folder is <public Pictures>/<app_name>.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(context, "读取SD卡错误： " + null, Toast.LENGTH_SHORT).show();
        }

        File mediaFile = null;
        // Creates the folder on first use; if it neither exists nor can be made, null is returned.
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            // 照片的命名，目标文件夹下，以当前时间数字串为名称
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Names have one-second resolution, e.g. IMG_<yyyyMMdd_HHmmss>.jpg; photoExtension
            // must carry its own dot.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + photoExtension);
        }

        return mediaFile;
    }
}
