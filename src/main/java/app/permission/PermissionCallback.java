package app.permission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Results carry the request code set on the builder, so one callback can tell several requests
 * apart.
 */
public interface PermissionCallback {

    /**
     * Permissions request granted
     *
     * @param requestCode        permission request code
     * @param grantedPermissions request granted
     */
    void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions);

    /**
     * Permissions request denied
     *
     * @param requestCode       permission request code
     * @param deniedPermissions request denied
     */
    void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions);
}
