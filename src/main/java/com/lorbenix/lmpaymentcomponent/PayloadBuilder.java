/*
 * Per-platform strategy that turns an order of type P into the payload TextPair.
 */
package com.lorbenix.lmpaymentcomponent;

import androidx.annotation.NonNull;

import app.payment5.TextPair;

public interface PayloadBuilder<P> {
    @NonNull TextPair buildPayload(P order);
}
