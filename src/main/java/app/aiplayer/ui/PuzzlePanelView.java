/*
 * Shows three face-down cards, each a toggle image over a hidden icon, with a label. In normal
 * mode, tapping a toggle runs a flip, scale and reveal animation on that card. In small mode, any
 * tap makes the owning entry view leave small mode instead. Every finished flip adds one to a
 * shared counter, and the third flip sends a count request for the presenter's data.
 * setPuzzlesData fills in the icons and labels, and the owner must set listener to an
 * AiDragListenerWrapper for the mode switch and the request to work.
 */
package app.aiplayer.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import app.aitools.events.PresenterStateListener;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.payload.PuzzleInfo;
import app.payload.PuzzleCard;

import java.util.concurrent.atomic.AtomicInteger;

import app.ui12.ScaleAnimListener;
import app.ui12.FlipAnimListener;
import app.ui12.RevealAnimListener;

import app.util3.ScreenUtils;

import app.network.request2.CountRequest;

import app.click.CallbackDispatcher2;

public class PuzzlePanelView extends FrameLayout implements View.OnClickListener {

    public final static int DEFAULT_MODE = 0;
    public View panelOne;
    public View panelContainer;
    public View panelThree;

    public ShapeImageView toggleOne;
    public ShapeImageView iconOne;
    public ShapeImageView toggleTwo;
    public ShapeImageView iconTwo;
    public ShapeImageView toggleThree;
    public ShapeImageView iconThree;
    public LMAppCompatTextView labelOne;
    public LMAppCompatTextView labelTwo;
    public LMAppCompatTextView labelThree;
    public boolean smallMode;
    public OwnerCallback listener;
    /**
     * Counts finished flip animations across all three cards, including flipping the same card
     * back; it is never reset, so the request fires only once, when the count is exactly 3.
     */
    public AtomicInteger clickCount = new AtomicInteger(DEFAULT_MODE);

    public PuzzlePanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bri, this);
        panelOne = findViewById(R.id.cic);
        panelContainer = findViewById(R.id.cie);
        panelThree = findViewById(R.id.cid);

        toggleOne = findViewById(R.id.etv);
        iconOne = findViewById(R.id.ets);
        toggleTwo = findViewById(R.id.etx);
        iconTwo = findViewById(R.id.etu);
        toggleThree = findViewById(R.id.etw);
        iconThree = findViewById(R.id.ett);

        // All cards start face down: toggles visible, icons gone.
        toggleOne.setVisibility(VISIBLE);
        toggleTwo.setVisibility(VISIBLE);
        toggleThree.setVisibility(VISIBLE);

        iconOne.setVisibility(GONE);
        iconTwo.setVisibility(GONE);
        iconThree.setVisibility(GONE);

        labelOne = findViewById(R.id.kue);
        labelTwo = findViewById(R.id.leu);
        labelThree = findViewById(R.id.ldj);

        toggleOne.setOnClickListener(this);
        toggleTwo.setOnClickListener(this);
        toggleThree.setOnClickListener(this);
    }

    public void animateFlip(View panel, View toggle, View icon) {
        // The direction comes from the toggle's visibility: a visible toggle animates from -180 to
        // 0, and an invisible one from 0 to -180.
        float startRotation = toggle.getVisibility() == INVISIBLE ? 0f : -180f;
        ValueAnimator flipAnimator = ValueAnimator.ofFloat(startRotation, startRotation == 0.0f ? -180f : 0.0f);
        flipAnimator.addUpdateListener(new FlipAnimListener(toggle, icon, panel, 0));

        // Shrinks the panel to 60% halfway through the flip and back to full size.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f, 1f);
        scaleAnimator.addUpdateListener(new ScaleAnimListener(panel, 0));

        // One-element array so the reveal listener can keep a flag between frames of the same run.
        final boolean[] haveAnimated = new boolean[]{false};
        ValueAnimator revealAnimator = ValueAnimator.ofInt(1, 100);
        revealAnimator.addUpdateListener(new RevealAnimListener(this, haveAnimated, revealAnimator, icon));

        AnimatorSet fullAnimator = new AnimatorSet();
        // The three animators play together and share this 600 ms duration.
        fullAnimator.setDuration(600);
        fullAnimator.playTogether(flipAnimator, scaleAnimator, revealAnimator);
        fullAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A hardware layer is used only while the animation runs and is removed when it
                // ends.
                panel.setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panel.setLayerType(LAYER_TYPE_NONE, null);
                clickCount.incrementAndGet();
                // All three cards have been flipped
                if (clickCount.get() == 3 && listener != null) {
                    // The listener is cast to AiDragListenerWrapper and the callback to
                    // PresenterStateListener, so any other type throws here.
                    PuzzleEntryView.Callback2 callback = ((AiDragListenerWrapper) listener).delegate.callback;
                    if (callback != null) {
                        PresenterStateListener stateListener = (PresenterStateListener) callback;
                        // The request carries the presenter's data id and a dispatcher bound to
                        // the state listener; the string resource is shown right after sending,
                        // without waiting for a reply.
                        CountRequest request = new CountRequest(stateListener.presenter.data.getId(),
                                new CallbackDispatcher2(stateListener, 17));
                        HttpManager.getInstance().sendRequest(request);
                        androidx.appcompat.view.menu.a_2.x(R.string.fby, stateListener.presenter.context, 0);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fullAnimator.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // In small mode it does not matter which card was tapped: any card switches the entry
        // view's mode.
        if (smallMode) {
            if (listener != null) {
                PuzzleEntryView entryView = ((AiDragListenerWrapper) listener).delegate;
                PuzzleEntryView.Callback2 callback = entryView.callback;
                if (callback != null) {
                    // The callback hears the new mode before setSmallMode applies it; if the entry
                    // view is in small mode, both receive false.
                    boolean small = !entryView.smallMode;
                    ((PresenterStateListener) callback).onStateChanged(small);
                }
                entryView.setSmallMode(!entryView.smallMode);
            }
        } else {
            if (v == toggleOne) {
                animateFlip(panelOne, toggleOne, iconOne);
            } else if (v == toggleTwo) {
                // The middle toggle goes with panelContainer, the same view whose margins
                // setSmallMode changes.
                animateFlip(panelContainer, toggleTwo, iconTwo);
            } else if (v == toggleThree) {
                animateFlip(panelThree, toggleThree, iconThree);
            }
        }
        // Tracking runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPuzzlesData(PuzzleInfo puzzleInfo) {
        if (puzzleInfo == null) {
            return;
        }
        PuzzleCard first = puzzleInfo.firstCard;
        PuzzleCard second = puzzleInfo.secondCard;
        PuzzleCard third = puzzleInfo.thirdCard;
        // Each card is optional; a null card keeps the image and label it showed before.
        if (first != null) {
            iconOne.displayImage(first.imageUrl, -1);
            labelOne.setAppText(first.title);
        }
        if (second != null) {
            iconTwo.displayImage(second.imageUrl, -1);
            labelTwo.setAppText(second.title);
        }
        if (third != null) {
            iconThree.displayImage(third.imageUrl, -1);
            labelThree.setAppText(third.title);
        }
    }

    public void setSmallMode(boolean isSmall) {
        this.smallMode = isSmall;
        MarginLayoutParams containerLayoutParams = (MarginLayoutParams) panelContainer.getLayoutParams();
        if (isSmall) {
            // Small mode adds 8 dp of horizontal margin to the middle card only.
            containerLayoutParams.setMargins(ScreenUtils.dpToPixelsRounded(8.0f), 0, ScreenUtils.dpToPixelsRounded(8.0f), 0);
        } else {
            containerLayoutParams.setMargins(0, 0, 0, 0);
        }
        // The new margins take effect only when the params are set again, because editing them in
        // place does not request a layout.
        panelContainer.setLayoutParams(containerLayoutParams);
    }

    public interface OwnerCallback {
    }
}
