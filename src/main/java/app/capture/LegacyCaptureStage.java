/*
 * Terminal stage (state 2) that stops the pipeline it is given, keeps it as request and calls
 * execute, which reports 0 because next is null.
 */
package app.capture;

import app.camera3.RenderPipeline;
import app.render.RenderThread;

public class LegacyCaptureStage extends CaptureStage
{
    public LegacyCaptureStage(boolean forward, RenderThread looper, CaptureStage nextStage)
    {
        // This stage always ends the chain
        super(forward, looper, null);

        state = 2;
    }

    @Override
    public int process(RenderPipeline pipeline)
    {
        if (null != pipeline) {
            pipeline.stop();

            request = pipeline;
        }

        execute();

        return 0;
    }
}
