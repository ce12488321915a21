package animation;

import app.animation.player.AnimationInfo;

/**
 * A user shown in a gift animation: the sender or the receiver, with the name and avatar to draw
 * and whether the sender's card is hidden.
 */
public class User extends AnimationInfo {
    public String uid;
    public String logo;
    public boolean hideCard;
}
