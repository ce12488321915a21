package app.util;

public class IntHolder {
    public int value;

    public IntHolder(int i) {
        this.value = i;
    }
}
