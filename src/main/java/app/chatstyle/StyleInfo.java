/*
 * Mutable style record that ChatBubbleStyle.styleOf fills and its other methods read. The
 * one-argument constructor leaves strokeWidth and offset at 0 and both icon flags false.
 */
package app.chatstyle;

public class StyleInfo {
    public String bubbleUrl;
    public String fontColor;
    public int type;
    public String exclusiveColor;
    /**
     * For type 5 this holds a text color variant code, not a width.
     */
    public int strokeWidth = 0;
    public int offset = 0;
    public boolean hasLeftIcon = false;
    public boolean hasRightIcon = false;
    public boolean artifact;
    public String chatFrame;

    public StyleInfo(int type) {
        this(type, 0, 0, false, false);
    }

    public StyleInfo(int type, int strokeWidth, int offset, boolean hasLeftIcon, boolean hasRightIcon) {
        this.type = type;
        this.strokeWidth = strokeWidth;
        this.offset = offset;
        this.hasLeftIcon = hasLeftIcon;
        this.hasRightIcon = hasRightIcon;
    }
}
