/*
 * Shows a full-screen splash ad for the id passed in the intent extra. It is opened through
 * start(). onCreate strips the title and action bars and builds a SplashConfig from fixed values
 * plus a stored lifecycle config. It then passes that config and the source "background" to the
 * DSPSplashView before calling showSplash, because showSplash reads the config. The activity
 * closes when the view reports dismissal. Pause and resume freeze and restart the view's
 * countdown, and onDestroy drops the ad image from the image cache.
 */
package com.quavivik.dsp.views.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.model.DspAdEntity;

public class DSPForegroundSplashActivity extends AppCompatActivity {
    /**
     * Intent key for the splash id: start() writes it and onCreate reads it, and a missing or
     * empty value means no splash is shown.
     */
    public static final String EXTRA_SPLASH_ID = "dsp_splash_id";
    /**
     * Stays null when onCreate returns early, which is why onPause, onResume and onDestroy all
     * check it.
     */
    private DSPSplashView splashView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires requestWindowFeature before any content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.dsp_activity_foreground_splash);

        // Returns after the layout is set but before splashView is assigned, leaving the lifecycle
        // methods with nothing to act on.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SPLASH_ID))) {
            return;
        }
        splashView = (DSPSplashView) findViewById(R.id.dsp_splash_view);

        String splashId = getIntent().getStringExtra(EXTRA_SPLASH_ID);
        if (TextUtils.isEmpty(splashId)) {
            finish();
        }
        // The stored lifecycle config supplies showCover, logResId, requestIntervalMs and
        // restartPauseMs. These feed bottom-bar visibility, the logo, the timeout and the minimum
        // display time below.
        SplashLifecycleMonitor.SplashConfig globalConfig = SplashLifecycleMonitor.SplashConfig.load(DSPForegroundSplashActivity.this);
        SplashConfig.SplashConfigBuilder configBuilder = new SplashConfig.SplashConfigBuilder();

        // Only onDismiss acts. It closes the activity whenever the view dismisses, whether from
        // timer expiry, the skip button or a load failure.
        configBuilder.withListener(new DSPSplashView.SplashListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onClick(DspAdEntity.Data data) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
        // cacheOnly true makes the view reveal the skip button once the ad renders; a duration of
        // 1000 ms is the countdown tick interval, so the skip label updates once per second.
        configBuilder.withCacheOnly(true);
        configBuilder.withDuration(1000);
        configBuilder.withTextColor(Color.WHITE);
        configBuilder.withBackgroundColor(Color.GRAY);
        configBuilder.withShowBottom(globalConfig.showCover);
        configBuilder.withLogoRes(globalConfig.logResId);
        SplashConfig config = configBuilder.build();
        config.setAutoShow(true);
        config.setTimeout(globalConfig.requestIntervalMs);
        config.setMinDisplayTime(globalConfig.restartPauseMs);

        // The order matters: setConfig and setSource must come before showSplash, which inflates
        // views from the config and sends the source with the request and the show report.
        splashView.setConfig(config);
        splashView.setSource("background");
        splashView.showSplash(splashId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) {
            // Cancels the running timer and sets the paused flag, so a finish callback arriving
            // afterwards does not dismiss the splash.
            splashView.markPaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only after a real pause; the view resumes from the milliseconds it had left
        // when it was paused.
        if (splashView != null && splashView.isPaused()) {
            splashView.resumeCountDown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashView != null) {
            splashView.releaseImage();
        }
    }

    /**
     * Packs the id into the extra that onCreate checks before showing anything.
     */
    public static void start(Context context, String splashId) {
        Intent intent = new Intent(context, DSPForegroundSplashActivity.class);
        intent.putExtra(EXTRA_SPLASH_ID, splashId);
        context.startActivity(intent);
    }
}
