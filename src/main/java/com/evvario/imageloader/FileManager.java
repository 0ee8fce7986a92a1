/*
 * Builds a file-storage folder path by appending a fixed subfolder to the result of
 * CommonUtil.getRootFilePath().
 */
package com.evvario.imageloader;

/**
 * SDCard文件管理类
 */
public class FileManager {
    public static String getSaveFilePath() {
        if (CommonUtil.hasSDCard()) {
            return CommonUtil.getRootFilePath() + "com.sampleuser/files/";
        } else {
            // Unlike the SD-card branch, this path has no trailing slash.
            return CommonUtil.getRootFilePath() + "com.sampleuser/files";
        }
    }
}
