/*
 * Mutable box for one string, set at construction and changeable afterward.
 */
package app.live.ui3;

/**
 * StringHolder - 字符串持有者类
 */
public class StringHolder {
    
    public String text;
    
    public StringHolder(String text) {
        this.text = text;
    }
}
