/*
 * Factory for animation type 5. It builds one LMSvgaAnimationPlayAdapter from the given layer and
 * shares it among every SvgaAnimationTask it creates, and getAdapter returns that same adapter.
 */
package app.animation5;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.tellevio.animation.svga.LMSvgaAnimationPlayAdapter;
import com.tellevio.animation.svga.SvgaAnimation;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

public class SvgaAnimationFactory extends IAnimationPlayAdapter.Factory {

    public LMSvgaAnimationPlayAdapter adapter;

    public SvgaAnimationFactory(@NonNull GiftViewHolder layer) {

        adapter = new LMSvgaAnimationPlayAdapter(layer);
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager host, @NonNull AnimationData data) {
        // The cast assumes the data given to this factory is an SvgaAnimation; any other data type
        // throws ClassCastException here.
        return new SvgaAnimationTask(host, adapter, (SvgaAnimation) data);
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getType() {
        return 5;
    }
}
