/*
 * Receives the request id, whether a usable response arrived, and the parsed entry, which
 * ResponseHandler leaves null on failure.
 */
package com.beldetia.common.apisex;

public interface ResultCallback {

    void onResult(String requestId, boolean success, SignatureEntry entry);
}
