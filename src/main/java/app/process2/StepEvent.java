package app.process2;

/** The step of a running process that a StepListener is told has started. */
public interface StepEvent {
}
