package app.effect.model;

/** One sound effect that the host can play in the room. */
public class EffectItem {
}
