package app.share3;

/** The service that offers the share channels; the share panel lists channels only while one is installed in ServiceHolder. */
public interface ShareService {
}
