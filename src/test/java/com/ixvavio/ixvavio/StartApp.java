/*
 * Runs the launch path as a device would, printing what a user would see instead of asserting it.
 * It prints the launcher activity named by the package's launch intent, the activity started after
 * one second of main-looper time, the home grid's menu labels, and the texts of the main area and
 * the side menu. Both activities are resolved by class name from their intents, so a change of
 * launcher or home screen shows up without editing this class.
 */
package com.ixvavio.ixvavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavio.ixvavio.controller.fragment.MainActivityFragment;
import com.ixvavio.ixvavio.view.MenuItemAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a phone would (README: "Start the app"): the launcher's
 * activity, then the screen it opens after the splash, printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName followed by asSubclass turns the intent's component name into an Activity
        // class, and throws ClassCastException if the named class is not an activity.
        Activity splash = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("Launched " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Splash finished: " + splash.isFinishing() + "; in front: " + front.getClass().getSimpleName());

        MainActivityFragment home = (MainActivityFragment) ((android.support.v4.app.FragmentActivity) front)
                .getSupportFragmentManager().findFragmentByTag("MainActivityFragment");
        List<String> items = new ArrayList<>();
        for (MenuItemAdapter.IconData item : ((MenuItemAdapter) home.mGridView.getAdapter()).menus) {
            // Cells whose menuName is 0 are empty slots and have no label to print.
            if (item.menuName != 0) items.add(front.getString(item.menuName));
        }
        System.out.println("Menu grid: " + items);
        System.out.println("Labels shown: " + texts(front.findViewById(R.id.main), true));
        System.out.println("Side menu (behind the Menu button): " + texts(front.findViewById(R.id.menu), false));
    }

    /**
     * Collects the texts of TextViews under a view, depth first. With shownOnly set, a TextView
     * counts only if isShown also holds, which requires its ancestors to be visible; otherwise
     * only its own visibility matters. A GONE group is skipped along with its children, while an
     * INVISIBLE group is still walked.
     */
    private static List<String> texts(View view, boolean shownOnly) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && (!shownOnly || view.isShown()) && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), shownOnly));
            }
        }
        return out;
    }
}
