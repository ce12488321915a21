/*
 * Shows short-lived bottom popups, for a new follower or a private letter, over whichever activity
 * is on top, driven by messages to a main-looper handler. Message 1 or 4 carries the content and
 * shows a popup only when none is showing and the top activity passes several checks, then
 * schedules message 3 to dismiss it. Message 2 dismisses the popup, drops every pending message
 * and clears the singleton, so the next getInstance builds a fresh manager and handler. The
 * current popup is the only state the cases share, and each case runs on the main thread.
 */
package popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.immsg.msg.LetterTxtMsgContent;
import com.app.immsg.msg.UserFirstFollowMsgContent;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;


import app.live.chat.RechargeActivity;
import app.main.LiveRoomActivity;

import app.navigation.SessionManager;

import app.util3.ScreenUtils;

import app.core3.AppManager;

import popup2.BottomPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LetterPopupManager {
    // 单例
    public static volatile LetterPopupManager instance;
    // 当前弹窗
    public BottomPopup currentPopup;
    /**
     * Bound to the main looper, so every popup is created, shown and dismissed on the UI thread
     * whichever thread posts the message.
     */
    public Handler handler;
    /**
     * Pool for randomMessage; nothing in this class adds to it.
     */
    public List<String> messages;
    /**
     * Only the follow case checks this flag; letter popups ignore it.
     */
    public boolean enabled = true;

    public LetterPopupManager() {
        this.messages = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 新关注
                    case 1: {
                        UserFirstFollowMsgContent content = (UserFirstFollowMsgContent) msg.obj;
                        // A popup already on screen causes the new message to be dropped rather
                        // than queued.
                        if (currentPopup != null && currentPopup.isShowing()) {
                            return;
                        }
                        if (!enabled) return;
                        Activity topActivity = AppManager.service.getTopActivity();
                        if (topActivity == null) {
                            return;
                        }
                        // A live room whose fragment isn't visible gets no popup.
                        if (topActivity instanceof app.main.LiveRoomActivity && !((app.main.LiveRoomActivity) topActivity).isFragmentVisible()) {
                            return;
                        }
                        if (!canShowIn(topActivity)) {
                            return;
                        }
                        View parentView = topActivity.findViewById(android.R.id.content);
                        LetterPopupManager manager = LetterPopupManager.this;

                        BottomPopup popup = new BottomPopup(topActivity, content.getUrl(), content.getName(), content.getUid());
                        // The popup is recorded before the attachment checks, so an unshown popup
                        // is still the one that message 3 dismisses.
                        manager.currentPopup = popup;
                        if (parentView != null && parentView.isAttachedToWindow()) {
                            Activity popupActivity = popup.activity;
                            if (popupActivity != null && !popupActivity.isFinishing() && !popup.activity.isDestroyed()) {
                                int[] location = new int[2];
                                parentView.getLocationOnScreen(location);
                                try {
                                    // 48 is Gravity.TOP; the y offset is the content view's top on
                                    // screen, so the popup sits just under the status bar area.
                                    popup.popupWindow.showAtLocation(parentView, 48, 0, location[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Removing any pending close first restarts the timer, so the follow popup
                        // stays 5000 ms from now.
                        removeMessages(3);
                        sendEmptyMessageDelayed(3, 5000);
                        break;
                    }
                    // 私信
                    case 4: {
                        LetterTxtMsgContent content = (LetterTxtMsgContent) msg.obj;
                        if (currentPopup != null && currentPopup.isShowing()) {
                            return;
                        }
                        Activity topActivity = AppManager.service.getTopActivity();
                        if (topActivity == null) {
                            return;
                        }
                        if (topActivity instanceof app.main.LiveRoomActivity && !((app.main.LiveRoomActivity) topActivity).isFragmentVisible()) {
                            return;
                        }
                        // Letters are suppressed while the top activity is a live room reporting
                        // state 2.
                        boolean inLive = AppManager.service.getState(topActivity) == 2 && topActivity instanceof LiveRoomActivity;
                        boolean onRechargePage = false;
                        if (!inLive) {
                            // Throws if there is no current session.
                            Objects.requireNonNull(SessionManager.getInstance().session);

                            Activity activity = AppManager.service.getTopActivity();
                            if (activity != null) {
                                int pageType = AppManager.service.getState(activity);
                                // A recharge page in state 2 also suppresses letter popups.
                                onRechargePage = activity instanceof RechargeActivity && pageType == 2;
                            }
                            if (!onRechargePage) {
                                if (canShowIn(topActivity)) {
                                    View parentView = topActivity.findViewById(android.R.id.content);
                                    // A letter is shown only when it carries a message whose extra
                                    // data yields a non-empty vid; otherwise nothing appears but
                                    // the close is still scheduled.
                                    if (content != null && content.letterMsg != null) {
                                        String str = MessageJsonCodec.parseVid(content.letterMsg.extraData);
                                        if (!TextUtils.isEmpty(str)) {
                                            BaseMsg letterMsg = content.letterMsg;
                                            showLetterPopup(topActivity, letterMsg.remotePath, letterMsg.avatarUrl, letterMsg.title, str, parentView);
                                        }
                                    }
                                    removeMessages(3);
                                    // Letter popups get a 10000 ms close, twice the follow
                                    // popup's.
                                    sendEmptyMessageDelayed(3, 10000);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                    // 释放
                    case 2: {
                        if (currentPopup != null) {
                            currentPopup.dismiss();
                            currentPopup = null;
                        }
                        // Passing null removes every pending message and callback, including a
                        // scheduled close.
                        handler.removeCallbacksAndMessages(null);
                        // Clearing the singleton means later callers get a new manager rather than
                        // this released one.
                        instance = null;
                        break;
                    }
                    // 关闭弹窗
                    case 3: {
                        if (currentPopup != null) {
                            currentPopup.dismiss();
                            currentPopup = null;
                        }
                        break;
                    }
                }
            }
        };
    }

    // 单例引用
    public static LetterPopupManager getInstance() {
        // Double-checked locking: the volatile field makes the unlocked first read see a fully
        // built instance, and the second check stops two threads each creating one.
        if (instance == null) {
            synchronized (LetterPopupManager.class) {
                if (instance == null) {
                    instance = new LetterPopupManager();
                }
            }
        }
        return instance;
    }

    public String randomMessage() {
        // An empty pool gives an empty string instead of an index error.
        if (messages.size() == 0) {
            return "";
        }
        // Math.random is in [0, 1), so the index is 0 to size-1; with 3 messages, 0.7 gives (int)
        // 2.1 = 2.
        int index = (int) (Math.random() * messages.size());
        return messages.get(index);
    }

    public final boolean canShowIn(Activity activity) {
        // Returns true only for a live activity with a window whose content view is attached.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (activity.getWindow() == null) {
            return false;
        }
        View parentView = activity.findViewById(android.R.id.content);
        return parentView != null && parentView.isAttachedToWindow();
    }

    public void showLetterPopup(Activity activity, String text, String avatar, String title, String vid, View parentView) {
        // The empty callback means the popup's actions trigger nothing here; the caller passes the
        // letter's remote path as text.
        BottomPopup popup = new BottomPopup(activity, text, title, vid, avatar, new BottomPopup.ActionCallback() {
        });
        currentPopup = popup;
        // A fixed 46 dp top offset; at density 2.0 that is 92 px.
        int offsetY = ScreenUtils.dpToPixelsRounded(46.0f);
        if (parentView != null && parentView.isAttachedToWindow()) {
            Activity activity2 = popup.activity;
            if (activity2 != null && !activity2.isFinishing() && !popup.activity.isDestroyed()) {
                try {
                    // Exceptions from showing are caught and printed so a failed popup cannot
                    // break the handler.
                    popup.popupWindow.showAtLocation(parentView, 48, 0, offsetY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
