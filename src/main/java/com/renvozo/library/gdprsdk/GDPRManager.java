/*
 * Decides whether the device counts as being in a GDPR region. The SIM checker reads the mobile
 * country code from the first three digits of the SIM operator and reports one of three states.
 * The locale checker tests the country of the primary locale. The default combines them: a usable
 * SIM answer wins, and the locale is consulted only when the SIM state is UNAVAILABLE. isInGdpr
 * uses the checker installed with setChecker, or the default when none is set.
 */
package com.renvozo.library.gdprsdk;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;

import app.logging.ErrorLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GDPRManager {

    /**
     * Null means isInGdpr uses defaultChecker, and setChecker(null) restores that.
     */
    private static GdprChecker overrideChecker = null;

    public static final GdprChecker localeChecker = new GDPRManager.GdprChecker() {
        public boolean isGdprRegion(Context context) {
            Locale locale;
            // LocaleList exists from API 24, where its first entry is the top preferred locale;
            // older versions only have the single default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            // The lookup is a case-sensitive string match, and a locale with no country gives an
            // empty string, which yields false.
            return GDPRManager.gdprCountryCodes.contains(locale.getCountry());
        }
    };

    public static final GdprStateChecker simChecker = new GdprStateChecker() {
        public GDPR_STATE getGdprState(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int mcc = 0;
            String simProvider;
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simProvider = tm.getSimOperator();

                // An operator string shorter than three characters holds no full country code, so
                // the state is UNAVAILABLE.
                if (simProvider != null && simProvider.length() >= 3) {
                    try {
                        mcc = Integer.parseInt(simProvider.substring(0, 3));
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }

                    // A parse failure leaves mcc at 0, so it also ends here. For example, "23415"
                    // parses to 234, which is in gdprMccCodes and gives IN_GDPR.
                    if (mcc < 1) {
                        return GDPR_STATE.UNAVAILABLE;
                    } else {
                        return GDPRManager.gdprMccCodes.contains(mcc) ? GDPR_STATE.IN_GDPR : GDPR_STATE.NOT_IN_GDPR;
                    }
                } else {
                    return GDPR_STATE.UNAVAILABLE;
                }
            } else {
                return GDPR_STATE.UNAVAILABLE;
            }
        }

        public boolean isGdprRegion(Context context) {
            GDPR_STATE state = this.getGdprState(context);
            // Only IN_GDPR counts as a GDPR region, so an unreadable SIM answers false here rather
            // than falling back to the locale.
            return state != GDPR_STATE.UNAVAILABLE && state != GDPR_STATE.NOT_IN_GDPR;
        }
    };

    public static final GdprChecker simOrLocaleChecker = new GdprChecker() {
        public boolean isGdprRegion(Context context) {
            GDPR_STATE state = GDPRManager.simChecker.getGdprState(context);
            return state != GDPR_STATE.UNAVAILABLE ? state == GDPR_STATE.IN_GDPR : GDPRManager.localeChecker.isGdprRegion(context);
        }
    };

    public static final GdprChecker defaultChecker = GDPRManager.simOrLocaleChecker;
    public static List<String> gdprCountryCodes = Arrays.asList(new String[]{"AT", "IT", "BE", "BG", "LV", "LT", "HR", "LU", "CY", "MT", "CZ", "CS", "NL", "DK", "PL", "EE", "PT", "FI", "SF", "RO", "SK", "FR", "DE", "SI", "GR", "ES", "HU", "SE", "IE", "GB", "GF"});
    public static List<Integer> gdprMccCodes = Arrays.asList(new Integer[]{232, 222, 206, 284, 247, 246, 219, 270, 280, 278, 230, 204, 238, 260, 248, 268, 244, 226, 231, 208, 340, 647, 547, 546, 308, 262, 293, 202, 214, 216, 240, 272, 234, 235, 365, 995, 348, 346, 750, 266, 354});

    public GDPRManager() {
    }

    public static void setChecker(GDPRManager.GdprChecker checker) {
        overrideChecker = checker;
    }

    public static boolean isInGdpr(Context context) {
        return (overrideChecker == null ? defaultChecker : overrideChecker).isGdprRegion(context);
    }

    public static interface GdprStateChecker extends GdprChecker {
        GDPR_STATE getGdprState(Context context);
    }

    public interface GdprChecker {
        boolean isGdprRegion(Context context);
    }

    public static enum GDPR_STATE {
        UNAVAILABLE,
        NOT_IN_GDPR,
        IN_GDPR;

        private GDPR_STATE() {
        }
    }

}
