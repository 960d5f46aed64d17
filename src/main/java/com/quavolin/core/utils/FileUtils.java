package com.quavolin.core.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes the folder at path and the ".nomedia" marker in it, which keeps its media out of the
     * gallery.
     */
    public static boolean createFile(String path) {
        if (!createDir(path)) {
            return false;
        }
        File noMedia = new File(path, ".nomedia");
        try {
            return noMedia.exists() || noMedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
