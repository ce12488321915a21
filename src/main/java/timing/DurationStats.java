/*
 * Sums phase durations from PhaseTimer, converting each one with toSeconds. The short total covers
 * phases one to three, and the full total adds phases four to six. compute() stores both totals,
 * and the millisecond getters truncate them, so 1.2345 s gives 1234 ms.
 */
package timing;

import app.download3.PhaseTimer;

/**
 * 耗时统计类
 */
public class DurationStats extends PhaseTimer {
    public double totalPhaseSeconds;
    public double shortPhaseSeconds;

    public static double sumAllPhases(PhaseTimer timer) {
        return sumShortPhases(timer) + timer.toSeconds(timer.fourthPhase) + timer.toSeconds(timer.fifthPhase) + timer.toSeconds(timer.sixthPhase);
    }

    public static double sumShortPhases(PhaseTimer timer) {
        return timer.toSeconds(timer.firstPhase) + timer.toSeconds(timer.secondPhase) + timer.toSeconds(timer.thirdPhase);
    }

    @Override
    public void compute() {
        totalPhaseSeconds = sumAllPhases(this);
        shortPhaseSeconds = sumShortPhases(this);
        toString();
    }

    public long getTotalPhaseMillis() {
        return (long) (totalPhaseSeconds * 1000.0);
    }

    public long getShortPhaseMillis() {
        return (long) (shortPhaseSeconds * 1000.0);
    }
}
