/*
 * Builder-style dialog. addContentView must run first, because the title, description and
 * complete-text setters look up views in its layout. Both buttons go through close, which
 * dismisses the dialog and then reports a result code to the optional listener.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavivik.account.R;

/**
 * 修改密码前提示绑定手机的对话框；关闭时以结果码告知：RESULT_COMPLETE（点了完成按钮）或 RESULT_CANCEL
 */
public class RegisterPhoneDialog extends Dialog {

    /**
     * These are the codes passed to OnBindListener.onDissmiss.
     */
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_CANCEL = 2;

    private OnBindListener bindListener;

    public RegisterPhoneDialog(Context context) {
        super(context);
    }

    /**
     * Call this before the setters: findViewById returns null until the layout is set, and their
     * setText calls would then throw.
     */
    public RegisterPhoneDialog addContentView() {
        setContentView(R.layout.dialog_register_phone);
        findViewById(R.id.register_phone_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(RESULT_COMPLETE);
            }
        });
        findViewById(R.id.register_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(RESULT_CANCEL);
            }
        });
        return this;
    }

    private void close(int result) {
        // dismiss runs first, so the listener sees the dialog already closed. Closing it any other
        // way, such as with the Back key or a touch outside, calls no listener.
        dismiss();
        if (bindListener != null) {
            bindListener.onDissmiss(result);
        }
    }

    public RegisterPhoneDialog setDialogTitle(String title) {
        ((TextView) findViewById(R.id.register_phone_title)).setText(title);
        return this;
    }

    public RegisterPhoneDialog setDialogDescription(String description) {
        ((TextView) findViewById(R.id.register_phone_description)).setText(description);
        return this;
    }

    public RegisterPhoneDialog setCompleteText(String text) {
        ((TextView) findViewById(R.id.register_phone_complete)).setText(text);
        return this;
    }

    /**
     * This can be set before or after addContentView, because close reads the field at click time.
     */
    public RegisterPhoneDialog setBindListener(OnBindListener listener) {
        bindListener = listener;
        return this;
    }

    public interface OnBindListener {
        void onDissmiss(int result);
    }
}
