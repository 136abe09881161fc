/*
 * Shows a bind-install offer under an ad slot: a checkable line that, while left checked, makes
 * the host app download another app's APK. requestBindInstall fetches the slot's ads, reads the
 * first bind-install entry, and splits its url into a package name and a download URL. If the
 * network is up and the package is missing, it adds a BindInstallViewItem and reports "show".
 * Later the host calls installIfChecked, which reports the check state and starts the download if
 * the item is still checked. All reports share one JournalEvent, built lazily from the stored ad
 * response.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.h.a.r;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.PrefsStore;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.Dimension;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 绑定安装的view
 */
public class BindInstallView extends DSPBaseView implements View.OnClickListener {

    /**
     * The bind-install url field holds "packageName|downloadUrl", split on this character.
     */
    public static final String SEPARATOR = "|";
    private static final String TAG = "BindInstallView";
    /**
     * Set only after a response has a valid title and a url that splits into two parts, so it
     * stays null until then.
     */
    private BindInstallModel model;
    private LinearLayout container;
    /**
     * Null until an offer has been shown, and installIfChecked returns early while it is null.
     */
    private BindInstallViewItem itemView;
    // 字体大小
    private int textSize = 12;
    // 字体颜色
    private int uncheckedTextColor = R.color.bind_install_text;
    /**
     * Color resource ids, resolved by the item. Like the icons and text size, they are copied into
     * the item only when it is created.
     */
    private int checkedTextColor = R.color.bind_install_text;

    // checked icons
    private int checkedIconRes = R.drawable.bind_install_checked;
    private int uncheckedIconRes = R.drawable.bind_install_unchecked;

    /**
     * Cached by createJournal at its first successful build, then reused for every later report.
     */
    private JournalEvent journalEvent;
    /**
     * Stored before any validity check, so a journal can be built even from a response whose offer
     * was rejected.
     */
    private DspAdEntity adResponse;
    /**
     * Used to look up the stored request id for the journal.
     */
    private String slotId;

    public BindInstallView(Context context) {
        this(context, null);
    }

    public BindInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflates into this view, so the inflated root is this view itself, cast to
        // RelativeLayout.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bind_install_view, this);

        // 初始化居中
        setGravity(Gravity.CENTER);

        // Items are added into this container as offers are shown.
        container = (LinearLayout) view.findViewById(R.id.bind_install_container);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 上报展示
     */
    private void reportShow() {
        // The local result only tests that a journal exists; the send uses the field, which
        // createJournal has set to the same object.
        JournalEvent journal = createJournal();
        if (journal != null) {
            DSPJournalSender.getInstance().send(getContext(), journalEvent, "show");
        }
    }

    /**
     * 上报选中状态
     */
    private void reportCheckState() {
        JournalEvent journal = createJournal();
        if (journal != null) {
            // Reports the state at the moment installIfChecked runs, not each toggle.
            String what = itemView.isChecked() ? "selected" : "unselected";
            DSPJournalSender.getInstance().send(getContext(), journalEvent, what);
        }
    }

    // 显示前的逻辑检测
    private boolean shouldShow(BindInstallModel model) {
        // Both conditions are checked again at install time, so an app installed since the offer
        // appeared is not downloaded.
        boolean isConnect = NetworkUtils.isConnected(NetworkUtils.getNetworkState(getContext()));
        return isConnect && !PackageUtils.isInstalled(getContext(), model.getPackageName());
    }

    /**
     * 安装捆绑的应用
     */
    public void installIfChecked() {
        // No offer was ever shown, so there is nothing to report or install.
        if (itemView == null) {
            return;
        }
        // Reported before the checks below, so a selection event is sent even when the download is
        // skipped.
        reportCheckState();
        // Besides the checkbox, the network and installed-package test must still pass at this
        // point.
        if (model != null && shouldShow(model) && itemView != null && itemView.isChecked()) {
            if (!TextUtils.isEmpty(model.getDownloadUrl())) {
                downloadApk(model.getDownloadUrl());
            } else {
                DSPLog.logDebug("bind install url is empty.");
            }
        } else {
            DSPLog.logDebug("bind install model is null all not show or is not checked.");
        }
    }

    /**
     * 下载apk包
     *
     * @param apkUrl apk地址
     */
    private void downloadApk(String apkUrl) {
        // Only success is observed; start, failure and progress are ignored.
        DspHelper.download(getContext(), apkUrl, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadSuccess(String url, File file, int fromCompress, r volleyError) {
                // A "downloaded" event is sent once per finished download, using the shared
                // journal.
                JournalEvent journal = createJournal();
                if (journal != null) {
                    DSPJournalSender.getInstance().send(getContext(), journalEvent, "downloaded");
                }
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int fromCompress,
                                          r volleyError) {

            }

            @Override
            public void onDownloadProgress(String url, long current, long total, File file,
                                           int fromCompress, r volleyError) {

            }
        });
    }

    /**
     * 自定义图标
     *
     * @param uncheckedIconRes 图标的uncheckedIcon
     * @param checkedIconRes   图标的checkedIcon
     */
    public void setIconResources(int uncheckedIconRes, int checkedIconRes) {
        // Takes effect only for an item created after this call, so call it before
        // requestBindInstall's response arrives.
        this.uncheckedIconRes = uncheckedIconRes;
        this.checkedIconRes = checkedIconRes;
    }

    /**
     * 自定义文字颜色
     *
     * @param checkedTextColor   文字checked颜色
     * @param uncheckedTextColor 文字uncheckedTextColor颜色
     */
    public void setTextColors(int checkedTextColor, int uncheckedTextColor) {
        // Same rule as the icons: it is copied into the item only when the item is created.
        this.checkedTextColor = checkedTextColor;
        this.uncheckedTextColor = uncheckedTextColor;
    }

    /**
     * 自定义文字大小
     *
     * @param textSize 字体大小
     */
    public void setTextSize(int textSize) {
        // Applied to an item created later; the item uses 16 until told otherwise, and this view
        // passes 12 by default.
        this.textSize = textSize;
    }

    /**
     * 请求捆绑安装数据
     *
     * @param slotId 广告位
     */
    public void requestBindInstall(String slotId) {
        // Kept for createJournal, which reads the request id stored under "request" plus this
        // slot.
        this.slotId = slotId;

        // Asks for a "500*100" creative; the last argument is passed as false here, unlike the
        // bulb view's request.
        ExtraAdInfo request = DspHelper.createRequest(getContext(), slotId, DSPSDK.getExtra(slotId), "500*100", false);
        AdApi.fetchBatchAds(getContext(), request, new RestVolleyCallback<DspAdEntity>() {
            @Override
            public void onFail(int i, DspAdEntity dspAdEntity, Map<String, String> map, boolean b,
                               long l, String s) {
                Log.e(TAG, "onFail: " + dspAdEntity);
            }

            @Override
            public void onSuccess(int i, DspAdEntity dspAdEntity, Map<String, String> map,
                                  boolean b, long l, String s) {
                Log.d(TAG, "onSuccess: " + dspAdEntity.toString());
                // Stored first so that createJournal can use it even when the checks below return
                // early.
                adResponse = dspAdEntity;
                // 首先判断是不是有安装包列表
                if (dspAdEntity.getData().getAd().getBindInstallList().size() <= 0) {
                    return;
                }

                DspAdEntity.Data.Ad.BindInstallAppInfo bindInstallAppInfo = dspAdEntity.getData().getAd().getBindInstallList().get(0);
                if (bindInstallAppInfo == null) {
                    return;
                }
                String title = bindInstallAppInfo.getContent(); // 文案
                String apkUrl = bindInstallAppInfo.getUrl(); // url地址

                // A missing title or url drops the offer silently.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(apkUrl)) {
                    if (apkUrl.contains(SEPARATOR)) {
                        // split takes a regex, so the pipe must be escaped. For
                        // "pkg.name|download-url", part 0 is the package and part 1 is the URL;
                        // any further parts are ignored.
                        String[] parts = apkUrl.split("\\|");
                        if (parts.length > 1) {
                            String packageName = parts[0];
                            String downloadUrl = parts[1];
                            model = new BindInstallModel();
                            model.setDownloadUrl(downloadUrl);
                            model.setTitle(title);
                            model.setPackageName(packageName);
                            // Hidden when offline or when the package is already installed; the
                            // model is still kept for installIfChecked.
                            if (model != null && shouldShow(model)) {
                                // 显示
                                setVisibility(View.VISIBLE);
                                // The item copies the current icons, colors and text size; later
                                // setter calls on this view do not reach it.
                                itemView = new BindInstallViewItem(getContext(), model);
                                itemView.setIconResources(uncheckedIconRes, checkedIconRes);
                                itemView.setTextColors(checkedTextColor, uncheckedTextColor);
                                itemView.setTextSize(textSize);
                                // Every qualifying response adds another item, and itemView then
                                // points to the newest one.
                                container.addView(itemView);

                                // Called after itemView is set, so the first journal build records
                                // the item's size as it measures at that moment.
                                reportShow();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 创建journal
     *
     * @return journal
     */
    private JournalEvent createJournal() {
        // Built once: later calls return the first event even if adResponse or itemView changed
        // since.
        if (journalEvent != null) {
            return journalEvent;
        }

        // Before any response, no journal can be built and reports are skipped.
        if (adResponse == null) {
            return null;
        }

        int sid = adResponse.getData().getAd().getSid();
        int aType = adResponse.getData().getAd().getAType();
        boolean isDefault = adResponse.getData().getAd().isDefault();
        // The id stored under "request" plus the slot, or "" when none is stored.
        String requestId = PrefsStore.getString2("request" + slotId, "");
        JournalEvent.Builder builder =
                new JournalEvent.Builder(getContext(), sid, requestId, isDefault, aType);
        ArrayList<DspAdEntity.Data.Ad.AdInfo> list = adResponse.getData().getAd().getAdInfoList();
        // Campaign fields come only from the first ad info, when one is present.
        if (list.size() > 0) {
            DspAdEntity.Data.Ad.AdInfo adInfo = list.get(0);
            if (adInfo != null) {
                builder.setActivityId(adInfo.getActivityId())
                        .setCost(adInfo.getCost())
                        .setStrategyId(adInfo.getStrategyId())
                        .setCreativeId(adInfo.getCreativeId())
                        .setStrategyType(adInfo.getStrategyType());
            }
        }
        // Resource id comes from the same first bind-install entry the offer was built from.
        if (adResponse.getData().getAd().getBindInstallList().size() > 0) {
            DspAdEntity.Data.Ad.BindInstallAppInfo appInfo = adResponse.getData().getAd().getBindInstallList().get(0);
            if (appInfo != null) {
                builder.setResourceId(appInfo.getAppId());
            }
        }
        // Width and height are read as they stand when the event is first built.
        if (itemView != null) {
            builder.setViewSize(new Dimension(itemView.getWidth(), itemView.getHeight()));
        }

        journalEvent = builder.build();
        return journalEvent;
    }
}
