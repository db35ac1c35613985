/*
 * Exercises the title bar and sliding side menu shared by every BaseActivity screen, on the home
 * screen, the in-app browser and the map. Tests read BaseActivity's main, menu, mask and is_open
 * fields directly. Each menu action is checked after 300 ms of main-looper time, which covers the
 * slide. A tapped row starts its screen only once the menu has closed.
 */
package com.ixvavio.ixvavio.controller.activity;

import static com.ixvavio.ixvavio.controller.activity.HomeTest.assertOpened;
import static com.ixvavio.ixvavio.controller.activity.HomeTest.drawAfter;
import static com.ixvavio.ixvavio.controller.activity.HomeTest.idle;
import static com.ixvavio.ixvavio.controller.activity.HomeTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.fragment.CourseMapTest;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The title bar and the sliding side menu of every BaseActivity screen. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    private static final Locale DEFAULT = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(DEFAULT);
    }

    private static View navButton(BaseActivity a, int index) {
        // Title bar buttons are the title view's siblings, taken by index: 0 acts as back and 2
        // opens the side menu.
        return ((ViewGroup) a.findViewById(R.id.title).getParent()).getChildAt(index);
    }

    /** Taps the side menu row with this label; the menu must be open. */
    private static void tapRow(BaseActivity a, String label) {
        // The rows are the children of the menu's first child. The row tapped is the first group
        // whose second child is a TextView with this label; children that are not groups are
        // skipped.
        ViewGroup rows = (ViewGroup) a.menu.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof ViewGroup && label.equals(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void openMenu(BaseActivity a) {
        navButton(a, 2).performClick();
        idle(300);
    }

    private static WebActivity startWeb(String title) {
        Intent i = new Intent().putExtra("title", title).putExtra("url", "https://www.ixvavio.example/index.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        idle(0);
        return web;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuSlidesOpenAndItsRowOpensWhenItCloses() {
        MainActivity home = startHome();
        openMenu(home);
        // Opening moves the main area left by the full menu width, so its left edge sits at minus
        // that width, and makes the mask clickable so a tap on it closes the menu.
        assertEquals(-home.menu.getWidth(), home.main.getLeft());
        assertEquals(View.VISIBLE, home.menu.getVisibility());
        assertTrue(home.mask.isClickable());
        // The open menu is drawn: in its first row, past the label and left of the scroll bar, its colour shows.
        Bitmap drawn = drawAfter(home, 0);
        View row = ((ViewGroup) home.menu.getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The sampled pixel lies a quarter of the menu width in from the screen's right edge,
        // level with the middle of the first row.
        assertEquals(0xff333333, drawn.getPixel(drawn.getWidth() - home.menu.getWidth() / 4, at[1] + row.getHeight() / 2));

        home.mask.performClick();
        idle(300);
        assertEquals(0, home.main.getLeft());
        assertEquals(View.INVISIBLE, home.menu.getVisibility());
        assertFalse(home.mask.isClickable());

        openMenu(home);
        tapRow(home, "Guide");
        // Right after the tap nothing has started. Only after another 300 ms, with the menu
        // closed, does the guide open in the outside browser.
        assertNull(shadowOf(home).getNextStartedActivity());
        idle(300);
        assertOpened(home, null, null, home.getString(R.string.domain) + "guide/");
        assertEquals(View.INVISIBLE, home.menu.getVisibility());
    }

    @Test
    public void rowOfTheScreenShownOnlyClosesTheMenu() {
        MainActivity home = startHome();
        openMenu(home);
        tapRow(home, "Home");
        idle(300);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.is_open);
        assertFalse(home.isFinishing());

        WebActivity web = startWeb("Official site");
        assertEquals("Official site", ((TextView) web.findViewById(R.id.title)).getText().toString());
        openMenu(web);
        tapRow(web, "Home");
        idle(300);
        Intent i = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // From any screen other than home, Home starts MainActivity with exactly
        // FLAG_ACTIVITY_CLEAR_TOP and finishes the current screen. The flags are compared whole
        // here, not masked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, i.getFlags());
        assertTrue(web.isFinishing());
    }

    @Test
    public void rowOpensOnTheMapRestartedWithoutATitleAfterTheGrant() {
        MapActivity map = CourseMapTest.mapScreen().setup().get();
        shadowOf(map).getNextStartedActivity(); // the system's permission screen
        map.onRequestPermissionsResult(MapActivity.REQUEST_LOCATION_PERMISSION,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The screen is built from the restart intent that the grant started, not from mapScreen's
        // intent with its Map title, and its rows must still work.
        MapActivity restarted = Robolectric.buildActivity(MapActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        openMenu(restarted);
        tapRow(restarted, "Official site");
        idle(300);
        assertOpened(restarted, WebActivity.class, "Official site", restarted.getString(R.string.domain) + "index.html");
    }

    @Test
    public void backButtonFinishesTheScreen() {
        WebActivity web = startWeb("Official site");
        navButton(web, 0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void transferGuideStaysInAppOnlyForJapan() {
        MainActivity home = startHome();
        String url = home.getString(R.string.domain) + "transfer/";
        // selectMenu is static and takes a label, so menu actions can be checked without opening
        // the menu. Transfer guide opens in WebActivity only when the default locale is
        // Locale.JAPAN; Locale.JAPANESE, which has no country, still opens the outside browser.
        BaseActivity.selectMenu(home, "Transfer guide");
        assertOpened(home, null, null, url);

        Locale.setDefault(Locale.JAPAN);
        BaseActivity.selectMenu(home, "Transfer guide");
        assertOpened(home, WebActivity.class, "Transfer guide", url);

        Locale.setDefault(Locale.JAPANESE);
        BaseActivity.selectMenu(home, "Transfer guide");
        assertOpened(home, null, null, url);
    }

    @Test
    public void specialOpensItsWholeUrlOutside() {
        MainActivity home = startHome();
        BaseActivity.selectMenu(home, "Special");
        // Special opens the url_special string as it stands, not as a path under the domain.
        assertOpened(home, null, null, home.getString(R.string.url_special));
    }
}
