package com.quavolin.android.download.manager;

import android.os.StatFs;

import com.quavolin.core.db.PreferencesManager;
import com.quavolin.core.utils.ContextProvider;

import java.io.File;

/**
 * Where downloads are stored: 1 the phone's storage, 2 a removable SD card, 0 neither.
 */
public class StoreManager {

    /** The saved choice while its storage is there, else the phone's storage, else 0. */
    public static int getCurrentStoreLocation() {
        if (PreferencesManager.getInstance().getDownloadLocation() == 2 && getStoreDir(2) != null) {
            return 2;
        }
        return getStoreDir(1) != null ? 1 : 0;
    }

    public static void setCurrentStoreLocation(int location) {
        PreferencesManager.getInstance().setDownloadLocation(location);
    }

    /** The download folder at the current location, or null at 0. */
    public static String getDownloadPath() {
        File dir = getStoreDir(getCurrentStoreLocation());
        return dir == null ? null : new File(dir, "download").getAbsolutePath();
    }

    /** The app's folder on the storage of the location (1 the first, 2 the second), or null when it is not there. */
    static File getStoreDir(int location) {
        if (location < 1) {
            return null;
        }
        File[] dirs = ContextProvider.getApplicationContext().getExternalFilesDirs(null);
        return dirs.length >= location ? dirs[location - 1] : null;
    }

    public static class StoreDeviceInfo {

        /** Bytes free for the app on the storage of the path; 0 when it cannot be read. */
        public static long getAvailableSpace(String path) {
            try {
                return new StatFs(path).getAvailableBytes();
            } catch (IllegalArgumentException e) {
                return 0;
            }
        }
    }
}
