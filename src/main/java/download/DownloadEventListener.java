package download;

/** Told of the events of the room's resource downloads; the live room activity listens. */
public interface DownloadEventListener {
}
