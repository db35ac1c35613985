/*
 * Checks MapActivity's location prompts with GPS turned off. The first map screen asks for fine
 * location and shows no dialog. Later screens ask nothing, and the GPS dialog is shown only once.
 * A permission answer either restarts the map or explains a denial in a dialog. The shown-dialog
 * list accumulates within a test, so its counts include dialogs from earlier screens.
 */
package com.ixvavio.ixvavio.controller.activity;

import static com.ixvavio.ixvavio.controller.fragment.CourseMapTest.mapScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MapActivity's location permission and GPS prompts. */
@RunWith(RobolectricTestRunner.class)
public class LocationPromptTest {

    private static void assertRestartsMap(MapActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set while allowing other
        // flags on the restart intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void permissionIsAskedOnceThenGpsOnce() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        MapActivity first = mapScreen().setup().get();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(first).getLastRequestedPermission().requestedPermissions);
        // The permission request starts the system screen as an activity, and taking it here keeps
        // it from being read later as the map's next activity.
        shadowOf(first).getNextStartedActivity(); // the system's permission screen
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        MapActivity second = mapScreen().setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Pressing the dialog's positive button leads to a map restart once the main looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        HomeTest.idle(0);
        assertRestartsMap(second);

        MapActivity third = mapScreen().setup().get();
        assertNull(shadowOf(third).getLastRequestedPermission());
        // Still one: the third screen does not show the GPS dialog again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void grantRestartsTheMapAndDenialExplains() {
        MapActivity a = mapScreen().setup().get();
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        a.onRequestPermissionsResult(MapActivity.REQUEST_LOCATION_PERMISSION, fine,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertRestartsMap(a);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        a.onRequestPermissionsResult(MapActivity.REQUEST_LOCATION_PERMISSION, fine,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial starts nothing and adds one explanation dialog.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
