package app.timing;

/** The settings a video holder plays with; a holder always keeps one, made by the factory. */
public class PlayerSettings {
}
