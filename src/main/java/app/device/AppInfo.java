package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about this app and the device's locale.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /**
     * The version name from the package, or null when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Language and country of the default locale, e.g. {"en", "US"}.
     */
    public static String[] getLocale() {
        Locale locale = Locale.getDefault();
        return new String[]{locale.getLanguage(), locale.getCountry()};
    }

    /**
     * The default time zone's id, e.g. "Europe/Berlin".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
