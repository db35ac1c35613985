/*
 * Loads a KML document from an asset path on a new thread, delivers it on the Android main thread,
 * and keeps it in a field that the other methods read. setMap clears the map, draws each folder's
 * polylines and markers, and stores the drawn objects in two maps keyed by folder name. setVisible
 * looks a folder up in those maps to show or hide its shapes. setMap reads the stored document, so
 * the Single must have emitted before it is called.
 */
package com.ixvavio.ixvavio.viewmodel;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixvavio.ixvavio.kmlparser.KMLDocument;
import com.ixvavio.ixvavio.kmlparser.KMLFolder;
import com.ixvavio.ixvavio.kmlparser.KMLRoot;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class MapViewModel {
    private String mKmlAssetRoot;
    private String mKmlAssetPath;
    /**
     * Held weakly so the context can still be collected; if it is gone by subscription time, the
     * Single errors instead of loading.
     */
    WeakReference<Context> mContextWeakReference;
    KMLDocument mKMLDocument;

    /**
     * Keyed by folder name, so two folders with the same name leave only the later folder's lists.
     */
    HashMap<String, List<Polyline>> mPolylineMap = new HashMap<>();
    HashMap<String, List<Marker>> mMarkerMap = new HashMap<>();

    public MapViewModel(Context context, String assetRoot, String assetPath){
        mKmlAssetRoot = assetRoot;
        mKmlAssetPath = assetPath;
        mContextWeakReference = new WeakReference<>(context);
    }

    public Single<KMLDocument> getKMLDocumentObservable(){
        // Nothing is parsed until subscription, and each subscription parses again and replaces
        // the stored document.
        return Single.create(
                new SingleOnSubscribe<KMLDocument>(){
                    @Override
                    public void subscribe(@NonNull SingleEmitter<KMLDocument> e) throws Exception {
                        Context context = mContextWeakReference.get();
                        if(context == null){
                            e.onError(new NullPointerException("Context object is null."));
                        }else {
                            KMLDocument kmlDocument = KMLRoot.create(context, mKmlAssetPath);
                            // This field is written on the background thread before onSuccess
                            // hands the document to the main thread.
                            mKMLDocument = kmlDocument;
                            mKMLDocument.setAssetRoot(mKmlAssetRoot);
                            e.onSuccess(kmlDocument);
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setMap(Context context, GoogleMap map){
        // Clearing first removes every shape from an earlier call before the folder lists are
        // rebuilt.
        map.clear();
        for(KMLFolder f: mKMLDocument.getFolders()){
            List<PolylineOptions> opt = f.getPolyline(mKMLDocument);
            List<Polyline> polylineList = new ArrayList<>();
            List<Marker> markerList = f.setMarker(context, mKMLDocument, map);
            for(PolylineOptions op: opt){
                polylineList.add(map.addPolyline(op));
            }
            mPolylineMap.put(f.getName(), polylineList);
            mMarkerMap.put(f.getName(), markerList);
        }
    }

    /**
     * A folder that setMap has not drawn yet is left alone; callers apply their flags again once it
     * has.
     */
    public void setVisible(boolean visible, String folderName){
        // Checking only the marker map is enough, because setMap fills both maps together for each
        // folder.
        if(!mMarkerMap.containsKey(folderName)) return;
        KMLFolder kmlFolder = mKMLDocument.getFolder(folderName);
        List<Polyline> polylineList = mPolylineMap.get(kmlFolder.getName());
        List<Marker> markerList = mMarkerMap.get(kmlFolder.getName());
        for(Polyline p: polylineList)
            p.setVisible(visible);
        for(Marker m: markerList){
            m.setVisible(visible);
        }
    }

    /**
     * The live map is returned, so callers see and share later changes.
     */
    public HashMap<String, List<Polyline>> getPolylineMap(){
        return mPolylineMap;
    }

    public HashMap<String, List<Marker>> getMarkerMap(){return mMarkerMap;}

    public KMLDocument getKMLDocument(){ return mKMLDocument;}

}
