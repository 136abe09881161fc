/*
 * Shows a launch screen with a daily sentence and a splash ad, then opens MainActivity and
 * finishes. Navigation runs through MainHandler: a MSG_SHOW_MAIN posted splashDuration after
 * onCreate, another posted when the ad is dismissed, plus a direct jump when the ad is skipped.
 * The sentence is reused from preferences when stored today; otherwise a background thread picks a
 * random line from a raw resource, caches it with today's date and posts it to the handler. The
 * first jump finishes the activity, and the handler then ignores later messages.
 */
package com.quavivik.syllabary;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.dsp.views.splash.SplashConfig;
import com.quavivik.syllabary.time.AppInfoUtils;
import com.quavivik.syllabary.time.AppPrefs;
import com.quavivik.syllabary.time.EnvIds;
import com.quavivik.syllabary.time.NotificationHelper;
import com.quavivik.syllabary.time.TimeUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends BaseActivity{
    private static final String TAG = "SplashActivity";

    private static final int MSG_SHOW_MAIN = 11;  // 到达设置的splash时间
    private static final int MSG_TIMEOUT = 12; // 加载广告超时
    private static final int MSG_SHOW_SENTENCE = 13; // 显示每日一句

    protected int stage = 1;
    /**
     * In milliseconds. The same delay is used in onCreate and again when the ad listener's onDismiss()
     * fires.
     */
    private long splashDuration = 3000;

    private boolean skipped = false;

    private TextView originalSentenceView;
    private TextView translationSentenceView;
    private View everydaySentenceView;
    private DSPSplashView bannerView;

    private MainHandler mainHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        // Created before any other setup because the ad listener and the sentence thread both post
        // to this handler.
        mainHandler = new MainHandler(this);

        // Views are looked up first because loadCachedSentence and showSplashAd use them at once.
        initViews();
        loadCachedSentence();
        showSplashAd();
        showDebugNotification();

        // Fallback timer: after 3000 ms MainActivity opens even if the ad never shows or is never
        // dismissed; if another path already finished the activity, the handler drops this
        // message.
        mainHandler.sendEmptyMessageDelayed(MSG_SHOW_MAIN, splashDuration);
    }

    private void initViews() {
        everydaySentenceView = findViewById(R.id.everyday_sentence_view);
        originalSentenceView = (TextView) findViewById(R.id.everyday_sentence_original);
        translationSentenceView = (TextView) findViewById(R.id.everyday_sentence_translation);
        bannerView = (DSPSplashView) findViewById(R.id.sales_promotion_banner);
    }

    private void showDebugNotification(){
        // Does nothing unless AppInfoUtils reports debugging enabled for this activity.
        if(!AppInfoUtils.isDebugEnabled(SplashActivity.this)){
            return;
        }
        String appName = MainApplication.getInstance().getString(R.string.app_name);
        Intent startIntent = new Intent(MainApplication.getInstance(), DebugActivity.class);
        // NEW_TASK lets the debug screen start from the application context instead of an
        // Activity.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the app-name string resource id, and FLAG_UPDATE_CURRENT makes a
        // matching existing PendingIntent take this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(MainApplication.getInstance(), R.string.app_name, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showNotification(MainApplication.getInstance(),
                "hj_class_debug_mode",
                appName,
                R.mipmap.icon_app_wushiyin,
                "已开启调试模式",
                "点击打开调试面板",
                false,
                1122,
                pendingIntent);
    }

    /**
     * The banner starts GONE and becomes VISIBLE only in onShow(). isBannerVisible, and so MSG_TIMEOUT,
     * depends on this.
     */
    private void showSplashAd(){
        bannerView.setVisibility(View.GONE);
        SplashConfig.SplashConfigBuilder builder = new SplashConfig.SplashConfigBuilder();
        DSPSplashView.SplashListener listener = new DSPSplashView.SplashListener() {

            @Override
            public void onDismiss() {
                // Schedules a second MSG_SHOW_MAIN 3000 ms after dismissal; if the onCreate
                // message already finished the activity, this one is ignored.
                mainHandler.sendEmptyMessageDelayed(MSG_SHOW_MAIN, splashDuration);
            }

            @Override
            public void onSkip() {
                // Skipping leaves at once instead of waiting for a pending MSG_SHOW_MAIN.
                jumpToMain();
            }

            @Override
            public void onClick(DspAdEntity.Data data) {
            }

            @Override
            public void onShow() {
                bannerView.setVisibility(View.VISIBLE);
            }
        };
        builder.withListener(listener);
        builder.withCacheOnly(true);
        builder.withShowBottom(true);
        builder.withLogoRes(R.drawable.splash_logo);
        // The ad lasts 1000 ms, shorter than the 3000 ms fallback timer posted in onCreate.
        builder.withDuration(1000L);
        builder.withTextColor(Color.WHITE);
        builder.withBackgroundColor(Color.GRAY);
        SplashConfig config = builder.build();
        bannerView.setConfig(config);
        bannerView.showSplash(EnvIds.getFirstId());
    }

    private void loadCachedSentence(){
        everydaySentenceView.setVisibility(View.VISIBLE);
        final String currentDate = AppPrefs.getString3(MainApplication.getInstance(), "splashAWrodTime");
        final String today = TimeUtil.currentDateString();
        // A sentence is reused only when its stored date equals today's date string; a sentence
        // stored on an earlier day fails this check, so a new one is fetched and both preference
        // entries are rewritten.
        if(!TextUtils.isEmpty(currentDate) && currentDate.equals(today)){
            String currentSentence = AppPrefs.getString3(MainApplication.getInstance(), "splashAWrod");
            if(TextUtils.isEmpty(currentSentence)){
                fetchSentenceAsync();
            }else{
                showSentence(currentSentence);
            }
        }else{
            //本地缓存一天的数据
            fetchSentenceAsync();
        }
    }

    private void fetchSentenceAsync(){
        // Reading runs off the main thread, so the result reaches the views only through
        // mainHandler.
        new Thread(){
            @Override
            public void run() {
                String sentence = null;
                try {
                    List<String> sentences = new ArrayList<String>();
                    InputStream inputStream = MainApplication.getInstance().getResources().openRawResource(R.raw.aword);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String line;
                    while((line = reader.readLine())!=null){
                        String lineTrim = line.trim();
                        // Blank and whitespace-only lines are skipped so they can never be picked.
                        if(TextUtils.isEmpty(lineTrim)){
                            continue;
                        }
                        sentences.add(lineTrim);
                    }
                    reader.close();
                    inputStream.close();
                    // 随机获取一句话
                    Random random = new Random();
                    // If the resource has no non-blank lines, nextInt(0) throws and the catch
                    // leaves sentence null, so nothing is cached or posted.
                    sentence = sentences.get(random.nextInt(sentences.size()));
                    // Date and sentence are stored together so loadCachedSentence reuses this
                    // sentence for the rest of the day.
                    AppPrefs.putString3(MainApplication.getInstance(), "splashAWrodTime", TimeUtil.currentDateString());
                    AppPrefs.putString3(MainApplication.getInstance(), "splashAWrod", sentence);
                }catch(Exception e){
                    com.sina.weibo.sdk.d.g.c(TAG, e.getMessage());
                    sentence = null;
                }
                if(TextUtils.isEmpty(sentence)){
                    return;
                }
                Message msg = new Message();
                msg.what = MSG_SHOW_SENTENCE;
                msg.obj = sentence;
                mainHandler.sendMessage(msg);
            }
        }.start();
    }

    private void showSentence(String sentence){
        try {
            // 显示句子
            String[] wordSplit = sentence.split("\\[\\$hjclass\\]");
            if (wordSplit.length > 1) {
                originalSentenceView.setText(wordSplit[0]);
                translationSentenceView.setText(wordSplit[1]);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void jumpToMain(){
        MainActivity.start(SplashActivity.this);
        // Finishing here makes MainHandler ignore any message still pending.
        finish();
    }

    public boolean isBannerVisible(){
        return bannerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Static and holding only a weak reference, so delayed messages don't keep the activity
     * reachable; messages arriving after it is collected or finishing are dropped.
     */
    private static class MainHandler extends Handler {
        // 弱引用持有，回收资源
        private final WeakReference<SplashActivity> activityRef;
        public MainHandler(SplashActivity activity){
            activityRef = new WeakReference<SplashActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if(activity !=null && !activity.isFinishing()){
                switch (msg.what){
                    case MSG_TIMEOUT:
                        // A visible banner means the ad is showing, so the timeout leaves
                        // navigation to the ad listener.
                        if(!activity.isBannerVisible()){
                            activity.jumpToMain(); //广告未显示，直接转到主页
                        }
                        break;
                    case MSG_SHOW_MAIN:
                        activity.jumpToMain();
                        break;
                    case MSG_SHOW_SENTENCE:
                        activity.showSentence((String) msg.obj);
                        break;
                    default:break;
                }
            }
        }
    }
}
