/*
 * Drives the home screen that MainActivity builds through MainActivityFragment: the order of the
 * grid's labels, which cells are hidden, what each cell and button starts, and how the arrows page
 * the grid. The helpers startHome, idle, assertOpened and drawAfter are reused by the other
 * activity tests. Each check of an opened screen consumes that intent from the activity's
 * started-activity queue, so checks must follow their taps in the same order.
 */
package com.ixvavio.ixvavio.controller.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.fragment.MainActivityFragment;
import com.ixvavio.ixvavio.view.MenuItemAdapter;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's grid and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The locale in effect when the class loads. The Japanese test changes the JVM default, and
     * the After method restores this value so later tests see the default grid.
     */
    private static final Locale DEFAULT = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(DEFAULT);
    }

    /**
     * Builds MainActivity through its whole lifecycle and runs pending main-looper tasks, so the
     * fragment and its grid exist before a test reads them.
     */
    static MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return home;
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivityFragment fragment(MainActivity home) {
        return (MainActivityFragment) home.getSupportFragmentManager().findFragmentByTag("MainActivityFragment");
    }

    /** The next screen started: the in-app browser with its title and url, or a class, or a browser. */
    static void assertOpened(Activity from, Class<?> screen, String title, String url) {
        // getNextStartedActivity removes the intent it returns, so successive calls check screens
        // in the order they were started. A null screen means a VIEW intent for an outside
        // browser, checked by its data url. Otherwise the component class and the title and url
        // extras are compared, and null matches an absent extra.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (screen == null) {
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(url, i.getDataString());
        } else {
            assertEquals(screen.getName(), i.getComponent().getClassName());
            assertEquals(title, i.getStringExtra("title"));
            assertEquals(url, i.getStringExtra("url"));
        }
    }

    private static int[] names(MainActivity home) {
        MenuItemAdapter.IconData[] menus = ((MenuItemAdapter) fragment(home).mGridView.getAdapter()).menus;
        int[] names = new int[menus.length];
        for (int i = 0; i < menus.length; i++) names[i] = menus[i].menuName;
        return names;
    }

    private static void tap(MainActivity home, int position) {
        MainActivityFragment f = fragment(home);
        // performItemClick takes the child view, the position and an id, and the position is
        // passed as the id as well.
        f.mGridView.performItemClick(f.mGridView.getChildAt(position), position, position);
    }

    @Test
    public void gridItemsOpenTheirTargets() {
        MainActivity home = startHome();
        String d = home.getString(R.string.domain);
        // Outside the Japanese locale the grid holds twelve entries; a 0 name marks an empty cell,
        // at positions 5, 9, 10 and 11.
        assertArrayEquals(new int[] {R.string.menu_official_site, R.string.menu_map, R.string.menu_entry,
                R.string.menu_instagram, R.string.menu_youtube, 0, R.string.menu_season_trial,
                R.string.menu_facebook, R.string.menu_twitter, 0, 0, 0}, names(home));
        for (int empty : new int[] {5, 9, 10, 11}) {
            assertEquals(View.GONE, fragment(home).mGridView.getChildAt(empty).getVisibility());
        }

        tap(home, 0);
        assertOpened(home, WebActivity.class, "Official site", d + "index.html");
        tap(home, 1);
        assertOpened(home, MapActivity.class, "Map", null);
        tap(home, 2);
        // Entry and the season trial leave the app and open their domain paths in the outside
        // browser.
        assertOpened(home, null, null, d + "entry/");
        tap(home, 3);
        assertOpened(home, WebActivity.class, "Instagram", home.getString(R.string.url_instgram));
        tap(home, 4);
        assertOpened(home, WebActivity.class, "YouTube", home.getString(R.string.url_youtube));
        tap(home, 6);
        assertOpened(home, null, null, d + "schedule/");
        tap(home, 7);
        assertOpened(home, WebActivity.class, "Facebook", home.getString(R.string.url_facebook));
        tap(home, 8);
        assertOpened(home, WebActivity.class, "Twitter", home.getString(R.string.url_twitter));
    }

    @Test
    public void japaneseShowsNewsInGridAndMenu() {
        MainActivity other = startHome();
        assertEquals(View.GONE, other.findViewById(R.id.common_menu_news).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.news_line).getVisibility());

        // With Locale.JAPAN a news cell appears at position 6 and Twitter moves up to position 3,
        // leaving only three empty cells. The news row and line of the side menu, GONE in the
        // default locale, become visible.
        Locale.setDefault(Locale.JAPAN);
        MainActivity home = startHome();
        assertArrayEquals(new int[] {R.string.menu_official_site, R.string.menu_map, R.string.menu_entry,
                R.string.menu_twitter, R.string.menu_instagram, R.string.menu_youtube, R.string.menu_news,
                R.string.menu_season_trial, R.string.menu_facebook, 0, 0, 0}, names(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.common_menu_news).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.news_line).getVisibility());
        tap(home, 6);
        assertOpened(home, null, null, home.getString(R.string.domain) + "news/index.html");
    }

    /** Lets time pass, then draws a frame and returns it: a smooth scroll moves as the screen is drawn. */
    static Bitmap drawAfter(Activity a, int ms) {
        // Waiting first lets pending frames come due, and the draw into an ARGB_8888 bitmap the
        // size of the decor view renders them. The bitmap is returned for pixel checks such as
        // those in SideMenuTest.
        idle(ms);
        View root = a.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        return drawn;
    }

    private static int drawable(ImageView v) {
        // Gets the drawable resource id the ImageView's current image was created from, so arrow
        // and page-mark states can be compared by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeButtonsOpenPagesAndScrollTheGrid() {
        MainActivity home = startHome();
        MainActivityFragment f = fragment(home);
        String d = home.getString(R.string.domain);
        home.findViewById(R.id.myPageButton).performClick();
        assertOpened(home, WebActivity.class, "My page", d + "mypage/");
        f.mNanairoButton.performClick();
        assertOpened(home, null, null, d + "nanairo/");
        f.mTournamentResultButton.performClick();
        assertOpened(home, null, null, d + "result/");
        // Each click above started exactly one screen, so nothing more is queued.
        assertNull(shadowOf(home).getNextStartedActivity());

        f.mForwardButton.performClick();
        drawAfter(home, 500);
        // Forward scrolls to the far end, where scrollX equals the grid's width minus the scroll
        // view's width; a 1440-pixel grid in a 720-pixel view ends at 720. There the forward arrow
        // is disabled with its off image, and page mark 2 becomes active.
        assertEquals(f.mGridView.getWidth() - f.mHorizontalScrollView.getWidth(), f.mHorizontalScrollView.getScrollX());
        assertFalse(f.mForwardButton.isEnabled());
        assertTrue(f.mBackButton.isEnabled());
        assertEquals(R.drawable.arrow_forward_off, drawable(f.mForwardButton));
        assertEquals(R.drawable.arrow_back, drawable(f.mBackButton));
        assertEquals(R.drawable.mark_deactive, drawable(f.mPage1Image));
        assertEquals(R.drawable.mark_active, drawable(f.mPage2Image));

        f.mBackButton.performClick();
        drawAfter(home, 500);
        // Back returns the scroll to 0 and reverses every arrow and page-mark state.
        assertEquals(0, f.mHorizontalScrollView.getScrollX());
        assertTrue(f.mForwardButton.isEnabled());
        assertFalse(f.mBackButton.isEnabled());
        assertEquals(R.drawable.arrow_forward, drawable(f.mForwardButton));
        assertEquals(R.drawable.arrow_back_off, drawable(f.mBackButton));
        assertEquals(R.drawable.mark_active, drawable(f.mPage1Image));
        assertEquals(R.drawable.mark_deactive, drawable(f.mPage2Image));
    }
}
