/*
 * Runs a screen that hides a picture under a blur until the user holds it. The constructor reports
 * an event, finds the views, loads the image URL from the message's share tag behind a loading
 * dialog and points the blur at the activity content. Holding the blur view for 500 ms runs
 * longPressRunnable, which removes the blur, starts a one-time five-second countdown and fills the
 * picker's result intent. Lifting afterwards, or tapping the close button, finishes the activity,
 * and onDestroy cancels the countdown, pending callbacks and the dialog.
 */
package com.beldetia.letter.view.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.chat.listener.PicSelectHolder;

import codec.StringDecoder;

import app.crypto.XorCodec;

import limit.CountdownEndListener;
import app.limit.LimitPicLoadListener;
import app.limit.ProgressAnimListener;

import app.ui.corner.BlurView;

import app.ui13.ChatMessage;

import app.util.StatsReporter;

import app.widget.ShapeImageView;

import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.blur.BlurConfig;
import blur.BlurRenderer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LimitPicPresenter implements View.OnTouchListener,View.OnClickListener, DefaultLifecycleObserver {
    @NonNull
    public final Handler handler;
    /**
     * True from ACTION_DOWN until the release cancels the timer or the runnable fires; onTouch
     * uses it to tell a short press from a release after the reveal.
     */
    public boolean pressed = false;

    public ChatMessage chatMessage;
    @NonNull
    public final Activity activity;
    @NonNull
    public final ViewGroup rootView;
    @NonNull
    public final LoadingDlgManager loadingDialog;
    public BlurView blurView;
    public ViewGroup countdownContainer;
    public ProgressBar progressBar;
    public TextView countdownText;
    public View closeButton;
    public ShapeImageView picView;
    public ValueAnimator countdownAnimator;
    public ResultListener resultListener;

    @NonNull
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            StringDecoder decoder = XorCodec.decoder;
            reportLimitEvent(decoder.decode(new byte[]{},new byte[]{}));

            pressed = false;
            blurView.setVisibility(View.GONE);
            // Guarded so a second long press never restarts the countdown; ofInt(5, 0) over 5000
            // ms steps down one unit per second, and a null interpolator gives ValueAnimator
            // linear timing.
            if (countdownAnimator == null) {
                countdownContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                countdownAnimator = ValueAnimator.ofInt(5, 0);
                countdownAnimator.setInterpolator(null);
                countdownAnimator.setDuration(5000);
                countdownAnimator.addUpdateListener(new ProgressAnimListener(LimitPicPresenter.this, 5000L));
                countdownAnimator.addListener(new CountdownEndListener(LimitPicPresenter.this));
                countdownAnimator.start();
            }

            // When the result listener is a PicSelectHolder, extras go into its source's result
            // intent, with the holder's message added only when present.
            if (resultListener != null) {
                PicSelectHolder holder = (PicSelectHolder) resultListener;
                holder.source.resultIntent.putExtra(decoder.decode(new byte[]{},new byte[]{}), decoder.decode(new byte[]{},new byte[]{}));
                if (holder.message != null) {
                    holder.source.resultIntent.putExtra(decoder.decode(new byte[]{},new byte[]{}), holder.message);
                }
            }

        }
    };

    /**
     * The constructor does not register this as a touch listener, so the caller must attach it to
     * blurView for onTouch to run, and add it as a lifecycle observer for onDestroy.
     */
    public LimitPicPresenter(@NonNull Activity activity, @NonNull ViewGroup rootView, ChatMessage chatMessage) {
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.rootView = rootView;
        this.loadingDialog = new LoadingDlgManager(activity);
        this.chatMessage = chatMessage;
        // XOR-decode the event name against the repeating mask
        byte[] data = {};
        byte[] mask = {122, -76};
        int i = 0;
        int m = 0;
        while (i < 4) {
            if (m >= 2) {
                m = 0;
            }
            data[i] ^= mask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Reported before the view lookups; reportLimitEvent reads only chatMessage, which is
        // already assigned.
        reportLimitEvent(new String(data, charset));

        this.blurView = rootView.findViewById(R.id.fnx);
        this.countdownContainer = rootView.findViewById(R.id.hvf);
        this.progressBar = countdownContainer.findViewById(R.id.progress_bar);
        this.countdownText = countdownContainer.findViewById(R.id.hvh);
        this.closeButton = rootView.findViewById(R.id.qh);
        this.picView = rootView.findViewById(R.id.fnw);

        // image stays null when there is no message or no share tag, and that null is still passed
        // to the loader.
        String image = null;
        if (chatMessage != null) {
            MessageJsonCodec.ShareTag shareTag = MessageJsonCodec.parseTagInfo(chatMessage.extra);
            if (shareTag != null) {
                image = shareTag.imageUrl;
            }
        }
        // The loading dialog is shown only when the image view exists, and the load listener
        // receives this presenter.
        if (picView != null) {
            loadingDialog.showLoading();
            picView.loadImageWithListener(image, 0, new LimitPicLoadListener(
                    LimitPicPresenter.this));

        }
        if (this.blurView != null) {
            // The blur samples the content view, with the window's decor background as its frame
            // background and a radius of 10.
            View view = this.activity.getWindow().getDecorView();
            Drawable windowBackground = view.getBackground();
            ViewGroup contentView = (ViewGroup) view.findViewById(android.R.id.content);
            this.blurView.setVisibility(View.VISIBLE);
            BlurConfig blurConfig = (BlurConfig) this.blurView.setupBlurWith(contentView, new BlurRenderer(this.activity));
            blurConfig.frameBackground = windowBackground;
            blurConfig.blurRadius = 10.0F;
        }
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(this);
        }
    }

    /**
     * Sends one StatsReporter record made of a category and an action, each built by XOR with a
     * repeating two-byte mask then read as UTF-8, plus the given event name and a direction label.
     */
    public final void reportLimitEvent(String event) {
        String isReceive = "";
        // Without a message the direction label stays empty; otherwise chatMessage.direction is
        // formatted into the decoded pattern.
        if (chatMessage != null) {
            byte[] formatData = {};
            byte[] formatMask = {109, -16};
            int formatLength = formatData.length;
            int formatMaskLength = formatMask.length;
            int i = 0;
            int m = 0;
            while (i < formatLength) {
                if (m >= formatMaskLength) {
                    m = 0;
                }
                formatData[i] ^= formatMask[m];
                i++;
                m++;
            }
            Charset charset = StandardCharsets.UTF_8;
            isReceive = String.format(new String(formatData, charset), this.chatMessage.direction);
        }
        byte[] categoryData = {};
        byte[] categoryMask = {99, -33};
        int categoryLength = categoryData.length;
        int categoryMaskLength = categoryMask.length;
        int i = 0;
        int m = 0;
        while (i < categoryLength) {
            if (m >= categoryMaskLength) {
                m = 0;
            }
            categoryData[i] ^= categoryMask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String category = new String(categoryData, charset);
        byte[] actionData = {};
        byte[] actionMask = {92, -26};
        int actionLength = actionData.length;
        int actionMaskLength = actionMask.length;
        int j = 0;
        int n = 0;
        while (j < actionLength) {
            if (n >= actionMaskLength) {
                n = 0;
            }
            actionData[j] ^= actionMask[n];
            j++;
            n++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        StatsReporter.report(category, new String(actionData, charset1), event, isReceive);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the close button finishes the activity; click tracking runs for every view.
        if (v == this.closeButton) {
            this.activity.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Nulling the animator after cancelling it keeps the stopped countdown from being held
        // past destruction.
        if (this.countdownAnimator != null) {
            this.countdownAnimator.cancel();
            this.countdownAnimator = null;
        }
        this.handler.removeCallbacksAndMessages(null);

        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v == this.blurView) {
            // Raw action codes: 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; getAction is
            // not masked, so extra-finger events match none and fall through to false.
            if (action == 0) {
                this.pressed = true;
                this.handler.postDelayed(this.longPressRunnable, 500L);
                return true;
            } else if (action == 1 || action == 3) {
                // A release before 500 ms only cancels the timer; a release after the runnable
                // ran, when pressed is already false, finishes the activity.
                if (this.pressed) {
                    this.pressed = false;
                    this.handler.removeCallbacks(this.longPressRunnable);
                } else {
                    this.activity.finish();
                }
                return true;
            }
        }
        return false;
    }

    public interface ResultListener {
    }
}
