/*
 * Resolves the working directory Apis.APP_DOWNLOAD_DIR under the app's getFilesDir(), and its
 * Apis.IMAGE_DIR subfolder, as absolute paths ending in "/". It creates both directories on
 * request and writes byte arrays into the working directory.
 */
package com.norvavel.pkgame.io;

import android.content.Context;

import com.norvavel.pkgame.Apis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 工作目录访问：应用私有files目录下的pkgame/及其Images/子目录
 */
public class FileAccessor {

    private String currentDir;
    private String imageDir;

    public FileAccessor(Context context) {
        File base = new File(context.getFilesDir(), Apis.APP_DOWNLOAD_DIR);
        // The trailing slash lets callers append a file name directly, as saveStreamFile does.
        currentDir = base.getAbsolutePath() + "/";
        imageDir = new File(base, Apis.IMAGE_DIR).getAbsolutePath() + "/";
    }

    /**
     * 创建工作目录和图片目录
     */
    public void initDir(Context context) {
        // mkdirs does nothing when a directory already exists, so calling this again does no harm.
        new File(currentDir).mkdirs();
        new File(imageDir).mkdirs();
    }

    public String getCurrentDir() {
        return currentDir;
    }

    public String getImageDir() {
        return imageDir;
    }

    /**
     * 将数据写入工作目录下的fileName，已有文件被覆盖
     */
    public void saveStreamFile(String fileName, byte[] data) throws IOException {
        // Creating the directory here lets a write succeed even if initDir was never called.
        new File(currentDir).mkdirs();
        FileOutputStream out = new FileOutputStream(currentDir + fileName);
        try {
            out.write(data);
        } finally {
            // Closing in finally releases the file even when write throws; the IOException still
            // reaches the caller.
            out.close();
        }
    }
}
