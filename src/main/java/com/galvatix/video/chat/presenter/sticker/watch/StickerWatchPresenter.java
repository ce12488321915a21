/*
 * Displays a list of sticker records over the watched video and positions them from relative
 * coordinates. showStickers is the single entry point. When the host is following, the screen is
 * on or the keyboard is open, it stores the list and mode and returns false, and restore replays
 * them later. Otherwise it rebuilds the container's children from the records and, after the next
 * layout pass, moves each sticker to its clamped position. bindView must run first to set the
 * container and host.
 */
package com.galvatix.video.chat.presenter.sticker.watch;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.plusme.live.R;

import app.sticker2.StickerItemView;
import app.sticker2.StickerContainer;

import java.util.List;

import app.keyboard.KeyBoardListener;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import records.RecordInfo;

public class StickerWatchPresenter implements IStickerWatchPresenter {

    public StickerContainer stickerContainer;

    public LiveRoomView host;

    /**
     * Latest deferred list; a newer deferral overwrites it.
     */
    public List<RecordInfo> pendingStickers;

    /**
     * Saved with pendingStickers for replay and reset to 0 once replay succeeds.
     */
    public int mode = 0x0;

    @Override
    public void hide() {
        // INVISIBLE keeps the container's layout size while hiding its stickers.
        if (stickerContainer != null) {
            stickerContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void restore() {
        // Does nothing while the keyboard is shown. The pending list is cleared only when
        // showStickers returns true, so a replay that is deferred again stays pending.
        if (stickerContainer != null && !stickerContainer.keyBoardShown) {
            stickerContainer.setVisibility(View.VISIBLE);

            if (pendingStickers != null && showStickers(pendingStickers, mode)) {
                pendingStickers = null;
                mode = 0;
            }
        }
    }

    @Override
    public boolean bindView(@NonNull View hostView, LiveRoomView v) {
        this.host = v;
        // The container is not null-checked here, so a layout without it throws. This method
        // always returns false.
        stickerContainer = ((StickerContainer) hostView.findViewById(R.id.mjf));
        stickerContainer.setOnKeyBordListener(new KeyBoardListener(this));
        return false;
    }

    @Override
    public boolean showStickers(final List<RecordInfo> stickers, int mode) {
        // Invalid input returns true, meaning handled, so restore drops a pending list rather than
        // retrying it. mode is only checked here and stored on deferral; it doesn't change how
        // stickers are drawn.
        if (stickers == null || stickerContainer == null || mode < 0) {
            return true;
        }

        // Keyboard, following or screen-on states postpone drawing; false tells restore the list
        // is still pending.
        if (host.isFollowing() || host.isScreenOn() || stickerContainer.keyBoardShown) {
            this.mode = mode;
            this.pendingStickers = stickers;
            return false;
        }

        // Visibility is raised only for a non-empty list; an empty list still clears every child
        // below and returns.
        if (stickerContainer.getVisibility() != View.VISIBLE && stickers.size() != 0) {
            stickerContainer.setVisibility(View.VISIBLE);
        }

        // Existing children are removed before the records are applied.
        stickerContainer.removeAllViews();

        if (stickers.size() == 0) {
            return true;
        }

        // Records of type 1102 carry a background and text, and 1101 only a background. Other
        // types and records with empty ids are skipped.
        for (RecordInfo strategy : stickers) {
            if (strategy.type == 1102) {
                String stickerId = strategy.stickerId;
                String backgroundUri = strategy.backgroundUri;
                String content = strategy.content;
                if (TextUtils.isEmpty(stickerId)) {
                    continue;
                }
                // 1: not shown yet, 2: already shown and only needs an update
                int state = stickerContainer.getStickerState(stickerId);
                // Any state other than 1 or 2 is skipped, and a state-2 sticker that cannot be
                // found is ignored.
                if (state == 1) {
                    stickerContainer.addView(new StickerItemView(stickerContainer.context, stickerId, 1102, backgroundUri, content, false, null));
                } else if (state == 2) {
                    StickerItemView itemView = stickerContainer.findStickerView(stickerId);
                    if (itemView != null) {
                        itemView.setBackgroundUri(backgroundUri);
                        itemView.setContent(content);
                    }
                }
            } else if (strategy.type == 1101) {
                String stickerId = strategy.stickerId;
                String backgroundUri = strategy.backgroundUri;
                if (TextUtils.isEmpty(stickerId)) {
                    continue;
                }
                int state = stickerContainer.getStickerState(stickerId);
                if (state == 1) {
                    stickerContainer.addView(new StickerItemView(stickerContainer.context, stickerId, 1101, backgroundUri, null, false, null));
                } else if (state == 2) {
                    StickerItemView itemView = stickerContainer.findStickerView(stickerId);
                    if (itemView != null) {
                        itemView.setBackgroundUri(backgroundUri);
                    }
                }
            }
        }

        // Positioning needs measured sizes, so it waits for one layout pass. The listener removes
        // itself so it runs only once.
        stickerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                for (RecordInfo info : stickers) {
                    String stickerId = info.stickerId;
                    float x = info.x;
                    float y = info.y;
                    if (TextUtils.isEmpty(stickerId)) {
                        continue;
                    }
                    int childCount = stickerContainer.getChildCount();
                    // Only the first child with a matching id is moved, so duplicate ids in the
                    // list reposition the same view.
                    for (int index = 0; index < childCount; index++) {
                        View child = stickerContainer.getChildAt(index);
                        if (child instanceof StickerItemView && stickerId.equals(((StickerItemView) child).getStickerId())) {
                            // clamp the relative position so the sticker stays inside the container
                            float ratioX = (float) (stickerContainer.getMeasuredWidth() - child.getMeasuredWidth())
                                    / stickerContainer.getMeasuredWidth();
                            float ratioY = (float) (stickerContainer.getMeasuredHeight() - child.getMeasuredHeight())
                                    / stickerContainer.getMeasuredHeight();
                            // x and y are fractions of the container size, clamped to the range
                            // from 0 to (container minus child) divided by container. Example:
                            // container width 1000 and child width 200 give a limit of 0.8, so x =
                            // 0.9 becomes 0.8 and left = 800, while x = -0.1 becomes 0.
                            if (x < 0.0F) {
                                x = 0.0F;
                            }
                            if (!(x > ratioX)) {
                                ratioX = x;
                            }
                            if (y < 0.0F) {
                                y = 0.0F;
                            }
                            if (!(y > ratioY)) {
                                ratioY = y;
                            }
                            float left = stickerContainer.getMeasuredWidth() * ratioX;
                            float top = stickerContainer.getMeasuredHeight() * ratioY;
                            // The translation is measured from the child's laid-out position, so
                            // getLeft plus translation puts the left edge at left, and likewise
                            // for top.
                            child.setTranslationX(left - child.getLeft());
                            child.setTranslationY(top - child.getTop());
                            break;
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
    }

    /**
     * The lifecycle hooks only forward this presenter to PageLifecycleHandlers.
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
