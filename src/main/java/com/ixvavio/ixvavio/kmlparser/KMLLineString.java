/*
 * Maps a LineString element and converts its coordinate text into points for a polyline. The
 * coordinates and tessellate elements are both required when parsing.
 */
package com.ixvavio.ixvavio.kmlparser;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

public class KMLLineString {
  @Element(name="coordinates")
  private String coordinatesString;

  @Element
  private double tessellate = 1.0;

  // Getters
  public List<LatLng> getLocationList() {
    List<LatLng> latLngList = new ArrayList<LatLng>();
    // Assumes one tuple per line. A line with fewer than two comma parts, such as a blank one, is
    // skipped. Example: "10.5,20.25,0" gives LatLng(20.25, 10.5). A non-numeric part makes
    // Double.valueOf throw NumberFormatException.
    String line[] = coordinatesString.trim().split("\n");

    // KMLはlng, lat, altの順である点に注意
    for (String str: line) {
      String coordinates[] = str.split(",");
      if (coordinates.length >= 2) {
        LatLng latLng = new LatLng(Double.valueOf(coordinates[1]), Double.valueOf(coordinates[0]));
        latLngList.add(latLng);
      }
    }

    return latLngList;
  }

  // Others
  public PolylineOptions makePolyline() {
    PolylineOptions polyline = new PolylineOptions();
    List<LatLng> latLngList = getLocationList();
    // Points are added in file order, which sets the drawing order of the line.
    for (LatLng latLng : latLngList) {
      polyline.add(latLng);
    }
    return polyline;
  }
}
