package app.chat3;

/** The settings a StateGate may be created with; a gate created with them keeps no lock of its own. */
public final class InitParams {
}
