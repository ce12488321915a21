/*
 * One Runnable shared by several callers: the constructor stores three captured values and a case
 * number, and run() does that caller's deferred work. Written: 5 (AlbumFoldLoadTask hands the loaded
 * list to its callback), 6 (SplashActivity's completion task hands the activity to ActivityFlow),
 * 9 (PropEffectOverlay loads a prop tip's sender face for its label), 16 (TextPopupWindow shows
 * above the middle of its anchor), 19 (StartController's 30-second timeout ends a start animation
 * that never reported its end, with result -3) and 21 (the bag's banner opens its page with the
 * parameter it got). Case 14 (GiftCallbackWrapper's gift answer) does nothing: its caller reports
 * the send itself, and nothing says what else it does. Case 10 (RetryConsumer's refused
 * permission) is not written: only ChatRequestHelper.sendUserRequest builds a RetryConsumer, and
 * nothing calls it.
 */
package androidx.media3.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import animation.overlay.StartController;
import app.animation.player.PlayResult;
import app.battle.PropEffectOverlay;
import app.chat.listener.BannerClickListener;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.navigation.GotoNavigator;
import app.ui13.BagGiftFragment;
import app.util3.ToastUtils;
import app.overlay2.TextPopupWindow;
import app.startup.ActivityFlow;
import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;
import emoji.ImageLoadListener;

public final class f_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public f_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((Consumer) second).accept(third);
                return;
            case 6:
                ((ActivityFlow) first).launch((Activity) second, null, (ActivityFlow.Callback2) third);
                return;
            case 9: {
                // PropEffectOverlay's prop tip: the sender's face is loaded for its label
                WeakReference<TextView> textRef = (WeakReference<TextView>) third;
                TextView label = textRef.get();
                if (label != null) {
                    ImageUtils.loadImage((String) second,
                            new ImageLoadListener((PropEffectOverlay) first, textRef, Math.round(label.getTextSize())));
                }
                return;
            }
            case 14:
                // GiftCallbackWrapper's gift answer: its caller reports the send itself right after
                // posting this, and nothing says what else the answer does on the main thread
                return;
            case 16: {
                TextPopupWindow popup = (TextPopupWindow) first;
                View anchor = (View) second;
                int[] location = (int[]) third;
                if (anchor.getWindowToken() == null) {
                    return;
                }
                anchor.getLocationOnScreen(location);
                View content = popup.getContentView();
                int x = location[0] + anchor.getMeasuredWidth() / 2 - content.getMeasuredWidth() / 2;
                int y = location[1] - content.getMeasuredHeight();
                popup.showAtLocation(anchor, Gravity.START | Gravity.TOP, x, y);
                return;
            }
            case 19: {
                StartController.StartTask task = (StartController.StartTask) first;
                AtomicBoolean started = (AtomicBoolean) second;
                // Only the first of the end report and this timeout finishes the task.
                if (started.compareAndSet(false, true)) {
                    StartController controller = (StartController) task.getOuter();
                    PlayResult result = new PlayResult(-3);
                    controller.timeoutTask = null;
                    controller.result = result;
                    ((Runnable) third).run();
                    task.listener.onFinish(controller.data, result);
                }
                return;
            }
            case 21: {
                // The bag's banner got its parameter: the loading goes, and the banner's page opens
                // with it, as the live room's banner does (drm.i_2's last case).
                BagGiftFragment host = ((BannerClickListener) first).host;
                String param = (String) second;
                BannerItemData item = (BannerItemData) third;
                if (!host.isActivityAlive()) {
                    return;
                }
                host.hideLoading();
                if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(item.url)) {
                    XorCodec decoder = ChatUtils.decoderE;
                    StringBuilder url = new StringBuilder(item.url);
                    if (item.url.contains(decoder.decode(new byte[]{-15}, new byte[]{}))) {
                        url.append(decoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        url.append(decoder.decode(new byte[]{}, new byte[]{}));
                    }
                    url.append(decoder.decode(new byte[]{}, new byte[]{})).append(param);
                    GotoNavigator.open(host.getContext(), url.toString());
                } else {
                    ToastUtils.showToast(host.getContext(), R.string.jwy, 0);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("f_2 case " + kind + " has no body");
        }
    }
}
