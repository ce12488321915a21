/*
 * Factory that builds one LMJalviVelAnimationPlayAdapter from the config and hands it to every
 * GiftPlayTask it creates, so all plays from this factory share the adapter and its listener
 * fields. Its type, 4, is the same value that GiftAnimationParams sets as its flags.
 */
package jalvivel.playback;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.tellevio.animation.jalvivel.LMJalviVelAnimationPlayAdapter;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

public class JalviVelAdapterProvider extends IAnimationPlayAdapter.Factory {
    public LMJalviVelAnimationPlayAdapter adapter;

    public JalviVelAdapterProvider(@NonNull GiftPlayConfig jalviVelPlayConfig) {
        this.adapter = new LMJalviVelAnimationPlayAdapter(jalviVelPlayConfig);
    }

    @Override
    public AnimationPlayer create(@NonNull AnimationManager host, @NonNull AnimationData data) {
        // The cast requires data to be a GiftAnimationParams; any other AnimationData throws
        // ClassCastException.
        return new GiftPlayTask(host, this.adapter, (GiftAnimationParams)data);
    }

    @Override
    public IAnimationPlayAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int getType() {
        return 4;
    }
}
