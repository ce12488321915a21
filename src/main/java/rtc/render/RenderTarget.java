/*
 * Render destination that exposes an Android Surface, can be resized to a destination width and
 * height, and reports its size.
 */
package rtc.render;

import android.view.Surface;

import com.lanvitor.rtc.internal.base.Frame;

public interface RenderTarget extends Frame.a_2 {

    /**
     * @return The target surface.
     */
    Surface getSurface();

    void resize(int destWidth, int destHeight);

    int getWidth();

    int getHeight();

}
