package com.component.oxen.push;

/**
 * Receives the pusher's native events; OxenPush hands them on through the record's callbacks.
 */
public interface PushListener {
}
