/*
 * Maps a StyleMap Pair: a key and the style URL it points to.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Element;

public class KMLPair {
  @Element
  private String key = "";

  @Element
  private String styleUrl = "";
}
