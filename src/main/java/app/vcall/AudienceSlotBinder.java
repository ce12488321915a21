/*
 * Binds one audience seat view to its slot state when run. It applies the adapter's click listener
 * and host state to the BeamSeatView, then fills either an occupied layout from the slot's
 * VCallUser or an empty-seat layout. On the local user's own ready seat it may also inflate a
 * countdown overlay and start a sound and an animation. The slot object is written as well as read
 * (currentIndex, paused, previewListener), so later binds see earlier results. The callback always
 * receives 1 and the view at the end.
 */
package app.vcall;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audience.BeamSeatView;
import app.audience.EmojiPreviewQueue;
import app.audience.FrescoHideListener;

import app.chatui.SoundEffectPlayer;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.vcall.ui.CountdownAnimatorListener;
import app.vcall.ui.ScaleAnimatorUpdateListener;

import app.widget.ShapeImageView;

import com.beldetia.download.Mp3DownloadMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * All inputs are captured at construction, so run can execute later, for example when posted to a
 * handler, with the values of that moment.
 */
public class AudienceSlotBinder implements Runnable {
    // Captured values
    public final app.vcall.AudienceSlotAdapter adapter;
    public final app.audience.BeamSeatView view;
    public final int position;
    /**
     * The bounds are passed to setLayoutAndShow to place and reveal the seat.
     */
    public final android.graphics.Rect bounds;
    /**
     * Per-seat state that run both reads and mutates.
     */
    public final app.audience.EmojiPreviewQueue slotData;
    public final app.media2.ResultCallback callback;

    public AudienceSlotBinder(app.vcall.AudienceSlotAdapter adapter, app.audience.BeamSeatView view,
                              int position, android.graphics.Rect bounds,
                              app.audience.EmojiPreviewQueue slotData, app.media2.ResultCallback callback) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.bounds = bounds;
        this.slotData = slotData;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The listener is set only when it is non-null, so a recycled view keeps its earlier
        // listener when the adapter has none.
        if (adapter.itemClickListener != null) {
            view.setOnModelClickListener(adapter.itemClickListener);
        }
        view.setPostion(position);
        view.setLayoutAndShow(bounds);
        // Records the position this slot was last bound at.
        slotData.currentIndex = position;

        // Set visibility and states
        if (adapter.hostState != null) {
            // All content binding needs hostState. When it is null, only the listener, position,
            // bounds and callback are handled, and the view keeps its old content.
            view.setisShowHostLayout(slotData.ready);
            view.setIsAudienceClient(adapter.hostState.isAudienceClient());

            int noUserRes;
            if (adapter.hostState.isHostLayout()) {
                // In the host layout, a pending slot uses fra and any other slot uses frb. Outside
                // the host layout the image is always fnz.
                noUserRes = slotData.pending ? R.drawable.fra : R.drawable.frb;
            } else {
                noUserRes = R.drawable.fnz;
            }

            view.setBagImageRes(adapter.hostState.getBagImage());
            view.setImageNoUserRes(noUserRes);
            view.setGuideVisible(slotData.lastValue);
            // The displayed number is one-based: position 0 shows 1.
            view.setNum(position + 1);
            view.setRippleUrl(slotData.pendingEmoji);

            // Bind user data if present
            VCallUser user;
            // A slot counts as occupied only when it is running and has a user. A user on a slot
            // that is not running still gets the empty layout.
            if (slotData.running && (user = slotData.user) != null) {
                // Show user data layout
                view.setImageNoUserVis(false);
                // paused marks that the effect has already started. The effect loads only on the
                // first occupied bind, the flag is set just below, and the empty branch clears it
                // so the next occupant plays the effect again.
                if (!slotData.paused) {
                    String pendingName = slotData.pendingName;
                    view.secondBagImage.setVisibility(View.VISIBLE);
                    view.secondBagImage.loadUrlWithListener(pendingName, -1, new FrescoHideListener(view), true);
                }
                slotData.paused = true;
                view.setUserName(user.nickname);
                view.setUid(user.uid);
                // Both flags are inverted: ready hides the number, and visible hides the head.
                view.setNumShow(!slotData.ready);
                view.setHeadVisible(!slotData.visible);
                // Takes the larger of the slot sequence and the user's top3Value truncated to int.
                // For example, sequence 5 and 12.7 give 12.
                int top3val = Math.max(slotData.sequence, (int) user.top3Value);
                view.setTop3Info(top3val, user.top3Info);
                view.setHeadIcon(user.headIcon);
                view.setFlagVisible(slotData.locked);
                view.setSelectedState(false);
                view.setAudioShow(slotData.muted);
                view.setMuteViewEnable(slotData.enabled);
                view.setDefImage(R.drawable.asp);

                //捏脸头像
                if (!TextUtils.isEmpty(user.nineDrawable)) {
                    view.setNineDrawable(user.nineDrawable);
                } else {
                    // The explicit empty string clears an image left by a previous occupant of a
                    // recycled view.
                    view.setNineDrawable("");
                }

                // Each bind replaces the listener with a fresh one for this view; the empty branch sets it
                // back to null.
                slotData.previewListener = new seat.SeatController.EmojiPreviewCallback(new seat.SeatController(view));

                adapter.updateTop3Layout(view, position);

                view.setEnabledState(true);

                // Show the countdown on the current user's own seat
                if (slotData != null && slotData.ready
                        && UserManager.instance.getUid().equalsIgnoreCase(view.uid)) {
                    // countdownShown is always refreshed from the slot. A ViewStub inflates only
                    // once, so the stub is inflated only while countdownLayout is still null, and
                    // later binds reuse the layout.
                    if ((view.countdownShown = slotData.countdownEnabled) && view.countdownLayout == null) {
                        View contentView = view.rootView;
                        if (contentView != null) {
                            // If contentView or the stub is missing, countdownLayout stays null
                            // and no countdown is shown.
                            ViewStub stub = (ViewStub) contentView.findViewById(R.id.jhd);
                            if (stub != null) {
                                view.countdownLayout = (ConstraintLayout) stub.inflate().findViewById(R.id.fgj);
                                view.animView = (ShapeImageView) view.findViewById(R.id.bap);
                                view.countdownText = (LMTextView) view.findViewById(R.id.kzj);
                                (view.countdownClose = (ShapeImageView) view.findViewById(R.id.esn)).setOnClickListener(view);
                            }
                        }
                    }
                    ViewGroup group = view.countdownLayout;
                    if (group != null) {
                        // Hides an overlay that was inflated earlier when the slot no longer
                        // enables the countdown.
                        if (!view.countdownShown) {
                            group.setVisibility(View.GONE);
                            view.countdownClose.setVisibility(View.GONE);
                        } else {
                            // Resets the countdown state to 0 ms elapsed and 3 seconds before it
                            // starts.
                            view.countdownTime = 0L;
                            group.setVisibility(View.VISIBLE);
                            view.countdownClose.setVisibility(View.VISIBLE);
                            // The user info, status and icon are hidden so the overlay stands
                            // alone on the seat.
                            view.userInfoView.setVisibility(View.GONE);
                            view.statusView.setVisibility(View.GONE);
                            ImageView iconView = view.iconView;
                            if (iconView != null) {
                                iconView.setVisibility(View.GONE);
                            }
                            view.maxDisplay = 3;
                            // Decode the obfuscated strings
                            byte[] playerBytes = {76, -50, 94, -44, 90, -39, 76, -59, 77, -61, 90, -56};
                            byte[] playerKey = {31, -122};
                            int i = 0;
                            int j = 0;
                            // XORs the 12 bytes with the two-byte key, cycling the key index. The
                            // arrays are local, so decoding starts fresh on each bind.
                            while (i < 12) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                playerBytes[i] ^= playerKey[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String playerName = new String(playerBytes, charset);
                            // A new player is created on every countdown start and replaces the
                            // reference to any earlier one.
                            view.animator = new SoundEffectPlayer(playerName);
                            Mp3DownloadMgr downloadMgr = Mp3DownloadMgr.instance;
                            byte[] fileBytes = {67, 8, 90, 17, 64, 29, 24, 21, 70, 75};
                            byte[] fileKey = {54, 120};
                            int k = 0;
                            int n = 0;
                            while (k < 10) {
                                if (n >= 2) {
                                    n = 0;
                                }
                                fileBytes[k] ^= fileKey[n];
                                k++;
                                n++;
                            }
                            Charset fileCharset = StandardCharsets.UTF_8;
                            // The absolute path of the file that Mp3DownloadMgr resolves for the
                            // decoded name becomes the player's source.
                            String absolutePath = downloadMgr.getFile(new String(fileBytes, fileCharset)).getAbsolutePath();
                            view.animator.start(absolutePath);
                            Handler handler = view.animator.handler;
                            if (handler != null) {
                                // Sends message 2 to the player's handler after 300 ms. This is
                                // skipped when the handler is null.
                                handler.sendEmptyMessageDelayed(2, 300L);
                            }
                            ImageView countdownImage = view.animView;
                            if (countdownImage != null) {
                                countdownImage.setVisibility(View.VISIBLE);
                                view.animView.setImageResource(R.drawable.egl);
                                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                animator.setTarget(view.animView);
                                // A repeat count of 2 plays the 0-to-1 run three times. At 800 ms
                                // each, that totals 2400 ms. Both listeners receive the seat view.
                                animator.setRepeatCount(2);
                                animator.setDuration(800L);
                                animator.setInterpolator(new DecelerateInterpolator());
                                animator.addListener(new CountdownAnimatorListener(view));
                                animator.addUpdateListener(new ScaleAnimatorUpdateListener(view));
                                animator.start();
                            }
                            // Removing before posting leaves exactly one pending countdown tick,
                            // even when the seat is rebound mid-countdown. The first tick comes
                            // after 1000 ms.
                            view.mainHandler.removeCallbacks(view.countdownRunnable);
                            view.mainHandler.postDelayed(view.countdownRunnable, 1000L);
                        }
                    }
                }

            } else {
                // show user not data layout
                view.setImageNoUserVis(true);
                // The empty branch resets each state the occupied branch sets, so a recycled view
                // shows nothing of its former user.
                view.setNumShow(false);
                view.setAudioShow(false);
                view.setTalking(true);
                view.setSelectedState(false);
                view.setMuteViewEnable(true);
                view.setUid("");
                view.setNineDrawable("");
                view.setEmojiPreviewImageShow(false);
                view.setFlagVisible(false);
                // Clearing paused lets the next occupant's effect load on its first bind.
                slotData.paused = false;
                slotData.previewListener = null;
                view.setDefImage(R.drawable.asq);
                view.setEnabledState(false);
            }
        }

        // Reached on every path, including when hostState is null.
        callback.onResult(1, view);
    }
}
