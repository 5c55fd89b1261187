package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import app.device.DeviceInfo;
import app.logging.LogFacade;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.content.Switcher;

/**
 * Permission utils
 */
public class PermissionUtils {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private PermissionUtils() {

    }

    /**
     * permission request builder for activity context
     *
     * @param activity {@link Activity}
     * @return {@link PermissionBuilder}
     */
    public static PermissionBuilder with(Activity activity) {
        // An Activity is a Context, so both overloads build the same request type.
        return new PermissionRequest(activity);
    }

    /**
     * permission request builder for a context
     *
     * @param context {@link Context}
     * @return {@link PermissionBuilder}
     */
    public static PermissionBuilder with(Context context) {
        return new PermissionRequest(context);
    }

    /**
     * Get permission status
     *
     * @param context    application context
     * @param permission the android.Manifest.permission to query
     * @return {@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}
     */
    public static int getPermissionStatus(Context context, String permission) {
        return PermissionRequest.getPermissionStatus(context, permission);
    }

    /**
     * If has permission
     *
     * @param context    application context
     * @param permission the android.Manifest.permission to query
     * @return if has permission
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below Android M this is always true, because the status is reported as granted.
        return getPermissionStatus(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether can run perform refresh actions
     *
     * @return whether can do refresh
     */
    public static boolean canRefresh(AppConfig appConfig, String tag) {
        // Stops at the first failing check and logs the reason under the given tag. All four
        // checks must pass.
        if (!appConfig.isMainProcess()) {
            LogFacade.debug(tag, "Cancel refresh current isn't main process.");
            return false;
        }

        if (!appConfig.isSwitchOn(Switcher.NETWORK)) {
            LogFacade.debug(tag, "Cancel refresh current NETWORK switcher Off.");
            return false;
        }

        // INTERNET is granted at install, so this check fails mainly when the manifest does not
        // declare it.
        if (!hasPermission(appConfig.getContext(), Manifest.permission.INTERNET)) {
            LogFacade.debug(tag, "Cancel refresh current miss net permission.");
            return false;
        }

        if (!DeviceInfo.Network.isConnected(appConfig.getContext())) {
            LogFacade.debug(tag, "Cancel refresh current miss network.");
            return false;
        }

        return true;
    }
}
