/*
 * Shows live-room gift banners one at a time in a single container. handleMessage turns a
 * SuperLuckyMsg or a SendGiftLotteryCardMessage into an AppState and pushes it onto bannerQueue, a
 * MessageDispatcher on the main-thread handler for which this controller is both sink and target.
 * accept(Object) then builds the banner view and slides it in. The chain continues through
 * BannerEnterListener, BannerShowEndListener, BannerDismissTask and BannerExitListener, which end
 * by calling bannerQueue.restart(). Container, animators and handler are public fields that those
 * classes read and write.
 */
package app.live.giftbanner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation2.AnimationHolder;

import app.widget.ShapeImageView;
import app.widget.SafeImageView;

import app.session.UserManager;
import app.chat.join.MessageDispatcher;
import app.chat3.PaintFactory;
import app.res.ResourceProvider;
import app.share3.ForwardingImageStateListener;
import app.util3.ScreenUtils;

import com.app.immsg.msg.SendGiftLotteryCardMessage;
import com.app.immsg.msg.SuperLuckyMsg;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

public class GiftBannerController implements MessageDispatcher.Sink, MessageDispatcher.Target {
    public AnimationHolder host;
    /**
     * Must be a LiveRoomView.BannerCallback when set, because GiftBannerClickListener casts it.
     * While it is null, taps only reach analytics.
     */
    public BannerListener listener;
    /**
     * Holds the looping sweep started by BannerShowEndListener. It is non-null only while the
     * sweep runs and is cleared by cancelProgressAnimator.
     */
    public ValueAnimator progressAnimator;
    /**
     * Bound to the main looper, so queue work and the two-second dismissal run on the UI thread,
     * where the views may be changed.
     */
    public final Handler handler;
    public MessageDispatcher bannerQueue;
    public AnimatorSet enterAnimator;
    /**
     * Despite its name, this holds the gift image reveal set started by BannerEnterListener.
     */
    public AnimatorSet exitAnimator;
    public LinearLayout container;

    public interface BannerListener {

    }

    public GiftBannerController(LinearLayout container) {
        this.handler = new Handler(Looper.getMainLooper());
        this.bannerQueue = new MessageDispatcher(handler);
        this.enterAnimator = null;
        this.exitAnimator = null;
        this.container = container;
        this.bannerQueue.sink = this;
        this.bannerQueue.target = this;
    }

    @Override
    public void accept(Object o) {
        // Anything other than an AppState is ignored, and so is every item while the container is
        // null.
        if (!(o instanceof AppState)) {
            return;
        }
        AppState appState = (AppState) o;

        LinearLayout container = this.container;
        if (container == null) {
            return;
        }

        RelativeLayout bannerView;
        // A lottery card message uses layout aow and later shows the gift name as hint and the
        // reward name as count. Every other state uses aov with an image hint and the reward
        // power.
        boolean showLotteryBg = appState.message instanceof SendGiftLotteryCardMessage;
        if (showLotteryBg) {
            bannerView = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.aow, null);
        } else {
            bannerView = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.aov, null);
        }
        bannerView.setOnClickListener(new GiftBannerClickListener(this, appState));
        // Clearing first keeps only one banner in the container. The view stays GONE while its
        // children are filled and becomes visible just before the slide-in.
        this.container.removeAllViews();
        this.container.addView(bannerView);
        bannerView.setVisibility(View.GONE);
        ShapeImageView icon = (ShapeImageView) bannerView.findViewById(R.id.hsj);
        SafeImageView image = (SafeImageView) bannerView.findViewById(R.id.crs);
        TextView name = (TextView) bannerView.findViewById(R.id.lsb);
        TextView hint = (TextView) bannerView.findViewById(R.id.crv);
        ViewGroup bg = (ViewGroup) bannerView.findViewById(R.id.dwp);
        TextView count = (TextView) bannerView.findViewById(R.id.cvv);

        if (icon != null) {
            icon.setImage(appState.avatar, R.drawable.bzd);
            icon.setVirefiedType(appState.verifiedType);
        }

        bg.setTag(appState);

        if (!showLotteryBg) {
            hint.setText(R.string.dac);
            int imageSize = ScreenUtils.dpToPixelsRounded(15.0F);

            // the gift image is drawn over this decoded text inside the hint
            byte[] bMarker = {-56, -103, -52, -110, -59, -124, -1, -97, -61, -103, -50};
            byte[] markerKey = {-96, -10};
            // j wraps to 0 at the key's length, so byte i is XORed with markerKey[i % 2], and the
            // result is read as UTF-8.
            for (int i = 0, j = 0; i < bMarker.length; i++, j++) {
                if (j >= markerKey.length) {
                    j = 0;
                }
                bMarker[i] ^= markerKey[j];
            }
            String marker = new String(bMarker, StandardCharsets.UTF_8);
            String giftImageUrl = appState.giftImage;

            CharSequence charSequence = hint.getText();
            SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
            // The image is requested only when the marker occurs in the hint's resource text and a
            // gift image URL exists; otherwise the hint stays plain. The span then covers the
            // marker's characters, from indexOf to indexOf plus its length.
            int indexOf = ssb.toString().indexOf(marker);
            int endIndex = indexOf + marker.length();
            if (indexOf >= 0) {
                if (!TextUtils.isEmpty(giftImageUrl)) {
                    // The image is requested at 15 dp square. SpanImageTarget rescales any other
                    // size and sets the hint again once the bitmap arrives, so the text may show
                    // briefly without the image.
                    ImageUtils.loadImage(giftImageUrl, imageSize, imageSize, new ForwardingImageStateListener(new SpanImageTarget(this, imageSize, ssb, indexOf, endIndex, hint)));
                }
            }
        } else {
            hint.setText(appState.giftName);
        }

        // A reward image takes priority over the gift image, and drawable bql is the fallback.
        if (TextUtils.isEmpty(appState.rewardImage)) {
            image.loadUrlWithFallback(appState.giftImage, R.drawable.bql);
        } else {
            image.loadUrlWithFallback(appState.rewardImage, R.drawable.bql);
        }
        name.setText(appState.userName);

        if (showLotteryBg) {
            SendGiftLotteryCardMessage msg = (SendGiftLotteryCardMessage) appState.message;
            count.setText(msg.getRewardName());
        } else {
            // Powers of 1888 and up use 8 sp and lower ones 11 sp, so 2000 gets 8 and 500 gets 11.
            if (appState.rewardPower >= 1888) {
                count.setTextSize(8.0F);
            } else {
                count.setTextSize(11.0F);
            }

            StringBuilder builder = new StringBuilder();
            builder.append(appState.rewardPower);
            builder.append("");
            count.setText(ResourceProvider.getInstance().getFormattedString(R.string.jwr, builder.toString()));
        }

        int width = ScreenUtils.dpToPixelsRounded(183.0F);
        bannerView.setVisibility(View.VISIBLE);

        // Slides in from 183 dp to the left while fading from 0.2 to full opacity over 200 ms. Its
        // end starts BannerEnterListener.
        ObjectAnimator set = ObjectAnimator.ofFloat(bannerView, View.TRANSLATION_X, -width, 0);
        ObjectAnimator set1 = ObjectAnimator.ofFloat(bannerView, View.ALPHA, 0.2f, 1.0f);

        AnimatorSet host = PaintFactory.createAnimatorSet(200L);
        host.playTogether(set, set1);
        host.addListener(new BannerEnterListener(this, appState));
        enterAnimator = host;
        host.start();
    }

    public void handleMessage(MessageContent message) {
        AppState appState;
        // decodes a text that is not used further
        byte[] bTag = {93, -91, 94, -75, 92, -100, 91, -77, 69, -87, 105, -71, 72, -92, 13, -79, 74, -76, 105, -71, 72,
                -92, 122, -65, 98, -71, 93, -92};
        byte[] key = {46, -48};
        for (int i = 0, j = 0; i < bTag.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bTag[i] ^= key[j];
        }
        new String(bTag, StandardCharsets.UTF_8);
        message.toString();
        // A lucky message with an empty gift image yields no banner.
        if (message instanceof SuperLuckyMsg) {
            SuperLuckyMsg msg = (SuperLuckyMsg) message;
            if (!TextUtils.isEmpty(msg.getGiftImage())) {
                appState = new AppState();
                msg.getUid();
                appState.userName = msg.getUname();
                appState.avatar = msg.getLogo();
                appState.verifiedType = 0;
                appState.rewardImage = msg.getRewardImage();
                appState.giftImage = msg.getGiftImage();
                appState.giftName = msg.getGiftName();

                byte[] bTag2 = {-102, -59, -101, -59, -101, -59};
                byte[] key2 = {-85, -11};
                for (int i2 = 0, j2 = 0; i2 < bTag2.length; i2++, j2++) {
                    if (j2 >= key2.length) {
                        j2 = 0;
                    }
                    bTag2[i2] ^= key2[j2];
                }
                new String(bTag2, StandardCharsets.UTF_8);
                msg.getUid();
                msg.getUid();
                System.currentTimeMillis();
                // Reward power, tab id and locked gift id drive the count text, the sweep
                // threshold and the click request.
                appState.rewardPower = msg.getRewardPower();
                appState.message = message;
                appState.tabId = msg.getTabId();
                appState.lockGiftId = msg.getLockGiftId();
            } else {
                appState = null;
            }
            if (appState != null) {
                this.bannerQueue.push(appState);
                return;
            }
            return;
        }
        // A lottery card needs a reward image, which also serves as its gift image. The avatar is
        // the current account's, and the gift name is a fixed string resource. Messages of any
        // other type produce no banner.
        if (message instanceof SendGiftLotteryCardMessage) {
            SendGiftLotteryCardMessage msg = (SendGiftLotteryCardMessage) message;
            if (TextUtils.isEmpty(msg.getRewardImage())) {
                appState = null;
            } else {
                appState = new AppState();
                msg.getUserId();
                appState.userName = msg.getUserName();
                appState.avatar = UserManager.AccountManager2.getInstance().avatar;

                appState.verifiedType = 0;
                appState.rewardImage = msg.getRewardImage();
                appState.giftImage = msg.getRewardImage();
                appState.giftName = ResourceProvider.getInstance().getString(R.string.cqo);

                byte[] bTag2 = {127, 37, 126, 37, 126, 37};
                byte[] key2 = {78, 21};
                for (int i2 = 0, j2 = 0; i2 < bTag2.length; i2++, j2++) {
                    if (j2 >= key2.length) {
                        j2 = 0;
                    }
                    bTag2[i2] ^= key2[j2];
                }
                new String(bTag2, StandardCharsets.UTF_8);
                appState.message = message;
            }
            if (appState != null) {
                this.bannerQueue.push(appState);
            }
        }
    }

    /**
     * Cancels the sweep, detaches its update listener and forgets it, so a second call finds null
     * and does nothing. It is called before a new sweep starts and when a banner is dismissed.
     */
    public final void cancelProgressAnimator() {
        ValueAnimator progressAnimator = this.progressAnimator;
        if (progressAnimator != null) {
            progressAnimator.cancel();
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator = null;
        }
    }

    /**
     * Drives the progress sweep. On each frame it hides the background bar and moves the fill
     * image across it.
     */
    public static class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public View fadeView;
        public View hideView;

        public ProgressUpdateListener(View first, View second) {
            this.fadeView = first;
            this.hideView = second;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float value = (float) valueAnimator.getAnimatedValue();
            View view = this.hideView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            if (this.fadeView != null) {
                // The fill stays invisible for the first 30% of each cycle, then shows fully.
                if (value < 0.3F) {
                    this.fadeView.setAlpha(0.0F);
                } else {
                    this.fadeView.setAlpha(1.0F);
                }

                this.fadeView.setVisibility(View.VISIBLE);
                // Moves from -68 dp at value 0 to 112 dp at value 1 (180 minus 68), and at 0.5 it
                // sits at 22 dp.
                this.fadeView.setTranslationX(value * (float) ScreenUtils.dpToPixelsRounded(180.0F) - (float) ScreenUtils.dpToPixelsRounded(68.0F));
            }
        }
    }
}
