package app.livechat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Hides the host's guide hint when its handler gets message 0. */
public class GuideHintHelper {
    public static final int MSG_HIDE = 0;
    public final View hintView;
    public final Handler handler;

    public GuideHintHelper(View hintView) {
        this.hintView = hintView;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_HIDE && GuideHintHelper.this.hintView != null) {
                    GuideHintHelper.this.hintView.setVisibility(View.GONE);
                }
            }
        };
    }
}
