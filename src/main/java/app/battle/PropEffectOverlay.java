/*
 * Drives the PK battle prop visuals. showHammerEffect fades one side, loads the hammer animation
 * and schedules its hide. showPropEffect floats a tip row, sends a chat notice and adds a
 * countdown bubble to that role's panel. The busy flag is shared with EffectImageListener and
 * HideEffectTask. The main-thread handler holds the single delayed hide, so anyone clearing its
 * callbacks also cancels that hide. The enabled flag gates the show and clear entry points, reset
 * turns it off, and notices leave through OverlayListener.onChatMessage.
 */
package app.battle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.input.EmojiTextView;
import app.core3.AppManager;
import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.live.ui2.UiUtils;
import app.res.ResourceProvider;
import app.share3.WeakImageSpan;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.LinkTouchTextView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;

import com.app.immsg.msg.H2hChatMsgContent;
import com.app.immsg.msg.H2hPropFirstEffectMsgContent;
import com.app.immsg.msg.H2hUsingPropsMsgContent;
import com.app.immsg.msg.HammerMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import rendabex.CountdownView;
import rendabex.SimpleLinearLayout;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Displays prop effect tips and the animated hammer effect image, also sends prop notices to chat.
 */
public class PropEffectOverlay {

    /**
     * Receives each chat notice built by sendPropNotice. When it is null, notices are dropped.
     */
    public PropEffectOverlay.OverlayListener listener;

    /**
     * Checked first by showHammerEffect, showPropEffect and clearFirstEffect. It defaults to
     * false, and reset sets it back to false.
     */
    public boolean enabled;
    /**
     * Fade targets for showHammerEffect: the primary view for role 0, the secondary view for any
     * other role.
     */
    public RetryImageView primaryFadeView;
    public RetryImageView secondaryFadeView;
    /**
     * Holds the hammer animation. showHammerEffect uses it without a null check, so it must be set
     * before that call. HideEffectTask and reset hide it.
     */
    public SafeImageView effectImage;
    /**
     * Countdown bubble panels for role 0 and role 1. showPropEffect stops adding bubbles once a
     * panel holds five children, and clearFirstEffect removes one tagged child from the first
     * panel.
     */
    public LinearLayout firstPanel;
    public LinearLayout secondPanel;
    /**
     * Parent for the floating tip rows that showPropEffect inflates. It is made visible on demand,
     * and reset hides it.
     */
    public ViewGroup overlayContainer;
    public LMTextView textView;

    /**
     * True while a hammer effect is showing. showHammerEffect sets it; HideEffectTask,
     * EffectImageListener and reset clear it. While it is true, a hammer message with level zero
     * or below is ignored.
     */
    public volatile boolean busy;
    /**
     * The only work this class queues here is the delayed HideEffectTask.
     * removeCallbacksAndMessages(null), here and in EffectImageListener, cancels it.
     */
    public Handler handler;
    /**
     * Fetched from the application context the first time a fade ends, then reused for later
     * fades.
     */
    public Vibrator vibrator;

    /**
     * 18 dp converted once to rounded pixels at construction.
     */
    public int sizePx;

    /**
     * The handler overrides handleMessage only to call super, so it acts as a plain main-thread
     * queue for posted Runnables.
     */
    public PropEffectOverlay(PropEffectOverlay.OverlayListener overlayListener) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
            }
        };

        this.listener = overlayListener;
        this.sizePx = ScreenUtils.dpToPixelsRounded(18.0f);
    }

    /**
     * Ignored when disabled, or when busy and the hammer level is zero or below, so a positive
     * level replaces a running effect. The hide is posted after the message's remove time as
     * milliseconds, or 30000 ms when it is 0. For example, a remove time of 5000 hides the image
     * after 5 s, while 0 keeps it for 30 s.
     */
    public void showHammerEffect(HammerMsgContent msg, int role) {
        if (!enabled) {
            return;
        }
        if (busy && msg.getMyHammerLevel() <= 0) {
            return;
        }
        long duration = msg.getRemoveTime() == 0 ? 30000 : msg.getRemoveTime();

        HideEffectTask hideTask = new HideEffectTask(this);
        // Clearing first keeps at most one pending hide. A replacing hammer restarts the timer
        // rather than being hidden early by the earlier task.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideTask, duration);

        SafeImageView img = effectImage;
        img.setVisibility(View.VISIBLE);

        if (role == 0) {
            playFadeEffect(primaryFadeView);
        } else {
            playFadeEffect(secondaryFadeView);
        }

        // Marked busy before the load starts; the image listener, the hide task or reset clears it
        // later.
        busy = true;

        XorCodec codec = CryptoTables.codec;
        String url = codec.decode(new byte[]{}, new byte[]{});
        // Levels 1 to 3 replace the default URL with one built from the level number. Any other
        // level, including 0 and negatives, keeps the default.
        int lv = msg.getMyHammerLevel();
        if (lv >= 1 && lv <= 3) {
            StringBuilder sb = new StringBuilder();
            TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, sb, lv);
            url = TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{}, sb);
        }

        // The listener releases busy early when the load fails or the image cannot animate.
        img.loadImage(url, 0, new EffectImageListener(this), false);
    }

    /**
     * Shows the view and fades it from opaque to transparent over 1000 ms. With a repeat count of
     * 2 it plays three passes, about 3000 ms in total. A metrics event is sent as the fade starts.
     * When it ends, the view is hidden, an end event is reported and the device vibrates for 2000
     * ms.
     */
    public final void playFadeEffect(final View v) {
        v.setVisibility(View.VISIBLE);
        final AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(1000);
        fade.setRepeatCount(2);
        XorCodec codec = CryptoTables.codec;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.send();
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Fires once, after the third pass, not after each repeat.
            @Override
            public void onAnimationEnd(Animation a) {
                v.setVisibility(View.GONE);
                if (vibrator == null) {
                    Context appContext = v.getContext().getApplicationContext();
                    byte[] bytes = {};
                    byte[] key = {124, 74};
                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        bytes[pos] ^= key[keyPos];
                    }
                    vibrator = (Vibrator) appContext.getSystemService(new String(bytes, StandardCharsets.UTF_8));
                }
                XorCodec endCodec = CryptoTables.codec;
                MetricsReporter endReporter = MetricsReporter.newSendOnly(endCodec.decode(new byte[]{}, new byte[]{}));
                endReporter.add(endCodec.decode(new byte[]{}, new byte[]{}), endCodec.decode(new byte[]{}, new byte[]{}));
                endReporter.add(endCodec.decode(new byte[]{}, new byte[]{}), endCodec.decode(new byte[]{}, new byte[]{}));
                String event = endCodec.decode(new byte[]{}, new byte[]{});
                UiUtils.reportAndFinish(endCodec, new byte[]{}, new byte[]{}, endReporter, event);
                // Skips vibration when the service lookup returned null or the device has no
                // vibrator hardware.
                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.vibrate(2000L);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(fade);
    }

    /**
     * Works in two stages. Unless only the countdown UI is needed, it sends a chat notice and,
     * except for role 1 with props 2003559 or 2003561, floats a tip row. Then, for any prop except
     * 2003567, it may post a countdown bubble to the role's panel. The second stage runs even when
     * the first is skipped.
     */
    public void showPropEffect(H2hUsingPropsMsgContent msg, int role) {
        if (!enabled) {
            return;
        }
        if (msg.isOnlyNeedCountDownUi()) {
            // only need to show count-down UI, skip animation & notice
        } else {
            sendPropNotice(msg.getItemId(), msg.getSface(), msg.getSnickname(), 0, role);
            // For role 1 these two props get only the chat notice, with no floating tip.
            if (role == 1 && (msg.getItemId() == 2003559 || msg.getItemId() == 2003561)) {
            } else {
                int ownerRole = role;
                String senderFace = msg.getSface();
                int propId = msg.getItemId();
                String nickname = msg.getSnickname();
                // A missing container or context skips the tip silently, but the countdown stage
                // below still runs.
                if (overlayContainer != null) {
                    if (overlayContainer.getVisibility() != View.VISIBLE) {
                        overlayContainer.setVisibility(View.VISIBLE);
                    }
                    Context ctx = overlayContainer.getContext();
                    if (ctx != null) {
                        View itemView = LayoutInflater.from(ctx).inflate(R.layout.crq, overlayContainer, false);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                        lp.setMargins(0, 0, 0, ParamEncoder.encodeInt(50));
                        itemView.setLayoutParams(lp);
                        // labelText stays empty for any role and prop pair without a branch, and
                        // an empty label means no row is added.
                        String labelText = "";
                        // Role 0 uses per-prop formats that include the sender nickname and the
                        // prop name. Other roles get shorter formats without a nickname, and only
                        // for 2003563, 2003565 and 2003567.
                        if (ownerRole == 0) {
                            switch (propId) {
                                case 2003559: {
                                    byte[] bytes = {};
                                    byte[] key = {29, -108};
                                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                                        if (keyPos >= 2) {
                                            keyPos = 0;
                                        }
                                        bytes[pos] ^= key[keyPos];
                                    }
                                    labelText = ResourceProvider.getInstance().getFormattedString(
                                            R.string.dms,
                                            new String(bytes, StandardCharsets.UTF_8),
                                            nickname,
                                            ResourceProvider.getInstance().getString(R.string.doj)
                                    );
                                    break;
                                }
                                case 2003561: {
                                    byte[] bytes = {};
                                    byte[] key = {-124, 2};
                                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                                        if (keyPos >= 2) {
                                            keyPos = 0;
                                        }
                                        bytes[pos] ^= key[keyPos];
                                    }
                                    labelText = ResourceProvider.getInstance().getFormattedString(
                                            R.string.dmv,
                                            new String(bytes, StandardCharsets.UTF_8),
                                            nickname,
                                            ResourceProvider.getInstance().getString(R.string.dol)
                                    );
                                    break;
                                }
                                case 2003563: {
                                    byte[] bytes = {};
                                    byte[] key = {59, -115};
                                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                                        if (keyPos >= 2) {
                                            keyPos = 0;
                                        }
                                        bytes[pos] ^= key[keyPos];
                                    }
                                    labelText = ResourceProvider.getInstance().getFormattedString(
                                            R.string.dmu,
                                            new String(bytes, StandardCharsets.UTF_8),
                                            nickname,
                                            ResourceProvider.getInstance().getString(R.string.dok)
                                    );
                                    break;
                                }
                                case 2003565: {
                                    byte[] bytes = {};
                                    byte[] key = {-112, 108};
                                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                                        if (keyPos >= 2) {
                                            keyPos = 0;
                                        }
                                        bytes[pos] ^= key[keyPos];
                                    }
                                    labelText = ResourceProvider.getInstance().getFormattedString(
                                            R.string.dmt,
                                            new String(bytes, StandardCharsets.UTF_8),
                                            nickname,
                                            ResourceProvider.getInstance().getString(R.string.don)
                                    );
                                    break;
                                }
                                case 2003567: {
                                    byte[] bytes = {};
                                    byte[] key = {14, -52};
                                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                                        if (keyPos >= 2) {
                                            keyPos = 0;
                                        }
                                        bytes[pos] ^= key[keyPos];
                                    }
                                    labelText = ResourceProvider.getInstance().getFormattedString(
                                            R.string.dmw,
                                            new String(bytes, StandardCharsets.UTF_8),
                                            nickname,
                                            ResourceProvider.getInstance().getString(R.string.dom)
                                    );
                                    break;
                                }
                            }
                        } else if (propId == 2003563) {
                            labelText = ResourceProvider.getInstance().getFormattedString(
                                    R.string.dmq,
                                    ResourceProvider.getInstance().getString(R.string.dok)
                            );
                        } else if (propId == 2003565) {
                            labelText = ResourceProvider.getInstance().getFormattedString(
                                    R.string.dmp,
                                    ResourceProvider.getInstance().getString(R.string.don)
                            );
                        } else if (propId == 2003567) {
                            labelText = ResourceProvider.getInstance().getFormattedString(
                                    R.string.dmr,
                                    ResourceProvider.getInstance().getString(R.string.dom)
                            );
                        }
                        if (!TextUtils.isEmpty(labelText)) {
                            TextView labelView = (EmojiTextView) itemView.findViewById(R.id.jup);
                            // For role 0, a task is also posted with the sender face and a weak
                            // reference to the label, so the queued task does not keep the label
                            // reachable.
                            if (ownerRole == 0) {
                                labelView.setText(labelText);
                                WeakReference<TextView> weakRef = new WeakReference<>(labelView);
                                labelView.post(new androidx.media3.common.util.f_2(this, senderFace, weakRef, 9));
                            } else {
                                labelView.setText(labelText);
                            }
                            SimpleLinearLayout innerContainer = itemView.findViewById(R.id.hlf);
                            // The row is attached before FloatTipAnimator is posted with its inner
                            // container. ViewRemover is posted to run 2000 ms later for this row.
                            overlayContainer.addView(itemView);
                            itemView.post(new FloatTipAnimator(this, innerContainer));
                            itemView.postDelayed(new ViewRemover(this, itemView), 2000L);
                        }
                    }
                }
            }
        }

        // Prop 2003567 never gets a countdown bubble.
        if (2003567 == msg.getItemId()) {
        } else {
            // firstPanel and secondPanel are used without null checks here, so both must be set. A
            // side that already holds five bubbles takes no more. A role other than 0 or 1 passes
            // both checks.
            if (role == 0 && firstPanel.getChildCount() == 5) {
                return;
            }
            if (role == 1 && secondPanel.getChildCount() == 5) {
                return;
            }

            // A positive remove time is used directly as the countdown. Otherwise the countdown is
            // derived from the PK timings.
            long countDown = msg.getRemoveTime();
            if (countDown <= 0) {
                long timeOut = msg.getPkTime();
                long startTime2Now = msg.getPkStartTime2Now();
                long itemTime = msg.getItemUseTime();
                long curTime = msg.getPkStartTime();
                long durTime = msg.getItemDuration();
                // The pkTime terms cancel, leaving duration minus (startTime2Now minus
                // (itemUseTime minus pkStartTime)), that is, duration minus time elapsed since the
                // item was used. Example: duration 60, startTime2Now 40, item used at 130, PK
                // started at 100 gives 60 - (40 - 30) = 50.
                countDown = durTime - (timeOut - (timeOut - startTime2Now) - (itemTime - curTime));
            }

            // Both the countdown and the item duration must be positive. The bubble task is posted
            // through secondPanel for every role and receives the role to choose its side.
            if (countDown > 0 && msg.getItemDuration() > 0L) {
                secondPanel.post(new PropsBubbleRunnable(this, role, msg, countDown));
            }
        }
    }

    /**
     * Builds the notice text for a prop and delivers it with the sender face. Role 0 uses per-prop
     * formats naming the sender; only 2003561 also formats the number i into the text. Other roles
     * have formats only for 2003563, 2003565 and 2003567. Any other pair leaves the text empty,
     * but a message is still sent. enabled is not checked here; both callers in this class check
     * it first.
     */
    public final void sendPropNotice(int propId, String sface, String nickname, int i, int role) {
        String text = "";
        if (role == 0) {
            switch (propId) {
                case 2003559: {
                    byte[] bytes = {};
                    byte[] key = {18, -63};
                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        bytes[pos] ^= key[keyPos];
                    }
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dnu,
                            new String(bytes, StandardCharsets.UTF_8),
                            nickname,
                            ResourceProvider.getInstance().getString(R.string.doj)
                    );
                    break;
                }
                case 2003561: {
                    byte[] bytes = {};
                    byte[] key = {-128, -123};
                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        bytes[pos] ^= key[keyPos];
                    }
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dnv,
                            new String(bytes, StandardCharsets.UTF_8),
                            nickname,
                            TextBuilder.concatInt("", i),
                            ResourceProvider.getInstance().getString(R.string.dol)
                    );
                    break;
                }
                case 2003563: {
                    byte[] bytes = {};
                    byte[] key = {-100, 6};
                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        bytes[pos] ^= key[keyPos];
                    }
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dnw,
                            new String(bytes, StandardCharsets.UTF_8),
                            nickname,
                            ResourceProvider.getInstance().getString(R.string.dok)
                    );
                    break;
                }
                case 2003565: {
                    byte[] bytes = {};
                    byte[] key = {119, 123};
                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        bytes[pos] ^= key[keyPos];
                    }
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dnt,
                            new String(bytes, StandardCharsets.UTF_8),
                            nickname,
                            ResourceProvider.getInstance().getString(R.string.don)
                    );
                    break;
                }
                case 2003567: {
                    byte[] bytes = {};
                    byte[] key = {55, -88};
                    for (int pos = 0, keyPos = 0; pos < 8; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        bytes[pos] ^= key[keyPos];
                    }
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dnx,
                            new String(bytes, StandardCharsets.UTF_8),
                            nickname,
                            ResourceProvider.getInstance().getString(R.string.dom)
                    );
                    break;
                }
            }
        } else {
            switch (propId) {
                case 2003563:
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dmq,
                            ResourceProvider.getInstance().getString(R.string.dok)
                    );
                    break;
                case 2003565:
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dmp,
                            ResourceProvider.getInstance().getString(R.string.don)
                    );
                    break;
                case 2003567:
                    text = ResourceProvider.getInstance().getFormattedString(
                            R.string.dmr,
                            ResourceProvider.getInstance().getString(R.string.dom)
                    );
                    break;
            }
        }
        // With a null listener the notice is discarded.
        if (listener != null) {
            listener.onChatMessage(new H2hChatMsgContent(text, sface));
        }
    }

    /**
     * Returns the overlay to idle: disables it, clears busy, hides the effect image and tip
     * container, and cancels the pending hide. Bubbles already in the side panels stay in place.
     */
    public void reset() {
        enabled = false;
        busy = false;
        if (effectImage != null) {
            effectImage.setVisibility(View.GONE);
        }
        if (overlayContainer != null) {
            overlayContainer.setVisibility(View.GONE);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * While enabled, always sends a role-0 notice for prop 2003561 carrying the message score. If
     * the first panel exists, it then removes the first child whose tag equals a fixed tag string.
     * The loop stops after one removal. Every child checked before the match must have a non-null
     * tag, since toString is called on each.
     */
    public void clearFirstEffect(H2hPropFirstEffectMsgContent msg) {
        if (!enabled) {
            return;
        }
        sendPropNotice(2003561, msg.getSface(), msg.getSnickname(), msg.getScore(), 0);
        if (firstPanel == null) return;
        byte[] bytes = {};
        byte[] key = {-113, -73};
        for (int pos = 0, keyPos = 0; pos < 7; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            bytes[pos] ^= key[keyPos];
        }
        String myTag = new String(bytes, StandardCharsets.UTF_8);
        for (int i = 0; i < firstPanel.getChildCount(); i++) {
            View v = firstPanel.getChildAt(i);
            String tag = v.getTag().toString();
            if (tag.equals(myTag)) {
                firstPanel.removeView(v);
                break;
            }
        }
    }

    // -------- Static helper methods --------

    public static CountdownView findOrCreateEffectView(PropEffectOverlay parent, ViewGroup container, H2hUsingPropsMsgContent msg, long remainingSeconds, int role) {
        // Returns the first CountdownView child whose tag equals the prop id as decimal text.
        // Otherwise it builds a new one. It returns null only when the container is null. Each
        // child's tag is read before the type check, so tags must be non-null. A new view gets the
        // item duration and remainingSeconds each multiplied by 1000; for example, 60 and 50
        // become 60000 and 50000.
        Objects.requireNonNull(parent);
        if (container == null) return null;
        String itemId = "" + msg.getItemId();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getTag().toString().equals(itemId) && child instanceof CountdownView) {
                return (CountdownView) child;
            }
        }
        return new CountdownView(container.getContext(), msg, msg.getItemDuration() * 1000L, (int) remainingSeconds * 1000, role, container);
    }

    /**
     * Puts an image span over the first occurrence of token. It returns the original builder when
     * the token or the text view's text is empty, the token is absent, or the bitmap is null or
     * recycled. With trim, the span ends one character early: token "[x]" at index 4 spans 4 to 6
     * instead of 4 to 7.
     */
    public static SpannableStringBuilder appendImageSpan(PropEffectOverlay parent, LinkTouchTextView textView, SpannableStringBuilder builder, Bitmap bitmap, String token, ClickableSpan clickable, boolean trim) {
        Objects.requireNonNull(parent);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(textView.getText())) {
            return builder;
        }
        // The span goes on a copy, so the caller's builder is left untouched whenever no span is
        // applied.
        SpannableStringBuilder next = new SpannableStringBuilder(builder);
        String str = next.toString();
        int start = str.indexOf(token);
        int end = token.length() + start;
        if (trim) {
            end--;
        }
        if (start >= 0 && bitmap != null && !bitmap.isRecycled()) {
            WeakImageSpan span = new WeakImageSpan(AppManager.application, bitmap, 0);
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the span's start joins it,
            // and text inserted at its end does not.
            next.setSpan(span, start, end, 17);
            builder = next;
        }
        return builder;
    }

    /**
     * Callback through which sendPropNotice delivers each chat notice with the sender face.
     */
    public interface OverlayListener {
        void onChatMessage(H2hChatMsgContent msg);
    }
}
