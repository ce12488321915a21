/*
 * Plays a gift animation from a cached resource directory inside a full-size view that it adds to
 * the caller's container. playResource builds a config from the request, resolves the cached
 * directory and parses its layout config. It then may start two asynchronous image loads, one for
 * the top slot and one for the bottom. Those load listeners, and playResource itself, all call
 * playWithBitmaps, which applies the config to the view only once both loaded flags are set. The
 * view's completion is routed through onFinish to the per-request listener and then to the
 * inherited callback. A lifecycle destroy stops the view and sets the flag that load-error
 * listeners check.
 */
package animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.animation.resource.LMResourceAnimationPlayer;
import com.beldetia.live.utils.CommonsSDK;

import app.animation.base.AnimationTimeline;
import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.animation6.ResourceRequest;
import app.download2.CacheManager;
import app.gift.animation3.GiftAnimationParams;
import app.gift.animation3.GiftContextHolder;
import app.gift.animation3.GiftMessageBuilder;
import giftcontext.DefaultGiftContext;
import app.gift.data.GiftData;
import app.gift.data.GiftParams;
import app.text.TextBuilder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * 礼物动画播放器
 */
public class GiftResourceAnimationPlayer extends LMResourceAnimationPlayer implements AnimationListener2 {

    public static final int DEFAULT_INDEX = 0;

    /* 销毁标志 */
    public boolean destroyed = false;

    /* 动画容器视图 */
    public AnimatedView playerView;


    /* 礼物动画上下文 */
    public GiftContextHolder giftContext;

    /* 完成监听器 */
    public AnimationListener2 pendingListener;


    /**
     * Registers this player both as the view's completion listener and as a lifecycle observer, so
     * the view's end events reach onFinish and a destroy reaches onDestroy.
     */
    public GiftResourceAnimationPlayer(@NonNull GiftAnimationParams params) {

        super(params);

        final ViewGroup container = params.container;

        final Context context = container.getContext();

        playerView = new AnimatedView(context);

        playerView.setOnCompletionListener(this);

        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // May be null. playWithBitmaps checks for that, but playResource casts and dereferences it
        // directly.
        giftContext = params.callback;

        params.animation.lifecycle.addObserver(this);

    }


    @Override
    public void doPlayResource(@NonNull ResourceRequest request, @NonNull AnimationListener2 listener) {
        playResource(request, listener);
    }

    /**
     * Reports whether the cache holds a non-empty file whose path is the cache key followed by a
     * suffix built at runtime.
     */
    @Override
    public boolean canHandle(String cacheKey) {
        final CacheManager cacheManager = CacheManager.Holder.INSTANCE;

        final StringBuilder builder = TextBuilder.newBuilderWith(cacheKey);

        // The suffix is produced by XORing each byte with the key bytes in turn, with k wrapping
        // back to 0 after the last key byte. It is then read as UTF-8.
        byte[] suffix = {-80, 63, -31, 60, -22, 98, -25};
        byte[] key = {-128, 18};
        int i = 0;
        int k = 0;
        while (i < suffix.length) {
            if (k >= key.length) {
                k = 0;
            }
            suffix[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;

        return cacheManager.isFileNonEmpty(builder.append(new String(suffix, charset)).toString());

    }


    /**
     * Called up to three times per request: once by playResource and once by each image listener.
     * Every call before the second slot is ready returns without doing anything.
     */
    public final void playWithBitmaps(@NonNull AnimationConfig config, @NonNull AnimationTimeline timeline, String dirPath, ConfigParser.ResourceConfig resourceConfig, String topLabel, String bottomLabel, AtomicBoolean[] loaded, Bitmap[] bitmaps) {

        GiftParams giftParams;

        // A timeline that is not GiftParams gets fresh defaults, so the reduced-volume branch
        // depends on it being a GiftParams.
        if (timeline instanceof GiftParams) {
            giftParams = (GiftParams) timeline;
        } else {
            giftParams = new GiftParams();
        }

        if (loaded[0].get() && loaded[1].get()) {

            final int delay;

            // A retryCount of 0 becomes a delay of 1; any other value passes through. For example,
            // 0 gives 1 and 3 gives 3.
            if (config.retryCount == 0) {

                delay = 1;

            } else {

                delay = config.retryCount;
            }


            final AnimatedView.Params params = new AnimatedView.Params();

            params.dirPath = dirPath;

            params.topLabel = topLabel;

            params.bottomLabel = bottomLabel;

            params.topImage = bitmaps[0];

            params.bottomImage = bitmaps[1];

            params.delay = delay;

            if (giftContext != null) {

                /* 声音未开启时静音播放 */
                if (((DefaultGiftContext) giftContext).room.settings.isSoundEnabled()) {

                    // The volume is halved when the gift params report loaded. Otherwise it plays
                    // at full volume.
                    params.volume = giftParams.loaded ? 0.5f : 1.0f;

                } else {
                    params.volume = 0.0f;
                }

            } else {

                // With no gift context, the sound setting cannot be read, so only the loaded flag
                // decides the volume.
                params.volume = giftParams.loaded ? 0.5f : 1.0f;
            }


            playerView.applyConfig(resourceConfig, params);
        }

    }


    @Override
    public void playResource(@NonNull ResourceRequest resourceConfig, @NonNull AnimationListener2 listener) {

        final AnimationConfig.ConfigBuilder builder = new AnimationConfig.ConfigBuilder();

        AnimationDataBinder.bind(resourceConfig, builder);

        builder.cacheKey = resourceConfig.cacheKey;

        builder.retryCount = resourceConfig.retryCount;

        builder.payload = resourceConfig.payload;

        final AnimationConfig config = builder.build();

        // Stored before any early return, so both the 5000 and 5001 results also go through this
        // listener.
        pendingListener = listener;

        final GiftData state = config.getState();

        String topLabel = config.getInfoName();

        String topImage = config.getInfoPath();

        String bottomLabel = config.getExtraName();

        String bottomImage = config.getExtraPath();

        CommonsSDK.GiftType giftType = state.type;

        int categoryId = state.status;

        String giftName = state.giftName;

        // Index 0 is the top slot and index 1 is the bottom slot. Both arrays are shared with the
        // load listeners, which fill them in asynchronously.
        AtomicBoolean[] loaded = new AtomicBoolean[]{new AtomicBoolean(false), new AtomicBoolean(false)};

        Bitmap[] bitmaps = new Bitmap[]{null, null};

        // A second runtime-built suffix, assembled with the same XOR loop as in canHandle. It is
        // passed to resolveCachedPath together with false.
        byte[] suffix = {-23, -98, -18, -127, -22, -65, -3, -113};
        byte[] key = {-113, -20};
        int i = 0;
        int k = 0;
        while (i < 8) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;

        final String cacheKey = CacheManager.Holder.INSTANCE.resolveCachedPath(config.cacheKey, new String(suffix, charset), false);

        // No resolved path ends the request immediately with result code 5000, and nothing is
        // parsed or loaded.
        if (TextUtils.isEmpty(cacheKey)) {

            listener.onFinish(config, new PlayResult(5000));

        } else {

            // A null label becomes an empty string before it is handed to the listeners and the
            // view.
            if (topLabel == null) {
                topLabel = "";
            }


            ConfigParser.ResourceConfig parsed = null;

            // A parse failure is only printed, so parsed stays null and the request finishes with
            // code 5001.
            try {
                parsed = ConfigParser.loadConfig(cacheKey);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }


            if (parsed != null) {

                String text = GiftMessageBuilder.buildGiftMessage(config, ((DefaultGiftContext) giftContext).getMessageOption());

                /* 直接赋值字符串 */
                if (parsed.contentTextInfo != null) {

                    // Style 1 shows the request's text verbatim. Every other style, and a missing
                    // contentTextInfo, uses the built gift message.
                    if (parsed.contentTextInfo.style == 1) {
                        text = bottomLabel;

                    } else {
                        text = GiftMessageBuilder.buildGiftMessage(config, ((DefaultGiftContext) giftContext).getMessageOption());
                    }
                }

                ConfigParser.ExtendedInfo topLayout = parsed.titleLayout;

                ConfigParser.ExtendedInfo contentLayout = parsed.contentLayout;


                if (topLayout != null) {

                    // For a non-COMMON gift, a null top image is replaced by an empty string
                    // before it is used as the image URL.
                    if (giftType != CommonsSDK.GiftType.COMMON && topImage == null) {
                        topImage = "";
                    }

                    /* 类别 12 且礼物名非空时使用礼物名 */
                    String imageUrl;

                    // Category 12 with a non-empty gift name loads the gift name as the image URL
                    // instead of the top image.
                    if (categoryId == 12 && !TextUtils.isEmpty(giftName))
                        imageUrl = giftName;
                    else
                        imageUrl = topImage;

                    CommonsSDK.loadImage(imageUrl, new FirstImageLoadListener(this, bitmaps, loaded, config, cacheKey, parsed, topLabel, text));

                } else {
                    // Without a title layout, the top slot counts as ready with no bitmap, so only
                    // the bottom slot can hold up playback.
                    loaded[0].set(true);
                    bitmaps[0] = null;
                }

                if (contentLayout != null) {

                    CommonsSDK.loadImage(bottomImage, new SecondImageLoadListener(this, bitmaps, loaded, config, cacheKey, parsed, topLabel, text));

                } else {
                    bitmaps[1] = null;
                    loaded[1].set(true);
                }

                // Covers the case where neither layout exists, or where both loads already
                // finished. Otherwise this call returns early and a listener triggers playback
                // later.
                playWithBitmaps(config, config.getAnimation(), cacheKey, parsed, topLabel, text, loaded, bitmaps);


            } else {

                listener.onFinish(config, new PlayResult(5001));
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The flag keeps late load errors from decoding fallback images after destroy.
        destroyed = true;
        if (playerView != null)
            playerView.stop();
    }

    @Override
    public void onFinish(@NonNull AnimationData config, @NonNull PlayResult result) {

        // The request listener is notified once and then dropped, so a repeated finish reaches
        // only the inherited callback.
        if (pendingListener != null) {
            pendingListener.onFinish(config, result);
            pendingListener = null;
        }

        if (callback != null) {
            callback.onFinish(config, result);
        }
    }

    @Override
    public void onError(@NonNull AnimationData config, @NonNull PlayResult result) {

        // Unlike onFinish, the pending listener is kept after an error.
        if (pendingListener != null) {
            pendingListener.onError(config, result);
        }

        if (callback != null) {
            callback.onError(config, result);
        }
    }
}
