/*
 * Implements Kotlin's Random by forwarding each call to the java.util.Random that subclasses
 * return from delegate(), which is asked again on every call.
 */
package util.random

import kotlin.random.Random

abstract class DelegatingRandom : Random() {

    abstract fun delegate(): java.util.Random

    // Upper bitCount bits of a random int, or 0 when bitCount is 0
    override fun nextBits(bitCount: Int): Int =
        (-bitCount shr 31) and (delegate().nextInt() ushr (32 - bitCount))

    override fun nextBoolean(): Boolean = delegate().nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray {
        // Fills the given array in place and returns that same instance.
        delegate().nextBytes(array)
        return array
    }

    override fun nextDouble(): Double = delegate().nextDouble()

    override fun nextFloat(): Float = delegate().nextFloat()

    override fun nextInt(): Int = delegate().nextInt()

    override fun nextInt(until: Int): Int = delegate().nextInt(until)

    override fun nextLong(): Long = delegate().nextLong()
}
