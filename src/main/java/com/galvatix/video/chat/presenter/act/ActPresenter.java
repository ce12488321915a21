/*
 * Drives a carousel message list that bindView inflates from a ViewStub, filters by type or user,
 * and shows or hides. It observes two LiveData streams of ActViewModel through dispatching
 * observers, and opens a bottom input dialog whose callbacks forward text to the room view.
 * messageList stays null until bindView inflates the stub, so each method that uses it checks for
 * null first. release tears down a timer helper and a web session controller, both optional. The
 * visible flag decides whether addMessage adds to the list or hides it.
 */
package com.galvatix.video.chat.presenter.act;

import app.webview.RoundWebView;

import app.live.ui.CardHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.leaderboard.StarInfoView;
import app.rank.RankInfo;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.presenter.IViewPresenter;
import com.galvatix.video.chat.presenter.act.viewmodel.ActViewModel;
import com.plusme.live.R;

import app.main.GameItem;

import ui.banner2.CarouselView;

import app.ui.recharge.GoldRechargeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model5.FeedItem;

import app.ui8.BottomDialog;

import room.RoomCallback;
import app.live.room2.StatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.ProductInfo;

import app.guard.ResultInfo;

import widget.observer.BooleanObservable;

import chat.presenter.listeners.LiveData2;

import app.anim3.SortableItem;

import dispatch.ObserverDispatcher;

import app.observer.DispatchObserver;

import app.game2.GameStateController;

import app.webview3.LiveWebView;

import threads.UiHandler;

import app.connection.FileLogger;

import sync.PageDiffer;

import app.live.view2.LiveRoomView;

import app.live.view2.PageLifecycleHandlers;

public class ActPresenter implements IViewPresenter, LiveData2, BooleanObservable.BooleanObserver {
    public CarouselView messageList;
    public LiveRoomView chatView;
    public Context context;
    public ActViewModel viewModel;
    public StatusInfo emojiPanel;
    public StarInfoView roomInfo;
    public RankInfo rankInfo;
    public BottomDialog inputDialog;
    public long lastShowTime;
    /**
     * Bound to the main looper so the recharge dialog, built from a payload callback, is shown on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed to the actLiveData stream in bindView; constructed with this presenter and the value
     * 6.
     */
    public Observer<ResultInfo> messageObserver = new ObserverDispatcher(this, 6);
    /**
     * Stays null here; the stub actually used is found again by id in bindView.
     */
    public View placeholderView = null;
    /**
     * Non-null once the stub has been inflated, which lets a later bindView return true without
     * inflating again.
     */
    public View inflatedView;
    /**
     * Starts true; addMessage adds items only while this holds.
     */
    public boolean visible = true;
    /**
     * Passed to the infoLiveData stream in bindView.
     */
    public Observer<ResultInfo> stateObserver = new DispatchObserver(this, 6);
    /**
     * Optional; when set, release clears its pending handler work and listeners.
     */
    public CardHolder timerHelper = null;
    public LiveWebView sessionController;
    /**
     * Read at the moment H5Callback.handleResult runs, so a listener set or cleared later is still
     * honoured.
     */
    public LiveWebView.ResultListener sessionListener;

    /**
     * Relays a result string to the presenter's current sessionListener and does nothing while
     * none is set.
     */
    public static class H5Callback {
        public final ActPresenter outer;

        public H5Callback(ActPresenter outer) {
            this.outer = outer;
        }

        public void handleResult(String param) {
            if (outer.sessionListener != null) {
                outer.sessionListener.onResult(param);
            }
        }
    }

    /**
     * Keeps every item whose flags differ from type and drops the rest; flags 1, 2, 1 with type 1
     * leave only the item with flags 2.
     */
    public void removeItemsByType(int type) {
        if (messageList != null) {
            List<SortableItem> items = messageList.items;
            // A null or empty list returns at once, with no adapter refresh.
            if (items != null && !items.isEmpty()) {
                // 解码字符串（结果未使用）
                byte[] firstBytes = {};
                byte[] firstKey = {88, 93};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 3) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstBytes, charset);
                byte[] secondBytes = {};
                byte[] secondKey = {-97, -73};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 22) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                new String(secondBytes, charset1);
                // Despite its name this list collects the items to keep.
                List<SortableItem> toRemove = new ArrayList<SortableItem>();

                for(int i = 0; i < messageList.items.size(); ++i) {
                    // Only exact flag matches are dropped.
                    if (messageList.items.get(i).flags != type) {
                        toRemove.add(messageList.items.get(i));
                    }
                }

                // The list is emptied and refilled in place, so the adapter, which shares it, sees
                // the new contents after notifyDataSetChanged.
                messageList.items.clear();
                messageList.items.addAll(toRemove);
                messageList.adapter.notifyDataSetChanged();

                // Runs after the adapter update so the carousel state matches the shortened list.
                messageList.refreshState();
            }

        }
    }
    
    /**
     * Passing false hides the list at once; passing true only records the flag and leaves the
     * list's visibility as it is.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible && messageList != null) {
            messageList.setVisibility(View.GONE);
        }
    }

    /**
     * Observes both LiveData streams with the host view's lifecycle owner, so LiveData stops
     * delivering once that view lifecycle is destroyed.
     */
    @Override
    public boolean bindView(@NonNull View mainView, LiveRoomView parent) {
        this.chatView = parent;
        this.context = mainView.getContext();
        this.viewModel = (ActViewModel) com.google.android.gms.measurement.internal.a_2.c(ActViewModel.class);
        this.viewModel.actLiveData.observe(parent.getViewLifecycleOwner(), messageObserver);
        this.viewModel.infoLiveData.observe(parent.getViewLifecycleOwner(), this.stateObserver);
        // A ViewStub can be inflated only once, and it is replaced in the hierarchy, so the
        // inflated view is cached instead of looked up again.
        if (inflatedView == null) {
            //使用占位符ViewStub inflate实际view
            ViewStub vs = mainView.findViewById(R.id.lzr);
            if (null != vs) {
                // Returns true only when the stub is found and inflates; a missing stub or a null
                // view falls through to false.
                inflatedView = vs.inflate();
                if (null != inflatedView) {
                    this.messageList = inflatedView.findViewById(R.id.lzq);
                    return true;
                }
            }
        } else {
            // An earlier call already inflated the view, so this one reports success without
            // touching the stub.
            return true;
        }

        return false;
    }

    /**
     * Only stops carousel auto-play; release, not this method, clears the timer and web session.
     */
    @Override
    public void destroy() {
        if (this.messageList != null) {
            this.messageList.stopAutoPlay();
        }

    }

    /**
     * Consumes the back key while the input dialog shows; it is closed only when lifecycle is
     * true.
     */
    @Override
    public boolean onBackPressed(boolean lifecycle) {
        if (inputDialog != null && inputDialog.isShowing()) {
            if (lifecycle) {
                inputDialog.closeDialog();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Restarts carousel auto-play on resume; the resume() hook carries the same annotation, so
     * both run on ON_RESUME.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (messageList != null) {
            messageList.startAutoPlay();
        }

    }

    /**
     * Despite its name this runs on ON_PAUSE, next to pause(), and halts auto-play while the page
     * is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onStop() {
        if (messageList != null) {
            messageList.stopAutoPlay();
        }

    }

    /**
     * Items that arrive while the presenter is not visible are not added, and the list is hidden
     * again.
     */
    public void addMessage(SortableItem item) {
        if (visible) {
            if (messageList != null) {
                messageList.addItem(item);
            }
        } else {
            if (messageList != null) {
                messageList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Overrides the default that calls destroy, so auto-play is not stopped here.
     */
    @Override
    public void release() {
        if (timerHelper != null) {
            // A null token removes every pending callback and message on that handler, not just
            // some.
            timerHelper.getMainHandler().removeCallbacksAndMessages(null);
            timerHelper.setRootView(null);
            timerHelper.setClickListener(null);
            timerHelper.setActionListener(null);
            timerHelper = null;
        }

        // The controller object is kept; its callback, host and web view are cut loose so they no
        // longer reach this page.
        if (sessionController != null) {
            sessionController.cancelPendingTasks();
            sessionController.callback = null;
            sessionController.host = null;
            // The web view is released with true and the field is nulled, so a second release
            // skips this step.
            RoundWebView webView = sessionController.webView;
            if (webView != null) {
                webView.release(true);
                sessionController.webView = null;
            }
        }
    }

    /**
     * Keeps items whose key differs from userId; keys a, b, a with userId a leave only b.
     */
    public void removeItemsByUser(String userId) {
        if (messageList != null) {
            List<SortableItem> items = messageList.items;
            if (items != null && !items.isEmpty()) {
                // 解码字符串（结果未使用）
                byte[] firstBytes = {};
                byte[] firstKey = {-47, -10};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 3) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstBytes, charset);
                byte[] secondBytes = {};
                byte[] secondKey = {-54, -6};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 34) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                new String(secondBytes, charset1);
                List<SortableItem> toRemove = new ArrayList<SortableItem>();

                for(int i = 0; i < messageList.items.size(); ++i) {
                    // Compared with equals on the item key, so each item key must be non-null.
                    if (!messageList.items.get(i).key.equals(userId)) {
                        toRemove.add(messageList.items.get(i));
                    }
                }

                // Refilled in place as in removeItemsByType, then the adapter and carousel state
                // are refreshed.
                messageList.items.clear();
                messageList.items.addAll(toRemove);
                messageList.adapter.notifyDataSetChanged();

                messageList.refreshState();
            }

        }
    }

    /**
     * Passes the observed boolean straight to the carousel's setShow, once the list exists.
     */
    @Override
    public void onChanged(boolean value) {
        if (messageList != null) messageList.setShow(value);
    }

    /**
     * pause, resume, start and stop each hand this presenter to the matching PageLifecycleHandlers
     * method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    /**
     * Builds and shows the bottom input dialog with text as its title; empty text shows nothing.
     */
    public void showInputDialog(String text) {
        // Taps that CommonsSDK.isFastClick judges too soon after lastShowTime are ignored, and
        // lastShowTime is left as it was.
        if (CommonsSDK.isFastClick(lastShowTime)) {
            return;
        }

        // Stamped before the other checks, so a tap that finds the dialog already open or the room
        // gone still counts for the next fast-click test.
        lastShowTime = System.currentTimeMillis();
        // Only one input dialog is shown at a time.
        if (inputDialog != null && inputDialog.isShowing()) {
            return;
        }

        final LiveRoomView roomView = chatView;
        // The room view is read once into a local so the remaining setup uses the same instance.
        if (roomView == null || !roomView.isActivityAlive()) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            // A new dialog replaces the field each time; most listener methods below are empty.
            this.inputDialog = new BottomDialog(new BottomDialog.InputListener() {


                @Override
                public void onQueryChanged(String tips) {

                }

                @Override
                public void onCancel() {

                }

                // Marks the room as intercepting right away and fills the chat input 100 ms later,
                // on a handler obtained for the context.
                @Override
                public void onInput(String text) {

                    if (chatView != null) {
                        chatView.shouldIntercept(true);
                    }

                    // Inside the delayed task the top bar is hidden only while the activity is
                    // alive, but the input text is set even if it is not.
                    UiHandler.of(context).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (chatView != null) {
                                if (chatView.isActivityAlive()) {
                                    chatView.hideTopBar();
                                }
                                MsgInputFragment fragment = chatView.getInputFragment();
                                if (fragment != null) {
                                    if (!TextUtils.isEmpty(text)) {
                                        fragment.setInputText(text);
                                    }
                                }
                            }
                        }
                    }, 100);
                }

                @Override
                public void onSelectedChanged(int i) {

                }

                @Override
                public void onSubmit(String string) {

                }

                @Override
                public void onIndexChanged(int i) {

                }

                @Override
                public void onResult(boolean isShow, String t, String s2) {

                }

                @Override
                public void onConfirm() {

                }

                // Entered text goes to the room's pay dialog with the flags true and false.
                @Override
                public void onTextEntered(String text) {

                    if (chatView != null) {
                        chatView.shouldIntercept(true);
                        chatView.showPayDialog(text, true, false);
                    }
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDataReady(int type, String op, String arg, String text, String data, PageDiffer observable) {

                }

                @Override
                public void onReset() {

                }

                @Override
                public void onNameChanged(String s) {

                }

                @Override
                public void onFilterChanged(String s) {

                }

                @Override
                public void onAction(String data) {

                }

                @Override
                public void onTagChanged(String tag) {

                }

                @Override
                public void onUrlChanged(String s) {

                }

                @Override
                public void onRangeChanged(int[] range) {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onRetry() {

                }

                // Supplies the room's dialog host as the default item, or null when no room view
                // is bound.
                @Override
                public GameItem getDefaultItem() {
                    if (chatView != null) {
                        return chatView.getDialogHost();
                    }
                    return null;
                }

                @Override
                public String getTitle() {
                    return "";
                }

                @Override
                public String getDefaultTitle() {
                    return "";
                }

                @Override
                public String getSubtitle() {
                    return "";
                }

                @Override
                public String getHint() {
                    return "";
                }
            });

            // An empty RoomCallback is assigned to the dialog below.
            RoomCallback roomCallback = new RoomCallback() {
            };

            BottomDialog.SubmitListener submitCallback = new BottomDialog.SubmitListener() {
                @Override
                public void onItemSelected(ProductInfo info) {

                }

                // Does nothing when the room reports ready; otherwise empty text refreshes the
                // room and a number goes to leaveGame.
                @Override
                public void onSubmit(String text, String tag) {
                    if (chatView.isReady()) {
                        return;
                    }

                    // Empty text marks the room as intercepting and refreshes it instead of
                    // parsing.
                    if (TextUtils.isEmpty(text)) {
                        chatView.shouldIntercept(true);
                        chatView.refresh();
                    } else {
                        try {
                            GameStateController liveInfo = chatView.getLiveInfo();
                            if (null != liveInfo) {
                                // Integer.valueOf throws on non-numeric text such as abc; the
                                // catch logs it, so "12" calls leaveGame(12, tag) and "abc" calls
                                // nothing.
                                int value = Integer.valueOf(text);
                                chatView.getRoomId();
                                liveInfo.leaveGame(value, tag);
                            }
                        } catch (Exception e) {
                            // 解码字符串
                            byte[] tagBytes = {};
                            byte[] tagKey = {-81, -84};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 22) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                tagBytes[index] ^= tagKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            FileLogger.logEvent(new String(tagBytes, charset), e.getMessage());
                        }
                    }

                    // The dialog closes after both the refresh path and the number path, even when
                    // parsing failed.
                    if (null != inputDialog) {
                        inputDialog.closeDialog();
                    }
                }

                @Override
                public void onCodeError(int code, String errmsg) {
                }

            };
            // Callbacks are attached before show2, so the first interaction already reaches them.
            this.inputDialog.roomCallback = roomCallback;
            this.inputDialog.submitListener = submitCallback;
            this.inputDialog.keyboardEnabled = true;
            this.inputDialog.say = true;
            this.inputDialog.setTitle(text);
            // The dialog is muted while the room is ready or has started a live stream.
            this.inputDialog.mute = roomView.isReady() || roomView.hasStartLive();
            this.inputDialog.compact = true;
            this.inputDialog.autoFocus = true;
            BottomDialog target = this.inputDialog;
            // A non-empty payload is parsed as JSON into a FeedItem and a recharge dialog is shown
            // for it on the main thread.
            target.payloadListener = new BottomDialog.PayloadListener() {
                @Override
                public void onPayload(String payload) {
                    // Empty or null payloads are ignored.
                    if (!TextUtils.isEmpty(payload)) {
                        try {
                            JSONObject josnObject = new JSONObject(payload);
                            final FeedItem item =  FeedItem.parseItem(josnObject);
                            // Posted to the main-looper handler, so the dialog is built on the UI
                            // thread whatever thread delivered the payload.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new GoldRechargeDialog(chatView.getContext(), item).showDialog();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // 解码字符串
            byte[] hintBytes = {};
            byte[] hintKey = {-35, 55};
            int hintLength = hintBytes.length;
            int hintKeyLength = hintKey.length;
            int hintIndex = 0;
            int hintKeyIndex = 0;
            while (hintIndex < hintLength) {
                if (hintKeyIndex >= hintKeyLength) {
                    hintKeyIndex = 0;
                }
                hintBytes[hintIndex] ^= hintKey[hintKeyIndex];
                hintIndex++;
                hintKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            target.setHint(new String(hintBytes, charset));
            // The input dialog is shown through the room view's fragment manager, not through a
            // child manager.
            LMDialogFragmentProxy dialog = this.inputDialog;
            FragmentManager fragmentManager = roomView.getFragmentManager();
            byte[] tagBytes = {};
            byte[] tagKey = {-84, -122};
            int tagLength = tagBytes.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < tagLength) {
                if (tagKeyIndex >= tagKeyLength) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            dialog.show2(fragmentManager, new String(tagBytes, charset1));
        }
    }
}
