/*
 * Places up to two full-width images in the room's root layout, one pinned to the top and one to
 * the bottom, and swaps the room cover, all driven by LiveBackgroundData messages.
 * updateBackground is the main entry: it drops messages older than lastSeq, records the newest in
 * lastMessage, then picks a branch by message.type; showImages serves one branch and also
 * onMessage. Both SafeImageViews are created lazily on first use and afterwards only resized.
 * While suspended, messages are still recorded but not drawn, and setSuspended(false) replays
 * lastMessage. Every path needs view, which bindView sets first.
 */
package com.galvatix.video.chat.presenter.livebackground;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.SafeImageView;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.presenter.common.LiveType;

import app.livechat.AbstractLiveChatFragment;

import live.background.BackgroundBitmapForwarder;
import live.background.FirstBackgroundLoadListener;
import live.background.LiveBackgroundData;
import live.background.SecondBackgroundLoadListener;
import live.background.ViewAlphaAnimatorListener;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

public class LiveBackgroundPresenter implements ILiveBackgroundPresenter {

    public LiveRoomView view;
    public boolean suspended;
    /**
     * Newest accepted message; setSuspended(false) replays it and clearBackground inspects it.
     */
    public LiveBackgroundData lastMessage;
    /**
     * Created on first use and reused; each view is added to the root layout once, then only
     * resized and reloaded.
     */
    public SafeImageView topImage;
    public SafeImageView bottomImage;
    /**
     * Sequence of the newest accepted message; a lower sequence is ignored, an equal one is
     * processed again.
     */
    public int lastSeq;

    public LiveBackgroundPresenter() {
        LiveType type = LiveType.WATCH_LIVE;
        // Starting at -1 lets the first message through whenever its sequence is -1 or more.
        lastSeq = -1;
    }

    /**
     * Returns null for a null view. Otherwise it builds an unstarted float animator over values,
     * sending each update to a ViewAlphaAnimatorListener built from this presenter and view. A
     * duration of 0 or less becomes 500 ms, so 0 gives 500 and 300 stays 300.
     */
    public static ValueAnimator createAnimator(LiveBackgroundPresenter presenter, View view, int duration, float[] values) {
        ValueAnimator animator;
        if (view == null) {
            animator = null;
        } else {
            // 未指定时长时默认 500ms
            int realDuration = duration <= 0 ? 500 : duration;
            animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(new ViewAlphaAnimatorListener(presenter, view));
            animator.setDuration(realDuration);
        }
        return animator;
    }

    @Override
    public void onMessage(LiveBackgroundData message) {
        // Only the image-info type is handled here, and it skips the sequence check and the
        // recording into lastSeq and lastMessage that updateBackground does.
        if (view != null && message.type == 2) {
            showImages(message);
        }
    }

    @Override
    public void updateBackground(LiveBackgroundData message) {
        if (view == null || message == null) {
            return;
        }
        // Equal sequences pass, so replaying lastMessage from setSuspended(false) is not rejected.
        if (message.sequence < lastSeq) {
            return;
        }
        if (message.type == 1) {
            String topImageURL = message.topImageUrl;
            String bottomImageURL = message.bottomImageUrl;
            // With neither URL there is nothing to draw, so the message is dropped without being
            // recorded.
            if (TextUtils.isEmpty(topImageURL) && TextUtils.isEmpty(bottomImageURL)) {
                return;
            }
            // Recorded before the suspended check so that resuming can replay this message.
            lastSeq = message.sequence;
            lastMessage = message;
            if (suspended) {
                return;
            }
            if (view.isPlaying()) {
                view.setCover(null);
            }
            ViewGroup rootLayout = view.getRootLayout();
            // Nothing is drawn once the activity is gone, the root is missing or the room is
            // loading, but the message stays recorded.
            if (!view.isActivityAlive() || rootLayout == null || view.isLoading()) {
                return;
            }

            if (!TextUtils.isEmpty(topImageURL)) {
                int width = ScreenUtils.getRealWidth();
                // Top strip height is 18% of screen width, truncated: a width of 1080 px gives 194
                // px.
                int height = (int) (0.18f * width);
                if (topImage == null) {
                    topImage = new SafeImageView(AppManager.getAppContext().getApplicationContext());
                    topImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.getRealWidth(), height);
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    // Index 0 puts the view first in child order, so by default it draws beneath
                    // the room's other children; it is pinned to the parent's top.
                    rootLayout.addView(topImage, 0, params);
                } else {
                    // Already attached, so only the height is refreshed and the view is not added
                    // again.
                    ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
                    layoutParams.height = height;
                    topImage.setLayoutParams(layoutParams);
                }
                // The bitmap is loaded at the strip size and handed to a
                // FirstBackgroundLoadListener holding this presenter.
                CommonsSDK.loadSizedBitmap(topImageURL, ScreenUtils.getRealWidth(), height, new FirstBackgroundLoadListener(this));
             }

            if (!TextUtils.isEmpty(bottomImageURL)) {
                int width = ScreenUtils.getRealWidth();
                // Bottom strip is 34% of width: 1080 px gives 367 px.
                int height = (int) (0.34f * width);
                if (bottomImage == null) {
                    bottomImage = new SafeImageView(AppManager.getAppContext().getApplicationContext());
                    bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.getRealWidth(), height);
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    rootLayout.addView(bottomImage, 0, params);
                } else {
                    ViewGroup.LayoutParams layoutParams = bottomImage.getLayoutParams();
                    layoutParams.height = height;
                    bottomImage.setLayoutParams(layoutParams);
                }
                CommonsSDK.loadSizedBitmap(bottomImageURL, ScreenUtils.getRealWidth(), height, new SecondBackgroundLoadListener(this));
            }
            // Both images are made visible even if only one URL was given, so a view left by an
            // earlier message shows its old image.
            setVisible(true);
        } else if (message.type == 2) {
            // This branch records the message and defers to showImages with no URL check.
            lastSeq = message.sequence;
            lastMessage = message;
            if (suspended) {
                return;
            }
            showImages(message);
        } else if (message.type == 3) {
            String previousCover = message.coverUrl;
            LiveRoomView roomView = view;
            // Cover changes are accepted only while the room is playing; otherwise the message is
            // neither applied nor recorded.
            if (!roomView.isPlaying()) {
                return;
            }
            lastSeq = message.sequence;
            lastMessage = message;
            if (suspended) {
                return;
            }

            // An empty cover URL clears the cover; a non-empty one hides both images and loads the
            // bitmap through BackgroundBitmapForwarder.
            if (TextUtils.isEmpty(previousCover)) {
                roomView = view;
                if (roomView != null) {
                    roomView.setCover(null);
                }
            } else {
                setVisible(false);
                CommonsSDK.loadBitmap(previousCover, new BackgroundBitmapForwarder(this));
            }
        }
    }

    /**
     * 展示上下两张背景图
     */
    public final void showImages(LiveBackgroundData message) {
        // Assumes view is non-null; both callers check that first.
        if (view.isPlaying()) {
            view.setCover(null);
        }
        ViewGroup rootLayout = view.getRootLayout();
        if (!view.isActivityAlive() || rootLayout == null || view.isLoading()) {
            return;
        }

        // Each strip needs both its info and its image field; the info supplies the URL and the
        // aspect ratio.
        if (message.topImageInfo != null && message.topImage != null) {
            // Height is width divided by aspect ratio: 1080 px at ratio 5.0 gives 216 px. A ratio
            // of 0 makes the float quotient infinite, and the int cast turns that into
            // Integer.MAX_VALUE.
            int top = (int) (ScreenUtils.getRealWidth() / message.topImageInfo.aspectRatio);
            if (topImage == null) {
                topImage = new SafeImageView(AppManager.getAppContext().getApplicationContext());
                topImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.getRealWidth(), top);
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                rootLayout.addView(topImage, 0, params);
            } else {
                ViewGroup.LayoutParams params = topImage.getLayoutParams();
                params.height = top;
                topImage.setLayoutParams(params);
            }
            String imageURL = message.topImageInfo.url;
            // Loads straight into the view, not through a bitmap listener as the URL branch does.
            topImage.loadUrlWithFallback(imageURL, 0);
         }

        if (message.bottomImageInfo != null && message.bottomImage != null) {
            int bottom = (int) (ScreenUtils.getRealWidth() / message.bottomImageInfo.aspectRatio);
            if (bottomImage == null) {
                bottomImage = new SafeImageView(AppManager.getAppContext().getApplicationContext());
                bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.getRealWidth(), bottom);
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                rootLayout.addView(bottomImage, 0, params);
            } else {
                ViewGroup.LayoutParams params = bottomImage.getLayoutParams();
                params.height = bottom;
                bottomImage.setLayoutParams(params);
            }
            String imageURL = message.bottomImageInfo.url;
            bottomImage.loadUrlWithFallback(imageURL, 0);
        }
        setVisible(true);
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView controller) {
        // The controller must be an AbstractLiveChatFragment, or the cast throws
        // ClassCastException; the root view argument is not kept.
        this.view = controller;
        ((AbstractLiveChatFragment) controller).initLiveBackground();
        return true;
    }

    @Override
    public void setSuspended(boolean suspended) {
        // Setting true only blocks drawing; incoming messages still update lastSeq and
        // lastMessage.
        this.suspended = suspended;
        if (!suspended) {
            // Replays the last recorded message; updateBackground ignores a null lastMessage.
            updateBackground(lastMessage);
        }
    }

    @Override
    public void clearBackground() {
        // Acts only when the last recorded message was a cover change.
        if (lastMessage != null &&
                lastMessage.type == 3) {
            LiveBackgroundData clearData = new LiveBackgroundData();
            clearData.type = 3;
            clearData.coverUrl = "";
            // The clear goes through updateBackground, so it is dropped when lastSeq is above 20
            // or the room is not playing; when applied it clears the cover and sets lastSeq to 20.
            clearData.sequence = 20;
            updateBackground(clearData);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (topImage != null) {
            // GONE removes the images from layout instead of only hiding them.
            topImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (bottomImage != null) {
            bottomImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destroy() {
        // Lifecycle events are passed to PageLifecycleHandlers, as in pause, resume, start and
        // stop below.
        PageLifecycleHandlers.onPageDestroy(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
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
