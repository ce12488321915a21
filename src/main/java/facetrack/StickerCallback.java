package facetrack;

/** Told about the stickers that the face tracking renders. */
public interface StickerCallback extends app.facetrack.EffectListener {
}
