/*
 * Gives each thread its own lazily created java.util.Random, so instances are never shared between
 * threads.
 */
package util.random

import java.util.Random

class ThreadLocalDelegatingRandom : DelegatingRandom() {

    val implStorage: RandomThreadLocal = RandomThreadLocal()

    override fun delegate(): Random = implStorage.get()

    class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
