/*
 * Animation factory that wraps the given CupidAnimationInfo in one LMCupidAnimationPlayAdapter at
 * construction. It hands that same adapter to every CupidAnimationTask it creates and reports type
 * 2.
 */
package cupid.animation;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.tellevio.animation.cupid.CupidAnimation;
import com.tellevio.animation.cupid.LMCupidAnimationPlayAdapter;

public class CupidAnimationFactory extends IAnimationPlayAdapter.Factory {

    public LMCupidAnimationPlayAdapter adapter;

    public CupidAnimationFactory(@NonNull CupidAnimationInfo animationInfo) {
        adapter = new LMCupidAnimationPlayAdapter(animationInfo);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager manager, @NonNull AnimationData data) {
        // The data is cast to CupidAnimation, so any other AnimationData type throws
        // ClassCastException here.
        return new CupidAnimationTask(manager, adapter, (CupidAnimation) data);
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return adapter;
    }

}
