/*
 * Factory that owns one LMWebpAnimationPlayAdapter built from a GiftAnimConfig. It hands that same
 * adapter to every AnimPlayTask it creates, so all players from one factory share it.
 */
package app.gift.animation2;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.animation.webp.LMWebpAnimationPlayAdapter;
import com.beldetia.animation.webp.WebpAnimationData;

public class AnimAdapterFactory extends IAnimationPlayAdapter.Factory
{
    public LMWebpAnimationPlayAdapter adapter;

    public AnimAdapterFactory(@NonNull GiftAnimConfig options)
    {
        this.adapter = new LMWebpAnimationPlayAdapter(options);

    }

    @Override public int getType()
    {
        return -3;
    }

    @Override public IAnimationPlayAdapter getAdapter()
    {
        return adapter;
    }

    @Override public AnimationPlayer create(@NonNull AnimationManager host, @NonNull AnimationData data)
    {
        // The cast means that passing any AnimationData that is not a WebpAnimationData throws
        // ClassCastException here.
        return new AnimPlayTask(host, adapter, (WebpAnimationData) data);
    }
}
