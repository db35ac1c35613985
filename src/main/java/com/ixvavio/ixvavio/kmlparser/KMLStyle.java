/*
 * Maps one Style element of the parsed KML through Simple XML annotations: the optional id
 * attribute stays an empty string when absent, and each of the four optional child style elements
 * is left null when it does not appear, so callers must check each getter for null.
 */
package com.ixvavio.ixvavio.kmlparser;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class KMLStyle {
    @Attribute(required = false)
    private String id = "";

    @Element(name = "LineStyle", required = false)
    private KMLLineStyle lineStyle;
    @Element(name = "IconStyle", required = false)
    private KMLIconStyle iconStyle;
    @Element(name = "LabelStyle", required = false)
    private KMLLabelStyle labelStyle;
    @Element(name = "BalloonStyle", required = false)
    private KMLBalloonStyle balloonStyle;

    public String getId(){
        return id;
    }
    public KMLLineStyle getLineStyle(){
        return lineStyle;
    }
    public KMLIconStyle getIconStyle(){
        return iconStyle;
    }
    public KMLLabelStyle getLabelStyle(){
        return labelStyle;
    }
    public KMLBalloonStyle getBalloonStyle(){
        return balloonStyle;
    }
}
