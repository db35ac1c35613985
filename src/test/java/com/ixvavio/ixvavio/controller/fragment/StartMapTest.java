/*
 * Robolectric tests of MapActivity's tab switching. Choosing tab 1 puts a StartMapFragment into
 * baseLayout, with nine markers at the fragment's initial camera, and its five left buttons select
 * and deselect the markers of one folder each. Choosing tab 0 brings back a MapActivityFragment
 * with the rest button shown. The last two tests swap the RxJava schedulers to decide when KML
 * loading runs compared with the map's arrival. Their hooks are cleared after each test.
 */
package com.ixvavio.ixvavio.controller.fragment;

import static com.ixvavio.ixvavio.controller.fragment.CourseMapTest.drawnMap;
import static com.ixvavio.ixvavio.controller.fragment.CourseMapTest.mapScreen;
import static com.ixvavio.ixvavio.controller.fragment.CourseMapTest.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.google.android.gms.maps.GoogleMap;
import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.activity.MapActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The START tab of MapActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartMapTest {

    /** Robolectric's TabHost keeps no indicator views: the tab is chosen as their click does. */
    private static void chooseTab(MapActivity a, int index) {
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Idling runs the tab's fragment transaction and anything posted to the main looper,
        // including the map callback that getMapAsync posts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startTabShowsTheStartMapAndItsButtonsToggleFolders() throws Exception {
        // setup() takes the activity through create, start and resume, so the course map exists
        // before any tab is chosen.
        MapActivity a = mapScreen().setup().get();
        GoogleMap course = drawnMap(a, R.id.maps);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.baseLayout) instanceof MapActivityFragment);

        chooseTab(a, 1);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.baseLayout) instanceof StartMapFragment);
        GoogleMap start = drawnMap(a, R.id.StartMap);
        assertEquals(9, markers(start, "", false).size());
        assertEquals(StartMapFragment.INITIAL_LOCATION, start.getCameraPosition().target);
        assertEquals(StartMapFragment.INITIAL_ZOOM, start.getCameraPosition().zoom, 0);

        int[] buttons = {R.id.leftOneButton, R.id.leftTwoButton, R.id.leftThreeButton, R.id.leftFourButton, R.id.leftFiveButton};
        String[] titles = {"Block A/B", "Block C/D", "Block E/F/G", "Block H", "Wheelchair"};
        int[] counts = {2, 2, 3, 1, 1};
        // Each button is clicked twice: once to select it and check its folder, then again to
        // deselect it, so the next button starts from nothing selected. The counts add up to 9,
        // the start map's whole marker total.
        for (int i = 0; i < buttons.length; i++) {
            View button = a.findViewById(buttons[i]);
            button.performClick();
            assertTrue(button.isSelected());
            assertEquals(counts[i], markers(start, titles[i], true).size());
            button.performClick();
            assertFalse(button.isSelected());
            assertEquals(counts[i], markers(start, titles[i], false).size());
        }

        chooseTab(a, 0);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.baseLayout) instanceof MapActivityFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.restButton).getVisibility());
        // course is the map drawn before the tab changes. It still holds the course's 14 markers
        // after the return.
        assertEquals(14, course.getMarkers().size());
    }

    /**
     * The last two tests replace Rx scheduler hooks. Resetting both plugins keeps those
     * replacements out of every later test.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void kmlReadBeforeItsMapArrivesIsDrawnWhenItDoes() throws Exception {
        // Each document is read and handed over in onStart, before the map that the fragment asked for.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Trampoline runs both new-thread and main-thread work at once on the calling thread. The
        // map still arrives later, through the looper post in getMapAsync.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        MapActivity a = mapScreen().setup().get();
        assertEquals(14, drawnMap(a, R.id.maps).getMarkers().size());
        chooseTab(a, 1);
        assertEquals(9, drawnMap(a, R.id.StartMap).getMarkers().size());
    }

    @Test
    public void tabLeftBeforeItsKmlLoadsLoadsItOnReturnAndKeepsEarlyTaps() throws Exception {
        // A TestScheduler holds all new-thread work until triggerActions, so each KML load stays
        // pending while the tabs change. Main-thread work is left on the real looper.
        TestScheduler loads = new TestScheduler();
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> loads);
        MapActivity a = mapScreen().setup().get();
        chooseTab(a, 1);
        chooseTab(a, 0);
        // The rest button is tapped before the course KML has loaded.
        a.findViewById(R.id.restButton).performClick();
        loads.triggerActions();
        // The early tap still counts once loading ends: three Rest area markers match with true.
        assertEquals(3, markers(drawnMap(a, R.id.maps), "Rest area", true).size());
        chooseTab(a, 1);
        // Coming back to tab 1 queued the start KML load again. Running it now draws all 9
        // markers.
        loads.triggerActions();
        assertEquals(9, drawnMap(a, R.id.StartMap).getMarkers().size());
    }
}
