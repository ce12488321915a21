package app.model19;

/**
 * 标签数量
 */
public class LabelCount {

    /**标签名 */
    public String label;

    /**同标签数量 */
    public int count;
}
