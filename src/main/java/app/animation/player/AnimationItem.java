/*
 * Pairs an animation manager with an AnimationListener2, built through a builder that can check
 * that the manager is present.
 */
package app.animation.player;

import java.nio.charset.StandardCharsets;

public class AnimationItem
{
    public com.beldetia.animation.AnimationManager animation;
    public AnimationListener2 listener;

    /**
     * Does not call validate, so a builder with a null animation still yields an item unless the
     * caller validates first.
     */
    public AnimationItem(final Builder builder) {
        super();
        this.animation = builder.animation;
        this.listener = builder.listener;
    }

    public static class Builder<T extends Builder>
    {
        public com.beldetia.animation.AnimationManager animation;
        public AnimationListener2 listener;

        /**
         * Returns quietly when animation is set. Otherwise it throws IllegalArgumentException with
         * a message made by XORing bytes with a two-byte key. The listener is not checked and may
         * be null.
         */
        public void validate() {
            if (this.animation != null) {
                return;
            }
            byte[] b = new byte[0];
            byte[] bkey = new byte[]{(byte)151, 13};
            for (int i = 0; i < b.length; ++i) {
                b[i] = (byte)(b[i] ^ bkey[i % bkey.length]);
            }
            throw new IllegalArgumentException(new String(b, StandardCharsets.UTF_8));
        }
    }
}
