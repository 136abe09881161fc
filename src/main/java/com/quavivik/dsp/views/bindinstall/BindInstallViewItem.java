/*
 * Displays one checkable bind-install line: an icon that toggles on tap and a text label. Any
 * change to the checked state or the styling goes through refreshView, which picks the icon and
 * the text color from the current state. The owner reads isChecked to decide whether to install.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.dsp.R;

/**
 * 绑定安装的view
 */
public class BindInstallViewItem extends FrameLayout implements View.OnClickListener, Checkable {

    /**
     * Starts checked, so the install goes ahead unless the user unticks it.
     */
    private boolean checked = true;
    private ImageView iconView;
    private TextView textView;
    private BindInstallModel model;
    // 字体大小
    private int textSize = 16;
    // 文字颜色
    private int uncheckedTextColor = R.color.bind_install_text;
    private int checkedTextColor = R.color.bind_install_text;

    // 图标
    private int uncheckedIconRes = R.drawable.bind_install_unchecked;
    private int checkedIconRes = R.drawable.bind_install_checked;

    /**
     * Used for layout inflation; no model exists here, so the label keeps the layout's text.
     */
    public BindInstallViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Model must be set before initView, which reads its title.
     */
    public BindInstallViewItem(Context context, BindInstallModel model) {
        super(context);
        this.model = model;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflates into this frame, and the lookups below search that content.
        LayoutInflater.from(getContext()).inflate(R.layout.bind_install_view_item, this);
        iconView = (ImageView) findViewById(R.id.bind_install_icon);
        textView = (TextView) findViewById(R.id.bind_install_text);
        // 从布局创建时没有model
        if (model != null) {
            textView.setText(model.getTitle());
        }
        // Applies the default of 16 until setTextSize overrides it.
        textView.setTextSize(textSize);
        // Must come after the view lookups, since refreshView dereferences both views.
        refreshView();
        // Only the icon is clickable; tapping the text does not toggle.
        iconView.setOnClickListener(this);
    }

    /**
     * 自定义图标
     *
     * @param uncheckedIconRes 图标的uncheckedIcon
     * @param checkedIconRes   图标的checkedIcon
     */
    public void setIconResources(int uncheckedIconRes, int checkedIconRes) {
        this.uncheckedIconRes = uncheckedIconRes;
        this.checkedIconRes = checkedIconRes;
        // Redraws at once so an item that is already visible switches icons.
        refreshView();
    }

    /**
     * 自定义文字颜色
     *
     * @param checkedTextColor   文字checked颜色
     * @param uncheckedTextColor 文字uncheckedTextColor颜色
     */
    public void setTextColors(int checkedTextColor, int uncheckedTextColor) {
        this.checkedTextColor = checkedTextColor;
        this.uncheckedTextColor = uncheckedTextColor;
        // Redraws at once with the new color pair.
        refreshView();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshView();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
        refreshView();
    }

    /**
     * Colors are resource ids resolved via getColor, so passing a raw ARGB value here would fail
     * to resolve.
     */
    private void refreshView() {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(checked
                ? checkedIconRes
                : uncheckedIconRes);
        textView.setTextColor(checked
                ? getResources().getColor(checkedTextColor)
                : getResources().getColor(uncheckedTextColor));
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the state and redraws.
        toggle();
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Updates the field and the live label together.
        textView.setTextSize(textSize);
    }
}
