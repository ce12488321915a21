package app.camera3;

import java.util.List;

/** Picks the preview size that best fits the requested width and height at the given rotation. */
public interface FrameQueue {
    CandidateSize pickBestPictureSize(List<CandidateSize> list, int width, int height, int angle);
}
