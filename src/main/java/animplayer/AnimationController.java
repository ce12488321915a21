package animplayer;

import com.beldetia.animation.AnimationManager;

/** Holds the animation manager that plays a room's animations, for those who ask what it plays. */
public class AnimationController {
    public AnimationManager animator;
}
