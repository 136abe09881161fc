/*
 * Base activity that ties every screen into shared app state and analytics. It joins
 * StateListenerHub while alive and reports page start and end on each resume and pause.
 */
package com.quavivik.syllabary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.quavivik.bisdk.analytics.BIAgent;
import com.quavivik.syllabary.time.StateListenerHub;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity implements StateListenerHub.StateListener {

    protected final String className = this.getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added in onCreate and removed in onDestroy, so the hub never holds a
        // destroyed activity. Subclasses override onActive and onInactive, which do nothing here.
        StateListenerHub.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StateListenerHub.getInstance().removeListener(this);
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onInactive() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime subclass name, so each concrete activity is reported on its
        // own. The start and end calls pair up across onResume and onPause.
        BIAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BIAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
