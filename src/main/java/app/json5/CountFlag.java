/*
 * Holds a count with an on/off flag; both are public and set by the constructor.
 */
package app.json5;

public class CountFlag {
    public int count;
    public boolean enabled;

    public CountFlag(int cnt, boolean flg) {
        this.count = cnt;
        this.enabled = flg;
    }
}
