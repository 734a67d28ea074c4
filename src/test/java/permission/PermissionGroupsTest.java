/*
 * Checks that getDeniedPermissions returns just the asked permissions the application does not
 * hold: with only CAMERA granted, RECORD_AUDIO alone is returned.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionGroupsTest {

    @Test
    public void deniedPermissionsAreTheOnesNotGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts each test with no permissions granted, so RECORD_AUDIO counts as
        // denied.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        String[] asked = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        assertEquals(Arrays.asList("android.permission.RECORD_AUDIO"),
                PermissionGroups.getDeniedPermissions(app, asked));
    }
}
