package app.log3;

/**
 * A lifecycle callback that notifies listeners when they are started and stopped.
 */
public interface LifecycleListener {
  /** Notifies the listener that it is started. */
  void onStart();

  /** Notifies the listener that it is stopped. */
  void onStop();

  LifecycleListener NO_OP = new LifecycleListener() {
          public void onStart() {
          }
  
          public void onStop() {
          }
      };
}
