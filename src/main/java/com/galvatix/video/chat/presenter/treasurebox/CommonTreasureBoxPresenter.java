/*
 * Fetches treasure-box details for the current live room and shows them in a swipeable dialog.
 * bindView must run first: it stores the room view and creates the TreasureBoxPopup that
 * showTreasureDialog and dismissDialog act on. loadTreasureBoxInfo sends an AccountRequest, and
 * its result is stored in treasureBoxInfo on the handler's thread. showTreasureDialog copies
 * whatever is stored at that moment into the popup, so the copy is null if no load has succeeded
 * yet. The popup's count callback goes back to the room view, and destroy drops result runnables
 * that are still queued.
 */
package com.galvatix.video.chat.presenter.treasurebox;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import api.request.AccountRequest;

import app.banner4.ContentBinder;
import app.banner4.DialogDismissListener;
import app.banner4.DialogShowListener;
import app.banner4.TreasureBoxPopup;
import app.dialog.swipe.SwipeDialog;
import app.livechat.AbstractLiveChatFragment;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.media2.ResultCallback;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class CommonTreasureBoxPresenter implements ICommonTreasureBoxPresenter {

    public LiveRoomView view;

    public AccountRequest.Detail treasureBoxInfo;

    public TreasureBoxPopup dialogHelper;

    /**
     * Bound to the looper of the thread that builds the presenter; network results are posted here
     * so that fields are written on that thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void loadTreasureBoxInfo() {
        // In restricted mode no request is sent and treasureBoxInfo keeps its previous value.
        if (CommonsSDK.isRestrictedMode()) {
            return;
        }
        if (view == null) {
            return;
        }
        String token = view.getRoomId();
        String sessionId = view.getTitle();
        // The request carries the user's token, the room id and the view title; the callback may
        // run on another thread, so it only posts work to the handler.
        AccountRequest request = new AccountRequest(UserManager.instance.getToken(), token, sessionId, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the activity has gone are dropped.
                        if(!view.isActivityAlive()){
                            return;
                        }
                        // Only code 1 with a Result2 payload replaces the stored detail; any other
                        // code or payload leaves the previous detail in place.
                        if (code == 1) {
                            if (data != null && data instanceof AccountRequest.Result2) {
                                AccountRequest.Result2 result2 = (AccountRequest.Result2) data;
                                treasureBoxInfo = result2.detail;
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void showTreasureDialog() {
        if (dialogHelper != null) {
            // The popup gets the detail as it is now; a load that finishes later does not reach a
            // dialog that is already open.
            dialogHelper.banner = treasureBoxInfo;
            Context context = dialogHelper.context;
            Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
            builder.id = xorDecode(new byte[]{84, -120, 123, -106, 97, -65, 119, -123, 75, -104, 108}, new byte[]{24, -3});
            builder.setLayoutRes(R.layout.aqd);
            builder.dimAmount = 0.0F;
            Dialog2.DialogBuilder options = new Dialog2.DialogBuilder(builder, 2);
            // Binder and both listeners wrap the same popup, so content and show/dismiss events
            // all act on its state.
            options.viewBinder = new ContentBinder(dialogHelper);
            options.dismissListener = new DialogDismissListener(dialogHelper);
            options.showListener = new DialogShowListener(dialogHelper);
            ((SwipeDialog) (dialogHelper.dialog = options.build())).show();
        }
    }

    @Override
    public void dismissDialog() {
        if (dialogHelper != null) {
            Dialog2 dialog = dialogHelper.dialog;
            // Dismisses only a dialog that exists and is showing, so a second call does nothing.
            if (dialog != null && dialog.isShow()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A count of 0 is passed to updateGiftCount; any other count, for example 3, asks the view for
     * a full refreshRoomState instead.
     */
    public TreasureBoxPopup.TreasureBoxCallback dialogListener = new BoxCallback(this) {
        @Override
        public void onCountChanged(int count) {
            if(count == 0){
                if (view != null) {
                    view.updateGiftCount(count);
                }
            }else{
                if (view != null) {
                    view.refreshRoomState();
                }
            }
        }

    };

    /**
     * The popup's callback. Its option buttons report their index as the count, so option 0
     * updates the gift count and option 1 refreshes the room.
     */
    public abstract static class BoxCallback implements TreasureBoxPopup.TreasureBoxCallback {
        public final CommonTreasureBoxPresenter presenter;

        public BoxCallback(CommonTreasureBoxPresenter presenter) {
            this.presenter = presenter;
        }

        public abstract void onCountChanged(int count);

        public void onOptionClick(int option) {
            onCountChanged(option);
        }
    }

    @Override
    public boolean bindView(@NonNull View parent, LiveRoomView view) {
        // Every other method reads this view, so bindView must run before loading or showing; it
        // always returns true.
        this.view = view;
        ((AbstractLiveChatFragment)view).getLiveType();
        FragmentActivity activity = this.view.getActivity();
        dialogHelper = new TreasureBoxPopup(activity, dialogListener);
        return true;
    }

    @Override
    public void destroy() {
        // Removes result runnables queued before this call, so they will not write treasureBoxInfo
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public AccountRequest.Detail getTreasureBoxInfo() {
        return treasureBoxInfo;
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
        // used are 0,1,0,1,0. The bytes are changed in place, so the passed array no longer holds
        // its input.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
