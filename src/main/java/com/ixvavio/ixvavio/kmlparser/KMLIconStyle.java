/*
 * Maps an IconStyle: optional scale, 1.0 when absent; required Icon; optional hotSpot, null when
 * absent. KMLFolder reads the icon's href for marker images.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Element;

public class KMLIconStyle {

  @Element(required=false)
  private double scale = 1.0;

  @Element(name="Icon")
  private KMLIcon icon;

  @Element(name="hotSpot", required=false)
  private KMLHotSpot hotSpot;

  // Getters
  public double getScale() {
      return scale;
  }

  public KMLIcon getIcon() {
    return icon;
  }
  public KMLHotSpot getHotSpot() {
    return hotSpot;
  }
}
