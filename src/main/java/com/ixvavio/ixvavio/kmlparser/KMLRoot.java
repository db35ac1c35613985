package com.ixvavio.ixvavio.kmlparser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * KMLファイルからスタイル、マーカー、ポリゴン/ライン情報を取得
 */
@Root(name = "kml")
public class KMLRoot {
    @Element(name = "Document")
    private KMLDocument document;

    public KMLDocument getDocument() {
        return document;
    }
    /**
     * document(スタイルタグ・プレースマークタグを含むタグ)インスタンス生成
     * @param context
     * @param path
     * @return document
     */
    public static KMLDocument create(Context context, String path)
            throws IOException,Exception{
        // Simple XML maps the kml root onto this class; Document is a required element, so a file
        // without one fails the read.
        Serializer serializer = new Persister();
        // The stream is closed whether the read succeeds or throws.
        try (InputStream kmlInputStream = context.getAssets().open(path)) {
            KMLRoot kmlRoot = serializer.read(KMLRoot.class, kmlInputStream);
            KMLDocument document = kmlRoot.getDocument();

            // Set parent object of children object.
            document.setParentAllChildren();

            return document;
        }
    }
}
