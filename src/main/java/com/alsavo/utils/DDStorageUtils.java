package com.alsavo.utils;

import android.content.Context;

import java.io.File;

public class DDStorageUtils {

    /**
     * The app's cache directory, ending with a separator: the external one when mounted, else the
     * internal one.
     */
    public static String getCacheDirectoryPath(Context context) {
        File dir = context.getExternalCacheDir();
        // null when external storage is not available.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Creates the directory if it is not there yet; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
