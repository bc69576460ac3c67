/*
 * Builds and shows a platform alert dialog in one chain, so the call belongs on the UI thread; the
 * single OK button passes its click on to the caller's listener.
 */
package com.u8.sdk.realname.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 防沉迷提示框: 标题, 内容和一个按钮
 */
public class U8RealNameTipDialog {

    public interface IRealNameTipClickListener {
        void onClicked();
    }

    public static void showDialog(Activity context, String title, String content, boolean cancelable,
                                  final IRealNameTipClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only for the OK button. Closing by back or an outside touch, which
                        // cancelable allows, never reaches the listener.
                        listener.onClicked();
                    }
                })
                .show();
    }
}
