/*
 * Holds a KML BalloonStyle's optional text, read as CDATA.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Element;

public class KMLBalloonStyle {
  @Element(required=false, data=true)
  private String text = "";
}
