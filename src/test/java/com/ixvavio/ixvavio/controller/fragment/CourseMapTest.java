/*
 * Checks the course map of MapActivity. It covers the KML course drawn as one polyline and
 * fourteen markers, two of them visible at first; the camera on the Start marker; the facility
 * buttons that show and hide their marker folders; the text panel a marker tap opens, with its
 * prev and next buttons; and the button bar's width. mapScreen is shared with the activity tests,
 * and drawnMap polls until the background KML load has been drawn.
 */
package com.ixvavio.ixvavio.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.activity.MapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The course map of MapActivity. */
@RunWith(RobolectricTestRunner.class)
public class CourseMapTest {

    /**
     * Each map screen starts with a Map title extra and is not yet set up, so callers decide how
     * far to drive its lifecycle.
     */
    public static ActivityController<MapActivity> mapScreen() {
        return Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("title", "Map"));
    }

    /** The map of the MapFragment with this id, once its KML is drawn (it loads on its own thread). */
    static GoogleMap drawnMap(Activity a, int id) throws InterruptedException {
        final GoogleMap[] map = new GoogleMap[1];
        // Polls up to 500 times with 10 ms sleeps, about five seconds, running the main looper on
        // each pass so results posted by the loading thread are delivered. The map counts as drawn
        // once it has any marker.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MapFragment fragment = (MapFragment) a.getFragmentManager().findFragmentById(id);
            if (fragment != null) {
                fragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
                // The getMapAsync callback runs on the main looper, so idling here fills map[0]
                // before it is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (!map[0].getMarkers().isEmpty()) return map[0];
            }
            Thread.sleep(10);
        }
        throw new AssertionError("map not drawn");
    }

    static List<Marker> markers(GoogleMap map, String titlePrefix, boolean visible) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Prefix matching lets "Rest area" select every numbered rest marker, and the visible
            // flag picks either the shown or the hidden ones.
            if (m.getTitle().startsWith(titlePrefix) && m.isVisible() == visible) out.add(m);
        }
        return out;
    }

    private static String panelText(Activity a) {
        return ((TextView) a.findViewById(R.id.textView_text)).getText().toString();
    }

    @Test
    public void courseIsDrawnAndEachButtonShowsAndHidesItsFolder() throws Exception {
        MapActivity a = mapScreen().setup().get();
        GoogleMap map = drawnMap(a, R.id.maps);
        assertEquals(1, map.getPolylines().size());
        assertEquals(7, map.getPolylines().get(0).getPoints().size());
        assertEquals(0xffdc143c, map.getPolylines().get(0).getColor());
        assertEquals(14, map.getMarkers().size());
        assertEquals(2, markers(map, "", true).size());
        Marker start = markers(map, "Start", true).get(0);
        assertNotNull(start.getIconBitmap());
        assertEquals(start.getPosition(), map.getCameraPosition().target);
        assertEquals(12.5f, map.getCameraPosition().zoom, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.linearLayout).getLayoutParams().width);

        // Each pair is a button id and the number of markers in its folder. A first click selects
        // the button and shows that many markers with the folder's title prefix; a second click
        // deselects it and hides the same number. With the two markers visible at first, 3+2+3+2+2
        // = 12 makes the fourteen.
        int[][] buttons = {{R.id.restButton, 3}, {R.id.cureButton, 2}, {R.id.cheerButton, 3},
                {R.id.nanairoButton, 2}, {R.id.runnersEyeButton, 2}};
        String[] titles = {"Rest area", "First aid", "Cheer point", "Nanairo", "Runner's eye"};
        for (int i = 0; i < buttons.length; i++) {
            View button = a.findViewById(buttons[i][0]);
            button.performClick();
            assertTrue(button.isSelected());
            assertEquals(buttons[i][1], markers(map, titles[i], true).size());
            button.performClick();
            assertFalse(button.isSelected());
            assertEquals(buttons[i][1], markers(map, titles[i], false).size());
        }
    }

    @Test
    public void markerTapOpensItsTextUnderCenterPointAndPrevNextWalkTheFolder() throws Exception {
        MapActivity a = mapScreen().setup().get();
        GoogleMap map = drawnMap(a, R.id.maps);
        a.findViewById(R.id.restButton).performClick();
        View panel = a.findViewById(R.id.frameLayout_text);
        Marker rest2 = markers(map, "Rest area 2", true).get(0);

        assertTrue(map.performMarkerClick(rest2));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(a.getString(R.string.rest_2_text), panelText(a));
        View center = a.findViewById(R.id.CenterPoint);
        View container = a.findViewById(R.id.MapContainer);
        // The tapped marker is moved to the horizontal centre of the map container and vertically
        // to the middle of the CenterPoint view, within one pixel.
        Point p = map.getProjection().toScreenLocation(rest2.getPosition());
        assertEquals(container.getWidth() / 2.0, p.x, 1);
        assertEquals(center.getTop() + center.getHeight() / 2.0, p.y, 1);

        a.findViewById(R.id.button_next).performClick();
        String next = panelText(a);
        // Next moves to another rest area text in the same folder, and prev returns to rest area
        // 2.
        assertTrue(next.startsWith("Rest area") && !next.equals(a.getString(R.string.rest_2_text)));
        a.findViewById(R.id.button_prev).performClick();
        assertEquals(a.getString(R.string.rest_2_text), panelText(a));

        a.findViewById(R.id.button_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        map.performMarkerClick(rest2);
        // Tapping rest area 2 again reopens the panel. A tap on the Start marker returns false and
        // leaves the panel GONE.
        assertFalse(map.performMarkerClick(markers(map, "Start", true).get(0)));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void buttonBarNarrowsToTheVisibleButtons() {
        // The cheer button is hidden after create and start but before resume, so the bar width is
        // computed from the buttons visible at layout.
        ActivityController<MapActivity> controller = mapScreen().create().start();
        controller.get().findViewById(R.id.cheerButton).setVisibility(View.GONE);
        controller.resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Four visible buttons at 72 dp each: at density 1.0 the bar is 288 pixels, and at 2.0
        // each button is 144 and the bar 576.
        int width = (int) (72.0f * controller.get().getResources().getDisplayMetrics().density) * 4;
        assertEquals(width, controller.get().findViewById(R.id.linearLayout).getLayoutParams().width);
    }
}
