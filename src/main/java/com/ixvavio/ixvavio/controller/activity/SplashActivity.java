package com.ixvavio.ixvavio.controller.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.growthpush.GrowthPush;
import com.growthpush.model.Environment;
import com.ixvavio.ixvavio.BuildConfig;
import com.ixvavio.ixvavio.R;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

    private Handler hdl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started first so failures in the setup below are reported.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);

        // GrowthPush初期化
        Resources res = getResources();
        // The product flavor selects the production push environment; any other flavor uses
        // development.
        GrowthPush.getInstance().initialize(
                this,
                res.getString(R.string.growthbeat_applicationId),
                res.getString(R.string.growthbeat_credentailId),
                "product".equals(BuildConfig.FLAVOR) ? Environment.production : Environment.development);
        GrowthPush.getInstance().requestRegistrationId();

        // 起動を計測
        GrowthPush.getInstance().trackEvent("Launch");

        // ハンドラ生成
        hdl = new Handler();
        // 1秒後にsplashHandlerを実行
        hdl.postDelayed(new splashHandler(), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left within the second (Back, or a rotation that makes a new splash): this one opens no
        // home screen.
        hdl.removeCallbacksAndMessages(null);
    }

    /**
     * Runs 1000 ms after onCreate, unless the splash is destroyed first, and opens MainActivity.
     * The splash then finishes itself so Back does not return to it.
     */
    class splashHandler implements Runnable {
        public void run() {
            Intent intent = new Intent(getApplication(), MainActivity.class);
            startActivity(intent);

            SplashActivity.this.finish();
        }
    }
}
