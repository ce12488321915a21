/*
 * Runs the room-level side of a live room page: it opens the room info and video info dialogs and
 * reacts to level changes. bindView stores the LiveRoomView, and every dialog or message method
 * returns early until that view is set. showRoomInfo keeps the NineRoomLevelDialog it opens in the
 * dialog field, and setRoomType and onLevelUp change that dialog only while it is still showing.
 * refreshLevel opens an UpdateVideoInfoDialog for the same game item. showLevelInfo posts a
 * message into the room. The lifecycle methods, bound to ON_START through ON_DESTROY, each hand
 * this presenter to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.dialog.swipe.DelegatingListener;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.main.GameItem;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.CryptoTables;
import app.util.DeviceChecks;

import com.app.immsg.msg.NormalStyleOneMsgContent;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class NineRoomLevelPresenter implements INineRoomLevelPresenter {
    /** The dialog's link back to this presenter, through which its clicks reach the room view. */
    public static class ClickDispatcher implements NineRoomLevelDialog.PresenterRef {
        public final NineRoomLevelPresenter presenter;

        public ClickDispatcher(NineRoomLevelPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Holds the latest dialog opened by showRoomInfo and is replaced on each call; nothing here
     * resets it to null, so readers check isShowing as well as null.
     */
    public NineRoomLevelDialog dialog;
    /**
     * Assigned only in bindView; each method that needs the room returns early while it is null.
     */
    public LiveRoomView view;

    @Override
    public void showRoomInfo() {
        // Opens nothing unless the view is bound, it supplies a game item, the room id is
        // non-empty and DeviceChecks reports the feature enabled.
        if (view == null) return;
        GameItem gameItem = view.getDialogHost();
        if (gameItem == null) return;
        String roomId = view.getRoomId();
        if (TextUtils.isEmpty(roomId)) return;
        if (!DeviceChecks.isFeatureEnabled()) return;
        dialog = new NineRoomLevelDialog();
        Bundle bundle = new Bundle();
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        // The three argument keys come from codec.decode; the boolean is true only when the room
        // id equals the current user's token.
        bundle.putString(codec.decode(data, new byte[]{}), gameItem.gameId);
        bundle.putString(codec.decode(new byte[]{}, new byte[]{}), roomId);
        bundle.putBoolean(codec.decode(new byte[]{}, new byte[]{}), Objects.equals(roomId, UserManager.instance.getToken()));
        dialog.storeBundle(bundle);
        // The click link is set before the dialog is shown, so it is already in place when the
        // dialog handles input.
        dialog.presenter = new ClickDispatcher(this);
        dialog.show2(view.getChildFragmentManager(), NineRoomLevelDialog.TAG);
    }

    @Override
    public void setRoomType(String str) {
        // A call made with no dialog open, or after it closed, is dropped rather than kept for
        // later.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (dialog.housingNoticeText != null)
            dialog.housingNoticeText.setAppText(str);

    }

    /**
     * Picks one of two byte arrays by the flag and XORs each byte with a two-byte key, moving
     * through the key and wrapping its index back to zero at the end. For a three-byte array,
     * bytes 0, 1 and 2 use key bytes 0, 1 and 0. The result is read as UTF-8 and added after
     * AppConstants.getPrefix().
     */
    public static String buildPrefixedKey(boolean flag) {
        String s;
        if (flag) {
            byte[] data = {};
            byte[] key = {-40, -122};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < dataLength) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            s = new String(data, charset);
        } else {
            byte[] data = {};
            byte[] key = {-61, -44};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < dataLength) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            s = new String(data, charset);
        }
        return AppConstants.getPrefix() + s;
    }

    @Override
    public void refreshLevel() {
        if (view == null) return;
        // Checks that the activity is still alive before building a fragment on its child fragment
        // manager.
        if (!view.isActivityAlive()) return;
        GameItem gameItem = view.getDialogHost();
        if (gameItem == null) return;
        UpdateVideoInfoDialog infoDialog = new UpdateVideoInfoDialog();
        Bundle bundle = new Bundle();
        byte[] data = {};
        byte[] key = {89, 92};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The game id goes in under a key made by the same cycling XOR loop, this time with its
        // own two-byte key.
        bundle.putString(new String(data, charset), gameItem.gameId);
        infoDialog.storeBundle(bundle);
        // The new dialog's listener is a DelegatingListener on this presenter with selector 7.
        infoDialog.listener = new DelegatingListener(this, 7);
        infoDialog.show2(view.getChildFragmentManager(), UpdateVideoInfoDialog.TAG);
    }

    @Override
    public void onLevelUp() {
        // Needs a showing dialog with a non-null stopAction; otherwise the layout is left as it
        // is.
        if (dialog == null || !dialog.isShowing()) return;
        if (dialog.stopAction == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(dialog.rootLayout);
        // Copies the root layout's constraints, then hides view fvf and sets its horizontal weight
        // to zero so the rest of its chain takes up the space.
        set.setVisibility(R.id.fvf, View.GONE);
        set.setHorizontalWeight(R.id.fvf, 0.0f);
        AutoTransition transition = new AutoTransition();
        transition.setDuration(200L);
        // beginDelayedTransition must come before applyTo so the framework records the change and
        // animates it over 200 ms; called after, the layout would jump.
        TransitionManager.beginDelayedTransition(dialog.rootLayout, transition);
        set.applyTo(dialog.rootLayout);
        dialog.eventLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView pageLifecycle) {
        this.view = pageLifecycle;
        return false;
    }

    @Override
    public void showLevelInfo() {
        if (view == null) return;
        GameItem gameItem = view.getDialogHost();
        if (gameItem == null) return;
        // The message is posted only when the room id equals the current user's token and the game
        // item reports isTypeEight.
        if (!view.getRoomId().equals(UserManager.instance.getToken())) {
            return;
        }
        if (!gameItem.isTypeEight()) return;
        int level = gameItem.level;

        // A level of zero or below picks string jkr, and any higher level picks jkp. For example,
        // level 0 gives jkr and level 3 gives jkp.
        String text = ResourceProvider.getInstance().getString(
                level <= 0 ? R.string.jkr : R.string.jkp);

        String subText = ResourceProvider.getInstance().getString(
                R.string.jko);

        // Builds a message with the two strings and style value 4, and sends it through the view.
        NormalStyleOneMsgContent msgContent = new NormalStyleOneMsgContent(
                text, subText, 4);
        view.onRongMessageSent(msgContent);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Each lifecycle callback passes this presenter to the matching PageLifecycleHandlers
        // method and does nothing else.
        PageLifecycleHandlers.onPageDestroy(this);
    }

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
}
