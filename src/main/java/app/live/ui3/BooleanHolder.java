/*
 * Mutable box around one boolean, so a flag can be shared and updated.
 */
package app.live.ui3;

/**
 * BooleanHolder - 布尔值持有者类
 */
public class BooleanHolder {
    
    public boolean enabled;
}
