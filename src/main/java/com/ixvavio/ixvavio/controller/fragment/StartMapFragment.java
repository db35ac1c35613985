/*
 * Shows a map of the start area and five toggle buttons, each showing or hiding one named KML
 * folder on it. onCreateView inflates the layout, finds the nested MapFragment and moves the
 * camera to a fixed position once the map is ready. onStart creates a MapViewModel once per view
 * and subscribes to its KML document. When the document arrives, the map is handed to the model
 * and all five visibility flags are applied. If the map is not ready yet, this step waits for it.
 * onDestroyView cancels the subscription and drops the model, so the next view loads the document
 * again.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.kmlparser.KMLDocument;
import com.ixvavio.ixvavio.viewmodel.MapViewModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A {@link Fragment} subclass that hosts the start-area map and five toggle buttons, each showing
 * or hiding one KML folder by name.
 * Use the {@link StartMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class StartMapFragment extends Fragment {
    private MapFragment mMapFragment;
    private GoogleMap mMaps;
    /**
     * Camera zoom and target used in onMapReady each time a view is created.
     */
    public static final float INITIAL_ZOOM = 15.0f;
    public static final LatLng INITIAL_LOCATION = new LatLng(34.6871422, 135.5275629);
    private View view;
    private Context context;
    /**
     * Folder names passed to MapViewModel.setVisible; each is paired with one button and one flag
     * below.
     */
    private String folderLeftOne = "ab";
    private String folderLeftTwo = "cd";
    private String folderLeftThree = "efg";
    private String folderLeftFour = "h";
    private String folderLeftFive = "start_wheel_chair";
    /**
     * Visibility flags survive view recreation because they are fields of the fragment. onSuccess
     * reapplies them, so toggles made before the document loads are not lost.
     */
    private boolean mIsLeftOneVisible = false;
    private boolean mIsLeftTwoVisible = false;
    private boolean mIsLeftThreeVisible = false;
    private boolean mIsLeftFourVisible = false;
    private boolean mIsLeftFiveVisible = false;

    private MapViewModel mViewModel;
    /**
     * clear(), not dispose(), is used in onDestroyView, so this same container can still accept
     * the next view's subscription.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public StartMapFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StartMapFragment.
     */
    public static StartMapFragment newInstance(String param1, String param2) {
        StartMapFragment fragment = new StartMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Cached for the permission checks in onMapReady, which run after this callback.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent. A view kept from an earlier onCreateView is detached
        // first, so it can be returned again if inflation fails below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // If inflation throws, view keeps the earlier instance and the method goes on with it.
        try {
            view = inflater.inflate(R.layout.fragment_start_map, container, false);
        } catch (InflateException e) {
            // map is already there, just return view as it is
        }

        ButterKnife.inject(this, view);

        // The MapFragment is declared inside fragment_start_map, so it is looked up by id after
        // inflation; the cast assumes StartMap is a MapFragment.
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.StartMap);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Stored so onSuccess can tell whether the map is ready yet.
                mMaps = googleMap;
                // パーミッションチェック
                if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // setMyLocationEnabled throws SecurityException without location permission,
                    // hence the check on both permissions.
                    mMaps.setMyLocationEnabled(true);
                }
                // デフォルトで現在位置を表示するボタンは表示させない
                mMaps.getUiSettings().setMyLocationButtonEnabled(false);

                // bearing(0) puts north at the top.
                CameraPosition cameraPos = new CameraPosition.Builder().target(INITIAL_LOCATION).zoom(INITIAL_ZOOM).bearing(0).build();
                mMaps.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
            }
        });

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onStart() {
        super.onStart();

        // The model and its subscription are created once per view, not on every onStart.
        if (mViewModel == null) {
            // Rebuilt after onDestroyView sets mViewModel to null, which triggers a fresh load for
            // the new view.
            mViewModel = new MapViewModel(getActivity().getApplicationContext(), "kml/start", "kml/start/doc.kml");
            Single<KMLDocument> kmlDocument = mViewModel.getKMLDocumentObservable();
            kmlDocument.subscribe(new SingleObserver<KMLDocument>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // 画面が破棄された時にsubscribeをdisposeするために保持しておく
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(@NonNull KMLDocument kmlDocument) {
                    // getActivity() is null once the fragment is detached, so a late result is
                    // dropped.
                    Activity activity = getActivity();
                    if (activity != null) {
                        if (mMaps == null) {
                            // The document came before the map: this runs again once the map is
                            // here.
                            final SingleObserver<KMLDocument> observer = this;
                            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(GoogleMap googleMap) {
                                    mMaps = googleMap;
                                    // By now mMaps is set, so re-entering onSuccess goes past the
                                    // null branch and applies the flags.
                                    observer.onSuccess(kmlDocument);
                                }
                            });
                            return;
                        }
                        // Must run before setVisible so the model has a map to draw on; then the
                        // five flags are applied as they stand, e.g. a folder toggled on before
                        // loading is shown now.
                        mViewModel.setMap(activity.getApplicationContext(), mMaps);
                        mViewModel.setVisible(mIsLeftOneVisible, folderLeftOne);
                        mViewModel.setVisible(mIsLeftTwoVisible, folderLeftTwo);
                        mViewModel.setVisible(mIsLeftThreeVisible, folderLeftThree);
                        mViewModel.setVisible(mIsLeftFourVisible, folderLeftFour);
                        mViewModel.setVisible(mIsLeftFiveVisible, folderLeftFive);
                    }
                }

                // An error leaves the map without KML overlays and nothing is reported.
                @Override
                public void onError(@NonNull Throwable e) {

                }
            });

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending load; the next view loads the document again in onStart.
        mCompositeDisposable.clear();
        // Also makes onStart build a new model and subscription for the next view.
        mViewModel = null;
        ButterKnife.reset(this);
    }

    @OnClick(R.id.leftOneButton)
    public void onClickLeftOneButton(View v){
        // Each click flips the flag, e.g. false to true on the first click, which shows folder
        // "ab" and marks the button selected; a second click hides it again. mViewModel must be
        // non-null, which holds between onStart and onDestroyView.
        mIsLeftOneVisible = !mIsLeftOneVisible;
        mViewModel.setVisible(mIsLeftOneVisible, folderLeftOne);
        v.setSelected(mIsLeftOneVisible);
    }

    @OnClick(R.id.leftTwoButton)
    public void onClickLeftTwoButton(View v){
        mIsLeftTwoVisible = !mIsLeftTwoVisible;
        mViewModel.setVisible(mIsLeftTwoVisible, folderLeftTwo);
        v.setSelected(mIsLeftTwoVisible);
    }

    @OnClick(R.id.leftThreeButton)
    public void onClickLeftThreeButton(View v){
        mIsLeftThreeVisible = !mIsLeftThreeVisible;
        mViewModel.setVisible(mIsLeftThreeVisible, folderLeftThree);
        v.setSelected(mIsLeftThreeVisible);
    }

    @OnClick(R.id.leftFourButton)
    public void onClickLeftFourButton(View v){
        mIsLeftFourVisible = !mIsLeftFourVisible;
        mViewModel.setVisible(mIsLeftFourVisible, folderLeftFour);
        v.setSelected(mIsLeftFourVisible);
    }

    @OnClick(R.id.leftFiveButton)
    public void onClickLeftFiveButton(View v){
        mIsLeftFiveVisible = !mIsLeftFiveVisible;
        mViewModel.setVisible(mIsLeftFiveVisible, folderLeftFive);
        v.setSelected(mIsLeftFiveVisible);
    }
}
