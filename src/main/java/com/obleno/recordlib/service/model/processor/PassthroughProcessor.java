package com.obleno.recordlib.service.model.processor;

import app.audio4.SurfaceProcessor;
import app.live.LiveStreamEngine;

public class PassthroughProcessor extends SurfaceProcessor {
    public LiveStreamEngine target;

    public PassthroughProcessor(LiveStreamEngine target) {
        this.target = target;
    }
}
