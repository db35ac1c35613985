/*
 * Maps a LineStyle element and converts KML's colour text into an Android colour int.
 */
package com.ixvavio.ixvavio.kmlparser;

import android.graphics.Color;

import org.simpleframework.xml.Element;

public class KMLLineStyle {
  @Element(name="color")
  private String colorString;

  @Element
  private double width = 5.0;

  // Getters
  public String getColorString() {
    return colorString;
  }
  public double getWidth() {
    return width;
  }

  /**
   * colorString must hold at least eight hex digits, or substring throws.
   */
  public int getColor() {
    /**
     KMLの色は「aabbggrr」の形で四組の16進数からなる。
     aa: 透明度
     bb: 青
     gg: 緑
     rr: 赤

     Android用に変更して返す。
     */

    String alpha = colorString.substring(0, 2);
    String blue = colorString.substring(2, 4);
    String green = colorString.substring(4, 6);
    String red = colorString.substring(6, 8);

    // Example: "ff0000ff" splits into alpha ff, blue 00, green 00, red ff, and becomes
    // "#ffff0000", opaque red.
    return Color.parseColor("#" + alpha + red + green + blue);
  }
}
