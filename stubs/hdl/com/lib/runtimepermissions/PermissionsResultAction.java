/*
 * Stand-in for HPermissions' result callback (hdl.com.lib.runtimepermissions), a library that no
 * registry serves: told once that every permission was granted, or of each one that was denied.
 */
package hdl.com.lib.runtimepermissions;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
