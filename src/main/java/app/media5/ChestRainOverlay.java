/*
 * Runs a timed chest-rain round drawn as falling particles over a container view. accept takes a
 * queued message, looks for the chest image in the download cache and, if it finds one, starts a
 * ParticleView whose listener drives the round. onStart hides the bonus panel, dims the container,
 * starts the countdown and schedules a delayed request whose callback can set chestIndex. While
 * the round runs, taps on particles raise tapCount. onStop builds a result URL from chestIndex and
 * tapCount and opens a web dialog; every exit path ends in dismiss, which resumes the
 * PostingQueue.
 */
package app.media5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callback.ResultCallback;

import com.app.immsg.msg.ChestRainMsgContent;
import com.beldetia.common.util.NetworkUtil;
import com.lorbenix.lmparticlecomponent.ParticleView;
import com.plusme.live.R;

import app.core3.AppManager;

import crypto.XorDecoder;

import app.download2.CacheManager;
import app.download2.EventRecord;

import particle.init.LifetimeInitializer;
import particle.init.PositionInitializer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import app.livechat.AbstractLiveChatFragment;

import motion.Translation;

import app.live.panel2.SectionPanel;

import particle.Particle;

import app.chat.join.PostingQueue;

import app.session.UserManager;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.util.CountdownTimer;
import app.util.CryptoTables;

import app.ui8.WebDialog2;

/**
 * accept is the PostingQueue entry point for each message, and onClick serves only the clear
 * button.
 */
public class ChestRainOverlay implements PostingQueue.Listener, View.OnClickListener {

    public ChestRainHost host;

    /**
     * Counts particles tapped in the current round; each particle adds at most one, and onStop
     * reads it and resets it to zero.
     */
    public int tapCount = 0;

    /**
     * Delivers a request result on the given handler's thread. Its weak references let the
     * activity, handler and overlay be collected while a request is pending.
     */
    public static class WeakCallback implements ResultCallback {
        public WeakReference<Activity> activityRef;
        public WeakReference<ChestRainOverlay> overlayRef;
        public WeakReference<Handler> handlerRef;

        public WeakCallback(Activity activity, Handler handler, ChestRainOverlay overlay) {
            this.activityRef = new WeakReference<>(activity);
            this.handlerRef = new WeakReference<>(handler);
            this.overlayRef = new WeakReference<>(overlay);
        }

        @Override
        public void onResult(final int code, final Object data) {
            // If the handler has been collected, the result is dropped without being posted.
            if (handlerRef.get() == null) {
                return;
            }
            handlerRef.get().post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() == null) {
                        return;
                    }
                    // A finishing or destroyed activity also drops the result, so chestIndex is
                    // not updated after the screen goes away.
                    if (activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                        return;
                    }
                    ChestRainOverlay overlay = overlayRef.get();
                    // Only a status of 1 with a ChestRainResult payload is used; any other result
                    // leaves chestIndex at its previous value, which starts at -1.
                    if (code == 1 && data != null && data instanceof ChestRainRequest.ChestRainResult && overlay != null) {
                        ChestRainRequest.ChestRainResult result = (ChestRainRequest.ChestRainResult) data;
                        // For example, a result whose code is 3 sets chestIndex to 3, and onStop
                        // then sends "3" in the result parameters.
                        overlay.chestIndex = result != null ? result.code : -1;
                        byte[] encoded = {};
                        byte[] mask = {-99, 54};
                        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                            if (k >= mask.length) {
                                k = 0;
                            }
                            encoded[i] ^= mask[k];
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                        byte[] extraEncoded = {};
                        byte[] extraMask = {-4, -25};
                        for (int i = 0, k = 0; i < extraEncoded.length; i++, k++) {
                            if (k >= extraMask.length) {
                                k = 0;
                            }
                            extraEncoded[i] ^= extraMask[k];
                        }
                        new String(extraEncoded, StandardCharsets.UTF_8);
                    }
                }
            });
        }
    }

    public View clearButton;

    public ParticleView particleView;
    public TextView countDownText;
    public CountdownTimer countDownTimer;

    public ViewGroup container;
    public ChestRainMsgContent content = null;

    public WebDialog2 confirmDialog;
    /**
     * -1 means no chest result has arrived; onStop sends the value as it stands, so "-1" goes out
     * if no request answered in time.
     */
    public int chestIndex = -1;

    public Activity activity;
    /**
     * dismiss calls resume on this queue when it is non-null; that is the only use it has in this
     * class.
     */
    public PostingQueue dialog;

    /**
     * Each tick converts remaining milliseconds to whole seconds by integer division, so 65400 ms
     * shows as 65 seconds. onFinish clears and hides the text.
     */
    public CountdownTimer.TickListener timerListener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(long time) {
            if (countDownText != null) {
                int second = (int) (time / 1000);

                countDownText.setText(CountdownTimer.formatHmsInt(second));
                countDownText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            if (countDownText != null) {
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the clear button cancels a running particle animation and drops the view, after
        // which the touch listener passes all touches on.
        if (v == clearButton) {
            if (particleView != null) {
                if (particleView.animator != null && particleView.animator.isRunning()) {
                    particleView.animator.cancel();
                }
                particleView = null;
            }
        }
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false when there is no particle view lets the touch go to other views.
            if (particleView == null) {
                return false;
            }
            final int action = event.getAction();

            // Only ACTION_DOWN is hit-tested, but every action is reported as handled while the
            // particle view exists.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    final float touchX = event.getX();
                    final float touchY = event.getY();

                    // 查找被点中的粒子
                    Particle particle = null;
                    // The first particle whose bitmap rectangle contains the touch wins. Despite
                    // their names, bottom holds the right edge and right holds the bottom edge. A
                    // particle at (100, 200) with a 50x40 bitmap covers x 100–150 and y 200–240.
                    for (Particle test : particleView.particles) {
                        final float tempX = test.posX;
                        final float tempY = test.posY;
                        final float bottom = tempX + test.bitmap.getWidth();
                        final float right = tempY + test.bitmap.getHeight();
                        if (touchX >= tempX && touchX <= bottom && touchY >= tempY && touchY <= right) {
                            particle = test;
                            break;
                        }
                    }
                    // An alpha of 0x4c (76 of 255) marks a particle as tapped, so tapping it again
                    // neither changes it nor counts again.
                    if (particle != null && particle.alpha != 0x4c) {
                        particle.alpha = 0x4c;

                        tapCount += 1;
                    }

                    break;
            }
            return true;
        }
    };

    public long lastClickTime = 0;
    /**
     * Receives start and stop events from the particle view and runs the countdown, the delayed
     * request and the result dialog around them.
     */
    public ParticleView.ParticleListener particleListener = new ParticleView.ParticleListener() {

        @Override
        public void onStart() {
            // Nothing happens on start unless both the countdown text and the message content
            // exist.
            if (countDownText != null && content != null) {
                if (host != null) {
                    // The host must be an AbstractLiveChatFragment, or this cast throws.
                    AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) host;
                    SectionPanel panel = fragment.bonusListView;
                    if (panel != null) {
                        panel.hide();
                    }
                    fragment.onChestRainStart();
                }

                // Dims the background and routes touches to the particle hit test.
                setOverlayEnabled(true);
                byte[] encoded = {};
                byte[] mask = {-48, 124};
                for (int i = 0, k = 0; i < 4; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                new String(encoded, StandardCharsets.UTF_8);
                byte[] extraEncoded = {};
                byte[] extraMask = {79, -106};
                for (int i = 0, k = 0; i < 13; i++, k++) {
                    if (k >= extraMask.length) {
                        k = 0;
                    }
                    extraEncoded[i] ^= extraMask[k];
                }
                new String(extraEncoded, StandardCharsets.UTF_8);
                content.getDuration();
                // Any earlier timer is cancelled and detached first, so two timers never write to
                // the same text.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.listener = null;
                    countDownTimer = null;
                    if (countDownText != null) {
                        countDownText.setText("");
                        countDownText.setVisibility(View.GONE);
                    }
                }

                // The duration is in seconds, with a tick each second; for example, a duration of
                // 20 counts down 20000 ms.
                countDownTimer = new CountdownTimer(content.getDuration() * 1000, 1000);
                countDownTimer.listener = timerListener;
                countDownTimer.start();

                if (clearButton != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // For durations over 6 seconds, the request fires at a random time before
                // (duration - 5) seconds, e.g. within 15000 ms for a duration of 20; shorter
                // rounds fire within the first second.
                if (content.getDuration() > 6) {
                    handler.postDelayed(new HttpRequestRunnable(ChestRainOverlay.this), (long) (Math.random() * 1000 * (content.getDuration() - 5)));
                } else {
                    handler.postDelayed(new HttpRequestRunnable(ChestRainOverlay.this), (long) (Math.random() * 1000));
                }
            }
        }

        @Override
        public void onStop() {
            // Turning the overlay off restores a transparent background and stops intercepting
            // touches.
            setOverlayEnabled(false);

            // 关闭倒计时器
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.listener = null;
                countDownTimer = null;
                if (countDownText != null) {
                    countDownText.setText("");
                    countDownText.setVisibility(View.GONE);
                }
            }
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }

            // While a result dialog is still showing, no second one is created.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                byte[] encoded = {};
                byte[] mask = {118, -32};
                for (int i = 0, k = 0; i < 4; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                new String(encoded, StandardCharsets.UTF_8);
                byte[] extraEncoded = {};
                byte[] extraMask = {-96, 41};
                for (int i = 0, k = 0; i < 13; i++, k++) {
                    if (k >= extraMask.length) {
                        k = 0;
                    }
                    extraEncoded[i] ^= extraMask[k];
                }
                new String(extraEncoded, StandardCharsets.UTF_8);
            } else {
                // A result dialog is built only when the message has a result URL; otherwise
                // nothing further is done.
                if (content != null && !TextUtils.isEmpty(content.getResultUrl())) {
                    // A destroyed or finishing activity ends the stop handling with no dialog and
                    // no dismiss.
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        byte[] encoded = {};
                        byte[] mask = {-44, 3};
                        for (int i = 0, k = 0; i < 4; i++, k++) {
                            if (k >= mask.length) {
                                k = 0;
                            }
                            encoded[i] ^= mask[k];
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                        byte[] extraEncoded = {};
                        byte[] extraMask = {-52, 127};
                        for (int i = 0, k = 0; i < 13; i++, k++) {
                            if (k >= extraMask.length) {
                                k = 0;
                            }
                            extraEncoded[i] ^= extraMask[k];
                        }
                        new String(extraEncoded, StandardCharsets.UTF_8);
                        return;
                    }
                    byte[] encoded = {};
                    XorDecoder decoder = CryptoTables.tableL;
                    decoder.decode(encoded, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // 取出点击次数并清零
                    int clickCount = tapCount;
                    tapCount = 0;
                    // Without a network, a toast is shown and the queue resumes; the tap count has
                    // already been cleared, so it is lost for this round.
                    if (!NetworkUtil.isConnected()) {
                        // 无网络时提示
                        ToastUtils.show(AppManager.application, R.string.ggm, 0);
                        dismiss();
                    } else {
                        String url = "";
                        String resultUrl = content.getResultUrl();
                        if (!TextUtils.isEmpty(resultUrl)) {
                            StringBuilder builder = new StringBuilder(resultUrl);
                            String paramsStr = decoder.decode(new byte[]{}, new byte[]{});
                            // Fills a decoded format template with the current user's id, roomId,
                            // userId, the content id, chestIndex, the tap count and one further
                            // decoded value.
                            final String
                                    params = String.format(paramsStr,
                                    UserManager.instance.getCurrentUser().userId,
                                    roomId,
                                    userId,
                                    content.getId(),
                                    chestIndex + "",
                                    clickCount + "",
                                    decoder.decode(new byte[]{}, new byte[]{}));
                            // One of two decoded separators goes before the parameters, depending
                            // on whether the result URL already contains a decoded marker.
                            if (!resultUrl.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                                builder.append(decoder.decode(new byte[]{
                                        (byte) 0xf0,
                                }, new byte[]{
                                        (byte) 0xcf,
                                        (byte) 0x6c,
                                })).append(params);
                            } else {
                                builder.append(decoder.decode(new byte[]{
                                        (byte) 0x90,
                                }, new byte[]{
                                })).append(params);
                            }

                            url = builder.toString();
                        }

                        // The dismiss listener ties the dialog's closing to resuming the queue,
                        // and auto-load lets the dialog load the URL without a further call.
                        confirmDialog = WebDialog2.create(activity, url);
                        confirmDialog.userDismissListener = new ChestRainDismissListener(ChestRainOverlay.this);
                        confirmDialog.setAutoLoad(true);
                    }

                } else {
                    byte[] encoded = {};
                    byte[] mask = {-80, -21};
                    for (int i = 0, k = 0; i < 4; i++, k++) {
                        if (k >= mask.length) {
                            k = 0;
                        }
                        encoded[i] ^= mask[k];
                    }
                    new String(encoded, StandardCharsets.UTF_8);
                    byte[] extraEncoded = {};
                    byte[] extraMask = {-80, -104};
                    for (int i = 0, k = 0; i < 13; i++, k++) {
                        if (k >= extraMask.length) {
                            k = 0;
                        }
                        extraEncoded[i] ^= extraMask[k];
                    }
                    new String(extraEncoded, StandardCharsets.UTF_8);
                }
            }
        }
    };

    /**
     * Enabled draws black at alpha 0x90 (144 of 255, about 56%) over the container and installs
     * the touch listener. Disabled makes the container transparent and removes the listener, so
     * taps pass through.
     */
    public final void setOverlayEnabled(boolean enabled) {
        if (enabled) {
            container.setBackgroundColor(0x90000000);
            container.setOnTouchListener(touchListener);
        } else {
            container.setBackgroundColor(0);
            container.setOnTouchListener(null);
        }
    }

    /**
     * A main-looper handler, used to post the delayed request runnable.
     */
    public Handler handler;

    public String roomId;
    public String userId;

    /**
     * The container must hold the clear-button view and countDownTip must be non-null, or
     * construction throws. It also sets the shared ready flag that accept checks.
     */
    public ChestRainOverlay(Activity activity, ViewGroup container, TextView countDownTip, ChestRainHost host) {
        this.activity = activity;
        this.container = container;
        this.countDownText = countDownTip;
        this.host = host;

        handler = new Handler(Looper.getMainLooper());
        UserManager.instance.ready = true;
        countDownText.setVisibility(View.GONE);

        clearButton = this.container.findViewById(R.id.hxd);
        clearButton.setOnClickListener(ChestRainOverlay.this);

        setOverlayEnabled(false);
    }

    /**
     * Drops the message at once, via dismiss, when it is not chest-rain content or lacks either
     * the image URL or the result URL.
     */
    @Override
    public void accept(Object obj) {
        content = null;
        if (obj == null || !(obj instanceof ChestRainMsgContent)) {
            content = null;
        } else {
            content = (ChestRainMsgContent) obj;
        }
        if (!UserManager.instance.ready || content == null || TextUtils.isEmpty(content.getUrlIOS()) || TextUtils.isEmpty(content.getResultUrl())) {
            dismiss();
            return;
        }

        String localPath = "";
        CacheManager cache = CacheManager.Holder.INSTANCE;
        String url = content != null ? content.getUrlIOS() : "";
        byte[] encoded = {};
        byte[] mask = {109, -46};
        for (int i = 0, k = 0; i < 8; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        // An empty path means the image is not in the cache: submitTask(true) asks the cache to
        // fetch it and resumes the queue without showing this round.
        final String dest = cache.resolveCachedPath(url, new String(encoded, StandardCharsets.UTF_8), false);
        if (TextUtils.isEmpty(dest)) {
            submitTask(true);
        } else {
            File folder = new File(dest);
            // Takes the first file in the cached folder whose name has one decoded substring and
            // lacks another. The path is joined without a separator, so dest must already end with
            // one.
            if (folder.isDirectory()) {
                for (String name: folder.list()) {
                    byte[] nameEncoded = {};
                    XorDecoder decoder = CryptoTables.tableL;
                    decoder.decode(nameEncoded, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    if (name.contains(decoder.decode(new byte[]{}, new byte[]{})) && !name.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                        localPath = dest + name;
                        break;
                    }
                }
            }
            byte[] extraEncoded = {};
            byte[] extraMask = {10, 72};
            for (int i = 0, k = 0; i < 6; i++, k++) {
                if (k >= extraMask.length) {
                    k = 0;
                }
                extraEncoded[i] ^= extraMask[k];
            }
            new String(extraEncoded, StandardCharsets.UTF_8);
            byte[] lastEncoded = {};
            byte[] lastMask = {-13, -54};
            for (int i = 0, k = 0; i < 31; i++, k++) {
                if (k >= lastMask.length) {
                    k = 0;
                }
                lastEncoded[i] ^= lastMask[k];
            }
            new String(lastEncoded, StandardCharsets.UTF_8);
            // A cached folder with no matching file only resumes the queue.
            if (TextUtils.isEmpty(localPath)) {
                submitTask(false);
            } else {
                // 计算数量，如果间隔为 0,则强制设置为 1
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);

                // A zero duration or count defaults to 10. With num 50 and duration 20,
                // generateTime is 50 / 20 = 2. With num 5 and duration 10 it is 0, then raised to
                // 1. For duration 20, particles run 20000 - 3000 = 17000 ms. onStart still reads
                // the raw duration for its timer.
                int duration = content.getDuration();
                if (duration == 0) {
                    duration = 10;
                }
                int num = content.getNum();
                if (num == 0) {
                    num = 10;
                }
                int generateTime = (num / duration);
                generateTime = generateTime != 0 ? generateTime : 1;
                int durationMs = duration * 1000 - 3000;

                // One third of one dp in pixels, used as both lifetime bounds; on a density of 3
                // this is 1 px.
                float sqrt2 = ScreenUtils.dpToPx(1f) * 1f / 3;
                final Activity activityRef = this.activity;
                final int PANEL_HEIGHT = 80;
                // Sets up the view for num particles of the cached bitmap. It then starts inside
                // the R.id.kwu child with a panel height of 80, and its listener receives onStart
                // and onStop.
                particleView = new ParticleView(activityRef, num, bitmap, 3000);
                particleView.listener = particleListener;

                particleView.configure(0.00013f, 90);
                particleView.initializers.add(new PositionInitializer(0 * particleView.particleSize, 0 * particleView.particleSize, 0.15f * particleView.particleSize, 0.2f * particleView.particleSize));
                particleView.initializers.add(new LifetimeInitializer(sqrt2, sqrt2));
                particleView.effects.add(new Translation(0.00035f, 90));
                particleView.start(this.container.findViewById(R.id.kwu), PANEL_HEIGHT, generateTime, durationMs);
            }
        }
    }
    /**
     * When cached is true and content exists, it sends a silent download record for the image URL.
     * In every case it then resumes the queue.
     */
    public final void submitTask(boolean cached) {
        if (cached && content != null) {
            EventRecord.Builder builder = new EventRecord.Builder(content.getUrlIOS());
            builder.cached = false;
            byte[] encoded = {};
            byte[] mask = {-76, -125};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
            }
            builder.level = new String(encoded, StandardCharsets.UTF_8);
            builder.silent = true;
            builder.source = true;
            EventRecord record = new EventRecord(builder);
            CacheManager.Holder.INSTANCE.sendRequest(record);
        }
        dismiss();
    }
    /**
     * Only resumes the queue; particles, timer and dialog are left untouched.
     */
    public final void dismiss() {
        if (dialog != null) {
            dialog.resume();
        }
    }

    /**
     * Carries no methods; onStart casts the host to AbstractLiveChatFragment to reach the bonus
     * panel and the start hook.
     */
    public interface ChestRainHost {
    }
}
