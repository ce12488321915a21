package util;

import app.util.ReadyGate;

/** Runs the work at once when the gate is ready, or leaves it in the gate's pending list. */
public class ReadyGateTask implements Runnable {
    public final ReadyGate gate;
    public final Runnable work;

    public ReadyGateTask(ReadyGate gate, Runnable work) {
        this.gate = gate;
        this.work = work;
    }

    @Override
    public void run() {
        if (gate.ready) {
            work.run();
        } else {
            gate.pending.add(work);
        }
    }
}
