/*
 * Accumulates two running long totals, two one-step counters, a one-way flag, and the latest
 * status code and exception in one mutable record.
 */
package com.applovin.impl.sdk.d;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public final class e_2
{
    private long a;
    private long b;
    private boolean c;
    private long d;
    private long e;
    private int f;
    private Exception g;
    
    @Override
    public String toString() {
        final XorCodec codec = CryptoTables.codec;
        // Prints a through e only; the status code and exception are left out.
        return codec.decode(new byte[0], new byte[0]) + this.a + codec.decode(new byte[0], new byte[0]) + this.b + codec.decode(new byte[0], new byte[0]) + this.c + codec.decode(new byte[0], new byte[0]) + this.d + codec.decode(new byte[0], new byte[0]) + this.e + "}";
    }
    
    public void a() {
        this.c = true;
    }
    
    /**
     * Overwrites the stored code, so only the most recent status code is kept, and likewise only
     * the most recent exception.
     */
    public void a(final int statusCode) {
        this.f = statusCode;
    }
    
    /**
     * Adds rather than replaces, so a(5) followed by a(3) leaves a total of 8.
     */
    public void a(final long value) {
        this.a += value;
    }
    
    public void a(final Exception error) {
        this.g = error;
    }
    
    public void b() {
        ++this.d;
    }
    
    public void b(final long value) {
        this.b += value;
    }
    
    public void c() {
        ++this.e;
    }
    
    public Exception d() {
        return this.g;
    }
    
    public int e() {
        return this.f;
    }
}
