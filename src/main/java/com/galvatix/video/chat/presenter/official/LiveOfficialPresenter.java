/*
 * Drives the official-channel part of a live room by turning OfficialCallManager callbacks into
 * UI: a channel list popup, toasts, chat tips, a delay confirmation dialog and the gift dialog.
 * bindView must run first, because it sets view, liveType and dataModel. Every callback returns
 * early while view is null. Behaviour splits on liveType: UP_LIVE, the anchor side, gets
 * confirmations, hints and programme changes, while WATCH_LIVE gets an auto-closing popup. destroy
 * unhooks dataModel from EventHub and from this listener, drops its pending messages, closes the
 * popup and clears view, so later callbacks become no-ops.
 */
package com.galvatix.video.chat.presenter.official;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.EventPopupWindow;

import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.GuideFollowMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.security.util.CustomAlertDialog;
import com.galvatix.video.chat.official.live.view.OfficialChannelAdapter;
import app.chat.message.ChatMessage;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


import app.main.GameItem;

import app.model16.FrameRecord;

import app.official.call.CallEventListener;
import app.official.call.MatchInfoCallback;
import app.official.call.OfficialCallManager;

import events.EventHub;

import app.util.AppUtils;
import app.util.BackgroundHelper;

import app.util3.ScreenUtils;

import app.text3.ViewUtils;

import app.res.ResourceProvider;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.ui.dialog2.InfoDialog;

import app.util3.ToastUtils;
import app.core3.AppManager;

import net.lorrivan.CountRequest;
import net.lorrivan.PingRequest;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class LiveOfficialPresenter implements ILiveOfficialPresenter {
	/**
	 * Assigned only when the popup is first built, then reused to scroll the list while that popup
	 * stays open.
	 */
	public RecyclerView channelList;
    /**
     * Stays WATCH_LIVE until bindView reads the fragment's live type.
     */
    public LiveType liveType = LiveType.WATCH_LIVE;
	public LiveRoomView view;

	/**
	 * Created in bindView, so it is null before binding and every use checks it.
	 */
	public OfficialCallManager dataModel;
	/**
	 * Latest record from onMatchReady; the popup reads its tasks as rows and its flags as the row
	 * to scroll to.
	 */
	public FrameRecord channelInfo;
	/**
	 * Built once and then refreshed in place while it is showing, instead of being recreated.
	 */
	public PopupWindow channelPopup;
    public OfficialChannelAdapter channelAdapter;
	/**
	 * Non-null only while a delay confirmation is on screen, which keeps a second one from
	 * stacking; both buttons and the dismiss listener reset it.
	 */
	public CustomAlertDialog confirmDialog;
    public InfoDialog infoDialog;
	
	// message 101 closes the channel popup after a delay
	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only message 101 is handled; it is posted 5000 ms after an auto-opened watch-mode
			// popup appears and is removed on dismiss or on a list touch.
			if (message.what == 101) {
				dismissPopup();
			}
		}
	};


    /**
     * Only the anchor is asked to confirm, and only when no confirmation is open and the activity
     * is alive. The delay is formatted as text, so 30 becomes "30". Confirming sends a PingRequest
     * built from dataModel; declining only clears the dialog.
     */
    @Override
    public void onDelayLengthChanged(int delay) {
	    if (view == null) {
	        return;
        }
        FragmentActivity activity = view.getActivity();
		if (liveType == LiveType.UP_LIVE
                && confirmDialog == null
                && view.isActivityAlive()) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
			String message = ResourceProvider.getInstance().getFormattedString(R.string.ews, delay + "");
			builder.params.message = message;

			builder.setPositiveButton(R.string.gte, new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
                    // Cleared first so that a later delay change can open a fresh dialog.
                    confirmDialog = null;
					if(dataModel != null){
						PingRequest request = new PingRequest(new AppUtils(dataModel));
						HttpManager.getInstance().execute(request);
					}
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});

			builder.setNegativeButton(R.string.ayx, new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialog, int which) {
					confirmDialog = null;
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);
				}
			});

            confirmDialog = builder.create();
            // Also clears the field when the dialog closes without a button, such as by cancel.
            confirmDialog.dismissListener = new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmDialog = null;
                }
            };
            confirmDialog.show();
        }
    }

    /**
     * Stores the record even when no popup follows. Both WATCH_LIVE and UP_LIVE open or refresh
     * the popup, with force passed on as the auto flag; any other live type only stores the
     * record.
     */
    @Override
    public void onMatchReady(FrameRecord record, boolean force) {
        if (view == null) {
            return;
        }
        if(!view.isActivityAlive()){
            return;
        }
        channelInfo = record;

        if (liveType == LiveType.WATCH_LIVE) {
            showChannelPopup(force);
        }else if(liveType == LiveType.UP_LIVE){
            showChannelPopup(force);
        }
    }

	@Override
	public void sendChatMessage(String code, boolean force, boolean useMatch) {
		// Forwards the three flags to the manager unchanged and does nothing before bindView has
		// created it.
		if (dataModel != null) {
			dataModel.requestMatch(code,force, useMatch);
		}
	}

    @Override
    public void showHint(String msg) {
        // Errors are shown to the anchor only; viewers get nothing.
        if (liveType == LiveType.UP_LIVE && view != null) {
            view.showError(msg);
        }
    }

    @Override
    public void onNextVideo(String logoURL, long start) {
        if (view == null) {
            return;
        }
        // Viewers get a toast only while the live has not started. The anchor gets one only when
        // logoURL differs from the current title, with start divided by 60 using integer division,
        // so 125 shows "2".
        if (liveType == LiveType.WATCH_LIVE) {
            if (view.hasStartLive()) {
                return;
            }
            String txt = ResourceProvider.getInstance().getString(R.string.jzh);
	        showToast(txt);
        } else {
	        if (!TextUtils.equals(logoURL, view.getTitle())) {
                String txt = ResourceProvider.getInstance().getFormattedString(R.string.ewu, (start / 60) + "");
		        showToast(txt);
	        }
        }
    }

    @Override
    public void showTip(String msg, boolean deleted) {
        if (view == null) {
            return;
        }
        // Tips are suppressed during the first load.
        if(view.isFirstLoad()){
            return;
        }
        // When deleted is true, posts a follow-guide message built from the avatar, room id, host
        // uid and msg; uid stays 0 when there is no dialog host.
        if (deleted) {
            String logoUrl = view.getAvatarUrl();
            view.getAnchorName();
            String showId = view.getRoomId();
	        long uid = 0;
	        if (view.getDialogHost() != null) {
		        uid = BackgroundHelper.SafeParser.parseLong(view.getDialogHost().uid);
            }
            GuideFollowMsgContent tip = new GuideFollowMsgContent(logoUrl, showId, uid, msg);
	        view.onRongMessageSent(tip);
        }else{
	        // Each byte is XORed with the key byte at j, and j wraps to 0 at the end of the key.
	        // The result, decoded as UTF-8, becomes the announcement's second argument.
	        byte[] bMessage = {-81};
	        byte[] bArr = {-99, 104};
	        int mLength = bMessage.length;
	        int kLength = bArr.length;
	        int i = 0;
	        int j = 0;
	        while (i < mLength) {
		        if (j >= kLength) {
			        j = 0;
                }
		        bMessage[i] = (byte) (bMessage[i] ^ bArr[j]);
		        i++;
		        j++;
            }
	        String text = new String(bMessage, StandardCharsets.UTF_8);

            BaseContent tip = new AnnounceMsgContent(msg, text);
            // Marked as the user's own message before it is handed to the view as sent.
            tip.setIsMine(true);
	        view.onRongMessageSent(tip);
        }
    }

	/**
	 * Needs a bound view, a stored channelInfo, a live activity and a gift view to anchor to, and
	 * does nothing without any of them. An open popup is refreshed with the new record; otherwise
	 * a new one is built and shown.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public final void showChannelPopup(boolean auto) {
	    if (view == null) {
	        return;
        }
        FragmentActivity activity = view.getActivity();

        String code = view.getTitle();
		if (channelInfo == null) {
			return;
		}
		if(!view.isActivityAlive()){
			return;
		}
		View v = view.getGiftView();
		if(v==null){
			return;
		}
		if (channelPopup != null && channelPopup.isShowing()) {
            // channelAdapter and channelList were set when this popup was built, so they are
            // non-null on this path.
            channelAdapter.channelInfo = channelInfo;
            if (channelInfo != null) {
                channelAdapter.channelItems = channelInfo.tasks;
            }
            channelAdapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) channelList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(channelInfo.flags, 0);
        } else {
            // A width of 0 means the anchor view has not been laid out, and the popup takes its
            // width from it, so showing is skipped.
            if (v.getWidth() == 0) {
                return;
            }
            View popupView = LayoutInflater.from(activity).inflate(R.layout.cjg, null);

            channelList = popupView.findViewById(R.id.ifv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setAutoMeasureEnabled(false);
            channelList.setLayoutManager(layoutManager);
            channelAdapter = new OfficialChannelAdapter(activity, channelInfo, code);
            channelAdapter.presenter = new OfficialPresenterCallback(this);
            channelList.setAdapter(channelAdapter);
            // flags is used as the adapter position; an offset of 0 puts that row at the top.
            layoutManager.scrollToPositionWithOffset(channelInfo.flags, 0);

            int width = v.getWidth();
            v.getHeight();
            // The popup is as wide as the gift view and a fixed 405 dp tall, converted to pixels.
            int height = ScreenUtils.dpToPixelsRounded(405.0F);
            channelPopup = new EventPopupWindow(popupView, width, height);
	        channelPopup.setTouchable(true);
            channelPopup.setFocusable(true);
            // Focusable and outside-touchable with a transparent background, so a tap outside the
            // popup closes it.
            channelPopup.setOutsideTouchable(true);
			ViewUtils.setTransParent(channelPopup);

            // Only viewers get auto-close handling. Dismissing or touching the list cancels the
            // pending close, so scrolling does not make it vanish.
            if (liveType == LiveType.WATCH_LIVE) {
                channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						handler.removeMessages(101);
					}
				});

                channelList.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View touchedView, MotionEvent event) {
						handler.removeMessages(101);
						return false;
					}
				});
            }
            channelPopup.showAsDropDown(v, 0, 0, Gravity.TOP);
            // A popup opened by a viewer with auto set closes itself after 5000 ms unless it is
            // touched first.
            if (liveType == LiveType.WATCH_LIVE && auto) {
                handler.sendEmptyMessageDelayed(101, 5000);
            }
        }
	}

	@Override
	public void requestFollowState() {
        if (channelInfo == null || dataModel == null) {
            return;
        }
        // follow is 1 only when index is 1; any other index, such as 2, sends 0.
        int follow = channelInfo.index == 1 ? 1 : 0;
        // The reply goes to a MatchInfoCallback that wraps dataModel.
        CountRequest request = new CountRequest(channelInfo.label, follow, new MatchInfoCallback(dataModel));
        HttpManager.getInstance().execute(request);
    }
	
	@Override
	public boolean bindView(@NonNull View rootView, LiveRoomView view) {
        this.view = view;
		liveType = view.getLiveType();
        if (this.view != null) {
            boolean ready = this.view.isReady();
            String code = this.view.getTitle();
            boolean isUpLive = this.view.isAnchor();
            boolean pause = this.view.isPaused();
            // A new manager is made on each bind, with this presenter as its listener, taking the
            // ready state and title from the view.
            dataModel = new OfficialCallManager(LiveOfficialPresenter.this, ready, code);
            // The anchor requests a match at once for the host's programmeId as text, so 42
            // becomes "42", with force set while not paused and useMatch set to true.
            if(isUpLive){
                boolean resume = !pause;
                GameItem gameItem = this.view.getDialogHost();
                if (gameItem != null) {
                    int programId = gameItem.programmeId;
                    dataModel.requestMatch("" + programId, resume, true);
                }
            }
        }
		// Always returns false.
		return false;
	}
	
	@Override
	public void destroy() {
		if (dataModel != null) {
            if (EventHub.getInstance().isRegistered(dataModel)) {
                EventHub.getInstance().unregister(dataModel);
            }
            // The manager's listener reference is cleared and dropped, so it can no longer call
            // back into this presenter.
            WeakReference<CallEventListener> listenerRef = dataModel.listenerRef;
            if (listenerRef != null) {
                listenerRef.clear();
                dataModel.listenerRef = null;
            }
            // Removes every pending callback on the manager's handler, so no queued work reaches a
            // destroyed presenter.
            dataModel.handler.removeCallbacksAndMessages(null);
		}
		// In watch mode, the popup's dismiss listener also removes any pending close message.
		dismissPopup();
        view = null;
	}

	@Override
	public void dismissPopup() {
		// Safe to call repeatedly; it acts only on a popup that is showing.
		if (channelPopup != null && channelPopup.isShowing()) {
			channelPopup.dismiss();
		}
	}

	public void showToast(String txt) {
		ToastUtils.showToastText(AppManager.getAppContext(), txt, 0);
	}

	/**
	 * Builds a tag and a message with the same XOR loop used in showTip, logs them through
	 * AppUtils, then opens the gift dialog for controller if a view is bound.
	 */
	@Override
	public void onVideoPrepared(GameItem controller) {
        byte[] tagBytes = {-91, 50, -97, 62, -90, 61, -113, 50, -118, 50, -120, 55, -71, 41, -116, 40, -116, 53, -99, 62,
                -101};
        byte[] tagKey = {-23, 91};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int j = 0;
        while (i < tagLength) {
            if (j >= tagKeyLength) {
                j = 0;
            }
            tagBytes[i] = (byte) (tagBytes[i] ^ tagKey[j]);
            i++;
            j++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {83, 103, 82, 108, 100, 125, 74, 96, 120, 108, 115, -26, -96, -109, 60};
        byte[] msgKey = {28, 9};
        int msgLength = msgBytes.length;
        int msgKeyLength = msgKey.length;
        int k = 0;
        int m = 0;
        while (k < msgLength) {
            if (m >= msgKeyLength) {
                m = 0;
            }
            msgBytes[k] = (byte) (msgBytes[k] ^ msgKey[m]);
            k++;
            m++;
        }
        AppUtils.logWithTag(tag, new String(msgBytes, StandardCharsets.UTF_8));
		if (view != null) {
			view.showGiftDialog(controller);
		}
	}

    @Override
    public void onMatchUpdated(FrameRecord record) {
	    if (view == null) {
	        return;
        }
	    // Passes the updated record straight to the view.
	    view.handleEvent(record);
    }

    @Override
    public void showInfoDialog() {
        if (view == null) {
            return;
        }
        FragmentActivity activity = view.getActivity();
        // Only one info dialog at a time; a second call while one is showing does nothing.
        if (infoDialog != null && infoDialog.isShowing()) {
            return;
        }

        String anchorId = "";
        if ((view != null)) {
            // The view's title is passed to the dialog as its anchor id.
            anchorId = view.getTitle();
        }
        infoDialog = new InfoDialog(activity, anchorId);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.show();
    }

    @Override
    public void onProgrammeChanged(String id, String name) {
	    if (view == null) {
	        return;
        }
	    // Only the anchor reacts, and only while the activity is alive. It requests a match for
	    // the new id with both flags false, shows a toast, records the new id and name in the host
	    // item's tracking with source 2, reloads the item and hides the float.
	    if (liveType == LiveType.UP_LIVE) {
	        if (!view.isActivityAlive()) {
	            return;
            }
		    if (dataModel != null) {
			    dataModel.requestMatch(id, false, false);
		    }
            String txt = ResourceProvider.getInstance().getString(R.string.ewt);
		    showToast(txt);
		    GameItem item = view.getDialogHost();
		    if (item != null) {
			    // id arrives as text and is parsed with SafeParser before it is recorded.
			    item.trackInfo.access_programme_id(BackgroundHelper.SafeParser.parseInt(id), 2);
			    item.trackInfo.access_programme_name(name, 2);
                item.reload();
            }
            view.hideFloat();
        }
    }

    @Override
    public void onReport(String key, String value) {
        onProgrammeChanged(key, value);
    }

    /******************** Page Status **********************/

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Each lifecycle method only hands this presenter to PageLifecycleHandlers for the
        // matching page event.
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
     * The channel list's goto button: the popup closes and the room takes on the row's user.
     */
    public static class OfficialPresenterCallback implements OfficialChannelAdapter.ChannelPresenter {
        public final LiveOfficialPresenter outer;

        public OfficialPresenterCallback(LiveOfficialPresenter outer) {
            this.outer = outer;
        }

        public void linkMic(ChatMessage chatMessage) {
            if (outer.channelPopup != null && outer.channelPopup.isShowing()) {
                outer.channelPopup.dismiss();
            }
            if (outer.view != null) {
                outer.view.showRedPacket(chatMessage);
            }
        }
    }
}
