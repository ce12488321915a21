/*
 * Shows a row of gift items in a call screen and drives gift animation and vibration. onCreate
 * finds the overlay and gift container under parentContainer, builds an AnimationManager tied to
 * the owner's lifecycle with a set of player and animator factories, and obtains a Vibrator.
 * renderGifts turns the items list into one clickable view per Product, and each click is handled
 * by a GiftItemClickListener given this component. onDestroy marks the component destroyed and
 * cancels any vibration.
 */
package com.misatec.component.gift;

import android.app.Activity;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.async.pool.ParamEncoder;

import app.chat.util.ChatUtils;

import app.data.Product;

import app.remote2.PageCache;

import app.res.ResourceProvider;

import app.util.AppUtils;

import app.util3.ScreenUtils;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import giftclick.GiftItemClickListener;

import com.beldetia.animation.AnimationManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.manager.room.gift.IGiftManager;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import animator.AnimatorBuilder;
import animator.AnimatorAdapter;

public class ChatCallGiftComponent implements GiftContract, DefaultLifecycleObserver {

    /**
     * Held weakly so the component does not keep the Activity reachable; every use calls get() and
     * checks the result for null.
     */
    @NonNull
    public final WeakReference<Activity> activityRef;

    @NonNull
    public final ViewGroup parentContainer;

    public AnimationManager animationManager;
    public FrameLayout overlayFrame;

    /**
     * renderGifts reads this list in order, so insertion order is the on-screen order; entries are
     * typed Object and checked with instanceof.
     */
    public final List<Object> items = new LinkedList<>();
    public ViewGroup giftContainer;
    public boolean destroyed = false;
    public final boolean isCaller;
    public ChatCallRoomInfo roomInfo;
    public Vibrator vibrator;
    public IGiftManager giftManager;
    public Item listener;

    public ChatCallGiftComponent(Activity activity, @NonNull ViewGroup parentContainer, boolean isCaller) {
        activityRef = new WeakReference<>(activity);
        this.parentContainer = parentContainer;
        this.isCaller = isCaller;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        overlayFrame = parentContainer.findViewById(R.id.cio);
        giftContainer = parentContainer.findViewById(R.id.fvd);

        // init animation
        Activity activity = activityRef.get();
        // Animation setup is skipped when the Activity is already gone, which leaves
        // animationManager null.
        if (activity != null) {
            String tag = AnimationManager.logTag;
            AnimationManager.Config config = new AnimationManager.Config();
            config.activity = activity;
            config.lifecycle = owner.getLifecycle();
            config.callbacks = new ChatUtils();
            animationManager = new AnimationManager(config);
            // config adapters
            AnimatorBuilder.Builder builder = new AnimatorBuilder.Builder();
            builder.animationManager = animationManager;
            builder.container = overlayFrame;
            builder.ready = PageCache.getInstance().isReady();
            builder.autoPlay = false;
            builder.token = AppUtils.buildToken();
            builder.addPlayFactory(new gift.GiftPlayerFactory());
            builder.addPlayFactory(new gift.animation.GiftAnimatorFactory());
            builder.addPlayFactory(new app.gift.data.GiftPlayerFactory());
            builder.addPlayFactory(new zendalin.VvGiftPlayerFactory());
            builder.addPlayFactory(new app.gift.animation.GiftAnimatorFactory());
            builder.addPlayFactory(new app.gift.animation4.VvGiftPlayerFactory());
            // All six factories go into one builder, and the built adapter is wrapped in
            // AnimatorAdapter before it is registered with the manager.
            AnimatorBuilder adapter = builder.build();
            animationManager.registerAdapter(new AnimatorAdapter(adapter));
        }
        // init vibrator
        if (vibrator == null && activityRef.get() != null) {
            // The null check keeps an existing Vibrator. The service result is cast directly, so
            // the rebuilt name must resolve to a Vibrator service.
            Activity current = activityRef.get();
            // Rebuilds the service name by XOR-ing the eight bytes with the two-byte key used in
            // turn, then decodes it as UTF-8; the loop bounds 8 and 2 match the array lengths.
            byte[] bytes = {-103, -86, -115, -79, -114, -73, -128, -79};
            byte[] key = {-17, -61};
            int byteIndex = 0;
            int keyIndex = 0;
            while (byteIndex < 8) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[byteIndex] ^= key[keyIndex];
                byteIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            vibrator = (Vibrator) current.getSystemService(new String(bytes, charset));
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroyed = true;
        // Cancelling stops any vibration still running, so it does not outlast the screen.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Does nothing until onCreate has found giftContainer. An empty items list hides the container
     * and returns before any views are removed.
     */
    public final void renderGifts() {
        if (giftContainer == null) {
            return;
        }
        if (items.isEmpty()) {
            if (giftContainer != null) {
                giftContainer.setVisibility(View.GONE);
            }
            return;
        }
        // Old views are removed so that each call rebuilds the row rather than appending
        // duplicates.
        giftContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(giftContainer.getContext());
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (!(item instanceof Product)) {
                return;
            }
            Product product = (Product) item;
            // Inflating with giftContainer as root but without attaching gives the view layout
            // params generated by the parent, and the LinearLayout.LayoutParams cast below relies
            // on that.
            View view = inflater.inflate(R.layout.crs, giftContainer, false);
            LMTextView count = view.findViewById(R.id.kgw);
            RetryImageView image = view.findViewById(R.id.eme);
            ShapeImageView coin = view.findViewById(R.id.iv_coin);
            // With three products, the first view keeps its margin and the second and third each
            // get an 8 dp start margin, converted to rounded pixels.
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(8.0F));
                view.setLayoutParams(layoutParams);
            }
            // A code of zero or less marks the gift as free: the label shows the R.string.kqj text
            // and the coin icon is hidden. Otherwise the code itself is shown with the coin, so a
            // code of 10 shows "10".
            boolean isFree = product.code <= 0;
            count.setAppText(!isFree ? String.valueOf(product.code) : ResourceProvider.getInstance().getString(R.string.kqj));
            coin.setVisibility(isFree ? View.GONE : View.VISIBLE);
            image.loadUrlWithFallback(product.url, -1);
            view.setOnClickListener(new GiftItemClickListener(this, isFree, product));
            giftContainer.addView(view);

            // Only products whose typeCode equals 61 make this extra ParamEncoder.m call. Its two
            // string arguments are rebuilt by the same repeating two-byte XOR and UTF-8 decoding.
            if (product.typeCode == 61) {
                byte[] firstBytes = {45, -107, 45};
                byte[] firstKey = {28, -29};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 3) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String first = new String(firstBytes, charset);
                byte[] secondBytes = {-79, 81, -91, 72, -92, 85};
                byte[] secondKey = {-62, 33};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 6) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                ParamEncoder.m(first, new String(secondBytes, secondCharset));
            }
        }
        // The container is made visible only after every view has been added.
        if (giftContainer != null) {
            giftContainer.setVisibility(View.VISIBLE);
        }
    }

    public interface GiftConstants {

        /**
         * Computed once, when the interface is first initialized; initValue always returns "6700",
         * the decimal string of 6700.
         */
        String value = initValue();

        static String initValue() {
            byte[] firstBytes = {-66, 31, -65, 21, -71, 8, -81, 31, -103, 8, -96};
            byte[] firstKey = {-52, 122};
            int firstLength = firstBytes.length;
            int firstKeyLength = firstKey.length;
            int firstIndex = 0;
            int firstKeyIndex = 0;
            while (firstIndex < firstLength) {
                if (firstKeyIndex >= firstKeyLength) {
                    firstKeyIndex = 0;
                }
                firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(firstBytes, charset);
            byte[] secondBytes = {111, -28, 97};
            byte[] secondKey = {6, -119};
            int secondLength = secondBytes.length;
            int secondKeyLength = secondKey.length;
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < secondLength) {
                if (secondKeyIndex >= secondKeyLength) {
                    secondKeyIndex = 0;
                }
                secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondBytes, secondCharset);
            return String.valueOf(6700);
        }
    }

    /** The animation type of a gift that the call's gift animation plays. */
    public static final class AnimationType {
        public static final String FREE_GIFT = "free_gift";
    }
}
