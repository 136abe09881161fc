package com.quavivik.acionbar;

import android.view.ViewGroup;

public class ActionBarActivity extends AbsActionBarActivity {
    private int actionBarHeightDp;

    /**
     * 标题栏高度（dp），可在 onCreate 之前调用
     */
    public void setActionBarHeightByDP(int heightDp) {
        actionBarHeightDp = heightDp;
        if (getHJActionBar() != null) {
            onActionBarCreated(getHJActionBar());
        }
    }

    @Override
    protected void onActionBarCreated(ActionBarInfo actionBar) {
        if (actionBarHeightDp > 0) {
            ViewGroup.LayoutParams params = actionBar.getActionBarLayout().getLayoutParams();
            params.height = (int) (actionBarHeightDp * getResources().getDisplayMetrics().density + 0.5f);
            actionBar.getActionBarLayout().setLayoutParams(params);
        }
    }
}
