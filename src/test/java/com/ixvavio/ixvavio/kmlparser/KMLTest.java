/*
 * Parses the course KML shipped in the app's assets and checks the rules the maps depend on.
 * Styles are found through a placemark's styleUrl, and colours are converted from KML's aabbggrr
 * order to ARGB. Coordinates are read longitude first. Next and previous placemarks wrap around a
 * folder once markers are set. An icon missing from the assets gives a null bitmap.
 */
package com.ixvavio.ixvavio.kmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The KML rules the maps rest on, read from the course KML that the app ships. */
@RunWith(RobolectricTestRunner.class)
public class KMLTest {

    /**
     * Each test parses the document afresh, so markers set on placemarks in one test never reach
     * another.
     */
    private static KMLDocument course() throws Exception {
        return KMLRoot.create(RuntimeEnvironment.getApplication(), "kml/cource/doc.kml");
    }

    @Test
    public void stylesAreFoundByStyleUrlAndColoursReadAsAabbggrr() throws Exception {
        KMLDocument doc = course();
        KMLPlacemark route = doc.getFolder("cource").getPlacemarks().get(0);
        KMLStyle style = doc.getStyle(route.getStyleUrl());
        assertEquals("route-normal", style.getId());
        assertEquals("ff3c14dc", style.getLineStyle().getColorString());
        // From "ff3c14dc": aa=ff, bb=3c, gg=14, rr=dc. Reordered as ARGB this is 0xffdc143c.
        assertEquals(0xffdc143c, style.getLineStyle().getColor());
        assertEquals("icons/rest.png", doc.getStyle("#rest").getIconStyle().getIcon().getHref());
        // An id that no style has gives null rather than an exception.
        assertNull(doc.getStyle("#missing"));
    }

    @Test
    public void coordinatesAreReadLongitudeFirst() throws Exception {
        KMLDocument doc = course();
        List<KMLPlacemark> cource = doc.getFolder("cource").getPlacemarks();
        // KML writes longitude before latitude, so the pair is swapped into LatLng's
        // latitude-first order.
        assertEquals(new LatLng(34.683, 135.52), cource.get(1).getPoint().getLocation());
        // The route line starts at the same point as the folder's second placemark.
        assertEquals(new LatLng(34.683, 135.52), cource.get(0).getLineString().getLocationList().get(0));
    }

    @Test
    public void nextAndPrevWrapAroundTheFolder() throws Exception {
        List<KMLPlacemark> rest = course().getFolder("rest").getPlacemarks();
        KMLPlacemark first = rest.get(0);
        KMLPlacemark last = rest.get(rest.size() - 1);
        // Before any placemark has a marker, the last one has no next.
        assertNull(last.getNextPlacemark());
        Marker[] markers = new Marker[rest.size()];
        for (int i = 0; i < rest.size(); i++) {
            markers[i] = new Marker(new MarkerOptions());
            rest.get(i).setMarker(markers[i]);
        }
        // Once every placemark holds a marker, next from the last wraps to the first, and prev
        // from the first wraps to the last.
        assertSame(first, last.getNextPlacemark());
        assertSame(last, first.getPrevPlacemark());
        assertSame(rest.get(1), first.getNextPlacemark());
        // getNextMarker gives the marker that was set on the following placemark.
        assertSame(markers[1], first.getNextMarker());
    }

    @Test
    public void iconMissingFromTheAssetsGivesNoBitmap() throws Exception {
        assertNull(course().getBitmap(RuntimeEnvironment.getApplication(), "kml/cource/icons/missing.png", 1.0f));
    }
}
