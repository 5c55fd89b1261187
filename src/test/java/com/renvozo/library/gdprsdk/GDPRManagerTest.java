package com.renvozo.library.gdprsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvozo.library.gdprsdk.GDPRManager.GDPR_STATE;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class GDPRManagerTest {

    private final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    @Test
    public void regionByLocaleAndBySimCountry() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        Locale.setDefault(Locale.GERMANY);
        assertTrue(GDPRManager.localeChecker.isGdprRegion(context));
        Locale.setDefault(Locale.US);
        assertFalse(GDPRManager.localeChecker.isGdprRegion(context));

        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("26201");
        assertEquals(GDPR_STATE.IN_GDPR, GDPRManager.simChecker.getGdprState(context));
        assertTrue(GDPRManager.isInGdpr(context));
        sim.setSimOperator("310260");
        assertEquals(GDPR_STATE.NOT_IN_GDPR, GDPRManager.simChecker.getGdprState(context));
        sim.setSimOperator("ab");
        assertEquals(GDPR_STATE.UNAVAILABLE, GDPRManager.simChecker.getGdprState(context));

        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(GDPR_STATE.UNAVAILABLE, GDPRManager.simChecker.getGdprState(context));
        Locale.setDefault(Locale.FRANCE);
        assertTrue(GDPRManager.simOrLocaleChecker.isGdprRegion(context));
    }
}
