package app.chat.service;

/** A handler of the check-in service's dialogs and requests. */
public interface ServiceListener {
}
