/*
 * Plays SVGA gift animations from cached files. canHandle reports whether the cached file named by
 * the extension plus a fixed suffix is non-empty. doPlayResource drops requests after destruction and
 * otherwise calls playResource. That method builds an SvgaAnimation, resolves its cached file
 * path, inflates a view holding an SVGAImageView, starts decoding the file with a play listener
 * and posts a task that shows the view. onDestroy shares the destroyed flag and handler to stop
 * playback, dismiss any dialog and drop pending posts.
 */
package com.tellevio.animation.svga;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.core3.AppManager;
import app.download2.CacheManager;
import app.animation6.ResourceRequest;
import app.animation5.GiftViewHolder;
import app.animation5.ShowPopupTask;
import app.animation5.SvgaPlayListener;
import app.text.TextBuilder;
import app.widget.EventPopupWindow;

import com.beldetia.animation.resource.LMResourceAnimationPlayer;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import media.loader2.ImageLoader2;

public class LMSvgaAnimationPlayAdapter extends LMResourceAnimationPlayer
{
    public static final int DEFAULT_TYPE = 0;
    
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    public ViewGroup container;
    
    public EventPopupWindow dialog;
    
    public boolean destroyed = false;
    
    public LMSvgaAnimationPlayAdapter(@NonNull GiftViewHolder holder)
    {
        super(holder);
        this.container = holder.container;
        holder.animation.lifecycle.addObserver(this);
    }
    
    @Override
    public void doPlayResource(@NonNull ResourceRequest request, @NonNull AnimationListener2 listener)
    {
        // After onDestroy, requests are dropped without calling the listener.
        if (destroyed)
            return;
        
        playResource(request, listener);
    }
    
    @Override
    public boolean canHandle(String extension)
    {
        String tag = CacheManager.TAG;
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
        // The extension is the prefix; the decoded suffix below is appended to form the path
        // checked by isFileNonEmpty.
        StringBuilder builder = TextBuilder.newBuilder(extension);
        // XOR-decode the stored bytes
        byte[] encodedSuffix = {3, 50, 2, 47, 74, 40, 18, 60, 5};
        byte[] suffixMask = {100, 91};
        int length = encodedSuffix.length;
        int maskLength = suffixMask.length;
        int index = 0;
        int maskIndex = 0;
        // The two-byte mask is applied cyclically: byte i is XORed with suffixMask[i % 2], so the
        // nine bytes use mask bytes 0, 1, 0, 1 and so on.
        while (index < length)
        {
            if (maskIndex >= maskLength)
            {
                maskIndex = 0;
            }
            encodedSuffix[index] ^= suffixMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return cacheManager.isFileNonEmpty(builder.append(new String(encodedSuffix, charset)).toString());
    }
    
    @Override
    public void playResource(@NonNull ResourceRequest request, @NonNull AnimationListener2 listener)
    {
        SvgaAnimation.Builder builder = new SvgaAnimation.Builder();
        AnimationDataBinder.bind(request, builder);
        // Set after binding so the built animation always carries the request's cache key.
        builder.cacheKey = request.cacheKey;
        SvgaAnimation animation = builder.build();
        
        String tag = CacheManager.TAG;
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
        String cacheKey = animation.cacheKey;
        // XOR-decode the stored bytes
        byte[] encodedPart = {-23, -90, -18, -71, -22, -121, -3, -73};
        byte[] partMask = {-113, -44};
        int index = 0;
        int maskIndex = 0;
        while (index < 8)
        {
            if (maskIndex >= 2)
            {
                maskIndex = 0;
            }
            encodedPart[index] ^= partMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The cached path resolved for this key and the first decoded part is the base, and the
        // second decoded suffix is appended to name the file to read.
        StringBuilder pathBuilder = TextBuilder.newBuilder(cacheManager.resolveCachedPath(cacheKey, new String(encodedPart, charset), false));
        byte[] encodedSuffix = {-81, 60, -82, 33, -26, 38, -66, 50, -87};
        byte[] suffixMask = {-56, 85};
        int suffixIndex = 0;
        int suffixMaskIndex = 0;
        // Same cyclic two-byte XOR as above, over nine bytes.
        while (suffixIndex < 9)
        {
            if (suffixMaskIndex >= 2)
            {
                suffixMaskIndex = 0;
            }
            encodedSuffix[suffixIndex] ^= suffixMask[suffixMaskIndex];
            suffixIndex++;
            suffixMaskIndex++;
        }
        final String filePath = pathBuilder.append(new String(encodedSuffix, charset)).toString();
        
        File file = new File(filePath);
        // Inflated without a parent; the view is later handed to ShowPopupTask.
        View showView = LayoutInflater.from(AppManager.application).inflate(R.layout.bqa, null);
        SVGAImageView svgaImageView = showView.findViewById(R.id.iww);
        ImageLoader2 loader = ImageLoader2.instance;
        try
        {
            // The listener wraps this adapter, the animation, the target image view and the
            // caller's listener, so decode results reach playback and the caller.
            loader.decodeStream(new FileInputStream(file),
                "",
                new SvgaPlayListener(this, animation, svgaImageView, listener),
                true,
                null,
                animation.cacheKey
            );
        }
        catch (NumberFormatException | FileNotFoundException e)
        {
            // A missing file is only logged, and the popup below is still posted.
            e.printStackTrace();
        }
        
        // Posted to the main-thread handler, so it runs on the UI thread and is discarded if
        // onDestroy clears the handler first.
        handler.post(new ShowPopupTask(this, showView));
    }
    
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner)
    {
        // Set first so any later doPlayResource returns early.
        destroyed = true;
        if (dialog != null)
            dialog.dismiss();
        
        handler.removeCallbacksAndMessages(null);
    }
}
