/*
 * Holds one NetworkEngine, made with the holder and never reassigned.
 */
package net.bririzo;

import network.NetworkEngine;

public class RequestHolder {
    public final NetworkEngine engine = new NetworkEngine();
}
