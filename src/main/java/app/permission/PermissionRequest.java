/*
 * Checks, without prompting the user, whether the app already holds each requested permission and
 * reports the split to a PermissionCallback. request sorts the permissions into granted and denied
 * lists through checkPermissions, then calls notifyGranted before notifyDenied. Below API 23 (M)
 * every permission is reported granted without a check. Setters must run before request, since
 * permissions stays null until setPermissions is called.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements PermissionBuilder {

    private int requestCode;
    private String[] permissions;
    private PermissionCallback callback;
    /**
     * Both lists accumulate across calls to request on the same instance; nothing here clears
     * them.
     */
    private List<String> deniedList = new ArrayList<>();
    private List<String> grantedList = new ArrayList<>();
    private Context context;

    @NonNull
    @Override
    public PermissionBuilder callback(PermissionCallback callback) {
        // Delegates to setCallback, which returns this same instance.
        return setCallback(callback);
    }

    public PermissionRequest(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PermissionBuilder setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @NonNull
    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public PermissionBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void request() {
        // Runtime permissions do not exist before M, so the whole array is passed to the granted
        // callback unchecked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyGranted(Arrays.asList(permissions));
            return;
        }
        checkPermissions(context, permissions);
        // Granted fires before denied, and each fires only when its list is non-empty, so an
        // all-granted request produces one callback.
        notifyGranted(grantedList);
        notifyDenied(deniedList);
    }

    private void notifyGranted(@NonNull List<String> grantedList) {
        // A null callback or empty list skips the call.
        if (callback != null && grantedList.size() > 0) {
            callback.onPermissionsGranted(requestCode, grantedList);
        }
    }

    private void notifyDenied(@NonNull List<String> deniedList) {
        if (callback != null && deniedList.size() > 0) {
            callback.onPermissionsDenied(requestCode, deniedList);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissions(Context context, @NonNull String... permissions) {
        // Each entry lands in exactly one list, so a permission given twice appears twice.
        for (String permission : permissions) {
            int status = getPermissionStatus(context, permission);
            if (status == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
    }

    /**
     * Get permission status
     *
     * @param context    application context
     * @param permission the android.Manifest.permission to query
     * @return {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}
     */
    public static int getPermissionStatus(Context context, String permission) {
        // Null or empty names throw IllegalArgumentException, which propagates out of request.
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is null");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // Checks against this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
