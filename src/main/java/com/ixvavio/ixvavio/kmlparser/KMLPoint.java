/*
 * Maps a Point element and turns its coordinate text into a marker position. KMLFolder then adds
 * the icon, title and snippet.
 */
package com.ixvavio.ixvavio.kmlparser;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.simpleframework.xml.Element;

public class KMLPoint {
  @Element(name="coordinates")
  private String coordinatesString;

  @Nullable
  public LatLng getLocation() {
    // KML order is lng,lat[,alt]. "10.5,20.25,0" gives LatLng(20.25, 10.5); fewer than two parts
    // gives null.
    String coordinates[] = coordinatesString.trim().split(",");

    // KMLはlng, lat, altの順である点に注意
    return coordinates.length >= 2
        ? new LatLng(Double.valueOf(coordinates[1]), Double.valueOf(coordinates[0])) : null;
  }

  public MarkerOptions makeMarker() {
    LatLng latLng = getLocation();
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(latLng);

    return markerOptions;
  }
}
