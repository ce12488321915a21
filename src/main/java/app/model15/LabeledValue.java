/*
 * Pairs a text label with an integer count; both are public and set by the constructor.
 */
package app.model15;

public class LabeledValue {
    public String text;
    public int count;// 值

    public LabeledValue(String txt, int c) {
        this.text = txt;
        this.count = c;
    }
}
