package app.anim.config;

/** The options an animation task is played with. */
public class PlayOptions {
}
