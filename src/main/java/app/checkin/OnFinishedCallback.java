/*
 * A single-method callback that signals that a step has finished.
 */
package app.checkin;

public interface OnFinishedCallback {
	void onFinished();
}
