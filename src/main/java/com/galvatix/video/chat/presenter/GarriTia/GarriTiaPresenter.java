/*
 * Shows the lucky turnplate dialog for a live room and, when the turnplate reports a result, swaps
 * it for an H5 page. showTurnplate builds the dialog with a bundle holding the target uid, the
 * turnplate id and the host title, then wires a callback that dismisses the dialog and calls
 * jumpToMoelH5. The H5 page gets a LuckyTurnCallback holding this presenter, the turnplate id and
 * the target, which can call showResult to reopen the turnplate or closeTurnplate to close the
 * page. The two fragment fields are the shared state, each set while its fragment is open and
 * nulled when it is dismissed here. bindView must run first, because later calls dereference
 * hostView.
 */
package com.galvatix.video.chat.presenter.GarriTia;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.UserManager;

import com.beldetia.game.garritia.fragment.GarriTiaH5Fragment;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import app.crypto.XorCodec;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.message.MessageHelper;
import app.util.CryptoTables;

import garritia.BaseTurntableFragment;
import garritia.GarriTiaDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.turnplate.LuckyTurnCallback;

/**
 * 幸运转盘弹窗 Presenter
 */
public class GarriTiaPresenter implements IGarriTiaPresenter {

    /**
     * The live room page that hosts both fragments; set only by bindView.
     */
    public LiveRoomView hostView;
    /**
     * The open turnplate dialog, or null; isDialogShowing and onBackPressed look only at this
     * field.
     */
    public GarriTiaDialog dialogFragment;
    /**
     * The open H5 page, or null; dismissH5Fragment dismisses it and clears the field.
     */
    public GarriTiaH5Fragment h5Fragment;

    /**
     * Only records the host and returns false; this presenter inflates no view of its own.
     */
    @Override
    public boolean bindView(@NonNull View mainView, LiveRoomView hostView) {
        // Kept for the activity, the fragment manager, the room id and the title used when showing
        // fragments.
        this.hostView = hostView;
        return false;
    }

    /**
     * Consumes the back key only while the turnplate dialog shows; an open H5 page alone does not
     * count.
     */
    @Override
    public boolean onBackPressed(boolean lifecycle) {
        if (isDialogShowing()) {
            // When lifecycle is false the key is still reported as handled, but nothing is closed.
            if (lifecycle) {
                release();
            }
            return true;
        }
        return false;
    }

    /**
     * Overrides the default that calls destroy, so it closes the dialog and the H5 page but runs
     * no page lifecycle handler.
     */
    @Override
    public void release() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        dismissH5Fragment();
    }

    /**
     * Restricted users get a message and no dialog; a dead activity gets nothing.
     */
    @Override
    public void showTurnplate(String turnplateId, SendGiftTargetInfo targetInfo) {
        if (UserManager.instance.isRestricted()) {
            MessageHelper.showMessage(hostView.getActivity(), "");
            return;
        }

        if (!hostView.isActivityAlive()) {
            return;
        }

        // 先关闭H5弹窗
        dismissH5Fragment();

        if (dialogFragment != null) {
            Objects.requireNonNull(dialogFragment);
        }

        // With no target the room id is used, so a null targetInfo aims the turnplate at the room;
        // otherwise targetInfo.userId.
        String curUid = targetInfo == null ? hostView.getRoomId() : targetInfo.userId;
        String hostName = hostView.getTitle();
        // A fresh dialog is created on every call, and the field below is then pointed at it.
        GarriTiaDialog fragment = new GarriTiaDialog();
        Bundle bundle = new Bundle();
        XorCodec codec = CryptoTables.codec;
        bundle.putString(codec.decode(new byte[]{}, new byte[]{}), curUid);
        bundle.putString(codec.decode(new byte[]{}, new byte[]{}), turnplateId);
        bundle.putString(codec.decode(new byte[]{}, new byte[]{}), hostName);
        fragment.setBundle(bundle);
        dialogFragment = fragment;
        // Gives the dialog a way back to this presenter through FragmentCallback.
        fragment.presenterCallback = new FragmentCallback(this);
        fragment.turntableCallback = new BaseTurntableFragment.TurntableCallback() {
            @Override
            public void onResult(String title, String path, String query) {
                // The field may already be null if release ran first, so it is checked before
                // dismissing.
                if (null != dialogFragment) {
                    dialogFragment.dismiss();
                    dialogFragment = null;
                }

                // The captured turnplateId and targetInfo go on to the H5 page, which lets
                // showResult reopen the same turnplate later.
                GarriTiaPresenter.this.jumpToMoelH5(title, path, query, turnplateId, targetInfo);
            }
        };
        fragment.show2(hostView.getChildFragmentManager(), codec.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 弹出H5页面
     */
    private void jumpToMoelH5(String title, String path, String query, String turnplateId, SendGiftTargetInfo targetInfo){
        // The H5 page can open after a delay from the turnplate, so the activity is checked again.
        if (!hostView.isActivityAlive()) {
            return;
        }
        // Same target choice as showTurnplate: the room id when targetInfo is null.
        String curUid = targetInfo == null ? hostView.getRoomId() : targetInfo.userId;

        // LuckyTurnCallback becomes the page's finishListener and keeps this presenter, the
        // turnplate id and the target.
        LuckyTurnCallback luckyTurnCallback = new LuckyTurnCallback(GarriTiaPresenter.this, turnplateId, targetInfo);
        GarriTiaH5Fragment fragment = new GarriTiaH5Fragment();
        fragment.title = title;
        fragment.query = query;
        fragment.uid = curUid;
        fragment.turnplateId = turnplateId;
        fragment.finishListener = luckyTurnCallback;
        // Stored before show2 so a dismissH5Fragment call from now on can close this page.
        h5Fragment = fragment;
        FragmentManager childFragmentManager = hostView.getChildFragmentManager();
        // 解码字符串
        byte[] tagBytes = {};
        byte[] tagKey = {-95, -120};
        int index = 0;
        int keyIndex = 0;
        while (index < 15) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        fragment.show2(childFragmentManager, new String(tagBytes, charset));
    }

    /**
     * Safe to call when no page is open, because the null check makes it do nothing.
     */
    public final void dismissH5Fragment() {
        if (h5Fragment != null) {
            h5Fragment.dismiss();
            h5Fragment = null;
        }
    }

    /** The H5 page finished: it is closed. */
    public void closeTurnplate() {
        dismissH5Fragment();
    }

    /** After the H5 page, the turnplate opens again on the same turnplate and target. */
    public void showResult(String turnplateId, SendGiftTargetInfo targetInfo) {
        showTurnplate(turnplateId, targetInfo);
    }

    /**
     * False both when no dialog was ever shown and when the held dialog reports it is not showing.
     */
    @Override
    public boolean isDialogShowing() {
        return dialogFragment != null && dialogFragment.isShowing();
    }

    /**
     * Each lifecycle hook passes this presenter to the matching PageLifecycleHandlers method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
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

    /** The turntable fragments' way back to this presenter. */
    public static class FragmentCallback implements BaseTurntableFragment.PresenterCallback {
        public final GarriTiaPresenter owner;

        public FragmentCallback(GarriTiaPresenter owner) {
            this.owner = owner;
        }
    }
}
