/*
 * Stand-in for HPermissions (hdl.com.lib.runtimepermissions), a runtime-permission helper that no
 * registry serves: reports granted when every permission that the manifest requests is granted,
 * else asks Android for the missing ones and reports each of them denied.
 */
package hdl.com.lib.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class HPermissions {

    private static final int REQUEST_CODE = 0x4850;
    private static final HPermissions sInstance = new HPermissions();

    public static HPermissions getInstance() {
        return sInstance;
    }

    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always known.
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Android answers the request later, to the activity; until then each is still denied.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        for (String permission : missing) {
            action.onDenied(permission);
        }
    }
}
