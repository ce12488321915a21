/*
 * Runnable that counts its latch down once per run, releasing any thread awaiting it; seekTo also
 * counts it down directly.
 */
package app.audio4;

import java.util.concurrent.CountDownLatch;

import com.obleno.recordlib.service.model.processor.ProcessorManager2;

public class CountDownTask implements Runnable{
    public final CountDownLatch latch;

    public CountDownTask(ProcessorManager2 outer, CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
