package app.nortalio.state;

// The state of a PK match as the match panel shows it: its status (1 counting down to the start,
// 2 running), when the current phase began (elapsedRealtime) and how long each phase lasts.
public class NortaLioState implements NortaLioData {

    public int status;

    public boolean pending;

    public long startTime;

    public int countdownSeconds;

    public int durationSeconds;

    public int getStatus() {
        return status;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
