package app.perf.metrics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The slow-operation graph of the debug performance monitor counts per sampling interval. */
public class SlowCounterCollectorTest {

    @Test
    public void eachSampleTakesTheCountSinceTheLastAndStartsAgain() {
        SlowCounterCollector collector = new SlowCounterCollector();
        collector.counter.addAndGet(4);

        SlowCounterCollector.SlowSample first = (SlowCounterCollector.SlowSample) collector.sample(null);
        assertEquals(4, first.count);
        assertEquals(0.4f, first.getRatio(), 1e-6f);

        collector.counter.incrementAndGet();
        assertEquals(1, ((SlowCounterCollector.SlowSample) collector.sample(null)).count);
        assertEquals(0, ((SlowCounterCollector.SlowSample) collector.sample(null)).count);
    }
}
