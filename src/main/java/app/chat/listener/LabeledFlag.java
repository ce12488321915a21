/*
 * Pairs a text value with a boolean flag, both mutable.
 */
package app.chat.listener;

public class LabeledFlag {
    public String text;
    public boolean flag;

    public LabeledFlag(String str, boolean z) {
        this.text = str;
        this.flag = z;
    }
}
