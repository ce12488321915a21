package com.beldetia.live.activity.sayhi.highfive;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.util.g_2;

import com.beldetia.live.activity.sayhi.fragment.HighFiveDialog;

import app.data.Product;

/**
 * Offers the high-five gift: after a delay it shows the high-five dialog for the gift in the room's
 * panel, and keeps the state the offer is in with the gift it offered.
 */
public class HighFiveManager {
    public static final int DEFAULT_STATE = 0;

    public final Callback callback;
    public final String giftId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public HighFiveDialog.Listener dialogListener;
    public int state = DEFAULT_STATE;
    public Product product;

    public HighFiveManager(Callback callback, String giftId) {
        this.callback = callback;
        this.giftId = giftId;
    }

    public void show(From from, long delayMillis) {
        handler.postDelayed(new g_2(this, giftId, from, 10), delayMillis);
    }

    public void updateState(int state, Product product) {
        this.state = state;
        this.product = product;
    }

    /** Where the offer comes from. */
    public enum From {
        FROM_LETTER
    }

    /** The room that plays the high-five animation. */
    public interface Callback {
        void playHighFiveAnimation(String userId);
    }
}
