package app.battle;

import android.graphics.Bitmap;
import android.view.View;

import app.chat.listener.ImageLoadCallback;
import app.dialog6.InfoLoader;

import chat.call.CallInviteHelper;

/**
 * Work posted to the main thread. Kind 6: the answer of a call invite's page request reaches its
 * SendCallback (b the code, c the answer, d the callback). Kind 10: a chat image loaded (a the load
 * callback, b the bitmap, c the placeholder view): the image shows and the placeholder goes.
 */
public final class DispatchRunnable implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public DispatchRunnable(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                int code = (Integer) b;
                CallInviteHelper.SendCallback callback = (CallInviteHelper.SendCallback) d;
                if (callback == null) {
                    return;
                }
                if (code == 1 && c instanceof InfoLoader.InfoData) {
                    callback.onSuccess((InfoLoader.InfoData) c);
                } else {
                    callback.onFailed(code);
                }
                return;
            }
            default: {
                ImageLoadCallback loadCallback = (ImageLoadCallback) a;
                Bitmap bitmap = (Bitmap) b;
                View placeholder = (View) c;
                if (bitmap != null && loadCallback.target != null) {
                    loadCallback.target.setImageBitmap(bitmap);
                    loadCallback.target.setVisibility(View.VISIBLE);
                }
                if (placeholder != null && placeholder != loadCallback.target) {
                    placeholder.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
