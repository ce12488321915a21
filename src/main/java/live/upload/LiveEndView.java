package live.upload;

/** The screen that shows the end of an upload live and receives its retried result. */
public interface LiveEndView {
}
