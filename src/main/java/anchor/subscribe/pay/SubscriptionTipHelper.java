/*
 * Schedules delayed checks for a live room and shows subscription prompts. scheduleMessage sends a
 * message to a main-looper Handler one minute later. handleMessage drops it unless the object is a
 * LiveRoomView with its mic on, then branches on what: 1 runs checkAndShowGuide, while 2 and 3
 * need an unsubscribed room and an unset stored flag before showing the subscription tip or the
 * watch tip. Each prompt path first sends a ProfileRequest for the room and passes its result to a
 * callback object built here.
 */
package anchor.subscribe.pay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;
import app.live.view2.LiveRoomView;
import app.widget.EventPopupWindow;
import app.ui7.SafePopupWindow;
import app.res.ResourceProvider;
import app.session.UserManager;
import kvstore.KvStore;
import app.request15.ProfileRequest;
import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 订阅引导提示管理
 * 延迟一分钟后检查订阅状态并弹出订阅提示
 */
public class SubscriptionTipHelper {

    /**
     * KvStore flag names read by handleMessage for message kinds 2 and 3; they are decoded once in
     * the static block.
     */
    public static final String KEY_GUIDE_SHOWN;
    public static final String KEY_WATCH_TIP_SHOWN;

    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Object obj = msg.obj;
            if (!(obj instanceof LiveRoomView)) return;
            LiveRoomView room = (LiveRoomView) obj;
            // A room with its mic off skips all three message kinds.
            if (!room.isMicOn()) return;

            // Only what values 1, 2 and 3 do anything; any other value is ignored.
            int what = msg.what;
            if (what == 1) {
                checkAndShowGuide(room);
            } else if (what == 2) {
                // Any status other than UNSUBSCRIBE stops the tip; the flag read defaults to
                // false, so a flag that was never written lets the tip show.
                if (room.getSubscribeStatus() != AnchorSubscribeStatus.UNSUBSCRIBE) return;
                if (KvStore.openDefault().getBoolean(KEY_GUIDE_SHOWN, false)) return;
                showSubscriptionTip(room);
            } else if (what == 3) {
                if (room.getSubscribeStatus() != AnchorSubscribeStatus.UNSUBSCRIBE) return;
                if (KvStore.openDefault().getBoolean(KEY_WATCH_TIP_SHOWN, false)) return;
                showWatchTip(room);
            }
        }
    };
    /**
     * Pay view model bound and used by GearInfoImageCallback through its owner reference.
     */
    public AnchorSubscriptionPayViewModel viewModel;
    public LiveRoomView host;
    /**
     * Tip currently on screen, if there is one; showSubscriptionTip checks it so that a second tip
     * is not stacked on a visible one.
     */
    @Nullable
    public SafePopupWindow tipPopup;

    static {
        // Key names are decoded through the shared codec once, when the class loads.
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[0], new byte[0]);
        KEY_GUIDE_SHOWN = codec.decode(new byte[0], new byte[0]);
        KEY_WATCH_TIP_SHOWN = codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
    }

    /**
     * 延迟一分钟发送消息
     */
    public void scheduleMessage(int what, LiveRoomView room) {
        // Message.obtain reuses a pooled message; the 60000 ms delay is one minute, and each call
        // schedules its own message for the given room.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = room;
        handler.sendMessageDelayed(msg, 60000L);
    }

    /**
     * Shows nothing unless the room is unsubscribed, both context and dialog host exist, and the
     * per-user flag is unset; only then is the profile request sent with a callback that carries
     * this helper, the room and the dialog host.
     */
    public void checkAndShowGuide(LiveRoomView room) {
        if (room.getSubscribeStatus() != AnchorSubscribeStatus.UNSUBSCRIBE) return;
        Context context = room.getContext();
        GameItem dialogHost = room.getDialogHost();
        if (context == null || dialogHost == null) return;
        if (isGuideDismissed()) return;

        submitRequest(room, new androidx.media3.exoplayer.analytics.s_2(this, room, dialogHost, 1));
    }

    void showSubscriptionTip(LiveRoomView room) {
        View topView = room.getContentView();
        if (topView == null) return;

        // 提示弹窗正在展示时不重复弹出
        if (tipPopup != null && tipPopup.isShowing()) return;

        // Sent only when the room has a content view and no tip is currently showing.
        submitRequest(room, new androidx.media3.exoplayer.analytics.j_2(this, topView, 0));
    }

    void showWatchTip(LiveRoomView room) {
        // The watch tip does no checks of its own beyond those in handleMessage.
        submitRequest(room, new androidx.core.view.inputmethod.a_2(room, 6));
    }

    /**
     * Every prompt path goes through here: a ProfileRequest for the room id, whose result goes to
     * the supplied callback, sent through the shared HttpManager.
     */
    public final void submitRequest(LiveRoomView room, ResultCallback callback) {
        ProfileRequest request = new ProfileRequest(room.getRoomId(), callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * 读取当前用户的持久化标记
     */
    public final boolean isGuideDismissed() {
        // The key is a prefix followed by the current user's token, so the answer is per user; a
        // key that was never written reads as false, and the guide can then show.
        KvStore kv = KvStore.openDefault();
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] mask = {-32, 70};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String key = builder.append(new String(data, charset)).append(UserManager.instance.getToken()).toString();
        return kv.getBoolean(key, false);
    }

    /**
     * 订阅提示气泡 PopupWindow，宽高自适应内容
     */
    public static class SubscriptionTipPopup extends EventPopupWindow {
        public static final int defaultFlag = 0;

        /**
         * Width and height -2 are WRAP_CONTENT. The popup is touchable but neither focusable nor
         * outside-touchable, so taps outside it neither reach it nor dismiss it. measure(0,0) uses
         * UNSPECIFIED specs to compute the content's natural size up front.
         */
        public SubscriptionTipPopup(Context context, String text) {
            super(-2, -2);
            View contentView = LayoutInflater.from(context).inflate(R.layout.coo, null);
            LMTextView tvTipText = (LMTextView) contentView.findViewById(R.id.knw);
            tvTipText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jox, text));
            setContentView(contentView);
            setTouchable(true);
            setFocusable(false);
            setOutsideTouchable(false);
            setBackgroundDrawable(new BitmapDrawable());
            contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            contentView.measure(0, 0);
        }

        /**
         * Does not show at once; a runnable is posted to the anchor's message queue and runs on a
         * later main-loop turn.
         */
        @Override
        public void showAsDropDown(View anchor) {
            anchor.post(new androidx.media3.common.util.e_2(this, anchor, 14));
        }
    }
}
