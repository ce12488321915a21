/*
 * Runs the on-screen gift combo. Each send goes through bind, which counts the streak for the same
 * product, picks a level stage from the thresholds, and refreshes the icons, texts, tip and
 * overlay. It then restarts a 3000 ms countdown, so further sends can extend the combo. The
 * container must be set before bind does anything. sendCombo binds first and then asks the host to
 * send. A non-zero send result, or missing state, ends in reset. reset tears the UI down, tells
 * the gift panel the combo is over, and detaches the controller's comboController.
 */
package app.gift.combo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.f0_2;

import app.widget.AnimatorUpdateDispatcher;
import app.widget.RetryImageView;
import app.widget.RoundProgressBar;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift.GiftSendUtils;
import com.galvatix.video.chat.gift_v2.combo.ComboDialog;
import com.plusme.live.R;

import app.countdown.ComboOverlay;
import combo.ComboView;

import app.livechat.AbstractLiveChatFragment.FragmentHostAdapter;

import app.gift.GiftPanelDialog;
import app.gift.GiftController;
import app.gift.PlayerCallbackAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.remote2.SelectionObservable;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.CopyableState;
import app.data.Product;
import app.data.ResponseStatus;
import app.data.WrappedItem;

import app.util.CryptoTables;
import app.util.StatsReporter;

import app.text3.ViewUtils;

import app.util3.ScreenUtils;

import app.dialog22.TaskRunnable;

import app.crypto.XorCodec;

import app.error.ErrorCodes;

import app.async.MainHandler;

import app.delay.DelayedRunner;

import app.res.ResourceProvider;

import app.stats4.StatReporter;

import app.util.IntHolder;

/**
 * Holds the state of a single combo run: the current item and its state, the streak, the last
 * applied stage and the reusable animators. reset is where all of it is cleared.
 */
public class GiftComboController {

    public final GiftController host;
    public final ComboListener listener;

    /**
     * The item of the running combo; null means no combo is running. bind compares its product id
     * with the next item's id to decide whether the streak continues.
     */
    public SelectionObservable.Selectable currentItem;
    public CopyableState currentInfo;
    /**
     * Count of consecutive binds of the same product id. It becomes 1 when a new combo starts and
     * 0 after reset or a failed sendCombo.
     */
    public int streak;
    /**
     * The stage last applied by applyState. It starts at -1 and applyState clamps stages to 0 or
     * more, so the first call always runs the full UI refresh.
     */
    public int lastState = -1;
    /**
     * Used as the progress bar maximum. startCountdown animates across the same 0 to 3000 range.
     */
    private static final int COMBO_DEADLINE = 3000;

    public ComboView dialog;
    public ViewGroup container;
    public ComboOverlay overlay;
    public View comboButton;
    public RoundProgressBar progressBar;
    public app.widget.ComboProgressView progressView;
    public View background;
    public View extraView;
    /** Key of the item being sent in this combo. */
    public String itemKey;
    public final IntHolder holder = new IntHolder(0);
    public View hintView;
    public ShapeImageView leftIcon, centerIcon, rightIcon;
    public SafeImageView imageLoader;
    public RetryImageView messageView;
    public RetryImageView tipView;

    public TextView countText;
    public TextView levelText;
    public LMTextView titleView;

    /**
     * Created on first use and then restarted on later sends instead of being rebuilt. reset
     * clears this reference only on the controller's registered comboController.
     */
    public ValueAnimator countdownAnimator;
    public AnimatorSet bounceAnimator;
    public AnimatorSet scaleAnimator;

    public AnimatorSet shakeAnimator;
    public ScaleAnimation popAnimator;
    /**
     * 连送等级阈值
     */
    public List<ResponseStatus> thresholds;

    /**
     * Passed as the per-send amount (total) into the label text and the level calculation.
     */
    public int comboCount;
    public boolean active = false;
    /**
     * Cancelled through DelayedRunner when reset tears down the controller's comboController.
     */
    public final Runnable delayedTask = new TaskRunnable(this, 17);
    /**
     * Posted 400 ms after showTip displays a tip. It is removed again by cancelAnimations and by
     * the next showTip.
     */
    public final Runnable hideIconTask = new Runnable() {
        @Override
        public void run() {
            if (tipView != null)
                tipView.setVisibility(View.GONE);
        }
    };

    public GiftComboController(ComboListener listener, GiftController host) {
        this.host = host;
        this.listener = listener;
    }


    /**
     * Returns true only for a non-null item whose size field equals one of the listed values. A
     * null item gives false.
     */
    public static boolean isComboGift(Product item) {
        if (item != null) {
            int gid = item.size;
            return (gid == 0 || gid == 1000 || gid == 1001 || gid == ErrorCodes.defaultCode || gid == 6700 || gid == 6600 || gid == 9200);
        }
        return false;
    }

    /**
     * Ends the combo. It dismisses the dialog, clears the item, state and container, stops the
     * animations and the overlay, and resets the streak. Through the listener's presenter, it then
     * notifies the gift panel and tears down the presenter's comboController.
     */
    public void reset() {
        ComboView panel = this.dialog;
        if (panel != null) {
            ((ComboDialog) panel).dismiss();
            dialog = null;
        }

        // Captured before the fields are cleared, because the panel's onComboFinished needs the
        // item whose combo just ended.
        SelectionObservable.Selectable mCurrentGift = this.currentItem;
        this.container = null;
        this.currentItem = null;
        this.currentInfo = null;

        cancelAnimations();
        streak = 0;
        active = false;
        if (listener != null) {
            GiftController controller = ((PlayerCallbackAdapter) listener).presenter;
            GiftPanelDialog panelDialog = controller.giftPanel;
            if (panelDialog != null) {
                panelDialog.onComboFinished(mCurrentGift, true);
                panelDialog.updateSendButton();
            }
            // Clearing the channel makes the next sendCombo stamp a fresh timestamp for the new
            // combo.
            controller.statsTracker.channel = "";
            controller.onComboReset();
            // This may be this same instance. Its bounce and countdown animators are nulled so the
            // next combo rebuilds them against fresh views, and the reference is dropped from the
            // presenter.
            GiftComboController combo = controller.comboController;
            if (combo != null) {
                combo.currentItem = null;
                combo.currentInfo = null;
                combo.cancelAnimations();
                combo.bounceAnimator = null;
                combo.countdownAnimator = null;
                DelayedRunner.getInstance().cancel(combo.delayedTask);
                controller.comboController = null;
            }
        }
    }


    @SuppressLint("")
    public final void bind(@NonNull SelectionObservable.Selectable item, @NonNull CopyableState state) {
        if (this.container == null)
            return;

        //将礼物面板发送按钮的状态设为GONE
        if (listener != null) {
            GiftPanelDialog panelDialog = ((PlayerCallbackAdapter) this.listener).presenter.giftPanel;
            if (panelDialog != null)
                panelDialog.setSendButtonState(GiftSendUtils.SEND_BUTTON_STATE.GONE);
        }

        // 检查当前礼物是否与上次的礼物一致；如果一致增加连送次数；否则是一次新的连送
        String pid0 = (item instanceof Product) ? ((Product) item).productId : (item instanceof WrappedItem && ((WrappedItem) item).item != null) ? ((WrappedItem) item).item.productId : null;
        String pid1 = (this.currentItem instanceof Product) ? ((Product) this.currentItem).productId : (this.currentItem instanceof WrappedItem && ((WrappedItem) this.currentItem).item != null) ? ((WrappedItem) this.currentItem).item.productId : null;
        boolean cont = this.currentItem != null && !TextUtils.isEmpty(pid0) && TextUtils.equals(pid0, pid1);
        if (cont) {
            streak++;
        } else {
            streak = 1;
        }

        this.currentItem = item;
        // Hands this controller's cache holder to the state that is now current.
        state.callback = this.cache;
        this.currentInfo = state;

        active = true;

        // Runs only on the first send of a streak: it shows the container, sizes the progress bar
        // to the deadline and pops the left icon in.
        if (this.progressBar != null && streak == 1) {
            container.setVisibility(View.VISIBLE);
            progressBar.setMax(COMBO_DEADLINE);
            popView(leftIcon);
        }

        updateSendText(comboCount, item);
        updateHeight(streak);

        // 判断连送的阶段
        final int stage = computeComboIndex(streak, comboCount, item);
        applyState(stage);

        // Builds the count label from a short byte-coded prefix followed by the streak.
        // ViewUtils.appendInt writes the result into countText.
        if (countText != null) {
            StringBuilder builder = new StringBuilder();
            byte[] bs = {104};
            byte[] key = {16, 108};
            int i = 0;
            int k = 0;
            while (i < 1) {
                if (k >= 2)
                    k = 0;
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.appendInt(builder.append(new String(bs, charset)), streak, this.countText);
        }

        bounceView(comboButton);
        //启动倒计时
        startCountdown(new AnimatorUpdateDispatcher(this, 2));
        pulseView(countText);
    }

    // 计算连送等级；接近下一级阈值时显示提示
    public final int computeComboIndex(int weight, int total, SelectionObservable.Selectable item) {
        // A null item, or one with no levels, returns stage 0 without touching the hint views.
        if (item == null)
            return 0;
        if (item.hasNoLevels())
            return 0;
        int stage = 0;//等级
        // If no threshold is met, this stays equal to total. The next-level lookup below then
        // usually finds no match, and the hint is hidden.
        int threshold = total;//阈值

        if (this.thresholds != null && this.thresholds.size() > 0) {
            // 计算当前等级
            for (int i = this.thresholds.size() - 1; i >= 0; i--) {
                // 阈值
                ResponseStatus th = this.thresholds.get(i);
                if (th == null)
                    continue;

                int t = weight * total;
                // 当前值满足当前阈值
                if (t >= th.code) {
                    // 等级
                    stage = this.thresholds.size() - 1 - i;
                    threshold = th.code;
                }
            }
        }


        // 当前阈值的下一级阈值
        int threshold_1 = threshold;
        if (this.thresholds != null && this.thresholds.size() > 0) {

            // Finds the entry equal to the current threshold, then takes the next non-null entry
            // toward index 0. If the current threshold is already at index 0, threshold_1 stays
            // equal to threshold and no hint is shown.
            for (int i = this.thresholds.size() - 1, done = 0; i >= 0; i--) {
                // 阈值
                ResponseStatus th = this.thresholds.get(i);
                if (th == null)
                    continue;
                if (done != 0) {
                    threshold_1 = th.code;
                    break;
                }
                if (threshold == th.code) {
                    threshold_1 = th.code;
                    done = 1;
                }
            }

        }

        if (threshold_1 > threshold && weight * total + total >= threshold_1) {
            setViewsVisible(true, levelText);
            rightIcon.setVisibility(View.INVISIBLE);
            // bind shakes rightIcon in updateSendText before this runs. Starting this shake
            // cancels that one, so only the level text pulses while the hint is visible.
            shakeView(levelText);
        } else {
            setViewsVisible(false, levelText);
            rightIcon.setVisibility(View.VISIBLE);
        }
        return stage;
    }

    /**
     * The tip is updated on every call. The icons, colour, message view and overlay are updated
     * only when the stage differs from lastState. Stages 4 and above all share the default branch.
     */
    public final void applyState( int state) {
        if (state < 0)
            state = 0;

        // states
        XorCodec codec = CryptoTables.codec;
        // Tip sources for stages 2, 3 and 4 or more, decoded through the shared codec.
        String act_state = codec.decode(new byte[]{}, new byte[]{});
        String act_state_0 = codec.decode(new byte[]{}, new byte[]{});
        String act_state_2 = codec.decode(new byte[]{}, new byte[]{});

        switch (state) {
            case 0: {
                showTip("");
                break;
            }
            case 1: {
                showTip("");
                break;
            }
            case 2: {
                showTip(act_state);
                break;
            }
            case 3: {
                showTip(act_state_0);
                break;
            }
            default: {
                showTip(act_state_2);
            }
        }

        // 仅反应状态改变
        if (this.lastState == state)
            return;

        this.lastState = state;

        // 刷新UI
        switch (state) {
            // Stage 0 stops the overlay; stages 1 and 2 start it. Stage 3 and above show
            // messageView with a loaded image and stop the overlay.
            case 0: {
                setIcons(R.drawable.cvn, R.drawable.cvh, R.drawable.cvs);
                if (this.levelText != null)
                    this.levelText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
                setViewsVisible(false, messageView);
                setOverlayActive(false);
                break;
            }
            case 1: {
                setIcons(R.drawable.cvo, R.drawable.cvi, R.drawable.cvt);
                if (this.levelText != null)
                    this.levelText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
                setViewsVisible(false, messageView);
                setOverlayActive(true);
                break;
            }
            case 2: {
                setIcons(R.drawable.cvp, R.drawable.cvj, R.drawable.cvu);
                if (this.levelText != null)
                    this.levelText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
                setViewsVisible(false, messageView);
                setOverlayActive(true);
                break;
            }
            case 3: {
                setIcons(R.drawable.cvq, R.drawable.cvk, R.drawable.cvv);
                if (this.levelText != null)
                    this.levelText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
                setViewsVisible(true, messageView);
                if (this.messageView != null) {
                    String source = codec.decode(new byte[]{}, new byte[]{});
                    this.messageView.loadUrlWithListener(source, 0, null, true);
                }
                setOverlayActive(false);
                break;
            }
            default: {
                setIcons(R.drawable.cvr, R.drawable.cvl, R.drawable.cvw);
                if (this.levelText != null)
                    this.levelText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
                setViewsVisible(true, messageView);
                if (this.messageView != null) {
                    String source = codec.decode(new byte[]{}, new byte[]{});
                    this.messageView.loadUrlWithListener(source, 0, null, true);
                }
                setOverlayActive(false);
                break;
            }
        }
    }

    /**
     * Returns early when there is no item or no current state. The label shows the formatted combo
     * count. When combo is 1 it shows a fixed string instead: one string and a visible hint when
     * the state is loaded, another string and no hint when it is not.
     */
    public final void updateSendText(int combo, SelectionObservable.Selectable item) {
        if (item == null)
            return;
        if (currentInfo == null)
            return;
        /**
         * giftImage
         */
        if (imageLoader != null)
            imageLoader.loadUrlInternal(item.getImageUrl(), R.drawable.ctv, null, false, false);

        boolean max = combo == 1;
        StringBuilder builder = new StringBuilder();
        byte[] bs = {120};
        byte[] key = {0, 69};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength)
                k = 0;
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Formats the combo count with a byte-coded prefix through f0_2.g, using the builder.
        String text = f0_2.g(builder, new String(bs, charset), combo);
        final String rand = ResourceProvider.getInstance().getString(R.string.bma);
        final String send = ResourceProvider.getInstance().getString(R.string.dab);
        shakeView(rightIcon);
        if (this.currentInfo.loaded) {
            hintView.setVisibility(max ? View.GONE : View.VISIBLE);
            titleView.setAppText(max ? rand : text);
        } else {
            hintView.setVisibility(View.GONE);
            titleView.setAppText(max ? send : text);
        }
    }

    /**
     * Grows the left icon in ten steps per cycle. Example at 3 pixels per dp: 20 dp is 60 px and
     * 91 dp is 273 px. A streak of 13 gives remainder 3, so the height is 60 / 10 * 3 + 273 = 291
     * px. Every tenth send (10, 20, ...) drops back to the base height and pops the view in again.
     */
    public final void updateHeight(int streak) {
        View content = this.leftIcon;
        if (content == null)
            return;
        int compute2 = streak % 10;
        if (compute2 == 0)
            content.setVisibility(View.GONE);
        final ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
            // The 20 dp size is divided by 10 before multiplying, so any pixel remainder is
            // truncated once per step.
            params.height = ScreenUtils.dpToPixelsRounded(20f) / 10 * compute2 + ScreenUtils.dpToPixelsRounded(91f);
            content.setLayoutParams(params);
        }
        if (compute2 == 0) {
            content.setVisibility(View.VISIBLE);
            popView(content);
        }
    }

    /**
     * Hiding uses GONE rather than INVISIBLE. Visibility is set only when it would actually
     * change.
     */
    public final void setViewsVisible(boolean state, View... views) {
        for (View v : views) {
            if (v == null)
                return;

            if (state) {
                if (v.getVisibility() != View.VISIBLE)
                    v.setVisibility(View.VISIBLE);
            } else {
                if (v.getVisibility() != View.GONE)
                    v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the animators but keeps their objects, so later bounceView and pulseView calls restart
     * them. It also drops any pending tip hide and stops the overlay.
     */
    public final void cancelAnimations() {
        if (bounceAnimator != null)
            bounceAnimator.cancel();
        if (countdownAnimator != null)
            countdownAnimator.cancel();
        if (scaleAnimator != null)
            scaleAnimator.cancel();
        if (popAnimator != null)
            popAnimator.cancel();
        if (shakeAnimator != null)
            shakeAnimator.cancel();
        MainHandler.removeCallbacks2(hideIconTask);
        setOverlayActive(false);
    }

    /**
     * The combo countdown ran out: the combo ends.
     */
    public final void finishCombo() {
        // Goes through reset, so the panel is told the combo ended and the presenter's
        // comboController is cleared.
        reset();
    }

    /**
     * When the animator already exists, it is restarted from 0 and the listener argument is
     * ignored, so the listener from the first call stays attached. The value climbs from 0 to 3000
     * over 3000 ms with acceleration, matching the progress bar maximum.
     */
    public final void startCountdown(ValueAnimator.AnimatorUpdateListener listener) {
        if (this.countdownAnimator != null) {
            this.countdownAnimator.cancel();
            this.countdownAnimator.start();
            return;
        }
        this.countdownAnimator = ValueAnimator.ofInt(0, 3000);
        this.countdownAnimator.setDuration(3000L);
        this.countdownAnimator.setInterpolator(new AccelerateInterpolator() {
        });
        this.countdownAnimator.addUpdateListener(listener);
        this.countdownAnimator.start();
    }

    /**
     * The first call binds the animation to the given view. Later calls only restart it, so the
     * view argument is then ignored. It scales from 0.9 to 1.0 over 200 ms.
     */
    public final void bounceView(View view) {
        if (view == null)
            return;

        // 已有动画则重新启动.
        if (this.bounceAnimator != null) {
            this.bounceAnimator.cancel();
            bounceAnimator.start();
            return;
        }

        // 创建动画.
        this.bounceAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9F, 1.0F);
        this.bounceAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        this.bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.bounceAnimator.setDuration(200L);

        // 启动初始动画.
        bounceAnimator.start();
    }


    /**
     * Follows the same reuse rule as bounceView, but shrinks from 1.2 to 1.0, so the count appears
     * to pop on each send.
     */
    public final void pulseView(View view) {
        if (view == null)
            return;

        // 已有动画则重新启动.
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
            this.scaleAnimator.start();
            return;
        }

        // 创建动画.
        this.scaleAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.2F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.2F, 1.0F);
        this.scaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        this.scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.scaleAnimator.setDuration(200L);

        // 启动初始动画.
        scaleAnimator.start();
    }

    /**
     * Builds a new animation on every call, so it can target any view. It grows the height from 0
     * to full around the bottom centre over 500 ms, leaving the width unchanged.
     */
    public final void popView(View view) {
        if (view == null)
            return;

        if (popAnimator != null)
            popAnimator.cancel();

        // scale
        this.popAnimator = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        popAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        popAnimator.setDuration(500L);
        view.setAnimation(popAnimator);

        // 启动动画.
        popAnimator.start();
    }

    /**
     * Rebuilt on every call so it can move between rightIcon and levelText. The 400 ms dip from
     * 1.0 to 0.9 and back repeats 12 times, giving 13 runs or about 5.2 s, unless the next shake
     * cancels it.
     */
    public final void shakeView(View view) {
        if (view == null)
            return;

        if (this.shakeAnimator != null) {
            this.shakeAnimator.cancel();
        }
        this.shakeAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0F, 0.9F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0F, 0.9F, 1.0F);
        scaleXAnimator.setDuration(400);
        scaleXAnimator.setRepeatCount(12);
        scaleYAnimator.setDuration(400);
        scaleYAnimator.setRepeatCount(12);
        this.shakeAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        this.shakeAnimator.setInterpolator(new LinearInterpolator());
        this.shakeAnimator.start();
    }

    /**
     * Starting only runs the frame task when the overlay is not already running, so repeated
     * activations do not stack frame loops. Stopping clears the overlay's items and redraws.
     */
    public final void setOverlayActive(boolean active) {
        if (this.overlay == null)
            return;
        if (active) {
            if (!this.overlay.running) {
                this.overlay.running = true;
                this.overlay.frameTask.run();
            }
            return;
        }
        this.overlay.running = false;
        this.overlay.items.clear();
        this.overlay.invalidate();
    }

    /**
     * An empty source hides the tip. Otherwise the tip is shown and loaded. Any pending hide is
     * removed before a new one is posted, so it disappears 400 ms after the latest call.
     */
    public final void showTip(String url) {
        if (TextUtils.isEmpty(url)) {
            setViewsVisible(false, this.tipView);
        } else if (tipView != null) {
            setViewsVisible(true, tipView);
            this.tipView.loadUrlWithListener(url, 0, null, true);

            MainHandler.removeCallbacks2(hideIconTask);
            MainHandler.postDelayed2(hideIconTask, 400L);
        }
    }

    /**
     * Assigned to each bound state's callback in bind.
     */
    public final IntHolder cache = new IntHolder(1);

    //设置头部图片
    public final void setIcons(int left, int center, int right) {
        ShapeImageView leftView = this.leftIcon;
        ShapeImageView centerView = this.centerIcon;
        ShapeImageView rightView = this.rightIcon;
        if (leftView != null && left > 0)
            leftView.setImageResource(left);
        if (centerView != null && center > 0)
            centerView.setImageResource(center);
        if (rightView != null && right > 0)
            rightView.setImageResource(right);
    }

    /**
     * Stamps the stats channel with the current time if it is empty, so every send in one combo
     * shares one channel until reset clears it. With host, item and state all present, it binds
     * first, which updates the streak and UI, and then sends. Otherwise the streak is zeroed and
     * the combo resets.
     */
    public final void sendCombo() {
        if (listener != null) {
            GiftController controller = ((PlayerCallbackAdapter) listener).presenter;
            controller.beginSendCombo();
            if (TextUtils.isEmpty(controller.statsTracker.channel))
                controller.statsTracker.channel = String.valueOf(System.currentTimeMillis());
        }

        // 发送礼物
        if (this.host != null && this.currentItem != null && this.currentInfo != null) {
            this.bind(this.currentItem, this.currentInfo);

            int send = 0;
            if (currentItem instanceof Product) {
                // Products go through trySendGift and wrapped items through sendBagGift. Any other
                // item type leaves send at 0, which counts as success.
                send = this.host.trySendGift((Product) this.currentItem, this.currentInfo);
            } else if (currentItem instanceof WrappedItem) {
                send = this.host.sendBagGift((WrappedItem) this.currentItem, this.currentInfo);
            }

            String report = "";
            if (listener != null) {
                final SelectionObservable.Selectable current = this.currentItem;
                final int streak = this.streak;
                if (streak > 0 && current instanceof Product) {
                    StatReporter tracker = ((PlayerCallbackAdapter) listener).presenter.statsTracker;
                    tracker.sendType = 1;
                    tracker.reportGift(current, "", 4);
                }
            }

            // Any non-zero result ends the combo. The two listed values also reopen the panel
            // through the fragment host.
            if (send != 0) {
                this.reset();
            }

            if (send == -200 || send == -70) {
                if (listener != null) {
                    GiftController.FragmentHost fragmentHost = ((PlayerCallbackAdapter) listener).presenter.fragmentHost;
                    if (fragmentHost != null) {
                        ((FragmentHostAdapter) fragmentHost).openPanel();
                    }
                }
            }

            // After a reset above, currentItem is already null, so the report id sent here is
            // empty.
            SelectionObservable.Selectable selectable = currentItem;
            String robotId = selectable != null ? selectable.getReportId() : "";
            // If building the JSON fails, the report stays empty and the event is still sent.
            try {
                JSONObject object = new JSONObject();
                byte[] bs = {};
                byte[] key = {-101, -70};
                int i = 0;
                int k = 0;
                while (i < 7) {
                    if (k >= 2)
                        k = 0;
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                object.put(new String(bs, charset), robotId);
                report = object.toString();
            } catch (JSONException e) {
            }
            StatsReporter.reportEvent(1783, report);
            return;
        }

        this.streak = 0;
        this.reset();
    }

    /**
     * Declares no methods; the code casts it to PlayerCallbackAdapter to reach its presenter.
     */
    public interface ComboListener {
    }
}
