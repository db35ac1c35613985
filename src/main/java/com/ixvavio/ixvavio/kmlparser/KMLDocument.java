/*
 * Root object Simple XML builds from a KML Document element, holding its styles, style maps and
 * folders. It resolves style URLs to normal styles, folders by name and placemarks by map marker.
 * It also keeps a memory-bounded cache of marker icon bitmaps loaded from assets below assetRoot.
 * After parsing, setParentAllChildren must run before placemark navigation, which needs each
 * placemark's parent folder.
 */
package com.ixvavio.ixvavio.kmlparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class KMLDocument {
  @Element
  private String name;

  @Element(required=false)
  private String description;

  @ElementList(inline=true, entry="Style", required=false)
  private List<KMLStyle> styles;

  @ElementList(inline=true, entry="StyleMap", required=false)
  private List<KMLStyleMap> styleMaps;

  @ElementList(inline=true, entry="Folder", required=false)
  private List<KMLFolder> folders;

  private LruCache<String, Bitmap> mMemoryCache;
  private String assetRoot = "";

  // Getters
  public KMLStyle getStyle(String styleUrl) {
    // Example: "#route" becomes "route", then "route-normal", which must equal a Style id; with no
    // match the result is null.
    if (styleUrl.startsWith("#")) styleUrl = styleUrl.substring(1); // #を取る

    styleUrl += "-normal"; // normalを持ってくる

    for (KMLStyle style: styles) {
      if (styleUrl.equals(style.getId())) return style;
    }

    return null;
  }
  public String getName() {
    return name;
  }
  public String getDescription() {
    return description;
  }
  public List<KMLStyle> getStyles() {
    return styles;
  }
  public List<KMLFolder> getFolders() {
    return folders;
  }
  public KMLFolder getFolder(String name) {
    // Exact, case-sensitive match on the folder name; the first match wins.
    for (KMLFolder folder : folders){
      if (folder.getName().equals(name)) return folder;
    }
    return null;
  }

  // Setters
  public void setAssetRoot(String root) { assetRoot = root; }

  // Others
  public String getAssetRoot() { return assetRoot; }

  /**
   * Built lazily on first use; later calls return the same cache.
   */
  public LruCache<String, Bitmap> getBitmapCache() {
    if (mMemoryCache == null) {
      // Sizes are counted in kilobytes, matching sizeOf below. Example: a 262144 KB heap gives a
      // 26214 KB cache.
      int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
      int cacheSize = maxMemory / 10;
      mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
          // Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so 400*100/1024 = 39 KB.
          return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
      };
    }
    return mMemoryCache;
  }

  public Bitmap getBitmap(Context context, String assetPath, float scale) {
    // The cache key is the path alone, so a bitmap cached at one scale is returned for any later
    // scale.
    Bitmap bmp = getBitmapCache().get(assetPath);
    if (bmp == null) {
      // A failed load is not cached, so it is retried on the next call.
      bmp = resizeMapIcons(context, assetPath, scale);
      if (bmp != null) {
        putBitmap(assetPath, bmp);
      }
    }
    return bmp;
  }

  public void putBitmap(String assetPath, Bitmap bitmap) {
    // put returns the value it replaced; that bitmap is recycled, so no caller may keep using it.
    // Entries evicted by the LRU limit are not recycled here.
    Bitmap old = getBitmapCache().put(assetPath, bitmap);
    if (old != null && !old.isRecycled()) {
      old.recycle();
    }
  }

  /**
   * ドキュメントクラス内のすべてのデータの相互参照をセットします。
   */
  public void setParentAllChildren() {
    // Sets a weak parent link on every placemark in every folder.
    for (KMLFolder folder : folders) {
      for (KMLPlacemark placemark : folder.getPlacemarks()) {
        placemark.setParentFolder(folder);
      }
    }
  }

  /**
   * Linear scan of all folders; returns null when no placemark holds this marker.
   */
  public KMLPlacemark getPlacemark(Marker marker) {
    for (KMLFolder folder : folders) {
      for (KMLPlacemark placemark : folder.getPlacemarks()) {
        if (marker.equals(placemark.getMarker())) return placemark;
      }
    }
    return null;
  }


  // Utilities
  private Bitmap resizeMapIcons(Context context, String iconName, float scale) {
    // Null if the asset is missing or cannot be decoded; then there is nothing to resize.
    Bitmap imageBitmap = loadBitmapFromAssets(context, iconName);
    if (imageBitmap == null) return null;

    // Truncates to int, e.g. 64x48 at scale 1.5 gives 96x72; filter false means nearest-neighbour
    // scaling.
    int dstWidth = (int) (imageBitmap.getWidth() * scale);
    int dstHeight = (int) (imageBitmap.getHeight() * scale);

    return Bitmap.createScaledBitmap(imageBitmap, dstWidth, dstHeight, false);
  }

  private Bitmap loadBitmapFromAssets(Context context, String asset) {
    Bitmap bitmap = null;
    // try-with-resources closes the asset stream; an IOException leaves bitmap null, and
    // decodeStream also returns null on undecodable data.
    try (InputStream is = context.getAssets().open(asset)) {
      bitmap = BitmapFactory.decodeStream(is);
    } catch (IOException ex) {
      // ignore
    }
    return bitmap;
  }


}
