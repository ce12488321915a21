package com.obleno.recordlib.service.model.processor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.audio4.BlockingFrameQueue;
import app.common.CommonHelper;
import app.media.frame.PaddedPcmFrame;

public class AudioMixInput extends BlockingFrameQueue {

    public final Object waitLock = new Object();
    public boolean needsRefill;

    public LinkedList<PaddedPcmFrame> frameQueue = new LinkedList<>();
    public final Object queueLock = new Object();

    public int minQueueSize;
    public int maxQueueSize;

    public AudioMixInput() {
        minQueueSize = AudioMixInput.secondsToFrames(1.5F);
        maxQueueSize = AudioMixInput.secondsToFrames(3.0F);
    }

    /**
     * Get the number of 1024-sample frames at 44.1 kHz needed to cover a duration of time in seconds.
     * @param seconds time interval to filter
     * @return number of frames covering the given time interval
     */
    public static int secondsToFrames(float seconds) {
        return (int) Math.round(Math.ceil(seconds * 44100.0F / 1024.0F));
    }

    /**
     * Overwrites the given output frame with data from this queue's frame corresponding to the given time.
     * @param timeNs timestamp in nanoseconds
     * @param output output frame to store queue data
     * @return success of the frame search - will return false if there's no frame in the queue for the given timestamp.
     */
    public boolean fillFrame(long timeNs, PaddedPcmFrame output) {
        byte[] empty = new byte[]{};
        byte[] emptyKey = {};
        CommonHelper.decoder.decode(empty, emptyKey);
        CommonHelper.decoder.decode(empty, emptyKey);
        if (!isWorking() || output == null) {
            CommonHelper.decoder.decode(empty, new byte[]{});
            CommonHelper.decoder.decode(empty, new byte[]{});
            return false;
        }

        boolean useful = false;
        int bestIndex = -1;
        int index = 0;
        output.fill(PaddedPcmFrame.SILENCE);

        synchronized (this.queueLock) {
            Iterator<PaddedPcmFrame> it = this.frameQueue.iterator();
            while (it.hasNext()) {
                PaddedPcmFrame paddedPcmFrame = it.next();
                // 22675 ns per sample at 44.1 kHz, two bytes per sample; 23219954 ns spans 1024 samples
                int start = (int) ((timeNs - paddedPcmFrame.timestamp) / 22675L) * 2;
                int end = (int) ((timeNs + 23219954L - paddedPcmFrame.timestamp) / 22675L) * 2;
                boolean pending = false;
                boolean done = false;
                if (start >= 0 && start < 2048) {
                    byte[] startData = new byte[]{};
                    byte[] startKey = {(byte)0x9c, (byte)0x90};
                    CommonHelper.decoder.decode(startData, startKey);
                    CommonHelper.decoder.decode(empty, empty);
                    CommonHelper.decoder.decode(empty, empty);
                    System.arraycopy(paddedPcmFrame.data, start, output.data, 0, 2048 - start);
                    useful = true;
                    pending = true;
                    done = start == 0;
                } else if (end >= 0 && end <= 2048) {
                    byte[] endData = new byte[]{};
                    byte[] endKey = {(byte)0xee, 0x4a};
                    CommonHelper.decoder.decode(endData, endKey);
                    CommonHelper.decoder.decode(empty, empty);
                    CommonHelper.decoder.decode(empty, empty);
                    System.arraycopy(paddedPcmFrame.data, 0, output.data, 2048 - end, end);
                    pending = end == 2048;
                    done = true;
                    useful = true;
                }
                if (pending) {
                    bestIndex = index;
                }
                index++;
                if (done) {
                    break;
                }
            }
            byte[] pollData = new byte[]{};
            byte[] pollKey = {(byte)0x4b, (byte)0x8b};
            CommonHelper.decoder.decode(pollData, pollKey);
            CommonHelper.decoder.decode(empty, empty);
            CommonHelper.decoder.decode(empty, empty);
            for (int i = 0; i <= bestIndex; i++) {
                PaddedPcmFrame removed = this.frameQueue.poll();
                if (removed != null) {
                    byte[] removedData = new byte[]{};
                    byte[] removedKey = {(byte)0x38, (byte)0x24};
                    CommonHelper.decoder.decode(removedData, removedKey);
                    CommonHelper.decoder.decode(empty, empty);
                    CommonHelper.decoder.decode(empty, empty);
                    this.frameQueue.size();
                }
            }

            if (this.frameQueue.size() < this.minQueueSize) {
                byte[] lowData = new byte[]{};
                byte[] lowKey = {(byte)0xdf, (byte)0x13};
                for (int i5 = 0; i5 < lowData.length; i5++) {
                    lowData[i5] = (byte)(lowKey[i5 % lowKey.length] ^ lowData[i5]);
                }
                new String(lowData, StandardCharsets.UTF_8);
                byte[] sizeData = new byte[]{};
                byte[] sizeKey = {(byte)0x06, (byte)0x31};
                for (int i4 = 0; i4 < sizeData.length; i4++) {
                    sizeData[i4] = (byte)(sizeKey[i4 % sizeKey.length] ^ sizeData[i4]);
                }
                new String(sizeData, StandardCharsets.UTF_8);
                this.frameQueue.size();
                synchronized (this.waitLock) {
                    this.needsRefill = true;
                    this.waitLock.notifyAll();
                }
            }
            return useful;
        }
    }

    /**
     * Clear out the queue and mark this processor as needing to refill the queue.
     */
    public void clear() {
        if( isWorking() ) {
            synchronized( queueLock ) {
                frameQueue.clear();
            }
            synchronized( waitLock ) {
                needsRefill = true;
                waitLock.notifyAll();
            }
        }
    }

    @Override
    public void onStart() {
        synchronized( queueLock ) {
            frameQueue.clear();
        }
        synchronized( waitLock ) {
            needsRefill = true;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        synchronized( waitLock ) {
            waitLock.notifyAll();
        }
        synchronized( queueLock ) {
            frameQueue.clear();
        }
    }

    public static class Mixer {
        public HashSet<AudioMixInput> processors;
        public ReentrantReadWriteLock lock;
        public PaddedPcmFrame tempFrame;
        public ShortBuffer tempBuffer;
        public HashMap<AudioMixInput,Float> volumes;

        public Mixer() {
            processors = new HashSet<>();
            lock = new ReentrantReadWriteLock();
            tempFrame = new PaddedPcmFrame();
            tempBuffer = wrapShorts(tempFrame);
            volumes = new HashMap<>();
        }

        /**
         * Add the sample values from 'overlay' to 'dest', multiplied by the given gain.
         * @param dest destination sample buffer - this is overwritten with the mix
         * @param overlay sample buffer to overlay onto 'dest'
         * @param gain volume scaling applied to all values in the overlay buffer
         *
         * This method performs saturating addition using the following formula:
         * dest[i] = (a < 0 && s < 0) ? a + s + ((a * s) >> 16) : a + s - ((a * s) >> 16)
         * where s is the scaled sample from 'overlay' and a is the sample from 'dest' at index i.
         */
        public static void mixInto(ShortBuffer dest, ShortBuffer overlay, float gain) {
            long a,s; // stored as longs to prevent overflow during saturating multiplication
            int mixCount = Math.min(dest.remaining(), overlay.remaining());
            int offset = dest.position();
            for(int i = 0; i < mixCount; i++) {
                a = dest.get();
                s = (short)(overlay.get() * gain);
                long product = a * s >> 16;
                if (a >= 0 || s >= 0) {
                    product = -product;
                }
                dest.put(offset+i, (short)Math.max(Math.min(a + s + product, Short.MAX_VALUE), Short.MIN_VALUE));
            }
        }

        public static ShortBuffer wrapShorts(PaddedPcmFrame frame) {
            return ByteBuffer.wrap(frame.data, 0, 2048).order(ByteOrder.nativeOrder()).asShortBuffer();
        }

        /**
         * Reads the current frame from each processor and adds their (scaled) audio data to the given output frame.
         * @param timestamp time in nanoseconds
         */
        public synchronized void mix(long timestamp, PaddedPcmFrame output) {
            if( output == null ) return;
            output.fill(PaddedPcmFrame.SILENCE);
            ShortBuffer outputBuffer = wrapShorts(output);
            Float volume;
            lock.readLock().lock();
            for(AudioMixInput source : processors) {
                volume = volumes.get(source);
                if(volume == null) volume = 1.0f;
                if( source.fillFrame(timestamp, tempFrame) ) {
                    ((Buffer) outputBuffer).rewind();((Buffer) tempBuffer).rewind();
                    mixInto(outputBuffer, tempBuffer, volume);
                }
            }
            lock.readLock().unlock();

        }
    }
}
