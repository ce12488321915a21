/*
 * Drives a hidden entry view that shows a count and a countdown. bindView stores the host and gets
 * a view model scoped to the host fragment. It then finds the entry view and its two text views,
 * and sends one HTTP request. The result passes through IxdeTraResultCallback, which checks the
 * view model and hops to the main thread before reaching a consumer wrapping this presenter. The
 * show methods and updateCount write into the text views bound there. The lifecycle methods
 * forward to PageLifecycleHandlers, and destroy also tears down the countdown timer.
 */
package com.galvatix.video.chat.presenter.ixdetra;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import app.livechat.AbstractLiveChatFragment;

import app.live.ui2.UiUtils;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.text.TextBuilder;

import app.util.CountdownTimer;

import app.ixdetra.IxdeTraClickListener;
import app.ixdetra.IxdeTraInfo;
import app.ixdetra.IxdeTraRequest;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdeTraActivityPresenter implements IIxdeTraActivityPresenter{

    public LiveRoomView host;
    /**
     * Threshold for showCount: a count at or below this value hides the count view instead of
     * showing it.
     */
    public static final int INITIAL_VALUE = 0;

    static {
        xorDecode(new byte[]{}, new byte[]{113, -48});
    }

    public LMTextView timerView;
    public LMTextView countView;

    /**
     * Countdown owned by this presenter; destroy detaches its listener, cancels it and drops the
     * reference.
     */
    public CountdownTimer request;

    public IxdeTraActivityViewModel viewModel;
    public View container;
    public IxdeTraInfo listener;

    /**
     * XORs the first {@code count} bytes of {@code data} with the repeating {@code key}
     * and reads the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps to 0 on reaching key.length, so a two-byte key is applied as 0,1,0,1
        // across the data. The array is changed in place, and count must not exceed data.length.
        int keyIndex = 0;
        for (int n = 0; n < count; n++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[n] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by passing its full length as the count.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    public final void showCount(int count) {
        if (countView == null) {
            return;
        }
        // The text is set even when the view is hidden, so a later positive count only needs the
        // visibility to change.
        boolean viewNotShow = (count <= INITIAL_VALUE);
        countView.setVisibility(viewNotShow ? View.GONE : View.VISIBLE);
        countView.setAppText(String.valueOf(count));
    }

    /**
     * Splits a duration in milliseconds by peeling off whole units in turn, each time subtracting
     * what was taken. For example, 90061000 gives days 1, leaving 3661000, then hours 1, leaving
     * 61000, then minutes 1, leaving 1000, then seconds 1. Negative times and a missing timer view
     * are ignored.
     */
    public final void showCountdown(long time) {
        if (timerView == null || time < 0) {
            return;
        }
        int timeInt = (int) time;
        long days = timeInt / 86400000;
        timeInt -= 86400000 * days;
        long hours = timeInt / 3600000;
        timeInt -= 3600000 * hours;
        long min = timeInt / 60000;
        timeInt -= 60000 * min;
        long sec = timeInt / 1000;
        String text;
        if (days >= 0) {

            // Formats hours and minutes, then appends them after the day count with a separator
            // string in between.
            String hhmm = String.format(Locale.US, xorDecode(new byte[]{}, new byte[]{85, -71}, 9), hours, min);
            StringBuilder timeBuilder = UiUtils.toStringBuilder(days);
            text = TextBuilder.appendStrings(timeBuilder, xorDecode(new byte[]{-49, 18}, new byte[]{-117, 50}, 2), hhmm);
        } else {
            // Formats minutes and seconds; when hours is positive, a formatted hours part is
            // prepended.
            String mmss = String.format(Locale.US, xorDecode(new byte[]{}, new byte[]{-65, 68}, 9), min, sec);
            if (hours > 0) {
                mmss = String.format(Locale.US, xorDecode(new byte[]{}, new byte[]{127, -20}, 5), hours) + mmss;
            }
            text = mmss;
        }
        timerView.setText(text);
    }

    @Override
    public void updateCount(String jsonStr) {
        // Null or empty input leaves the current count display as it is.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // Malformed JSON is swallowed and the display stays unchanged. A missing or non-numeric
        // field makes optInt return 0, which hides the count view.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int count = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-13, -106}));
            showCount(count);

        } catch (JSONException e) {
            // do nothing
        }
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView host) {
        this.host = host;
        // The host must actually be an AbstractLiveChatFragment, or this cast throws. The view
        // model is scoped to that fragment, so callbacks share its cleared flag.
        viewModel = new ViewModelProvider((AbstractLiveChatFragment)host).get(IxdeTraActivityViewModel.class);
        View hallEntranceView = rootView.findViewById(R.id.weekly_charge_entry);
        // When the entry view is absent, countView and timerView stay null and both show methods
        // return early without effect.
        if (hallEntranceView != null) {
            // The entry starts hidden; only later updates can reveal it.
            hallEntranceView.setVisibility(View.GONE);
            hallEntranceView.setOnClickListener(new IxdeTraClickListener(this));
            container = hallEntranceView;

            countView = hallEntranceView.findViewById(R.id.weekly_charge_count);
            timerView = hallEntranceView.findViewById(R.id.weekly_charge_timer);
        }

        // Two different types share the name IxdeTraResultCallback. The app.ixdetra one is the
        // consumer bound to this presenter. The local one guards on the view model and posts to
        // the main thread before calling that consumer.
        app.ixdetra.IxdeTraResultCallback consumer = new app.ixdetra.IxdeTraResultCallback(this);
        IxdeTraRequest chargeRequest = new IxdeTraRequest(new IxdeTraResultCallback(viewModel, consumer));
        // A new request is sent each time bindView runs.
        HttpManager.getInstance().execute(chargeRequest);

        return false;
    }

    @Override
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
        if (request != null) {
            // The listener is cleared before cancelling, so the timer no longer refers back
            // through it after destroy.
            request.listener = null;
            request.cancel();
            request = null;
        }
    }

    /**
     * Each of these lifecycle methods only hands this presenter to the matching
     * PageLifecycleHandlers hook.
     */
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
