/*
 * Builds a title-less loading dialog from R.layout.dialog_progress. A message line can be set on
 * it, and it is hidden when the message is empty.
 */
package com.live.dyhz.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.live.dyhz.R;

/**
 * 加载中对话框：转圈加一行提示文字。
 */
public class ProgressDialog extends Dialog {
    private TextView mMessage;

    /**
     * Private, so every instance is built through createDialog with its layout set and mMessage
     * bound.
     */
    private ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog createDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Window features must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This only blocks closing by touching outside; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // The lookup needs setContentView above to have run. setMessage relies on this field being
        // non-null.
        dialog.mMessage = (TextView) dialog.findViewById(R.id.progress_message);
        return dialog;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        // An empty or null message collapses the text view with GONE, so no space is left for it.
        mMessage.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** 关闭对话框，可在任意线程调用（Dialog.dismiss 会转到 UI 线程） */
    public void cancle() {
        dismiss();
    }
}
