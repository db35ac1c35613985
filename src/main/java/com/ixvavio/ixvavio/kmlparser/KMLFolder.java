/*
 * One KML Folder and its placemarks. It turns them into map content, using the owning KMLDocument
 * for styles, icons and the asset root. LineString placemarks become polyline options for the
 * caller to add. Point placemarks become markers added to the map straight away, and each marker
 * is stored on its placemark so the document can find the placemark again later.
 */
package com.ixvavio.ixvavio.kmlparser;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class KMLFolder {
  @Element
  private String name = "";

  @ElementList(inline=true, entry="Placemark", required=false)
  private List<KMLPlacemark> placemarks = new ArrayList<KMLPlacemark>();

  // Getters
  public String getName() {
    return name;
  }
  public List<KMLPlacemark> getPlacemarks() {
    return placemarks;
  }

  // Others
  public List<PolylineOptions> getPolyline(KMLDocument root) {
    List<PolylineOptions> polyLineOptionsList = new ArrayList<>();
    for (KMLPlacemark placemark : getPlacemarks()) {
      KMLLineString lineString = placemark.getLineString();
      if (lineString != null) {
        PolylineOptions poly = lineString.makePolyline();
        KMLStyle style = root.getStyle(placemark.getStyleUrl());
        // Width is a fixed 10 whatever the KML says; the colour comes from the placemark's
        // "-normal" style, which must exist and carry a LineStyle.
        polyLineOptionsList.add(poly.width(10).color(style.getLineStyle().getColor()));
      }
    }
    return polyLineOptionsList;
  }

  public List<Marker> setMarker(Context context, KMLDocument root, GoogleMap map){
    List<Marker> markerList = new ArrayList<>();
    for (KMLPlacemark placemark : getPlacemarks()) {
      KMLPoint point = placemark.getPoint();
      if (point != null) {
        // Placemarks without a Point, such as LineString ones, get no marker.
        MarkerOptions markerOptions = point.makeMarker();
        KMLStyle style = root.getStyle(placemark.getStyleUrl());
        // KMLStyleがnullはないと踏んでいる
        String iconPath = style.getIconStyle().getIcon().getHref();
        // 今は問答無用で大きさは1.0倍にしてる
        if (iconPath != null && !iconPath.isEmpty()) {
          // Example: asset root "root" and href "icon.png" give "root/icon.png", which is also the
          // cache key.
          Bitmap bitmap = root.getBitmap(context, root.getAssetRoot() + "/" + iconPath, 1.0f);
          // An icon that cannot be read leaves the map's default marker.
          if (bitmap != null) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            markerOptions.icon(icon);
          }
        }

        // Title comes from a string resource named folder name plus "_" plus placemark name, or is
        // empty if there is none.
        markerOptions.title(placemark.getLocalizedName(context, getName()));
        markerOptions.snippet(placemark.getDescription());
        Marker marker = map.addMarker(markerOptions);
        // Weakly stored, so getPlacemark and next/previous navigation can map the marker back.
        placemark.setMarker(marker);
        markerList.add(marker);
      }
    }
    return markerList;
  }
}
