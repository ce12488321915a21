package panel;

/** What a bag gift panel hands its panel work on to; the panel keeps it for its host. */
public interface PanelDelegate {
}
