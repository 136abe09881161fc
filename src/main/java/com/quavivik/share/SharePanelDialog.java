/*
 * A bottom-anchored, full-width dialog hosting a SharePanelView. Every public constructor ends in
 * the protected four-argument one, which fills the panel and makes a channel click dismiss the
 * dialog. show() sizes the window and then sets a static flag that dismiss, cancel and detach all
 * clear.
 */
package com.quavivik.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.share.model.ShareContent;

public class SharePanelDialog extends Dialog {

    private SharePanelView sharePanel;
    /**
     * Static, so the flag is shared by every panel. While any one is showing, show() on another
     * returns at once until the first is dismissed, cancelled or detached from its window.
     */
    private static boolean showing; // Prevent panel from being showed repeatedly

    public SharePanelDialog(Activity context) {
        this(context, null);
    }

    public SharePanelDialog(Activity context, ShareContent shareModel){
        this(context, shareModel, null);
    }

    public SharePanelDialog(Activity context, ShareContent shareModel, ShareConfig config){
        this(context, R.style.mars__share_panel_dialog_style, shareModel, config);
    }

    protected SharePanelDialog(Activity context, int themeId) {
        this(context, themeId, null, null);
    }

    /**
     * Channels are set up from the config before the content is set; a null config is passed to
     * the panel as is.
     */
    protected SharePanelDialog(Activity context, int themeId, ShareContent shareModel, ShareConfig config) {
        super(context, themeId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.mars__share_panel);
        sharePanel = (SharePanelView) findViewById(R.id.mars__share_view);
        sharePanel.updateChannels(config);
        sharePanel.setShareContext(context, shareModel);
        sharePanel.setListener(new SharePanelView.OnShareListener() {
            @Override
            public void onShareClicked() {
                dismiss();
            }
        });
    }

    /**
     * Swaps only the content and activity; the channel setup from construction stays.
     */
    public void reloadPanel(Activity context, ShareContent shareModel){
        sharePanel.setShareContext(context, shareModel);
    }

    @Override
    public void setTitle(CharSequence title){
        super.setTitle(title);
        sharePanel.setTitle(title);
    }

    @Override
    public void setTitle(int titleId){
        // Only positive ids go to Dialog.setTitle, but the panel receives every id, including 0.
        if (titleId > 0) {
            super.setTitle(titleId);
        }
        sharePanel.setTitleRes(titleId);
    }

    // Must set before show()
    private int panelHeight;
    public void setPanelHeight(int panelHeight){
        this.panelHeight = panelHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    @Override
    public void cancel() {
        super.cancel();
        showing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
    }

    @Override
    public void show() {
        if(showing){
            return;
        }

        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM); // 设置位置
            w.setWindowAnimations(R.style.mars__share_panel_dialog_animation_style); // 设置弹出动画
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The width comes from the system display metrics, not this dialog's resources.
            lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            if(panelHeight > 0){
                lp.height = panelHeight;
            }
            w.setAttributes(lp);
        }

        super.show();
        // The flag is set after super.show(), so a show that throws leaves it false.
        showing = true;
    }
}
