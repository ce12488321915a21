package app.battle;

/** Told when the PK result dialog has closed, by cancel or by its end. */
public interface ResultCallback {
    void onComplete();
}
