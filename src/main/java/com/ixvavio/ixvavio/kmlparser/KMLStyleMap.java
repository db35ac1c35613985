package com.ixvavio.ixvavio.kmlparser;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class KMLStyleMap {
    /**
     * Unlike Style, id is required here, so a StyleMap without it fails the whole read.
     */
    @Attribute
    private String id = "";

    // Style I want to set is placed in
    // children of Pair tag with key keyword.
    // Example
    // <Pair>
    //   <key>normal</key>
    //   <styleUrl>#sh_watashiwafuweisyugoir-subaka</styleUrl>
    // </Pair>
    // In that case, sh_watashiwafuweisyugoir-subaka
    // is the style expected.
    // By the following list object, I can get all of three elements
    // include the following three elements.
    // · "normal" string
    // · Explanation of #sh_watashiwafuweisyugoir-subaka style
    // · The value "#sh_watashiwafuweisyugoir-subaka"
    @ElementList(entry = "Pair", inline = true)
    private List<KMLPair> pairs;
}
