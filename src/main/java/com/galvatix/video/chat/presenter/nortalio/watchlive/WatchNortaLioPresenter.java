/*
 * Presents the viewer-side PK panel in a live room. bindView must run first: it stores the view
 * and the host, creates the WatchLiveRank with its callback and wires the entry view, and
 * bindManager then passes that tracker to a PkManager. loadImages records the two avatar URLs and
 * the banner URL and preloads them, and showEndDialog later puts those URLs into the end dialog's
 * arguments. A single main-looper Handler is emptied on destroy. The other lifecycle methods
 * forward to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.nortalio.watchlive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import game.h5.dialog.MultiCallbackListener;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.dialog3.NortaLioEntryView;

import com.app.immsg.bean.RendaBexUserData;
import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.plusme.live.R;

import rendabex.PkManager;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import watchrank.WatchLiveRank;

public class WatchNortaLioPresenter implements IWatchNortaLioPresenter {
    /**
     * Created in bindView and null before that. If bindManager runs first, it passes null to the
     * manager.
     */
    public WatchLiveRank pkManager;
    public String leftAvatarUrl;
    public String rightAvatarUrl;
    public String bannerUrl;
    public LiveRoomView host;
    public View view;
    public Listener listener;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public NortaLioEndDialog endDialog;
    public NortaLioEntryView pkView;

    public static final String sharedPrefix;

    static {
        // prefix followed by an XOR-decoded suffix
        StringBuilder prefixBuilder = new StringBuilder().append(AppConstants.getPrefix());
        byte[] suffixBytes = {};
        byte[] suffixKey = {-3, 65};
        // The key index wraps back to 0 when it reaches the key length, so the two-byte key
        // repeats across the bytes.
        for (int pos = 0, keyPos = 0; pos < suffixBytes.length; pos++, keyPos++) {
            if (keyPos >= suffixKey.length) {
                keyPos = 0;
            }
            suffixBytes[pos] ^= suffixKey[keyPos];
        }
        sharedPrefix = prefixBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
    }

    /**
     * host is used without a null check, so bindView must have run first. Nothing happens once the
     * host activity is gone.
     */
    public static void showEndDialog(WatchNortaLioPresenter presenter, RendaBexUserData data) {
        if (presenter.host.isActivityAlive()) {
            // One NortaLioEndDialog is kept per presenter, created on the first call and reused
            // after that.
            if (presenter.endDialog == null) {
                presenter.endDialog = new NortaLioEndDialog();
            }
            // The arguments carry the result data, a false flag and the three URLs stored by
            // loadImages. The URLs are null if loadImages never ran.
            Bundle _data = new Bundle();
            _data.putParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), data);
            _data.putBoolean(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), false);
            _data.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), presenter.leftAvatarUrl);
            _data.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), presenter.rightAvatarUrl);
            _data.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), presenter.bannerUrl);
            presenter.endDialog.storeBundle(_data);
            // Shown on the host's child fragment manager, which ties the dialog to the host
            // fragment.
            presenter.endDialog.showWithTag(presenter.host.getChildFragmentManager(), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void loadImages(String leftAvatar, String rightAvatar, String bannerUrl, List<String> giftEffects) {
        this.leftAvatarUrl = leftAvatar;
        this.rightAvatarUrl = rightAvatar;
        this.bannerUrl = bannerUrl;
        // Null or empty URLs are skipped. Every preload call passes -1 for both sizes and null as
        // the last argument.
        if (!TextUtils.isEmpty(leftAvatar)) {
            ImageUtils.preload(leftAvatar, -1, -1, null);
        }

        if (!TextUtils.isEmpty(rightAvatar)) {
            ImageUtils.preload(rightAvatar, -1, -1, null);
        }

        if (!TextUtils.isEmpty(bannerUrl)) {
            ImageUtils.preload(bannerUrl, -1, -1, null);
        }

        // giftEffects itself must be non-null. Null or empty entries inside it are skipped one by
        // one.
        Iterator iterator = giftEffects.iterator();
        while (iterator.hasNext()) {
            String gift = (String) iterator.next();
            if (!TextUtils.isEmpty(gift)) {
                ImageUtils.preload(gift, -1, -1, null);
            }
        }
    }

    @Override
    public void bindManager(PkManager pkManager) {
        // A null manager is ignored. Otherwise its watchLiveRank field is set to this presenter's
        // tracker.
        if (pkManager != null) {
            pkManager.watchLiveRank = this.pkManager;
        }
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView host) {
        this.view = view;
        this.host = host;
        // Each call builds a fresh WatchLiveRank. A manager bound earlier keeps the old instance
        // until bindManager runs again.
        pkManager = new WatchLiveRank();
        pkManager.callback = new WatchNortaLioListener(this);
        // R.id.gbe must exist in view and be a NortaLioEntryView. If the id is missing,
        // setListener throws on null.
        pkView = view.findViewById(R.id.gbe);
        pkView.setListener(new MultiCallbackListener(this, 10));
        // Always reports success.
        return true;
    }

    @Override
    public void destroy() {
        // A null token removes every pending callback and message, including delayed posts, so
        // none runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setNortaLioListener(Listener listener) {
        this.listener = listener;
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
