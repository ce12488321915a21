/*
 * Draws flying gift icons for a queue of listener bindings, one binding per call, inside an
 * attachable container. playNext clears the container and takes the oldest binding. It then finds
 * a start rectangle for the sender and an end rectangle per receiver from the holder's player, and
 * animates one inflated icon view per receiver. The first animator set started carries the
 * binding's listener, and when none starts the listener is ended directly, so each binding reports
 * one end. The running flag is cleared once the queue is found empty.
 */
package app.runnable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.ApiClient;
import app.log3.LogHelper;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.tellevio.animation.slot.GiftSlotManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlotQueueRenderer implements GiftAnimSpec {
    /**
     * Host for the icon views; while it is null the renderer counts as detached and playNext does
     * nothing.
     */
    @Nullable
    public ViewGroup container;
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Pending bindings in arrival order; playNext removes them from the front.
     */
    public final List<GiftAnimSpec.ListenerBinding> queue = new ArrayList<>();
    public final SlotViewHolder holder;

    public SlotQueueRenderer(@NonNull SlotViewHolder holder) {
        this.holder = holder;
    }

    public void playNext() {
        if (isAttached()) {
            ViewGroup viewGroup = this.container;
            if (viewGroup == null) {
                return;
            }
            // Views from the previous binding are removed first, even when the queue turns out to
            // be empty.
            viewGroup.removeAllViews();
            if (this.queue.size() == 0) {
                this.running.set(false);
                return;
            }
            GiftAnimSpec.ListenerBinding binding = this.queue.remove(0);
            GiftInfo info = binding.entry.data;
            // The start is the sender's rectangle from the player; when that is missing, a point
            // at the screen edge is used instead.
            Rect startRect = this.holder.player.findRect(info.getExtraName(), true);
            int animIconSize = GiftSlotManager.DEFAULT_SLOT_SIZE_PX;
            int half = (int) (animIconSize / 2.0f);
            if (startRect == null) {
                // If the sender is the current user, the icon starts just above the top centre;
                // otherwise it starts at the bottom right, inset by half an icon. With a size of
                // 100 on a 1080-wide screen, the first case gives (490, -100, 590, 0) and the
                // second spans x from 930 to 1030.
                if (TextUtils.equals(UserManager.instance.getToken(), info.getExtraName())) {
                    startRect = new Rect(ScreenUtils.getRealWidth() / 2 - half, -animIconSize, (ScreenUtils.getRealWidth() / 2) + half, 0);
                } else {
                    startRect = new Rect(ScreenUtils.getRealWidth() - (animIconSize + half), ScreenUtils.getRealHeight() - animIconSize, ScreenUtils.getRealWidth() - half, ScreenUtils.getRealHeight());
                }
            }
            ArrayList<String> targetTokens = info.getState().getReceiverNames();
            AtomicBoolean animStarted = new AtomicBoolean(false);
            int halfIconSize = (int) (animIconSize / 2.0f);
            for (String targetToken : targetTokens) {
                Rect startRect2 = startRect;
                Rect endRect = this.holder.player.findRect(targetToken, false);
                // Receivers with no rectangle, or an empty one, get no view and no animation.
                if (endRect != null && endRect.width() > 0 && endRect.height() > 0) {
                    SlotViewHolder slotViewHolder = this.holder;
                    ViewGroup slotItemView = this.container;
                    RelativeLayout viewGroup2 = (RelativeLayout) slotViewHolder.inflater.inflate(R.layout.chw, slotItemView, false);
                    slotItemView.addView(viewGroup2);
                    // Clipping is turned off so the icon, which scales up to 1.7 times, can draw
                    // past the container's bounds.
                    slotItemView.setClipChildren(false);
                    slotItemView.setClipToPadding(false);
                    GiftInfo info2 = binding.entry.data;
                    // The view stays GONE (8) while its image and name are set, then becomes
                    // VISIBLE (0).
                    viewGroup2.setVisibility(8);
                    SafeImageView animEndIcon = (SafeImageView) viewGroup2.findViewById(R.id.crs);
                    LMTextView animNameView = (LMTextView) viewGroup2.findViewById(R.id.lsb);
                    // The gift image URL wins; the state icon URL is used only when the image URL
                    // is empty.
                    String url = TextUtils.isEmpty(info2.getImageUrl()) ? info2.state.iconUrl : info2.getImageUrl();
                    LogHelper.logDebug(ApiClient.decoder.decode(new byte[0], new byte[0]), ApiClient.decoder.decode(new byte[0], new byte[0]) + info2.getImageUrl(), true);
                    LogHelper.logDebug(ApiClient.decoder.decode(new byte[0], new byte[0]), ApiClient.decoder.decode(new byte[0], new byte[0]) + info2.state.iconUrl, true);
                    LogHelper.logDebug(ApiClient.decoder.decode(new byte[0], new byte[0]), TextBuilder.appendDecodedWith(ApiClient.decoder, new byte[0], new byte[0], new StringBuilder(), url), true);
                    animEndIcon.setVisibility(0);
                    animEndIcon.loadUrlWithFallback(url, R.drawable.bql);
                    animNameView.setText(info2.getExtraPath());
                    viewGroup2.setVisibility(0);
                    viewGroup2.setTag(targetToken);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // X moves the icon's centre from the start centre to the end centre, offset by
                    // half an icon. The Y end is instead the end rectangle's vertical middle
                    // lifted by 24dp.
                    ObjectAnimator transAnim = ObjectAnimator.ofFloat(viewGroup2, View.TRANSLATION_X, startRect2.centerX() - halfIconSize, endRect.centerX() - halfIconSize);
                    ObjectAnimator transYAnim = ObjectAnimator.ofFloat(viewGroup2, View.TRANSLATION_Y, startRect2.centerY() - halfIconSize, endRect.height() / 2.0f - ScreenUtils.dp2px(24.0f) + endRect.top);
                    // Over 800 ms with linear timing, alpha reaches full at the first quarter, and
                    // scale rises from 0.2 to 1.7 before settling at 1.0.
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(viewGroup2, View.ALPHA, 0.2f, 1.0f, 1.0f, 1.0f, 1.0f);
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewGroup2, View.SCALE_X, 0.2f, 0.7f, 1.2f, 1.7f, 1.0f);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewGroup2, View.SCALE_Y, 0.2f, 0.7f, 1.2f, 1.7f, 1.0f);
                    animatorSet.setDuration(800L);
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.playTogether(transAnim, transYAnim, alphaAnim, scaleXAnim, scaleYAnim);
                    // Only the first started set carries the binding's listener, so several
                    // receivers still give a single end callback.
                    if (animStarted.compareAndSet(false, true)) {
                        animatorSet.addListener(binding.listener);
                    }
                    animatorSet.start();
                }
            }
            // When no receiver was animated, the listener is ended directly with a null animator
            // so the binding still reports an end.
            if (!animStarted.get()) {
                binding.listener.onAnimationEnd((Animator) null);
            }
        }
    }

    public boolean isAttached() {
        return container != null;
    }
}
