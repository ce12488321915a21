package timer;

import java.util.Observer;
import java.util.WeakHashMap;

public class ObservableCountdown extends TickTimer implements TickTimer.TickOwner {
    public final WeakHashMap<Observer, Object> observers = new WeakHashMap<>();
    public final VisibleRange visibleRange = new VisibleRange();
    public volatile boolean notifyEnabled;
    public CountdownCallback callback;

    public interface CountdownCallback {

    }

    public static class VisibleRange {
        public int firstVisible = -1;
        public int lastVisible = -1;
    }

    /**
     * @param millisInFuture    The number of millis in the future until the countdown is done.
     */
    public ObservableCountdown(long millisInFuture) {
        super(millisInFuture, 1000l); //1秒间隔
        owner = this;
    }
}
