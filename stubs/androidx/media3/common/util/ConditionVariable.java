// Stand-in for media3's ConditionVariable (androidx.media3.common.util), which no registry here
// serves: a flag that threads can wait on until it is opened.
package androidx.media3.common.util;

public class ConditionVariable {

    private boolean isOpen;

    public synchronized boolean open() {
        if (isOpen) {
            return false;
        }
        isOpen = true;
        notifyAll();
        return true;
    }

    public synchronized void block() throws InterruptedException {
        while (!isOpen) {
            wait();
        }
    }

    public synchronized boolean isOpen() {
        return isOpen;
    }
}
