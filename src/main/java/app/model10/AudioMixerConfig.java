package app.model10;

/**
 * A source whose audio a live engine mixes into the stream it pushes, such as the AI chat's spoken
 * answers; engines are handed it when external mixing starts.
 */
public interface AudioMixerConfig {
}
