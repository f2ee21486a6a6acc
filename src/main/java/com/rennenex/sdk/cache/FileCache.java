/*
 * Stores cache payloads as files under a base directory and subdirectory, with one folder per
 * cache group. A lazily created singleton computes the base directory in its constructor and again
 * on each setSubDir call. Paths are built as base/subDir/folder/fileName. write overwrites a whole
 * file and read loads a whole existing file; both go through getPath, which returns null while
 * storage is marked unavailable.
 */
package com.rennenex.sdk.cache;

import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.PathUtils;
import com.rennenex.sdk.utils.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：操作文件读写的类
 */

public class FileCache {
    /**
     * 是否使用sd卡
     */
    private boolean useSdCard = false;
    /**
     * 是否可以用
     */
    private boolean available = false;

    /**
     * 子目录
     */
    private String subDir = "rennenex/cache";

    /**
     * 基础目录
     */
    private String baseDir;

    private static FileCache instance = null;
    private FileCache() {
        initDir();
    }
    public synchronized static FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache();
        }
        return instance;
    }

    private void initDir() {
        // useSdCard is false as declared and nothing shown changes it, so the else branch runs.
        // Storage then counts as available, and external storage is preferred when mounted, with
        // the app files path as the fallback.
        if(useSdCard) {
            available = StorageManager.getInstance().getExternalMounted();
            baseDir = PathUtils.joinPath(StorageManager.getInstance().getExternalPath(), subDir);
        } else {
            available = true;
            if(StorageManager.getInstance().getExternalMounted()) {
                baseDir = PathUtils.joinPath(StorageManager.getInstance().getExternalPath(), subDir);
            } else{
                baseDir = PathUtils.joinPath(StorageManager.getInstance().getFilesPath(), subDir);
            }
        }
    }
    public String getPath(String folder, String fileName) {
        if(!available) return null;
        String cachedir = PathUtils.joinPath(baseDir, folder);
        // Appending an empty string turns a null fileName into the text null rather than throwing.
        return PathUtils.joinPath(cachedir, fileName + "");
    }

    public void setSubDir(String subdir) {
        this.subDir = subdir;
        // Recomputes baseDir so that later paths use the new subdirectory; paths built earlier are
        // not affected.
        initDir();
    }



    /**写数据
     */
    public boolean write(String folder, String fileName, byte[] byteData) {
        boolean res = false;
        String filePathName = getPath(folder, fileName);
        if(filePathName != null) {
            try {
                File file = FileUtils.createFile(filePathName);
                // With null data the file is still created and the call returns true.
                if(byteData != null) {
                    FileOutputStream fos = new FileOutputStream(file, false);
                    fos.write(byteData);
                    fos.flush();
                    fos.close();
                }

                res = true;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    public String getExistingPath(String folder, String fileName) {
        String res = null;
        String filePathName = getPath(folder, fileName);
        if(filePathName != null) {
            File file = new File(filePathName);
            // A directory with the same name does not count as an existing cache file.
            if(file.exists() && !file.isDirectory()) {
                res = filePathName;
            }
        }

        return res;
    }

    /** 读数据
     */
    public byte[] read(String folder, String fileName) {
        byte[] byteData = null;
        String filePathName = getExistingPath(folder, fileName);
        if(filePathName != null) {
            File file = new File(filePathName);

            try {
                FileInputStream fis = new FileInputStream(file);
                // available() is taken as the file length and filled by a single read call; an
                // empty file yields null.
                int nlen = fis.available();
                if(nlen > 0) {
                    byteData = new byte[nlen];
                    fis.read(byteData);
                }

                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return byteData;
    }

}
