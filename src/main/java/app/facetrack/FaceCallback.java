package app.facetrack;

/** Receiver of the faces that the face effect processor detects in each frame (the recorder). */
public interface FaceCallback {
}
