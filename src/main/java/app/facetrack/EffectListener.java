package app.facetrack;

/** Listener of the face effect processor; the render core's sticker panel is one. */
public interface EffectListener {

    /** Stickers waiting for their download before they can be shown. */
    interface EffectState {
        int getPendingCount();

        void addPending(String url);

        void applySticker(String url);

        void onDownloadSuccess(String url, int index);
    }
}
