/*
 * Plays cupid gift animations through the resource animation player, after checking that a cached
 * file derived from the local path exists and is non-empty. The constructor registers the adapter
 * as a lifecycle observer, so onDestroy marks it destroyed and doPlayResource then drops further requests.
 * playResource turns the incoming request into a CupidAnimation, carrying over the bound data, the
 * cache key and a level taken from the timeline. It then hands that animation and the listener to
 * the live chat fragment's main handler.
 */
package com.tellevio.animation.cupid;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.download2.CacheManager;

import com.beldetia.animation.resource.LMResourceAnimationPlayer;
import com.beldetia.user.fra.BaseFra;

import cupid.CupidAnimationHost;
import cupid.animation.CupidAnimationInfo;
import cupid.animation.CupidAnimationOptions;

import java.nio.charset.StandardCharsets;

import animation2.AnimationBusyListener;

import app.livechat.AbstractLiveChatFragment;

import app.log3.LogHelper;

import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;

import app.animation6.ResourceRequest;

import app.text.TextBuilder;

import app.animation.base.AnimationTimeline;

public class LMCupidAnimationPlayAdapter extends LMResourceAnimationPlayer {

    /**
     * Set only by onDestroy and never reset; once true, doPlayResource returns without ever calling the
     * listener.
     */
    public boolean destroyed;
    public CupidAnimationHost host;

    public LMCupidAnimationPlayAdapter(@NonNull CupidAnimationInfo config) {
        super(config);
        this.destroyed = false;
        this.host = config.resource;
        // Registering here is what lets the lifecycle's destroy event reach onDestroy and stop
        // later plays.
        config.animation.lifecycle.addObserver(this);
    }

    @Override
    public void doPlayResource(@NonNull ResourceRequest config, @NonNull AnimationListener2 listener) {
        if (destroyed) {
            return;
        }
        playResource(config, listener);
    }

    @Override
    public boolean canHandle(String localPath) {
        String tag = CacheManager.TAG;
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
        // The checked path is localPath with a decoded suffix appended, so a path p is looked up
        // as p plus that suffix, and true comes back only when the cache manager finds that file
        // non-empty.
        StringBuilder builder = TextBuilder.newBuilderWith(localPath);
        // XOR-decode the file suffix appended to the path
        byte[] suffixBytes = {96, -61, 117, -117, 122, -55, 117, -49, 123, -61, 56, -49, 121, -62, 114, -34, 57, -50, 99, -53, 123};
        byte[] suffixKey = {23, -90};
        for (int i = 0; i < suffixBytes.length; i++) {
            suffixBytes[i] ^= suffixKey[i % suffixKey.length];
        }
        return cacheManager.isFileNonEmpty(builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString());
    }

    @Override
    public void playResource(@NonNull ResourceRequest config, @NonNull AnimationListener2 listener) {
        // XOR-decode the log tag and message
        byte[] tagBytes = {-67, -105, -93, -65, -126, -75, -124, -88, -110, -65, -80, -76, -104, -73, -112, -82, -104, -75, -97, -118, -99, -69, -120, -65, -125};
        byte[] tagKey = {-15, -38};
        for (int i = 0; i < tagBytes.length; i++) {
            tagBytes[i] ^= tagKey[i % tagKey.length];
        }
        byte[] messageBytes = {-47, -20, -64, -7, -32, -18, -56, -19, -64, -12, -56, -17, -49, -96, -62, -11, -47, -23, -59};
        byte[] messageKey = {-95, -128};
        for (int i = 0; i < messageBytes.length; i++) {
            messageBytes[i] ^= messageKey[i % messageKey.length];
        }
        LogHelper.logDebug(new String(tagBytes, StandardCharsets.UTF_8), new String(messageBytes, StandardCharsets.UTF_8), true);
        AnimationTimeline timeline = config.getAnimation();
        // Timelines that are not CupidAnimationOptions leave the level at -1, and that value
        // becomes the animation's index.
        int level = -1;
        if (timeline instanceof CupidAnimationOptions) {
            level = ((CupidAnimationOptions) timeline).level;
        }
        CupidAnimation.Builder builder = new CupidAnimation.Builder();
        AnimationDataBinder.bind(config, builder);
        builder.cacheKey = config.cacheKey;
        builder.index = level;
        CupidAnimation mAnim = builder.build();
        // Precondition: host must be an AnimationBusyListener whose adapter's fragment is an
        // AbstractLiveChatFragment, or this cast throws ClassCastException.
        BaseFra mFragment = (AbstractLiveChatFragment) ((AnimationBusyListener) this.host).adapter.callback;
        // Delivery happens on the fragment's main handler rather than on the caller's thread.
        mFragment.mainHandler.post(new androidx.media3.exoplayer.drm.i_2(mFragment, listener, mAnim, 21));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        this.destroyed = true;
    }
}
