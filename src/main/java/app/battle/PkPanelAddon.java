package app.battle;

/** An extra part that a PK panel carries beside its own views. */
public interface PkPanelAddon {
}
