/*
 * Makes sure a copy of the bundled share icon exists in the app's files directory and returns its
 * path. If the storage path is empty it returns null without copying; if the file already exists
 * the path is returned as it is; otherwise the raw resource is streamed into that file in 1 KB
 * chunks. A failure to open or write the file returns null.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.StorageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareIconHelper {

    public static String getShareIconPath(Context context) {
        String filePath = null;
        InputStream is = null;
        FileOutputStream fos = null;
        LogUtils.logVerbose("MyCommanFunc", "获得本地ShareSdk的默认分享图片的路径>>>>>");

        String appResPath = StorageManager.getInstance().getFilesPath();
        if (!TextUtils.isEmpty(appResPath)) {
            {
                // The file name is appended directly, so the storage path is expected to end with
                // a separator.
                filePath = appResPath + "icon_share.png";
                if (FileUtils.fileExists(filePath)) {
                    LogUtils.logVerbose("MyCommanFunc", "icon_share文件已经存在getFilePath =" + filePath);
                } else {
                    LogUtils.logVerbose("MyCommanFunc", "icon_share文件不存在,开始拷贝");
                    is = context.getResources().openRawResource(R.raw.icon_share);
                    try {
                        fos = new FileOutputStream(new File(filePath));
                    } catch (FileNotFoundException e) {
                        LogUtils.logVerbose("MyCommanFunc", "读取SD卡文件信息失败");
                        e.printStackTrace();
                        return null;
                    }
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    try {
                        // read returns -1 at the end of the stream, so the loop copies until the
                        // resource is exhausted, writing only the bytes actually read.
                        while ((len = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        // Both streams are closed only after the whole resource has been copied.
                        fos.close();
                        is.close();
                        LogUtils.logVerbose("MyCommanFunc", "拷贝shareIcon文件成功");
                    } catch (IOException e) {
                        LogUtils.logVerbose("MyCommanFunc", "读取文件流失败");
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        // Null here means the storage path was empty; otherwise this is the path of the existing
        // or freshly copied file.
        return filePath;
    }
}
