/*
 * Forwards to the calling thread's ThreadLocalRandom, which API 24 and later provide.
 */
package random.modern

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.DelegatingRandom

class ModernRandom : DelegatingRandom() {

    override fun delegate(): Random = ThreadLocalRandom.current()
}
