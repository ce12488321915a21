/*
 * Pairs a count with its own TaskConfig, which is created per holder and never replaced because
 * the field is final.
 */
package app.data;

public class ItemHolder {
    public final TaskConfig item = new TaskConfig();
    public int count;

    public ItemHolder(int count) {
        this.count = count;
    }

}
