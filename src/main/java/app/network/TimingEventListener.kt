/*
 * Implements OkHttp's EventListener callbacks so that most of them stamp
 * SystemClock.elapsedRealtime() into one field of the RequestTimings object held in timings, while
 * the rest read the clock without assigning anything. Only connectEnd through dnsStart,
 * requestHeadersEnd and responseHeadersEnd call super first; the other overrides replace the base
 * behaviour entirely. Besides times, connectStart records the remote address and any proxy,
 * dnsStart stores the value returned by NetworkInfoProvider.getInstance().getInfo(false), and callFailed,
 * connectFailed and dnsEnd each write text into networkType, so whichever of those runs last
 * decides its final value. The listener keeps no state of its own apart from the timings
 * reference. Callers therefore read the results from that object, and because every field is
 * overwritten outright, a callback that fires twice leaves only its latest value.
 */
package app.network

import android.os.SystemClock
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.charset.StandardCharsets
import java.util.Objects
import kotlin.experimental.xor

// Records timestamps of a call's stages into the shared timings. Each callback also
// decodes an XOR-obfuscated label, which is discarded unless stored as the failure reason.
class TimingEventListener(var timings: RequestTimings) : EventListener() {
    /**
     * Stores the current time in responseEndTime, replacing any earlier value, then builds a
     * 13-byte string from the table below.
     */
    override fun callEnd(call: Call) {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and is not moved
        // by wall-clock changes. Subtracting two stored fields therefore gives a duration even if
        // the user adjusts the clock mid-call.
        timings.responseEndTime = SystemClock.elapsedRealtime()
        val bytes = byteArrayOf(
            (-0x7d).toByte(),
            (-0x28).toByte(),
            (-0x79).toByte(),
            (-0x3a).toByte(),
            (-0x70).toByte(),
            (-0x2a).toByte(),
            (-0x72).toByte(),
            (-0x27).toByte(),
            (-0x7d).toByte(),
            (-0x36).toByte(),
            (-0x76).toByte(),
            (-0x25).toByte(),
            (-0x75).toByte()
        )
        // The two-byte key is applied alternately: key[0] to even positions and key[1] to odd
        // ones.
        val key = byteArrayOf((-0x31).toByte(), (-0x6b).toByte())
        var keyIndex = 0
        var i = 0
        // The bound 13 equals the table length written out by hand. Adding bytes without raising
        // it leaves the extra bytes untouched, and removing bytes below it throws
        // ArrayIndexOutOfBoundsException.
        while (i < 13) {
            // keyIndex wraps once it reaches 2. For i = 0..12 it therefore runs 0,1,0,1,…,0, so
            // the last byte, i = 12, uses key[0].
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            // The XOR is done in place on a fresh array created by byteArrayOf on each invocation.
            // Repeated callbacks therefore never XOR the same bytes twice.
            bytes[i] = bytes[i] xor key[keyIndex]
            ++i
            ++keyIndex
        }
        // This String constructor replaces malformed UTF-8 sequences with U+FFFD instead of
        // throwing.
        String(bytes, StandardCharsets.UTF_8)
    }

    /**
     * Stamps fallbackEndTime and then sets networkType to a 16-byte string built from the table;
     * unlike connectFailed, the exception's text is not added to it.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        timings.fallbackEndTime = SystemClock.elapsedRealtime()
        val bytes = byteArrayOf(
            0x5f.toByte(),
            0x7d.toByte(),
            0x5b.toByte(),
            0x63.toByte(),
            0x4c.toByte(),
            0x73.toByte(),
            0x52.toByte(),
            0x7c.toByte(),
            0x5f.toByte(),
            0x6f.toByte(),
            0x55.toByte(),
            0x71.toByte(),
            0x5a.toByte(),
            0x7c.toByte(),
            0x56.toByte(),
            0x74.toByte()
        )
        val key = byteArrayOf(0x13.toByte(), 0x30.toByte())
        var keyIndex = 0
        var i = 0
        // 16 matches the table length; with an even count each key byte is used exactly 8 times.
        while (i < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            bytes[i] = bytes[i] xor key[keyIndex]
            ++i
            ++keyIndex
        }
        // networkType is also assigned in connectFailed and in dnsEnd when no addresses arrive, so the order in
        // which these callbacks run decides what the field finally holds.
        timings.networkType = String(bytes, StandardCharsets.UTF_8)
        timings.networkType
    }

    /**
     * Reads the clock and checks timings for null but assigns no field, so RequestTimings is left
     * exactly as it was.
     */
    override fun callStart(call: Call) {
        timings.let {
            SystemClock.elapsedRealtime()
            // Inside let, it and timings are the same object, so both checks test one reference.
            // Each throws NullPointerException on null and otherwise has no effect.
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0xc.toByte(),
                0x79.toByte(),
                8.toByte(),
                0x67.toByte(),
                0x1f.toByte(),
                0x77.toByte(),
                1.toByte(),
                0x78.toByte(),
                0xc.toByte(),
                0x6b.toByte(),
                0x13.toByte(),
                0x60.toByte(),
                1.toByte(),
                0x66.toByte(),
                0x14.toByte()
            )
            val key = byteArrayOf(0x40.toByte(), 0x34.toByte())
            var keyIndex = 0
            var i = 0
            // 15 is odd, so key[0] covers positions 0,2,…,14 (8 bytes) and key[1] covers 1,3,…,13
            // (7 bytes).
            while (i < 15) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Lets the base implementation run first, then stamps requestEndTime; the address, proxy and
     * protocol reach only super.
     */
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        // Because super runs before timings is touched, an exception thrown from the base class
        // leaves requestEndTime at its previous value.
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        timings.let {
            it.requestEndTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            val bytes = byteArrayOf(
                0x63.toByte(),
                0x32.toByte(),
                0x67.toByte(),
                0x2c.toByte(),
                0x70.toByte(),
                0x3c.toByte(),
                0x60.toByte(),
                0x31.toByte(),
                0x61.toByte(),
                0x3a.toByte(),
                0x6c.toByte(),
                0x2b.toByte(),
                0x70.toByte(),
                0x3a.toByte(),
                0x61.toByte(),
                0x3b.toByte()
            )
            val key = byteArrayOf(0x2f.toByte(), 0x7f.toByte())
            var keyIndex = 0
            var i = 0
            // Unlike most callbacks here, this loop and its wrap test use bytes.size and key.size.
            // The table or key can change length without the bounds being edited.
            while (i < bytes.size) {
                if (keyIndex >= key.size) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Forwards to super, stamps requestTimeFallback, and overwrites networkType with a 20-byte
     * string from the table followed by the exception's text.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioException: IOException
    ) {
        // The call, address, proxy and exception are passed through, but the protocol argument is
        // replaced by null in the call to super.
        super.connectFailed(call, inetSocketAddress, proxy, null, ioException)
        timings.let {
            // This stamp is taken before networkType is rebuilt, so it reflects the moment the
            // callback started rather than the end of the string work.
            it.requestTimeFallback = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            // The builder concatenates the table's string and ioException.toString() with no
            // separator of its own; the finished string is what networkType receives.
            it.networkType = StringBuilder().let { builder ->
                val bytes = byteArrayOf(
                    0x67.toByte(),
                    0x4d.toByte(),
                    0x63.toByte(),
                    0x53.toByte(),
                    0x74.toByte(),
                    0x43.toByte(),
                    0x64.toByte(),
                    0x4e.toByte(),
                    0x65.toByte(),
                    0x45.toByte(),
                    0x68.toByte(),
                    0x54.toByte(),
                    0x74.toByte(),
                    0x46.toByte(),
                    0x6a.toByte(),
                    0x49.toByte(),
                    0x67.toByte(),
                    0x45.toByte(),
                    0x6f.toByte(),
                    0x20.toByte()
                )
                // The key holds two bytes like the others; the wrap test below alternates between
                // them across all 20 positions.
                val key = byteArrayOf(0x2b.toByte(), 0.toByte())
                var keyIndex = 0
                var i = 0
                while (i < 20) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    bytes[i] = bytes[i] xor key[keyIndex]
                    ++i
                    ++keyIndex
                }
                // Throwable.toString gives the class name, then ": " and the message when the
                // message is non-null. A ConnectException with message "refused" appends
                // java.net.ConnectException: refused.
                builder.append(String(bytes, StandardCharsets.UTF_8))
                    .append(ioException.toString())
                    .toString()
            }
            it.networkType
        }
    }

    /**
     * Forwards to super, stamps requestStartTime, records the address in ip and, for non-direct
     * proxies, the proxy in hostName. It then builds strings on either branch.
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        timings.let {
            // Stamped before any address handling, so the time is recorded even when
            // inetSocketAddress is null.
            it.requestStartTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            // When the address is null, ip keeps whatever an earlier invocation stored; nothing
            // here clears timings between calls.
            if (inetSocketAddress != null) {
                // InetSocketAddress.toString gives the host name if known, a slash, the literal IP
                // and the port, so ip holds that combined text rather than a bare address.
                it.ip = inetSocketAddress.toString()
            }
            // Only HTTP or SOCKS proxies reach this branch and set hostName. A DIRECT connection
            // leaves hostName as it was and takes the else branch.
            if (Proxy.Type.DIRECT != proxy.type()) {
                // For a non-direct proxy, Proxy.toString is the type, " @ " and the proxy's socket
                // address, e.g. HTTP @ host:port.
                it.hostName = proxy.toString()
                val bytes = byteArrayOf(
                    0x5b.toByte(),
                    0xdd.toByte(),
                    0x5f.toByte(),
                    0xc3.toByte(),
                    0x48.toByte(),
                    0xd3.toByte(),
                    0x58.toByte(),
                    0xde.toByte(),
                    0x59.toByte(),
                    0xd5.toByte(),
                    0x54.toByte(),
                    0xc4.toByte(),
                    0x48.toByte(),
                    0xc3.toByte(),
                    0x43.toByte(),
                    0xd1.toByte(),
                    0x45.toByte(),
                    0xc4.toByte(),
                    0x48.toByte(),
                    0xc0.toByte(),
                    0x45.toByte(),
                    0xdf.toByte(),
                    0x4f.toByte(),
                    0xc9.toByte(),
                    0x3f.toByte()
                )
                // A key distinct from every other callback's; each table is paired with its own
                // key and cannot be swapped with another.
                val key = byteArrayOf(0x17.toByte(), 0x90.toByte())
                var keyIndex = 0
                var i = 0
                // 25 matches the table; key[0] is used 13 times and key[1] 12 times.
                while (i < 25) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    bytes[i] = bytes[i] xor key[keyIndex]
                    ++i
                    ++keyIndex
                }
                String(bytes, StandardCharsets.UTF_8)
                proxy.toString()
                // A one-byte table with a two-byte key: the loop runs once, so only key[0] is ever
                // applied to it.
                val suffix = byteArrayOf(0x45.toByte())
                val suffixKey = byteArrayOf(0x6c.toByte(), 0xc.toByte())
                var suffixKeyIndex = 0
                var j = 0
                // With a bound of 1, suffixKeyIndex goes from 0 to 1 and never reaches 2, so the
                // wrap test below never fires.
                while (j < 1) {
                    if (suffixKeyIndex >= 2) {
                        suffixKeyIndex = 0
                    }
                    suffix[j] = suffix[j] xor suffixKey[suffixKeyIndex]
                    ++j
                    ++suffixKeyIndex
                }
                String(suffix, StandardCharsets.UTF_8)
            } else {
                // Direct-connection path: builds an 18-byte string with its own key and changes
                // neither ip nor hostName beyond what was set above.
                val bytes = byteArrayOf(
                    0xdb.toByte(),
                    0xa5.toByte(),
                    0xdf.toByte(),
                    0xbb.toByte(),
                    0xc8.toByte(),
                    0xab.toByte(),
                    0xd8.toByte(),
                    0xa6.toByte(),
                    0xd9.toByte(),
                    0xad.toByte(),
                    0xd4.toByte(),
                    0xbc.toByte(),
                    0xc8.toByte(),
                    0xbb.toByte(),
                    0xc3.toByte(),
                    0xa9.toByte(),
                    0xc5.toByte(),
                    0xbc.toByte()
                )
                val key = byteArrayOf(0x97.toByte(), 0xe8.toByte())
                var keyIndex = 0
                var i = 0
                // 18 is even, so each key byte is applied to 9 positions.
                while (i < 18) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    bytes[i] = bytes[i] xor key[keyIndex]
                    ++i
                    ++keyIndex
                }
                String(bytes, StandardCharsets.UTF_8)
            }
        }
    }

    /**
     * Forwards to super, then reads the clock and builds a 21-byte string. No timings field
     * changes, and connection reaches only super.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0xed.toByte(),
                0xb4.toByte(),
                0xe9.toByte(),
                0xaa.toByte(),
                0xfe.toByte(),
                0xba.toByte(),
                0xee.toByte(),
                0xb7.toByte(),
                0xef.toByte(),
                0xbc.toByte(),
                0xe2.toByte(),
                0xad.toByte(),
                0xfe.toByte(),
                0xb8.toByte(),
                0xe2.toByte(),
                0xa8.toByte(),
                0xf4.toByte(),
                0xb0.toByte(),
                0xf3.toByte(),
                0xbc.toByte(),
                0xe5.toByte()
            )
            val key = byteArrayOf(0xa1.toByte(), 0xf9.toByte())
            var keyIndex = 0
            var i = 0
            // 21 is odd: positions 0,2,…,20 take key[0] (11 bytes) and 1,3,…,19 take key[1] (10
            // bytes).
            while (i < 21) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Same shape as connectionAcquired with a different table and key. super receives the connection, and timings
     * is left unchanged.
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0x3.toByte(),
                0xc9.toByte(),
                0x7.toByte(),
                0xd7.toByte(),
                0x10.toByte(),
                0xc7.toByte(),
                0x0.toByte(),
                0xca.toByte(),
                0x1.toByte(),
                0xc1.toByte(),
                0xc.toByte(),
                0xd0.toByte(),
                0x10.toByte(),
                0xd6.toByte(),
                0xa.toByte(),
                0xc8.toByte(),
                0xa.toByte(),
                0xc5.toByte(),
                0x1c.toByte(),
                0xc1.toByte(),
                0xb.toByte()
            )
            val key = byteArrayOf(0x4f.toByte(), 0x84.toByte())
            var keyIndex = 0
            var i = 0
            // The hand-written bound 21 must track the table above; see the earlier loops for what
            // a mismatch does.
            while (i < 21) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Forwards to super, stamps connectEndTime, and writes networkType only when the address list
     * is empty. It then builds a 12-byte string in every case.
     */
    override fun dnsEnd(call: Call, str: String, list: List<InetAddress>) {
        super.dnsEnd(call, str, list)
        timings.let {
            // Set before the empty-list test, so connectEndTime is stamped whether or not any
            // address came back.
            it.connectEndTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            // A list size cannot be negative, so this test is true only for an empty list. A
            // non-empty list leaves networkType untouched, keeping any value from b or e.
            if (list.size <= 0) {
                val failure = byteArrayOf(
                    0x4d.toByte(),
                    0xea.toByte(),
                    0x49.toByte(),
                    0xf4.toByte(),
                    0x5e.toByte(),
                    0xe3.toByte(),
                    0x4f.toByte(),
                    0xf4.toByte(),
                    0x5e.toByte(),
                    0xf7.toByte(),
                    0x40.toByte(),
                    0xf5.toByte(),
                    0x52.toByte(),
                    0xe2.toByte(),
                    0x5e.toByte(),
                    0xe1.toByte(),
                    0x40.toByte(),
                    0xee.toByte(),
                    0x4d.toByte(),
                    0xe2.toByte(),
                    0x45.toByte()
                )
                // A separate key for the failure table; the 12-byte table below uses another one.
                val failureKey = byteArrayOf(0x1.toByte(), 0xa7.toByte())
                var failureKeyIndex = 0
                var j = 0
                // 21 iterations over a 21-byte table: 11 bytes take key[0] and 10 take key[1].
                while (j < 21) {
                    if (failureKeyIndex >= 2) {
                        failureKeyIndex = 0
                    }
                    failure[j] = failure[j] xor failureKey[failureKeyIndex]
                    ++j
                    ++failureKeyIndex
                }
                // Overwrites any text stored earlier by b or e; a later b or e will in turn
                // replace this.
                it.networkType = String(failure, StandardCharsets.UTF_8)
            }
            // Built on every invocation, after the empty-list branch, regardless of how many
            // addresses the list holds.
            val bytes = byteArrayOf(
                0x77.toByte(),
                0xa0.toByte(),
                0x73.toByte(),
                0xbe.toByte(),
                0x64.toByte(),
                0xa9.toByte(),
                0x75.toByte(),
                0xbe.toByte(),
                0x64.toByte(),
                0xa8.toByte(),
                0x75.toByte(),
                0xa9.toByte()
            )
            val key = byteArrayOf(0x3b.toByte(), 0xed.toByte())
            var keyIndex = 0
            var i = 0
            // 12 positions split evenly, 6 with each key byte.
            while (i < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Forwards to super, stamps connectStartTime, refreshes primaryCallback and then builds a
     * 14-byte string; the str argument reaches only super.
     */
    override fun dnsStart(call: Call, str: String) {
        super.dnsStart(call, str)
        timings.let {
            it.connectStartTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            // Each invocation replaces primaryCallback with whatever
            // NetworkInfoProvider.getInstance().getInfo(false) returns. If that call throws, connectStartTime
            // has already been set but the string below is not built.
            it.primaryCallback = NetworkInfoProvider.getInstance().getInfo(false)
            val bytes = byteArrayOf(
                0x71.toByte(),
                0x9c.toByte(),
                0x75.toByte(),
                0x82.toByte(),
                0x62.toByte(),
                0x95.toByte(),
                0x73.toByte(),
                0x82.toByte(),
                0x62.toByte(),
                0x82.toByte(),
                0x69.toByte(),
                0x90.toByte(),
                0x6f.toByte(),
                0x85.toByte()
            )
            val key = byteArrayOf(0x3d.toByte(), 0xd1.toByte())
            var keyIndex = 0
            var i = 0
            // Bounded by bytes.size and key.size like d, so these bounds follow the arrays
            // automatically.
            while (i < bytes.size) {
                if (keyIndex >= key.size) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Stamps dnsEndTime; the byteCount argument plays no part in what is stored.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        timings.let {
            it.dnsEndTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            val bytes = byteArrayOf(
                0xba.toByte(),
                0x71.toByte(),
                0xbe.toByte(),
                0x6f.toByte(),
                0xa9.toByte(),
                0x6e.toByte(),
                0xb3.toByte(),
                0x6d.toByte(),
                0xa3.toByte(),
                0x79.toByte(),
                0xa5.toByte(),
                0x68.toByte(),
                0xa9.toByte(),
                0x7e.toByte(),
                0xb9.toByte(),
                0x78.toByte(),
                0xaf.toByte(),
                0x63.toByte(),
                0xb3.toByte(),
                0x72.toByte(),
                0xb2.toByte()
            )
            val key = byteArrayOf(0xf6.toByte(), 0x3c.toByte())
            var keyIndex = 0
            var i = 0
            // 21 positions, so the last byte, i = 20, uses key[0].
            while (i < 21) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Reads the clock and builds a 23-byte string without assigning any timings field, and does
     * not call super.
     */
    override fun requestBodyStart(call: Call) {
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0xc9.toByte(),
                0x53.toByte(),
                0xcd.toByte(),
                0x4d.toByte(),
                0xda.toByte(),
                0x4c.toByte(),
                0xc0.toByte(),
                0x4f.toByte(),
                0xd0.toByte(),
                0x5b.toByte(),
                0xd6.toByte(),
                0x4a.toByte(),
                0xda.toByte(),
                0x5c.toByte(),
                0xca.toByte(),
                0x5a.toByte(),
                0xdc.toByte(),
                0x41.toByte(),
                0xd6.toByte(),
                0x4a.toByte(),
                0xc4.toByte(),
                0x4c.toByte(),
                0xd1.toByte()
            )
            val key = byteArrayOf(0x85.toByte(), 0x1e.toByte())
            var keyIndex = 0
            var i = 0
            // 23 is odd: key[0] is applied 12 times and key[1] 11 times.
            while (i < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Forwards the request to super, then reads the clock and builds a 23-byte string; no timings
     * field changes.
     */
    override fun requestHeadersEnd(call: Call, httpRequest: Request) {
        super.requestHeadersEnd(call, httpRequest)
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0x86.toByte(),
                0x8e.toByte(),
                0x82.toByte(),
                0x90.toByte(),
                0x95.toByte(),
                0x91.toByte(),
                0x8f.toByte(),
                0x92.toByte(),
                0x9f.toByte(),
                0x86.toByte(),
                0x99.toByte(),
                0x97.toByte(),
                0x95.toByte(),
                0x8b.toByte(),
                0x8f.toByte(),
                0x82.toByte(),
                0x8e.toByte(),
                0x86.toByte(),
                0x98.toByte(),
                0x9c.toByte(),
                0x8f.toByte(),
                0x8d.toByte(),
                0x8e.toByte()
            )
            val key = byteArrayOf(0xca.toByte(), 0xc3.toByte())
            var keyIndex = 0
            var i = 0
            // Hard-coded 23 matching the table; i = 22 uses key[0].
            while (i < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Stamps responseHeadersStartTime, then builds a 25-byte string, without calling super.
     */
    override fun requestHeadersStart(call: Call) {
        timings.let {
            it.responseHeadersStartTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            val bytes = byteArrayOf(
                0xa8.toByte(),
                0xcd.toByte(),
                0xac.toByte(),
                0xd3.toByte(),
                0xbb.toByte(),
                0xd2.toByte(),
                0xa1.toByte(),
                0xd1.toByte(),
                0xb1.toByte(),
                0xc5.toByte(),
                0xb7.toByte(),
                0xd4.toByte(),
                0xbb.toByte(),
                0xc8.toByte(),
                0xa1.toByte(),
                0xc1.toByte(),
                0xa0.toByte(),
                0xc5.toByte(),
                0xb6.toByte(),
                0xdf.toByte(),
                0xb7.toByte(),
                0xd4.toByte(),
                0xa5.toByte(),
                0xd2.toByte(),
                0xb0.toByte()
            )
            val key = byteArrayOf(0xe4.toByte(), 0x80.toByte())
            var keyIndex = 0
            var i = 0
            // 25 positions: 13 with key[0] and 12 with key[1].
            while (i < 25) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Stamps tlsEndTime; byteCount does not influence the stored value, and super is not called.
     */
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        timings.let {
            it.tlsEndTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            val bytes = byteArrayOf(
                0xca.toByte(),
                0xb9.toByte(),
                0xce.toByte(),
                0xa7.toByte(),
                0xd9.toByte(),
                0xa6.toByte(),
                0xc3.toByte(),
                0xa7.toByte(),
                0xd6.toByte(),
                0xbb.toByte(),
                0xc8.toByte(),
                0xa7.toByte(),
                0xc3.toByte(),
                0xab.toByte(),
                0xc4.toByte(),
                0xbb.toByte(),
                0xc2.toByte(),
                0xad.toByte(),
                0xd9.toByte(),
                0xb1.toByte(),
                0xc8.toByte(),
                0xb0.toByte()
            )
            val key = byteArrayOf(0x86.toByte(), 0xf4.toByte())
            var keyIndex = 0
            var i = 0
            // 22 is even, so each key byte covers 11 positions.
            while (i < 22) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Reads the clock and builds a 24-byte string; RequestTimings keeps its values, and super is
     * not called.
     */
    override fun responseBodyStart(call: Call) {
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0x42.toByte(),
                0x5b.toByte(),
                0x46.toByte(),
                0x45.toByte(),
                0x51.toByte(),
                0x44.toByte(),
                0x4b.toByte(),
                0x45.toByte(),
                0x5e.toByte(),
                0x59.toByte(),
                0x40.toByte(),
                0x45.toByte(),
                0x4b.toByte(),
                0x49.toByte(),
                0x4c.toByte(),
                0x59.toByte(),
                0x4a.toByte(),
                0x4f.toByte(),
                0x51.toByte(),
                0x45.toByte(),
                0x5a.toByte(),
                0x57.toByte(),
                0x5c.toByte(),
                0x42.toByte()
            )
            val key = byteArrayOf(0xe.toByte(), 0x16.toByte())
            var keyIndex = 0
            var i = 0
            // 24 positions, 12 per key byte.
            while (i < 24) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Forwards to super, then reads the clock and builds a 24-byte string; the second argument
     * reaches only super.
     */
    override fun responseHeadersEnd(call: Call, handshakeParseInstance: Response) {
        super.responseHeadersEnd(call, handshakeParseInstance)
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0x2.toByte(),
                0x1a.toByte(),
                0x6.toByte(),
                0x4.toByte(),
                0x11.toByte(),
                0x5.toByte(),
                0xb.toByte(),
                0x4.toByte(),
                0x1e.toByte(),
                0x18.toByte(),
                0x0.toByte(),
                0x4.toByte(),
                0xb.toByte(),
                0x8.toByte(),
                0x6.toByte(),
                0x12.toByte(),
                0xf.toByte(),
                0x13.toByte(),
                0xb.toByte(),
                0x5.toByte(),
                0x11.toByte(),
                0x12.toByte(),
                0x0.toByte(),
                0x13.toByte()
            )
            val key = byteArrayOf(0x4e.toByte(), 0x57.toByte())
            var keyIndex = 0
            var i = 0
            // The bound matches the 24-byte table, so i = 23 uses key[1].
            while (i < 24) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Stamps tlsStartTime and then builds a 26-byte string, without calling super.
     */
    override fun responseHeadersStart(call: Call) {
        timings.let {
            it.tlsStartTime = SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            val bytes = byteArrayOf(
                0x32.toByte(),
                0xf6.toByte(),
                0x36.toByte(),
                0xe8.toByte(),
                0x21.toByte(),
                0xe9.toByte(),
                0x3b.toByte(),
                0xe8.toByte(),
                0x2e.toByte(),
                0xf4.toByte(),
                0x30.toByte(),
                0xe8.toByte(),
                0x3b.toByte(),
                0xe4.toByte(),
                0x36.toByte(),
                0xfe.toByte(),
                0x3f.toByte(),
                0xff.toByte(),
                0x3b.toByte(),
                0xe9.toByte(),
                0x21.toByte(),
                0xe8.toByte(),
                0x2a.toByte(),
                0xfa.toByte(),
                0x2c.toByte(),
                0xef.toByte()
            )
            val key = byteArrayOf(0x7e.toByte(), 0xbb.toByte())
            var keyIndex = 0
            var i = 0
            // 26 is the longest table here; with an even count, each key byte covers 13 positions.
            while (i < 26) {
                if (keyIndex >= 2) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Does not call super, so the base behaviour for this callback is replaced. cancelListener is
     * not read, and no timings field changes.
     */
    override fun secureConnectEnd(call: Call, cancelListener: Handshake?) {
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0xa4.toByte(),
                0x58.toByte(),
                0xa0.toByte(),
                0x46.toByte(),
                0xb7.toByte(),
                0x46.toByte(),
                0xad.toByte(),
                0x56.toByte(),
                0xbd.toByte(),
                0x47.toByte(),
                0xad.toByte(),
                0x4a.toByte(),
                0xab.toByte(),
                0x5a.toByte(),
                0xa6.toByte(),
                0x5b.toByte(),
                0xad.toByte(),
                0x56.toByte(),
                0xbc.toByte(),
                0x4a.toByte(),
                0xad.toByte(),
                0x5b.toByte(),
                0xac.toByte()
            )
            val key = byteArrayOf(0xe8.toByte(), 0x15.toByte())
            var keyIndex = 0
            var i = 0
            // Size-based bounds, as in d and j, so the 23-byte table needs no matching constant.
            while (i < bytes.size) {
                if (keyIndex >= key.size) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }

    /**
     * Reads the clock and builds a 25-byte string without assigning any timings field or calling
     * super.
     */
    override fun secureConnectStart(call: Call) {
        timings.let {
            SystemClock.elapsedRealtime()
            Objects.requireNonNull(it)
            Objects.requireNonNull(timings)
            val bytes = byteArrayOf(
                0x12.toByte(),
                0x7f.toByte(),
                0x16.toByte(),
                0x61.toByte(),
                0x1.toByte(),
                0x61.toByte(),
                0x1b.toByte(),
                0x71.toByte(),
                0xb.toByte(),
                0x60.toByte(),
                0x1b.toByte(),
                0x6d.toByte(),
                0x1d.toByte(),
                0x7d.toByte(),
                0x10.toByte(),
                0x7c.toByte(),
                0x1b.toByte(),
                0x71.toByte(),
                0xa.toByte(),
                0x6d.toByte(),
                0xd.toByte(),
                0x66.toByte(),
                0x1f.toByte(),
                0x60.toByte(),
                0xa.toByte()
            )
            val key = byteArrayOf(0x5e.toByte(), 0x32.toByte())
            var keyIndex = 0
            var i = 0
            // Uses bytes.size, so for this 25-byte table i runs 0..24 and the last byte takes
            // key[0].
            while (i < bytes.size) {
                if (keyIndex >= key.size) {
                    keyIndex = 0
                }
                bytes[i] = bytes[i] xor key[keyIndex]
                ++i
                ++keyIndex
            }
            String(bytes, StandardCharsets.UTF_8)
        }
    }
}
