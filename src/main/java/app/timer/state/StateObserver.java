/*
 * Receives the TimerStateManager whenever that manager dispatches a state or timer change.
 */
package app.timer.state;

public interface StateObserver {
   void onStateUpdate(TimerStateManager manager);
}
