package app.media.thumb;

/** What the report request's callback is handed: the presenter that sent the request. */
public interface ReportHolder {
}
