/*
 * Shared stateless dismiss listener whose onDismiss does nothing; VideoPaymentListener passes it
 * to the loading dialog.
 */
package app.follow.listener;

import android.content.DialogInterface;

/**
 * 对话框关闭监听，不做处理
 */
public final class VideoDismissListener implements DialogInterface.OnDismissListener {
    public static final VideoDismissListener INSTANCE = new VideoDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
