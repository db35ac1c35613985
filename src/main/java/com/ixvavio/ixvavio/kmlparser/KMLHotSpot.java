/*
 * Maps a hotSpot element's x, y and their unit attributes.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Attribute;

public class KMLHotSpot {
  @Attribute
  private int x = 0;

  @Attribute
  private String xunits = "";

  @Attribute
  private int y = 0;

  @Attribute
  private String yunits = "";
}
