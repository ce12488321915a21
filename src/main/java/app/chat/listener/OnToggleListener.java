/*
 * Single-method callback fired when a toggle changes; the boolean carries the new isToAccount
 * state.
 */
package app.chat.listener;

public interface OnToggleListener {
  void onToggled(boolean isToAccount);
}
