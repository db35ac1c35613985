/*
 * Maps an Icon element; its required href is the image path.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Element;

public class KMLIcon {
  @Element
  private String href;

  public String getHref() {
    return href;
  }
}
