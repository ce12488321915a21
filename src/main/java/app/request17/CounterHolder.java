package app.request17;

public class CounterHolder {
    public int counter = 0;
}
