package app.seat;

/** Whether the host may lock the seats of a multi-guest call; the seat menu shows only then. */
public class SeatLockState {
    public boolean enabled;
}
