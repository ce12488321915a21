/*
 * Collects small top-level helpers that build bundles, billing results, maps and strings, log
 * assembled text through several loggers, and retry a compare-and-swap on an object field. The
 * functions share no state. Several take a caller's StringBuilder, append to it and then pass its
 * whole content on, so whatever the builder already held is included in the logged or stored text.
 * The JvmName annotation gives Java callers the class name CommonHelper for these functions.
 */
@file:JvmName("CommonHelper")

package app.dialog3

import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import com.android.billingclient.api.BillingResult
import com.applovin.exoplayer2.l.q_2
import com.applovin.impl.sdk.c.b_2
import com.applovin.impl.sdk.v_2
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzcho
import com.google.android.gms.internal.ads.zzdw
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzfy
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.TimeUnit
import sun.misc.Unsafe
import app.support2.Preferences

/**
 * A null s becomes the four-character text "null" through toString, so addLength(null, 3) returns
 * 7.
 */
fun addLength(s: String?, i: Int): Int {
    return s.toString().length + i
}
fun createBundle(key: String?, value: String?): Bundle {
    return Bundle().also { it.putString(key, value) }
}
/**
 * Passes message and cause to zzcho.zzh, then returns a new RemoteException made with the
 * no-argument constructor.
 */
fun createRemoteException(message: String?, cause: Throwable?): RemoteException {
    zzcho.zzh(message, cause)
    return RemoteException()
}
fun buildBillingResult(responseCode: Int, debugMessage: String?): BillingResult {
    // A null debugMessage is replaced with an empty string before it reaches the builder.
    return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage ?: "").build()
}
/**
 * Converts amount to milliseconds first, so TimeUnit.SECONDS with 5 gives 5000, and passes that
 * with key to b_2.a.
 */
fun createTimestampedEntry(unit: TimeUnit, amount: Long, key: String?): b_2<Long> {
    return b_2.a(key, unit.toMillis(amount))
}
/**
 * The binder is read before recycle, which hands the parcel back to the pool, so the caller must
 * not touch the parcel afterwards.
 */
fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    parcel.recycle()
    return wrapper
}
/**
 * Calls zzh.zzh with the type name, i and list before the lookup; if that returns, list[index]
 * throws IndexOutOfBoundsException for an index outside the list.
 */
fun getListItem(type: zzbl, i: Int, list: List<*>, index: Int): Any? {
    zzh.zzh(type.name, i, list)
    return list[index]
}
/**
 * Capacity only presizes the builder, and a null text appends as "null", so (8, null, 5) gives
 * "null5".
 */
fun concatStringInt(capacity: Int, text: String?, number: Int): String {
    return StringBuilder(capacity).append(text).append(number).toString()
}
fun concatStringIntString(capacity: Int, text: String?, number: Int, text2: String?): String {
    return StringBuilder(capacity).append(text).append(number).append(text2).toString()
}
fun concatTwoStrings(capacity: Int, text: String?, text2: String?): String {
    return StringBuilder(capacity).append(text).append(text2).toString()
}
fun concatThreeStrings(capacity: Int, text: String?, text2: String?, text3: String?): String {
    return StringBuilder(capacity).append(text).append(text2).append(text3).toString()
}
/**
 * Only the first count elements of args reach the format: Arrays.copyOf truncates, or pads with
 * nulls when count exceeds args.size.
 */
fun formatStrings(args: Array<out Any?>, count: Int, format: String, message: String?): String {
    return java.lang.String.format(format, *Arrays.copyOf(args, count))
}
fun appendFourStrings(capacity: Int, text: String?, text2: String?, text3: String?, text4: String?): StringBuilder {
    return StringBuilder(capacity).append(text).append(text2).append(text3).append(text4)
}
/**
 * Throws NullPointerException when prefs is null; otherwise returns an empty builder.
 */
fun newBuilderFor(prefs: Preferences?): StringBuilder {
    Objects.requireNonNull(prefs)
    return StringBuilder()
}
fun singletonMap(key: String?, value: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map[key] = value
    return map
}
fun pairMap(key: String?, value: String?, key2: String?, value2: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map[key] = value
    // If key2 equals key, this put overwrites the first one and the map holds a single entry with
    // value2.
    map[key2] = value2
    return map
}
/**
 * Single calls on the returned set lock on the set itself; iterating over it still needs a
 * synchronized block on the set.
 */
fun <T> newSynchronizedSet(): MutableSet<T> {
    return Collections.synchronizedSet(HashSet())
}
fun logDebug(logger: zzfy, message: String?) {
    logger.zzay().zzd().zza(message)
}
/**
 * Text and number are joined with no separator, so "count=" and 3 give "count=3", which goes to
 * zzdw.zze with tag.
 */
fun logWithInt(text: String?, number: Int, tag: String?) {
    zzdw.zze(tag, text + number)
}
fun appendAndLogInt(builder: StringBuilder, text: String?, number: Int, tag: String?) {
    // The builder keeps the appended text afterwards, so reusing it for another call repeats this
    // content.
    builder.append(text)
    builder.append(number)
    q_2.c(tag, builder.toString())
}
fun appendBundleAndLog(builder: StringBuilder, text: String?, bundle: Bundle?, logger: v_2, tag: String?) {
    builder.append(text)
    // The bundle is appended through its toString, and a null bundle appends "null".
    builder.append(bundle)
    logger.c(tag, builder.toString())
}
fun appendAndLog(builder: StringBuilder, text: String?, logger: v_2, tag: String?) {
    builder.append(text)
    logger.a(tag, builder.toString())
}
/**
 * Differs from appendAndLog only in calling b on the logger instead of a.
 */
fun appendAndLogWarning(builder: StringBuilder, text: String?, logger: v_2, tag: String?) {
    builder.append(text)
    logger.b(tag, builder.toString())
}
fun appendAndLogAdapter(builder: StringBuilder, text: String?, adapter: GoogleMediationAdapter) {
    builder.append(text)
    adapter.log(builder.toString())
}
fun appendExceptionMessage(builder: StringBuilder, text: String?, e: Exception) {
    builder.append(text)
    builder.append(e.message)
}
fun appendAndSendFlag(builder: StringBuilder, text: String?, tag: String?, prefs: Preferences, flag: Boolean) {
    builder.append(text)
    // The key is text followed by tag after any existing builder content, so an empty builder with
    // "flag_" and "x" gives the key "flag_x".
    builder.append(tag)
    prefs.setFlag(builder.toString(), flag)
}
fun appendAndCall(builder: StringBuilder, text: String?, tag: String?, prefs: Preferences, value: String?) {
    builder.append(text)
    builder.append(tag)
    prefs.putString(builder.toString(), value)
}
/**
 * Returns true once the swap succeeds. It returns false when a read shows the field no longer
 * holds expected (compared by reference), and loops again otherwise, for example when the value
 * changed and changed back between the two steps.
 */
fun casObjectLoop(unsafe: Unsafe, o: Any?, offset: Long, expected: Any?, newValue: Any?): Boolean {
    while (true) {
        if (unsafe.compareAndSwapObject(o, offset, expected, newValue)) {
            return true
        }
        if (unsafe.getObject(o, offset) !== expected) {
            return false
        }
    }
}
