package app.share3;

/**
 * Hears the outcome of a share; a listener that needs nothing from it implements it as is.
 */
public interface ShareListener {
}
