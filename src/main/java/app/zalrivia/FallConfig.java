package app.zalrivia;

/** Settings of a falling-images animation, carried by its FallAnimationConfig. */
public class FallConfig {
}
