/*
 * Checks the launch path end to end under Robolectric. The package's launch intent must name
 * SplashActivity, and building that activity must set up crash reporting and register push with
 * the string-resource ids, in production mode, with a Launch event tracked. One second of
 * main-looper time must then start MainActivity and finish the splash. The intent it started is
 * used to build the home screen, whose title must read the home menu label.
 */
package com.ixvavio.ixvavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.crashlytics.android.Crashlytics;
import com.growthpush.GrowthPush;
import com.growthpush.model.Environment;
import com.ixvavio.ixvavio.controller.activity.MainActivity;
import com.ixvavio.ixvavio.controller.activity.SplashActivity;

import io.fabric.sdk.android.Fabric;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the splash, which sets up its services and hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSplashOpensHomeAfterOneSecond() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(Fabric.getKit(Crashlytics.class));
        GrowthPush push = GrowthPush.getInstance();
        assertEquals(app.getString(R.string.growthbeat_applicationId), push.getApplicationId());
        assertEquals(app.getString(R.string.growthbeat_credentailId), push.getCredentialId());
        assertEquals(Environment.production, push.getEnvironment());
        assertTrue(push.getTrackedEvents().contains("Launch"));

        // idleFor runs only the main-looper tasks due within one second. If the splash waits
        // longer, no next activity is queued, getNextStartedActivity returns null and the next
        // line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.menu_home),
                ((android.widget.TextView) main.findViewById(R.id.title)).getText().toString());
    }
}
