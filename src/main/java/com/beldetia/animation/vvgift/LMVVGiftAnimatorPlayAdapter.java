/*
 * Plays gift animation requests on a transparent player view that it lays over the host container.
 * The constructor takes the lifecycle, decoder holder and a new background worker from the host,
 * then builds the view once. playResource turns any request into a GiftAnimationRequest and wraps
 * the caller's callback in a dispatch listener. It then picks a player from the holder's factories
 * by matching priority, falling back to ConversationStore, and posts a task to that player. The
 * initialized flag guards view creation across the constructor and play calls, and onDestroy
 * empties the worker's queue and quits its thread.
 */
package com.beldetia.animation.vvgift;

import app.animation.base.BaseGiftPlayer;
import app.animation.base.GiftPlayerFactory;
import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.animation6.ResourceRequest;
import app.download2.CacheManager;
import app.gift3.AnimatorListener;
import app.log3.LogHelper;
import app.text.TextBuilder;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.trusted.d_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.animation.resource.LMResourceAnimationPlayer;
import com.beldetia.animation.vvgift.bean.BaseVVGiftAnimator;
import com.beldetia.animation.vvgift.bean.VVGiftAnimator;
import com.vvmedia.vvmedia.views.VVPlayerView;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import background.BackgroundWorker;
import dispatch.AnimationDispatchListener;
import animator.AnimatorBuilder;
import dispatch.ConversationStore;
import dispatch.DecoderHolder;

public final class LMVVGiftAnimatorPlayAdapter extends LMResourceAnimationPlayer {

    public BaseVVGiftAnimator animator;
    public VVPlayerView playerView;
    /**
     * Set to true only at the end of initPlayerView, so later calls return early without adding
     * another view or lifecycle observers.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final Lifecycle lifecycle;
    public AnimationDispatchListener listener;
    public AnimatorBuilder host;
    public BaseGiftPlayer currentAnimation;
    /**
     * Log tag decoded once when the class loads, from the data bytes and the two-byte key.
     */
    public static final String TAG2 = xorDecode(new byte[]{-46, 109, -61, 82, -30, 79, -59, 85, -19, 86, -27, 79, -21, 73, -57, 87, -19, 94, -22, 79}, new byte[]{-124, 59});
    public DecoderHolder decoderHolder ;
    public BackgroundWorker worker ;
    public boolean destroyed = false;
    public LMVVGiftAnimatorPlayAdapter(@NonNull AnimatorBuilder host2) {
        super(host2);
        this.host =host2 ;
        lifecycle = host.owner.lifecycle;
        decoderHolder = host.decoderHolder ;
        worker = new BackgroundWorker() ;
        // Runs after host and lifecycle are assigned, because initPlayerView reads host.container
        // and registers with lifecycle.
        initPlayerView();
    }

    // XORs the data with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key repeats over the data: with a two-byte key, bytes 0, 2, 4 use key[0] and bytes
        // 1, 3, 5 use key[1]. The data array is changed in place, and each caller passes a new
        // array literal.
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void doPlayResource( @NonNull ResourceRequest resource, @NonNull AnimationListener2 listener) {
       playResource(resource,listener);
    }


    /**
     * Returns the same object cast when it already is a GiftAnimationRequest, otherwise null,
     * which makes playResource build one.
     */
    public static GiftAnimationRequest asGiftRequest( LMVVGiftAnimatorPlayAdapter giftAnimatorPlayAdapter,   Object raw) {
        return raw instanceof GiftAnimationRequest
                ? (GiftAnimationRequest) raw
                : null;
    }

    @Override
    public boolean canHandle(String path) {
        String cacheTag = CacheManager.TAG;
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
        // True only when the cache holds a non-empty file at the path followed by a decoded
        // suffix.
        return cacheManager.isFileNonEmpty(TextBuilder.newBuilderWith(path).append(xorDecode(new byte[]{83, 54, 66, 41, 67, 52, 8, 33, 11, 45, 85, 116}, new byte[]{37, 64})).toString());
    }


    @Override
    public void playResource(@NonNull ResourceRequest request,   @NonNull AnimationListener2 callback) {

        GiftAnimationRequest giftRequest = asGiftRequest(this,request) ;
        // Plain requests are rebuilt. The binder copies the shared data, then cacheKey, priority
        // and payload are copied over, while transparent stays false and decodeType stays HARD
        // from the builder defaults.
        if (giftRequest == null) {
            GiftAnimationRequest.GiftAnimationRequestBuilder builder = new GiftAnimationRequest.GiftAnimationRequestBuilder();
            AnimationDataBinder.bind(request, builder);
            builder.cacheKey = request.cacheKey;
            builder.priority = request.priority;
            builder.payload = request.payload;
            giftRequest = builder.build();
        }


         // onFinish and onError pass through to the caller's callback unchanged, and onGiftStop
         // reports nothing.
         AnimationDispatchListener adapterListener = new AnimationDispatchListener() {
             @Override
             public void onGiftStart(@NonNull GiftAnimationRequest gift, @NonNull PlayResult result) {
              callback.onFinish(gift,result);
            }

            @Override
            public void onGiftStop(@NonNull GiftAnimationRequest gift, @NonNull PlayResult result) {
            }

            @Override
            public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
               callback.onFinish(data,result);
            }

            @Override
            public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
             callback.onError(data,result);
            }
        };


        LogHelper.logDebug(LMVVGiftAnimatorPlayAdapter.TAG2, xorDecode(new byte[]{40, -42, 58, -48, 47, -126, 62, -38, 62, -63, 46, -42, 62, -126, 45, -44, 60, -53, 61, -42, 123, -64, 46, -47, 50, -52, 62, -47, 40}, new byte[]{91, -94}), true);
        StringBuilder stateMessage = new StringBuilder();
        LogHelper.logDebug(LMVVGiftAnimatorPlayAdapter.TAG2, stateMessage.append(xorDecode(new byte[]{26, -10, 28, -3, 18, -41, 23, -9, 13, -66, 68, -66}, new byte[]{121, -98})).append(this.initialized.get()).toString(), true);

        // Repeats view setup if it has not completed yet; it does nothing once initialized.
        if(!initialized.get()){
            initPlayerView();
        }
        // Kept so getListener can return it for non-transparent requests, or when no player
        // exists.
        this.listener = adapterListener;

        DecoderHolder holder = decoderHolder ;
        Objects.requireNonNull(holder);

        // The first factory whose getType() equals the request priority wins. For example,
        // priority 3 picks the first factory reporting type 3, even if later ones match too.
        int type = giftRequest.priority;
        BaseGiftPlayer player;
        Iterator<GiftPlayerFactory> iterator = holder.factories.iterator();

        while(true) {
            // No factory matched, so the type is logged and ConversationStore plays the request
            // instead. holder.lock must be non-null here, or requireNonNull throws
            // NullPointerException.
            if (!iterator.hasNext()) {
                String holderTag = DecoderHolder.TAG ;
                StringBuilder message = new StringBuilder();
                LogHelper.logMessageWithTrace(holderTag, message.append(xorDecode(new byte[]{88, -76, 94, -89, 79, -93, 109, -81, 95, -93, 84, -124, 78, -75, 82, -88, 94, -75, 72, -26, 94, -76, 73, -87, 73, -22, 27, -92, 78, -75, 82, -88, 94, -75, 72, -110, 66, -74, 94, -26, 6, -26}, new byte[]{59, -58})).append(type).append(xorDecode(new byte[]{-113, -15, -50, -22, -113, -9, -64, -19, -113, -5, -54, -4, -63, -71, -35, -4, -56, -16, -36, -19, -54, -21, -54, -3}, new byte[]{-81, -103})).toString(), true);
                Object fallbackLock = holder.lock;
                Objects.requireNonNull(fallbackLock);

                player = new ConversationStore(giftRequest, this);
                break;
            }

            GiftPlayerFactory factory = iterator.next();
            if (factory.getType() == type) {
                player = factory.createPlayer(giftRequest,this);
                break;
            }
        }

        // Recorded before posting so getListener can route transparent requests to this player.
        // The listener is set first so it is already in place when the posted task runs.
        this.currentAnimation = player;
        player.listener = adapterListener;
        player.postTask(new d_2(this,player,14));
    }


    public void initPlayerView(){
        if(initialized.get())return;

        // The animator is created before the view so both can be registered as lifecycle observers
        // below.
        this.animator =new VVGiftAnimator(this.host, new PlayAdapterHolder(this));

        ViewGroup container = this.host.container;

        VVPlayerView  view = new VVPlayerView(container.getContext());
        playerView = view;
        // Drawing on top with a transparent pixel format lets the surface show over sibling views
        // with a see-through background. The -1 layout values are MATCH_PARENT, filling the
        // container in both directions.
        view.setZOrderOnTop(true);
        view.getHolder().setFormat(PixelFormat.TRANSPARENT);
        container.addView(this.playerView, new ViewGroup.LayoutParams(-1, -1));


        lifecycle.addObserver(this);
        lifecycle.addObserver(animator);

        initialized.set(true);
    }

    @Nullable
    public AnimationDispatchListener getBoundListener() {
        // Returns the inherited callback only when it also implements AnimationDispatchListener,
        // otherwise null.
        AnimationListener2  current = this.callback;
        AnimationDispatchListener result ;
        if (current instanceof AnimationDispatchListener) {
            result =  (AnimationDispatchListener)current ;
        } else {
            result = null;
        }

        return result;
    }

    public   AnimationDispatchListener getListener(@NonNull GiftAnimationRequest request) {

        // Transparent requests go to the current player when one exists, since BaseGiftPlayer is
        // returned as a dispatch listener. Everything else gets the listener from the latest
        // playResource call, which is null before any play.
        if ( request.transparent) {
           BaseGiftPlayer animation = this.currentAnimation ;
            if (animation != null) {

                return animation;
            }
        }

        AnimationDispatchListener  fallback = this.listener;

        return fallback;
    }


    public void onDestroy(@NonNull LifecycleOwner owner) {
        // A null token removes every pending callback and message. The handler may be null, but
        // the thread is quit either way, and destroyed is set last.
        BackgroundWorker currentWorker = worker;
        Handler handler = currentWorker.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        currentWorker.thread.quit();
        destroyed =true;
    }

    /** The listener VVGiftAnimator reports its play, finish and errors through: it holds this adapter. */
    public static class PlayAdapterHolder implements AnimatorListener {
        public final LMVVGiftAnimatorPlayAdapter adapter;

        public PlayAdapterHolder(LMVVGiftAnimatorPlayAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
