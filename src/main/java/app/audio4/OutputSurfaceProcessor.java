/*
 * Processor stage that renders into a sized Android Surface, taking timestamps and a finish call.
 */
package app.audio4;

import android.view.Surface;

import com.obleno.recordlib.service.model.base.Processor;

public interface OutputSurfaceProcessor extends Processor{
    Surface getSurface();
    int getWidth();
    int getHeight();
    void setTimestamp(long t);
    void finish();
}
