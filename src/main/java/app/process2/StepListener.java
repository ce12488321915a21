/*
 * Callbacks StepQueue fires as each step starts and when it flushes.
 */
package app.process2;

import app.ranking.Inventory;

public interface StepListener {

    void onStart(StepEvent event);

    void onFinish(int requestId, boolean isCancel, Inventory inventory);
}
