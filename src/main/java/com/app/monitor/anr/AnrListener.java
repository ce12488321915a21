/*
 * Marker interface with no methods; listeners are cast to AnrLogWriter to write.
 */
package com.app.monitor.anr;

public interface AnrListener {
}
