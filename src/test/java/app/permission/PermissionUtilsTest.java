package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void requestReportsGrantedAndDeniedPermissionsApart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final List<String> results = new ArrayList<String>();

        PermissionUtils.with((Context) app)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                .setRequestCode(7)
                .callback(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> granted) {
                        results.add(requestCode + " granted " + granted);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> denied) {
                        results.add(requestCode + " denied " + denied);
                    }
                })
                .request();

        assertEquals(Arrays.asList(
                "7 granted [" + Manifest.permission.CAMERA + "]",
                "7 denied [" + Manifest.permission.ACCESS_FINE_LOCATION + "]"), results);
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
