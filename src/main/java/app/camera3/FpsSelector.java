package app.camera3;

import java.util.List;

/** Picks the preview frame rate range that best fits the requested frame rate. */
public interface FpsSelector {
    PipelineParams pickBestSize(List<PipelineParams> list, int fps, int extra);
}
