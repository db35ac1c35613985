/*
 * One KML Placemark with its name, style URL, description and an optional LineString or Point. It
 * also holds weak links to its parent folder and its map marker, set after parsing and after
 * marker creation. Next and previous lookups cycle through the sibling placemarks of that folder.
 */
package com.ixvavio.ixvavio.kmlparser;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.maps.model.Marker;

import java.lang.ref.WeakReference;
import java.util.List;

import org.simpleframework.xml.Element;

public class KMLPlacemark {
  @Element
  private String name = "";

  @Element
  private String styleUrl = "";

  @Element(required=false)
  private String description = "";

  @Element(name="LineString", required=false)
  private KMLLineString lineString;

  @Element(name="Point", required=false)
  private KMLPoint point;

  // 相互参照のために何でも持てるようにしておく
  private WeakReference<KMLFolder> mParentFolder = new WeakReference<KMLFolder>(null);
  /**
   * Weak references keep neither the folder nor the marker alive; get() returns null before a
   * setter runs or after collection.
   */
  private WeakReference<Marker> mMarker = new WeakReference<Marker>(null);

  public String getLocalizedName(Context context, String folderName) {
    String localizedName = "";
    try {
      // Example: folder "ab" and name "p1" look up string resource "ab_p1". getIdentifier returns
      // 0 when it is absent, getString(0) then throws NotFoundException, and the empty name is
      // returned.
      String resourceName = folderName + "_" + name;
      int nameResourceId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
      localizedName = context.getString(nameResourceId);
    } catch (Resources.NotFoundException e) {
      // ignore
    }
    return localizedName;
  }

  // Getters
  public String getName() {
    return name;
  }
  public String getStyleUrl() {
    return styleUrl;
  }
  public String getDescription() {
    return description;
  }
  public KMLLineString getLineString() {
    return lineString;
  }
  public KMLPoint getPoint() {
    return point;
  }
  public KMLFolder getParentFolder() {
    return mParentFolder.get();
  }
  public Marker getMarker() {
    return mMarker.get();
  }
  public Marker getNextMarker() {
    KMLPlacemark placemark = getNextPlacemark();
    // Null also when the neighbour has no live marker, e.g. a LineString placemark.
    return placemark != null ? placemark.getMarker() : null;
  }
  public Marker getPrevMarker() {
    KMLPlacemark placemark = getPrevPlacemark();
    return placemark != null ? placemark.getMarker() : null;
  }
  public KMLPlacemark getNextPlacemark() {
    KMLPlacemark nextPlacemark = null;

    // Requires setParentAllChildren to have run; otherwise getParentFolder() is null.
    List<KMLPlacemark> placemarks = getParentFolder().getPlacemarks();
    // Navigation works only from a placemark that has a live marker; otherwise the result is null.
    if (getMarker() != null) {
      int index = placemarks.indexOf(this);
      int nextIndex = index + 1;
      // Wraps round: in a list of 3, index 2 moves to 0.
      if (nextIndex >= placemarks.size()) {
        nextIndex = 0;
      }
      nextPlacemark = placemarks.get(nextIndex);
    }

    return nextPlacemark;
  }
  public KMLPlacemark getPrevPlacemark() {
    List<KMLPlacemark> placemarks = getParentFolder().getPlacemarks();
    if (getMarker() != null) {
      int index = placemarks.indexOf(this);
      // Example: index 0 in a list of 3 wraps to 2.
      if (index != -1) {
        int nextIndex = index - 1;
        if (nextIndex < 0) {
          nextIndex = placemarks.size() - 1;
        }
        return placemarks.get(nextIndex);
      }
    }
    return null;
  }


  // Setters
  public void setParentFolder(KMLFolder folder) {
    mParentFolder = new WeakReference<KMLFolder>(folder);
  }
  public void setMarker(Marker marker) {
    mMarker = new WeakReference<Marker>(marker);
  }
}
