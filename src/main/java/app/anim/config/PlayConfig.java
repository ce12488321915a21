package app.anim.config;

/** How an animation task is played on the room's animation player. Made by its Builder. */
public class PlayConfig {

    public PlayConfig(Builder builder) {
    }

    public static class Builder {
    }
}
