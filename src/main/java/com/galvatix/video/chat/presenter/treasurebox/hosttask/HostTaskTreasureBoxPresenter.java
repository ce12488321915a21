/*
 * Tracks a host task in a live room and shows its progress as a bar plus text in a bound task
 * view. bindView accepts only watch and up-live rooms and finds the task view's children; isReady
 * gates most work on them. The isVisible flag picks the path: when set, loadTaskInfo fills
 * taskProgress, taskType, completedCount and taskId, gift events raise the count, and clicks open
 * the task dialog; when clear, progress is dropped and clicks open the gift dialog. A bonus-task
 * message opens a RedPacketDialog filled from the message.
 */
package com.galvatix.video.chat.presenter.treasurebox.hosttask;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import api.request.RedPacketDialog;
import api.request.RedPacketSendDialog;
import api.request.RoomInfoHandler;
import api.request.RoomInfoRequest;

import app.livechat.AbstractLiveChatFragment;
import app.chat3.PaintFactory;
import app.letter.service.DeviceInfo2;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.talrolio.TreasureBoxClickListener;
import app.media2.ResultCallback;
import app.message.MessageHelper;
import app.progress.RangeAdapter;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text3.ViewUtils;
import app.util.AppUtils;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;
import app.widget.TextHelper;
import app.live.widget.AvatarView;

import com.app.immsg.msg.BonusTaskMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class HostTaskTreasureBoxPresenter implements IHostTaskTreasureBoxPresenter {

    public LiveRoomView view;

    /**
     * Set in bindView from the fragment; decides whether the presenter binds at all.
     */
    public LiveType liveType;

    public View taskView;

    public BitmapGuardImageView containerView;

    public ProgressBar progressBar;

    public LMTextView textView;

    public Handler handler = new Handler();

    /**
     * Null means no task is loaded, and updateProgress then hides the task view.
     */
    public RangeAdapter taskProgress;

    /**
     * Changed only through setVisible; it must be true before bindView for bindView to start a
     * load.
     */
    public boolean isVisible;

    /**
     * Filled from the room info in loadTaskInfo; 0 counts matching gift messages, 1 counts gifts
     * the user sends.
     */
    public int taskType;

    /**
     * Running count, seeded from the loaded progress and copied into taskProgress.progress on each
     * gift event.
     */
    public int completedCount;

    /**
     * Gift id that a type-0 task counts, compared with each gift message's id.
     */
    public String taskId;


    /**
     * At most one at a time; its dismiss listener sets it back to null.
     */
    public RedPacketDialog taskDialog;

    public RedPacketDialog.TreasureListener dialogCallback = new BoxDialogListener(this);

    public RedPacketSendDialog giftDialog;

    @Override
    public void onTaskClick() {
        // Clicks before all task views are bound are ignored.
        if (!isReady()) {
            return;
        }
        String token = view.getRoomId();
        StatsReporter.report(161302, "");
        // In task mode the task dialog opens for the room id; otherwise the gift dialog opens in
        // mode 1.
        if (isVisible) {
            showTaskDialog(token);
        } else {
            showGiftDialog(1);
        }
    }

    @Override
    public void refreshTask() {
        if (!isReady()) {
            return;
        }
        // No refresh happens while hasPermission2 is true.
        if (view.hasPermission2()) {
            return;
        }
        if (isVisible) {
            loadTaskInfo();
        } else {
            // Clearing the progress makes updateProgress hide the task view.
            taskProgress = null;
            updateProgress();
        }
    }

    public void showGiftDialog(int mode) {
        if(view == null){
            return;
        }
        FragmentActivity activity = view.getActivity();
        boolean ready = view.isReady();
        String title = view.getTitle();
        // When isValid is true a message is shown and no gift dialog is created.
        if (UserManager.instance.isValid()) {
            MessageHelper.showMessage(activity, "");
            return;
        }
        giftDialog = RedPacketSendDialog.create(activity, mode, ready);
        giftDialog.loadRoom(UserManager.instance.getToken(), title, DeviceInfo2.getRegion());
        giftDialog.setSelectedItem(view.getConfig());
        // Dismissal clears the reference and makes the view leave the room.
        giftDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                giftDialog = null;
                view.exitRoom();
            }
        };
        giftDialog.actionListener = new RedPacketSendDialog.RedPacketActionListener() {
            @Override
            public void onActionSelected(int action) {
                // Actions that arrive after the activity has gone are ignored.
                if(!view.isActivityAlive()){
                    return;
                }
                view.isFeatureEnabled(action);
            }

            @Override
            public void onDestroy() {
                giftDialog = null;
            }
        };
    }

    public final boolean isReady() {
        // False when bindView stopped early for another live type or when the task view or one of
        // its children is missing.
        return view != null && taskView != null && this.containerView != null && this.textView != null && this.progressBar != null;
    }

    @Override
    public void dismissDialogs() {
        // Each dialog is dismissed and cleared only if it is showing; otherwise its reference
        // stays.
        if (taskDialog != null && taskDialog.isShowing()) {
            taskDialog.dismiss();
            taskDialog = null;
        }
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
            giftDialog = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateProgress() {
        if (!isReady()) {
            return;
        }
        // The view shows only when progress is loaded and restricted mode is off. With progress 3
        // and max 10, the bar gets max 10 and progress 3, and the text is 3, a separator, then 10.
        if (this.taskProgress != null && !CommonsSDK.isRestrictedMode()) {
            taskView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder().append(taskProgress.progress);
            // PaintFactory appends max after the separator and writes the result into textView.
            PaintFactory.appendText(builder.append(xorDecode(new byte[]{67}, new byte[]{108, -56})), taskProgress.max, textView);
            progressBar.setMax(taskProgress.max);
            progressBar.setProgress(taskProgress.progress);
        } else {
            taskView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean bindView(@NonNull View parent, LiveRoomView view) {
        this.view = view;
        liveType = view.getLiveType();
        // Other live types return false and bind no views.
        if (liveType != LiveType.WATCH_LIVE && liveType != LiveType.UP_LIVE) {
            return false;
        }
        this.taskView = parent.findViewById(R.id.djq);
        // Without the task view the children stay null, so isReady stays false and most methods do
        // nothing.
        if (this.taskView != null) {
            containerView = (BitmapGuardImageView) taskView.findViewById(R.id.eme);
            progressBar = (ProgressBar) taskView.findViewById(R.id.progress_bar);
            textView = (LMTextView) taskView.findViewById(R.id.kwn);
            taskView.setOnClickListener(new TreasureBoxClickListener(this));
        }
        // Loads at once only if setVisible(true) came before binding; otherwise refreshTask starts
        // the load.
        if (this.view != null && isVisible) {
            this.loadTaskInfo();
        }
        return true;
    }

    @Override
    public void destroy() {
        // Also removes a queued loadTaskInfo result, so it will not rewrite the progress after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateVisibility(int cur) {
        final String TAG = AbstractLiveChatFragment.TAG;
        // Relies on taskView having been bound. 0 hides the view; any other value shows it only
        // under the same conditions as updateProgress, without redrawing text.
        if (cur == 0) {
            taskView.setVisibility(View.GONE);
        }else{
            if (this.taskProgress != null && !CommonsSDK.isRestrictedMode()) {
                taskView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGiftMessage(GiftMsgContent msgContent) {
        // Counts only in task mode, for type 0, when the gift id matches taskId. A grade gift adds
        // its grade count, for example 4 plus 5 gives 9; other gifts add 1.
        if (isVisible && taskType == 0 && TextUtils.equals(taskId, msgContent.getGiftId())) {
            if(msgContent.isGradeGift()){
                this.completedCount += msgContent.getGradeCount();
            }else{
                ++this.completedCount;
            }
            // The count grows even before a task is loaded, but it is shown only once taskProgress
            // exists.
            if (taskProgress != null) {
                taskProgress.progress = this.completedCount;
                this.updateProgress();
            }
        }
    }

    @Override
    public void onGiftSent() {
        // Type 1 adds one per sent gift, for example 2 becomes 3, and only while taskProgress is
        // loaded.
        if (isVisible && taskType == 1) {
            if (taskProgress != null) {
                taskProgress.progress = ++this.completedCount;
                this.updateProgress();
            }
        }
    }

    public void loadTaskInfo() {
        // Needs view to be non-null; the callers check this first.
        String token = view.getRoomId();
        RoomInfoRequest request = new RoomInfoRequest(token, new ResultCallback() {
            @Override
            public void onResult(int code, final Object data) {
                // Only code 1 with a RoomInfo payload updates the task; any other result leaves
                // the old state.
                if (code == 1) {
                    if (data != null && data instanceof RoomInfoRequest.RoomInfo) {
                        if(!view.isActivityAlive()){
                            return;
                        }
                        final RoomInfoRequest.RoomInfo info = (RoomInfoRequest.RoomInfo) data;
                        // State is written on the handler's thread so that updateProgress touches
                        // views there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh RangeAdapter replaces the old one: fansCount gives
                                // progress and completedCount, level gives max, onlineCount gives
                                // taskType, and extra gives taskId.
                                taskProgress = new RangeAdapter();
                                taskProgress.progress = info.fansCount;
                                taskProgress.max = info.level;
                                taskType = info.onlineCount;
                                completedCount = info.fansCount;
                                taskId = info.extra;
                                HostTaskTreasureBoxPresenter.this.updateProgress();
                            }
                        });
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void setVisible(boolean visible) {
        // Stores the flag only; refreshTask or bindView is needed to load or hide progress for the
        // new mode.
        isVisible = visible;
    }

    @Override
    public void showBonusTask(BonusTaskMsgContent content) {
        // Returns when views are missing, a task dialog is already showing, or isMuted2 is false.
        if (!isReady()) {
            return;
        }
        if (taskDialog != null && taskDialog.isShowing()) {
            return;
        }
        if (view != null && !view.isMuted()) {
            return;
        }

        String sessionId = view.getTitle();
        FragmentActivity activity = view.getActivity();
        // initView must run before any of the dialog's views or fields below are used.
        taskDialog = new RedPacketDialog(activity);
        taskDialog.initView();
        AppUtils.logWithTag(xorDecode(new byte[]{-117, -113, -102, -25, -13, -82, -84, -87, -115, -76, -88, -79, -90, -70,
                -115, -68, -67, -68, -31, -97, -90, -77, -68, -82, -99, -68, -70, -74, -124, -82, -82, -98, -90, -77, -67,
                -72, -89, -87, -23, -80, -70, -70, -118, -78, -89, -87, -84, -77, -67, -15, -23, -114, -67, -81, -96, -77,
                -82, -3, -65, -76, -83, -12}, new byte[]{-55, -35}), sessionId);
        // Set from the message's uid field now and set again through getUid when the dialog has a
        // root view.
        taskDialog.roomId = content.uid;
        taskDialog.anchorId = sessionId;
        // Without a root view only a log entry is written and the dialog stays unfilled, but the
        // listeners below are still attached.
        if(taskDialog.rootView == null){
            AppUtils.logWithTag(xorDecode(new byte[]{-120, 3, -103, 107, -16, 51, -93, 63, -82, 21, -85, 37, -85, 121, -120,
                            62, -92, 36, -71, 5, -85, 34, -95, 28, -71, 54, -119, 62, -92, 37, -81, 63, -66, 113, -89, 34, -83,
                            18, -91, 63, -66, 52, -92, 37, -29}, new byte[]{-54, 81}),
                    xorDecode(new byte[]{93, -68, 57, -72, 28, -67, 18, -74, 47, -66, 18, -91, 93, -20, 93, -65, 8, -67, 17},
                            new byte[]{125, -47}));
        } else {
            // Status goes back to none before the fields are filled, so the hint below is
            // refreshed from a clean state.
            taskDialog.curStatus = taskDialog.statusNone;

            taskDialog.roomId = content.getUid();
            taskDialog.anchorName = content.getName();
            taskDialog.avatarUrl = content.getLogo();
            taskDialog.mode = content.getTaskType();
            taskDialog.coinAmount = content.getTotalNumber();
            taskDialog.tipCount = content.getCompletedNumber();
            taskDialog.giftId = content.getGift();
            taskDialog.fansCount = content.getGold();
            taskDialog.actionUrl = content.innerLink;
            taskDialog.redirectUrl = content.outLink;
            String buttonLabel = content.innerName;

            // An empty avatar URL hides the web container but keeps its space; otherwise the
            // avatar loads with a placeholder and the description text is formatted with the
            // anchor name.
            if (TextUtils.isEmpty(taskDialog.avatarUrl)) {
                taskDialog.webContainer.setVisibility(View.INVISIBLE);
            } else {
                AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                taskDialog.avatarView.displayImage(taskDialog.avatarUrl, R.drawable.bzd);
                String text = ResourceProvider.getInstance().getFormattedString(R.string.hyz, taskDialog.anchorName);
                taskDialog.descText.setAppText(text);
                taskDialog.webContainer.setVisibility(View.VISIBLE);
            }
            // The message's gold value goes into nameText and its completed number into
            // giftCountText.
            TextHelper.setBuilderTextView(new StringBuilder(), taskDialog.fansCount, "", taskDialog.nameText);
            TextHelper.setBuilderTextView(new StringBuilder(), taskDialog.tipCount, "", taskDialog.giftCountText);
            // The reward text is a one-character prefix followed by the coin amount.
            ViewUtils.appendInt(new StringBuilder().append(xorDecode(new byte[]{100}, new byte[]{75, 71})), taskDialog.coinAmount, taskDialog.rewardText);
            taskDialog.redPacketPanel.setVisibility(View.VISIBLE);
            taskDialog.resultPanel.setVisibility(View.GONE);
            taskDialog.errorPanel.setVisibility(View.VISIBLE);


            // The invite button is shown with the label formatted into its string only when an
            // action URL is present; otherwise it keeps the state initView gave it.
            if (!TextUtils.isEmpty(taskDialog.actionUrl)) {
                taskDialog.inviteButton.setVisibility(View.VISIBLE);
                taskDialog.inviteButton.setText(String.format(ResourceProvider.getInstance().getString(R.string.ati), buttonLabel));
            }
            taskDialog.skipButton.setVisibility(View.GONE);
            taskDialog.panelLayout.setVisibility(View.VISIBLE);
            taskDialog.hintText.setVisibility(View.GONE);

            // The link is shown first and hidden again when there is no redirect URL.
            taskDialog.linkText.setVisibility(View.VISIBLE);
            taskDialog.linkText.setText(R.string.aul);
            taskDialog.linkText.setTag(xorDecode(new byte[]{106, -6, 108, -7}, new byte[]{13, -107}));
            if (TextUtils.isEmpty(taskDialog.redirectUrl)) {
                taskDialog.linkText.setVisibility(View.GONE);
            }
            taskDialog.moreToggle.setVisibility(View.VISIBLE);
            taskDialog.iconView.setImageResource(R.drawable.elz);
            taskDialog.refreshHint();
        }
        // Both dialog paths share this callback and a dismissal that clears taskDialog and turns
        // the speaker back on.
        taskDialog.treasureListener = dialogCallback;
        taskDialog.dismissListener = new RedPacketDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                taskDialog = null;
                view.setSpeakerEnabled(true);
            }
        };
    }

    /**
     * token is the room id; as in showBonusTask, nothing happens when views are missing or a task
     * dialog is already showing.
     */
    public void showTaskDialog(String token) {
        if (!isReady()) {
            return;
        }
        if (taskDialog != null && taskDialog.isShowing()) {
            return;
        }

        String sessionId = view.getTitle();
        FragmentActivity activity = view.getActivity();
        taskDialog = new RedPacketDialog(activity);
        taskDialog.initView();
        AppUtils.logWithTag(xorDecode(new byte[]{76, 2, 93, 106, 52, 35, 107, 36, 74, 57, 111, 60, 97, 55, 74, 49, 122, 49,
                38, 3, 122, 34, 103, 62, 105, 112, 123, 57, 106, 124, 46, 3, 122, 34, 103, 62, 105, 112, 120, 57, 106, 121},
                new byte[]{14, 80}), sessionId);
        taskDialog.roomId = token;
        taskDialog.anchorId = sessionId;
        // The room-info response goes to a RoomInfoHandler that holds this dialog, not to the
        // presenter's own task state.
        RoomInfoHandler handler = new RoomInfoHandler(taskDialog);
        RoomInfoRequest request = new RoomInfoRequest(token, handler);
        HttpManager.getInstance().send(request);
        // isMine is true only when the room id equals the signed-in user's token.
        if(TextUtils.equals(token, UserManager.instance.getToken())){
            taskDialog.isMine = true;
        } else {
            taskDialog.isMine = false;
        }
        taskDialog.treasureListener = dialogCallback;
        taskDialog.dismissListener = new RedPacketDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                taskDialog = null;
                view.setSpeakerEnabled(true);
            }
        };
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // All four lifecycle methods only forward this presenter to the matching
        // PageLifecycleHandlers call.
        PageLifecycleHandlers.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onStop(this);
    }

    // Decodes an XOR-masked UTF-8 string, repeating the key over the data.
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at the end of the key: with a 2-byte key and 5 data bytes the key indices
        // used are 0,1,0,1,0. The bytes are changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    /** Lets the task dialog reach the presenter that opened it. */
    public static class BoxDialogListener implements RedPacketDialog.TreasureListener {
        public final HostTaskTreasureBoxPresenter this$0;

        public BoxDialogListener(HostTaskTreasureBoxPresenter presenter) {
            this$0 = presenter;
        }
    }
}
