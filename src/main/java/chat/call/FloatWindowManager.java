/*
 * Process-wide singleton that decides whether a floating call card for a RecordRequest.RecordInfo
 * can be shown over the activity tracked by ChatCallManager2's CallFloatWindow, and shows it.
 * showCard works out a status: -1 when DeviceChecks forbids floating views, -2 for a null item or
 * an open session, -3 or -4 when no activity is held, -5 when the current screen is a call, live
 * room or ChatNavigator screen, and 0 when shown. A -5 keeps the item in pendingResult, and a
 * successful show clears it. RoomStateFetcher feeds results in on the main thread.
 */
package chat.call;

import android.app.Activity;
import android.widget.FrameLayout;

import app.chat.util.ChatUtils;
import app.chatcall.ChatCallActivity;
import app.chatcall.guide.CallFloatingView2;
import app.chatcall2.CallActionListener;
import app.chatcall2.CallFloatWindow;
import app.chatcall2.CallUiContext;
import app.core3.AppManager;
import app.crypto.Strings;
import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.floating.FloatingView;
import app.main.LiveRoomActivity;
import app.net.request7.RecordRequest;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.ui13.ChatNavigator;
import app.util.DeviceChecks;

import java.lang.ref.WeakReference;

/**
 * 悬浮窗 Card 管理器（双重检查锁定单例）。
 *
 * <h3>双重检查锁定 (DCL) 单例模式</h3>
 * <p>
 * 当 FloatWindowManager 通过 {@link FloatWindowManager#getInstance()} 被首次访问时，
 * 如果 {@link FloatWindowManager#instance}为null，则创建一个新的实例。为了确保线程安全，
 * 该方法使用了双重检查锁定（DCL）机制。
 * </p>
 */
public class FloatWindowManager {

    /**
     * Double Check Lock
     */
    public volatile static FloatWindowManager instance;

    public Runnable pendingTask = null;
    /**
     * Holds the last item blocked by an unsuitable screen; cleared when a card is shown or when
     * the user's level is not set.
     */
    public RecordRequest.RecordInfo pendingResult = null;

    /**
     * 获取 FloatWindowManager 的单例实例。
     *
     * @return FloatWindowManager 的唯一实例。
     */
    public static FloatWindowManager getInstance() {
        // The unlocked check avoids synchronizing once created; the second check inside the lock
        // stops two racing threads from both constructing, and volatile makes the finished
        // instance visible to other threads.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在当前页面弹出悬浮窗 Card。
     */
    public final void showCard(RecordRequest.RecordInfo item) {
        // Without a level set, any held item is dropped and nothing is shown or reported.
        if (!UserManager.instance.isLevelSet()) {
            pendingResult = null;
            return;
        }
        ChatCallManager2 callManager = ChatCallManager2.getInstance();
        final RecordRequest.RecordInfo resultPost = item;

        int result;
        if (!DeviceChecks.canShowFloating()) {
            result = -1;
        } else if (item == null) {
            result = -2;
        } else {
            if (callManager.callWindow == null) {
                // The window object is created lazily on first use and kept on ChatCallManager2
                // for later calls.
                callManager.callWindow = new CallFloatWindow();
            }
            CallFloatWindow top2 = callManager.callWindow;
            // A non-null session, set by an earlier successful call below, blocks a second card
            // and yields -2 like a null item.
            if (top2.callSession != null) {
                result = -2;
            } else {
                WeakReference<Activity> top1 = top2.activityRef;
                if (top1 == null) {
                    result = -3;
                } else {
                    Activity currentActivity = top1.get();
                    if (currentActivity == null) {
                        result = -4;
                    } else {
                        if (currentActivity instanceof ChatCallActivity
                                || currentActivity instanceof LiveRoomActivity
                                || currentActivity instanceof ChatNavigator) {
                            result = -5;
                        } else {
                            Strings decoder = ChatUtils.decoderC;
                            // A metrics event is sent before the card exists; its last field
                            // combines the record's offset and title, and a null encoded value is
                            // sent as an empty string.
                            MetricsReporter crashReport = MetricsReporter.newSendOnly(decoder.decode(new byte[]{}, new byte[]{}));
                            crashReport.addField(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                            crashReport.addField(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                            crashReport.addField(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                            String key = decoder.decode(new byte[]{}, new byte[]{});
                            StringBuilder builder = new StringBuilder()
                                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(resultPost.offset)
                                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(resultPost.title);
                            String value = TextBuilder.appendXorCodec(decoder, new byte[]{-69, 94}, new byte[]{-103, 35}, builder);
                            crashReport.addField(key, value == null ? "" : value);
                            crashReport.report();
                            // Set before showing, so any later showCard returns -2 until something
                            // clears callSession.
                            top2.callSession = new FloatingMagnetManager();

                            CallFloatingView2 floatingView = new CallFloatingView2(AppManager.getAppContext());
                            floatingView.setInfo(resultPost);
                            floatingView.setOnClickCallBack(new CallUiContext(top2, resultPost, currentActivity));
                            FloatingCallback present = top2.callSession;
                            FrameLayout.LayoutParams params = top2.createLayoutParams();
                            ((FloatingMagnetManager) present).show(currentActivity, floatingView, params, false, true);
                            FloatingView floatingView2 = ((FloatingMagnetManager) top2.callSession).magnet;
                            if (floatingView2 != null) {
                                // The card is pinned in place and its magnet events go to
                                // CallActionListener; the guard skips this when show left no
                                // magnet view.
                                floatingView2.setCanMove(false);
                                floatingView2.setMagnetViewListener(new CallActionListener(top2));
                            }
                            result = 0;
                        }
                    }
                }
            }
        }

        // 当前页面不弹出时暂存结果，弹出成功后清除
        if (result == -5) {
            // Kept so the item can be shown later; a result from -1 to -4 leaves any earlier
            // pending item untouched.
            this.pendingResult = resultPost;
        } else if (result == 0 && this.pendingResult != null) {
            this.pendingResult = null;
        }
    }


}
