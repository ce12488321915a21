package app.view3;

/** The page that the say-hi list adapters report their row taps to. */
public interface SayhiListener {
}
