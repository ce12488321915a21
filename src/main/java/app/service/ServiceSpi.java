package app.service;

/** A built-in service implementation that TextHelper.loadServiceIterator hands out. */
public interface ServiceSpi {
}
