package net;

import java.util.concurrent.atomic.AtomicReference;

/** Settings of the running app, one instance for the whole process, read through holder. */
public class AppSettings {

    public static final AtomicReference<AppSettings> holder = new AtomicReference<>(new AppSettings());

    /** What the shared video was captured with, reported with a share event. */
    public String videoCapture;
}
