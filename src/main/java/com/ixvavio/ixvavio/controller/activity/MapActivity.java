/*
 * Map screen with two tabs that swap which map fragment fills baseLayout. The TabHost supplies
 * only the tab buttons: each tab's content is an empty view, and onTabChanged replaces baseLayout
 * with the course or start fragment. On each start, flags in the "DIALOG" preferences make it ask
 * for location permission once and, after that, warn once if GPS is off. After a granted
 * permission, or after the OK of either warning, it starts MapActivity again with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixvavio.ixvavio.controller.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.fragment.MapActivityFragment;
import com.ixvavio.ixvavio.controller.fragment.StartMapFragment;
import com.ixvavio.ixvavio.view.ReLayout;

/**
 * Map screen. It shows the course or start-area fragment in baseLayout, as the COURSE and START tabs
 * choose, and prompts once each for the location permission and for GPS.
 */
public class MapActivity extends BaseActivity implements TabHost.OnTabChangeListener  {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to find
     * the answer.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1000;

    private TabHost tabHost;
    /**
     * Null until setUpTag selects the course tab; used to skip reselecting the tab already shown.
     */
    private String lastTabId; // 前回のタブ

    /**
     * Both fragments are created once per activity and reused on each tab switch, so switching
     * back shows the same fragment object again.
     */
    private Fragment courseFragment = new MapActivityFragment();
    private Fragment startFragment = new StartMapFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        View top = findViewById(R.id.top);
        ReLayout.reLayout(this,(ViewGroup)top, ReLayout.LayoutType.PORTRAIT);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // Calls onTabChanged, which puts the course map in baseLayout on every create, including
        // recreation.
        setUpTag();

        // 初回起動時のみ
        if(savedInstanceState != null) return;

        // Runs only on a fresh start and places the course map again, matching what setUpTag just
        // did.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.baseLayout, courseFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Both flags default to true, meaning not yet asked; each is set to false when its prompt
        // is shown, so each prompt appears at most once.
        SharedPreferences sp = getSharedPreferences("DIALOG", MODE_PRIVATE);

        // アプリによる位置情報有効確認
        boolean isCheckLocationProvider = sp.getBoolean("Location", true);
        boolean isCheckPermission = sp.getBoolean("Permission", true);
        // The GPS check waits until the permission prompt has been shown, so on the very first
        // start it is skipped and runs on a later onStart; while GPS is on, the flag stays true
        // and the check repeats.
        if (!isCheckPermission && isCheckLocationProvider) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Marked as shown before the dialog opens, so the warning is not repeated.
                sp.edit().putBoolean("Location", false).apply();
                String title = "大阪マラソン";
                String message = "マップに現在地を表示させる場合は[設定]から位置情報を有効にしてください。";
                showDialog(this, title, message);
            }
        }

        // アプリによるアクセス権限確認
        if (sp.getBoolean("Permission", true)
                && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {

            // チェック済みに更新
            sp.edit().putBoolean("Permission", false).apply();

            // Only fine location is requested, and only when fine and coarse are both denied; the
            // flag was cleared first, so the request is made once.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    // アクセス権限選択直後のコールバック
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty result, as when the request is interrupted, counts as refused and shows the
            // settings hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // アクセス権限が許可された場合（再起動）
                Intent intent = new Intent(MapActivity.this, MapActivity.class);
                // Starting this screen again with CLEAR_TOP opens the map anew now that location
                // may be used.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ReCheckPermission", false);
                startActivity(intent);
            } else {
                String title = "大阪マラソン";
                String message = "マップに現在地を表示させる場合は[アプリ情報]→[権限]から位置情報を有効にしてください。";
                showDialog(this, title, message);
            }
        }
    }

    /**
     * 初期化
     */
    public void setUpTag() {

        // The tab ids "courseTab" and "startTab" are the keys onTabChanged checks.
        View courseTag = new TabView(this, "COURSE");
        tabHost.addTab(tabHost.newTabSpec("courseTab").setIndicator(courseTag).setContent(new DummyTabFactory(this)));

        View startTag = new TabView(this, "START");
        tabHost.addTab(tabHost.newTabSpec("startTab").setIndicator(startTag).setContent(new DummyTabFactory(this)));

        // The listener is set after both tabs are added, so addTab raises no callback and the
        // course map is loaded by the direct call below.
        tabHost.setOnTabChangedListener(this);

        onTabChanged("courseTab");
    }

    @Override
    public void onTabChanged(String tabId) {
        // Only a change of tab swaps the map shown in baseLayout.
        if (tabId.equals(lastTabId)) return;
        lastTabId = tabId;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Any id other than "startTab" shows the course map.
        fragmentTransaction.replace(R.id.baseLayout, tabId.equals("startTab") ? startFragment : courseFragment);
        fragmentTransaction.commit();
    }

    /**
     * Gives each tab a blank view because the real content is the fragment in baseLayout.
     */
    private static class DummyTabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        DummyTabFactory(Context context) {

            mContext = context;
        }

        public View createTabContent(String tag) {

            return new View(mContext);
        }
    }

    // タブ表示カスタマイズ用
    private class TabView extends FrameLayout {

        private LayoutInflater inflater;

        public TabView(Context context) {

            super(context);

            inflater = LayoutInflater.from(context);
        }

        /**
         * Inflates the tabwidget layout and shows the label in its tabwidget_tv text view as the
         * tab button.
         */
        public TabView(Context context, String label) {

            this(context);

            View v = inflater.inflate(R.layout.tabwidget, null);

            // タブタイトル設定
            TextView tv = (TextView) v.findViewById(R.id.tabwidget_tv);
            tv.setText(label);

            addView(v);
        }
    }

    /**
     * The dialog cannot be dismissed by Back or by touching outside it; OK is the only way out,
     * and it restarts MapActivity as the granted path does.
     */
    public void showDialog(Context context, String title, String message) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);

        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, MapActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("ReCheckPermission", false);
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
