package app.ads.scar.base;

/** A SCAR ad load's error, as the adapters hand it to their error handler. */
public class ScarAdHandler {
}
