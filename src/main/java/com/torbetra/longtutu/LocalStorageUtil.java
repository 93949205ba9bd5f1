/*
 * Builds the app's local storage layout once: a root directory under external storage, or under
 * the app's private files directory when external space reports -1, plus cache and upload
 * subdirectories and fixed file paths inside the root. The first context given to getInstance
 * decides the layout, and the same instance is returned afterwards. If both space checks report
 * -1, initialization returns early and every path stays null for the life of the process, since
 * the instance is already stored.
 */
package com.torbetra.longtutu;

import android.content.Context;
import android.os.Environment;

import com.obnovan.base.utils.DeviceInfoUtil;

import java.io.File;

/**
 * All of the Files DIR provider
 * <p>
 * You should check the External Storage existsPlease
 * </p>
 */
public class LocalStorageUtil {
    private static LocalStorageUtil instance = null;


    /**
     * Relative path appended to whichever root is chosen.
     */
    private static String BASE_DIR = "data/tutu";
    private static final String FILE_CACHE_DIR = "caches";
    private static final String FILE_UPLOAD_DIR = "upload";

    /**
     * Root directory; every other path here is built from it.
     */
    private String mSdcardAbsolutePath;
    private String mImageCacheAbsoluteDir;
    private String mUploadPointAbsoluteDir;

    private String mUploadUserPhotoTempFilePath;
    private String mUploadUserPhotoHandledFilePath;
    private String uploadUserPhotoSharePath;

    private String uploadVideoPath;
    private String uploadPhotoID1;
    private String uploadPhotoID2;

    /**
     * Use this method to get instance of the LocalStorageUtil. </br>
     */
    public static LocalStorageUtil getInstance(Context context) {
        // The instance is stored before initLocalDir runs and is never rebuilt, so later contexts
        // are ignored.
        if (instance == null) {
            instance = new LocalStorageUtil();
            instance.initLocalDir(context);
        }
        return instance;
    }

    /**
     * 初始化本地文件路径
     *
     * @param context
     */
    private void initLocalDir(Context context) {

        long availableSDCardSpace = DeviceInfoUtil.getExternalStorageSpace();
        String location;
        // -1 from the space query is taken as "external storage unavailable".
        if (availableSDCardSpace != -1) {
            location = Environment
                    .getExternalStorageDirectory()
                    + File.separator
                    + BASE_DIR;
        } else {
            long availableInternalSpace = DeviceInfoUtil
                    .getInternalStorageSpace();
            // With no usable storage at all, nothing below is set and all getters return null.
            if (availableInternalSpace == -1) {
                return;
            }
            // Example: with a files directory of /x/files, the root becomes /x/files/data/tutu.
            location = context.getFilesDir().getPath() + File.separator
                    + BASE_DIR;
        }

        // Example: with a storage root of /sdcard, the cache directory is /sdcard/data/tutu/caches
        // and the upload directory /sdcard/data/tutu/upload.
        setSdcardAbsolutePath(location);
        setImageCacheAbsoluteDir(location + File.separator + FILE_CACHE_DIR);
        setUploadPointAbsoluteDir(location + File.separator + FILE_UPLOAD_DIR);

        File file = new File(getSdcardAbsolutePath());
        if (!file.exists()) {
            // mkdirs also creates missing parents, so the root exists before its subdirectories
            // are made.
            file.mkdirs();
        }

        File file2 = new File(getImageCacheAbsoluteDir());
        if (!file2.exists()) {
            file2.mkdirs();
        }

        File file3 = new File(getUploadPointAbsoluteDir());
        if (!file3.exists()) {
            file3.mkdirs();
        }

        // These are only paths; no file is created here, and each caller using a given path writes
        // to the same single file.
        setUploadUserPhotoHandledFilePath(location + File.separator
                + "handled.jpg");
        setUploadUserPhotoTempFilePath(location + File.separator
                + "unhandled.jpg");

        setUploadUserPhotoSharePath(location + File.separator
                + "share.jpg");

        setUploadVideoPath(location + File.separator
                + "video_temp.mp4");

        setUploadPhotoID1(location+ File.separator
                + "idphoto1.jpg");
        setUploadPhotoID2(location+ File.separator
                + "idphoto2.jpg");

    }

    /**
     * Getters return null when initialization returned early; setters replace a path without
     * creating any directory.
     */
    public String getSdcardAbsolutePath() {
        return mSdcardAbsolutePath;
    }

    public void setSdcardAbsolutePath(String sdcardAbsolutePath) {
        this.mSdcardAbsolutePath = sdcardAbsolutePath;
    }

    public String getImageCacheAbsoluteDir() {
        return mImageCacheAbsoluteDir;
    }

    public void setImageCacheAbsoluteDir(String imageCacheAbsoluteDir) {
        this.mImageCacheAbsoluteDir = imageCacheAbsoluteDir;
    }

    public String getUploadUserPhotoTempFilePath() {
        return mUploadUserPhotoTempFilePath;
    }

    public void setUploadUserPhotoTempFilePath(
            String uploadUserPhotoTempFilePath) {
        this.mUploadUserPhotoTempFilePath = uploadUserPhotoTempFilePath;
    }

    public String getUploadUserPhotoHandledFilePath() {
        return mUploadUserPhotoHandledFilePath;
    }

    public void setUploadUserPhotoHandledFilePath(
            String uploadUserPhotoHandledFilePath) {
        this.mUploadUserPhotoHandledFilePath = uploadUserPhotoHandledFilePath;
    }

    public String getUploadPointAbsoluteDir() {
        return mUploadPointAbsoluteDir;
    }

    public void setUploadPointAbsoluteDir(String mFileUploadPointAbsoluteDir) {
        this.mUploadPointAbsoluteDir = mFileUploadPointAbsoluteDir;
    }

    public String getUploadUserPhotoSharePath() {
        return uploadUserPhotoSharePath;
    }

    public void setUploadUserPhotoSharePath(String uploadUserPhotoSharePath) {
        this.uploadUserPhotoSharePath = uploadUserPhotoSharePath;
    }

    public String getUploadVideoPath() {
        return uploadVideoPath;
    }

    public void setUploadVideoPath(String uploadVideoPath) {
        this.uploadVideoPath = uploadVideoPath;
    }

    public String getUploadPhotoID1() {
        return uploadPhotoID1;
    }

    public void setUploadPhotoID1(String uploadPhotoID1) {
        this.uploadPhotoID1 = uploadPhotoID1;
    }

    public String getUploadPhotoID2() {
        return uploadPhotoID2;
    }

    public void setUploadPhotoID2(String uploadPhotoID2) {
        this.uploadPhotoID2 = uploadPhotoID2;
    }
}
