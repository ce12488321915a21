/*
 * Shows a Halloween event dialog in a live room when start or end IM messages arrive. bindView
 * must run first, because every handler reads roomView. Each handler checks that the activity is
 * alive and the message's ids match this room. It then copies the message fields into a
 * DialogWindow and passes it to showDialog, which keeps at most one dialog on screen. The
 * lifecycle callbacks are forwarded to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.halloween;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.UserManager;

import com.app.halloween.HalloweenActiveDialog;
import com.app.immsg.msg.HalloweenEndMsgContent;
import com.app.immsg.msg.HalloweenStartMsgContent;
import com.beldetia.live.utils.classload.ImageUtils;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import halloween.dialog.DialogWindow;

import java.nio.charset.StandardCharsets;

public class HalloweenPresenter implements IHalloweenPresenter {

    /**
     * Decoded once, when the class initializes, and handed to ImageUtils.l in bindView.
     */
    public static final String imageKey =
            decode(
                    new byte[]{-51, -50, -47, -54, -42, -128, -118, -107, -64, -55, -35, -108, -64, -55, -35,
                            -55, -58, -42, -54, -49, -63, -108, -58, -43, -56, -107, -55, -45, -45, -33, -62,
                            -42, -57, -107, -58, -42, -54, -49, -63, -56, -64, -55, -118, -37, -53, -34, -41,
                            -43, -52, -34, -118, -42, -56, -27, -51, -37, -55, -42, -54, -51, -64, -33, -53,
                            -27, -51, -33, -60, -34, -6, -55, -48, -39, -58, -33, -42, -55, -6, -45, -58, -43,
                            -53, -108, -46, -33, -57, -54},
                    new byte[]{-91, -70});
    /**
     * Only one dialog is kept at a time; showDialog reads its isShowing state to drop overlapping
     * requests.
     */
    public HalloweenActiveDialog activeDialog;
    /**
     * Set in bindView and read by every handler without a null check, so it must be bound before
     * messages arrive.
     */
    public LiveRoomView roomView;

    public HalloweenPresenter() {
    }

    // XORs the bytes with the repeating key and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index advances with i and wraps. With a two-byte key, bytes 0, 2, 4… use key[0]
        // and bytes 1, 3, 5… use key[1].
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Works in place on the caller's array, so each array can be decoded only once; every
            // call here passes a fresh literal.
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public final boolean matchesIds(String vid, String uid, boolean checkUser) {
        // The room is matched by comparing the message vid with roomView.getTitle(); a mismatch
        // rejects the message regardless of checkUser.
        if (!roomView.getTitle().equals(vid)) {
            return false;
        }
        // When checkUser is false the uid is ignored; when true it must equal the current session
        // token.
        return !checkUser || UserManager.instance.getToken().equals(uid);
    }

    @Override
    public boolean bindView(@NonNull View v, LiveRoomView mView) {
        this.roomView = mView;
        ImageUtils.l(imageKey, -1, -1, null);
        return true;
    }

    public final void showDialog(DialogWindow data) {
        // A request that arrives while a dialog is showing is dropped, not queued.
        if (activeDialog != null && activeDialog.isShowing()) {
            return;
        }
        activeDialog = new HalloweenActiveDialog(data);
        // Dismissal is assigned a no-op, so activeDialog still points at the old dialog, and the
        // isShowing check above is what allows a new one.
        activeDialog.dismissListener = v -> {
        };
        // The dialog is shown through the room view's child fragment manager, with a decoded tag.
        activeDialog.show2(roomView.getChildFragmentManager(),
                decode(
                        new byte[]{-127, 23, -91, 26, -90, 1, -84, 19, -89, 55, -86, 2, -96, 0, -84, 50,
                                -96, 23, -91, 25, -82},
                        new byte[]{-55, 118}));
    }

    @Override
    public void onHalloweenStart(HalloweenStartMsgContent message) {
        // Messages that arrive after the hosting activity has gone are ignored, so no dialog is
        // shown on a dead activity.
        if (!roomView.isActivityAlive()) {
            return;
        }
        // Start messages match on the room only; any user in the room sees them.
        if (!matchesIds(message.getVid(), message.getUid(), false)) {
            return;
        }

        boolean ready = roomView.isReady();
        // Type 0 marks the start dialog; the end handler uses 1 or 2.
        DialogWindow data = new DialogWindow(ready, 0);
        data.title = message.getTitle();
        data.info = message.getInfo();
        data.effectUrl = message.getEffectUrl();
        // Target is copied only when present, so DialogWindow keeps its own default otherwise.
        if (message.getTarget() != null) {
            data.target = message.getTarget();
        }
        data.h5Url = message.getH5Url();
        data.tabId = message.getTabId();
        data.label = decode(
                new byte[]{-118, -19, -72, -21, -83},
                new byte[]{-39, -103});
        showDialog(data);
    }

    @Override
    public void onHalloweenEnd(HalloweenEndMsgContent message) {
        if (!roomView.isActivityAlive()) {
            return;
        }
        // End messages also require the uid to match the current session token.
        if (!matchesIds(message.getVid(), message.getUid(), true)) {
            return;
        }
        boolean ready = roomView.isReady();
        // Status 1 maps to type 2, and any other status, such as 0, maps to type 1.
        int type = message.getStatus() == 1 ? 2 : 1;
        DialogWindow data = new DialogWindow(ready, type);
        data.title = message.getTitle();
        data.effectUrl = message.getEffectUrl();
        if (message.getTarget() != null) {
            data.target = message.getTarget();
        }
        data.tickets = message.getTickets();
        data.contribute = message.getContribute();
        data.ticketsTemplate = message.getTicketsTemplate();
        data.contributeTemplate = message.getContributeTemplate();
        data.h5Url = message.getH5Url();
        data.label = decode(
                new byte[]{116, 55, 82, 60, 92, 127, 126, 43},
                new byte[]{55, 95});
        data.achieveTarget = message.getAchieveTarget();
        showDialog(data);
    }

    /**
     * Nothing is released here; activeDialog is not dismissed on destroy.
     */
    @Override
    public void destroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        // Each lifecycle event is forwarded with this presenter as the page key.
        PageLifecycleHandlers.onPagePause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
