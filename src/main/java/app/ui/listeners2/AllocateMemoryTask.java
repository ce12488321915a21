/*
 * Debug-screen task: takes the number of megabytes typed on the debug settings screen and keeps
 * that much memory allocated, so the app can be tried under memory pressure.
 */
package app.ui.listeners2;

import app.home2.DebugSettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class AllocateMemoryTask implements Runnable {

    // Held statically so that the blocks outlive the screen and stay allocated.
    public static final List<byte[]> allocated = new ArrayList<>();

    public final DebugSettingsActivity owner;
    public final int megabytes;

    public AllocateMemoryTask(DebugSettingsActivity owner, int megabytes) {
        this.owner = owner;
        this.megabytes = megabytes;
    }

    @Override
    public void run() {
        for (int i = 0; i < megabytes; i++) {
            allocated.add(new byte[1024 * 1024]);
        }
    }
}
