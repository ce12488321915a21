/*
 * Runnable that shows the countdown tip, subtracts 20 from the manager's countdown and reposts a
 * fresh task 20 seconds later while more than 20 remain. For a countdown of 65 it runs three
 * times, leaving 45, 25 and then 5, where reposting stops.
 */
package app.official.call;

/**
 * Repeats the countdown tip every 20 seconds while more than 20 seconds remain.
 */
public class CountdownTask implements Runnable {
    public final OfficialCallManager manager;
    public final String countdownMessage;

    public CountdownTask(OfficialCallManager manager, String countdownMessage) {
        this.manager = manager;
        this.countdownMessage = countdownMessage;
    }

    @Override
    public void run() {
        if (manager.getListener() != null) {
            manager.getListener().showTip(countdownMessage, false);
        }

        manager.countdown -= 20;
        if (manager.countdown > 20) {
            manager.handler.postDelayed(new CountdownTask(manager, countdownMessage), 20000L);
        }
    }
}
