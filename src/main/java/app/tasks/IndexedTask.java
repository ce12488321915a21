package app.tasks;

import app.camera2.CameraPreview;

/**
 * One Runnable for the posting sites that share it; index tells which site (and target) an
 * instance belongs to.
 */
public final class IndexedTask implements Runnable {
    public final Object target;
    public final int index;

    public IndexedTask(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 10:
                // The camera starts previewing once it has a texture to draw into.
                CameraPreview.startPreview((CameraPreview) target);
                return;
        }
    }
}
