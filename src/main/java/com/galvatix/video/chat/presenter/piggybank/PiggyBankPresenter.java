/*
 * Shows a piggy-bank widget inside a live-room view, driven by a RemoteConfig. bindView must run
 * first, because it stores the ViewStub and host that showPiggyBank checks. showPiggyBank drops
 * the call unless the host is alive and added, the config's content equals the current user token,
 * and lv is at least the stored minimum. The stub is inflated once and the child views are cached.
 * Then the config's type picks a fixed icon and text (types 0 and 3), a URL-loaded icon (type 1),
 * or a progress bar (type 2). Lifecycle callbacks are forwarded to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.piggybank;

import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.config4.PiggyBankClickListener;
import app.config4.RemoteConfig;
import app.res.ResourceProvider;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.session.UserManager;
import widget.GiftView;
import app.widget.UrlHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PiggyBankPresenter implements IPiggyBankPresenter {

    public ViewStub viewStub;
    /**
     * Null until the first accepted showPiggyBank call. It doubles as the flag that the stub has
     * already been inflated.
     */
    public View container;
    public GiftView iconView;
    public ProgressBar progressBar;
    public LMTextView descText;

    public LiveRoomView host;
    /**
     * Last config that passed every guard. The click listener gets this presenter and can read it
     * from here.
     */
    public RemoteConfig piggyBank;
    /**
     * Starts at 0 and is overwritten with lv on each accepted call. After a call with lv 5, a
     * later call with lv 3 returns early.
     */
    public int minLevel;

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView host) {
        // Only the stub and host are stored here; nothing is inflated until showPiggyBank passes
        // its checks.
        viewStub = rootView.findViewById(R.id.hjp);
        this.host = host;
        return true;
    }

    @Override
    public void showPiggyBank(RemoteConfig piggyBank, int lv) {
        if (host == null || viewStub == null) {
            return;
        }

        if (!host.isActivityAlive() || !host.isAdded()) {
            return;
        }

        if (piggyBank == null) {
            return;
        }

        final String uid = UserManager.instance.getToken();
        // The config's content must equal the current user's token; otherwise the widget is left
        // as it was.
        if (!uid.equals(piggyBank.content)) {
            // 不是这个用户的
            return;
        }

        if (lv < minLevel) {
            return;
        }

        // A ViewStub can be inflated only once, so the inflated container and its children are
        // cached and reused on later calls.
        if (container == null) {
            container = viewStub.inflate();
            iconView = container.findViewById(R.id.eme);
            progressBar = container.findViewById(R.id.progress_bar);
            descText = container.findViewById(R.id.kwn);
        }

        this.piggyBank = piggyBank;
        this.minLevel = lv;

        // A disabled config hides the widget but still replaces the stored config and minimum
        // level above.
        if (!piggyBank.enabled) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
            // A new listener is set on every enabled call, replacing the previous one.
            container.setOnClickListener(new PiggyBankClickListener(this));
        }

        if (this.piggyBank.type == 0) {
            progressBar.setVisibility(View.INVISIBLE);
            iconView.loadResource(R.drawable.fxx);
            descText.setAppText(R.string.hdy);
            return;
        }

        if (this.piggyBank.type == 3) {
            progressBar.setVisibility(View.INVISIBLE);
            iconView.loadResource(R.drawable.fxu);
            descText.setAppText(R.string.hdw);
            return;
        }

        // totality is the config's minCount, and current is maxCount capped at it. With minCount
        // 10 and maxCount 14, current is 10; with maxCount 4, it is 4.
        int aimCount = piggyBank.minCount;
        int finalCount = piggyBank.maxCount;
        int totality = aimCount;
        int current = finalCount > totality ? totality : finalCount;
        String descriptionString = "";
        int iconIsFilled = R.drawable.fxx;
        if (this.piggyBank.type == 1) {
            progressBar.setVisibility(View.INVISIBLE);
            descText.setAppText(R.string.hdv);
            // The icon URL is the API base URL followed by a path recovered by the XOR loop below.
            StringBuilder urlBuilder = new StringBuilder().append(UrlHelper.getApiUrl());
            byte[] encoded = {};
            byte[] key = {112, 12};
            int index = 0;
            int keyIndex = 0;
            // XOR the encoded path with the repeating two-byte key
            while (index < 27) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            iconView.loadUrlWithFallback(urlBuilder.append(new String(encoded, charset)).toString(),
                    -1);
            return;
        }

        if (this.piggyBank.type == 2) {
            // The formatted text takes maxCount and then minCount as its arguments. Once current
            // reaches totality it is replaced by the completed text, and the icon stays fxx.
            descriptionString = ResourceProvider.getInstance().getFormattedString(R.string.hdz, this.piggyBank.maxCount, this.piggyBank.minCount);
            if (current >= totality) {
                descriptionString = ResourceProvider.getInstance().getString(R.string.hea);
            } else {
                // A partial count shows fxw and zero shows fxv. With minCount 10 and maxCount 3,
                // the icon is fxw and the bar shows 3 of 10.
                iconIsFilled = current > 0 ? R.drawable.fxw : R.drawable.fxv;
            }

            progressBar.setVisibility(View.VISIBLE);
            iconView.loadResource(iconIsFilled);

            // The max is set before the progress because ProgressBar clamps progress to the
            // current max.
            progressBar.setMax(totality);
            progressBar.setProgress(current);
            descText.setAppText(descriptionString);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Each lifecycle callback only forwards this presenter to the matching
        // PageLifecycleHandlers method.
        PageLifecycleHandlers.onDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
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

}
