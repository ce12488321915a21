/*
 * Mutable pair of an integer index and a text label, both public.
 */
package app.live.ui3;

/**
 * IndexLabelHolder - 索引标签持有者类
 */
public class IndexLabelHolder {
    
    public int index;
    public String label;
}
