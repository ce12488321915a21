package app.model4;

/** The service that sends IM messages for the other modules; the holder hands out its implementation. */
public interface ImService {
}
