package com.evmevex.tm.and;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 消息提示对话框
 */
public class CustomDialog extends Dialog {
    private Context context = null;
    private int resId = 0;

    public CustomDialog(Context context, int theme) {
        this(context, theme, 0);
    }

    /**
     * 自定义弹窗
     *
     * @param context 上下文
     * @param theme   主题
     * @param resId   布局id
     */
    public CustomDialog(Context context, int theme, int resId) {
        super(context, theme);
        this.context = context;
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, not in the constructor, so it applies when the dialog is first
        // created. Without one (resId 0), the content the caller set stays.
        if (resId != 0) {
            setContentView(resId);
        }
    }

}
