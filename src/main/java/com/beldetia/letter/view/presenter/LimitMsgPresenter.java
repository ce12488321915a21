/*
 * Keeps a limit indicator inside a container view: the constructor shows the container, attaches a
 * DialogClickListener and registers with EventCenter, and onDestroy unregisters and drops
 * callbacks, so the presenter must be added as a lifecycle observer to be released. As a
 * ChatListener it marks type-83 messages, and an enabled FlagHolder event lifts the limit through
 * setLimited.
 */
package com.beldetia.letter.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.click2.DialogClickListener;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import app.ui13.ChatMessage;

import app.widget.ShapeImageView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

import chat.ChatListener;

import event.EventCenter;

import app.request13.FlagHolder;

import org.json.JSONObject;

public class LimitMsgPresenter implements DefaultLifecycleObserver, ChatListener {
    public static final String LIMIT_KEY = "LimitMsgPresenter";
    public interface LimitCallback {
        void onLimitChanged();
    }

    @NonNull
    public final ViewGroup container;
    @NonNull
    public final Activity activity;
    public ShapeImageView iconView;
    public boolean limited = false;
    /**
     * Set by the static block below, which XORs each data byte with mask[i % 2] and reads the
     * result as UTF-8; used as the key written into message extras.
     */
    public static final String limitKey;
    public CopyOnWriteArrayList<LimitCallback> callbacks;
    public String message;

    public boolean shown = false;

    static {
        // XOR-decode the key against the repeating mask
        byte[] data = {};
        byte[] mask = {44, 26};
        int dataLength = data.length;
        int maskLength = mask.length;
        int i = 0;
        int m = 0;
        while (i < dataLength) {
            if (m >= maskLength) {
                m = 0;
            }
            data[i] ^= mask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        limitKey = new String(data, charset);
    }

    public LimitMsgPresenter(@NonNull ViewGroup container, @NonNull Activity activity, String message) {
        this.container = container;
        this.activity = activity;
        this.message = message;
        this.iconView = (ShapeImageView) container.findViewById(R.id.fnv);
        container.setOnClickListener(new DialogClickListener(this,19));
        container.setVisibility(View.VISIBLE);

        EventCenter.getInstance().register(this);
    }


    /**
     * The title is built with the same XOR-then-UTF-8 scheme; the cast requires AppManager.service
     * to be an AppServiceImpl.
     */
    public static void showLimitDialog(Context context, String message) {
        AppManager.AppService appService = AppManager.service;
        byte[] data = {-93, 95};
        byte[] mask = {-110, 110};
        int i = 0;
        int m = 0;
        while (i < 2) {
            if (m >= 2) {
                m = 0;
            }
            data[i] ^= mask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String title = new String(data, charset);
        ((AppServiceImpl) appService).showMessageDialog(context, title,false, message);
    }

    @Override
    public boolean processMessage(ChatMessage chatMessage) {
        if (chatMessage.type != 83) {
            return false;
        }
        try {
            // A null or empty extra starts a new object, otherwise existing fields are kept and
            // limitKey is added with value 1; if parsing throws, false is returned and extra is
            // untouched because it is only reassigned after the put succeeds.
            JSONObject extraJson = TextUtils.isEmpty(chatMessage.extra)? new JSONObject():new JSONObject(chatMessage.extra);
            extraJson.put(limitKey, 1);
            chatMessage.extra = extraJson.toString();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventCenter.getInstance().unregister(this);
        if (this.callbacks != null) {
            this.callbacks.clear();
            this.callbacks = null;
        }
    }

    /**
     * Null or disabled holders are ignored; this event can only clear the limit, never set it.
     */
    public void onEventMainThread(FlagHolder obj) {
        if (obj == null) {
            return;
        }
        if (!obj.enabled) {
            return;
        }
        setLimited(false);
    }

    public void setLimited(boolean limited) {
        // Repeating the current value returns early, so MessageManager and the icon change only on
        // a real change; true shows ery, false shows erz.
        if (limited == this.limited) {
            return;
        }
        this.limited = limited;
        app.message.MessageManager.getInstance().setLimitReached(limited);
        this.iconView.setIconRes(limited ? R.drawable.ery : R.drawable.erz);
    }
}
