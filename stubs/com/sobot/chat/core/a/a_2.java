// Plain stand-in for the Sobot customer-service SDK's long-lived socket link (com.sobot.chat.core.a, its
// shrunk names kept as the app's tasks and listeners use them), which no registry serves and whose server
// can't be had. It keeps whether it is connected, its heartbeat settings and its listeners, and its
// static members hand each event to the listeners of a: the link's state to the MessageListeners, frames
// going out to the UploadListeners and payloads coming in to the DownloadListeners. A progress event
// carries the bytes done, the bytes in all, the milliseconds taken and the part's index and count.
package com.sobot.chat.core.a;

import net.ixvevel.ConfigOptions;
import net.ixvevel.DownloadListener2;
import net.ixvevel.Frame2;
import net.ixvevel.MessageListener;
import net.ixvevel.Payload;
import net.ixvevel.UploadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    public final Listeners a = new Listeners(this);
    private final Settings settings = new Settings();
    private volatile boolean connected;

    public static class Listeners {
        final a_2 link;
        final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
        final List<UploadListener> uploadListeners = new CopyOnWriteArrayList<>();
        final List<DownloadListener2> downloadListeners = new CopyOnWriteArrayList<>();
        final List<Payload> received = new CopyOnWriteArrayList<>();

        Listeners(a_2 link) {
            this.link = link;
        }
    }

    public static class Settings {
        // the heartbeat settings
        public ConfigOptions e = new ConfigOptions();
    }

    public boolean v() {
        return connected;
    }

    public Settings B() {
        return settings;
    }

    // Sends a heartbeat frame.
    public void e() {
        Frame2 frame = new Frame2();
        frame.type = "heartbeat";
        o(a, frame);
        u(a, frame);
    }

    // A heartbeat failed: the link is down.
    public void p() {
        connected = false;
        h(a);
    }

    // The link is up, with the frame that opened it.
    public static void k(Listeners listeners, Frame2 frame) {
        listeners.link.connected = true;
        for (MessageListener listener : listeners.messageListeners) {
            listener.onStart(listeners.link, frame);
        }
    }

    // The link failed.
    public static void h(Listeners listeners) {
        listeners.link.connected = false;
        for (MessageListener listener : listeners.messageListeners) {
            listener.onFailure(listeners.link);
        }
    }

    // The link was closed.
    public static void q(Listeners listeners) {
        listeners.link.connected = false;
        for (MessageListener listener : listeners.messageListeners) {
            listener.onComplete(listeners.link);
        }
    }

    public static void o(Listeners listeners, Frame2 frame) {
        for (UploadListener listener : listeners.uploadListeners) {
            listener.onStart(listeners.link, frame);
        }
    }

    public static void l(Listeners listeners, Frame2 frame, int done, int total, int elapsedMs, int index, int count) {
        for (UploadListener listener : listeners.uploadListeners) {
            listener.onProgress(listeners.link, frame, speedKBps(done, elapsedMs), percent(done, total, index, count));
        }
    }

    public static void s(Listeners listeners, Frame2 frame) {
        for (UploadListener listener : listeners.uploadListeners) {
            listener.onFailure(listeners.link, frame);
        }
    }

    public static void u(Listeners listeners, Frame2 frame) {
        for (UploadListener listener : listeners.uploadListeners) {
            listener.onComplete(listeners.link, frame);
        }
    }

    // A payload arrived and is kept until it is read.
    public static void i(Listeners listeners, Payload payload) {
        listeners.received.add(payload);
    }

    public static void t(Listeners listeners, Payload payload) {
        for (DownloadListener2 listener : listeners.downloadListeners) {
            listener.onStart(listeners.link, payload);
        }
    }

    public static void j(Listeners listeners, Payload payload, int done, int total, int elapsedMs, int index, int count) {
        for (DownloadListener2 listener : listeners.downloadListeners) {
            listener.onProgress(listeners.link, payload, speedKBps(done, elapsedMs), percent(done, total, index, count));
        }
    }

    public static void r(Listeners listeners, Payload payload) {
        for (DownloadListener2 listener : listeners.downloadListeners) {
            listener.onFailure(listeners.link, payload);
        }
    }

    public static void n(Listeners listeners, Payload payload) {
        for (DownloadListener2 listener : listeners.downloadListeners) {
            listener.onComplete(listeners.link, payload);
        }
    }

    private static float speedKBps(int done, int elapsedMs) {
        return elapsedMs > 0 ? done / 1024f * 1000f / elapsedMs : 0f;
    }

    // The part's own share, placed among count parts.
    private static int percent(int done, int total, int index, int count) {
        float part = total > 0 ? (float) done / total : 0f;
        return count > 0 ? (int) ((index + part) * 100 / count) : (int) (part * 100);
    }
}
