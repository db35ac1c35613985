/*
 * Shows a Google map with course markers loaded from a KML document, plus a text panel for a
 * tapped marker. onCreateView inflates the layout, binds the views and requests the map. onStart
 * builds a MapViewModel once per view and subscribes to its KML Single; once both the document and
 * the map exist, it applies the saved folder visibility flags, centres the camera on the "start"
 * placemark and installs a marker click handler. Toggle buttons flip per-folder flags and push
 * them to the view model, and the prev/next buttons step through linked placemarks by reusing
 * selectedMarker. onDestroyView cancels the load and drops the view model and bindings, so the
 * next view starts over.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.activity.MapActivity;
import com.ixvavio.ixvavio.kmlparser.KMLDocument;
import com.ixvavio.ixvavio.kmlparser.KMLFolder;
import com.ixvavio.ixvavio.kmlparser.KMLPlacemark;
import com.ixvavio.ixvavio.viewmodel.MapViewModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MapActivityFragment extends Fragment {

    /**
     * Builds a MapFragment with an empty Bundle; param1 and param2 are not read.
     */
    public static MapFragment newInstance(String param1, String param2) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Used for the permission checks, the screen density and the restart Intent; it is the
        // hosting Activity as of onCreate.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //インスタンスの生成をonCreateView()の中で行うのはなぜか？
        if (view != null) {
            // The view field survives a view teardown, so a previous root must first be detached
            // from its old parent, because a view can have only one parent when it is added to a
            // new container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_map, container, false);
        } catch (InflateException e) {
            //インフレートに失敗した場合は以前のビューを使う
        }
        // The map is a separate fragment with id maps, found through the fragment manager rather
        // than inside the inflated view.
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.maps);
        try {
            ButterKnife.inject(this, view);
        } catch (Exception e) {
            // If binding fails, MapActivity is started again with CLEAR_TOP, which finishes the
            // activities above an existing instance, and with ReCheckPermission set to false; this
            // method still goes on to request the map and return view.
            Intent intent = new Intent(context, MapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ReCheckPermission", false);
            startActivity(intent);
        }
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // mMaps stays null until this callback runs; onSuccess waits for it and
                // selectedMarker uses it.
                mMaps = googleMap;
                // 現在位置の取得を許可されているか否かで分岐
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Enabled only when both fine and coarse location are granted; this check runs
                    // once per map callback and is not repeated later.
                    mMaps.setMyLocationEnabled(true);
                }
                // 右下のlocationボタンを無効
                mMaps.getUiSettings().setMyLocationButtonEnabled(false);

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check makes this block run once per view, so later starts do not reload the
        // KML or add another layout listener.
        if (mViewModel == null) {
            mViewModel = new MapViewModel(getActivity().getApplicationContext(),
                    "kml/cource",
                    "kml/cource/doc.kml");
            // The Single emits the parsed document once or emits an error; onError is empty, so a
            // failed load leaves the map with no markers and no camera move.
            Single<KMLDocument> kmlDocument = mViewModel.getKMLDocumentObservable();
            kmlDocument.subscribe(new SingleObserver<KMLDocument>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Kept in mCompositeDisposable so onDestroyView can cancel a load that is
                    // still running.
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(@NonNull KMLDocument kmlDocument) {
                    final Activity activity = getActivity();
                    // The result can arrive after the fragment is detached, when getActivity
                    // returns null; in that case it is dropped.
                    if (activity == null) {
                        return;
                    }
                    if (mMaps == null) {
                        // The document came before the map: this runs again once the map is here.
                        final SingleObserver<KMLDocument> observer = this;
                        mMapFragment.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                mMaps = googleMap;
                                observer.onSuccess(kmlDocument);
                            }
                        });
                        return;
                    }
                    // The visibility flags are fields, so toggles made before a view was destroyed
                    // are applied again to the newly loaded folders.
                    mViewModel.setMap(activity.getApplicationContext(), mMaps);
                    mViewModel.setVisible(mIsRestVisible, folderRest);
                    mViewModel.setVisible(mIsCureVisible, folderCure);
                    mViewModel.setVisible(mIsCheerVisible, folderCheer);
                    mViewModel.setVisible(mIsNanairoVisible, folderNanairo);
                    mViewModel.setVisible(mIsRunnersEyeVisible, folderRunnersEye);

                    //スタートをマークしている場所をセットする
                    LatLng initialLocation = INITIAL_LOCATION;
                    // Every placemark named "start" replaces the fallback, so the last one in the
                    // folder wins; if there is none, INITIAL_LOCATION is used.
                    KMLFolder folder = kmlDocument.getFolder("cource");
                    for (KMLPlacemark placeMark : folder.getPlacemarks()) {
                        if (placeMark.getName().equals("start")) {
                            //名前がstartの地点があったらその位置を初期位置にする
                            initialLocation = placeMark.getPoint().getLocation();
                        }
                    }
                    CameraPosition cameraPos = new CameraPosition.Builder()
                            .target(initialLocation)
                            .zoom(12.5f)
                            .bearing(0.0f)
                            .build();
                    mMaps.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));

                    //カメラ処理が終わったらMarkerをクリックした時の処理
                    mMaps.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Returning true consumes the click, so the map skips its default
                            // camera move and info window; returning false lets that default run
                            // after the panel is hidden.
                            KMLPlacemark placemark = kmlDocument.getPlacemark(marker);
                            String description = placemark.getDescription();
                            if (description == null || description.length() == 0) {
                                relativeLayoutView.setVisibility(View.GONE);
                                return false;
                            } else {
                                mCurrentPlacemark = placemark;
                                selectedMarker(mCurrentPlacemark);
                                return true;
                            }
                        }
                    });
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }
            });

            // The listener runs on the next global layout pass and then unregisters itself, so the
            // width is set once per view.
            ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //linearLayoutの幅を 表示されている子の数によって変更する。
                    ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                    int childNum = linearLayout.getChildCount();
                    // Counts down from the total for each GONE child; INVISIBLE children still
                    // count because they keep their space.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        if (linearLayout.getChildAt(i).getVisibility() == View.GONE) {
                            --childNum;
                        }
                    }
                    // Example: with density 2.0 and three visible buttons, the width is (int)(72 ×
                    // 2.0) × 3 = 144 × 3 = 432 px; five or more visible buttons fill the parent
                    // instead. The cast happens before the multiply, so rounding is per button.
                    if (childNum >= 5) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        //childNumに応じてwidthを変更する
                        params.width = (int) (72.0f * context.getResources().getDisplayMetrics().density) * childNum;
                    }
                    linearLayout.setLayoutParams(params);
                    // Unregister an OnGlobalLayoutListener
                    linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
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
        // Cancels a pending KML load; the next view loads it again in onStart.
        mCompositeDisposable.clear();
        mViewModel = null;
        // Clears the four bound fields; mMaps and mMapFragment keep their references.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.restButton)
    public void onClickRestButton(View view) {
        // All five toggles follow this pattern: flip the flag, push it to the view model for that
        // folder name, and mirror it in the button's selected state.
        mIsRestVisible = !mIsRestVisible;
        mViewModel.setVisible(mIsRestVisible, folderRest);
        view.setSelected(mIsRestVisible);
    }

    @OnClick(R.id.cureButton)
    public void onClickCureButton(View view) {
        mIsCureVisible = !mIsCureVisible;
        mViewModel.setVisible(mIsCureVisible, folderCure);
        view.setSelected(mIsCureVisible);
    }

    @OnClick(R.id.cheerButton)
    public void onClickCheerButton(View view) {
        mIsCheerVisible = !mIsCheerVisible;
        mViewModel.setVisible(mIsCheerVisible, folderCheer);
        view.setSelected(mIsCheerVisible);
    }

    @OnClick(R.id.nanairoButton)
    public void onClickNanairoButton(View view) {
        mIsNanairoVisible = !mIsNanairoVisible;
        mViewModel.setVisible(mIsNanairoVisible, folderNanairo);
        view.setSelected(mIsNanairoVisible);
    }

    @OnClick(R.id.runnersEyeButton)
    public void onClickRunnersEyeButton(View view) {
        mIsRunnersEyeVisible = !mIsRunnersEyeVisible;
        mViewModel.setVisible(mIsRunnersEyeVisible, folderRunnersEye);
        view.setSelected(mIsRunnersEyeVisible);
    }

    /**
     * Shows the panel for a placemark and moves the camera so the marker lands under centerPoint.
     * The description is treated as a string resource name: getIdentifier returns 0 when no string
     * of that name exists, and then the previous text stays.
     */
    public void selectedMarker(KMLPlacemark placemark) {
        relativeLayoutView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.textView_text);
        ScrollView scrollView = (ScrollView) textView.getParent();
        // Resets the scroll so each new text starts at its top.
        scrollView.scrollTo(0, 0);
        int stringId = getResources().getIdentifier(placemark.getDescription(), "string", getActivity().getPackageName());
        if (stringId != 0) {
            String text = getResources().getString(stringId);
            textView.setText(text);
        }

        Marker marker = placemark.getMarker();
        if (marker != null) {
            // Needs mMaps, which is set in the map callback; marker clicks only arrive after the
            // click listener is installed on that map.
            Projection projection = mMaps.getProjection();
            LatLng latlng = marker.getPosition();
            Point newPoint = projection.toScreenLocation(latlng);
            // Shifts the target by the distance of centerPoint's centre from the map's centre.
            // Example: top 300, height 40 and map height 1000 give 300 + 20 − 500 = −180, so y
            // grows by 180; centring the camera there puts the marker 180 px above the middle, at
            // 320, which is centerPoint's centre.
            newPoint.y -= (centerPoint.getTop() + (centerPoint.getHeight() / 2) - mapContainer.getHeight() / 2);
            latlng = projection.fromScreenLocation(newPoint);
            CameraPosition currentCameraPos = mMaps.getCameraPosition();
            CameraPosition cameraPos = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(currentCameraPos.zoom)
                    .bearing(currentCameraPos.bearing)
                    .build();
            // Zoom and bearing are copied from the current camera so only the target moves; the
            // move is animated over 300 ms with no completion callback.
            mMaps.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPos), 300 /*ms*/, null);
        }
    }

    @OnClick(R.id.button_prev)
    public void onClickTextPrev(View v) {
        if (mCurrentPlacemark != null) {
            // Follows getNextPlacemark; when that returns null, the panel stays on the current
            // placemark.
            KMLPlacemark nextPlacemark = mCurrentPlacemark.getNextPlacemark();
            if (nextPlacemark != null) {
                mCurrentPlacemark = nextPlacemark;
                selectedMarker(mCurrentPlacemark);
            }
        }
    }

    @OnClick(R.id.button_next)
    public void onClickTextNext(View v) {
        if (mCurrentPlacemark != null) {
            // Follows getPrevPlacemark in the same way, stopping when it returns null.
            KMLPlacemark prevPlacemark = mCurrentPlacemark.getPrevPlacemark();
            if (prevPlacemark != null) {
                mCurrentPlacemark = prevPlacemark;
                selectedMarker(mCurrentPlacemark);
            }
        }
    }

    @OnClick(R.id.button_close)
    public void onClickTextClose(View view) {
        // Hides the panel only; mCurrentPlacemark is kept, so a later prev or next reopens the
        // panel at a neighbour.
        relativeLayoutView.setVisibility(View.GONE);
    }

    /**
     * Camera target used when the "cource" folder has no placemark named "start".
     */
    public static final LatLng INITIAL_LOCATION = new LatLng(34.68639, 135.52052);

    private boolean mIsCureVisible = false;
    private boolean mIsRestVisible = false;
    private boolean mIsCheerVisible = false;
    private boolean mIsNanairoVisible = false;
    private boolean mIsRunnersEyeVisible = false;
    /**
     * The placemark whose text the panel shows; it is set by a marker click with a description and
     * moved by prev/next.
     */
    private KMLPlacemark mCurrentPlacemark;
    /**
     * Folder names handed to setVisible, one for each toggle button.
     */
    private String folderCure = "cure";
    private String folderRest = "rest";
    private String folderNanairo = "nanairo";
    private String folderCheer = "cheer";
    private String folderRunnersEye = "runners_eye";
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private MapViewModel mViewModel;
    @InjectView(R.id.frameLayout_text)
    RelativeLayout relativeLayoutView;
    @InjectView(R.id.MapContainer)
    FrameLayout mapContainer;
    @InjectView(R.id.CenterPoint)
    View centerPoint;
    @InjectView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * The inflated root, kept across views so onCreateView can reuse it when inflation fails, and
     * searched by selectedMarker for the text view.
     */
    private View view;
    private GoogleMap mMaps;
    private MapFragment mMapFragment;
    private Context context;
}
