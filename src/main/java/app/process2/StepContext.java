/*
 * Holds the step being started, its queue and its ProcessStepData; StepQueue hands it to each
 * listener's onStart.
 */
package app.process2;

import com.galvatix.video.chat.privatepaylive.process.ProcessStepData;

public class StepContext implements StepEvent {

    public final StepQueue queue;
    public final StepSource source;
    public final ProcessStepData data;

    public StepContext(StepQueue queue, StepSource source, ProcessStepData data) {
        this.queue = queue;
        this.source = source;
        this.data = data;
    }
}
