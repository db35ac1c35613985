/*
 * Maps a LabelStyle element, keeping only its optional scale.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Element;

public class KMLLabelStyle {
  @Element(required=false)
  private double scale = 1.0;
}
