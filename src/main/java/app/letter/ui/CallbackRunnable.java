/*
 * Runnable that, when run, passes its stored MessageListView to
 * MessageListView.reportVisibleExposures.
 */
package app.letter.ui;

public class CallbackRunnable implements Runnable {
  public final MessageListView target;

  public CallbackRunnable(MessageListView target) {
    this.target = target;
  }

  @Override public void run() {
    MessageListView.reportVisibleExposures(target);
  }
}
