/*
 * Mutable holder for one double animation value, accessed directly.
 */
package app.anim2;

/**
 * 动画值持有者
 */
public class AnimValue {
    public double value;
}
