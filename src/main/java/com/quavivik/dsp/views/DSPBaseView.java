/*
 * A RelativeLayout that remembers the ad it shows; onAdLoaded stores the ad and, going only by the
 * first ad info entry, decides whether and where DspHelper.addTipView puts the tip icon on this
 * view.
 */
package com.quavivik.dsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.store.DspHelper;

import java.util.List;

/**
 * 广告视图的基类：保存当前展示的广告，广告加载后按角标配置添加广告标识
 */
public class DSPBaseView extends RelativeLayout {

    private DspAdEntity adEntity;

    public DSPBaseView(Context context) {
        super(context);
    }

    public DSPBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdEntity(DspAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    /**
     * 广告展示后调用：第一条投放信息带角标时添加广告标识，位置缺省为左下(7)
     */
    public void onAdLoaded(DspAdEntity ad) {
        setAdEntity(ad);
        // Follows getData().getAd().getAdInfoList() with no null checks, so each link in the chain
        // must be present.
        List<DspAdEntity.Data.Ad.AdInfo> infoList = ad.getData().getAd().getAdInfoList();
        // An empty list adds no tip, and entries after the first are never checked.
        if (infoList.size() > 0 && infoList.get(0).isHasAngle()) {
            Integer location = infoList.get(0).getAngleLocation();
            DspHelper.addTipView(getContext(), location == null ? 7 : location, 3, R.drawable.ad_tip_icon,
                    getResources().getColor(R.color.ad_tip_background), this);
        }
    }
}
