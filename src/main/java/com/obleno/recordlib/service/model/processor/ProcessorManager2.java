/*
 * Feeds several decoded audio files into one shared Mixer. start builds a SeekableDecodeProcessor
 * for a file at an offset and pairs it with a new AudioMixInput, registered in the mixer under its
 * write lock. It wires the decoder's frames to that input and stores the pair under a key made
 * from the uri and offset. stopAll stops every stored session and empties the map.
 */
package com.obleno.recordlib.service.model.processor;

import app.audio4.SeekableDecodeProcessor;
import app.media2.MediaUtils;
import app.text.TextBuilder;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ProcessorManager2 {
    public AudioMixInput.Mixer mixer;
    public HashMap<String,SessionEntry> sessions;

    public ProcessorManager2() {
        mixer = new AudioMixInput.Mixer();
        sessions = new HashMap<>();
    }

    /**
     * The key is mediaUri, a separator, then offset, so the same uri and offset always give the
     * same key; a repeated start then replaces the earlier map entry.
     */
    public static String sessionKey(String mediaUri, long offset) {
        StringBuilder builder = TextBuilder.newBuilderWithTwo("", mediaUri);
        byte[] middleData = {(byte)0xc6};
        byte[] middleKey = {(byte)0xba, 0x2f};
        for (int i = 0; i < middleData.length; i++) {
            middleData[i] = (byte)(middleKey[i % middleKey.length] ^ middleData[i]);
        }
        return TextHelper.appendLong(builder, new String(middleData, StandardCharsets.UTF_8), offset);
    }

    public synchronized void start(String mediaUri, long offset) {
        SessionEntry entry = new SessionEntry();

        entry.source = new SeekableDecodeProcessor(
                MediaUtils.getFileUri(mediaUri),
                offset );
        entry.source.eosStop = true;
        AudioMixInput sink = new AudioMixInput();
        // The write lock keeps processors from changing while Mixer.mix iterates it under the read
        // lock.
        mixer.lock.writeLock().lock();
        mixer.processors.add(sink);
        mixer.lock.writeLock().unlock();
        entry.sink = sink;
        entry.source.addFrameListener(entry.sink);

        // The sink is started before the source, so it is running before decoded frames can
        // arrive.
        entry.sink.processorStart();
        entry.source.processorStart();
        sessions.put(sessionKey(mediaUri, offset),entry);
    }

    public synchronized void stopAll() {
        for(SessionEntry entry : sessions.values()) {
            stopSession(entry);
        }
        sessions.clear();
    }

    /**
     * Stops the sink and removes it from the mixer under the write lock, then stops the source; a
     * null entry or null member is skipped.
     */
    public final void stopSession(SessionEntry entry) {
        if(entry != null){
            if( entry.sink != null ) {
                entry.sink.processorStop();
                mixer.lock.writeLock().lock();
                mixer.processors.remove(entry.sink);
                mixer.lock.writeLock().unlock();
            }
            if( entry.source != null ) entry.source.processorStop();
        }
    }


    public static class SessionEntry {
        public SeekableDecodeProcessor source;
        public AudioMixInput sink;
    }


}
