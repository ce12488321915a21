/*
 * Holds the options of a gift animator. The nested Builder collects the manager, the container,
 * the decode flags and the player factories. build() copies them into the final fields of a new
 * AnimatorBuilder, whose factories go into one DecoderHolder.
 */
package animator;

import android.view.ViewGroup;

import com.beldetia.animation.AnimationManager;

import java.util.ArrayList;
import java.util.List;

import app.animation.base.GiftPlayerFactory;
import app.animation6.AnimationOptions;
import dispatch.DecoderHolder;

public class AnimatorBuilder extends AnimationOptions {

    public final AnimationManager owner;
    public final ViewGroup container;
    public final boolean ready;
    public final boolean autoPlay;
    public final String token;
    public final boolean hardwareDecodeEnabled;
    public final boolean enabled;
    public final String logPath;
    public final DecoderHolder decoderHolder;

    public AnimatorBuilder(Builder builder) {
        super(builder);
        this.owner = builder.animationManager;
        this.container = builder.container;
        this.ready = builder.ready;
        this.autoPlay = builder.autoPlay;
        this.token = builder.token;
        this.hardwareDecodeEnabled = builder.hardwareDecodeEnabled;
        this.enabled = builder.enabled;
        this.logPath = builder.logPath;
        // The holder is made from the Builder's list at construction time.
        this.decoderHolder = new DecoderHolder(builder.factories);
    }

    public static class Builder extends AnimationOptions.Builder<Builder> {
        public AnimationManager animationManager;
        public ViewGroup container;
        public boolean ready;
        /**
         * autoPlay, hardwareDecodeEnabled and enabled start as true, while ready starts as false,
         * so a caller must set ready itself.
         */
        public boolean autoPlay = true;
        public String token;
        public boolean hardwareDecodeEnabled = true;
        public boolean enabled = true;
        public String logPath;
        /**
         * Factories stay in the order addPlayFactory added them.
         */
        public final List<GiftPlayerFactory> factories = new ArrayList<>();

        public Builder addPlayFactory(GiftPlayerFactory factory) {
            factories.add(factory);
            return this;
        }

        public AnimatorBuilder build() {
            // The parent's animation field is set before validate() runs, so animationManager must
            // be set on the Builder before build is called.
            animation = animationManager;
            validate();
            return new AnimatorBuilder(this);
        }
    }
}
