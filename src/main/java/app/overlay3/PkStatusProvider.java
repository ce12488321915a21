package app.overlay3;

/** Tells the PK overlay the current status of the battle it shows. */
public interface PkStatusProvider {
    int getStatus();
}
